/*
 * Runs the main screen after login. It wires a page pager, an ad pager, a weather label and two
 * buttons, then sends requests as Command objects to the shared Controller. Results come back to
 * handler, keyed by msg.what. Location serves two uses through one listener. The first fix picks
 * the weather city and then stops updates. A later fix, requested again after an SOS call, fills
 * the assistance request and is reported through locationHandler. The anti-theft state lives in
 * SharedPreferences and flips only when the server confirms a SAFE request.
 */
package com.lanmeno.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.lanmeno.R;
import com.lanmeno.activity.dialog.LockPopupWindow;
import com.lanmeno.activity.dialog.RadarPopupWindow;
import com.lanmeno.activity.dialog.SosPopupWindow;
import com.lanmeno.controller.Command;
import com.lanmeno.controller.Constant;
import com.lanmeno.controller.Controller;
import com.lanmeno.net.request.AsssitLocRequestBean;
import com.lanmeno.net.request.SafeRequestBean;
import com.lanmeno.net.response.AdResponseBean;
import com.lanmeno.net.response.CommonResponseBean;
import com.lanmeno.net.response.LoginResponseBean;
import com.lanmeno.net.response.WeatherResponseBean;
import com.lanmeno.net.response.WzInfoResponseBean;
import com.lanmeno.utils.SharedPreferencesUtil;
import com.lanmeno.utils.SystemUtils;
import com.lanmeno.utils.Util;
import com.lanmeno.widget.AdPagerController;
import com.lanmeno.widget.CustomerToast;
import com.lanmeno.widget.MainPagerController;
import com.lanmeno.widget.PromptDialog;

import java.util.ArrayList;

public class CMainActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener {

	/**
	 * Static flag read in onResume: when it is true, the main pager is rebuilt once and the flag
	 * is cleared, so the rebuild happens only on the next return to this screen.
	 */
	public static boolean reInitViewPager = false;

	private ViewPager mPager;

	private ViewPager adPager;
	private AdPagerController adPagerController;
	private LinearLayout adTipView;

	private LinearLayout pageTipView;

	private TextView weatherView;
	
	private ImageButton realInfoBtn;
	private ImageButton lockBtn;
	
	/**
	 * Insurer phone popup built by showPopDialog; kept so onBackPressed can dismiss it first and
	 * SHOW_SAFE_DIALOG can avoid opening a second one while it is showing.
	 */
	private PopupWindow pop;
	
	/**
	 * Cleared by addSosCmd before each report and set only when the UPASSSITLOC result is SUCCESS,
	 * so it reflects just the latest report.
	 */
	public boolean UPASSSITLOC_SUCCESS = false;
	
	/**
	 * Selects the branch in onLocationChanged: while true, a fix is used to find the weather city;
	 * once false, later fixes feed the SOS location report instead.
	 */
	private boolean isFristLocation = true; // 是否是第一次定位
	
	/**
	 * Confirm action of the exit prompt shown by onBackPressed; it closes the dialog and exits
	 * through SystemUtils.
	 */
	DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			SystemUtils.exitSystem(CMainActivity.this);
		}
	};

	/**
	 * Each result arrives as a Command in msg.obj, and msg.what says which request it answers.
	 * SUCCESS is handled as success and FAILURE as failure. Any other code shows nothing.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == Constant.WZINFO) {
				Command cmd = (Command) msg.obj;

				WzInfoResponseBean bean = (WzInfoResponseBean) cmd._resData;

				if (bean == null) {
					Toast.makeText(CMainActivity.this,
							getResources().getString(R.string.getDataError),
							3000).show();
					return;
				}

				// For WZINFO only a failure shows a message; a SUCCESS result is accepted with no
				// visible change.
				switch (cmd._isSuccess) {
				case Constant.FAILURE:
					Toast.makeText(CMainActivity.this, bean.getErrorDesc(),
							3000).show();
					break;
				}

			} else if (msg.what == Constant.SAFE) {// 设置防盗
				Command cmd = (Command) msg.obj;

				CommonResponseBean safeResponseBean = (CommonResponseBean) cmd._resData;
				switch (cmd._isSuccess) {
				case Constant.SUCCESS:
				    // 切换防盗状态
				    if (SharedPreferencesUtil.getInstance(CMainActivity.this).getIsSafe()) {
	                    SharedPreferencesUtil.getInstance(CMainActivity.this).writeIsSafe(false);
	                    lockBtn.setImageResource(R.drawable.a_lock_no);
	                    CustomerToast.makeText(CMainActivity.this, "防盗关闭成功", Toast.LENGTH_LONG);
	                } else {
                        SharedPreferencesUtil.getInstance(CMainActivity.this).writeIsSafe(true);
                        CustomerToast.makeText(CMainActivity.this, "防盗开启成功", Toast.LENGTH_LONG);
                        lockBtn.setImageResource(R.drawable.a_lock);
                    }

					break;
				case Constant.FAILURE:
					// A failure with no response body shows a generic message and returns;
					// otherwise the server's error description is shown.
					if (safeResponseBean == null) {
						CustomerToast.makeText(CMainActivity.this, "操作失败",
								Toast.LENGTH_LONG);
						return;
					}
					
					CustomerToast.makeText(CMainActivity.this,
							safeResponseBean.getErrorDesc(), Toast.LENGTH_LONG);
					break;
				}

			}else if (msg.what == Constant.UPASSSITLOC) {
				Command cmd = (Command) msg.obj;
				switch (cmd._isSuccess) {
				case Constant.SUCCESS:
					Toast.makeText(CMainActivity.this,"上报成功",3000).show();
					UPASSSITLOC_SUCCESS = true;
					break;
				case Constant.FAILURE:
					Toast.makeText(CMainActivity.this,"上报失败",3000).show();
					break;
				default:
					break;
				}
			}else if (msg.what == Constant.SHOW_SOS_DIALOG) {
				// Request code 1; the SOS screen answers with result code 500, handled in
				// onActivityResult.
				startActivityForResult(new Intent(CMainActivity.this,SosPopupWindow.class), 1);
			}else if (msg.what == Constant.SHOW_SAFE_DIALOG) {
				if (pop == null || !pop.isShowing()) {
					String phoneNum = Constant.loginResponseBean.getFsAssistTel();
					showPopDialog(phoneNum);
				}
			} else if (msg.what == Constant.WEATHER) {
				Command cmd = (Command) msg.obj;

				WeatherResponseBean responseBean = (WeatherResponseBean) cmd._resData;

				switch (cmd._isSuccess) {
				case Constant.SUCCESS:
					// The first-day weather fields are copied into the shared login bean, which
					// InitViewPager reads when it fills the label.
					LoginResponseBean loginResponseBean = Constant.loginResponseBean;
					loginResponseBean.setWeatherImg(responseBean.getImg1());
					loginResponseBean.setTemp(responseBean.getTemp1());
					loginResponseBean.setWashVeh(responseBean.getWashVeh1());
					loginResponseBean.setWeather(responseBean.getWeather1());
					
					// A null or empty weather text becomes "", so the label never ends in the word
					// null from string concatenation.
					String weather = TextUtils.isEmpty(loginResponseBean.getWeather()) ? "":loginResponseBean.getWeather();
					weatherView.setText(Constant.CITYNAME+" "+loginResponseBean.getTemp()+" "+weather);
					
					if (Constant.loginRequestBean!= null) {
						// The city code is stored under a key made of the vehicle number followed
						// by CITYCODETEXT, so each vehicle keeps its own city; skipped when no
						// login request is held.
						SharedPreferencesUtil.getInstance(CMainActivity.this).writeData(Constant.loginRequestBean.getVehNum()+Constant.CITYCODETEXT, Constant.CITYCODE);
					}
					
					break;
				case Constant.FAILURE:
					if (responseBean == null) {
						Toast.makeText(CMainActivity.this,
								"刷新天气数据失败",
								3000).show();
						return;
					}
					
					Toast.makeText(CMainActivity.this,
							responseBean.getErrorDesc(), 3000)
							.show();
					break;
				}

			} else if (msg.what == Constant.ADVERTISING) {
				Command cmd = (Command) msg.obj;

				AdResponseBean responseBean = (AdResponseBean) cmd._resData;

				switch (cmd._isSuccess) {
				case Constant.SUCCESS:
					ArrayList<String> urlList = responseBean.getUrlList();
					adPagerController.reInitPager(urlList);
					break;
				case Constant.FAILURE:
					if (responseBean == null) {
						Toast.makeText(CMainActivity.this,
								"获取广告信息失败",
								3000).show();
						return;
					}
					
					Toast.makeText(CMainActivity.this,
							responseBean.getErrorDesc(), 3000)
							.show();
					break;
				}

			}
		}
	};

	private LocationManagerProxy mAMapLocManager = null;
	private AsssitLocRequestBean asssitLocRequestBean = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_main);

		// Starts the first location request; that fix picks the weather city and then turns
		// updates off.
		enableMyLocation();
		
		InitViewPager();
		
		adCmd();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (reInitViewPager) {
			// A fresh MainPagerController is built on the same pager, tip view and handler; the
			// instance is not stored.
			new MainPagerController(mPager, this, pageTipView, handler);

			reInitViewPager = false;
		}
	}

	private void InitViewPager() {
		pageTipView = (LinearLayout) findViewById(R.id.current_page_view_id);
		adTipView = (LinearLayout) findViewById(R.id.current_ad_view_id);

		mPager = (ViewPager) findViewById(R.id.vPager);
		// The main pager controller receives handler, which also handles the SHOW_SOS_DIALOG and
		// SHOW_SAFE_DIALOG messages.
		new MainPagerController(mPager, this, pageTipView, handler);

		adPager = (ViewPager) findViewById(R.id.adPager);
		adPagerController = new AdPagerController(adPager, this, adTipView);

		weatherView = (TextView) findViewById(R.id.main_weather_id);
		weatherView.setOnClickListener(this);
		realInfoBtn = (ImageButton) findViewById(R.id.main_car_check_id);
		lockBtn = (ImageButton) findViewById(R.id.main_lock_id);
		realInfoBtn.setOnClickListener(this);
		lockBtn.setOnClickListener(this);
		
		// The lock icon starts from the stored anti-theft state; afterwards it changes only on a
		// confirmed SAFE reply.
		if (SharedPreferencesUtil.getInstance(this).getIsSafe()) {
			lockBtn.setImageResource(R.drawable.a_lock);
        } else {
        	lockBtn.setImageResource(R.drawable.a_lock_no);
        }

		LoginResponseBean bean = Constant.loginResponseBean;
		if (bean != null) {
			String weather = TextUtils.isEmpty(bean.getWeather()) ? "":bean.getWeather();			
			weatherView.setText(Constant.CITYNAME+" "+bean.getTemp()+" "+weather);
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes the insurer popup; only when none is showing does it ask whether to
		// exit.
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
		} else {
			View view = LayoutInflater.from(this).inflate(R.layout.exit_string, null);
			PromptDialog.show(this, null, onClickListener, view);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_weather_id:
			startActivity(new Intent(this, CWeatherActivity.class));
			break;
		case R.id.main_car_check_id:			
			// Both branches open the radar screen and record the VIP status in the static
			// Constant.IS_VIP, true only when getIsVip is "1"; non-VIP users also get a notice
			// toast.
			if("1".equals(Constant.loginResponseBean.getIsVip())){		
				startActivity(new Intent(CMainActivity.this, RadarPopupWindow.class));
				Constant.IS_VIP = true;
			}else{
				Constant.IS_VIP = false;
				startActivity(new Intent(CMainActivity.this, RadarPopupWindow.class));
				CustomerToast.makeText(this, "车况数据无法读取，未安装Drivewise汽车CT，需使用请联系Drivewise客服：010-55501234", Toast.LENGTH_LONG);
			}			
			break;
		case R.id.main_lock_id:
			if("1".equals(Constant.loginResponseBean.getIsVip())){
				// Switching protection off needs no choice, so flag "0" with track 0 is sent at
				// once; switching it on opens the lock screen with request code 2, whose answer
				// returns as result code 501.
				if (SharedPreferencesUtil.getInstance(this).getIsSafe()) {//查询现在的状态，如果是安全，就将其变为不安全。否则，就激活窗口，做出选择
					safeCmd("0", 0);
				} else {
					startActivityForResult(new Intent(CMainActivity.this, LockPopupWindow.class), 2);
				}
			}else{
				CustomerToast.makeText(this, "防盗不可用，未安装Drivewise汽车CT，需使用请联系Drivewise客服：010-55501234", Toast.LENGTH_LONG);
			}		
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		// Results are told apart by resultCode, not requestCode: 500 comes from the SOS screen and
		// 501 from the lock screen.
		if (resultCode == 500) { //点击了sos按钮，接下来再根据标识位判断哪个标识位设置了
			if (data != null) {
				boolean sendPhone = data.getBooleanExtra("send_phone_position", false);
				boolean sendCar = data.getBooleanExtra("send_car_position", false);
				// Each boolean extra maps to "1" or "0", and a missing extra counts as false.
				// Example: only the phone position chosen gives IsMobLoc "1" and IsVehLoc "0".
				asssitLocRequestBean = new AsssitLocRequestBean();
				if (sendPhone) {
					asssitLocRequestBean.setIsMobLoc("1");
				} else {
					asssitLocRequestBean.setIsMobLoc("0");
				}
				
				if (sendCar) {
					asssitLocRequestBean.setIsVehLoc("1");
				} else {
					asssitLocRequestBean.setIsVehLoc("0");
				}
				
				// 调用保险公司电话
				String phoneNum = Constant.loginResponseBean.getFsAssistTel();
				// With no insurer number both the call and the location request are skipped, so no
				// report is made for this bean.
				if (TextUtils.isEmpty(phoneNum)) {
				    CustomerToast.makeText(CMainActivity.this, "服务未启用，请联系4S店", Toast.LENGTH_LONG);
					return;
				}
				Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
				startActivity(phoneIntent);
				
				// Restarts updates; because isFristLocation is normally already false, the next
				// fix fills this bean's coordinates and triggers the report. If the first fix has
				// not arrived yet, it goes to the weather branch instead.
				enableMyLocation(); //去获取经纬度
			}
		} else if (resultCode == 501) {
			if (data != null) {
				boolean saveTrack = data.getBooleanExtra("save_track", false);
				if (saveTrack) {
                    // Flag "1" switches protection on; track is 1 when the user chose to save the
                    // track, else 0.
                    safeCmd("1", 1);
                } else { //flag 是指激活还是终止，track是指是否记录轨迹
                    safeCmd("1", 0);
                }
			}				
		}
	}
	
	public void addSosCmd(AsssitLocRequestBean bean) {
		UPASSSITLOC_SUCCESS = false;
		Command cmd = new Command(Constant.UPASSSITLOC, handler);
		cmd._param = bean;
		Controller.getInstance().addCommand(cmd);
	}

	private void weatherCmd(String cityCode) {
		Command weatherCmd = new Command(Constant.WEATHER, handler);
		weatherCmd._param = cityCode;
		// _isWaiting is set false here and in adCmd; the SAFE and UPASSSITLOC commands leave it at
		// its default.
		weatherCmd._isWaiting = false;
		Controller.getInstance().addCommand(weatherCmd);
	}

	private void adCmd() {
		Command adCmd = new Command(Constant.ADVERTISING, handler);
		adCmd._isWaiting = false;
		Controller.getInstance().addCommand(adCmd);
	}
	
	private void safeCmd(String flag, int track) {
		Command safeCmd = new Command(Constant.SAFE, handler);
		SafeRequestBean bean = new SafeRequestBean();
		bean.setFlag(flag);
		bean.setTrack(track);
		
		safeCmd._param = bean;
		
		Controller.getInstance().addCommand(safeCmd);
	}
		
	/**
	 * 激活监听
	 * @return true:激活监听成功  false：无地理位置提供者
	 */
	public boolean enableMyLocation() {
		boolean enable = false;
		
		// Created lazily, since disableMyLocation destroys the proxy and nulls the field after
		// each use.
		if (mAMapLocManager == null) {
			mAMapLocManager = LocationManagerProxy.getInstance(this);
		}
		
		// Asks for updates every 2000 ms or 10 m from the "lbs" provider; when that provider is
		// off, nothing is requested and false is returned, so no fix will arrive.
		if (mAMapLocManager.isProviderEnabled("lbs")) {
			mAMapLocManager.requestLocationUpdates("lbs", 2000L, 10.0F, this);
			enable = true;
		}
		
		return enable;
	}
	
	/**
	 * 关闭监听
	 */
	public void disableMyLocation(){
		if (mAMapLocManager != null) {
			mAMapLocManager.removeUpdates(this);
			mAMapLocManager.destory();
		}
		// Nulling the field makes the next enableMyLocation get a new proxy instead of reusing the
		// destroyed one.
		mAMapLocManager = null;
	}

	@Override
	public void onLocationChanged(AMapLocation location) {

		if (null != location) {
			if (isFristLocation) { // 是第一次定位
				Bundle locBundle = location.getExtras();
				if (locBundle != null) {
					String desc = locBundle.getString("desc");// 位置描述
					// The location description is looked up through Util.getLineByName, and a
					// non-empty line is split on "=". For a line "X=Y", CITYCODE becomes X and
					// CITYNAME becomes Y.
					String line = Util.getLineByName(desc, this);
					if (!TextUtils.isEmpty(line)) {
						String[] codeAndName = line.split("=");
						Constant.CITYCODE = codeAndName[0];
						Constant.CITYNAME = codeAndName[1];

						weatherCmd(Constant.CITYCODE);
					}

				}
				// The first fix ends the weather lookup whether or not a city was found, and
				// updates stop until an SOS call restarts them.
				isFristLocation = false;
				disableMyLocation();				
			} else {// 拨打电话之后定位到这里，立即上报经纬度
				// Without a bean no SOS was started, so the fix is ignored.
				if (asssitLocRequestBean != null) {
					asssitLocRequestBean.setLongti(String.valueOf(location.getLongitude()));
					asssitLocRequestBean.setLati(String.valueOf(location.getLatitude()));
					// Posted to locationHandler, which queues the SOS command and then stops
					// updates.
					locationHandler.sendEmptyMessage(1);
				}
			}
		}

	}
	
	Handler locationHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {				
			case 1:
				addSosCmd(asssitLocRequestBean); //加载命令
				//关闭
				disableMyLocation();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
	
	private void showPopDialog(String content) {
		BitmapDrawable bodyBitmap = (BitmapDrawable) getResources().getDrawable(R.drawable.a_toast_bg3);
		BitmapDrawable buttomBitmap = (BitmapDrawable) getResources().getDrawable(R.drawable.a_main_buttom_bg);
		View layout = getLayoutInflater().inflate(R.layout.layout_toast, null);
		
		// The popup spans the screen width with the body bitmap's height and sits just above a
		// strip as tall as the bottom bar bitmap. Example: screen height 800, bar 100, body 150
		// puts its top at y 550.
		pop = new PopupWindow(layout, getWindowManager().getDefaultDisplay().getWidth(), bodyBitmap.getBitmap().getHeight());
		pop.showAtLocation(layout, Gravity.NO_GRAVITY, 0, getWindowManager().getDefaultDisplay().getHeight() - buttomBitmap.getBitmap().getHeight() - bodyBitmap.getBitmap().getHeight());
		
		TextView textView = (TextView) layout.findViewById(R.id.toast_content_id);
		LinearLayout parentLin = (LinearLayout) layout.findViewById(R.id.toast_background_id);
		
		textView.setText("保险公司电话：" + content);
		
		parentLin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 调用保险公司电话
				String phoneNum = Constant.loginResponseBean.getFsAssistTel();
				Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
				startActivity(phoneIntent);
				pop.dismiss();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		// The ad pager and any location request still waiting for a fix are released before the
		// activity is torn down.
		adPagerController.recycle();
		disableMyLocation();
		super.onDestroy();
	}

	/**
	 * Moves the main pager to the page index given at construction.
	 */
	public class MyOnClickListener implements View.OnClickListener {

		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}
	}
}

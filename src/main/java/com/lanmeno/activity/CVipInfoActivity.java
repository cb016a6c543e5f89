/*
 * Shows and edits a member's profile. On creation it binds the form, fills the advisor and
 * dealership views from the cached login response, and queues a MEMBERINFO command with the
 * Controller; the result comes back to handler on the main thread. A successful reply fills the
 * form through initInfo and stays in memberInfoResponseBean so that save can copy its mobile phone
 * into the update. Date views open DatePickerPopupWindow with one request code per field, and
 * onActivityResult writes the chosen date back into the matching view. save checks the form and
 * queues a MOFIFY_MEMBERINFO command, and the same handler reports its outcome by toast.
 */
package com.lanmeno.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmeno.R;
import com.lanmeno.activity.dialog.DatePickerPopupWindow;
import com.lanmeno.controller.Command;
import com.lanmeno.controller.Constant;
import com.lanmeno.controller.Controller;
import com.lanmeno.net.response.CommonResponseBean;
import com.lanmeno.net.response.MemberInfoResponseBean;
import com.lanmeno.widget.onclickListener.ScreenBackOnClickListener;

/**
 * 客户会员信息一览
 *
 */
public class CVipInfoActivity extends BaseActivity implements View.OnClickListener{
	/** 积分兑换 */
	private Button btnExchangeScore;
	/** 车牌号 */
	private EditText etVehNum;
	/** 昵称  */
	private EditText etNickName; 
	/** 原密码 */
	private EditText etOldPassword;
	/** 新密码 */
	private EditText etNewPassword;
	/** 确认密码 */
	private EditText etNewPasswordAgain;
	/** 真实姓名 */
	private EditText etTrueName;
	/** 车型 */
	private EditText etCarType;
	/** 车系 */
	private EditText etCarStyle;
	/** 发动机号 */
	private EditText etCarEngineNumber;
	/** 车架号 */
	private EditText etVinCode;
	/** 购买日期*/
	private TextView tvBuyDate;
	/**客户地址*/
	private EditText etAddress;
	/**客户邮箱*/
	private EditText etEmail;
	/**就近4S*/
	private EditText etShopName;
	/**客户手机号码*/
	private EditText etSim;
	/** 保险到期时间 */
	private TextView tvBXDate;
	/**下次检车时间*/
	private TextView tvNJDate;
	/**下次保养里程*/
	private EditText etNextLege;
	/**下次保养时间*/
	private TextView tvNextDate;
	/**联系人1*/
	private EditText etLinker1;
	/**联系人2*/
	private EditText etLinker2;
	/**保存、跳过*/
	private Button btnVipSave,btnVipSkip;
	/** 顾问名字 */
	private TextView tvGwName;
	/** 顾问电话 */
	private TextView tvGwPhone;
	/** 4s电话 */
	private TextView tv4sPhone;
	/**4s地址 */
	private TextView tv4sAddress;
	/**
	 * Last MEMBERINFO response and null until one arrives. It is also replaced on failure, when it
	 * holds the error bean or null; save checks for null before reading the mobile phone from it.
	 */
	private MemberInfoResponseBean memberInfoResponseBean;
	/** 是否是从注册界面跳转过来的 */
	private boolean isFromRegister;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_vip_info);
		init();
	}
	
	/**
	 * Binds the views and listeners. The plate number is first taken from the login request so the
	 * box is not blank while the MEMBERINFO request is in flight; initInfo later overwrites it
	 * with the server's value.
	 */
	private void init(){
		Button backBtn;
		TextView title = (TextView)this.findViewById(R.id.layout_top_title_id);
		title.setText("会员信息");
		backBtn = (Button) findViewById(R.id.back_id);
		backBtn.setOnClickListener(new ScreenBackOnClickListener(this));
		btnExchangeScore = (Button) findViewById(R.id.vip_exchange_score_id);
		btnExchangeScore.setOnClickListener(this);
		btnExchangeScore.setVisibility(View.GONE);
		etVehNum = (EditText) findViewById(R.id.vip_info_username_id);
		etNickName = (EditText) findViewById(R.id.vip_nickname_id);
		etOldPassword = (EditText) findViewById(R.id.vip_oldPassword_id);
		etNewPassword = (EditText) findViewById(R.id.vip_newPassword_id);
		etNewPasswordAgain = (EditText) findViewById(R.id.vip_newPasswordAgain_id);
		etTrueName = (EditText) findViewById(R.id.vip_trueName_id);
		etCarType = (EditText) findViewById(R.id.vip_car_type_id);
		etCarStyle = (EditText) findViewById(R.id.vip_car_style_id);
		etCarEngineNumber = (EditText) findViewById(R.id.vip_engine_number_id);
		etVinCode = (EditText) findViewById(R.id.vip_vincode_id);
		tvBuyDate = (TextView) findViewById(R.id.vip_buy_date_id);
		etAddress = (EditText) findViewById(R.id.vip_address_id);
		etEmail = (EditText) findViewById(R.id.vip_email_id);
		etShopName = (EditText) findViewById(R.id.vip_shop_name_id);
		etSim = (EditText) findViewById(R.id.vip_sim_id);
		tvBXDate = (TextView) findViewById(R.id.vip_bx_date_id);
		tvNJDate = (TextView) findViewById(R.id.vip_nj_date_id);
		etNextLege = (EditText) findViewById(R.id.vip_next_legeid);
		tvNextDate = (TextView) findViewById(R.id.vip_next_date_id);
		etLinker1 = (EditText) findViewById(R.id.vip_linker1_id);
		etLinker2 = (EditText) findViewById(R.id.vip_linker2_id);
		btnVipSave = (Button) findViewById(R.id.vip_save_id);
		btnVipSkip = (Button) findViewById(R.id.vip_skip_id);
		btnVipSave.setOnClickListener(this);
		btnVipSkip.setOnClickListener(this);
		tvGwName = (TextView) findViewById(R.id.vip_gw_name_value_id);
		tvGwPhone = (TextView) findViewById(R.id.vip_gw_phone_value_id);
		tv4sPhone = (TextView) findViewById(R.id.vip_4s_phone_value_id);
		tv4sAddress = (TextView) findViewById(R.id.vip_4s_address_value_id);
		etVehNum.setText(Constant.loginRequestBean.getVehNum());
		initFs();
		getMemberInfoCmd();
		tvBuyDate.setOnClickListener(this);
		tvBXDate.setOnClickListener(this);
		tvNextDate.setOnClickListener(this);
		tvNJDate.setOnClickListener(this);
		// Read from the launching intent; onClick uses it to decide whether the skip button also
		// opens CMainActivity.
		isFromRegister = getIntent().getBooleanExtra("from_register", false);
	}
	
	/**
	 * Receives the results of both commands this screen queues. msg.what carries the command id
	 * and msg.obj the Command, whose _isSuccess picks the branch and whose _resData holds the
	 * response bean or null. Created with no Looper argument on the activity's main thread, so its
	 * view updates run on that thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == Constant.MEMBERINFO) {
				Command cmd = (Command) msg.obj;
				// Stored before the status is checked, so a failed request also replaces any
				// earlier record.
				memberInfoResponseBean = (MemberInfoResponseBean) cmd._resData;
				switch (cmd._isSuccess) {
				case Constant.SUCCESS:
					initInfo(memberInfoResponseBean);
					break;
				case Constant.FAILURE:
					// A null bean means no usable response came back, so a generic string resource
					// is shown instead of the server's error text.
					if (memberInfoResponseBean == null) {
						Toast.makeText(CVipInfoActivity.this, getResources().getString(R.string.getDataError), 3000).show();
					}else{
						Toast.makeText(CVipInfoActivity.this, memberInfoResponseBean.getErrorDesc() , 3000).show();
					}
					break;
				default:
					break;
				}
			} else if (msg.what == Constant.MOFIFY_MEMBERINFO) {
				Command cmd = (Command) msg.obj;
				CommonResponseBean commonResponseBean = (CommonResponseBean) cmd._resData;
				switch (cmd._isSuccess) {
				case Constant.SUCCESS:
					Toast.makeText(CVipInfoActivity.this, "修改成功", 3000).show();
					break;
				case Constant.FAILURE:
					if (commonResponseBean == null) {
						Toast.makeText(CVipInfoActivity.this, getResources().getString(R.string.getDataError), 3000).show();
					}else{
						Toast.makeText(CVipInfoActivity.this, commonResponseBean.getErrorDesc() , 3000).show();
					}
					break;
				default:
					break;
				}
			}
		};
	};
	
	/**
	 * Only queues the fetch; the reply arrives later through handler, so until then the form stays
	 * as init left it.
	 */
	private void getMemberInfoCmd(){
		Command memberInfoCmd = new Command(Constant.MEMBERINFO, handler);
		Controller.getInstance().addCommand(memberInfoCmd);
	}
	
	/**
	 * Fills the advisor and dealership contact views from the login response cached in Constant;
	 * when none is held, the views keep their layout text.
	 */
	private void initFs(){
		if (Constant.loginResponseBean != null) {
			tvGwName.setText(Constant.loginResponseBean.getServicer());
			tvGwPhone.setText(Constant.loginResponseBean.getSvrMobile());
			tv4sPhone.setText(Constant.loginResponseBean.getFsTel());
			tv4sAddress.setText(Constant.loginResponseBean.getFsAddr());
		}
	}
	
	/**
	 * Copies every field of the server record into the form. The current password goes into the
	 * old-password box because save sends that box's text back when no new password is typed.
	 */
	private void initInfo(MemberInfoResponseBean bean){
		etVehNum.setText(bean.getVehNum());
		etNickName.setText(bean.getNickName());
		etOldPassword.setText(bean.getPassword());
		etTrueName.setText(bean.getOwnerName());
		etCarType.setText(bean.getCarType());
		etCarStyle.setText(bean.getCarStyle());
		etCarEngineNumber.setText(bean.getEngineNumber());
		etVinCode.setText(bean.getVinCode());
		tvBuyDate.setText(bean.getBuyDate());
		etAddress.setText(bean.getAddress());
		etEmail.setText(bean.getEmail());
		etShopName.setText(bean.getS4Name());
		etSim.setText(bean.getSim());
		tvBXDate.setText(bean.getInsureTime());
		tvNJDate.setText(bean.getYearCheck());
		etNextLege.setText(bean.getMaintainMileage());
		tvNextDate.setText(bean.getMaintainTime());
		etLinker1.setText(bean.getLinker1());
		etLinker2.setText(bean.getLinker2());
		// Plate, car style, car type and shop name are locked only when the login response's isVip
		// is exactly "1"; any other value leaves them editable.
		if ("1".equals(Constant.loginResponseBean.getIsVip())) {
			etVehNum.setEnabled(false);
			etCarStyle.setEnabled(false);
			etCarType.setEnabled(false);
			etShopName.setEnabled(false);
		}
		// The phone number is locked for every user, so save sends back the value the server
		// supplied.
		etSim.setEnabled(false);
	}
	
	/**
	 * Builds an update from the form and queues it. Nothing is sent if the plate number is empty
	 * or the two new-password boxes differ; each of those cases only shows a toast.
	 */
	private void save(){
		String vehNumStr = "";
		String nickNameStr = "";
		String passwordStr = "";
		String passwordAgainStr = "";
		String trueNameStr = "";
		String carTypeStr = "";
		String carStyleStr = "";
		String engineNumberStr = "";
		String vinCodeStr = "";
		String buyDateStr = "";
		String addressStr = "";
		String emailStr = "";
		String shopNameStr = "";
		String simStr = "";
		String bxDateStr = "";
		String njDateStr = "";
		String nextLegestr = "";
		String nextDateStr = "";
		String linker1Str = "";
		String linker2Str = "";
		vehNumStr = etVehNum.getText().toString();
		if (TextUtils.isEmpty(vehNumStr)) {
			Toast.makeText(this, "请填写车牌号", Toast.LENGTH_LONG).show();
		}else {
			// Two empty boxes compare equal, so leaving the new password blank passes this check.
			passwordStr = TextUtils.isEmpty(etNewPassword.getText().toString()) ? "" : etNewPassword.getText().toString();
			passwordAgainStr = TextUtils.isEmpty(etNewPasswordAgain.getText().toString()) ? "" : etNewPasswordAgain.getText().toString();
			if (!passwordStr.equals(passwordAgainStr)) {
				Toast.makeText(this, "两次密码输入不一致", Toast.LENGTH_LONG).show();
			}else {
				MemberInfoResponseBean bean = new MemberInfoResponseBean();
				bean.setVehNum(vehNumStr);
				nickNameStr = TextUtils.isEmpty(etNickName.getText().toString()) ? "" : etNickName.getText().toString();
				bean.setNickName(nickNameStr);
				// An empty confirmation here means both new boxes are empty, so the old-password
				// box's text is sent and the stored password is kept. For example, blank new boxes
				// and an old box showing the fetched password send that password back unchanged.
				if (TextUtils.isEmpty(passwordAgainStr)) {
					bean.setPassword(etOldPassword.getText().toString());
				}else {
					bean.setPassword(passwordStr);
				}
				// Each remaining field is read as text, and blank fields are sent as empty strings
				// rather than left unset.
				trueNameStr = TextUtils.isEmpty(etTrueName.getText().toString()) ? "" : etTrueName.getText().toString();
				bean.setOwnerName(trueNameStr);
				carTypeStr = TextUtils.isEmpty(etCarType.getText().toString()) ? "" : etCarType.getText().toString();
				carStyleStr = TextUtils.isEmpty(etCarStyle.getText().toString()) ? "" : etCarStyle.getText().toString();
				engineNumberStr = TextUtils.isEmpty(etCarEngineNumber.getText().toString()) ? "" : etCarEngineNumber.getText().toString();
				vinCodeStr = TextUtils.isEmpty(etVinCode.getText().toString()) ? "" : etVinCode.getText().toString();
				buyDateStr = TextUtils.isEmpty(tvBuyDate.getText().toString()) ? "" : tvBuyDate.getText().toString();
				addressStr = TextUtils.isEmpty(etAddress.getText().toString()) ? "" : etAddress.getText().toString();
				emailStr = TextUtils.isEmpty(etEmail.getText().toString()) ? "" : etEmail.getText().toString();
				shopNameStr = TextUtils.isEmpty(etShopName.getText().toString()) ? "" : etShopName.getText().toString();
				simStr = TextUtils.isEmpty(etSim.getText().toString()) ? "" : etSim.getText().toString();
				bxDateStr = TextUtils.isEmpty(tvBXDate.getText().toString()) ? "" : tvBXDate.getText().toString();
				njDateStr = TextUtils.isEmpty(tvNJDate.getText().toString()) ? "" : tvNJDate.getText().toString();
				nextLegestr = TextUtils.isEmpty(etNextLege.getText().toString()) ? "" : etNextLege.getText().toString();
				nextDateStr = TextUtils.isEmpty(tvNextDate.getText().toString()) ? "" : tvNextDate.getText().toString();
				linker1Str = TextUtils.isEmpty(etLinker1.getText().toString()) ? "" : etLinker1.getText().toString();
				linker2Str = TextUtils.isEmpty(etLinker2.getText().toString()) ? "" : etLinker2.getText().toString();
				bean.setCarType(carTypeStr);
				bean.setCarStyle(carStyleStr);
				bean.setEngineNumber(engineNumberStr);
				bean.setVinCode(vinCodeStr);
				bean.setBuyDate(buyDateStr);
				bean.setAddress(addressStr);
				bean.setEmail(emailStr);
				bean.setS4Name(shopNameStr);
				bean.setSim(simStr);
				bean.setInsureTime(bxDateStr);
				bean.setYearCheck(njDateStr);
				bean.setMaintainMileage(nextLegestr);
				bean.setMaintainTime(nextDateStr);
				bean.setLinker1(linker1Str);
				bean.setLinker2(linker2Str);
				// The mobile phone has no input of its own, so it is copied from the last fetched
				// record; if nothing was fetched, the bean goes without it.
				if (memberInfoResponseBean != null) {
					bean.setMobilePhone(memberInfoResponseBean.getMobilePhone());
				}
				// The bean travels as the command's _param. The outcome returns to handler under
				// MOFIFY_MEMBERINFO and is reported only by toast, leaving the form as typed.
				Command saveCmd = new Command(Constant.MOFIFY_MEMBERINFO, handler);
				saveCmd._param = bean;
				Controller.getInstance().addCommand(saveCmd);
			}
		}
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vip_exchange_score_id:
			Toast.makeText(this, "积分兑换暂未开放", 3000).show();
			break;
		// Date views pass their current text to the picker with request codes 0 (buy date), 1
		// (insurance), 2 (next maintenance) and 3 (annual check). onActivityResult uses the same
		// codes to pick the view that receives the chosen date.
		case R.id.vip_buy_date_id:
			startDatePicker(tvBuyDate.getText().toString() , 0);
			break;
		case R.id.vip_bx_date_id:
			startDatePicker(tvBXDate.getText().toString() , 1);
			break;
		case R.id.vip_nj_date_id:
			String njStr = tvNJDate.getText().toString();
			if (TextUtils.isEmpty(njStr)) {
				startDatePicker("", 3);
			}else {
				// The annual check date is shown with CJK characters as separators, so it is split
				// on any character in the basic CJK range and rejoined with hyphens for the
				// picker. For example, Y年M月D日 yields Y, M and D and becomes Y-M-D. The first three
				// parts are indexed directly, so the text needs at least two such separators.
				String[] strs = njStr.split("[\u4e00-\u9fa5]");
				startDatePicker(strs[0]+"-"+strs[1]+"-"+strs[2], 3);
			}
			break;
		case R.id.vip_next_date_id:
			startDatePicker(tvNextDate.getText().toString() , 2);
			break;
		case R.id.vip_save_id:
			save();
			break;
		// When opened from registration, skipping goes on to CMainActivity before closing;
		// otherwise it only closes this screen.
		case R.id.vip_skip_id:
			if (!isFromRegister) {
				finish();
			}else {
				startActivity(new Intent(this, CMainActivity.class));
				finish();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 503 with a non-null dialog_date extra changes anything; any other
		// result leaves the fields as they were.
		if (resultCode == 503 && data != null) {
			String time = data.getStringExtra("dialog_date");
			if (time != null) {
				if (requestCode == 0) {
					tvBuyDate.setText(time);
				}else if (requestCode == 1) {
					tvBXDate.setText(time);
				}else if (requestCode == 2) {
					tvNextDate.setText(time);
				}else if (requestCode == 3) {
					// The returned text is split on hyphens and rebuilt into the 年/月/日 form that
					// onClick splits again. A one-digit month gets a leading zero, so parts Y, 5,
					// D give Y年05月D日, while the day part is used as given.
					String[] dateParts = time.split("-");
					StringBuffer sb = new StringBuffer();
					sb.append(dateParts[0]).append("年");
					sb.append(dateParts[1].length() == 1 ? "0" +dateParts[1] : dateParts[1]).append("月");
					sb.append(dateParts[2]).append("日");
					tvNJDate.setText(sb.toString());
				}
			}
		}
	}
	
	/**
	 * Passes the field's current text as the date extra, and the request code comes back unchanged
	 * to onActivityResult to route the result.
	 */
	private void startDatePicker(String time , int requestCode){
		Intent requestIntent = new Intent(this, DatePickerPopupWindow.class);
		requestIntent.putExtra("date", time);
		startActivityForResult(requestIntent, requestCode);
	}
}

/*
 * Shows a two-tab ViewPager of offers and service information, each tab holding its own inflated
 * copy of layout_4s_info. The offers request goes to Controller in onCreate. The service request
 * is sent the first time tab 1 is selected. Both results return to one Handler, which tells them
 * apart by msg.what and reads the Command from msg.obj. Each result adds one item view per entry
 * to its tab's container. The two header TextViews switch tabs, and changeBackground highlights
 * whichever header matches the current page.
 */
package com.lanmeno.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmeno.R;
import com.lanmeno.adapter.MyPagerAdapter;
import com.lanmeno.controller.Command;
import com.lanmeno.controller.Constant;
import com.lanmeno.controller.Controller;
import com.lanmeno.net.response.S4ResponseBean;
import com.lanmeno.net.response.ServiceInfoResponseBean;
import com.lanmeno.widget.My4sItemView;
import com.lanmeno.widget.ServiceItemView;
import com.lanmeno.widget.onclickListener.ScreenBackOnClickListener;

import java.util.ArrayList;
import java.util.List;

public class CMy4SShopActivity extends BaseActivity implements
		View.OnClickListener{
	/**
	 * The array index equals the pager position: 0 is offers, 1 is service, which changeBackground
	 * and MyOnClickListener rely on.
	 */
	private TextView[] textViews = new TextView[2];
	private ViewPager mPager;// 页卡内容
	private TextView s4TextView,s4ServiceTextView;
	private List<View> listViews; // Tab页面列表
	private LinearLayout _linS4Content;
	private LinearLayout _linS4ServiceContent;
	private boolean serviceCmdLoaded;
	String TAG = "CMy4SShopActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_my4s);
		initTextView();
		initViewPager();
	}

	private void initTextView() {
		
		TextView title = (TextView) this.findViewById(R.id.layout_top_title_id);
		title.setText("我的4S");
	
		s4TextView = (TextView) findViewById(R.id.s4_info_id);
		s4ServiceTextView = (TextView) findViewById(R.id.s4_service_info_id);
		s4TextView.setOnClickListener(new MyOnClickListener(0));
		s4ServiceTextView.setOnClickListener(new MyOnClickListener(1));
		textViews[0] = s4TextView;
		textViews[1] = s4ServiceTextView;
		
		Button backBtn = (Button) this.findViewById(R.id.back_id);
		backBtn.setOnClickListener(new ScreenBackOnClickListener(this));
	}

	private void initViewPager() {
		mPager = (ViewPager) findViewById(R.id.vPager);
		listViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		// Both pages inflate the same layout, so each content container is looked up on its own
		// inflated view; a lookup on the activity could not tell the two s4_content_id views
		// apart.
		View s4InfoView = mInflater.inflate(R.layout.layout_4s_info, null);
		_linS4Content = (LinearLayout) s4InfoView.findViewById(R.id.s4_content_id);
		listViews.add(s4InfoView);
		View s4ServiceInfoView = mInflater.inflate(R.layout.layout_4s_info, null); 
		_linS4ServiceContent = (LinearLayout) s4ServiceInfoView.findViewById(R.id.s4_content_id);
		listViews.add(s4ServiceInfoView);
		mPager.setAdapter(new MyPagerAdapter(listViews));
		// The page change listener is registered only after this call, so it is not notified here
		// and the first header is highlighted by the explicit changeBackground(0) below.
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		
		changeBackground(0);
		
		// The offers request is sent once per onCreate; unlike the service request it does not set
		// _isWaiting.
		Command _4sCmd = new Command(Constant.S4, handler);
		Controller.getInstance().addCommand(_4sCmd);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		/**
		 * i is the pager position to jump to: 0 for the offers header, 1 for the service header.
		 */
		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}
	};

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {//当一个页卡被选中的时候回调
			changeBackground(position);
			if(position == 1 && !serviceCmdLoaded) {//首次切换到服务页时才请求服务信息
				addCmd();
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {// 当页卡滑动的过程中回调

		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}
	
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == Constant.S4) {
				Command cmd = (Command) msg.obj;

				
				// A null response shows the generic getDataError text whatever _isSuccess holds.
				if (cmd._resData == null) {
					Toast.makeText(
							CMy4SShopActivity.this,
							CMy4SShopActivity.this.getResources().getString(
									R.string.getDataError), 3000).show();

				} else {
					S4ResponseBean s4ResponseBean = (S4ResponseBean) cmd._resData;
					List<S4ResponseBean.S4Info> s4infoList = s4ResponseBean.getS4infoList();
					switch (cmd._isSuccess) {
					case Constant.SUCCESS:
						// Each offer becomes one My4sItemView appended to the offers page; an
						// empty or null list adds nothing and shows no message.
						if (s4infoList != null && s4infoList.size() != 0) {
							for (int i = 0; i < s4infoList.size(); i++) {
								S4ResponseBean.S4Info bean = s4infoList.get(i);
					            My4sItemView item = new My4sItemView(CMy4SShopActivity.this, bean);
								_linS4Content.addView(item);
							}
						}
						
						break;

					// A failure that still has a response bean shows the server's error
					// description.
					case Constant.FAILURE:
						Toast.makeText(CMy4SShopActivity.this,
								s4ResponseBean.getErrorDesc(), 3000).show();
						break;
					}
				}
			}else if(msg.what == Constant.SERVICEINFO){
				// The service response is cast before _isSuccess is tested; a null bean is handled
				// only in the FAILURE branch below.
				Command cmd = (Command) msg.obj;
				ServiceInfoResponseBean serviceInfoResponseBean = (ServiceInfoResponseBean) cmd._resData;
				switch (cmd._isSuccess) {
				case Constant.SUCCESS:
					List<ServiceInfoResponseBean.Service> serviceInfoList = serviceInfoResponseBean
							.getServiceinfoList();
					if(serviceInfoList != null && serviceInfoList.size() > 0) {
						for(int i = 0; i < serviceInfoList.size(); i++) {
							// Each service entry becomes a ServiceItemView appended to the second
							// page's container.
							_linS4ServiceContent.addView(new ServiceItemView(CMy4SShopActivity.this,
									serviceInfoList.get(i)));
						}
					}
					break;
				case Constant.FAILURE:
					if (serviceInfoResponseBean == null) {
						Toast.makeText(
								CMy4SShopActivity.this,
								CMy4SShopActivity.this.getResources().getString(
										R.string.getDataError), Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(CMy4SShopActivity.this,
								serviceInfoResponseBean.getErrorDesc(), Toast.LENGTH_LONG).show();
					}
					break;
				}
			}
		};
	};

	/**
	 * serviceCmdLoaded is set as the request goes out, so switching away and back to tab 1 sends
	 * it only once, and a failed load is not resent either.
	 */
	private void addCmd() {
		serviceCmdLoaded = true;
		Command cmd = new Command(Constant.SERVICEINFO, handler);
		cmd._isWaiting = true;
		Controller.getInstance().addCommand(cmd);
	}
	
	/**
	 * Example: index 1 gives header 0 s4_bgno with black text and header 1 s4_bgyes with white
	 * text.
	 */
	private void changeBackground(int index) {
		for (int i = 0; i < textViews.length; i++) {
			if (index == i) {
				textViews[i].setBackgroundResource(R.drawable.s4_bgyes);
				textViews[i].setTextColor(Color.WHITE);
			}else {
				textViews[i].setBackgroundResource(R.drawable.s4_bgno);
				textViews[i].setTextColor(Color.BLACK);	
			}
		}
	}
}

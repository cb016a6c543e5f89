/*
 * Keeps three tab TextViews and three ViewPager pages in step. A tap on a tab moves the pager, and
 * every page change calls changeBackground to highlight the matching tab. init queues four
 * commands once, and their answers reach handler in any order. Each answer fills its own views:
 * HEALTH and STATUSINFO fill healthView, USEINFO fills useView and MAINTAININFO fills
 * maintainView. Health rows are StateItemViews sharing handler. Their MESSAGE_CONSULTE opens
 * WarnPopupWindow, and result 500 from it calls the service number kept in
 * Constant.loginResponseBean.
 */
package com.lanmeno.activity;

import android.content.Intent;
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
import com.lanmeno.activity.dialog.WarnPopupWindow;
import com.lanmeno.adapter.MyPagerAdapter;
import com.lanmeno.controller.Command;
import com.lanmeno.controller.Constant;
import com.lanmeno.controller.Controller;
import com.lanmeno.net.response.CommonResponseBean;
import com.lanmeno.net.response.HealthResponseBean;
import com.lanmeno.net.response.PollingResponseBean;
import com.lanmeno.net.response.UseInfoResponseBean;
import com.lanmeno.net.response.WarnResponseBean;
import com.lanmeno.utils.Util;
import com.lanmeno.widget.StateItemView;
import com.lanmeno.widget.onclickListener.ScreenBackOnClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 车况报告: three pages (0 health with the car's status, 1 use, 2 maintenance), filled from
 * HEALTH, STATUSINFO, USEINFO and MAINTAININFO, which are asked for once on creation.
 */
public class CInfoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Three tabs, one for each page in the pager.
	 */
	private TextView[] textViews = new TextView[3];
	private ViewPager mPager;
	/**
	 * The pages are kept in fields so the answers can fill them after the adapter owns them.
	 */
	private View healthView;
	private View useView;
	private View maintainView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_info);
		init();
	}

	private void init() {
		TextView title = (TextView) findViewById(R.id.layout_top_title_id);
		title.setText(R.string.string_main_ckbg);
		Button backBtn = (Button) findViewById(R.id.back_id);
		backBtn.setOnClickListener(new ScreenBackOnClickListener(this));

		// Array positions are the page indices.
		textViews[0] = (TextView) findViewById(R.id.info_state_text_id);
		textViews[1] = (TextView) findViewById(R.id.info_user_text_id);
		textViews[2] = (TextView) findViewById(R.id.info_maintance_text_id);
		for (int i = 0; i < textViews.length; i++) {
			textViews[i].setOnClickListener(this);
		}

		LayoutInflater mInflater = getLayoutInflater();
		// The pages are inflated with no parent; MyPagerAdapter attaches them.
		healthView = mInflater.inflate(R.layout.layout_info_health, null);
		useView = mInflater.inflate(R.layout.layout_info_use, null);
		maintainView = mInflater.inflate(R.layout.layout_info_maintain, null);
		List<View> listViews = new ArrayList<View>();
		listViews.add(healthView);
		listViews.add(useView);
		listViews.add(maintainView);

		mPager = (ViewPager) findViewById(R.id.vPager);
		mPager.setAdapter(new MyPagerAdapter(listViews));
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				changeBackground(position);
			}
		});
		// The first highlight is set by hand, because the page listener fires only on a change.
		changeBackground(0);

		// Each request is sent once per screen, and each answer writes only its own views, so the
		// order in which answers arrive does not matter.
		sendCmd(Constant.HEALTH);
		sendCmd(Constant.STATUSINFO);
		sendCmd(Constant.USEINFO);
		sendCmd(Constant.MAINTAININFO);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < textViews.length; i++) {
			// Tab indices match page indices, so tab 2 shows the maintenance page.
			if (v == textViews[i]) {
				mPager.setCurrentItem(i);
			}
		}
	}

	private void sendCmd(int cmdKey) {
		Command cmd = new Command(cmdKey, handler);
		Controller.getInstance().addCommand(cmd);
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Row taps are handled before the keyBack/isPouse check, so they always open the
			// popup. Their msg.obj is not a Command.
			if (msg.what == StateItemView.MESSAGE_CONSULTE) {
				startActivityForResult(new Intent(CInfoActivity.this, WarnPopupWindow.class), 0);
				return;
			}
			// An answer arriving after back or during a pause is dropped, and since the commands
			// are sent only from init it is not asked for again.
			if (keyBack || isPouse) {
				return;
			}
			Command cmd = (Command) msg.obj;
			// The base type is read first so the FAILURE branch can report errorDesc whatever the
			// command was. The specific casts below pick the type by msg.what.
			CommonResponseBean bean = (CommonResponseBean) cmd._resData;
			switch (cmd._isSuccess) {
			case Constant.SUCCESS:
				if (msg.what == Constant.HEALTH) {
					showHealth((HealthResponseBean) bean);
				} else if (msg.what == Constant.STATUSINFO) {
					showStatus((PollingResponseBean) bean);
				} else if (msg.what == Constant.USEINFO) {
					showUse((UseInfoResponseBean) bean);
				} else if (msg.what == Constant.MAINTAININFO) {
					showMaintain((WarnResponseBean) bean);
				}
				break;
			case Constant.FAILURE:
				if (bean == null) {
					Toast.makeText(CInfoActivity.this, getResources().getString(R.string.getDataError), 3000).show();
				} else {
					Toast.makeText(CInfoActivity.this, bean.getErrorDesc(), 3000).show();
				}
				break;
			}
		};
	};

	/**
	 * Each call appends rows without clearing, which holds up because HEALTH is sent once per
	 * screen.
	 */
	private void showHealth(HealthResponseBean bean) {
		setText(healthView, R.id.info_health_checktime, "检查时间：" + bean.getCheckTime());
		LinearLayout linKeyStateItem = (LinearLayout) healthView.findViewById(R.id.state_key_item_id);
		LinearLayout linStateItem = (LinearLayout) healthView.findViewById(R.id.state_item_id);
		List<HealthResponseBean.HealthBean> healthBeans = bean.getBeanList();
		for (int i = 0; i < healthBeans.size(); i++) {
			StateItemView view = new StateItemView(this, healthBeans.get(i));
			// The row needs this handler to post MESSAGE_CONSULTE back to the screen.
			view.set_handler(handler);
			// Items whose key is "1" go to the key-state container, and every other key goes to
			// the general list.
			if ("1".equals(healthBeans.get(i).getKey())) {
				linKeyStateItem.addView(view);
			} else {
				linStateItem.addView(view);
			}
		}
	}

	private void showStatus(PollingResponseBean bean) {
		// Only "1" gives the positive text; any other value, null included, gives the negative
		// one.
		setText(healthView, R.id.online_id, "1".equals(bean.getOnline()) ? "车辆在线" : "车辆不在线");
		setText(healthView, R.id.repair_id, "1".equals(bean.getRepair()) ? "有系统故障，建议维修" : "各系统正常");
		setText(healthView, R.id.maintenance_id, "1".equals(bean.getMaintain()) ? "已到保养里程，请及时保养" : "未到保养里程");
	}

	private void showUse(UseInfoResponseBean bean) {
		setText(useView, R.id.info_use_checkDate_id, "检测日期：" + bean.getCheckDate());
		// Values are joined as they come, so an allMileage of "12000" shows 总里程：12000km, and a
		// null value prints as "null".
		setText(useView, R.id.info_allMileage_id, "总里程：" + bean.getAllMileage() + "km");
		setText(useView, R.id.info_mileage_id, "本月里程：" + bean.getMileage() + "km");
		setText(useView, R.id.info_maxSpeed_id, "最高车速：" + bean.getMaxSpeed() + "km/h");
		setText(useView, R.id.tv_info_use_speed_rate1, "低速：" + bean.getSpeedRate1());
		setText(useView, R.id.tv_info_use_speed_rate2, "中速：" + bean.getSpeedRate2());
		setText(useView, R.id.tv_info_use_speed_rate3, "高速：" + bean.getSpeedRate3());
		setText(useView, R.id.tv_info_use_speed_rate4, "超高速：" + bean.getSpeedRate4());
		setText(useView, R.id.tv_info_use_engine_rate1, "怠速：" + bean.getEngineRate1());
		setText(useView, R.id.tv_info_use_engine_rate2, "低转速：" + bean.getEngineRate2());
		setText(useView, R.id.tv_info_use_engine_rate3, "中转速：" + bean.getEngineRate3());
		setText(useView, R.id.tv_info_use_engine_rate4, "高转速：" + bean.getEngineRate4());
	}

	private void showMaintain(WarnResponseBean bean) {
		// The maintenance fields are shown as they are, with no label prefix, unlike the use page.
		setText(maintainView, R.id.info_jiyouTime_id, bean.getJiyouTime());
		setText(maintainView, R.id.info_maintainMileage_id, bean.getMaintainMileage());
		setText(maintainView, R.id.info_maintainTime_id, bean.getMaintainTime());
		setText(maintainView, R.id.info_maintainContent_id, bean.getMaintainContent());
	}

	/**
	 * The lookup is scoped to one page so each id resolves inside that page's own inflated view.
	 */
	private void setText(View page, int id, String text) {
		((TextView) page.findViewById(id)).setText(text);
	}

	/**
	 * The tab of the shown page is highlighted, as in CRealinfoActivity.
	 */
	private void changeBackground(int index) {
		// For index 1, tab 1 gets s4_bgyes with white text, and tabs 0 and 2 get s4_bgno with
		// black text.
		for (int i = 0; i < textViews.length; i++) {
			if (index == i) {
				textViews[i].setBackgroundResource(R.drawable.s4_bgyes);
				textViews[i].setTextColor(Color.WHITE);
			} else {
				textViews[i].setBackgroundResource(R.drawable.s4_bgno);
				textViews[i].setTextColor(Color.BLACK);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 500 is the result WarnPopupWindow returns to ask for a call, and requestCode is ignored.
		// The number comes from the login answer stored in Constant.loginResponseBean.
		if (resultCode == 500) {
			Util.PhoneCall(this, Constant.loginResponseBean.getSvrMobile());
		}
	}
}

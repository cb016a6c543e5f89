/*
 * Shows service reminders for the logged-in vehicle. init binds the views, wires the repair and
 * maintenance buttons and queues a WARN command with the Controller. When handler gets a
 * successful reply, it adds one WarnItemView per special warning and one StateItemView per ECU
 * entry, then fills the oil, maintenance, annual check and insurance texts. Each StateItemView
 * gets the same handler and can send MESSAGE_CONSULTE, which opens WarnPopupWindow; a 500 result
 * from that window starts a phone call to the advisor's mobile number.
 */
package com.lanmeno.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmeno.R;
import com.lanmeno.activity.dialog.WarnPopupWindow;
import com.lanmeno.controller.Command;
import com.lanmeno.controller.Constant;
import com.lanmeno.controller.Controller;
import com.lanmeno.net.response.WarnResponseBean;
import com.lanmeno.utils.Util;
import com.lanmeno.widget.StateItemView;
import com.lanmeno.widget.WarnItemView;
import com.lanmeno.widget.onclickListener.ScreenBackOnClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 提醒
 *
 */
public class CWarnActivity extends BaseActivity implements View.OnClickListener {
	/** 特殊提醒 */
	private LinearLayout _linSpecialWarn;
	/** 系统状态 */
	private LinearLayout _linStateItem;
	private TextView _jiyouTimeView;
	private TextView _maintainMileageView;
	private TextView _maintainTimeView;
	private TextView _warnYearCheckView;
	private TextView _warnInsureTimeView;
	private TextView tvMaintainContent;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_warn);
		init();
	}
	private void init(){
		TextView title = (TextView)this.findViewById(R.id.layout_top_title_id);
		title.setText("提醒");
		Button backBtn = (Button) findViewById(R.id.back_id);
		backBtn.setOnClickListener(new ScreenBackOnClickListener(this));
		_linStateItem = (LinearLayout) findViewById(R.id.state_item_id);
		_jiyouTimeView = (TextView) findViewById(R.id.info_jiyouTime_id);
		_maintainMileageView = (TextView) findViewById(R.id.info_maintainMileage_id);
		_maintainTimeView = (TextView) findViewById(R.id.info_maintainTime_id);
		_warnYearCheckView = (TextView) findViewById(R.id.warn_yearCheck_time_id);
		_warnInsureTimeView = (TextView) findViewById(R.id.warn_insureTime_time_id);
		_linSpecialWarn = (LinearLayout) findViewById(R.id.warn_special_lin_id);
		tvMaintainContent = (TextView) findViewById(R.id.info_maintainContent_id);
		Button repairBtn = (Button) findViewById(R.id.resever_repair_id);
		repairBtn.setOnClickListener(this);
		Button maintanceBtn = (Button) findViewById(R.id.resever_maintance_id);
		maintanceBtn.setOnClickListener(this);
		warnCmd();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both buttons open CReserveActivity and differ only in the type extra they put in the
		// intent: 维修 for repair, 保养 for maintenance.
		case R.id.resever_repair_id:
			Intent intent = new Intent(CWarnActivity.this, CReserveActivity.class);
			intent.putExtra("type", "维修");
			startActivity(intent);
			break;
		case R.id.resever_maintance_id:
			Intent intent2 = new Intent(CWarnActivity.this, CReserveActivity.class);
			intent2.putExtra("type", "保养");
			startActivity(intent2);
		default:
			break;
		}
	}
	
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// WARN results are handled only while neither keyBack nor isPouse is set, so the views
			// are not filled while either flag holds. StateItemView messages are checked in the
			// else branch.
			if (msg.what == Constant.WARN && !keyBack && !isPouse) {
				Command cmd = (Command) msg.obj;
				WarnResponseBean warnResponseBean = (WarnResponseBean) cmd._resData;
				switch (cmd._isSuccess) {
				case Constant.SUCCESS:
					int i = 0;
					ArrayList<WarnResponseBean.specialWarn> specialList =  warnResponseBean.getSpecialWarnList();
					if (specialList != null) {
						for (i = 0; i < specialList.size(); i++) {
							WarnItemView itemView = new WarnItemView(CWarnActivity.this, specialList.get(i));
							// Only the last special warning gets hiddenBreakline; with three
							// warnings, only the third.
							if (i == specialList.size()-1) {
								itemView.hiddenBreakline();
							}
							_linSpecialWarn.addView(itemView);
						}
					}
					List<String> items = warnResponseBean.getEcuList();
					for (i = 0; i < items.size(); i++) {
						StateItemView view = new StateItemView(CWarnActivity.this , items.get(i));
						// Each state row shares this handler, so its MESSAGE_CONSULTE message
						// comes back to the branch below.
						view.set_handler(handler);
						_linStateItem.addView(view);
					}
					_jiyouTimeView.setText(warnResponseBean.getJiyouTime());
					_maintainMileageView.setText(warnResponseBean.getMaintainMileage());
					_maintainTimeView.setText(warnResponseBean.getMaintainTime());
					tvMaintainContent.setText(warnResponseBean.getMaintainContent());
					// Year check and insurance texts are replaced only when the reply has a
					// non-empty value, so otherwise the layout text stays. The oil and maintenance
					// texts are always overwritten.
					if (!TextUtils.isEmpty(warnResponseBean.getYearCheck())) {
						_warnYearCheckView.setText(warnResponseBean.getYearCheck());
					}
					if (!TextUtils.isEmpty(warnResponseBean.getInsureTime())) {
						_warnInsureTimeView.setText(warnResponseBean.getInsureTime());
					}
					break;
				case Constant.FAILURE:
					if (warnResponseBean == null) {
						Toast.makeText(CWarnActivity.this, getResources().getString(R.string.getDataError), 3000).show();
					}else {
						Toast.makeText(CWarnActivity.this, warnResponseBean.getErrorDesc(), 3000).show();
					}
					break;
				default:
					break;
				}
			}else if (msg.what == StateItemView.MESSAGE_CONSULTE) {
                // Opened for a result; onActivityResult acts only on result code 500.
                Intent carSystemIntent = new Intent(CWarnActivity.this, WarnPopupWindow.class);
                startActivityForResult(carSystemIntent, 0);
            }
		};
	};
	
	private void warnCmd(){
		Command warnCmd = new Command(Constant.WARN, handler);
		Controller.getInstance().addCommand(warnCmd);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dials the advisor's mobile number from the cached login response when the popup returns
		// 500; any other result code does nothing.
		if (resultCode == 500) {
			Util.PhoneCall(this, Constant.loginResponseBean.getSvrMobile());
		}
	}
}

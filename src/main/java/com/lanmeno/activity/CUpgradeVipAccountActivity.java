/*
 * Checks the user name and device number fields in that order, then queues one TOVIP command
 * carrying both. On success the handler marks the shared login bean and Constant.IS_VIP as VIP,
 * and RadarPopupWindow reads that flag before requesting real-time data. The screen stays open
 * after either outcome and shows the server's errorDesc text.
 */
package com.lanmeno.activity;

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
import com.lanmeno.controller.Command;
import com.lanmeno.controller.Constant;
import com.lanmeno.controller.Controller;
import com.lanmeno.net.request.UpgradeVipRequestBean;
import com.lanmeno.net.response.CommonResponseBean;
import com.lanmeno.widget.onclickListener.ScreenBackOnClickListener;

/**
 * VIP upgrade: binds a terminal device to the account with TOVIP. On success the logged-in account
 * counts as VIP from then on.
 */
public class CUpgradeVipAccountActivity extends BaseActivity implements View.OnClickListener {

	private EditText etUserName;
	private EditText etDeviceId;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == Constant.TOVIP) {
				Command cmd = (Command) msg.obj;
				CommonResponseBean commonResponseBean = (CommonResponseBean) cmd._resData;
				switch (cmd._isSuccess) {
				case Constant.SUCCESS:
					// The bean's isVip text and the IS_VIP flag change together, so code reading
					// either one sees the upgrade.
					Constant.loginResponseBean.setIsVip("1");
					Constant.IS_VIP = true;
					// On success the server's errorDesc is used as the confirmation text.
					Toast.makeText(CUpgradeVipAccountActivity.this, commonResponseBean.getErrorDesc(), 3000).show();
					break;
				case Constant.FAILURE:
					if (commonResponseBean == null) {
						Toast.makeText(CUpgradeVipAccountActivity.this, getResources().getString(R.string.getDataError), 3000).show();
					} else {
						Toast.makeText(CUpgradeVipAccountActivity.this, commonResponseBean.getErrorDesc(), 3000).show();
					}
					break;
				default:
					break;
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_upgrade_vip);

		TextView title = (TextView) this.findViewById(R.id.layout_top_title_id);
		title.setText("升级VIP会员");
		Button backBtn = (Button) this.findViewById(R.id.back_id);
		backBtn.setOnClickListener(new ScreenBackOnClickListener(this));

		etUserName = (EditText) findViewById(R.id.upgrade_username_id);
		etDeviceId = (EditText) findViewById(R.id.upgrade_deviceid_id);
		Button submitBtn = (Button) findViewById(R.id.upgrade_submit_id);
		submitBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the submit button is registered with this listener, so other ids fall through.
		switch (v.getId()) {
		case R.id.upgrade_submit_id:
			submit();
			break;
		}
	}

	private void submit() {
		String userName = etUserName.getText().toString();
		// An empty name is reported before the device number is looked at, so with both fields
		// empty only the name message appears.
		if (TextUtils.isEmpty(userName)) {
			Toast.makeText(this, "请输入用户名", Toast.LENGTH_LONG).show();
			return;
		}
		String deviceId = etDeviceId.getText().toString();
		if (TextUtils.isEmpty(deviceId)) {
			Toast.makeText(this, "请输入设备号", Toast.LENGTH_LONG).show();
			return;
		}
		UpgradeVipRequestBean bean = new UpgradeVipRequestBean();
		bean.setUserNm(userName);
		bean.setDeviceId(deviceId);
		Command toVipCmd = new Command(Constant.TOVIP, handler);
		// toVip has no parameter name in Operation, so the bean's set fields are sent one by one
		// along with userId and vehId.
		toVipCmd._param = bean;
		Controller.getInstance().addCommand(toVipCmd);
	}
}

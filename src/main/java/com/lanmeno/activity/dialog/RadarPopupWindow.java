/*
 * At creation a VIP check decides whether a REALINFO command is queued. A successful answer opens
 * CRealinfoActivity and closes this window. A failure shows an error and leaves the window open
 * for Cancel. A non-VIP user sees only the window and its Cancel button.
 */
package com.lanmeno.activity.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lanmeno.R;
import com.lanmeno.activity.CRealinfoActivity;
import com.lanmeno.controller.Command;
import com.lanmeno.controller.Constant;
import com.lanmeno.controller.Controller;
import com.lanmeno.net.response.RealInfoResponseBean;

/**
 * Car check. For a VIP (Constant.IS_VIP, set by the caller) it asks for the real-time data and
 * opens CRealinfoActivity with it; for anyone else it asks for nothing. Cancel closes it, and an
 * answer that comes after that is dropped.
 */
public class RadarPopupWindow extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_radar);

		Button cancelBtn = (Button) findViewById(R.id.radar_cancel_id);
		cancelBtn.setOnClickListener(this);

		if (Constant.IS_VIP) {
			realInfoCmd();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.radar_cancel_id:
			finish();
			break;
		default:
			break;
		}
	}

	private void realInfoCmd() {
		Command realinfoCmd = new Command(Constant.REALINFO, handler);
		// Operation sends this parameter under the form field type, as the decimal text of
		// REALINFO.
		realinfoCmd._param = Constant.REALINFO;
		Controller.getInstance().addCommand(realinfoCmd);
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == Constant.REALINFO && !isFinishing()) {
				Command cmd = (Command) msg.obj;
				RealInfoResponseBean realInfoResponseBean = (RealInfoResponseBean) cmd._resData;
				switch (cmd._isSuccess) {
				case Constant.SUCCESS:
					Intent intent = new Intent(RadarPopupWindow.this, CRealinfoActivity.class);
					// This putExtra overload accepts only a Serializable or Parcelable value, so
					// the response bean must be one of these to reach the next screen.
					intent.putExtra(Constant.REALINFO_TEXT, realInfoResponseBean);
					startActivity(intent);
					// Finishing after starting the next screen removes this window from the back
					// stack, so Back from CRealinfoActivity does not return to it.
					finish();
					break;
				case Constant.FAILURE:
					if (realInfoResponseBean == null) {
						Toast.makeText(RadarPopupWindow.this, getResources().getString(R.string.getDataError), 3000).show();
					} else {
						Toast.makeText(RadarPopupWindow.this, realInfoResponseBean.getErrorDesc(), 3000).show();
					}
					break;
				}
			}
		};
	};
}

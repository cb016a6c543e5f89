/*
 * Reads the stored SMS validation state once, at creation, to choose the question shown. On OK it
 * only reports result 512 with no data.
 */
package com.lanmeno.activity.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanmeno.R;
import com.lanmeno.utils.SharedPreferencesUtil;

/**
 * Asks whether to switch SMS validation, naming its current state. OK returns result code 512 and
 * the caller flips the stored state. Cancel finishes without setResult.
 */
public class MessageSwitchPopupWindow extends Activity implements View.OnClickListener {

	private Button btnSwitchOk;
	private Button btnSwitchCancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dialog_message_switch);

		TextView tvState = (TextView) findViewById(R.id.message_validate_text_id);
		// The state is read only here, so a change made elsewhere while the dialog is open is not
		// reflected in the text.
		if (SharedPreferencesUtil.getInstance(this).getMessageValidateState()) {
			tvState.setText("短信验证已开启，确定关闭吗？");
		} else {
			tvState.setText("短信验证已关闭，确定开启吗？");
		}

		btnSwitchOk = (Button) findViewById(R.id.btn_findpassword_ok_id);
		btnSwitchCancel = (Button) findViewById(R.id.btn_cancel_id);
		btnSwitchOk.setOnClickListener(this);
		btnSwitchCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_findpassword_ok_id:
			// No Intent is attached and the stored state is not changed here; the caller acts on
			// the code alone.
			setResult(512);
			finish();
			break;
		case R.id.btn_cancel_id:
			finish();
			break;
		default:
			break;
		}
	}
}

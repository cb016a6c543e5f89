/*
 * Prefills an editable text from the intent. On OK it hands that text and the typed number to
 * Util.sendMessage and closes; Cancel just closes.
 */
package com.lanmeno.activity.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lanmeno.R;
import com.lanmeno.utils.Util;

/**
 * Sends the share text ("shareContent" extra, editable) by SMS to the number entered.
 */
public class ShareMessagePopupWindow extends Activity implements View.OnClickListener {
	private EditText etPhone;
	private EditText etContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dialog_send_message);

		etPhone = (EditText) findViewById(R.id.dialog_share_input_phone_id);
		etContent = (EditText) findViewById(R.id.dialog_share_input_content_id);
		etContent.setText(getIntent().getStringExtra("shareContent"));
		findViewById(R.id.btn_share_message_dialog_ok_id).setOnClickListener(this);
		findViewById(R.id.btn_share_message_dialog_cancel_id).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_share_message_dialog_ok_id:
			String phone = etPhone.getText().toString();
			// Only emptiness is checked: any non-empty text is passed on as the number, and the
			// message text may itself be empty.
			if (TextUtils.isEmpty(phone)) {
				Toast.makeText(this, "请先输入手机号码", Toast.LENGTH_SHORT).show();
			} else {
				Util.sendMessage(this, etContent.getText().toString(), phone);
				// This toast follows the call whenever it returns, and the window closes right
				// after.
				Toast.makeText(this, "信息已发送", Toast.LENGTH_SHORT).show();
				finish();
			}
			break;
		case R.id.btn_share_message_dialog_cancel_id:
			finish();
			break;
		}
	}
}

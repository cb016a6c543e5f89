/*
 * Confirmation dialog gated by a verification code. It returns result code 501 with a boolean
 * "save_track" extra, true on a confirmed OK and false on cancel. The get-code button either asks
 * the server for a code through the Controller or fills the field with a local random value,
 * depending on a stored preference flag. A server code is kept in the static Constant.VALCODE, and
 * the OK check compares the typed text against it. The received code expires after three minutes
 * or is cleared by a successful confirm.
 */
package com.lanmeno.activity.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lanmeno.R;
import com.lanmeno.controller.Command;
import com.lanmeno.controller.Constant;
import com.lanmeno.controller.Controller;
import com.lanmeno.net.response.ValCodeResponseBean;
import com.lanmeno.utils.SharedPreferencesUtil;
import com.lanmeno.utils.Util;

public class LockPopupWindow extends Activity implements View.OnClickListener {

	private Button btn_cancel;
	private Button btn_ok;
	private Button btnValcode;
	private EditText _etValcodeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dialog_lock);

		btn_ok = (Button) findViewById(R.id.btn_lock_dialog_ok_id);
		btn_cancel = (Button) findViewById(R.id.btn_lock_dialog_cancel_id);
		btnValcode = (Button) findViewById(R.id.dialog_main_getval_btn_id);
		_etValcodeView = (EditText) findViewById(R.id.dialog_main_val_phone);
		btn_cancel.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		btnValcode.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_main_getval_btn_id:
			// This branch reads the flag through readBooleanData, while OK reads it through
			// getMessageValidateState. The local six-character value passes OK only when
			// getMessageValidateState also returns false.
			if (SharedPreferencesUtil.getInstance(this).readBooleanData(SharedPreferencesUtil.MESSAGE_VALIDATE_STATE)) {
				safeValcodeCmd();
			} else {
				_etValcodeView.setText(Util.getRandom(6));
			}
			break;
		case R.id.btn_lock_dialog_ok_id:
			boolean isNeedValidate = SharedPreferencesUtil.getInstance(this).getMessageValidateState();
			// VALCODE is null when no code has arrived, when it has expired, or when an earlier
			// successful OK has used it up.
			if (Constant.VALCODE == null && isNeedValidate) {
				Toast.makeText(this, "请先输获取验证码！", Toast.LENGTH_SHORT).show();
				return;
			}
			String valCode = _etValcodeView.getText().toString();
			if (TextUtils.isEmpty(valCode)) {
				Toast.makeText(this, "请先输入验证码", Toast.LENGTH_SHORT).show();
			} else {
				// With validation on and VALCODE "123456", typing "123456" confirms and "123457"
				// shows an error toast. With validation off, any non-empty text confirms.
				if (valCode.equals(Constant.VALCODE) || !isNeedValidate) {
					// Clearing the shared code means the next confirm needs a freshly fetched one.
					Constant.VALCODE = null;
					Intent intent = new Intent();
					intent.putExtra("save_track", true);
					setResult(501, intent);
					finish();
				} else {
					Toast.makeText(this, "验证码输入错误！", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.btn_lock_dialog_cancel_id:
			// Cancel uses the same result code 501 as OK, so callers must read the "save_track"
			// extra to tell the two apart.
			Intent intent = new Intent();
			intent.putExtra("save_track", false);
			setResult(501, intent);
			finish();
			break;
		}
	}

	private void safeValcodeCmd() {
		// The request carries no parameter. The reply comes back to handler with what set to
		// Constant.GETSAFEVALCODE and obj set to this Command.
		Command safeValcodeCmd = new Command(Constant.GETSAFEVALCODE, handler);
		Controller.getInstance().addCommand(safeValcodeCmd);
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == Constant.GETSAFEVALCODE) {
				Command cmd = (Command) msg.obj;
				ValCodeResponseBean valCodeResponseBean = (ValCodeResponseBean) cmd._resData;
				switch (cmd._isSuccess) {
				case Constant.SUCCESS:
					// Kept in the static Constant.VALCODE, which the OK check reads. The timer
					// below nulls it after 1000 * 60 * 3 = 180000 ms, unless a later answer has
					// replaced it by then: it compares by identity, so it clears only its own code.
					final String valCode = valCodeResponseBean.getValCode();
					Constant.VALCODE = valCode;
					Toast.makeText(LockPopupWindow.this,
							getResources().getString(R.string.string_message_timeout_tip), Toast.LENGTH_LONG).show();
					// 验证码三分钟后失效
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							if (Constant.VALCODE == valCode) {
								Constant.VALCODE = null;
							}
						}
					}, 1000 * 60 * 3);

					break;
				case Constant.FAILURE:
					// Only the FAILURE path checks for a missing response body before reading the
					// error description.
					if (valCodeResponseBean == null) {
						Toast.makeText(LockPopupWindow.this, "获取数据失败", 3000).show();
					} else {
						Toast.makeText(LockPopupWindow.this, valCodeResponseBean.getErrorDesc(), 3000).show();
					}
					break;
				}
			}
		};
	};
}

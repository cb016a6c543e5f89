/*
 * Lets the logged-in user change the password. init fills the user name from the login response,
 * and submit checks the three password fields. A MODIFYPASSWORD Command then goes to the shared
 * Controller, and its result comes back to handler. The checks run in order and stop at the first
 * problem: empty old password, empty new password, empty confirmation, then a new password that
 * differs from the confirmation. The request also carries the user id from the login response and
 * type "1".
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
import com.lanmeno.net.request.ModifyPasswordRequestBean;
import com.lanmeno.net.response.CommonResponseBean;
import com.lanmeno.widget.onclickListener.ScreenBackOnClickListener;

public class CModifyPasswordActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText etNickNameView;
	private EditText etOldPasswordView;
	private EditText etNewpasswordView;
	private EditText etNewpasswordAgainView;
	private Button modifySubmitBtn;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// On SUCCESS, the server's description is shown as confirmation. On FAILURE, a generic
			// error is shown when there is no response body.
			if (msg.what == Constant.MODIFYPASSWORD) {
				Command cmd = (Command) msg.obj;

				CommonResponseBean commonResponseBean = (CommonResponseBean) cmd._resData;
				switch (cmd._isSuccess) {
				case Constant.SUCCESS:
					Toast.makeText(
							CModifyPasswordActivity.this,
							commonResponseBean.getErrorDesc(),
							3000).show();
					break;
				case Constant.FAILURE:
					if (commonResponseBean == null) {
						Toast.makeText(CModifyPasswordActivity.this,
								getResources().getString(R.string.getDataError),
								3000).show();
						return;
					}

					Toast.makeText(CModifyPasswordActivity.this,
							commonResponseBean.getErrorDesc(),
							3000).show();
					break;
				}

			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceStance) {
		super.onCreate(savedInstanceStance);
		setContentView(R.layout.layout_modify_password);

		this.init();
	}

	private void init() {
		((TextView) this.findViewById(R.id.layout_top_title_id)).setText("密码修改");

		Button backBtn = (Button) this.findViewById(R.id.back_id);
		backBtn.setOnClickListener(new ScreenBackOnClickListener(this));

		etNickNameView = (EditText) findViewById(R.id.modify_password_nick_id);
		etOldPasswordView = (EditText) findViewById(R.id.modify_password_old_id);
		etNewpasswordView = (EditText) findViewById(R.id.modify_password_new_id);
		etNewpasswordAgainView = (EditText) findViewById(R.id.modify_password_old_again_id);

		modifySubmitBtn = (Button) findViewById(R.id.modify_password_submit_id);
		modifySubmitBtn.setOnClickListener(this);

		// The name field is prefilled from getCommNm, and its current text, edited or not, is what
		// submit sends as the user name.
		etNickNameView.setText(Constant.loginResponseBean.getCommNm());

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.modify_password_submit_id:
			submit();

			break;
		}
	}

	private void submit() {
		String oldPasswordText = etOldPasswordView.getText().toString();

		if (TextUtils.isEmpty(oldPasswordText)) {
			Toast.makeText(CModifyPasswordActivity.this, "输入旧密码不能为空",
					Toast.LENGTH_LONG).show();
			return;
		}

		String newPasswordText = etNewpasswordView.getText().toString();

		if (TextUtils.isEmpty(newPasswordText)) {
			Toast.makeText(CModifyPasswordActivity.this, "输入新密码不能为空",
					Toast.LENGTH_LONG).show();
			return;
		}

		String newAgainPasswordText = etNewpasswordAgainView.getText()
				.toString();

		if (TextUtils.isEmpty(newAgainPasswordText)) {
			Toast.makeText(CModifyPasswordActivity.this, "输入确认密码不能为空",
					Toast.LENGTH_LONG).show();
			return;
		}

		// The comparison uses String.equals, so it is exact and case-sensitive; the old password
		// is not compared with the new one.
		if (!newPasswordText.equals(newAgainPasswordText)) {
			Toast.makeText(CModifyPasswordActivity.this, "两次密码输入不一致",
					Toast.LENGTH_LONG).show();
			return;
		}

		ModifyPasswordRequestBean modifyPasswordRequestBean = new ModifyPasswordRequestBean();
		// The fields are read again from the views; nothing runs between the checks and here, so
		// the values match what was validated.
		modifyPasswordRequestBean.setUserNm(etNickNameView.getText().toString());
		modifyPasswordRequestBean.setOldPwd(etOldPasswordView.getText()
				.toString());
		modifyPasswordRequestBean.setNewPwd(etNewpasswordView.getText()
				.toString());
		modifyPasswordRequestBean.setUserId(Constant.loginResponseBean
				.getUserId());
		modifyPasswordRequestBean.setType("1");

		modifyPasswordCommand(modifyPasswordRequestBean);

	}

	private void modifyPasswordCommand(ModifyPasswordRequestBean bean) {
		// The command is queued on the shared Controller; its result arrives in handler with what
		// set to MODIFYPASSWORD.
		Command modifyCmd = new Command(Constant.MODIFYPASSWORD, handler);
		modifyCmd._param = bean;

		Controller.getInstance().addCommand(modifyCmd);
	}

}

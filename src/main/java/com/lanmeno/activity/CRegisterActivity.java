/*
 * Sends two commands that share one handler: GET_VALCODE_BY_PHONE with only the phone text, and
 * REGISTER with a RegisterRequestBean after the local checks pass. The bean is kept in a field
 * because the REGISTER success branch needs its vehNum and pwd. That branch sets
 * Constant.loginRequestBean and Constant.loginResponseBean the way a login would, then opens
 * CVipInfoActivity and finishes this screen.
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
import com.lanmeno.controller.Command;
import com.lanmeno.controller.Constant;
import com.lanmeno.controller.Controller;
import com.lanmeno.net.request.LoginRequestBean;
import com.lanmeno.net.request.RegisterRequestBean;
import com.lanmeno.net.response.LoginResponseBean;
import com.lanmeno.net.response.ValCodeResponseBean;
import com.lanmeno.widget.onclickListener.ScreenBackOnClickListener;

/**
 * 注册：车牌号、手机号、短信验证码、两次密码。注册成功即以新账号登录，进入会员信息。
 */
public class CRegisterActivity extends BaseActivity implements View.OnClickListener {
	private EditText etVehNum;
	private EditText etPhone;
	private EditText etValCode;
	private EditText etPassword;
	private EditText etPasswordAgain;
	/**
	 * Assigned only when every check passes and read when REGISTER succeeds. A later valid submit
	 * replaces it.
	 */
	private RegisterRequestBean bean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_register);
		init();
	}

	private void init() {
		((TextView) findViewById(R.id.layout_top_title_id)).setText("注册");
		Button backBtn = (Button) findViewById(R.id.back_id);
		backBtn.setOnClickListener(new ScreenBackOnClickListener(this));
		etVehNum = (EditText) findViewById(R.id.register_username_id);
		etPhone = (EditText) findViewById(R.id.register_set_phone_id);
		etValCode = (EditText) findViewById(R.id.register_setVal_id);
		etPassword = (EditText) findViewById(R.id.register_setPassword_id);
		etPasswordAgain = (EditText) findViewById(R.id.register_setpassword_again_id);
		findViewById(R.id.register_getval_id).setOnClickListener(this);
		findViewById(R.id.register_submit_id).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_getval_id://获取验证码
			Command valCodeCmd = new Command(Constant.GET_VALCODE_BY_PHONE, handler);
			// The phone is sent as typed, with no empty check on this path.
			valCodeCmd._param = etPhone.getText().toString();
			Controller.getInstance().addCommand(valCodeCmd);
			break;
		case R.id.register_submit_id:
			String vehNum = etVehNum.getText().toString();
			String phone = etPhone.getText().toString();
			String valCode = etValCode.getText().toString();
			String pwd = etPassword.getText().toString();
			// The checks run in order and only the first failure is shown; a filled plate number
			// with an empty phone gives only 手机号不能为空.
			if (TextUtils.isEmpty(vehNum)) {
				Toast.makeText(this, "车牌号不能为空", 3000).show();
			} else if (TextUtils.isEmpty(phone)) {
				Toast.makeText(this, "手机号不能为空", 3000).show();
			} else if (TextUtils.isEmpty(valCode)) {
				Toast.makeText(this, "验证码不能为空", 3000).show();
			} else if (TextUtils.isEmpty(pwd)) {
				Toast.makeText(this, "密码不能为空", 3000).show();
			} else if (!pwd.equals(etPasswordAgain.getText().toString())) {
				Toast.makeText(this, "两次输入的密码不一致", 3000).show();
			} else {
				bean = new RegisterRequestBean();
				bean.setVehNum(vehNum);
				bean.setPhone(phone);
				bean.setValCode(valCode);
				bean.setPwd(pwd);
				Command registerCmd = new Command(Constant.REGISTER, handler);
				registerCmd._param = bean;
				Controller.getInstance().addCommand(registerCmd);
			}
			break;
		default:
			break;
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == Constant.GET_VALCODE_BY_PHONE) {
				Command cmd = (Command) msg.obj;
				// The success branch reads valCodeBean directly, and only the FAILURE branch
				// allows for it being null.
				ValCodeResponseBean valCodeBean = (ValCodeResponseBean) cmd._resData;
				switch (cmd._isSuccess) {
				case Constant.SUCCESS://验证码已由短信发出
					Toast.makeText(CRegisterActivity.this, valCodeBean.getErrorDesc(), 3000).show();
					break;
				case Constant.FAILURE:
					if (valCodeBean == null) {
						Toast.makeText(CRegisterActivity.this, getResources().getString(R.string.getDataError), 3000).show();
					} else {
						Toast.makeText(CRegisterActivity.this, valCodeBean.getErrorDesc(), 3000).show();
					}
					break;
				}
			} else if (msg.what == Constant.REGISTER) {
				Command cmd = (Command) msg.obj;
				// The register answer is taken as a LoginResponseBean because it becomes the
				// stored login answer below.
				LoginResponseBean responseBean = (LoginResponseBean) cmd._resData;
				switch (cmd._isSuccess) {
				case Constant.SUCCESS://注册成功，即以新账号登录
					LoginRequestBean loginBean = new LoginRequestBean();
					// bean is non-null here because REGISTER is only queued after bean has been
					// assigned.
					loginBean.setVehNum(bean.getVehNum());
					loginBean.setPwd(bean.getPwd());
					Constant.loginRequestBean = loginBean;
					Constant.loginResponseBean = responseBean;
					Intent intent = new Intent(CRegisterActivity.this, CVipInfoActivity.class);
					// The "from_register" extra tells CVipInfoActivity it was opened right after
					// registration.
					intent.putExtra("from_register", true);
					startActivity(intent);
					// Finishing means back from the member screen does not return to the
					// registration form.
					finish();
					break;
				case Constant.FAILURE:
					if (responseBean == null) {
						Toast.makeText(CRegisterActivity.this, getResources().getString(R.string.getDataError), 3000).show();
					} else {
						Toast.makeText(CRegisterActivity.this, responseBean.getErrorDesc(), 3000).show();
					}
					break;
				}
			}
		}
	};
}

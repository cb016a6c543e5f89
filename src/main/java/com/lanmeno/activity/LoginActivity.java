/*
 * Logs a user in with a vehicle number and password, prefilling both fields from
 * SharedPreferencesUtil. Login and password-recovery requests go to Controller as Commands
 * carrying this activity's handler. The handler's LOGIN branch stores the reply and the request in
 * Constant's static fields, saves the account, and opens CMainActivity. An "exchange" intent extra
 * marks an account switch: it shows the title bar with a back button and lets back close the
 * screen normally, while otherwise back asks to exit the app. Password recovery runs only after
 * FindPasswordPopupWindow returns result 508 for request 8.
 */
package com.lanmeno.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmeno.R;
import com.lanmeno.activity.dialog.FindPasswordPopupWindow;
import com.lanmeno.controller.Command;
import com.lanmeno.controller.Constant;
import com.lanmeno.controller.Controller;
import com.lanmeno.net.request.LoginRequestBean;
import com.lanmeno.net.response.CommonResponseBean;
import com.lanmeno.net.response.LoginResponseBean;
import com.lanmeno.utils.SharedPreferencesUtil;
import com.lanmeno.utils.SystemUtils;
import com.lanmeno.utils.Util;
import com.lanmeno.widget.CustomerToast;
import com.lanmeno.widget.PromptDialog;
import com.lanmeno.widget.onclickListener.ScreenBackOnClickListener;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText  _etPassword;
	private TextView _etUserName;
	private CheckBox _chkGetAccount;
	private LoginRequestBean bean;
	private SharedPreferencesUtil util;
	private TextView errorDescView;
	/**
	 * Set only when the screen starts with "exchange" true; onBackPressed reads it.
	 */
	private boolean switchingAccount; 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		init();
	}

	private void init() {
		// Defaults to false when the extra is absent, which hides the top toolbar.
		boolean fromMore = getIntent().getBooleanExtra("exchange", false);
		if(!fromMore){
			findViewById(R.id.info_tool_id).setVisibility(View.GONE);
		}else{
			((TextView)findViewById(R.id.layout_top_title_id)).setText("切换账号");
			Button backBtn = (Button)findViewById(R.id.back_id);
			backBtn.setOnClickListener(new ScreenBackOnClickListener(this));
			switchingAccount = true;
		}
		_etUserName = (EditText) findViewById(R.id.userName_id);
		_etPassword = (EditText) findViewById(R.id.password_id);
		TextView privateItemView = (TextView) findViewById(R.id.private_item_id);
		privateItemView.setOnClickListener(this);
		errorDescView = (TextView) findViewById(R.id.login_error_desc_id);
		util = new SharedPreferencesUtil(this);
		// The saved password may be empty, since it is stored only when the checkbox was ticked at
		// the last successful login.
		String userid = util.readUserID();
		String password = util.readPassword();
		_etUserName.setText(userid);
		_etPassword.setText(password);
		Button loginBtn = (Button) findViewById(R.id.login_id);
		loginBtn.setOnClickListener(this);
		TextView findPasswordView = (TextView) findViewById(R.id.find_password_id);
		findPasswordView.setOnClickListener(this);
		TextView registerView = (TextView)findViewById(R.id.vip_register_item_id);
		registerView.setOnClickListener(this);
		_chkGetAccount = (CheckBox) findViewById(R.id.getAccount_id);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.find_password_id:
			startActivityForResult(new Intent(this,FindPasswordPopupWindow.class), 8);
			break;
		case R.id.login_id:
			// The vehicle number is checked before the password. Either break leaves onClick
			// without sending a request.
			if(TextUtils.isEmpty(_etUserName.getText().toString())){
				Toast.makeText(LoginActivity.this, "车牌号不能为空", 3000).show();
				break;
			}else if(TextUtils.isEmpty(_etPassword.getText().toString())){
				Toast.makeText(LoginActivity.this, "密码不能为空", 3000).show();
				break;
			}
			bean = new LoginRequestBean();
			bean.setVehNum(_etUserName.getText().toString());
			bean.setPwd(_etPassword.getText().toString());
			bean.setVer(SystemUtils.getSystemVersonName(this));
			// Looks up the city code under the key vehNum + CITYCODETEXT. When nothing is stored
			// for that vehicle, it falls back to Constant.CITYCODE.
			bean.setCityCode(util.readData(bean.getVehNum()+Constant.CITYCODETEXT) ==null?Constant.CITYCODE:util.readData(bean.getVehNum()+Constant.CITYCODETEXT)); 
			loginCommand(bean);
			// Hides any earlier error text while the new request is pending.
			errorDescView.setVisibility(View.INVISIBLE);
			break;
		case R.id.vip_register_item_id:
			startActivity(new Intent(this,CRegisterActivity.class));
			break;
		case R.id.private_item_id://隐私声明
			startActivity(new Intent(this,TNoticeActivity.class));
			break;
		default:
			break;
		}
	}
	
	
	
	/**
	 * 登录命令
	 * @param bean
	 */
	private void loginCommand(LoginRequestBean bean){
		Command loginCmd = new Command(Constant.LOGIN, handler);
		loginCmd._param = bean;
		Controller.getInstance().addCommand(loginCmd);
	}
	
	/**
	 * 取回密码
	 */
	private void getPasswordCommand(){
		// Uses the vehicle number currently typed in the field, not the saved one.
		String vehNum = _etUserName.getText().toString();
		if(TextUtils.isEmpty(vehNum)){
			Toast.makeText(LoginActivity.this, "车牌号不能为空", 3000).show();
		}else{
			Command getPasswordCmd = new Command(Constant.FIND_PASSWORD, handler);
			getPasswordCmd._param = vehNum;
			Controller.getInstance().addCommand(getPasswordCmd);
		}
	}
	
	
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == Constant.LOGIN) {//登录
				Command cmd = (Command) msg.obj;
				LoginResponseBean responseBean = (LoginResponseBean) cmd._resData;
				switch (cmd._isSuccess) {
				case Constant.SUCCESS://登录成功
					// bean is the field set by the last login click, so the stored request matches
					// the reply being handled.
					Constant.loginResponseBean = responseBean;
					Constant.loginRequestBean = bean;
					util.writeUserID(bean.getVehNum());
					// When the box is unticked, an empty string overwrites any earlier saved
					// password, so the next launch prefills no password.
					if (_chkGetAccount.isChecked()) {
						util.writePassword(bean.getPwd());
					} else {
						util.writePassword("");
					}
					util.writeLoginResponseBean(responseBean);

					// Only a guard value of "1" sets the flag true; any other value, including
					// null, gives false.
					if("1".equals(responseBean.getGuard())){
						util.writeIsSafe(true);
					}else{
						util.writeIsSafe(false);
					}
					
					next();
					break;
				case Constant.FAILURE://登录失败
					// A null bean gives a toast; otherwise the server's error text is shown inline
					// under the form.
					if(responseBean == null){
						Toast.makeText(LoginActivity.this, getResources().getString(R.string.getDataError), 3000).show();
					}else{
						errorDescView.setText(responseBean.getErrorDesc());
						errorDescView.setVisibility(View.VISIBLE);
					}
					break;
				default:
					break;
				}
			}else if(msg.what == Constant.WZ_OTHER){
				Command cmd = (Command) msg.obj;
				switch (cmd._isSuccess) {
				case Constant.SUCCESS:
					Toast.makeText(LoginActivity.this, "成功", 3000).show();
					// A WZ_OTHER success chains into a WZ_UPLOAD command, using the returned
					// string as its payload.
					uploadWzOther((String) cmd._resData);
					break;
				default:
					break;
				}
			}else if(msg.what == Constant.WZ_UPLOAD){
				Command cmd = (Command) msg.obj;
				switch (cmd._isSuccess) {
				case Constant.SUCCESS:
					Toast.makeText(LoginActivity.this, "成功", 3000).show();
					break;
				default:
					break;
				}
			}else if(msg.what == Constant.FIND_PASSWORD){//取回密码
				Command cmd = (Command) msg.obj;
				CommonResponseBean responseBean = (CommonResponseBean) cmd._resData;
				// The null check comes before the status switch, so a null bean always gives the
				// generic message, whatever the status.
				if(responseBean == null){
					CustomerToast.makeText(LoginActivity.this, getResources().getString(R.string.getDataError), Toast.LENGTH_LONG);
					return;
				}
				switch (cmd._isSuccess) {
				case Constant.SUCCESS:
					CustomerToast.makeText(LoginActivity.this, responseBean.getErrorDesc(), Toast.LENGTH_LONG);
					break;
				case Constant.FAILURE:
					CustomerToast.makeText(LoginActivity.this, responseBean.getErrorDesc(), Toast.LENGTH_LONG);
					break;
				default:
					break;
				}
			}

		};
	};
	
	@Override
	public void onBackPressed() {
		// Outside an account switch, back shows an exit prompt whose listener exits through
		// SystemUtils.exitSystem.
		if(!switchingAccount){
			final View view = LayoutInflater.from(this).inflate(R.layout.exit_string, null);
			PromptDialog.show(this, null, onClickListener,view);
		}else{
			super.onBackPressed();
		}
	}
	
	private void addGetWzOther(){
		Command cmd = new Command(Constant.WZ_OTHER, handler);
		cmd._isWaiting = false;
		Controller.getInstance().addCommand(cmd);
	}
	private void uploadWzOther(String info){
		Command cmd = new Command(Constant.WZ_UPLOAD, handler);
		cmd._isWaiting = false;
		cmd._param = info;
		Controller.getInstance().addCommand(cmd);
	}
	
	
	private void next(){
		Intent intent = new Intent(this,CMainActivity.class);
		startActivity(intent);
		// finish removes login from the back stack, so back from the main screen does not return
		// here.
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both request code 8 and result code 508 must match before recovery is sent.
		if(requestCode == 8 && resultCode == 508){//忘记密码
			getPasswordCommand();
		}			 
	}
	DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			SystemUtils.exitSystem(LoginActivity.this);
		}
	};

}

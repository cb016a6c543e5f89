/*
 * Lets the user edit a prefilled text and posts it as one SHARE command to Controller, together
 * with the platform name chosen at creation. The answer comes back through this activity's
 * handler. On success the handler closes the screen. Otherwise it shows the server's error text,
 * or the generic getDataError string when there is no response bean. The platform string is
 * computed once and serves as both the title and the request's platform field, so the two always
 * agree.
 */
package com.lanmeno.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmeno.R;
import com.lanmeno.controller.Command;
import com.lanmeno.controller.Constant;
import com.lanmeno.controller.Controller;
import com.lanmeno.net.request.ShareRequestBean;
import com.lanmeno.net.response.CommonResponseBean;
import com.lanmeno.widget.onclickListener.ScreenBackOnClickListener;

/**
 * Shares a text to a microblog through the service: 新浪微博 when opened with from_sina, else
 * 腾讯微博. The share_content extra fills the text.
 */
public class CSharActivity extends BaseActivity implements View.OnClickListener {

	private EditText etContent;
	private String platform;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_share);

		// A missing from_sina extra reads as false, so an intent without it shares to 腾讯微博.
		platform = getIntent().getBooleanExtra("from_sina", false) ? "新浪微博" : "腾讯微博";
		TextView title = (TextView) findViewById(R.id.layout_top_title_id);
		title.setText("分享到" + platform);
		findViewById(R.id.back_id).setOnClickListener(new ScreenBackOnClickListener(this));

		etContent = (EditText) findViewById(R.id.share_content_id);
		etContent.setText(getIntent().getStringExtra("share_content"));
		findViewById(R.id.share_ok_id).setOnClickListener(this);
		findViewById(R.id.share_cancel_id).setOnClickListener(new ScreenBackOnClickListener(this));
	}

	@Override
	public void onClick(View v) {
		String content = etContent.getText().toString();
		// TextUtils.isEmpty is true only for null or zero length, so only a fully blank field is
		// refused; a text of spaces is still sent.
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(this, "请输入分享内容", 3000).show();
			return;
		}
		ShareRequestBean bean = new ShareRequestBean();
		bean.setContent(content);
		bean.setPlatform(platform);
		Command shareCmd = new Command(Constant.SHARE, handler);
		// Operation sends the share action with no parameter name, so each set field of this bean
		// becomes its own form field next to userId and vehId.
		shareCmd._param = bean;
		Controller.getInstance().addCommand(shareCmd);
	}

	/**
	 * Field initialisers run when the activity is constructed, before onCreate, so the handler
	 * already exists when onClick builds a command with it.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == Constant.SHARE) {
				Command cmd = (Command) msg.obj;
				CommonResponseBean bean = (CommonResponseBean) cmd._resData;
				switch (cmd._isSuccess) {
				case Constant.SUCCESS:
					Toast.makeText(CSharActivity.this, "分享成功", 3000).show();
					finish();
					break;
				case Constant.FAILURE:
					if (bean == null) {
						Toast.makeText(CSharActivity.this, getString(R.string.getDataError), 3000).show();
					} else {
						Toast.makeText(CSharActivity.this, bean.getErrorDesc(), 3000).show();
					}
					break;
				}
			}
		}
	};
}

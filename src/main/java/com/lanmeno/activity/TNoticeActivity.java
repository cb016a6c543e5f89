/*
 * Shows a bundled HTML page in a full-screen WebView with pinch zoom and JavaScript turned on. The
 * back key first steps back through pages visited inside the WebView and only then leaves the
 * screen. The activity adds itself to the shared ActivityStackManage stack when it is created.
 */
package com.lanmeno.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.lanmeno.R;
import com.lanmeno.utils.ActivityStackManage;
import com.lanmeno.widget.WebClient;
import com.lanmeno.widget.onclickListener.ScreenBackOnClickListener;

public class TNoticeActivity extends Activity {

	private WebView webView;
	
	String TAG = "TNoticeActivity";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or the framework throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ActivityStackManage.getInstance().push(this);
		setContentView(R.layout.t_notice);
		
		init();
	}

	private void init() {
		// The title view comes from the included top bar layout, and its text is set from
		// R.string.title_private.
		TextView title = (TextView) findViewById(R.id.layout_top_title_id);
		title.setText(R.string.title_private);
		
		Button backBtn = (Button)findViewById(R.id.back_id);
		backBtn.setOnClickListener(new ScreenBackOnClickListener(this));
		

		webView = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = webView.getSettings();// WEBVIEW控制类
		webSettings.setTextSize(WebSettings.TextSize.NORMAL);// 设置字体
		// 设置可以用手势缩放网页
		webSettings.setBuiltInZoomControls(true);
		// 设置可以支持页面与js互动
		webView.getSettings().setJavaScriptEnabled(true);
		webView.requestFocus(); 
		// 设置WEBVIEW客户端代码

		webView.setWebViewClient(new WebClient());
		webView.loadUrl("file:///android_asset/ai.html");
	}

	/**
	 * Back first steps through the WebView's history, but only on the first press (repeat count 0)
	 * and only while the view is VISIBLE. Otherwise it falls through to the default back
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0 && webView.getVisibility() == View.VISIBLE
					&& webView.canGoBack()) {
				webView.goBack();
				ret = true;
			} else {
				// On a repeated back press or at the first page, the call falls through to the
				// Activity default, which closes the screen.
				ret = super.onKeyDown(keyCode, event);
			}
		return ret;
	}

}

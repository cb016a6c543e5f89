/*
 * Share chooser that sends a location text, taken from the starting Intent's "share_content"
 * extra, to one of four targets. Two tabs set selectedShareLocation: the text is forwarded only
 * while the location tab is selected, and refresh restyles the tabs to match. Weibo and the plain
 * share button start CSharActivity, SMS starts ShareMessagePopupWindow, and WeChat goes through
 * its SDK as a text message. Every target closes the chooser once it has been launched.
 */
package com.lanmeno.activity.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmeno.R;
import com.lanmeno.activity.CSharActivity;
import com.lanmeno.widget.CustomerToast;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;

public class MapSharePopupWindow extends Activity implements View.OnClickListener {
	private ImageButton btnShareWb;
	private ImageButton btnShareDx;
	private ImageButton btnShareWx;
	private ImageButton btnShareGx;
	private TextView tvShareLocation;
	private TextView tvShareMessage;
	/**
	 * The location tab starts selected, so by default the incoming text is shared.
	 */
	private boolean selectedShareLocation = true;
	private String shareContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dialog_map_share);

		btnShareWb = (ImageButton) findViewById(R.id.dialog_btn_share_wb_id);
		btnShareDx = (ImageButton) findViewById(R.id.dialog_btn_share_dx_id);
		btnShareWx = (ImageButton) findViewById(R.id.dialog_btn_share_wx_id);
		btnShareGx = (ImageButton) findViewById(R.id.dialog_btn_share_id);
		tvShareLocation = (TextView) findViewById(R.id.dialog_map_share_location_id);
		tvShareMessage = (TextView) findViewById(R.id.dialog_map_share_message_id);

		btnShareWb.setOnClickListener(this);
		btnShareDx.setOnClickListener(this);
		btnShareWx.setOnClickListener(this);
		btnShareGx.setOnClickListener(this);
		tvShareLocation.setOnClickListener(this);
		tvShareMessage.setOnClickListener(this);

		// Null when the caller gave no extra. The Intent paths forward it as it is, and only the
		// WeChat path checks it for emptiness.
		shareContent = getIntent().getStringExtra("share_content");

		refresh();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The tabs change only the flag and the styling. The text to share stays as loaded in
		// onCreate.
		case R.id.dialog_map_share_location_id:
			selectedShareLocation = true;
			refresh();
			break;
		case R.id.dialog_map_share_message_id:
			selectedShareLocation = false;
			refresh();
			break;
		case R.id.dialog_btn_share_wb_id:
			CustomerToast.makeText(this, "微博", Toast.LENGTH_LONG);
			Intent sinaIntent = new Intent(MapSharePopupWindow.this, CSharActivity.class);
			// Only this path sets "from_sina"; the plain share button opens the same CSharActivity
			// without it.
			sinaIntent.putExtra("from_sina", true);
			if (selectedShareLocation) {
				sinaIntent.putExtra("share_content", shareContent);
			}
			startActivity(sinaIntent);
			finish();
			break;
		case R.id.dialog_btn_share_dx_id:
			Intent messageIntent = new Intent(this, ShareMessagePopupWindow.class);
			if (selectedShareLocation) {
				// ShareMessagePopupWindow receives the text under the key "shareContent", not the
				// "share_content" key used for CSharActivity.
				messageIntent.putExtra("shareContent", shareContent);
			}
			startActivity(messageIntent);
			finish();

			break;
		case R.id.dialog_btn_share_wx_id:
			shareByWX();
			finish();
			break;
		case R.id.dialog_btn_share_id:
			Intent txIntent = new Intent(MapSharePopupWindow.this, CSharActivity.class);
			if (selectedShareLocation) {
				txIntent.putExtra("share_content", shareContent);
			}
			startActivity(txIntent);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Whichever tab is selected gets white text on a_map_tab1, and the other gets black text on
	 * a_map_tab2.
	 */
	private void refresh() {
		if (selectedShareLocation) {
			tvShareLocation.setTextColor(Color.WHITE);
			tvShareLocation.setBackgroundResource(R.drawable.a_map_tab1);
			tvShareMessage.setTextColor(Color.BLACK);
			tvShareMessage.setBackgroundResource(R.drawable.a_map_tab2);
		} else {
			tvShareLocation.setTextColor(Color.BLACK);
			tvShareLocation.setBackgroundResource(R.drawable.a_map_tab2);
			tvShareMessage.setTextColor(Color.WHITE);
			tvShareMessage.setBackgroundResource(R.drawable.a_map_tab1);
		}
	}

	private void shareByWX() {
		// The same app id string is passed to createWXAPI and registerApp, and the request below
		// is sent through this api instance.
		IWXAPI api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER", false);
		api.registerApp("WECHAT_APP_ID_PLACEHOLDER");

		WXTextObject textObj = new WXTextObject();
		// When the text is empty or the message tab is selected, textObj.text is left unset and
		// the message carries only its description.
		if (!TextUtils.isEmpty(shareContent) && selectedShareLocation) {
			textObj.text = shareContent;
		}

		WXMediaMessage msg = new WXMediaMessage(textObj);
		msg.description = "分享";
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction tag is the type followed by the current millisecond time, so the millis
		// value 123456 would give "webpage123456".
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		api.sendReq(req);
	}

	private String buildTransaction(final String type) {
		// A null type yields the bare millisecond time as the tag.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
}

/*
 * Builds a settings-style list of rows from the string array array_more and acts on taps through
 * one Handler. Each MoreItemView row is given its index and the handler, and the handler's cases
 * use those same numbers. The three plugin rows flip a boolean in SharedPreferencesUtil, show a
 * toast and call initItems again so the labels match the stored state. SMS validation is changed
 * only after MessageSwitchPopupWindow returns result code 512. In onPause the plugin change flags
 * decide whether CMainActivity.reInitViewPager is raised.
 */
package com.lanmeno.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmeno.R;
import com.lanmeno.activity.dialog.MessageSwitchPopupWindow;
import com.lanmeno.controller.Constant;
import com.lanmeno.utils.SharedPreferencesUtil;
import com.lanmeno.widget.AppUpdate;
import com.lanmeno.widget.CustomerToast;
import com.lanmeno.widget.MoreItemView;
import com.lanmeno.widget.onclickListener.ScreenBackOnClickListener;

/**
 * Uses the single preferencesUtils instance from init for every read and write, so initItems must
 * run after init has assigned it.
 */
public class CMoreActivity extends BaseActivity implements View.OnClickListener {
	private String[] moreItems;
	private LinearLayout moreLin;
	private SharedPreferencesUtil preferencesUtils;
	/**
	 * Each flag is inverted on every tap of its plugin row rather than set, so only an odd number
	 * of taps in one visit leaves it true.
	 */
	private boolean lbsChanged = false, safeChanged = false, sosChanged = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_more);
		init();
	}

	private void init() {
		TextView title = (TextView) this.findViewById(R.id.layout_top_title_id);
		title.setText("更多");
		Button backBtn = (Button) this.findViewById(R.id.back_id);
		backBtn.setOnClickListener(new ScreenBackOnClickListener(this));
		moreLin = (LinearLayout) findViewById(R.id.lin_more_content_id);
		preferencesUtils = SharedPreferencesUtil.getInstance(this);
		initItems();
	}

	private void initItems() {
		// initItems also runs after every toggle and after the SMS popup returns, so the old rows
		// must be cleared or a full second copy of the list would be appended.
		moreLin.removeAllViews();
		// The array's length sets the row count; rows 0 and 2 to 4 still read their index from
		// this loop even though their text is replaced below.
		moreItems = getResources().getStringArray(R.array.array_more);
		for (int i = 0; i < moreItems.length; i++) {
			MoreItemView moreview;
			// Rows 0, 2, 3 and 4 ignore the array text and label themselves from stored state:
			// row 0 shows the SMS-validation state, rows 2-4 name the action a tap will perform
			// (install when off, uninstall when on).
			if (i == 0) {
				String label = "短信验证开";
				if (!preferencesUtils.getMessageValidateState()) {
					label = "短信验证关";
				}
				moreview = new MoreItemView(this, label, i, handler);
			} else if (i == 2) {
				String label = "安装救援插件";
				if (preferencesUtils.readBooleanData(SharedPreferencesUtil.PLUG_IN_SOS)) {
					label = "卸载救援插件";
				}
				moreview = new MoreItemView(this, label, i, handler);
			} else if (i == 3) {
				String label = "安装保险插件";
				if (preferencesUtils.readBooleanData(SharedPreferencesUtil.PLUG_IN_SAFE)) {
					label = "卸载保险插件";
				}
				moreview = new MoreItemView(this, label, i, handler);
			} else if (i == 4) {
				String label = "安装LBS插件";
				if (preferencesUtils.readBooleanData(SharedPreferencesUtil.PLUG_IN_MAP)) {
					label = "卸载LBS插件";
				}
				moreview = new MoreItemView(this, label, i, handler);
			} else {
				moreview = new MoreItemView(this, moreItems[i], i, handler);
			}

			// Only the final row drops its divider; with a 12-item array that is the row with
			// index 11.
			if (i == moreItems.length - 1) {
				moreview.hiddenBreakLine();
			}
			moreLin.addView(moreview);
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				// Without VIP status only the contact toast appears and the popup is never opened,
				// so the SMS state cannot change from this screen.
				if (!Constant.IS_VIP) {
					CustomerToast.makeText(CMoreActivity.this,
							"服务未启用，未安装CarBox汽车CT，需使用请联系CarBox客服：000-00000000", Toast.LENGTH_LONG);
					break;
				}
				// Request code 12 is not checked on return; onActivityResult acts on result code
				// 512 alone.
				startActivityForResult(new Intent(CMoreActivity.this, MessageSwitchPopupWindow.class), 12);
				break;
			}
			case 8:
				startActivity(new Intent(CMoreActivity.this, CModifyPasswordActivity.class));
				break;
			case 6:
				startActivity(new Intent(CMoreActivity.this, CVipInfoActivity.class));
				break;
			case 9:
				startActivity(new Intent(CMoreActivity.this, TConfigSetActivity.class));
				break;
			case 7:
				score();
				break;
			case 10:
				startActivity(new Intent(CMoreActivity.this, CAboutActivity.class));
				break;
			case 5:
				// Constructing AppUpdate is the whole action here; the instance is not kept.
				new AppUpdate(CMoreActivity.this);
				break;
			case 11:{
				Intent intent = new Intent(CMoreActivity.this, LoginActivity.class);
				// The boolean extra "exchange" set to true is the only thing that separates this
				// login launch from a plain one.
				intent.putExtra("exchange", true);
				startActivity(intent);
				break;
			}
			case 1:{
				startActivity(new Intent(CMoreActivity.this, CUpgradeVipAccountActivity.class));
				break;
			}	
			case 2:
				// The stored value is read, inverted and written back, so the toast reports the
				// new state; initItems then relabels row 2 from that same key.
				if (preferencesUtils.readBooleanData(SharedPreferencesUtil.PLUG_IN_SOS)) {
					preferencesUtils.writeData(SharedPreferencesUtil.PLUG_IN_SOS, false);
					Toast.makeText(CMoreActivity.this, "救援插件卸载成功", Toast.LENGTH_SHORT).show();
				} else {
					preferencesUtils.writeData(SharedPreferencesUtil.PLUG_IN_SOS, true);
					Toast.makeText(CMoreActivity.this, "救援插件安装成功", Toast.LENGTH_SHORT).show();
				}
				// Example: install then uninstall in one visit gives true then false, so onPause
				// leaves reInitViewPager untouched.
				sosChanged = !sosChanged;
				initItems();
				break;
			case 3:
				if (preferencesUtils.readBooleanData(SharedPreferencesUtil.PLUG_IN_SAFE)) {
					preferencesUtils.writeData(SharedPreferencesUtil.PLUG_IN_SAFE, false);
					Toast.makeText(CMoreActivity.this, "保险插件卸载成功", Toast.LENGTH_SHORT).show();
				} else {
					preferencesUtils.writeData(SharedPreferencesUtil.PLUG_IN_SAFE, true);
					Toast.makeText(CMoreActivity.this, "保险插件安装成功", Toast.LENGTH_SHORT).show();
				}
				safeChanged = !safeChanged;
				initItems();
				break;
			case 4:
				if (preferencesUtils.readBooleanData(SharedPreferencesUtil.PLUG_IN_MAP)) {
					preferencesUtils.writeData(SharedPreferencesUtil.PLUG_IN_MAP, false);
					Toast.makeText(CMoreActivity.this, "LBS插件卸载成功", Toast.LENGTH_SHORT).show();
				} else {
					preferencesUtils.writeData(SharedPreferencesUtil.PLUG_IN_MAP, true);
					Toast.makeText(CMoreActivity.this, "LBS插件安装成功", Toast.LENGTH_SHORT).show();
				}
				lbsChanged = !lbsChanged;
				initItems();
				break;
			default:
				break;

			}
		};
	};

	private void score() {
		// The URI is the market scheme plus this app's own package name; NEW_TASK is added to the
		// view intent.
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Only two view ids are handled, and each shows a fixed toast.
		switch (v.getId()) {
		case R.id.register_getval_id:
			Toast.makeText(CMoreActivity.this, "获取验证码", Toast.LENGTH_LONG).show();
			break;
		case R.id.agress_xy_text_id:
			Toast.makeText(CMoreActivity.this, "同意协议", Toast.LENGTH_LONG).show();
			break;
		}
	}
	
	@Override
	protected void onPause() {
		// This screen only sets CMainActivity.reInitViewPager, once any plugin state differs from
		// when it opened; CMainActivity clears it when it rebuilds its pager.
		if(lbsChanged || sosChanged || safeChanged) {
			CMainActivity.reInitViewPager = true;
		}
		super.onPause();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is tested, so 512 from any request flips the stored SMS validation
		// flag and the list is rebuilt to show it.
		switch (resultCode) {
		case 512:{
			if(preferencesUtils.readBooleanData(SharedPreferencesUtil.MESSAGE_VALIDATE_STATE)) {
				preferencesUtils.writeData(SharedPreferencesUtil.MESSAGE_VALIDATE_STATE, false);
				Toast.makeText(CMoreActivity.this, "短信验证关闭成功", Toast.LENGTH_SHORT).show();
			} else {
				preferencesUtils.writeData(SharedPreferencesUtil.MESSAGE_VALIDATE_STATE, true);
				Toast.makeText(CMoreActivity.this, "短信验证开启成功", Toast.LENGTH_SHORT).show();
			}
			initItems();
			break;
		}
		default:
			break;
		}
	}
}

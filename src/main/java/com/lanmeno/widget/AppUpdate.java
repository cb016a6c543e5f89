/*
 * Runs one version check for each object made: the constructor queues a VERSION_CHECK Command, and
 * its answer comes back to handler. On success, the service's version is compared with this app's
 * version name part by part. On failure, a toast shows the bean's error text, or a general one
 * when no bean came back. handler binds to the Looper of the constructing thread, so the object
 * must be built on a thread that has one, normally the UI thread.
 */
package com.lanmeno.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lanmeno.R;
import com.lanmeno.controller.Command;
import com.lanmeno.controller.Constant;
import com.lanmeno.controller.Controller;
import com.lanmeno.net.response.LoginResponseBean;
import com.lanmeno.utils.SystemUtils;

/**
 * Update check, started by constructing it: asks the service for its current version with
 * VERSION_CHECK. A newer version than this app's is offered for download (its address opens in the
 * browser); otherwise a toast says this is the latest version.
 */
public class AppUpdate {

	private Context context;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Other message kinds that reach this handler are ignored.
			if (msg.what == Constant.VERSION_CHECK) {
				Command cmd = (Command) msg.obj;
				LoginResponseBean versionBean = (LoginResponseBean) cmd._resData;
				switch (cmd._isSuccess) {
				case Constant.SUCCESS:
					if (isNewer(versionBean.getVer(), SystemUtils.getSystemVersonName(context))) {
						showUpdateDialog(versionBean.getVer(), versionBean.getAppUrl());
					} else {
						Toast.makeText(context, "当前已是最新版本", 3000).show();
					}
					break;
				case Constant.FAILURE:
					if (versionBean == null) {
						Toast.makeText(context, context.getResources().getString(R.string.getDataError), 3000).show();
					} else {
						Toast.makeText(context, versionBean.getErrorDesc(), 3000).show();
					}
					break;
				default:
					break;
				}
			}
		}
	};

	public AppUpdate(Context context) {
		this.context = context;
		Command versionCmd = new Command(Constant.VERSION_CHECK, handler);
		Controller.getInstance().addCommand(versionCmd);
	}

	/**
	 * Compares the dot-separated numbers one by one; a missing part counts as 0.
	 */
	private boolean isNewer(String serverVer, String localVer) {
		// split takes a regular expression, so the dot is escaped; each part must be a plain
		// decimal integer.
		String[] serverParts = serverVer.split("\\.");
		String[] localParts = localVer.split("\\.");
		// "1.10" against "1.9" compares 10 with 9 and is newer; "2.0" against "2" pads the local
		// version with 0, ends equal and is not newer.
		for (int i = 0; i < Math.max(serverParts.length, localParts.length); i++) {
			int server = i < serverParts.length ? Integer.parseInt(serverParts[i]) : 0;
			int local = i < localParts.length ? Integer.parseInt(localParts[i]) : 0;
			if (server != local) {
				return server > local;
			}
		}
		return false;
	}

	private void showUpdateDialog(String ver, final String appUrl) {
		new AlertDialog.Builder(context).setTitle("版本更新").setMessage("发现新版本" + ver + "，是否下载？")
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The download address opens in whatever app handles ACTION_VIEW for it,
						// usually the browser.
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl)));
					}
				}).setNegativeButton("取消", null).show();
	}
}

/*
 * Shows an AlertDialog at once with the caller's view as its content; both buttons close it when
 * pressed, and a null title leaves the title out.
 */
package com.lanmeno.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * A confirm dialog around the given view: 确定 runs the listener, 取消 closes it.
 */
public class PromptDialog {

	public static void show(Context context, String title, DialogInterface.OnClickListener okListener, View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(view)
				.setPositiveButton("确定", okListener).setNegativeButton("取消", null);
		if (title != null) {
			builder.setTitle(title);
		}
		builder.show();
	}
}

/*
 * Gives every screen a shared waiting spinner that Controller drives. onCreate and onResume hand
 * waitingHandler to Controller, so the screen in front receives STARTWAITIG and STOPWAITING
 * messages. Constant.ISSHOWWAITING mirrors whether the spinner is up. Cancelling the spinner also
 * cancels Controller's current command. Subclasses read keyBack and isPouse to drop answers that
 * arrive after the user has left or paused the screen.
 */
package com.lanmeno.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lanmeno.controller.Constant;
import com.lanmeno.controller.Controller;
import com.lanmeno.utils.ActivityStackManage;

/**
 * Base of the app's screens: registers with ActivityStackManage, receives Controller's spinner
 * messages while it is in front, and records whether it was left (keyBack) or paused (isPouse),
 * so that late answers can be dropped.
 */
public class BaseActivity extends Activity {
	/**
	 * Set once back is pressed and never reset in this class, so it stays true until the activity
	 * is gone.
	 */
	protected boolean keyBack = false;
	protected boolean isPouse = false;
	private ProgressDialog waitingDialog;

	/**
	 * Created on the main thread with the activity, so the dialog work in handleMessage runs on
	 * the UI thread.
	 */
	Handler waitingHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == Constant.STARTWAITIG) {
				// This guard stops repeated start messages from stacking a second dialog over one
				// that is already showing.
				if (waitingDialog == null || !waitingDialog.isShowing()) {
					// Text precedence is a String in obj first, then a string resource id in arg1,
					// then the default loading text; with obj null and arg1 nonzero,
					// getString(arg1) is shown.
					String text = msg.obj != null ? (String) msg.obj
							: msg.arg1 != 0 ? getString(msg.arg1) : "正在加载，请稍候...";
					// The dialog is indeterminate and cancelable, so the back key closes it and
					// runs onCancel below.
					waitingDialog = ProgressDialog.show(BaseActivity.this, null, text, true, true,
							new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									Controller.getInstance().cancelCmd();
									Constant.ISSHOWWAITING = false;
								}
							});
					Constant.ISSHOWWAITING = true;
				}
			} else if (msg.what == Constant.STOPWAITING) {
				if (waitingDialog != null && waitingDialog.isShowing()) {
					waitingDialog.dismiss();
				}
				// The flag is cleared even when no dialog was showing, so a stray stop message
				// still leaves it false.
				Constant.ISSHOWWAITING = false;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStackManage.getInstance().push(this);
		Controller.getInstance().set_activityHandler(waitingHandler, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		isPouse = false;
		// Registering again on resume takes Controller's handler back from whichever screen
		// registered last, so the spinner appears on the screen the user is looking at.
		Controller.getInstance().set_activityHandler(waitingHandler, this);
	}

	@Override
	protected void onPause() {
		isPouse = true;
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		keyBack = true;
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before destruction so its window does not outlive the activity.
		if (waitingDialog != null && waitingDialog.isShowing()) {
			waitingDialog.dismiss();
		}
		ActivityStackManage.getInstance().remove(this);
		super.onDestroy();
	}
}

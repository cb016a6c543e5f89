/*
 * Closes the activity it was built with when the view it listens to is clicked, so one listener
 * serves one screen.
 */
package com.lanmeno.widget.onclickListener;

import android.app.Activity;
import android.view.View;

/**
 * The title bar's back button: closes the screen.
 */
public class ScreenBackOnClickListener implements View.OnClickListener {
	private Activity activity;

	public ScreenBackOnClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

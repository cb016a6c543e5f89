/*
 * Shows a toast either with the system look or, in the second form, with a TextView of its own
 * carrying the given background.
 */
package com.lanmeno.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The app's toast: the text, on a background of its own when one is given.
 */
public class CustomerToast {

	public static void makeText(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}

	public static void makeText(Context context, String text, int duration, int xOffset, int yOffset, int backgroundId) {
		Toast toast = Toast.makeText(context, text, duration);
		TextView view = new TextView(context);
		view.setText(text);
		view.setBackgroundResource(backgroundId);
		// Padding is in pixels, so it looks smaller on denser screens.
		view.setPadding(20, 20, 20, 20);
		toast.setView(view);
		// The toast is centred and then moved by xOffset and yOffset.
		toast.setGravity(Gravity.CENTER, xOffset, yOffset);
		toast.show();
	}
}

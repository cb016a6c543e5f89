/*
 * Runs the app's first screens end to end against a local CarServer and prints each screen's
 * visible text and controls to standard output; it is a walkthrough and asserts nothing. start
 * builds LogoActivity and lets time pass. It then follows whichever activity was started, passes
 * through the help pager if that appears, and prints the screen it ends on. next turns a started
 * Intent into a built activity, and show and print walk the view tree.
 */
package com.lanmeno;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lanmeno.activity.CHelpActivity;
import com.lanmeno.activity.LogoActivity;
import com.lanmeno.controller.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stub.CarServer;

/**
 * Starts the app: the stand-in service, then LogoActivity under Robolectric, on through the help
 * guide of a first run to the login screen, and prints what each screen shows. Kept out of the
 * normal test run by its name; README: mvn test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() throws Exception {
		CarServer server = new CarServer(0);
		Constant.SERVER_URL = server.url();
		System.out.println("stand-in service at " + server.url());
		Activity screen = Robolectric.buildActivity(LogoActivity.class).setup().get();
		show(screen);
		// Advances the main looper's clock by two seconds, so messages posted with a delay up to
		// then run and can start the next screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		screen = next(screen);
		if (screen instanceof CHelpActivity) {
			ViewPager pager = (ViewPager) screen.findViewById(R.id.vPager);
			// Jumps straight to the last help page, because its button is the one that leads on.
			pager.setCurrentItem(pager.getAdapter().getCount() - 1);
			shadowOf(Looper.getMainLooper()).idle();
			show(screen);
			screen.findViewById(R.id.buttom_btn_id).performClick();
			screen = next(screen);
		}
		show(screen);
		server.stop();
	}

	/**
	 * Builds the activity that the given screen last started, passing the same Intent so its
	 * extras arrive. The screen must have started one.
	 */
	private static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void show(Activity screen) {
		System.out.println("== " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView());
	}

	private static void print(View view) {
		// Returning here for INVISIBLE or GONE views also skips everything inside them.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// CheckBox is tested first because it is itself a clickable TextView, and EditText
			// comes next. Any other clickable TextView counts as a button.
			String kind = view instanceof CheckBox ? (((CheckBox) view).isChecked() ? "[x] " : "[ ] ")
					: view instanceof EditText ? "[input] " : view.isClickable() ? "[button] " : "";
			// An empty field with a hint prints the hint in parentheses, so an empty input shows
			// as "[input] (hint)". A view with no kind and no text prints nothing.
			String shown = text.getText().length() > 0 || text.getHint() == null ? text.getText().toString() : "(" + text.getHint() + ")";
			if (kind.length() > 0 || shown.length() > 0) {
				System.out.println("  " + kind + shown);
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		} else if (view.isClickable()) {
			// Clickable views that are neither text nor groups, such as image buttons, are listed
			// by their content description.
			System.out.println("  [button] " + view.getContentDescription());
		}
	}
}

/*
 * Tests the splash screen's routing. After two seconds of main-looper time it finishes and starts
 * the help screen when no version or an older one is stored. Otherwise it starts login. The first
 * run stores "1.0", so a second launch in the same test goes to login. Without an active network
 * it shows a settings dialog instead, whose negative button closes the splash.
 */
package com.lanmeno.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.lanmeno.AppTestBase;
import com.lanmeno.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LogoActivityTest extends AppTestBase {

	/**
	 * Advances the main looper by two seconds so the splash's delayed step runs, then checks that
	 * it finished and returns the intent it started.
	 */
	private Intent startAfterTwoSeconds() {
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(logo.isFinishing());
		return shadowOf(logo).getNextStartedActivity();
	}

	@Test
	public void firstRunShowsHelpThenLoginOnceTheVersionIsStored() {
		assertEquals(CHelpActivity.class.getName(), startAfterTwoSeconds().getComponent().getClassName());
		assertEquals("1.0", SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).readVersion());

		// Second launch in the same test: the version written by the first launch now routes to
		// login.
		assertEquals(LoginActivity.class.getName(), startAfterTwoSeconds().getComponent().getClassName());
	}

	@Test
	public void newVersionShowsHelpAgain() {
		// Storing "0.9" before launch makes the stored version differ from the app's, which again
		// selects the help screen.
		SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).writeVersion("0.9");
		assertEquals(CHelpActivity.class.getName(), startAfterTwoSeconds().getComponent().getClassName());
	}

	@Test
	public void withoutNetworkTheDialogOffersSettingsAndCancelCloses() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is what makes the splash show the settings dialog.
		shadowOf(cm).setActiveNetworkInfo(null);
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("网络设置", shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(logo.isFinishing());
	}
}

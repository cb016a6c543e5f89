/*
 * Checks the lock dialog's verification-code flow when message validation is on in preferences.
 * Confirming requires a code fetched from the service first and rejects an empty or wrong code.
 * The issued code finishes the window with result 501 and a save_track extra, and clears the
 * static Constant.VALCODE. The second test checks that each fetched code keeps its own timeout, so
 * the first code's timer cannot expire the second.
 */
package com.lanmeno.activity.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.lanmeno.AppTestBase;
import com.lanmeno.R;
import com.lanmeno.controller.Constant;
import com.lanmeno.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LockPopupWindowTest extends AppTestBase {

	/**
	 * Enters a code, confirms, and expects the given toast with the window still open.
	 */
	private void ok(LockPopupWindow window, String code, String toast) {
		((EditText) window.findViewById(R.id.dialog_main_val_phone)).setText(code);
		window.findViewById(R.id.btn_lock_dialog_ok_id).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		assertFalse(window.isFinishing());
	}

	private LockPopupWindow openWithValidationOn() throws Exception {
		login();
		// The flag is written before the window is built, so the window starts with validation on.
		SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication())
				.writeData(SharedPreferencesUtil.MESSAGE_VALIDATE_STATE, true);
		return Robolectric.buildActivity(LockPopupWindow.class).setup().get();
	}

	@Test
	public void withValidationOnOkNeedsTheCodeTheServiceIssued() throws Exception {
		LockPopupWindow window = openWithValidationOn();
		ok(window, "123456", "请先输获取验证码！");

		window.findViewById(R.id.dialog_main_getval_btn_id).performClick();
		// The fetch is asynchronous; Constant.VALCODE stays null until the service's code arrives.
		waitFor(() -> Constant.VALCODE != null);
		String issued = server.account(PLATE).safeCode;
		assertEquals(issued, Constant.VALCODE);
		assertEquals(window.getString(R.string.string_message_timeout_tip), ShadowToast.getTextOfLatestToast());
		ok(window, "", "请先输入验证码");
		// Picks a six-digit code that always differs from the issued one.
		ok(window, issued.equals("000000") ? "111111" : "000000", "验证码输入错误！");

		((EditText) window.findViewById(R.id.dialog_main_val_phone)).setText(issued);
		window.findViewById(R.id.btn_lock_dialog_ok_id).performClick();
		assertTrue(window.isFinishing());
		assertEquals(501, shadowOf(window).getResultCode());
		assertTrue(shadowOf(window).getResultIntent().getBooleanExtra("save_track", false));
		assertNull(Constant.VALCODE);
	}

	@Test
	public void aNewerCodeOutlivesTheTimerOfTheCodeBefore() throws Exception {
		LockPopupWindow window = openWithValidationOn();
		window.findViewById(R.id.dialog_main_getval_btn_id).performClick();
		waitFor(() -> Constant.VALCODE != null);
		String first = Constant.VALCODE;
		// Two minutes of looper time pass on the first code before the second is requested.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
		window.findViewById(R.id.dialog_main_getval_btn_id).performClick();
		// Compared by reference: the new String from the second fetch ends the wait.
		waitFor(() -> Constant.VALCODE != first);
		// the first code's three minutes are over, the second's are not
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
		((EditText) window.findViewById(R.id.dialog_main_val_phone)).setText(server.account(PLATE).safeCode);
		window.findViewById(R.id.btn_lock_dialog_ok_id).performClick();
		assertTrue(window.isFinishing());
	}
}

package com.lanmeno.activity.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

@RunWith(RobolectricTestRunner.class)
public class LockPopupWindowTest extends AppTestBase {

	private void ok(LockPopupWindow window, String code, String toast) {
		((EditText) window.findViewById(R.id.dialog_main_val_phone)).setText(code);
		window.findViewById(R.id.btn_lock_dialog_ok_id).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		assertFalse(window.isFinishing());
	}

	@Test
	public void withValidationOnOkNeedsTheCodeTheServiceIssued() throws Exception {
		login();
		SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication())
				.writeData(SharedPreferencesUtil.MESSAGE_VALIDATE_STATE, true);
		LockPopupWindow window = Robolectric.buildActivity(LockPopupWindow.class).setup().get();
		ok(window, "123456", "请先输获取验证码！");

		window.findViewById(R.id.dialog_main_getval_btn_id).performClick();
		waitFor(() -> Constant.VALCODE != null);
		String issued = server.account(PLATE).safeCode;
		assertEquals(issued, Constant.VALCODE);
		assertEquals(window.getString(R.string.string_message_timeout_tip), ShadowToast.getTextOfLatestToast());
		ok(window, "", "请先输入验证码");
		ok(window, issued.equals("000000") ? "111111" : "000000", "验证码输入错误！");

		((EditText) window.findViewById(R.id.dialog_main_val_phone)).setText(issued);
		window.findViewById(R.id.btn_lock_dialog_ok_id).performClick();
		assertTrue(window.isFinishing());
		assertEquals(501, shadowOf(window).getResultCode());
		assertTrue(shadowOf(window).getResultIntent().getBooleanExtra("save_track", false));
		assertNull(Constant.VALCODE);
	}
}

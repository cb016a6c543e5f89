/*
 * Tests registration on the registration screen, which the test reaches from the login screen,
 * against the stub server. A code is requested for a phone number, and the code that the stub
 * records for that number is read back. The happy path registers with that code, finishes the
 * screen, opens the VIP info screen marked as coming from registration, and stores the new login
 * in Constant. A wrong code is refused by the service. Empty fields and mismatched passwords are
 * caught locally, each with its own toast, before any account exists.
 */
package com.lanmeno.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lanmeno.AppTestBase;
import com.lanmeno.R;
import com.lanmeno.controller.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CRegisterActivityTest extends AppTestBase {
	/**
	 * The stub server has no account for this plate before the tests, which is what the assertNull
	 * checks rely on.
	 */
	private static final String NEW_PLATE = "粤B67890";
	private static final String PHONE = "13912345678";

	/**
	 * Reaches the registration screen through the login screen's register item, as a user would.
	 */
	private CRegisterActivity openFromLogin() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.vip_register_item_id).performClick();
		Intent intent = shadowOf(login).getNextStartedActivity();
		return Robolectric.buildActivity(CRegisterActivity.class, intent).setup().get();
	}

	/**
	 * Sets all five fields each time, so a call fully replaces the previous input.
	 */
	private void fill(CRegisterActivity register, String plate, String phone, String code, String pwd, String again) {
		((EditText) register.findViewById(R.id.register_username_id)).setText(plate);
		((EditText) register.findViewById(R.id.register_set_phone_id)).setText(phone);
		((EditText) register.findViewById(R.id.register_setVal_id)).setText(code);
		((EditText) register.findViewById(R.id.register_setPassword_id)).setText(pwd);
		((EditText) register.findViewById(R.id.register_setpassword_again_id)).setText(again);
	}

	/**
	 * Sets the phone number, asks for a code and waits for the sent toast. The code field must
	 * still be empty, and the code is read from the stub's record for PHONE.
	 */
	private String requestCode(CRegisterActivity register) {
		((EditText) register.findViewById(R.id.register_set_phone_id)).setText(PHONE);
		register.findViewById(R.id.register_getval_id).performClick();
		waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", ((EditText) register.findViewById(R.id.register_setVal_id)).getText().toString());
		return server.phoneCodes.get(PHONE);
	}

	@Test
	public void registerWithTheIssuedCodeLogsInAndOpensVipInfo() {
		CRegisterActivity register = openFromLogin();
		String code = requestCode(register);
		fill(register, NEW_PLATE, PHONE, code, "abc123", "abc123");
		register.findViewById(R.id.register_submit_id).performClick();
		// A successful submit finishes the screen.
		waitFor(() -> register.isFinishing());

		Intent next = shadowOf(register).getNextStartedActivity();
		assertEquals(CVipInfoActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("from_register", false));
		assertEquals("abc123", server.account(NEW_PLATE).pwd);
		// After registration, the request bean holds the new plate and password, and the response
		// bean holds the server's user id for that account.
		assertEquals(NEW_PLATE, Constant.loginRequestBean.getVehNum());
		assertEquals("abc123", Constant.loginRequestBean.getPwd());
		assertEquals(server.account(NEW_PLATE).userId, Constant.loginResponseBean.getUserId());
	}

	@Test
	public void serviceRefusesAWrongCode() {
		CRegisterActivity register = openFromLogin();
		String code = requestCode(register);
		// Chooses a six-digit code that is sure to differ from the issued one.
		String wrong = code.equals("000000") ? "111111" : "000000";
		fill(register, NEW_PLATE, PHONE, wrong, "abc123", "abc123");
		register.findViewById(R.id.register_submit_id).performClick();
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// The refusal creates no account and leaves the screen open.
		assertNull(server.account(NEW_PLATE));
		assertFalse(register.isFinishing());
	}

	@Test
	public void emptyFieldsAndMismatchedPasswordsAreCaughtLocally() {
		// The activity is built directly because these checks never reach the server.
		CRegisterActivity register = Robolectric.buildActivity(CRegisterActivity.class).setup().get();
		assertEquals("注册", ((TextView) register.findViewById(R.id.layout_top_title_id)).getText().toString());
		// Each case leaves one field wrong, in field order, and ends with the toast it expects.
		// The last case differs only in the repeated password.
		String[][] cases = { { "", PHONE, "123456", "abc", "abc", "车牌号不能为空" },
				{ NEW_PLATE, "", "123456", "abc", "abc", "手机号不能为空" },
				{ NEW_PLATE, PHONE, "", "abc", "abc", "验证码不能为空" },
				{ NEW_PLATE, PHONE, "123456", "", "", "密码不能为空" },
				{ NEW_PLATE, PHONE, "123456", "abc", "abd", "两次输入的密码不一致" } };
		for (String[] c : cases) {
			fill(register, c[0], c[1], c[2], c[3], c[4]);
			register.findViewById(R.id.register_submit_id).performClick();
			assertEquals(c[5], ShadowToast.getTextOfLatestToast());
		}
		// None of the cases registered the plate.
		assertNull(server.account(NEW_PLATE));
	}
}

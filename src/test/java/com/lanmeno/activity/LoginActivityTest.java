/*
 * Drives the login screen through its branches against the fake service. A successful login opens
 * the main screen and stores credentials according to the remember box and the account's guard
 * flag. Other tests cover a refused login, a request to an unserved address, empty-field checks,
 * password recovery through its popup, the privacy page, the exit confirmation and the
 * switch-account mode. Each scenario starts from a freshly built activity. One test points the
 * static Constant.SERVER_URL elsewhere and sets it back before continuing.
 */
package com.lanmeno.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lanmeno.AppTestBase;
import com.lanmeno.R;
import com.lanmeno.activity.dialog.FindPasswordPopupWindow;
import com.lanmeno.controller.Constant;
import com.lanmeno.controller.Controller;
import com.lanmeno.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestBase {

	/**
	 * Builds a fully set-up login activity and fills the plate and password fields; callers click
	 * the buttons themselves.
	 */
	private LoginActivity open(String plate, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.userName_id)).setText(plate);
		((EditText) login.findViewById(R.id.password_id)).setText(password);
		return login;
	}

	/**
	 * Logs in with the test account after setting the remember box, then waits for the activity to
	 * finish so the intent it started can be returned.
	 */
	private Intent loginWith(boolean remember) {
		LoginActivity login = open(PLATE, PASSWORD);
		((CheckBox) login.findViewById(R.id.getAccount_id)).setChecked(remember);
		login.findViewById(R.id.login_id).performClick();
		waitFor(() -> login.isFinishing());
		return shadowOf(login).getNextStartedActivity();
	}

	@Test
	public void loginOpensMainAndStoresAccountPerRememberBoxAndGuard() {
		server.account(PLATE).guard = "1";
		// With guard "1" and remember checked, the plate, password and safe flag are all stored,
		// and the user id is kept both in the static response and in preferences.
		Intent next = loginWith(true);
		assertEquals(CMainActivity.class.getName(), next.getComponent().getClassName());
		SharedPreferencesUtil util = new SharedPreferencesUtil(RuntimeEnvironment.getApplication());
		assertEquals(PLATE, util.readUserID());
		assertEquals(PASSWORD, util.readPassword());
		assertTrue(util.getIsSafe());
		assertEquals(server.account(PLATE).userId, Constant.loginResponseBean.getUserId());
		assertEquals(server.account(PLATE).userId, util.readData("login_response_userId"));

		server.account(PLATE).guard = "0";
		// A second login with the box unchecked stores an empty password, and guard "0" turns the
		// safe flag off.
		loginWith(false);
		assertEquals("", util.readPassword());
		assertFalse(util.getIsSafe());
	}

	@Test
	public void refusedLoginShowsTheServiceErrorAndEmptyFieldsAreCaughtFirst() {
		LoginActivity login = open(PLATE, "wrong");
		TextView error = (TextView) login.findViewById(R.id.login_error_desc_id);
		assertEquals(View.INVISIBLE, error.getVisibility());
		login.findViewById(R.id.login_id).performClick();
		// The error label is invisible until the service refuses; the activity stays open
		// afterwards.
		waitFor(() -> error.getVisibility() == View.VISIBLE);
		assertEquals("密码错误", error.getText().toString());
		assertFalse(login.isFinishing());

		// an address the service does not serve (404 under ad/) still answers the login
		Constant.SERVER_URL = server.url() + "ad/";
		login.findViewById(R.id.login_id).performClick();
		waitFor(() -> login.getString(R.string.getDataError).equals(ShadowToast.getTextOfLatestToast()));
		// Restored at once because Constant is static and shared by the following steps and other
		// tests.
		Constant.SERVER_URL = server.url();

		((EditText) login.findViewById(R.id.userName_id)).setText("");
		// Empty fields are rejected before any request, so the toast is asserted without waiting.
		login.findViewById(R.id.login_id).performClick();
		assertEquals("车牌号不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.userName_id)).setText(PLATE);
		((EditText) login.findViewById(R.id.password_id)).setText("");
		login.findViewById(R.id.login_id).performClick();
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Clicks the find-password link, builds the popup from the started intent and confirms. It
	 * then hands the popup's result code back to the login activity and waits for the toast
	 * carrying the service's answer.
	 */
	private void findPassword(LoginActivity login, String expected) {
		login.findViewById(R.id.find_password_id).performClick();
		Intent asked = shadowOf(login).getNextStartedActivityForResult().intent;
		FindPasswordPopupWindow popup = Robolectric.buildActivity(FindPasswordPopupWindow.class, asked).setup().get();
		popup.findViewById(R.id.btn_findpassword_ok_id).performClick();
		assertTrue(popup.isFinishing());
		shadowOf(login).receiveResult(asked, shadowOf(popup).getResultCode(), null);
		waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void findPasswordAnswersWithTheServiceText() {
		findPassword(open(PLATE, ""), "密码已发送至手机138****8000");
		// A plate the service does not know gets a different message from the same flow.
		findPassword(open("粤B00000", ""), "该车牌号未注册");
	}

	@Test
	public void privacyNoticeLoadsTheBundledPage() throws Exception {
		LoginActivity login = open("", "");
		login.findViewById(R.id.private_item_id).performClick();
		Intent intent = shadowOf(login).getNextStartedActivity();
		TNoticeActivity notice = Robolectric.buildActivity(TNoticeActivity.class, intent).setup().get();
		assertEquals("隐私声明", ((TextView) notice.findViewById(R.id.layout_top_title_id)).getText().toString());
		WebView web = (WebView) notice.findViewById(R.id.webview);
		assertEquals("file:///android_asset/ai.html", shadowOf(web).getLastLoadedUrl());
		// The loaded page must exist among the app's assets and be non-empty.
		assertTrue(notice.getAssets().open("ai.html").available() > 0);
	}

	@Test
	public void backAsksAndConfirmClosesAllAndStopsTheWorkers() {
		// Kept so it can be compared after confirming: the exit path leaves a different Controller
		// instance behind.
		Controller before = Controller.getInstance();
		LoginActivity login = open("", "");
		login.onBackPressed();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		View content = shadowOf(dialog).getView();
		assertEquals("确定要退出吗？", ((TextView) ((ViewGroup) content).getChildAt(0)).getText().toString());
		assertFalse(login.isFinishing());

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The looper is idled so any work queued by the confirm button has run before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(login.isFinishing());
		assertNotSame(before, Controller.getInstance());
	}

	@Test
	public void switchAccountShowsItsTitleAndBackReturns() {
		// With the exchange extra the screen shows its toolbar and title. Back then finishes
		// directly, without the confirmation dialog.
		Intent intent = new Intent().putExtra("exchange", true);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		assertEquals(View.VISIBLE, login.findViewById(R.id.info_tool_id).getVisibility());
		assertEquals("切换账号", ((TextView) login.findViewById(R.id.layout_top_title_id)).getText().toString());
		login.onBackPressed();
		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(login.isFinishing());
	}
}

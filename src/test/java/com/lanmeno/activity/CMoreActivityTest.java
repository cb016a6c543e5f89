/*
 * Drives the settings list (CMoreActivity) row by row against a local CarServer. Covered here are
 * the VIP-only SMS validation switch, the VIP upgrade, the plug-in toggles, the update check,
 * member info, the password change, SOS contacts, and the score, about and switch-account rows.
 * Every test starts from a non-VIP account that is logged in and has the list open. Started
 * screens are built from their Intents with open, and popup answers are fed back through
 * receiveResult.
 */
package com.lanmeno.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmeno.AppTestBase;
import com.lanmeno.R;
import com.lanmeno.activity.dialog.DatePickerPopupWindow;
import com.lanmeno.activity.dialog.MessageSwitchPopupWindow;
import com.lanmeno.controller.Constant;
import com.lanmeno.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stub.CarServer;

@RunWith(RobolectricTestRunner.class)
public class CMoreActivityTest extends AppTestBase {

	private ActivityController<CMoreActivity> moreCtl;
	private CMoreActivity more;

	@Before
	public void openMore() throws Exception {
		// Set on the server before login, so the login response also says non-VIP.
		server.account(PLATE).isVip = "0";
		login();
		// The controller is kept so tests can pause the activity later.
		moreCtl = Robolectric.buildActivity(CMoreActivity.class).setup();
		more = moreCtl.get();
	}

	private TextView row(int row) {
		LinearLayout lin = more.findViewById(R.id.lin_more_content_id);
		return lin.getChildAt(row).findViewById(R.id.more_item_text_id);
	}

	/**
	 * Rows by position: 0 SMS validation, 1 VIP upgrade, 2 to 4 the SOS, insurance and LBS
	 * plug-ins, 5 update check, 6 member info, 7 score, 8 password, 9 SOS contacts, 10 about, 11
	 * switch account.
	 */
	private void tap(int row) {
		LinearLayout lin = more.findViewById(R.id.lin_more_content_id);
		lin.getChildAt(row).findViewById(R.id.lin_id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Fails unless the next started screen is of the expected type, then builds it with that
	 * Intent.
	 */
	private <T extends Activity> T open(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void smsValidationIsForVipOnlyAndSwitchesThroughThePopup() {
		// This row checks Constant.IS_VIP, not the login response.
		Constant.IS_VIP = false;
		tap(0);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("服务未启用"));
		assertNull(shadowOf(more).getNextStartedActivity());

		Constant.IS_VIP = true;
		assertEquals("短信验证关", row(0).getText().toString());
		tap(0);
		Intent request = shadowOf(more).getNextStartedActivityForResult().intent;
		MessageSwitchPopupWindow popup = Robolectric.buildActivity(MessageSwitchPopupWindow.class, request).setup().get();
		assertEquals("短信验证已关闭，确定开启吗？", ((TextView) popup.findViewById(R.id.message_validate_text_id)).getText().toString());
		click(popup, R.id.btn_findpassword_ok_id);
		assertTrue(popup.isFinishing());
		// 512 is the code the popup returns on OK. Each 512 result toggles the stored state, so
		// the second one below turns it off again.
		assertEquals(512, shadowOf(popup).getResultCode());
		shadowOf(more).receiveResult(request, 512, null);
		assertEquals("短信验证开启成功", ShadowToast.getTextOfLatestToast());
		assertTrue(SharedPreferencesUtil.getInstance(more).getMessageValidateState());
		assertEquals("短信验证开", row(0).getText().toString());
		shadowOf(more).receiveResult(request, 512, null);
		assertEquals("短信验证关闭成功", ShadowToast.getTextOfLatestToast());
		assertFalse(SharedPreferencesUtil.getInstance(more).getMessageValidateState());

		MessageSwitchPopupWindow cancelled = Robolectric.buildActivity(MessageSwitchPopupWindow.class, request).setup().get();
		click(cancelled, R.id.btn_cancel_id);
		assertTrue(cancelled.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
	}

	@Test
	public void vipUpgradeBindsAFreeDeviceOnly() {
		// As the car-check button leaves it for this non-VIP account.
		Constant.IS_VIP = false;
		// The row opens the upgrade screen even though the account is not VIP.
		tap(1);
		CUpgradeVipAccountActivity upgrade = open(more, CUpgradeVipAccountActivity.class);
		click(upgrade, R.id.upgrade_submit_id);
		// Fields are checked in order, the user name before the device number.
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		type(upgrade, R.id.upgrade_username_id, PLATE);
		click(upgrade, R.id.upgrade_submit_id);
		assertEquals("请输入设备号", ShadowToast.getTextOfLatestToast());

		type(upgrade, R.id.upgrade_deviceid_id, "CT0001");
		click(upgrade, R.id.upgrade_submit_id);
		waitForToast("该设备已绑定其他车辆");
		type(upgrade, R.id.upgrade_deviceid_id, "CT9999");
		click(upgrade, R.id.upgrade_submit_id);
		waitForToast("设备号不存在");
		// Neither refused device changes the VIP flag in the login response.
		assertEquals("0", Constant.loginResponseBean.getIsVip());

		type(upgrade, R.id.upgrade_deviceid_id, "CT0002");
		click(upgrade, R.id.upgrade_submit_id);
		waitForToast("升级成功，您已是VIP会员");
		assertEquals("1", server.account(PLATE).isVip);
		assertEquals(PLATE, server.devices.get("CT0002"));
		assertEquals("1", Constant.loginResponseBean.getIsVip());
		// Row 0 now opens the popup, so the upgrade also set the IS_VIP flag cleared above.
		tap(0);
		assertEquals(MessageSwitchPopupWindow.class.getName(),
				shadowOf(more).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void plugInsToggleAndAChangeRebuildsTheMainGrid() {
		SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(more);
		CMainActivity.reInitViewPager = false;
		tap(2);
		assertEquals("救援插件安装成功", ShadowToast.getTextOfLatestToast());
		assertTrue(prefs.readBooleanData(SharedPreferencesUtil.PLUG_IN_SOS));
		assertEquals("卸载救援插件", row(2).getText().toString());
		tap(3);
		assertTrue(prefs.readBooleanData(SharedPreferencesUtil.PLUG_IN_SAFE));
		assertEquals("卸载保险插件", row(3).getText().toString());
		tap(4);
		tap(4);
		assertEquals("LBS插件卸载成功", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs.readBooleanData(SharedPreferencesUtil.PLUG_IN_MAP));
		assertEquals("安装LBS插件", row(4).getText().toString());
		// Pausing the list is what sets the flag that makes the home grid rebuild.
		moreCtl.pause();
		assertTrue(CMainActivity.reInitViewPager);

		// Toggled there and back again: nothing to rebuild.
		CMainActivity.reInitViewPager = false;
		moreCtl = Robolectric.buildActivity(CMoreActivity.class).setup();
		more = moreCtl.get();
		tap(2);
		tap(2);
		moreCtl.pause();
		assertFalse(CMainActivity.reInitViewPager);
	}

	@Test
	public void updateCheckSaysLatestOrOffersTheNewerDownload() {
		tap(5);
		waitForToast("当前已是最新版本");

		// The about screen reports version 1.0, so 1.1 counts as newer.
		server.version = "1.1";
		tap(5);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "版本更新".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(server.appUrl, download.getDataString());
	}

	@Test
	public void memberInfoShowsEditsAndSavesTheMembersData() {
		tap(6);
		CVipInfoActivity vip = open(more, CVipInfoActivity.class);
		TextView carType = vip.findViewById(R.id.vip_car_type_id);
		waitFor(() -> carType.getText().length() > 0);
		Map<String, String> member = server.account(PLATE).member;
		assertEquals("轿车", carType.getText().toString());
		assertEquals("蓝梦L3", ((TextView) vip.findViewById(R.id.vip_car_style_id)).getText().toString());
		assertEquals(member.get("insureTime"), ((TextView) vip.findViewById(R.id.vip_bx_date_id)).getText().toString());
		// The next-maintenance mileage the reminders use.
		assertEquals("15000", ((TextView) vip.findViewById(R.id.vip_next_legeid)).getText().toString());

		click(vip, R.id.vip_bx_date_id);
		Intent request = shadowOf(vip).getNextStartedActivityForResult().intent;
		// The picker opens on the date currently shown.
		assertEquals(member.get("insureTime"), request.getStringExtra("date"));
		DatePickerPopupWindow picker = Robolectric.buildActivity(DatePickerPopupWindow.class, request).setup().get();
		((DatePicker) picker.findViewById(R.id.datePicker_id)).updateDate(2030, 0, 15);
		click(picker, R.id.date_picker_dialog_ok_id);
		assertEquals(503, shadowOf(picker).getResultCode());
		shadowOf(vip).receiveResult(request, 503, shadowOf(picker).getResultIntent());
		assertEquals("2030-1-15", ((TextView) vip.findViewById(R.id.vip_bx_date_id)).getText().toString());

		// The year-check date opens the picker on its own date and shows the answer as 年月日.
		click(vip, R.id.vip_nj_date_id);
		Intent njRequest = shadowOf(vip).getNextStartedActivityForResult().intent;
		// The stored year-check date is in 年月日 form. For the picker, 年 and 月 become dashes and 日
		// is dropped.
		assertEquals(member.get("yearCheck").replaceAll("[年月]", "-").replace("日", ""), njRequest.getStringExtra("date"));
		shadowOf(vip).receiveResult(njRequest, 503, new Intent().putExtra("dialog_date", "2031-3-9"));
		// The answer "2031-3-9" comes back with the month padded to 03 and the day left as 9.
		assertEquals("2031年03月9日", ((TextView) vip.findViewById(R.id.vip_nj_date_id)).getText().toString());

		type(vip, R.id.vip_newPassword_id, "654321");
		click(vip, R.id.vip_save_id);
		// A new password without a matching confirmation is refused before anything is sent.
		assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
		type(vip, R.id.vip_newPassword_id, "");
		type(vip, R.id.vip_info_username_id, "");
		click(vip, R.id.vip_save_id);
		assertEquals("请填写车牌号", ShadowToast.getTextOfLatestToast());

		type(vip, R.id.vip_info_username_id, PLATE);
		type(vip, R.id.vip_car_type_id, "SUV");
		type(vip, R.id.vip_next_legeid, "18000");
		click(vip, R.id.vip_save_id);
		waitForToast("修改成功");
		CWarnActivity reminders = Robolectric.buildActivity(CWarnActivity.class).setup().get();
		TextView mileage = reminders.findViewById(R.id.info_maintainMileage_id);
		waitFor(() -> "18000km".equals(mileage.getText().toString()));
		assertEquals("SUV", member.get("carType"));
		assertEquals("蓝梦L3", member.get("carStyle"));
		assertEquals("2030-1-15", member.get("insureTime"));
		assertEquals("2031年03月9日", member.get("yearCheck"));
		// The new password field was emptied, so saving leaves the password unchanged.
		assertEquals(PASSWORD, server.account(PLATE).pwd);
	}

	@Test
	public void passwordIsCheckedHereThenByTheService() {
		// Row 8 opens the password screen.
		tap(8);
		CModifyPasswordActivity pwd = open(more, CModifyPasswordActivity.class);
		click(pwd, R.id.modify_password_submit_id);
		assertEquals("输入旧密码不能为空", ShadowToast.getTextOfLatestToast());
		type(pwd, R.id.modify_password_old_id, "000000");
		click(pwd, R.id.modify_password_submit_id);
		assertEquals("输入新密码不能为空", ShadowToast.getTextOfLatestToast());
		type(pwd, R.id.modify_password_new_id, "654321");
		click(pwd, R.id.modify_password_submit_id);
		assertEquals("输入确认密码不能为空", ShadowToast.getTextOfLatestToast());
		type(pwd, R.id.modify_password_old_again_id, "654320");
		click(pwd, R.id.modify_password_submit_id);
		assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());

		type(pwd, R.id.modify_password_old_again_id, "654321");
		click(pwd, R.id.modify_password_submit_id);
		// Local checks run in order (old, new, confirmation, match), and only then does the
		// service judge the old password.
		waitForToast("原密码错误");
		assertEquals(PASSWORD, server.account(PLATE).pwd);
		type(pwd, R.id.modify_password_old_id, PASSWORD);
		click(pwd, R.id.modify_password_submit_id);
		waitForToast("密码修改成功");
		assertEquals("654321", server.account(PLATE).pwd);
	}

	@Test
	public void sosContactsNeedTheFirstAndAreShownNextTime() {
		tap(9);
		TConfigSetActivity config = open(more, TConfigSetActivity.class);
		click(config, R.id.set_ok_id);
		assertEquals("请输入紧急联系人", ShadowToast.getTextOfLatestToast());

		// The second contact is optional, but the first is required.
		type(config, R.id.t_phone1_id, "13900000001");
		type(config, R.id.t_phone2_id, "13900000002");
		((CheckBox) config.findViewById(R.id.t_upload_car_location_id)).setChecked(true);
		click(config, R.id.set_ok_id);
		waitForToast("设置成功");
		CarServer.Account account = server.account(PLATE);
		assertEquals("13900000001", account.member.get("linker1"));
		// The car-location box maps to upVehLoc "1"; the phone box was left unchecked, so
		// upMobileLoc is "0".
		assertEquals("1", account.member.get("upVehLoc"));
		assertEquals("0", account.member.get("upMobileLoc"));

		// A fresh screen reloads the saved contacts and checkboxes.
		TConfigSetActivity again = Robolectric.buildActivity(TConfigSetActivity.class).setup().get();
		assertEquals("13900000002", ((TextView) again.findViewById(R.id.t_phone2_id)).getText().toString());
		assertTrue(((CheckBox) again.findViewById(R.id.t_upload_car_location_id)).isChecked());
		assertFalse(((CheckBox) again.findViewById(R.id.t_upload_phone_location_id)).isChecked());
	}

	@Test
	public void scoreAboutAndSwitchAccountRows() {
		tap(7);
		Intent market = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.lanmeno", market.getDataString());

		tap(10);
		CAboutActivity about = open(more, CAboutActivity.class);
		assertEquals("关于", ((TextView) about.findViewById(R.id.layout_top_title_id)).getText().toString());
		assertEquals("当前版本：1.0", ((TextView) about.findViewById(R.id.about_use_introduce_id)).getText().toString());

		tap(11);
		Intent login = shadowOf(more).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The login screen is opened with exchange set to true.
		assertTrue(login.getBooleanExtra("exchange", false));
	}
}

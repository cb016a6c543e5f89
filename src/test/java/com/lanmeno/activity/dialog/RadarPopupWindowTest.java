/*
 * Checks the radar popup opened from the main screen. For a non-VIP account the car-check button
 * still starts the radar, but a toast appears first, and the radar itself neither starts anything
 * nor toasts. With the VIP flag forced on and the static login response cleared, the service
 * refuses, its text is shown and the radar stays open.
 */
package com.lanmeno.activity.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lanmeno.AppTestBase;
import com.lanmeno.R;
import com.lanmeno.activity.CMainActivity;
import com.lanmeno.controller.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RadarPopupWindowTest extends AppTestBase {

	@Test
	public void nonVipAsksForNothingAndARefusalShowsTheServiceText() throws Exception {
		server.account(PLATE).isVip = "0";
		login();
		CMainActivity main = Robolectric.buildActivity(CMainActivity.class).setup().get();
		main.findViewById(R.id.main_car_check_id).performClick();
		Intent check = shadowOf(main).getNextStartedActivity();
		assertEquals(RadarPopupWindow.class.getName(), check.getComponent().getClassName());
		assertFalse(Constant.IS_VIP);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("车况数据无法读取"));
		// Clears the toast record so the later null check sees only toasts raised by the radar.
		ShadowToast.reset();
		RadarPopupWindow radar = Robolectric.buildActivity(RadarPopupWindow.class, check).setup().get();
		// Gives the radar's background work time to run, then drains the looper so any result it
		// posted would be visible.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(radar).getNextStartedActivity());
		assertNull(ShadowToast.getTextOfLatestToast());
		radar.findViewById(R.id.radar_cancel_id).performClick();
		assertTrue(radar.isFinishing());

		// Logged out, the service refuses: its text shows and the radar stays.
		Constant.IS_VIP = true;
		// With no login response the service answers the radar's request with its refusal text.
		Constant.loginResponseBean = null;
		RadarPopupWindow refused = Robolectric.buildActivity(RadarPopupWindow.class).setup().get();
		waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(refused).getNextStartedActivity());
		assertFalse(refused.isFinishing());
	}
}

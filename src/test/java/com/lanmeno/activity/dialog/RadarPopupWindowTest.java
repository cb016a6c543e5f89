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
import com.lanmeno.activity.CRealinfoActivity;
import com.lanmeno.controller.Constant;
import com.lanmeno.net.response.RealInfoResponseBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RadarPopupWindowTest extends AppTestBase {

	@Test
	public void vipCheckOpensLiveDataWithTheServiceReadings() throws Exception {
		login();
		RadarPopupWindow radar = Robolectric.buildActivity(RadarPopupWindow.class).setup().get();
		waitFor(() -> shadowOf(radar).peekNextStartedActivity() != null);

		Intent intent = shadowOf(radar).getNextStartedActivity();
		assertEquals(CRealinfoActivity.class.getName(), intent.getComponent().getClassName());
		RealInfoResponseBean bean = (RealInfoResponseBean) intent.getSerializableExtra(Constant.REALINFO_TEXT);
		assertEquals("11.6V,12~14.8V,0,1", bean.getBatteryVol());
		assertTrue(radar.isFinishing());
	}

	@Test
	public void nonVipAsksForNothingAndARefusalShowsTheServiceText() throws Exception {
		login();
		Constant.IS_VIP = false;
		RadarPopupWindow radar = Robolectric.buildActivity(RadarPopupWindow.class).setup().get();
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(radar).getNextStartedActivity());
		assertNull(ShadowToast.getTextOfLatestToast());
		radar.findViewById(R.id.radar_cancel_id).performClick();
		assertTrue(radar.isFinishing());

		// Logged out, the service refuses: its text shows and the radar stays.
		Constant.IS_VIP = true;
		Constant.loginResponseBean = null;
		RadarPopupWindow refused = Robolectric.buildActivity(RadarPopupWindow.class).setup().get();
		waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(refused).getNextStartedActivity());
		assertFalse(refused.isFinishing());
	}
}

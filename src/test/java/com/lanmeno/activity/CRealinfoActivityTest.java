/*
 * Tests the live car data screen as it is reached from the main screen's car check, through the
 * radar popup and its automatic start of the data screen. One test checks the live reading rows,
 * with an out-of-range value in red and its range shown. It then checks that only the faulty
 * system row opens the warning popup, and that the popup's result 500 makes the screen place a
 * phone call. The other test checks what the refresh button requests. On the data page it asks for
 * data and health. On the system page it asks for health only. A failed health request leaves the
 * rows in place and shows an error toast.
 */
package com.lanmeno.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmeno.AppTestBase;
import com.lanmeno.R;
import com.lanmeno.activity.dialog.RadarPopupWindow;
import com.lanmeno.activity.dialog.WarnPopupWindow;
import com.lanmeno.controller.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.CarServer;

@RunWith(RobolectricTestRunner.class)
public class CRealinfoActivityTest extends AppTestBase {

	/**
	 * The car check as the user starts it from the main screen, a VIP logged in, up to the
	 * health answer on the system page.
	 */
	private CRealinfoActivity openFromCarCheck() throws Exception {
		login();
		// IS_VIP is reset so the assertion below shows it was set again between this line and the
		// click.
		Constant.IS_VIP = false;
		CMainActivity main = Robolectric.buildActivity(CMainActivity.class).setup().get();
		main.findViewById(R.id.main_car_check_id).performClick();
		Intent check = shadowOf(main).getNextStartedActivity();
		assertEquals(RadarPopupWindow.class.getName(), check.getComponent().getClassName());
		assertTrue(Constant.IS_VIP);
		RadarPopupWindow radar = Robolectric.buildActivity(RadarPopupWindow.class, check).setup().get();
		// The radar popup starts the data screen on its own after a while, so the test polls until
		// a start is queued.
		waitFor(() -> shadowOf(radar).peekNextStartedActivity() != null);
		CRealinfoActivity a = Robolectric.buildActivity(CRealinfoActivity.class, shadowOf(radar).getNextStartedActivity()).setup().get();
		// The key system rows appear only once the health answer has arrived.
		waitFor(() -> list(a, R.id.state_key_item_id).getChildCount() > 0);
		return a;
	}

	/**
	 * Finds a row container on the data screen by id.
	 */
	private static LinearLayout list(CRealinfoActivity a, int id) {
		return (LinearLayout) a.findViewById(id);
	}

	/**
	 * Reads a cell by id from the row at the given index.
	 */
	private static TextView cell(ViewGroup rows, int index, int id) {
		return (TextView) rows.getChildAt(index).findViewById(id);
	}

	/**
	 * Does an exact text comparison on every row's value cell, so it finds a reading wherever its
	 * row is.
	 */
	private static boolean hasValue(LinearLayout rows, String value) {
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (value.equals(cell(rows, i, R.id.realinfo_data_item_value_id).getText().toString())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void liveDataRowsAndAFaultySystemLeadToACallToTheAdviser() throws Exception {
		CRealinfoActivity a = openFromCarCheck();
		LinearLayout keyData = list(a, R.id.data_state_key_item_id);
		// There are 11 key reading rows and 27 other reading rows.
		assertEquals(11, keyData.getChildCount());
		assertEquals(27, list(a, R.id.data_state_item_id).getChildCount());
		assertEquals("速度", cell(keyData, 0, R.id.realinfo_data_item_name_id).getText().toString());
		assertNotEquals(Color.RED, cell(keyData, 0, R.id.realinfo_data_item_value_id).getCurrentTextColor());
		TextView battery = cell(keyData, 3, R.id.realinfo_data_item_value_id);
		assertEquals("11.6V", battery.getText().toString());
		assertEquals("12~14.8V", cell(keyData, 3, R.id.realinfo_data_item_range_id).getText().toString());
		// 11.6V is below the 12~14.8V range, so it is shown in red. The speed in the first row is
		// in range and is not red.
		assertEquals(Color.RED, battery.getCurrentTextColor());

		// Systems: 3 key ones (the third, ABS, faulty) and 3 others; only the faulty row reacts.
		LinearLayout keySystems = list(a, R.id.state_key_item_id);
		assertEquals(3, keySystems.getChildCount());
		assertEquals(3, list(a, R.id.state_item_id).getChildCount());
		((ViewGroup) keySystems.getChildAt(0)).getChildAt(0).performClick();
		// The looper is idled before the check, so any posted start from tapping the healthy row
		// would already be queued.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(a).getNextStartedActivity());
		((ViewGroup) keySystems.getChildAt(2)).getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent warn = shadowOf(a).getNextStartedActivity();
		assertEquals(WarnPopupWindow.class.getName(), warn.getComponent().getClassName());

		WarnPopupWindow popup = Robolectric.buildActivity(WarnPopupWindow.class, warn).setup().get();
		popup.findViewById(R.id.btn_warn_consulte_id).performClick();
		// The consult button finishes the popup with result 500.
		assertEquals(500, shadowOf(popup).getResultCode());
		assertTrue(popup.isFinishing());
		// Delivering result 500 to the data screen makes it start an ACTION_CALL intent with a
		// tel: URI.
		shadowOf(a).receiveResult(warn, 500, null);
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900139000", call.getDataString());
	}

	@Test
	public void refreshAsksForDataAndHealthOnTheDataPageAndHealthOnlyOnTheSystemPage() throws Exception {
		CRealinfoActivity a = openFromCarCheck();
		CarServer.Account car = server.account(PLATE);
		LinearLayout keyData = list(a, R.id.data_state_key_item_id);
		// Taking the car offline and setting the speed to 200 lets one wait see both the refreshed
		// data and the offline toast.
		car.online = "0";
		car.readings.put("speed", 200.0);
		a.findViewById(R.id.realinfo_refresh_id).performClick();
		waitFor(() -> hasValue(keyData, "200km/h") && "车辆不在线".equals(ShadowToast.getTextOfLatestToast()));
		// Each reading once, with its new value.
		assertEquals(11, keyData.getChildCount());
		assertEquals(27, list(a, R.id.data_state_item_id).getChildCount());

		ShadowToast.reset();
		car.readings.put("speed", 120.0);
		// This switches to the system page, where refresh should request health only.
		a.findViewById(R.id.add_system_id).performClick();
		a.findViewById(R.id.realinfo_refresh_id).performClick();
		// Health-only refresh shows one toast. The short sleep and idle give any data answer time
		// to land, and the absence of 120km/h then shows that no data was requested.
		waitFor(() -> ShadowToast.shownToastCount() == 1);
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(hasValue(keyData, "120km/h"));

		// a failed health request keeps the rows and says so
		Constant.SERVER_URL = server.url() + "ad/";
		a.findViewById(R.id.realinfo_refresh_id).performClick();
		waitFor(() -> a.getString(R.string.getDataError).equals(ShadowToast.getTextOfLatestToast()));
		// The three system rows from the earlier health answer are still shown.
		assertEquals(3, list(a, R.id.state_key_item_id).getChildCount());
	}
}

/*
 * Tests the refuel screen against the stub server account for PLATE. The first test checks that
 * the average needs an entered amount and is computed from this month's trip mileage. The second
 * test adds a record through the add screen, whose date comes from a picker result, and checks
 * that the add screen finishes with result 510. It then hands that result back to the list screen
 * and checks that the list reloads with the new row first. Both tests log in first, and the second
 * one chains three activities through their start intents and result codes.
 */
package com.lanmeno.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmeno.AppTestBase;
import com.lanmeno.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class COilActivityTest extends AppTestBase {

	/**
	 * Reads the text of a TextView found by id under any view, such as a list row.
	 */
	private static String text(android.view.View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Looks the id up from the activity's decor view, so it finds the whole window's content.
	 */
	private static String text(android.app.Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	@Test
	public void averageNeedsAnAmountAndComesFromThisMonthsMileage() throws Exception {
		login();
		// Clearing the trips and adding one dated today makes this month's mileage exactly 200 km.
		server.account(PLATE).trips.clear();
		Map<String, String> trip = new HashMap<>();
		trip.put("date", LocalDate.now().toString());
		trip.put("km", "200");
		server.account(PLATE).trips.add(trip);
		COilActivity activity = Robolectric.buildActivity(COilActivity.class).setup().get();

		// With the amount field still empty, the tap only raises a toast and no calculation runs.
		activity.findViewById(R.id.oil_cal_id).performClick();
		assertEquals("本月加油量输入不能为空", ShadowToast.getTextOfLatestToast());

		((EditText) activity.findViewById(R.id.cur_oil_id)).setText("30");
		activity.findViewById(R.id.oil_cal_id).performClick();
		// The screen shows the mileage once its request answers. 30 litres over 200 km gives 30 /
		// 200 × 100 = 15.0 per 100 km.
		waitFor(() -> text(activity, R.id.cur_oil_lige_id).equals("200"));
		// The expected text is built with String.format, so its decimal separator follows the same
		// default locale.
		assertEquals(String.format("%.1f", 15.0), text(activity, R.id.cur_oil_per_id));
	}

	@Test
	public void anAddedRecordReturns510AndTheListReloadsWithIt() throws Exception {
		login();
		COilActivity activity = Robolectric.buildActivity(COilActivity.class).setup().get();
		LinearLayout list = (LinearLayout) activity.findViewById(R.id.ll_use_info_id);
		// The list first loads with the one record the account already holds.
		waitFor(() -> list.getChildCount() == 1);

		activity.findViewById(R.id.oil_add_record_id).performClick();
		ShadowActivity.IntentForResult add = shadowOf(activity).getNextStartedActivityForResult();
		// The add screen is started for a result with request code 10. Its intent is reused below
		// to build the add activity and to deliver the result back.
		assertEquals(10, add.requestCode);
		COilAddActivity addActivity = Robolectric.buildActivity(COilAddActivity.class, add.intent).setup().get();
		addActivity.findViewById(R.id.oil_date_id).performClick();
		Intent picker = shadowOf(addActivity).getNextStartedActivityForResult().intent;
		// Result code 503 with a dialog_date extra is how a picker reply arrives, and it fills the
		// record's date.
		shadowOf(addActivity).receiveResult(picker, 503, new Intent().putExtra("dialog_date", "2024-6-1"));
		((EditText) addActivity.findViewById(R.id.oil_how_id)).setText("20");
		((EditText) addActivity.findViewById(R.id.oil_price_id)).setText("8");
		((EditText) addActivity.findViewById(R.id.oil_memo_id)).setText("高速加油");
		addActivity.findViewById(R.id.oil_btn_add_id).performClick();
		waitFor(addActivity::isFinishing);
		// Result code 510 reports the saved record. The stored refuels go from one to two.
		assertEquals(510, shadowOf(addActivity).getResultCode());
		assertEquals(2, server.account(PLATE).refuels.size());

		// Passing 510 back to the list screen makes it reload.
		shadowOf(activity).receiveResult(add.intent, 510, null);
		waitFor(() -> list.getChildCount() == 2);
		// The new record comes first. "2024-6-1" is shown as "24-6-1", and the total of 160 is 20
		// litres × 8.
		assertEquals("24-6-1", text(list.getChildAt(0), R.id.oil_item_date_id));
		assertEquals("160", text(list.getChildAt(0), R.id.oil_item_total_id));
		assertEquals("高速加油", text(list.getChildAt(0), R.id.oil_item_momo_id));
		// a row hands its tap to the screen
		assertTrue(((LinearLayout) list.getChildAt(0)).getChildAt(0).performClick());
	}
}

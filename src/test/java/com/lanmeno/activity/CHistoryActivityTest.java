/*
 * Exercises the history screen. The screen loads the seeded records from CarServer into two lists
 * by record type. The test then adds a repair record through the add form's two result-returning
 * pickers and checks both the service's store and the list. Popups are built by hand from the
 * Intents the screen started, and their results are handed back with receiveResult, which is the
 * round trip the system would make.
 */
package com.lanmeno.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmeno.AppTestBase;
import com.lanmeno.R;
import com.lanmeno.activity.dialog.HistoryAddPopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CHistoryActivityTest extends AppTestBase {

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void recordsAreListedByTypeAndAnAddedRepairIsStoredAndShown() throws Exception {
		login();
		CHistoryActivity activity = Robolectric.buildActivity(CHistoryActivity.class).setup().get();
		LinearLayout by = (LinearLayout) activity.findViewById(R.id.history_by_content_id);
		LinearLayout wx = (LinearLayout) activity.findViewById(R.id.history_wx_content_id);
		// One record is seeded of each type, and the lists fill only after the worker's answer
		// reaches the main thread.
		waitFor(() -> by.getChildCount() == 1 && wx.getChildCount() == 1);
		assertEquals("更换左前刹车片", text(wx.getChildAt(0), R.id.history_item_content_id));

		activity.findViewById(R.id.add_history_id).performClick();
		activity.findViewById(R.id.rel_add_history_type_id).performClick();
		Intent typeIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
		HistoryAddPopupWindow popup = Robolectric.buildActivity(HistoryAddPopupWindow.class, typeIntent).setup().get();
		popup.findViewById(R.id.btn_history_add_wx_id).performClick();
		// The popup's own result code and Intent are passed back unchanged, so the check depends
		// on what the wx button really returns.
		shadowOf(activity).receiveResult(typeIntent, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
		assertEquals("维修", text(activity.getWindow().getDecorView(), R.id.string_history_add_type_right_id));

		activity.findViewById(R.id.rel_add_history_time_id).performClick();
		Intent dateIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
		// 503 is the code DatePickerPopupWindow sets on OK, as CMoreActivityTest asserts, and the
		// chosen date travels in the dialog_date extra.
		shadowOf(activity).receiveResult(dateIntent, 503, new Intent().putExtra("dialog_date", "2024-3-8"));
		((EditText) activity.findViewById(R.id.history_add_content_id)).setText("更换雨刮");
		activity.findViewById(R.id.history_add_btn_id).performClick();

		waitFor(() -> wx.getChildCount() == 2);
		// The third stored record is the new one, and type "2" is what choosing the repair type
		// sends.
		assertEquals(3, server.account(PLATE).history.size());
		assertEquals("2", server.account(PLATE).history.get(2).get("type"));
		assertEquals("2024-3-8", text(wx.getChildAt(1), R.id.history_item_time_id));
		assertEquals("更换雨刮", text(wx.getChildAt(1), R.id.history_item_content_id));
		// The maintenance list still has one row, which shows the new record went only to its own
		// type.
		assertEquals(1, by.getChildCount());
	}
}

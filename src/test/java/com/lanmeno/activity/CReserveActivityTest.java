/*
 * Tests making a reservation whose type comes from the start intent's "type" extra. Saving is
 * refused until a 4S shop is chosen, and then until a time is set. The shop comes from a dialog
 * list loaded from the stub server. The time comes from the date picker's result. Once both are
 * set, the reservation is saved with its content, the screen finishes with a success toast, and
 * the stub account stores type, shop, time and content exactly as entered.
 */
package com.lanmeno.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmeno.AppTestBase;
import com.lanmeno.R;
import com.lanmeno.activity.dialog.DatePickerPopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CReserveActivityTest extends AppTestBase {

	@Test
	public void reservationNeedsShopAndTimeAndIsStoredByTheService() throws Exception {
		login();
		// The type extra is carried through to the stored reservation.
		Intent start = new Intent().putExtra("type", "维修");
		CReserveActivity activity = Robolectric.buildActivity(CReserveActivity.class, start).setup().get();
		activity.findViewById(R.id.reserve_shop_id).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		LinearLayout shops = (LinearLayout) dialog.findViewById(R.id.container);
		// The shop dialog fills its container asynchronously, with two shops.
		waitFor(() -> shops.getChildCount() == 2);

		// Saving checks the shop before the time, so this toast asks for a shop.
		activity.findViewById(R.id.reserve_save_btn_id).performClick();
		assertEquals("请选择4S店", ShadowToast.getTextOfLatestToast());

		shops.getChildAt(1).findViewById(R.id.lin_id).performClick();
		// Idling lets the dialog dismiss and the chosen shop name appear.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!dialog.isShowing());
		assertEquals("蓝梦福田4S店", ((TextView) activity.findViewById(R.id.reserve_shop_right_text_id)).getText().toString());
		activity.findViewById(R.id.reserve_save_btn_id).performClick();
		assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());

		activity.findViewById(R.id.reserve_time_id).performClick();
		ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(DatePickerPopupWindow.class.getName(), picker.intent.getComponent().getClassName());
		// The picker's reply, result 503 with a dialog_date extra, sets the time.
		shadowOf(activity).receiveResult(picker.intent, 503, new Intent().putExtra("dialog_date", "2030-1-15"));
		((EditText) activity.findViewById(R.id.reserve_content_id)).setText("刹车异响");
		activity.findViewById(R.id.reserve_save_btn_id).performClick();

		waitFor(activity::isFinishing);
		// The reservation is the first one the stub account stored.
		Map<String, String> stored = server.account(PLATE).reservations.get(0);
		assertEquals("维修", stored.get("type"));
		assertEquals("蓝梦福田4S店", stored.get("shop"));
		assertEquals("2030-1-15", stored.get("time"));
		assertEquals("刹车异响", stored.get("content"));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("预约成功"));
	}
}

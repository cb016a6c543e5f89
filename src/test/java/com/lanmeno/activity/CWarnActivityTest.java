/*
 * Tests the reminder screen. After login it loads special warnings, ECU rows, and maintenance,
 * annual check and insurance dates from the stub account. The repair and maintenance buttons start
 * the reserve screen with type "维修" or "保养". Tapping a faulty ECU row starts the warning popup for
 * a result. Expected dates are read from the account's member map, so they match whatever the stub
 * holds.
 */
package com.lanmeno.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmeno.AppTestBase;
import com.lanmeno.R;
import com.lanmeno.activity.dialog.WarnPopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CWarnActivityTest extends AppTestBase {

	/**
	 * Casts the view to TextView and returns its text.
	 */
	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	@Test
	public void remindersShowTheWarningsAndLeadToReserveAndToTheAdviser() throws Exception {
		login();
		CWarnActivity a = Robolectric.buildActivity(CWarnActivity.class).setup().get();
		LinearLayout ecus = (LinearLayout) a.findViewById(R.id.state_item_id);
		// Waiting for the ECU rows is the point after which the screen's other loaded fields are
		// read.
		waitFor(() -> ecus.getChildCount() > 0);
		Map<String, String> member = server.account(PLATE).member;
		LinearLayout special = (LinearLayout) a.findViewById(R.id.warn_special_lin_id);
		// There are three special warnings, and the battery warning comes first.
		assertEquals(3, special.getChildCount());
		assertEquals("蓄电池电压偏低，请检查蓄电池", text(special.getChildAt(0).findViewById(R.id.warn_item_content_id)));
		assertEquals("ABS系统", text(ecus.getChildAt(0).findViewById(R.id.state_item_text_id)));
		assertEquals("15000km", text(a.findViewById(R.id.info_maintainMileage_id)));
		assertEquals(member.get("maintainTime"), text(a.findViewById(R.id.info_maintainTime_id)));
		assertEquals(member.get("yearCheck"), text(a.findViewById(R.id.warn_yearCheck_time_id)));
		assertEquals(member.get("insureTime"), text(a.findViewById(R.id.warn_insureTime_time_id)));

		// Each reserve button passes its type as the "type" extra.
		a.findViewById(R.id.resever_repair_id).performClick();
		Intent repair = shadowOf(a).getNextStartedActivity();
		assertEquals(CReserveActivity.class.getName(), repair.getComponent().getClassName());
		assertEquals("维修", repair.getStringExtra("type"));
		a.findViewById(R.id.resever_maintance_id).performClick();
		assertEquals("保养", shadowOf(a).getNextStartedActivity().getStringExtra("type"));

		((ViewGroup) ecus.getChildAt(0)).getChildAt(0).performClick();
		// The popup may start after a delay, so the test polls before reading it.
		waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
		assertEquals(WarnPopupWindow.class.getName(),
				shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}
}

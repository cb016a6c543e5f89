/*
 * Checks that the violation screen fills its list from the fake service once an account is logged
 * in. It opens the activity and waits until two rows have been added. It then compares the first
 * row's date, amount, content and address labels with the service's first violation record for the
 * account.
 */
package com.lanmeno.activity;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmeno.AppTestBase;
import com.lanmeno.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CWzActivityTest extends AppTestBase {

	@Test
	public void violationsFromTheServiceAreListed() throws Exception {
		login();
		CWzActivity activity = Robolectric.buildActivity(CWzActivity.class).setup().get();
		LinearLayout list = (LinearLayout) activity.findViewById(R.id.wz_infos_id);
		// Rows arrive asynchronously, so the test polls the child count rather than asserting
		// right after setup.
		waitFor(() -> list.getChildCount() == 2);
		// The expected date is read from the service record rather than written out, so the date
		// label follows whatever time the service holds.
		Map<String, String> wz = server.account(PLATE).violations.get(0);
		assertEquals("日期：" + wz.get("time"), ((TextView) list.getChildAt(0).findViewById(R.id.wz_item_date)).getText().toString());
		assertEquals("金额：200", ((TextView) list.getChildAt(0).findViewById(R.id.wz_item_bill)).getText().toString());
		assertEquals("内容：不按导向车道行驶", ((TextView) list.getChildAt(0).findViewById(R.id.wz_item_content)).getText().toString());
		assertEquals("地址：深南大道与科苑路口", ((TextView) list.getChildAt(0).findViewById(R.id.wz_item_address)).getText().toString());
	}
}

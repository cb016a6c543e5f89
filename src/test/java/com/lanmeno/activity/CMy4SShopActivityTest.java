/*
 * Drives the 4S shop screen with Robolectric against the stub server from AppTestBase, after
 * logging in. The test waits for the two pager pages to fill and tells offers from services by
 * their row count. It then opens the first offer and checks the type and content on its details
 * screen. Last, it checks that the services tab stays empty until it is first selected, loads once
 * with one dialog, and does not ask again when the user comes back to it.
 */
package com.lanmeno.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmeno.AppTestBase;
import com.lanmeno.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CMy4SShopActivityTest extends AppTestBase {

	@Test
	public void offersOpenTheirDetailsAndTheServicesTabLoadsOnce() throws Exception {
		login();
		CMy4SShopActivity activity = Robolectric.buildActivity(CMy4SShopActivity.class).setup().get();
		ViewGroup pager = (ViewGroup) activity.findViewById(R.id.vPager);
		LinearLayout[] pages = new LinearLayout[2];
		for (int i = 0; i < 2; i++) {
			pages[i] = (LinearLayout) pager.getChildAt(i).findViewById(R.id.s4_content_id);
		}
		// The page order is not assumed. Once the two pages hold two rows between them, the page
		// with both rows is the offers list and the other page is the still-empty services list.
		waitFor(() -> pages[0].getChildCount() + pages[1].getChildCount() == 2);
		LinearLayout offers = pages[0].getChildCount() == 2 ? pages[0] : pages[1];
		LinearLayout services = offers == pages[0] ? pages[1] : pages[0];

		offers.getChildAt(0).findViewById(R.id.lin_id).performClick();
		Intent details = shadowOf(activity).getNextStartedActivity();
		CMy4SDetailsActivity detailsActivity = Robolectric.buildActivity(CMy4SDetailsActivity.class, details).setup().get();
		assertEquals("保养", ((TextView) detailsActivity.findViewById(R.id.s4_type_value)).getText().toString());
		assertEquals("优惠内容：会员保养工时八折，赠送全车检测",
				((TextView) detailsActivity.findViewById(R.id.s4_content)).getText().toString());

		assertEquals(0, services.getChildCount());
		// The current dialog count is taken first, so the assertion below counts only the dialog
		// that the services request shows.
		int dialogs = ShadowDialog.getShownDialogs().size();
		activity.findViewById(R.id.s4_service_info_id).performClick();
		waitFor(() -> services.getChildCount() == 2);
		assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
		dialogs++;
		// Leaving for the info tab and coming back would start a second services request if the
		// tab reloaded on every selection.
		activity.findViewById(R.id.s4_info_id).performClick();
		activity.findViewById(R.id.s4_service_info_id).performClick();
		// Running the queued main-looper work lets any such second request show its dialog before
		// the count is compared.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("no second SERVICEINFO (it would show the spinner)", dialogs, ShadowDialog.getShownDialogs().size());
		assertEquals(2, services.getChildCount());
		assertEquals("24小时道路救援", ((TextView) services.getChildAt(0).findViewById(R.id.service_content_id)).getText().toString());
	}
}

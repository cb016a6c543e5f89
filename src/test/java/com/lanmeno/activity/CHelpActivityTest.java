/*
 * Checks that the first-run help guide has six pages, and that the button shown on its last page
 * opens LoginActivity and finishes the guide.
 */
package com.lanmeno.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanmeno.AppTestBase;
import com.lanmeno.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CHelpActivityTest extends AppTestBase {

	@Test
	public void sixPagesAndUseNowOnTheLastLeadsToLogin() {
		CHelpActivity help = Robolectric.buildActivity(CHelpActivity.class).setup().get();
		ViewPager pager = (ViewPager) help.findViewById(R.id.vPager);
		assertEquals(6, pager.getAdapter().getCount());

		pager.setCurrentItem(5);
		shadowOf(Looper.getMainLooper()).idle();
		View useNow = null;
		// The pager keeps the neighbouring page laid out as well, and every page layout carries
		// the button, so the visible one is taken.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View button = pager.getChildAt(i).findViewById(R.id.buttom_btn_id);
			if (button.getVisibility() == View.VISIBLE) {
				useNow = button;
			}
		}
		useNow.performClick();

		assertEquals(LoginActivity.class.getName(),
				shadowOf(help).getNextStartedActivity().getComponent().getClassName());
		assertTrue(help.isFinishing());
	}
}

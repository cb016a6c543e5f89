/*
 * Tests the acceleration screen. With one speed test added to the account, it shows that test as
 * the latest times, alongside the best times, the ranks and the advice. Those other values come
 * from the stub server account. With no tests at all, the service's message appears as a toast.
 */
package com.lanmeno.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.lanmeno.AppTestBase;
import com.lanmeno.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CSpeedActivityTest extends AppTestBase {

	private static String text(CSpeedActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void drivingScreenShowsLastAndBestTimesRankAndAdvice() throws Exception {
		login();
		// One added test of 6.2 s to 60 km/h and 12.4 s to 100 km/h becomes the latest result
		// shown.
		server.account(PLATE).speedTests.add(new double[] { 6.2, 12.4 });
		CSpeedActivity a = Robolectric.buildActivity(CSpeedActivity.class).setup().get();
		// Polls until the latest times, the rank and the advice text are all non-empty before
		// reading any of them.
		waitFor(() -> text(a, R.id.speed_100_id).length() > 0 && text(a, R.id.speed_rank_100_id).length() > 0
				&& text(a, R.id.speed_text).length() > 0);
		assertEquals("最近0-60km/h：6.2秒", text(a, R.id.speed_60_id));
		assertEquals("最近0-100km/h：12.4秒", text(a, R.id.speed_100_id));
		assertEquals("最好0-60km/h：5.1秒", text(a, R.id.speed_best_60_id));
		assertEquals("最好0-100km/h：10.9秒", text(a, R.id.speed_best_100_id));
		assertEquals("0-60km/h：第2名", text(a, R.id.speed_rank_60_id));
		assertEquals("0-100km/h：第2名", text(a, R.id.speed_rank_100_id));
		assertEquals("百公里加速10.9秒，加速平稳，保持这个习惯", text(a, R.id.speed_text));
	}

	@Test
	public void withoutAnyTestTheServiceTextShows() throws Exception {
		login();
		// With every test removed, the screen only shows the service's toast.
		server.account(PLATE).speedTests.clear();
		Robolectric.buildActivity(CSpeedActivity.class).setup();
		waitFor(() -> "还没有加速测试记录".equals(ShadowToast.getTextOfLatestToast()));
	}
}

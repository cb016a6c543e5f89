/*
 * Checks the car report screen's three tabs against what CarServer seeds for the plate: health and
 * status rows, usage figures and maintenance. The first wait covers fields filled by separate
 * answers, since these may arrive in any order.
 */
package com.lanmeno.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmeno.AppTestBase;
import com.lanmeno.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CInfoActivityTest extends AppTestBase {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void reportPagesShowHealthStatusUseAndMaintenance() throws Exception {
		login();
		CInfoActivity a = Robolectric.buildActivity(CInfoActivity.class).setup().get();
		waitFor(() -> text(a, R.id.maintenance_id).length() > 0 && text(a, R.id.info_allMileage_id).length() > 0
				&& ((LinearLayout) a.findViewById(R.id.state_key_item_id)).getChildCount() > 0);
		assertEquals("车况报告", text(a, R.id.layout_top_title_id));
		assertEquals("车辆在线", text(a, R.id.online_id));
		assertEquals("有系统故障，建议维修", text(a, R.id.repair_id));
		assertEquals("已到保养里程，请及时保养", text(a, R.id.maintenance_id));
		assertEquals(3, ((LinearLayout) a.findViewById(R.id.state_key_item_id)).getChildCount());
		assertEquals(3, ((LinearLayout) a.findViewById(R.id.state_item_id)).getChildCount());

		// No wait is needed here, because the usage figures came with the answer awaited above;
		// switching tabs only shows them.
		a.findViewById(R.id.info_user_text_id).performClick();
		assertEquals("总里程：15230km", text(a, R.id.info_allMileage_id));
		assertEquals("最高车速：115km/h", text(a, R.id.info_maxSpeed_id));
		assertEquals("低速：23%", text(a, R.id.tv_info_use_speed_rate1));
		assertEquals("高转速：5%", text(a, R.id.tv_info_use_engine_rate4));

		a.findViewById(R.id.info_maintance_text_id).performClick();
		// The maintenance tab asks the service again, so its fields stay empty until that answer
		// lands.
		waitFor(() -> text(a, R.id.info_maintainMileage_id).length() > 0);
		assertEquals("15000km", text(a, R.id.info_maintainMileage_id));
		// The oil-change date is compared with the server's seeded value rather than a fixed
		// string.
		assertEquals(server.account(PLATE).member.get("jiyouTime"), text(a, R.id.info_jiyouTime_id));
		assertEquals("更换机油、机滤，检查刹车片", text(a, R.id.info_maintainContent_id));
	}
}

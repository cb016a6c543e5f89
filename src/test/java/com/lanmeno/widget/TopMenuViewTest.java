package com.lanmeno.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.lanmeno.AppTestBase;
import com.lanmeno.R;
import com.lanmeno.activity.CMainActivity;
import com.lanmeno.controller.Command;
import com.lanmeno.controller.Constant;
import com.lanmeno.controller.Controller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.CarServer;

@RunWith(RobolectricTestRunner.class)
public class TopMenuViewTest extends AppTestBase {

	@Test
	public void iconsFollowTheLoginAnswerThenThePollingAnswer() throws Exception {
		login();
		CMainActivity main = Robolectric.buildActivity(CMainActivity.class).setup().get();
		TopMenuView top = (TopMenuView) main.findViewById(R.id.top_menu_id);
		ImageView online = (ImageView) top.findViewById(R.id.online_id);
		View repair = top.findViewById(R.id.repair_id);
		View maintenance = top.findViewById(R.id.maintenance_id);
		// the seeded car: online, a faulty system, past its maintenance mileage
		assertEquals(R.drawable.topcar, shadowOf(online.getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, repair.getVisibility());
		assertEquals(View.VISIBLE, maintenance.getVisibility());

		CarServer.Account car = server.account(PLATE);
		car.online = "0";
		car.faults.clear();
		car.odometer = 0;
		Command pollingCmd = new Command(Constant.POLLING, top.handler);
		pollingCmd._isWaiting = false;
		Controller.getInstance().addCommand(pollingCmd);
		waitFor(() -> repair.getVisibility() == View.GONE);
		assertEquals(View.GONE, maintenance.getVisibility());
		assertEquals(R.drawable.topcarno, shadowOf(online.getDrawable()).getCreatedFromResId());
		assertEquals("0", Constant.loginResponseBean.getOnline());
	}
}

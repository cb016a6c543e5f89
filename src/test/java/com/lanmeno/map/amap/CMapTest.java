/*
 * Exercises the map screen against the fake service, with native graphics so drawn pixels can be
 * read. It covers the car position and the phone's own fix, and a track loaded behind a
 * verification code. It also covers replaying a chosen day with speed controls, the info window of
 * track points, and sharing by microblog, SMS and WeChat. Most steps are asynchronous and are
 * awaited by polling CMap's fields, the service account or Robolectric's latest dialog and toast.
 * The controller field keeps the activity's lifecycle so one test can destroy it at the end.
 */
package com.lanmeno.map.amap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.android.internal.telephony.ISms;
import com.lanmeno.AppTestBase;
import com.lanmeno.R;
import com.lanmeno.activity.CSharActivity;
import com.lanmeno.activity.dialog.MapSharePopupWindow;
import com.lanmeno.activity.dialog.ShareMessagePopupWindow;
import com.lanmeno.controller.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CMapTest extends AppTestBase {
	/**
	 * Set by open so a test can drive the later lifecycle steps of the same activity.
	 */
	private ActivityController<CMap> controller;

	private CMap open() throws Exception {
		// Logs in first, so the map starts with an account the service knows.
		login();
		controller = Robolectric.buildActivity(CMap.class).setup();
		return controller.get();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Waits for the code dialog that follows the previous one, enters the code and confirms. */
	private static AlertDialog enterCode(AlertDialog previous, String code) {
		// ProgressDialog extends AlertDialog, so the loading dialog is excluded. Comparing with
		// previous skips the dialog already answered in an earlier round.
		waitFor(() -> ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.valcode_id)).setText(code);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return dialog;
	}

	/** All the markers on the map. */
	@SuppressWarnings("unchecked")
	private static List<Marker> markers(CMap map) throws Exception {
		// Reads AMap's private markers field by reflection. This covers every marker on the map,
		// independent of CMap's own markers list.
		Field field = AMap.class.getDeclaredField("markers");
		field.setAccessible(true);
		return (List<Marker>) field.get(map.amap);
	}

	private List<Map<String, String>> newestTrack() {
		// tracks is a navigable map, so this is the track under the highest key, the newest day.
		return server.account(PLATE).tracks.lastEntry().getValue();
	}

	/**
	 * Requests the default track, answers with the issued code and waits until its five points are
	 * marked.
	 */
	private void track(CMap map) {
		map.findViewById(R.id.map_route_id).performClick();
		waitFor(() -> server.account(PLATE).trackCode != null);
		enterCode(null, server.account(PLATE).trackCode);
		waitFor(() -> map.markers.size() == 5);
	}

	@Test
	public void carPositionWithItsAddressThenOwnPositionFromAFix() throws Exception {
		CMap map = open();
		map.findViewById(R.id.map_car_location_id).performClick();
		waitFor(() -> map.carMarker != null);
		// The car's expected position is the last point of the newest track.
		Map<String, String> car = newestTrack().get(newestTrack().size() - 1);
		assertEquals(Double.parseDouble(car.get("lati")), map.carMarker.getPosition().latitude, 1e-9);
		assertTrue(map.carMarker.isInfoWindowShown());
		assertEquals("车的位置", text(map.mapView, R.id.PoiName));
		assertEquals("地址：" + car.get("address"), text(map.mapView, R.id.PoiAddress));

		LocationManager lm = (LocationManager) map.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		// Asked twice: one fix is shown and location stops.
		map.findViewById(R.id.map_my_location_id).performClick();
		map.findViewById(R.id.map_my_location_id).performClick();
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(22.61);
		fix.setLongitude(114.05);
		Bundle extras = new Bundle();
		extras.putString("desc", "深圳市福田区");
		fix.setExtras(extras);
		shadowOf(lm).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(114.05, map.myMarker.getPosition().longitude, 1e-9);
		assertEquals("我的位置", text(map.mapView, R.id.PoiName));
		assertEquals("地址：深圳市福田区", text(map.mapView, R.id.PoiAddress));
		// Copies the first fix, moves it 0.15 degrees east and stamps it three seconds later. The
		// marker must keep 114.05, so this later fix is not applied.
		Location later = new Location(fix);
		later.setLongitude(114.20);
		later.setElapsedRealtimeNanos(fix.getElapsedRealtimeNanos() + 3_000_000_000L);
		shadowOf(lm).simulateLocation(later);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(114.05, map.myMarker.getPosition().longitude, 1e-9);
	}

	@Test
	public void trackNeedsTheIssuedCodeAndShowsEachPointWithItsTime() throws Exception {
		CMap map = open();
		map.findViewById(R.id.map_route_id).performClick();
		waitFor(() -> server.account(PLATE).trackCode != null);
		String code = server.account(PLATE).trackCode;
		// A code chosen to differ from the issued one; failing leaves no markers and
		// Constant.VALCODE_ROUTE null.
		AlertDialog first = enterCode(null, code.equals("000000") ? "111111" : "000000");
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(map.markers.isEmpty());
		assertNull(Constant.VALCODE_ROUTE);

		map.findViewById(R.id.map_route_id).performClick();
		// A second request makes the service issue a new code, which is awaited before answering.
		waitFor(() -> !code.equals(server.account(PLATE).trackCode));
		// Passing first keeps enterCode from picking the dialog of the failed round.
		enterCode(first, server.account(PLATE).trackCode);
		waitFor(() -> map.markers.size() == 5);
		assertEquals(server.account(PLATE).trackCode, Constant.VALCODE_ROUTE);
		assertTrue(CMap.showTimeInfo);
		for (int i = 0; i < 5; i++) {
			assertEquals(newestTrack().get(i).get("time"), map.times.get(i));
			// Each time label must be a date with hours and minutes, as the pattern requires.
			assertTrue(map.times.get(i).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
			assertEquals(Double.parseDouble(newestTrack().get(i).get("longti")), map.markers.get(i).getPosition().longitude, 1e-9);
		}
	}

	@Test
	public void trackDatesPlayTheChosenDayBack() throws Exception {
		CMap map = open();
		map.findViewById(R.id.map_wz_list_id).performClick();
		waitFor(() -> shadowOf(map).peekNextStartedActivityForResult() != null);
		Intent dates = shadowOf(map).getNextStartedActivityForResult().intent;
		// The dates screen receives the track keys newest first.
		assertArrayEquals(server.account(PLATE).tracks.descendingKeySet().toArray(new String[0]),
				dates.getStringArrayExtra("track_date"));

		// Result code 513 alone starts no playback, so stackOverlay stays null.
		shadowOf(map).receiveResult(dates, 513, new Intent());
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(map.stackOverlay);

		CHistoryTrackActivity history = Robolectric.buildActivity(CHistoryTrackActivity.class, dates).setup().get();
		LinearLayout rows = (LinearLayout) history.findViewById(R.id.history_track_content_id);
		// Row 1 matches index 1 of the date array, which is used below to look that day up.
		rows.getChildAt(1).findViewById(R.id.lin_id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		history.findViewById(R.id.select_date_ok_id).performClick();
		shadowOf(map).receiveResult(dates, shadowOf(history).getResultCode(), shadowOf(history).getResultIntent());
		waitFor(() -> server.account(PLATE).trackCode != null);
		enterCode(null, server.account(PLATE).trackCode);
		waitFor(() -> map.stackOverlay != null);
		View bar = map.mapView.getRootView();
		assertEquals("(5)", text(bar, R.id.stack_num_all_id));
		bar.findViewById(R.id.stack_speed_up).performClick();
		assertEquals("1X", text(bar, R.id.speed_text));
		waitFor(() -> map.stackOverlay.progress >= 2);
		List<Map<String, String>> day = server.account(PLATE).tracks.get(dates.getStringArrayExtra("track_date")[1]);
		assertEquals(Double.parseDouble(day.get(0).get("lati")), map.stackOverlay.points.get(0).latitude, 1e-9);

		Bitmap bitmap = Bitmap.createBitmap(map.mapView.getWidth(), map.mapView.getHeight(), Bitmap.Config.ARGB_8888);
		map.trackView.draw(new Canvas(bitmap));
		Point a = map.amap.getProjection().toScreenLocation(map.stackOverlay.points.get(0));
		Point b = map.amap.getProjection().toScreenLocation(map.stackOverlay.points.get(1));
		// The pixel halfway between the first two points' screen positions must be red, showing a
		// line drawn between them.
		assertEquals(Color.RED, bitmap.getPixel((a.x + b.x) / 2, (a.y + b.y) / 2));

		// Another day replaces the playback, and its car marker with it.
		StackOverlay first = map.stackOverlay;
		// Result 505 with a select_date extra plays the newest day directly.
		shadowOf(map).receiveResult(dates, 505, new Intent().putExtra("select_date", dates.getStringArrayExtra("track_date")[0]));
		waitFor(() -> map.stackOverlay != first && map.stackOverlay.progress >= 2);
		// Exactly one marker has that title, so the previous playback's car marker was removed.
		assertEquals(1, markers(map).stream().filter(m -> "车位".equals(m.getTitle())).count());

		// At top speed the delay stays above 0, so slowing down works again; the steps the worker
		// posts again while the screen is busy are each played once.
		for (int i = 0; i < 10; i++) {
			bar.findViewById(R.id.stack_speed_up).performClick();
		}
		// After ten speed-ups and one slow-down the label reads 8X and the delay is 2.
		bar.findViewById(R.id.stack_speed_down).performClick();
		assertEquals("8X", text(bar, R.id.speed_text));
		assertEquals(2, map.stackOverlay.sleepTime);
		// Lets the worker run ahead; progress must still stop at exactly 5, one step per point.
		Thread.sleep(1000);
		waitFor(() -> map.stackOverlay.progress == 5);

		// Destroying the activity stops the playback worker, which isRun reports.
		controller.pause().stop().destroy();
		assertFalse(map.stackOverlay.isRun);
	}

	@Test
	public void infoWindowOfATrackPointSharesItAndShowsTheTrackFromThere() throws Exception {
		CMap map = open();
		track(map);
		// Opens the window of the third track point, index 2.
		map.markers.get(2).showInfoWindow();
		assertEquals("时间:" + newestTrack().get(2).get("time"), text(map.mapView, R.id.pop_time_id));

		View look = map.mapView.findViewById(R.id.map_track_look_id);
		map.mapView.findViewById(R.id.map_share_id).performClick();
		Intent share = shadowOf(map).getNextStartedActivity();
		assertEquals(MapSharePopupWindow.class.getName(), share.getComponent().getClassName());
		// The share text joins a fixed prefix, the point's address and its time.
		assertEquals("【C-MATE提供】车辆位置：地址：" + newestTrack().get(2).get("address") + ",时间:" + newestTrack().get(2).get("time"),
				share.getStringExtra("share_content"));

		// Showing the track from point 2 drops the earlier points: three markers remain, starting
		// at that point.
		look.performClick();
		assertEquals(3, map.markers.size());
		assertEquals(newestTrack().get(2).get("time"), map.times.get(0));
		LatLng first = map.markers.get(0).getPosition();
		assertEquals(Double.parseDouble(newestTrack().get(2).get("lati")), first.latitude, 1e-9);

		// The car's own window after a track shows no time.
		map.findViewById(R.id.map_car_location_id).performClick();
		waitFor(() -> map.carMarker != null);
		// After a track, the car's own window hides the time row.
		assertEquals(View.GONE, map.mapView.findViewById(R.id.pop_time_id).getVisibility());
		map.mapView.findViewById(R.id.map_share_id).performClick();
		assertEquals("【C-MATE提供】车的位置,地址：" + map.carMarker.getSnippet(),
				shadowOf(map).getNextStartedActivity().getStringExtra("share_content"));
	}

	@Test
	public void sharingByMicroblogSmsAndWeChat() throws Exception {
		CMap map = open();
		map.findViewById(R.id.map_car_location_id).performClick();
		waitFor(() -> map.carMarker != null);
		map.mapView.findViewById(R.id.map_share_id).performClick();
		Intent share = shadowOf(map).getNextStartedActivity();
		String content = share.getStringExtra("share_content");
		assertEquals("【C-MATE提供】车的位置,地址：" + map.carMarker.getSnippet(), content);

		MapSharePopupWindow popup = Robolectric.buildActivity(MapSharePopupWindow.class, share).setup().get();
		popup.findViewById(R.id.dialog_btn_share_wb_id).performClick();
		Intent sina = shadowOf(popup).getNextStartedActivity();
		assertTrue(sina.getBooleanExtra("from_sina", false));
		CSharActivity shar = Robolectric.buildActivity(CSharActivity.class, sina).setup().get();
		assertEquals(content, text(shar.getWindow().getDecorView(), R.id.share_content_id));
		shar.findViewById(R.id.share_ok_id).performClick();
		waitFor(() -> server.account(PLATE).shares.size() == 1);
		assertEquals("新浪微博", server.account(PLATE).shares.get(0).get("platform"));
		assertEquals(content, server.account(PLATE).shares.get(0).get("content"));

		// Reached through the static tmap; the intent it starts has no from_sina extra, and the
		// share screen then shows a different title.
		CMap.tmap.shareToTX(content);
		Intent tx = shadowOf(map).getNextStartedActivity();
		assertFalse(tx.hasExtra("from_sina"));
		shar = Robolectric.buildActivity(CSharActivity.class, tx).setup().get();
		((EditText) shar.findViewById(R.id.share_content_id)).setText("");
		shar.findViewById(R.id.share_ok_id).performClick();
		assertEquals("请输入分享内容", ShadowToast.getTextOfLatestToast());
		assertEquals("分享到腾讯微博", text(shar.getWindow().getDecorView(), R.id.layout_top_title_id));

		// SmsManager.divideMessage asks the phone's SMS service (absent here) for subscription 1, no IMS.
		ShadowServiceManager.addBinderService("isms", ISms.class, (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(),
				new Class<?>[] { ISms.class }, (proxy, method, args) -> "asBinder".equals(method.getName()) ? new Binder()
						: method.getReturnType() == int.class ? 1 : method.getReturnType() == boolean.class ? false : null));
		popup = Robolectric.buildActivity(MapSharePopupWindow.class, share).setup().get();
		popup.findViewById(R.id.dialog_btn_share_dx_id).performClick();
		ShareMessagePopupWindow sms = Robolectric.buildActivity(ShareMessagePopupWindow.class,
				shadowOf(popup).getNextStartedActivity()).setup().get();
		// Without a phone number only a toast appears and the popup stays open.
		sms.findViewById(R.id.btn_share_message_dialog_ok_id).performClick();
		assertEquals("请先输入手机号码", ShadowToast.getTextOfLatestToast());
		assertFalse(sms.isFinishing());
		((EditText) sms.findViewById(R.id.dialog_share_input_phone_id)).setText("13800138000");
		sms.findViewById(R.id.btn_share_message_dialog_ok_id).performClick();
		assertEquals("13800138000", shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getDestinationAddress());
		// The sent parts joined back together equal the whole content, so dividing the message
		// lost nothing.
		assertEquals(content, String.join("", shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getParts()));
		assertTrue(sms.isFinishing());

		popup = Robolectric.buildActivity(MapSharePopupWindow.class, share).setup().get();
		popup.findViewById(R.id.dialog_btn_share_wx_id).performClick();
		Intent wx = shadowOf(popup).getNextStartedActivity();
		// WeChat sharing is an intent addressed to the com.tencent.mm package, with the content in
		// the "text" extra.
		assertEquals("com.tencent.mm", wx.getPackage());
		assertEquals(content, wx.getStringExtra("text"));
	}
}

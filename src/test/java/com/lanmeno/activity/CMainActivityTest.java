/*
 * Drives the home screen (CMainActivity) against a local CarServer: the entry grid and its
 * plug-ins, the ad pager, the weather city taken from the first location, the anti-theft toggle,
 * the SOS and insurer entries, and map navigation with its download. Screens started by the
 * activity are read from its shadow. Result-returning popups are built from the started Intent and
 * answered through receiveResult. Expected weather is fetched directly through Operation, so no
 * forecast text is hard-coded. Preferences written before main() shape the grid the new activity
 * builds.
 */
package com.lanmeno.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanmeno.AppTestBase;
import com.lanmeno.R;
import com.lanmeno.activity.dialog.LockPopupWindow;
import com.lanmeno.activity.dialog.SosPopupWindow;
import com.lanmeno.controller.Command;
import com.lanmeno.controller.Constant;
import com.lanmeno.controller.FunctionList;
import com.lanmeno.controller.Operation;
import com.lanmeno.map.amap.CMap;
import com.lanmeno.net.response.WeatherResponseBean;
import com.lanmeno.utils.ImageUtil;
import com.lanmeno.utils.SharedPreferencesUtil;
import com.lanmeno.widget.MainPagerController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import stub.CarServer;

@RunWith(RobolectricTestRunner.class)
public class CMainActivityTest extends AppTestBase {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Taken from the application context, so values written here before main() are read by the
	 * activity it builds.
	 */
	private final SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(app);

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private CMainActivity main() {
		return Robolectric.buildActivity(CMainActivity.class).setup().get();
	}

	private static GridView grid(ViewPager pager, int child) {
		return (GridView) pager.getChildAt(child).findViewById(R.id.main_grid_id);
	}

	/**
	 * Asks the adapter for a fresh cell view instead of reading laid-out children, so any position
	 * from 0 to 5 can be read whether or not it is on screen.
	 */
	private static String cell(GridView grid, int pos) {
		return ((TextView) grid.getAdapter().getView(pos, null, grid).findViewById(R.id.main_grid_item_text_id)).getText().toString();
	}

	/** The names the grid pages show. */
	private static Set<String> shown(CMainActivity main) {
		ViewPager pager = (ViewPager) main.findViewById(R.id.vPager);
		Set<String> names = new HashSet<String>();
		// Each page is turned to so the pager creates its views. Neighbouring pages repeat names,
		// which the set collapses. Blank cells on a short last page add "", which is removed
		// below; with 10 entries the second page holds 4 names and 2 blanks.
		for (int page = 0; page < pager.getAdapter().getCount(); page++) {
			pager.setCurrentItem(page);
			idle();
			for (int c = 0; c < pager.getChildCount(); c++) {
				for (int pos = 0; pos < 6; pos++) {
					names.add(cell(grid(pager, c), pos));
				}
			}
		}
		names.remove("");
		return names;
	}

	/** Turns to the entry's page (FunctionList's order, six to a page) and taps it. */
	private static void tap(CMainActivity main, int nameId) {
		String name = main.getString(nameId);
		FunctionList list = new FunctionList();
		list.init(main);
		int index = Arrays.asList(list.getFunctionTexts()).indexOf(name);
		ViewPager pager = (ViewPager) main.findViewById(R.id.vPager);
		// Entries sit six to a page in FunctionList order. For example, index 8 means page 8 / 6 =
		// 1 and position 8 % 6 = 2.
		pager.setCurrentItem(index / 6);
		idle();
		// The pager also holds the neighbouring pages, so the page whose cell at that position
		// carries the name is the one clicked.
		for (int c = 0; c < pager.getChildCount(); c++) {
			if (name.equals(cell(grid(pager, c), index % 6))) {
				grid(pager, c).performItemClick(null, index % 6, 0);
				idle();
				return;
			}
		}
		fail(name);
	}

	private static String started(CMainActivity main) {
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void gridShowsTenEntriesOrThirteenWithThePlugInsAndEachOpensItsScreen() throws Exception {
		login();
		CMainActivity main = main();
		// One page dot per grid page: 10 entries need two pages.
		assertEquals(2, ((LinearLayout) main.findViewById(R.id.current_page_view_id)).getChildCount());
		assertEquals(10, shown(main).size());
		int[] names = { R.string.string_main_ckbg, R.string.string_main_tx, R.string.string_main_zxyy, R.string.string_main_oil,
				R.string.string_main_my4s, R.string.string_main_zxcx, R.string.string_main_wzcx, R.string.string_main_history,
				R.string.string_main_more };
		Class<?>[] screens = { CInfoActivity.class, CWarnActivity.class, CReserveActivity.class, COilActivity.class,
				CMy4SShopActivity.class, CZxcsActivity.class, CWzActivity.class, CHistoryActivity.class, CMoreActivity.class };
		for (int i = 0; i < names.length; i++) {
			tap(main, names[i]);
			assertEquals(screens[i].getName(), started(main));
		}

		prefs.writeData(SharedPreferencesUtil.PLUG_IN_MAP, true);
		prefs.writeData(SharedPreferencesUtil.PLUG_IN_SOS, true);
		prefs.writeData(SharedPreferencesUtil.PLUG_IN_SAFE, true);
		main = main();
		// 13 entries need three pages, split 6 + 6 + 1.
		assertEquals(3, ((LinearLayout) main.findViewById(R.id.current_page_view_id)).getChildCount());
		assertEquals(13, shown(main).size());
		tap(main, R.string.string_main_aqdw);
		assertEquals(CMap.class.getName(), started(main));
		// the third page's empty cells open nothing
		ViewPager pager = (ViewPager) main.findViewById(R.id.vPager);
		pager.setCurrentItem(2);
		idle();
		GridView third = null;
		for (int c = 0; c < pager.getChildCount(); c++) {
			// The third page is found by its first cell, which holds the "more" entry.
			if (main.getString(R.string.string_main_more).equals(cell(grid(pager, c), 0))) {
				third = grid(pager, c);
			}
		}
		// Position 3 is a blank cell on that page.
		third.performItemClick(null, 3, 0);
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void theServicesAdsAreShownWithPageDotsAndCached() {
		CMainActivity main = main();
		ViewPager adPager = (ViewPager) main.findViewById(R.id.adPager);
		// The pager's adapter and the first image are both set only after the ad answer and the
		// download have reached the main thread.
		waitFor(() -> adPager.getAdapter() != null && ((ImageView) adPager.getChildAt(0)).getDrawable() != null);
		assertEquals(3, adPager.getAdapter().getCount());
		assertEquals(3, ((LinearLayout) main.findViewById(R.id.current_ad_view_id)).getChildCount());
		// 320 is the width of the images CarServer serves.
		assertEquals(320, ((BitmapDrawable) ((ImageView) adPager.getChildAt(0)).getDrawable()).getBitmap().getWidth());
		for (int i = 0; i < 3; i++) {
			String url = server.url() + "ad/" + i + ".png";
			// Each ad is cached under the decimal hashCode of its full URL; the same key is
			// rebuilt here from server.url() and "ad/i.png".
			waitFor(() -> ImageUtil.getImage(Integer.toString(url.hashCode())) != null);
		}
	}

	private LocationManager locationManager() {
		return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
	}

	private void locationOn() {
		// The activity listens to the network provider, which must be enabled before main() or no
		// location updates reach it.
		shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
	}

	/** A fix with its place description (the stand-in's "desc" extra). */
	private void fix(String place, double lati, double longti) {
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(lati);
		location.setLongitude(longti);
		Bundle extras = new Bundle();
		// The activity takes the place text from the location's "desc" extra.
		extras.putString("desc", place);
		location.setExtras(extras);
		// Delivers the location to the listeners registered with the shadow LocationManager; the
		// idle afterwards runs whatever they post.
		shadowOf(locationManager()).simulateLocation(location);
		idle();
	}

	private WeatherResponseBean weatherOf(String cityCode) throws Exception {
		Command cmd = new Command(Constant.WEATHER, null);
		// Calls Operation directly on the test thread, as login does, and passes the city code as
		// the parameter.
		cmd._param = cityCode;
		Operation.getInstance().extcuteGetWeather(null, cmd);
		return (WeatherResponseBean) cmd._resData;
	}

	@Test
	public void theFirstFixPicksTheCityWhoseWeatherIsShownAndStoredPerPlate() throws Exception {
		login();
		locationOn();
		CMainActivity main = main();
		fix("广东省广州市天河区体育西路", 23.13, 113.32);
		WeatherResponseBean guangzhou = weatherOf("101280101");
		TextView weather = (TextView) main.findViewById(R.id.main_weather_id);
		// The text is the city name, the first temperature and the first weather, each separated
		// by one space.
		waitFor(() -> ("广州 " + guangzhou.getTemp1() + " " + guangzhou.getWeather1()).contentEquals(weather.getText()));
		// The chosen city code is stored under the plate followed by CITYCODETEXT, so each account
		// keeps its own city.
		assertEquals("101280101", prefs.readData(PLATE + Constant.CITYCODETEXT));
	}

	@Test
	public void leavingBeforeTheFirstFixStopsListening() throws Exception {
		login();
		locationOn();
		Robolectric.buildActivity(CMainActivity.class).setup().pause().stop().destroy();
		fix("广东省广州市天河区体育西路", 23.13, 113.32);
		// Destroying the activity before any location arrives leaves the city from setup, so the
		// later location reaches no listener.
		assertEquals("101280601", Constant.CITYCODE);
	}

	@Test
	public void anUnknownPlaceSendsNothingAndLaterFixesAreNotUsed() throws Exception {
		login();
		locationOn();
		CMainActivity main = main();
		TextView weather = (TextView) main.findViewById(R.id.main_weather_id);
		String before = weather.getText().toString();
		fix("London", 51.5, -0.12);
		fix("北京市海淀区", 39.98, 116.31);
		// The sleep gives any worker time to answer before the final idle, so a late change would
		// show. Neither place may change the city code or the weather text.
		Thread.sleep(300);
		idle();
		assertEquals("101280601", Constant.CITYCODE);
		assertEquals(before, weather.getText().toString());
	}

	private static String text(CWeatherActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void theWeatherScreenShowsTheForecastAndATapOnItsPanelAsksAgain() throws Exception {
		login();
		CMainActivity main = main();
		main.findViewById(R.id.main_weather_id).performClick();
		// The weather screen is built from the Intent the weather label started.
		CWeatherActivity screen = Robolectric.buildActivity(CWeatherActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		WeatherResponseBean shenzhen = weatherOf("101280601");
		waitFor(() -> shenzhen.getWeek4().equals(text(screen, R.id.today_week04_text_id)));
		assertEquals(shenzhen.getTemp2(), text(screen, R.id.today_temp01_text_id));
		assertEquals("深圳今天天气：", text(screen, R.id.city_id));

		// the city has changed since
		Constant.CITYCODE = "101010100";
		Constant.CITYNAME = "北京";
		WeatherResponseBean beijing = weatherOf("101010100");
		screen.findViewById(R.id.rel01_id).performClick();
		waitFor(() -> beijing.getTipInfo1().equals(text(screen, R.id.tipInfo1_id)));
		assertEquals("北京今天天气：", text(screen, R.id.city_id));
		assertEquals(beijing.getTemp1(), text(screen, R.id.temp_id));
		assertEquals(beijing.getTemp4(), text(screen, R.id.today_temp04_text_id));
		// The image resource is looked up by name, "d0" followed by the forecast's img1 value.
		assertEquals(app.getResources().getIdentifier("d0" + beijing.getImg1(), "drawable", app.getPackageName()),
				resOf((ImageView) screen.findViewById(R.id.weather_image_id)));
	}

	private static int resOf(ImageView view) {
		// The resource id the shadow drawable was created from, which shows which icon an
		// ImageView holds.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	private void waitForToast(String text) {
		// Polls because the toast comes from the service's answer on another thread.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void antiTheftGoesOnThroughTheLockWindowAndOffDirectly() throws Exception {
		login();
		CMainActivity main = main();
		ImageView lock = (ImageView) main.findViewById(R.id.main_lock_id);
		CarServer.Account car = server.account(PLATE);
		assertEquals(R.drawable.a_lock_no, resOf(lock));

		// validation off: the code field gets a random code, and OK asks to record the track
		lock.performClick();
		// The lock window opens only for turning on; turning off below shows no window.
		Intent request = shadowOf(main).getNextStartedActivity();
		LockPopupWindow window = Robolectric.buildActivity(LockPopupWindow.class, request).setup().get();
		window.findViewById(R.id.dialog_main_getval_btn_id).performClick();
		// With SMS validation off, the button fills the code field itself with six digits.
		assertTrue(((EditText) window.findViewById(R.id.dialog_main_val_phone)).getText().toString().matches("\\d{6}"));
		window.findViewById(R.id.btn_lock_dialog_ok_id).performClick();
		// Only the OK path asks for the track, so guard and track both become "1" on the server.
		shadowOf(main).receiveResult(request, shadowOf(window).getResultCode(), shadowOf(window).getResultIntent());
		waitForToast("防盗开启成功");
		assertEquals("1", car.guard);
		assertEquals("1", car.track);
		assertEquals(R.drawable.a_lock, resOf(lock));
		assertTrue(prefs.getIsSafe());

		lock.performClick();
		waitForToast("防盗关闭成功");
		assertEquals("0", car.guard);
		assertEquals(R.drawable.a_lock_no, resOf(lock));
		assertFalse(prefs.getIsSafe());

		// cancel still turns it on, without the track
		lock.performClick();
		request = shadowOf(main).getNextStartedActivity();
		window = Robolectric.buildActivity(LockPopupWindow.class, request).setup().get();
		window.findViewById(R.id.btn_lock_dialog_cancel_id).performClick();
		shadowOf(main).receiveResult(request, shadowOf(window).getResultCode(), shadowOf(window).getResultIntent());
		waitForToast("防盗开启成功");
		assertEquals("1", car.guard);
		assertEquals("0", car.track);

		// Only the login response's isVip flag is cleared here; with it, the toast appears and no
		// window opens.
		Constant.loginResponseBean.setIsVip("0");
		lock.performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("防盗不可用"));
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	private static void assertCall(CMainActivity main) {
		Intent call = shadowOf(main).getNextStartedActivity();
		// Action and data are joined into one string so a mismatch in either shows in one message.
		assertEquals(Intent.ACTION_CALL + " tel:95518", call.getAction() + " " + call.getData());
	}

	@Test
	public void sosCallsTheInsurerAndReportsTheNextFix() throws Exception {
		// The SOS plug-in must be on before main() builds the grid, or the entry is missing.
		prefs.writeData(SharedPreferencesUtil.PLUG_IN_SOS, true);
		// no assist number: nothing is called or sent
		server.account(PLATE).fsAssistTel = "";
		login();
		locationOn();
		CMainActivity main = main();
		fix("广东省深圳市南山区科技园", 22.54, 113.95);

		tap(main, R.string.string_main_sos);
		Intent request = shadowOf(main).getNextStartedActivity();
		// 500 is the code SosPopupWindow returns on OK, as asserted below. Without a number, that
		// result only raises the toast.
		shadowOf(main).receiveResult(request, 500, new Intent().putExtra("send_phone_position", true));
		assertEquals("服务未启用，请联系4S店", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
		fix("广东省深圳市南山区", 22.55, 113.96);

		server.account(PLATE).fsAssistTel = "95518";
		// Logging in again replaces Constant.loginResponseBean, so the screen now sees the number.
		login();
		tap(main, R.string.string_main_sos);
		request = shadowOf(main).getNextStartedActivity();
		assertEquals(SosPopupWindow.class.getName(), request.getComponent().getClassName());
		SosPopupWindow window = Robolectric.buildActivity(SosPopupWindow.class, request).setup().get();
		window.findViewById(R.id.dialog_sos_phone_id).performClick();
		window.findViewById(R.id.btn_sos_dialog_ok_id).performClick();
		assertEquals(500, shadowOf(window).getResultCode());
		shadowOf(main).receiveResult(request, 500, shadowOf(window).getResultIntent());
		assertCall(main);
		// No report is sent at call time; the location that arrives next is awaited.
		assertTrue(server.account(PLATE).sosReports.isEmpty());

		fix("广东省深圳市南山区", 22.56, 113.97);
		waitForToast("上报成功");
		assertTrue(main.UPASSSITLOC_SUCCESS);
		Map<String, String> report = server.account(PLATE).sosReports.get(0);
		assertEquals(1, server.account(PLATE).sosReports.size());
		// The report flags the phone's location ("1") and not the car's ("0"). It carries the
		// coordinates that arrived after the call, 22.56 and 113.97, not the earlier ones.
		assertEquals("1 0 22.56 113.97", report.get("isMobLoc") + " " + report.get("isVehLoc") + " " + report.get("lati") + " "
				+ report.get("longti"));
	}

	@Test
	public void insurerPopupShowsTheNumberCallsItAndBackClosesItFirst() throws Exception {
		prefs.writeData(SharedPreferencesUtil.PLUG_IN_SAFE, true);
		login();
		CMainActivity main = main();
		tap(main, R.string.string_main_bx);
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		assertEquals("保险公司电话：95518",
				((TextView) pop.getContentView().findViewById(R.id.toast_content_id)).getText().toString());
		// Back first closes the popup and leaves the activity running.
		main.onBackPressed();
		assertFalse(pop.isShowing());
		assertFalse(main.isFinishing());

		tap(main, R.string.string_main_bx);
		pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.toast_background_id).performClick();
		assertCall(main);
		assertFalse(pop.isShowing());
	}

	@Test
	public void navigationStartsTheMapAppWhenInstalledElseOffersTheDownload() {
		CMainActivity main = main();
		tap(main, R.string.string_main_zxdh);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// With the map app's package not installed, the entry offers a download instead of
		// starting anything.
		assertEquals("是否下载安装包？", shadowOf(dialog).getTitle().toString());
		assertNull(shadowOf(main).getNextStartedActivity());
		dialog.dismiss();

		String pkg = "com.autonavi.minimap";
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		shadowOf(app.getPackageManager()).installPackage(info);
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = pkg;
		launcher.activityInfo.name = pkg + ".Launcher";
		// The package alone is not enough: the launcher resolve entry gives the app an activity to
		// start.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), launcher);
		tap(main, R.string.string_main_zxdh);
		assertEquals(pkg + ".Launcher", started(main));
	}

	/** The download as the confirmed dialog's thread runs it, here from the stand-in service. */
	@Test
	public void theDownloadClosesItsProgressWhenDoneAndACancelledOneDoesNotStopTheNext() throws Exception {
		CMainActivity main = main();
		MainPagerController pages = new MainPagerController((ViewPager) main.findViewById(R.id.vPager), main,
				(LinearLayout) main.findViewById(R.id.current_page_view_id), new Handler());
		pages.downDialog();
		// The first dialog is answered with its negative button before the download runs.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		String url = server.url() + "ad/0.png";
		pages.downFile(url, main.getCacheDir().getPath(), null);
		idle();
		AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("下载进度", shadowOf(progress).getTitle().toString());
		// The progress dialog has been closed by the time downFile returns and the looper idles,
		// and the finished file is then opened with ACTION_VIEW.
		assertFalse(progress.isShowing());
		assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());

		pages.downProgress();
		// The progress dialog's positive button is pressed before a new download. The next
		// downFile must still finish and start its ACTION_VIEW.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		pages.downFile(url, main.getCacheDir().getPath(), null);
		idle();
		assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
	}
}

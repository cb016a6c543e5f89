/*
 * Gives every Robolectric test a fresh CarServer and resets the shared Constant fields, so no
 * login, validation code or city left by an earlier test leaks in. startServer runs before each
 * test and stopServer after it. Subclasses call login when a screen needs a signed-in account,
 * then waitFor to pump the main looper while background answers arrive. login drives the app's
 * LOGIN operation directly and stores the request and response in Constant, which is the state the
 * screens read.
 */
package com.lanmeno;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanmeno.controller.Command;
import com.lanmeno.controller.Constant;
import com.lanmeno.controller.Operation;
import com.lanmeno.net.request.LoginRequestBean;
import com.lanmeno.net.response.LoginResponseBean;

import org.junit.After;
import org.junit.Before;

import java.util.function.BooleanSupplier;

import stub.CarServer;

/**
 * Each test gets a fresh stand-in service on a free port, with the app pointed at it and logged
 * out.
 */
public abstract class AppTestBase {
	public static final String PLATE = "粤B12345";
	public static final String PASSWORD = "123456";

	protected CarServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system choose a free port; url() then reports the address the app must
		// use.
		server = new CarServer(0);
		Constant.SERVER_URL = server.url();
		Constant.loginRequestBean = null;
		Constant.loginResponseBean = null;
		Constant.VALCODE = null;
		Constant.VALCODE_ROUTE = null;
		Constant.IS_VIP = true;
		Constant.CITYCODE = "101280601";
		Constant.CITYNAME = "深圳";
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Logs the seeded account in through the app's own LOGIN operation, as LoginActivity leaves
	 * it.
	 */
	protected LoginResponseBean login() throws Exception {
		LoginRequestBean bean = new LoginRequestBean();
		bean.setVehNum(PLATE);
		bean.setPwd(PASSWORD);
		bean.setCityCode(Constant.CITYCODE);
		Command cmd = new Command(Constant.LOGIN, null);
		cmd._param = bean;
		Operation.getInstance().extcuteLogin(null, cmd);
		// The outcome is read back from the Command itself: _isSuccess holds the verdict and
		// _resData holds the LoginResponseBean.
		if (cmd._isSuccess != Constant.SUCCESS) {
			fail("login refused");
		}
		Constant.loginRequestBean = bean;
		Constant.loginResponseBean = (LoginResponseBean) cmd._resData;
		return Constant.loginResponseBean;
	}

	/**
	 * Runs the main looper until the condition holds, as answers arrive from Controller's
	 * workers; fails after ten seconds.
	 */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling first runs whatever workers have posted to the main thread. The condition is
			// checked before the deadline, so one that is met just after ten seconds still passes.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("condition not met in time");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}

package com.lanmeno.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.SmsManager;

import com.lanmeno.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.Random;

/**
 * Holds small device helpers: network checks built on one shared active-network lookup, a phone
 * call, an SMS, a dialog flag, a city lookup and random digits. Both network checks answer false
 * when there is no ConnectivityManager or no active network.
 */
public class Util {

	/**
	 * 是否有可用的网络
	 */
	public static boolean CheckNetwork(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	/**
	 * 当前网络是否是手机网络
	 */
	public static boolean isGPRS(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/**
	 * 拨打电话
	 */
	public static void PhoneCall(Context context, String phoneNumber) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
		// Needed when context is not an Activity, because starting an activity from any other
		// context without a new task fails.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 发送短信
	 */
	public static void sendMessage(Context context, String content, String phoneNumber) {
		SmsManager sms = SmsManager.getDefault();
		// divideMessage splits text longer than one SMS into parts, so long content goes out as
		// one multipart message, and a short text is a single part.
		sms.sendMultipartTextMessage(phoneNumber, null, sms.divideMessage(content), null, null);
	}

	/**
	 * false keeps the dialog open after a button press, true lets it close again: the dialog
	 * closes on a press only while it counts as showing.
	 */
	public static void chageDialogVisibleFlag(boolean flag, Dialog dialog) {
		try {
			// mShowing is a private field of Dialog, reached by reflection; if it cannot be found
			// or set, the exception is printed and the dialog is left unchanged.
			Field field = Dialog.class.getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, flag);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The "code=name" line of res/raw/city whose city name the location description contains, or
	 * "" when none does.
	 */
	public static String getLineByName(String desc, Context context) {
		if (desc == null) {
			return "";
		}
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					context.getResources().openRawResource(R.raw.city), "UTF-8"));
			try {
				for (String line; (line = reader.readLine()) != null;) {
					int i = line.indexOf('=');
					// i > 0 needs a code before '=' and i < length - 1 needs a name after it. For
					// example, with the line "12=Foo" and desc "Foo road", the name "Foo" is found
					// and "12=Foo" is returned; the first matching line in file order wins.
					if (i > 0 && i < line.length() - 1 && desc.contains(line.substring(i + 1).trim())) {
						return line.trim();
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * A string of count random digits.
	 */
	public static String getRandom(int count) {
		Random random = new Random();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			// Each digit is drawn from 0 to 9 on its own, so a leading 0 can occur; a count of 0
			// or less gives "".
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}
}

/*
 * Turns epoch milliseconds into 24-hour local date-time text; a new formatter on each call means
 * no SimpleDateFormat is shared across threads.
 */
package com.lanmeno.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeUtil {

	public static String dateTimeToStr(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}
}

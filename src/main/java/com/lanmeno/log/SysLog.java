/*
 * Appends lines of the form "time  title  message" ending in CRLF to a log file on external
 * storage, and ignores any exception from the write.
 */
package com.lanmeno.log;

import android.os.Environment;

import com.lanmeno.utils.DateTimeUtil;
import com.lanmeno.utils.FileManager;

public class SysLog {
	
	/**
	 * Resolved once, when the class loads.
	 */
	static String logPath = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/cmate/cmate.log";

	public static void e(String title, String message) {
		String systime = DateTimeUtil.dateTimeToStr(System
				.currentTimeMillis());
		 String data=systime+"  "+title+"  "+message+"\r\n";
		try {
			FileManager.writeFileData(logPath,data,true);
		} catch (Exception e) {
		}
	}

}

/*
 * exitSystem closes every tracked screen and then stops the Controller's request threads;
 * getSystemVersonName gives "" when the package lookup fails, and AppUpdate compares the value it
 * returns.
 */
package com.lanmeno.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.lanmeno.controller.Controller;

public class SystemUtils {

	/**
	 * 退出程序：关闭所有界面，停止请求线程
	 */
	public static void exitSystem(Context context) {
		ActivityStackManage.getInstance().finishAll();
		Controller.getInstance().destroyAllThread();
	}

	/**
	 * 当前程序的版本名称
	 */
	public static String getSystemVersonName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}

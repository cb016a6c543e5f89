/*
 * Keeps one shared stack of open activities: push adds one, remove drops its first occurrence, and
 * finishAll pops and finishes them newest first until the stack is empty.
 */
package com.lanmeno.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * The open activities, so that leaving the app can close them all.
 */
public class ActivityStackManage {
	private static ActivityStackManage instance;
	private final Stack<Activity> activities = new Stack<Activity>();

	/**
	 * Synchronized, so two threads asking at the same time still get one instance.
	 */
	public static synchronized ActivityStackManage getInstance() {
		if (instance == null) {
			instance = new ActivityStackManage();
		}
		return instance;
	}

	public void push(Activity activity) {
		activities.push(activity);
	}

	public void remove(Activity activity) {
		activities.remove(activity);
	}

	public void finishAll() {
		while (!activities.isEmpty()) {
			activities.pop().finish();
		}
	}
}

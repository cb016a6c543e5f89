package com.lanmeno.widget;

public class AppUpdate {
	public AppUpdate(android.content.Context context) {}
}

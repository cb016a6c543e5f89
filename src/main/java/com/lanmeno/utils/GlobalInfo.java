/*
 * Finds a resource id by name at run time; name "a_page1" with type "drawable" gives
 * R.drawable.a_page1.
 */
package com.lanmeno.utils;

import android.content.Context;

public class GlobalInfo {

	/**
	 * The id of the resource of that name and type, 0 when there is none.
	 */
	public static int getResourceId(String name, String type, Context context) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}

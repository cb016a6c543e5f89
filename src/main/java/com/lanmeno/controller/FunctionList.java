/*
 * Builds the main screen's function entries, each pairing a localized name with an icon. It then
 * drops the map, SOS and safety entries when their plug-in flags in shared preferences are not
 * set. init must run before the getters, which read functionList. getFunctionImages and
 * getFunctionTexts return arrays in list order, so the index of a tapped item works with getBean.
 */
package com.lanmeno.controller;

import android.content.Context;

import com.lanmeno.R;
import com.lanmeno.bean.FunctionBean;
import com.lanmeno.utils.SharedPreferencesUtil;

import java.util.ArrayList;

public class FunctionList {
	/**
	 * Thirteen icons in the same order as the thirteen names in initName; init pairs them by
	 * index, so both lists must change together.
	 */
	private int[] normalImage = { R.drawable.a_report, R.drawable.a_positon,
			R.drawable.a_warn, R.drawable.a_reserve, R.drawable.a_navi,
			R.drawable.a_sos, R.drawable.a_oil, R.drawable.a_4s,
			R.drawable.a_zxcx, R.drawable.z_wz, R.drawable.a_safe,
			R.drawable.a_history, R.drawable.a_more };
	/**
	 * Static, so every instance shares it, and each init call overwrites it with names from the
	 * given context.
	 */
	private static String[] textString;

	

	private ArrayList<FunctionBean> functionList;

	public void init(Context context) {
		initName(context);
		this.functionList = new ArrayList<FunctionBean>();
		for (int i = 0; i < normalImage.length; i++) {
			// The id is the position before removals: if the map entry at index 1 is dropped, the
			// bean now at position 1 keeps id 2.
			functionList.add(new FunctionBean(textString[i], i, normalImage[i]));
		}
		SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(context);
		// Removes the first entry whose name equals the resource text; matching is by display
		// text, not by index.
		if (!sp.readBooleanData(SharedPreferencesUtil.PLUG_IN_MAP)) {
			for (int i = 0; i < functionList.size(); i++) {
				if (context.getResources()
						.getString(R.string.string_main_aqdw)
						.equals(functionList.get(i).getFunctionName())) {
					functionList.remove(i);
					break;
				}
			}
		}
		if (!sp.readBooleanData(SharedPreferencesUtil.PLUG_IN_SOS)) {
			for (int i = 0; i < functionList.size(); i++) {
				if (context.getResources().getString(R.string.string_main_sos)
						.equals(functionList.get(i).getFunctionName())) {
					functionList.remove(i);
					break;
				}
			}
		}
		if (!sp.readBooleanData(SharedPreferencesUtil.PLUG_IN_SAFE)) {
			for (int i = 0; i < functionList.size(); i++) {
				if (context.getResources().getString(R.string.string_main_bx)
						.equals(functionList.get(i).getFunctionName())) {
					functionList.remove(i);
					break;
				}
			}
		}
	}

	private static void initName(Context context) {
		textString = new String[] {
				context.getResources().getString(R.string.string_main_ckbg),

				context.getResources().getString(R.string.string_main_aqdw),

				context.getResources().getString(R.string.string_main_tx),

				context.getResources().getString(R.string.string_main_zxyy),

				context.getResources().getString(R.string.string_main_zxdh),

				context.getResources().getString(R.string.string_main_sos),

				context.getResources().getString(R.string.string_main_oil),

				context.getResources().getString(R.string.string_main_my4s),

				context.getResources().getString(R.string.string_main_zxcx),

				context.getResources().getString(R.string.string_main_wzcx),

				context.getResources().getString(R.string.string_main_bx),

				context.getResources().getString(R.string.string_main_history),

				context.getResources().getString(R.string.string_main_more) };
	}

	public int[] getFunctionImages() {
		int[] imageList = new int[functionList.size()];
		for (int i = 0; i < functionList.size(); i++) {
			imageList[i] = functionList.get(i).getFunctionImage();
		}
		return imageList;
	}

	public String[] getFunctionTexts() {
		String[] textList = new String[functionList.size()];
		for (int i = 0; i < functionList.size(); i++) {
			textList[i] = functionList.get(i).getFunctionName();
		}

		return textList;
	}

	/**
	 * Position refers to the list after removals, as in the getter arrays; a position out of range
	 * makes ArrayList throw IndexOutOfBoundsException.
	 */
	public FunctionBean getBean(int position) {
		return this.functionList.get(position);
	}

}

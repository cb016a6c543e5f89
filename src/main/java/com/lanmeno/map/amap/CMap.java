package com.lanmeno.map.amap;

public class CMap extends com.lanmeno.activity.BaseActivity {
	public static CMap tmap;
	public static boolean showTimeInfo;
	public void showTrack(int position) {}
	public void shareToTX(String content) {}
	public void shareToSina(String content) {}
}

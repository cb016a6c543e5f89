package com.lanmeno.widget;

public class AdPagerController {
	public AdPagerController(android.support.v4.view.ViewPager pager, android.content.Context context, android.widget.LinearLayout tip) {}
	public void reInitPager(java.util.ArrayList<String> urls) {}
	public void recycle() {}
}

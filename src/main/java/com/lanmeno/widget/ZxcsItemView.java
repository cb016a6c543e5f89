package com.lanmeno.widget;

public class ZxcsItemView extends android.widget.LinearLayout {
	public ZxcsItemView(android.content.Context context, com.lanmeno.net.response.QueryResponseBean.OptionBean bean) { super(context); }
	public String getID() { return null; }
	public void setDeleteBtnVisible(boolean visible) {}
	public void set_handler(android.os.Handler handler) {}
}

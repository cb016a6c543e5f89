/*
 * Setter-only holder; all four fields, time included, are plain strings with no format enforced
 * here.
 */
package com.lanmeno.net.request;

/**
 * RESERVE: the kind of service, the shop, the time and what is to be done.
 */
public class ReserveRequestBean {
	private String type;
	private String shopId;
	private String time;
	private String content;

	public void setType(String type) {
		this.type = type;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setContent(String content) {
		this.content = content;
	}
}

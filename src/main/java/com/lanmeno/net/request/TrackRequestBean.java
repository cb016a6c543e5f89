/*
 * Filled by CMap.trackInfoCmd from Constant.VALCODE_ROUTE and trackDate, which is null on the
 * route-button path.
 */
package com.lanmeno.net.request;

/**
 * TRACKINFO: the tracking code and the day whose track is asked for (empty for today).
 */
public class TrackRequestBean {
	private String valCode;
	private String date;

	public void setValCode(String valCode) {
		this.valCode = valCode;
	}

	public void setDate(String date) {
		this.date = date;
	}
}

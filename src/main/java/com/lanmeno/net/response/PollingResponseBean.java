/*
 * Serves two requests with one bean; each flag stays text, so a caller compares it with "1"
 * instead of reading a boolean.
 */
package com.lanmeno.net.response;

/**
 * POLLING and STATUSINFO: online, repair and maintenance flags ("1" set).
 */
public class PollingResponseBean extends CommonResponseBean {
	private String online;
	private String repair;
	private String maintain;

	public String getOnline() {
		return online;
	}

	public String getRepair() {
		return repair;
	}

	public String getMaintain() {
		return maintain;
	}
}

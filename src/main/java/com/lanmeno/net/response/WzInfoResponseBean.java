/*
 * Lists violations as wz records of time, money, event and address, all text, so the caller parses
 * money before adding amounts up.
 */
package com.lanmeno.net.response;

import java.util.List;

/**
 * WZINFO: the car's traffic violations.
 */
public class WzInfoResponseBean extends CommonResponseBean {
	private List<wz> wzList;

	public List<wz> getWzList() {
		return wzList;
	}

	/**
	 * One violation.
	 */
	public static class wz {
		private String time;
		private String money;
		private String event;
		private String address;

		public String getTime() {
			return time;
		}

		public String getMoney() {
			return money;
		}

		public String getEvent() {
			return event;
		}

		public String getAddress() {
			return address;
		}
	}
}

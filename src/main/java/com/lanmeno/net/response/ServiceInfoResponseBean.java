/*
 * Carries the shop's services as a list of Service records, each a text with its date kept as
 * unparsed text.
 */
package com.lanmeno.net.response;

import java.util.List;

/**
 * SERVICEINFO: the services the 4S shop offers.
 */
public class ServiceInfoResponseBean extends CommonResponseBean {
	private List<Service> serviceinfoList;

	public List<Service> getServiceinfoList() {
		return serviceinfoList;
	}

	/**
	 * One service.
	 */
	public static class Service {
		private String content;
		private String date;

		public String getContent() {
			return content;
		}

		public String getDate() {
			return date;
		}
	}
}

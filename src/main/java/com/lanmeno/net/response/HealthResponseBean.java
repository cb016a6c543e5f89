/*
 * Answer bean read through getters only; beanList holds one HealthBean per system.
 */
package com.lanmeno.net.response;

import java.util.List;

/**
 * HEALTH: whether the car is online, when it checked itself, and each system's state.
 */
public class HealthResponseBean extends CommonResponseBean {
	/**
	 * online and checkTime are kept as the text that was sent, not parsed into a boolean or a
	 * date.
	 */
	private String online;
	private String checkTime;
	private List<HealthBean> beanList;

	public String getOnline() {
		return online;
	}

	public String getCheckTime() {
		return checkTime;
	}

	public List<HealthBean> getBeanList() {
		return beanList;
	}

	/**
	 * One system: status "0" is sound; key "1" puts it in the key list.
	 */
	public static class HealthBean {
		/**
		 * status and key are string codes, so comparisons must use equals against "0" or "1", not
		 * numbers.
		 */
		private String name;
		private String status;
		private String key;

		public String getName() {
			return name;
		}

		public String getStatus() {
			return status;
		}

		public String getKey() {
			return key;
		}
	}
}

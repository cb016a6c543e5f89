/*
 * Serves two requests with one bean: the warning list and ecuList, plus the times and mileage of
 * the coming service, the yearly check and insurance. Every date and figure stays text, so a
 * caller parses them itself before comparing them with today.
 */
package com.lanmeno.net.response;

import java.util.ArrayList;
import java.util.List;

/**
 * WARN and MAINTAININFO: special warnings, faulty ECUs and the coming dates.
 */
public class WarnResponseBean extends CommonResponseBean {
	private ArrayList<specialWarn> specialWarnList;
	private List<String> ecuList;
	private String jiyouTime;
	private String maintainMileage;
	private String maintainTime;
	private String maintainContent;
	private String yearCheck;
	private String insureTime;

	public ArrayList<specialWarn> getSpecialWarnList() {
		return specialWarnList;
	}

	public List<String> getEcuList() {
		return ecuList;
	}

	public String getJiyouTime() {
		return jiyouTime;
	}

	public String getMaintainMileage() {
		return maintainMileage;
	}

	public String getMaintainTime() {
		return maintainTime;
	}

	public String getMaintainContent() {
		return maintainContent;
	}

	public String getYearCheck() {
		return yearCheck;
	}

	public String getInsureTime() {
		return insureTime;
	}

	/**
	 * One special warning.
	 */
	public static class specialWarn {
		/**
		 * Each warning is only these two texts, with no id, so two equal warnings cannot be told
		 * apart.
		 */
		private String warnDate;
		private String warnContent;

		public String getWarnDate() {
			return warnDate;
		}

		public String getWarnContent() {
			return warnContent;
		}
	}
}

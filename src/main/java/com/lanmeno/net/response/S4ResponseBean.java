/*
 * Carries the shop's offers as a list of S4Info; only S4Info declares Serializable, so a single
 * offer can be handed on by itself as one object.
 */
package com.lanmeno.net.response;

import java.io.Serializable;
import java.util.List;

/**
 * S4: the offers of the member's 4S shop.
 */
public class S4ResponseBean extends CommonResponseBean {
	private List<S4Info> s4infoList;

	public List<S4Info> getS4infoList() {
		return s4infoList;
	}

	/**
	 * One offer.
	 */
	public static class S4Info implements Serializable {
		/**
		 * pubDate and type are plain text; nothing here parses or checks them.
		 */
		private String pubDate;
		private String type;
		private String content;

		public String getPubDate() {
			return pubDate;
		}

		public String getType() {
			return type;
		}

		public String getContent() {
			return content;
		}
	}
}

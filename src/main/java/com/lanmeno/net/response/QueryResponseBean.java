/*
 * Carries the consultation list as plain records; each OptionBean pairs a question's id, text and
 * time with an answer that may be empty or null.
 */
package com.lanmeno.net.response;

import java.util.List;

/**
 * QUERY: the member's consultations.
 */
public class QueryResponseBean extends CommonResponseBean {
	private List<OptionBean> optionList;

	public List<OptionBean> getOptionList() {
		return optionList;
	}

	/**
	 * One question with its time and the answer, if any.
	 */
	public static class OptionBean {
		/**
		 * The id names the consultation to act on, as the delete button of ZxcsItemView sends it.
		 */
		private String id;
		private String content;
		private String time;
		private String reply;

		public String getId() {
			return id;
		}

		public String getContent() {
			return content;
		}

		public String getTime() {
			return time;
		}

		public String getReply() {
			return reply;
		}
	}
}

/*
 * Answer with a list of records. Each HistoryItem has setters as well as getters because the same
 * class also builds the add request.
 */
package com.lanmeno.net.response;

import java.util.List;

/**
 * HISTRORY: maintenance and repair records; a HistoryItem is also the ADD_HISTORY request.
 */
public class HistoryResponseBean extends CommonResponseBean {
	private List<HistoryItem> historyList;

	public List<HistoryItem> getHistoryList() {
		return historyList;
	}

	/**
	 * One record: type 1 maintenance, 2 repair.
	 */
	public static class HistoryItem {
		/**
		 * date is kept as unparsed text, and type is the string "1" or "2", not a number.
		 */
		private String date;
		private String type;
		private String content;

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}
	}
}

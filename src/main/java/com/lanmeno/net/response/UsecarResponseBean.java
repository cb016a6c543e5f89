/*
 * Carries refuel records in an ArrayList of UseItem. Only UseItem has setters, since the same
 * class is filled by hand when a new record is sent. totalCost is its own field: nothing here
 * derives it from addOil and price, so a sender sets all three.
 */
package com.lanmeno.net.response;

import java.util.ArrayList;

/**
 * USECAR: the refuel records; an UseItem is also the ADD_USECAR_RECORD request.
 */
public class UsecarResponseBean extends CommonResponseBean {
	private ArrayList<UseItem> beanList;

	public ArrayList<UseItem> getBeanList() {
		return beanList;
	}

	/**
	 * One refuel.
	 */
	public static class UseItem {
		/**
		 * All five values are text and are stored exactly as set, with no checking.
		 */
		private String date;
		private String addOil;
		private String price;
		private String totalCost;
		private String memo;

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public String getAddOil() {
			return addOil;
		}

		public void setAddOil(String addOil) {
			this.addOil = addOil;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getTotalCost() {
			return totalCost;
		}

		public void setTotalCost(String totalCost) {
			this.totalCost = totalCost;
		}

		public String getMemo() {
			return memo;
		}

		public void setMemo(String memo) {
			this.memo = memo;
		}
	}
}

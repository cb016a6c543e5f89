/*
 * Lists the shops as id and name text pairs, one Item per shop, for choosing where a reservation
 * goes.
 */
package com.lanmeno.net.response;

import java.util.List;

/**
 * SHOP_LIST: the shops a reservation can go to.
 */
public class ShopListResponseBean extends CommonResponseBean {
	private List<Item> itemList;

	public List<Item> getItemList() {
		return itemList;
	}

	/**
	 * One shop.
	 */
	public static class Item {
		private String id;
		private String name;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}
	}
}

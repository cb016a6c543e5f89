/*
 * Adds only urlList to the common errorCode and errorDesc, and exposes it through a getter alone.
 */
package com.lanmeno.net.response;

import java.util.ArrayList;

/**
 * ADVERTISING: the addresses of the ad images.
 */
public class AdResponseBean extends CommonResponseBean {
	private ArrayList<String> urlList;

	public ArrayList<String> getUrlList() {
		return urlList;
	}
}

/*
 * Read-only answer; both values stay strings, so any arithmetic on them needs parsing first.
 */
package com.lanmeno.net.response;

/**
 * CALOIL: average consumption and mileage of this month.
 */
public class CalOilResponseBean extends CommonResponseBean {
	private String avgOil;
	private String mileage;

	public String getAvgOil() {
		return avgOil;
	}

	public String getMileage() {
		return mileage;
	}
}

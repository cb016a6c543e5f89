/*
 * Keeps four days as numbered fields instead of a list, so day n is read through getWeekn,
 * getTempn and getWeathern. Only day 1 carries img, washVeh and tipInfo; days 2 to 4 have just
 * week, temp and weather text.
 */
package com.lanmeno.net.response;

/**
 * WEATHER: today (1) and the next three days (2 to 4).
 */
public class WeatherResponseBean extends CommonResponseBean {
	private String img1;
	private String temp1;
	private String washVeh1;
	private String weather1;
	private String week1;
	private String week2;
	private String temp2;
	private String weather2;
	private String week3;
	private String temp3;
	private String weather3;
	private String week4;
	private String temp4;
	private String weather4;
	/**
	 * The only tip field; its 1 marks day 1, and later days have none.
	 */
	private String tipInfo1;

	public String getImg1() {
		return img1;
	}

	public String getTemp1() {
		return temp1;
	}

	public String getWashVeh1() {
		return washVeh1;
	}

	public String getWeather1() {
		return weather1;
	}

	public String getWeek1() {
		return week1;
	}

	public String getWeek2() {
		return week2;
	}

	public String getTemp2() {
		return temp2;
	}

	public String getWeather2() {
		return weather2;
	}

	public String getWeek3() {
		return week3;
	}

	public String getTemp3() {
		return temp3;
	}

	public String getWeather3() {
		return weather3;
	}

	public String getWeek4() {
		return week4;
	}

	public String getTemp4() {
		return temp4;
	}

	public String getWeather4() {
		return weather4;
	}

	public String getTipInfo1() {
		return tipInfo1;
	}
}

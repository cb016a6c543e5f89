/*
 * Shares one bean among three requests, so each answer fills only its own fields: the timing
 * fields, the ranking fields or experi. All values stay text, including times and places, so a
 * caller parses them before comparing.
 */
package com.lanmeno.net.response;

/**
 * SPEEDACTION (own times), RANK (places this month) and EXPERI (advice) of the driving screen.
 */
public class SpeedResponseBean extends CommonResponseBean {
	private String speed60;
	private String speed100;
	private String best60;
	private String best100;
	private String rank60;
	private String rank100;
	private String experi;

	public String getSpeed60() {
		return speed60;
	}

	public String getSpeed100() {
		return speed100;
	}

	public String getBest60() {
		return best60;
	}

	public String getBest100() {
		return best100;
	}

	public String getRank60() {
		return rank60;
	}

	public String getRank100() {
		return rank100;
	}

	public String getExperi() {
		return experi;
	}
}

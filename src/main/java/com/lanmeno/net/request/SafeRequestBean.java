/*
 * Setter-only holder. flag is a string, while track is an int that stays 0 unless set.
 */
package com.lanmeno.net.request;

/**
 * SAFE: flag "1" turns anti-theft on, "0" off; track 1 also records the route.
 */
public class SafeRequestBean {
	private String flag;
	private int track;

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public void setTrack(int track) {
		this.track = track;
	}
}

/*
 * Setter-only holder for the SOS request.
 */
package com.lanmeno.net.request;

/**
 * UPASSSITLOC: the SOS report, with which positions to send and the phone's fix.
 */
public class AsssitLocRequestBean {
	private String isMobLoc;
	private String isVehLoc;
	/**
	 * The phone's coordinates are held as strings, like the points of TrackResponseBean.
	 */
	private String longti;
	private String lati;

	public void setIsMobLoc(String isMobLoc) {
		this.isMobLoc = isMobLoc;
	}

	public void setIsVehLoc(String isVehLoc) {
		this.isVehLoc = isVehLoc;
	}

	public void setLongti(String longti) {
		this.longti = longti;
	}

	public void setLati(String lati) {
		this.lati = lati;
	}
}

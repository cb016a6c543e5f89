/*
 * Holds the values for the UPASSSITLINK request, with getters so the settings can be read back
 * from the bean.
 */
package com.lanmeno.net.request;

/**
 * UPASSSITLINK: the two emergency contacts and the location-upload flags ("1" or "0").
 */
public class AsssitLinkRequestBean {
	private String linker1;
	private String linker2;
	/**
	 * Both upload flags are held as strings rather than booleans, so callers must pass the text
	 * form.
	 */
	private String upMobileLoc;
	private String upVehLoc;

	public String getLinker1() {
		return linker1;
	}

	public String getLinker2() {
		return linker2;
	}

	public String getUpMobileLoc() {
		return upMobileLoc;
	}

	public String getUpVehLoc() {
		return upVehLoc;
	}

	public void setLinker1(String linker1) {
		this.linker1 = linker1;
	}

	public void setLinker2(String linker2) {
		this.linker2 = linker2;
	}

	public void setUpMobileLoc(String upMobileLoc) {
		this.upMobileLoc = upMobileLoc;
	}

	public void setUpVehLoc(String upVehLoc) {
		this.upVehLoc = upVehLoc;
	}
}

/*
 * Holds the login fields. Only vehNum and pwd can be read back; ver and cityCode can only be set.
 */
package com.lanmeno.net.request;

/**
 * LOGIN: the plate, the password, the app version and the city the weather is kept for.
 */
public class LoginRequestBean {
	private String vehNum;
	private String pwd;
	private String ver;
	private String cityCode;

	public String getVehNum() {
		return vehNum;
	}

	public void setVehNum(String vehNum) {
		this.vehNum = vehNum;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
}

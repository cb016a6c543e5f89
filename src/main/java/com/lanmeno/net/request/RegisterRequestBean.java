/*
 * Setter-based holder for registration. vehNum and pwd also have getters and can be read back from
 * the bean; phone and valCode cannot.
 */
package com.lanmeno.net.request;

/**
 * REGISTER: the new account's plate, phone, the code sent to that phone and the password.
 */
public class RegisterRequestBean {
	private String vehNum;
	private String phone;
	private String valCode;
	private String pwd;

	public String getVehNum() {
		return vehNum;
	}

	public void setVehNum(String vehNum) {
		this.vehNum = vehNum;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setValCode(String valCode) {
		this.valCode = valCode;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
}

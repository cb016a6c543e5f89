/*
 * Setter-only holder for the two fields of the upgrade request.
 */
package com.lanmeno.net.request;

/**
 * TOVIP: the account name and the id of the device to bind.
 */
public class UpgradeVipRequestBean {
	private String userNm;
	private String deviceId;

	public void setUserNm(String userNm) {
		this.userNm = userNm;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
}

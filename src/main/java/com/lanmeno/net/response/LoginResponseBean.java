/*
 * Holds the fields of a login reply as 28 private String properties, each read and written only
 * through a plain getter and setter pair, with no logic, checks or conversions.
 */
package com.lanmeno.net.response;

/**
 * Only the implicit no-argument constructor exists, so an instance starts with every field null
 * and is filled one setter at a time; nothing requires any setter to be called, and no field
 * depends on another.
 */
public class LoginResponseBean {
	/**
	 * errorCode and errorDesc are kept as text like every other field, and the class does not
	 * interpret them, so deciding whether the login succeeded is up to the code that reads this
	 * object.
	 */
	private String errorCode;
    private String errorDesc;
    private String userId;
    private String vehId;
    private String userNm;
    private String commNm;
    private String mobileNo;
    private String servicer;
    private String svrMobile;
    private String fsName;
    private String fsAddr;
    private String fsTel;
    /**
     * online through isVip stay Strings here even where they read like flags or counts; callers
     * must parse or compare them themselves, and a field never set reads as null, not as false or
     * zero.
     */
    private String online;
    private String repair;
    private String maintain;
    private String temp;
    private String weather;
    private String washVeh;
    private String weatherImg;
    private String tipInfo1;
    private String fsAssistTel;
    private String vin;
    private String engineNo;
    private String sim;
    private String guard;
    private String ver;
    private String appUrl;
    private String isVip;
	/**
	 * Getters hand back the stored reference as is, and setters store whatever they receive,
	 * including null or empty text, with no trimming or validation.
	 */
	public String getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	public String getErrorDesc() {
		return errorDesc;
	}
	public void setErrorDesc(String errorDesc) {
		this.errorDesc = errorDesc;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getVehId() {
		return vehId;
	}
	public void setVehId(String vehId) {
		this.vehId = vehId;
	}
	public String getUserNm() {
		return userNm;
	}
	public void setUserNm(String userNm) {
		this.userNm = userNm;
	}
	public String getCommNm() {
		return commNm;
	}
	public void setCommNm(String commNm) {
		this.commNm = commNm;
	}
	public String getMobileNo() {
		return mobileNo;
	}
	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}
	public String getServicer() {
		return servicer;
	}
	public void setServicer(String servicer) {
		this.servicer = servicer;
	}
	public String getSvrMobile() {
		return svrMobile;
	}
	public void setSvrMobile(String svrMobile) {
		this.svrMobile = svrMobile;
	}
	public String getFsName() {
		return fsName;
	}
	public void setFsName(String fsName) {
		this.fsName = fsName;
	}
	public String getFsAddr() {
		return fsAddr;
	}
	public void setFsAddr(String fsAddr) {
		this.fsAddr = fsAddr;
	}
	public String getFsTel() {
		return fsTel;
	}
	public void setFsTel(String fsTel) {
		this.fsTel = fsTel;
	}
	public String getOnline() {
		return online;
	}
	public void setOnline(String online) {
		this.online = online;
	}
	public String getRepair() {
		return repair;
	}
	public void setRepair(String repair) {
		this.repair = repair;
	}
	public String getMaintain() {
		return maintain;
	}
	public void setMaintain(String maintain) {
		this.maintain = maintain;
	}
	public String getTemp() {
		return temp;
	}
	public void setTemp(String temp) {
		this.temp = temp;
	}
	public String getWeather() {
		return weather;
	}
	public void setWeather(String weather) {
		this.weather = weather;
	}
	public String getWashVeh() {
		return washVeh;
	}
	public void setWashVeh(String washVeh) {
		this.washVeh = washVeh;
	}
	public String getWeatherImg() {
		return weatherImg;
	}
	public void setWeatherImg(String weatherImg) {
		this.weatherImg = weatherImg;
	}
	public String getTipInfo1() {
		return tipInfo1;
	}
	public void setTipInfo1(String tipInfo1) {
		this.tipInfo1 = tipInfo1;
	}
	public String getFsAssistTel() {
		return fsAssistTel;
	}
	public void setFsAssistTel(String fsAssistTel) {
		this.fsAssistTel = fsAssistTel;
	}
	public String getVin() {
		return vin;
	}
	public void setVin(String vin) {
		this.vin = vin;
	}
	public String getEngineNo() {
		return engineNo;
	}
	public void setEngineNo(String engineNo) {
		this.engineNo = engineNo;
	}
	public String getSim() {
		return sim;
	}
	public void setSim(String sim) {
		this.sim = sim;
	}
	public String getGuard() {
		return guard;
	}
	public void setGuard(String guard) {
		this.guard = guard;
	}
	public String getVer() {
		return ver;
	}
	/**
	 * ver and appUrl are held as raw text; no version comparison or URL parsing happens in this
	 * class.
	 */
	public void setVer(String ver) {
		this.ver = ver;
	}
	public String getAppUrl() {
		return appUrl;
	}
	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}
	public String getIsVip() {
		return isVip;
	}
	public void setIsVip(String isVip) {
		this.isVip = isVip;
	}
	
	
}

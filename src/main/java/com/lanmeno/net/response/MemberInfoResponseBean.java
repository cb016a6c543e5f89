/*
 * Bean with a getter and a setter for every field, so one object can be read from the member info
 * answer, edited and sent as the modify request. Because it extends CommonResponseBean, it also
 * carries errorCode and errorDesc when used as a request. All values, dates and mileage included,
 * are held as strings.
 */
package com.lanmeno.net.response;

/**
 * MEMBERINFO answer, and the MOFIFY_MEMBERINFO request: the member's and the car's data.
 */
public class MemberInfoResponseBean extends CommonResponseBean {
	/**
	 * The plate, the same value that LoginRequestBean and RegisterRequestBean carry as vehNum.
	 */
	private String vehNum;
	private String nickName;
	/**
	 * The account password is held in this bean, so it travels with the rest of the member record.
	 */
	private String password;
	private String ownerName;
	private String carType;
	private String carStyle;
	private String engineNumber;
	private String vinCode;
	/**
	 * buyDate, insureTime, yearCheck and maintainTime are date-like values held as unparsed text;
	 * no format is checked or enforced anywhere in this class.
	 */
	private String buyDate;
	private String address;
	private String email;
	private String s4Name;
	private String sim;
	private String insureTime;
	private String yearCheck;
	/**
	 * maintainMileage is also text, so comparing it with a current mileage needs parsing first.
	 */
	private String maintainMileage;
	private String maintainTime;
	/**
	 * linker1 and linker2 share their names with the two emergency contacts of
	 * AsssitLinkRequestBean.
	 */
	private String linker1;
	private String linker2;
	/**
	 * mobilePhone is a separate field from sim; the two are set independently.
	 */
	private String mobilePhone;

	public String getVehNum() {
		return vehNum;
	}

	public void setVehNum(String vehNum) {
		this.vehNum = vehNum;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public String getCarType() {
		return carType;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public String getCarStyle() {
		return carStyle;
	}

	public void setCarStyle(String carStyle) {
		this.carStyle = carStyle;
	}

	public String getEngineNumber() {
		return engineNumber;
	}

	public void setEngineNumber(String engineNumber) {
		this.engineNumber = engineNumber;
	}

	public String getVinCode() {
		return vinCode;
	}

	public void setVinCode(String vinCode) {
		this.vinCode = vinCode;
	}

	public String getBuyDate() {
		return buyDate;
	}

	public void setBuyDate(String buyDate) {
		this.buyDate = buyDate;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getS4Name() {
		return s4Name;
	}

	public void setS4Name(String s4Name) {
		this.s4Name = s4Name;
	}

	public String getSim() {
		return sim;
	}

	public void setSim(String sim) {
		this.sim = sim;
	}

	public String getInsureTime() {
		return insureTime;
	}

	public void setInsureTime(String insureTime) {
		this.insureTime = insureTime;
	}

	public String getYearCheck() {
		return yearCheck;
	}

	public void setYearCheck(String yearCheck) {
		this.yearCheck = yearCheck;
	}

	public String getMaintainMileage() {
		return maintainMileage;
	}

	public void setMaintainMileage(String maintainMileage) {
		this.maintainMileage = maintainMileage;
	}

	public String getMaintainTime() {
		return maintainTime;
	}

	public void setMaintainTime(String maintainTime) {
		this.maintainTime = maintainTime;
	}

	public String getLinker1() {
		return linker1;
	}

	public void setLinker1(String linker1) {
		this.linker1 = linker1;
	}

	public String getLinker2() {
		return linker2;
	}

	public void setLinker2(String linker2) {
		this.linker2 = linker2;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}
}

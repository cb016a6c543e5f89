/*
 * Carries one snapshot of live vehicle readings, all as text. Every field except checkTime holds a
 * four-part comma-separated record, so a reader splits it on ',' to get value, range, status and
 * key in that order. The bean only exposes getters, and the shown code never changes a field once
 * it is filled. No serialVersionUID is declared, so adding, removing or renaming a field changes
 * the computed one, and copies serialized earlier no longer read back.
 */
package com.lanmeno.net.response;

import java.io.Serializable;

/**
 * REALINFO: the check time and each reading as a record "value,range,status,key".
 */
public class RealInfoResponseBean extends CommonResponseBean implements Serializable {
	/**
	 * Plain time text, not a record; it tells when the other readings were checked.
	 */
	private String checkTime;
	/**
	 * From here on each field is one record, so after splitting, part 0 is the value and part 3
	 * the key.
	 */
	private String speed;
	private String autoSpeed;
	private String coolTemp;
	private String batteryVol;
	private String realOil;
	private String engineOilTemp;
	private String leftFrontTire;
	private String rightFrontTire;
	private String leftBackTire;
	private String rightBackTire;
	private String mileage;
	/**
	 * The fields from here on keep their names as they stand and hold records in the same format
	 * as the ones above.
	 */
	private String huanjkqwd;
	private String jisfh;
	private String yanyyl;
	private String jinqqgjdyl;
	private String dianhtqj;
	private String jinqwd;
	private String kongqll;
	private String jieqmkd;
	private String fadjyzsj;
	private String yanyyw;
	private String daqyl;
	private String yancgqdyb1s1;
	private String yancgqdyb1s2;
	private String zenfqwdb1s1;
	private String zenfqwdb1s2;
	private String guzhshl;
	private String mildlxsdjl;
	private String yanyzht1;
	private String yanyzht2;
	private String duanqyyxzb1;
	private String changqiyyxzb1;
	private String duanqyyxzb1s1;
	private String duanqyyxzb1s2;
	private String jieqmjdwzb;
	private String jieqmjdwzc;
	private String youmtbwzd;
	private String youmtbwze;

	public String getCheckTime() {
		return checkTime;
	}

	public String getSpeed() {
		return speed;
	}

	public String getAutoSpeed() {
		return autoSpeed;
	}

	public String getCoolTemp() {
		return coolTemp;
	}

	public String getBatteryVol() {
		return batteryVol;
	}

	public String getRealOil() {
		return realOil;
	}

	public String getEngineOilTemp() {
		return engineOilTemp;
	}

	public String getLeftFrontTire() {
		return leftFrontTire;
	}

	public String getRightFrontTire() {
		return rightFrontTire;
	}

	public String getLeftBackTire() {
		return leftBackTire;
	}

	public String getRightBackTire() {
		return rightBackTire;
	}

	public String getMileage() {
		return mileage;
	}

	public String getHuanjkqwd() {
		return huanjkqwd;
	}

	public String getJisfh() {
		return jisfh;
	}

	public String getYanyyl() {
		return yanyyl;
	}

	public String getJinqqgjdyl() {
		return jinqqgjdyl;
	}

	public String getDianhtqj() {
		return dianhtqj;
	}

	public String getJinqwd() {
		return jinqwd;
	}

	public String getKongqll() {
		return kongqll;
	}

	public String getJieqmkd() {
		return jieqmkd;
	}

	public String getFadjyzsj() {
		return fadjyzsj;
	}

	public String getYanyyw() {
		return yanyyw;
	}

	public String getDaqyl() {
		return daqyl;
	}

	public String getYancgqdyb1s1() {
		return yancgqdyb1s1;
	}

	public String getYancgqdyb1s2() {
		return yancgqdyb1s2;
	}

	public String getZenfqwdb1s1() {
		return zenfqwdb1s1;
	}

	public String getZenfqwdb1s2() {
		return zenfqwdb1s2;
	}

	public String getGuzhshl() {
		return guzhshl;
	}

	public String getMildlxsdjl() {
		return mildlxsdjl;
	}

	public String getYanyzht1() {
		return yanyzht1;
	}

	public String getYanyzht2() {
		return yanyzht2;
	}

	public String getDuanqyyxzb1() {
		return duanqyyxzb1;
	}

	public String getChangqiyyxzb1() {
		return changqiyyxzb1;
	}

	public String getDuanqyyxzb1s1() {
		return duanqyyxzb1s1;
	}

	public String getDuanqyyxzb1s2() {
		return duanqyyxzb1s2;
	}

	public String getJieqmjdwzb() {
		return jieqmjdwzb;
	}

	public String getJieqmjdwzc() {
		return jieqmjdwzc;
	}

	public String getYoumtbwzd() {
		return youmtbwzd;
	}

	/**
	 * Like every getter here, it returns the record unsplit, or null when the field was never
	 * filled.
	 */
	public String getYoumtbwze() {
		return youmtbwze;
	}
}

/*
 * Carries a usage summary as text only: two mileage figures, the top speed, and two groups of four
 * bands given as shares, one for speed and one for engine speed. A caller parses each value before
 * charting or adding; the shown code never checks that the four shares of a group add up to a
 * whole.
 */
package com.lanmeno.net.response;

/**
 * USEINFO: mileage, top speed and the share of time in each speed and engine-speed band.
 */
public class UseInfoResponseBean extends CommonResponseBean {
	private String checkDate;
	private String allMileage;
	private String mileage;
	private String maxSpeed;
	private String speedRate1;
	private String speedRate2;
	private String speedRate3;
	private String speedRate4;
	private String engineRate1;
	private String engineRate2;
	private String engineRate3;
	private String engineRate4;

	public String getCheckDate() {
		return checkDate;
	}

	public String getAllMileage() {
		return allMileage;
	}

	public String getMileage() {
		return mileage;
	}

	public String getMaxSpeed() {
		return maxSpeed;
	}

	public String getSpeedRate1() {
		return speedRate1;
	}

	public String getSpeedRate2() {
		return speedRate2;
	}

	public String getSpeedRate3() {
		return speedRate3;
	}

	public String getSpeedRate4() {
		return speedRate4;
	}

	public String getEngineRate1() {
		return engineRate1;
	}

	public String getEngineRate2() {
		return engineRate2;
	}

	public String getEngineRate3() {
		return engineRate3;
	}

	public String getEngineRate4() {
		return engineRate4;
	}
}

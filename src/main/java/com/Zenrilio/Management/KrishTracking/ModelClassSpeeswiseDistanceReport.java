/*
 * Holds one report row: a device name, an int distant, and eight string values sp1 to sp8, each
 * with a plain getter and setter.
 */
package com.Zenrilio.Management.KrishTracking;

public class ModelClassSpeeswiseDistanceReport {

	private int distant;
	/**
	 * sp1 to sp8 are separate fields in a fixed order with no array behind them. Adding a ninth
	 * value therefore needs another field, getter and setter, and every caller filling the row
	 * must set each one by name.
	 */
	private String sp1, sp2, sp3, sp4, sp5, sp6, sp7, sp8, devicename;

	public int getDistant() {
		return distant;
	}

	public void setDistant(int distant) {
		this.distant = distant;
	}

	public String getSp1() {
		return sp1;
	}

	public void setSp1(String sp1) {
		this.sp1 = sp1;
	}

	public String getSp2() {
		return sp2;
	}

	public void setSp2(String sp2) {
		this.sp2 = sp2;
	}

	public String getSp3() {
		return sp3;
	}

	public void setSp3(String sp3) {
		this.sp3 = sp3;
	}

	public String getSp4() {
		return sp4;
	}

	public void setSp4(String sp4) {
		this.sp4 = sp4;
	}

	public String getSp5() {
		return sp5;
	}

	public void setSp5(String sp5) {
		this.sp5 = sp5;
	}

	public String getSp6() {
		return sp6;
	}

	public void setSp6(String sp6) {
		this.sp6 = sp6;
	}

	public String getSp7() {
		return sp7;
	}

	public void setSp7(String sp7) {
		this.sp7 = sp7;
	}

	public String getSp8() {
		return sp8;
	}

	public void setSp8(String sp8) {
		this.sp8 = sp8;
	}

	public String getDevicename() {
		return devicename;
	}

	public void setDevicename(String devicename) {
		this.devicename = devicename;
	}

}

/*
 * Holds one fleet summary row. The device name, group and average speed are strings; odometer,
 * mileage, drive time, stoppage time and maximum speed are boxed Integers.
 */
package com.Zenrilio.Management.KrishTracking;

public class ModelClassFleetSummaryReport {

	private String AvgSpeed, devicename ,dgroup;
	/**
	 * Because these are Integer rather than int, they stay null until set, and unboxing an unset
	 * one into an int throws NullPointerException.
	 */
	private Integer odometerData,milage,DriveTime,StoppageTime,MaxSpeed;
	
	
	public String getDgroup() {
		return dgroup;
	}
	public void setDgroup(String dgroup) {
		this.dgroup = dgroup;
	}
	public String getAvgSpeed() {
		return AvgSpeed;
	}
	public void setAvgSpeed(String avgSpeed) {
		AvgSpeed = avgSpeed;
	}
	public Integer getMaxSpeed() {
		return MaxSpeed;
	}
	public void setMaxSpeed(Integer maxSpeed) {
		MaxSpeed = maxSpeed;
	}
	public Integer getStoppageTime() {
		return StoppageTime;
	}
	public void setStoppageTime(Integer stoppageTime) {
		StoppageTime = stoppageTime;
	}
	public Integer getDriveTime() {
		return DriveTime;
	}
	public void setDriveTime(Integer driveTime) {
		DriveTime = driveTime;
	}
	public Integer getMilage() {
		return milage;
	}
	public void setMilage(Integer milage) {
		this.milage = milage;
	}
	public Integer getOdometerData() {
		return odometerData;
	}
	public void setOdometerData(Integer odometerData) {
		this.odometerData = odometerData;
	}
	public String getDevicename() {
		return devicename;
	}
	public void setDevicename(String devicename) {
		this.devicename = devicename;
	}
	
	
}

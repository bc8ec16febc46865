/*
 * Holds one SMS command row for a device: the command name, the device name, the command text, the
 * SIM number, and an int did.
 */
package com.Zenrilio.Management.KrishTracking;

public class ModelClassSMSCommand {

	/**
	 * Kept as an int, unlike the string device ids in ModelClassDeviceList.
	 */
	private int did;
	private String commandname, devicename, smscommand, simno;

	public void setDid(int did) {
		this.did = did;
	}

	public String getCommandname() {
		return commandname;
	}

	public void setCommandname(String commandname) {
		this.commandname = commandname;
	}

	public String getDevicename() {
		return devicename;
	}

	public void setDevicename(String devicename) {
		this.devicename = devicename;
	}

	public String getSmscommand() {
		return smscommand;
	}

	public void setSmscommand(String smscommand) {
		this.smscommand = smscommand;
	}

	public String getSimno() {
		return simno;
	}

	public void setSimno(String simno) {
		this.simno = simno;
	}

}

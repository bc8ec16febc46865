/*
 * Carries one device name, exposed read-only through getDname.
 */
package com.Zenrilio.Management.KrishTracking;

public class ModelClassDeviceVehicleList {

	private String dname;

	public String getDname() {
		return dname;
	}

}

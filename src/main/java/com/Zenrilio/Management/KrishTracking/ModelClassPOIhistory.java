/*
 * Holds one POI history row, a location plus start and end times, all as strings with plain
 * getters and setters. Unset values remain null.
 */
package com.Zenrilio.Management.KrishTracking;

public class ModelClassPOIhistory {

	private String location, startTime, endTime;

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

}

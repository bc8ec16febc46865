/*
 * Holds one input history row: an int time, plus start time, end time and status kept as strings,
 * each with a plain getter and setter.
 */
package com.Zenrilio.Management.KrishTracking;

public class ModelClassInputHistoryReport {

	/**
	 * The only numeric field; the other three values are stored as unparsed text.
	 */
	private int time;
	private String endtime, starttime, status;

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}

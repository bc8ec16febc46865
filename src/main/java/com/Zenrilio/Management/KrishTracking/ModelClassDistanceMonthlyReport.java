/*
 * Holds one row of a monthly distance report: distance, date, name, a second date field and a week
 * name. All are strings, stored without parsing and null until set.
 */
package com.Zenrilio.Management.KrishTracking;

public class ModelClassDistanceMonthlyReport {

	private String DIST,Dates,sname,CDates,weekname;

	public String getCDates() {
		return CDates;
	}

	public void setCDates(String cDates) {
		CDates = cDates;
	}

	public String getDIST() {
		return DIST;
	}

	public void setDIST(String dIST) {
		DIST = dIST;
	}

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	public String getDates() {
		return Dates;
	}

	public void setDates(String dates) {
		Dates = dates;
	}

	public String getWeekname() {
		return weekname;
	}

	public void setWeekname(String weekname) {
		this.weekname = weekname;
	}
}

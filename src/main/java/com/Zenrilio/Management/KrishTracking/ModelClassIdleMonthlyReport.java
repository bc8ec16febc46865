/*
 * Holds one row of a monthly idle report: idle time, date, name, a second date and a week name.
 * All are strings and null until set.
 */
package com.Zenrilio.Management.KrishTracking;

public class ModelClassIdleMonthlyReport {

	private String time,Dates,sname,CDates,weekname;

	public String getCDates() {
		return CDates;
	}

	public void setCDates(String cDates) {
		CDates = cDates;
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

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getWeekname() {
		return weekname;
	}

	public void setWeekname(String weekname) {
		this.weekname = weekname;
	}
}

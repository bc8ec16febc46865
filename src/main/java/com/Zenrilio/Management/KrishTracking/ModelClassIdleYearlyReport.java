/*
 * Holds one row of a yearly idle report with total minutes, month and name as strings. The fields
 * are private, so only the accessors reach them; an unset field reads back as null.
 */
package com.Zenrilio.Management.KrishTracking;

public class ModelClassIdleYearlyReport {

	/*"totalminute" , "Months" , "sname"*/
	
	private String  totalminute, Months, sname;

	/**
	 * @return the totalminute
	 */
	public String getTotalminute() {
		return totalminute;
	}

	/**
	 * @param totalminute the totalminute to set
	 */
	public void setTotalminute(String totalminute) {
		this.totalminute = totalminute;
	}

	/**
	 * @return the months
	 */
	public String getMonths() {
		return Months;
	}

	/**
	 * @param months the months to set
	 */
	public void setMonths(String months) {
		Months = months;
	}

	/**
	 * @return the sname
	 */
	public String getSname() {
		return sname;
	}

	/**
	 * @param sname the sname to set
	 */
	public void setSname(String sname) {
		this.sname = sname;
	}

	
}

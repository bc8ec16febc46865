/*
 * Plain mutable holder for one stoppage-report row: three int and seven String values, each read
 * and written only through its own getter and setter, with no validation or derived values.
 */
package com.Zenrilio.Management.KrishTracking;

public class ModelClassStoppageReport {

	/**
	 * These ints read 0 until set, so an unset value can't be told apart from a real zero.
	 */
	private int sfuel,efuel,hold;

	/**
	 * These Strings read null until set, and each setter stores whatever it is given, null
	 * included.
	 */
	private String edate,dname,ddscr,loc1,sdate,lang, lat;

	

	public int getSfuel() {
		return sfuel;
	}

	public void setSfuel(int sfuel) {
		this.sfuel = sfuel;
	}

	public String getEdate() {
		return edate;
	}

	public void setEdate(String edate) {
		this.edate = edate;
	}

	public String getDname() {
		return dname;
	}

	public void setDname(String dname) {
		this.dname = dname;
	}

	public int getHold() {
		return hold;
	}

	public void setHold(int hold) {
		this.hold = hold;
	}

	public String getDdscr() {
		return ddscr;
	}

	public void setDdscr(String ddscr) {
		this.ddscr = ddscr;
	}

	public String getLoc1() {
		return loc1;
	}

	public void setLoc1(String loc1) {
		this.loc1 = loc1;
	}

	public String getSdate() {
		return sdate;
	}

	public void setSdate(String sdate) {
		this.sdate = sdate;
	}

	public int getEfuel() {
		return efuel;
	}

	public void setEfuel(int efuel) {
		this.efuel = efuel;
	}

	public String getLang() {
		return lang;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

}

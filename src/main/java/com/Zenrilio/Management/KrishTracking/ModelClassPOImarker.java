/*
 * Holds a POI name, a coordinate string and a message. Because it is Serializable, the whole
 * object can be put into an Intent extra or a Bundle.
 */
package com.Zenrilio.Management.KrishTracking;

import java.io.Serializable;

public class ModelClassPOImarker implements Serializable {

	private static final long serialVersionUID = 1L;

	private String poi, latlong, msg;

	public String getPoi() {
		return poi;
	}

	public void setPoi(String poi) {
		this.poi = poi;
	}

	public String getLatlong() {
		return latlong;
	}

	public void setLatlong(String latlong) {
		this.latlong = latlong;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}

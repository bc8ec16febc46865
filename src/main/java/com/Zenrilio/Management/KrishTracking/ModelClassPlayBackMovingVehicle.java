package com.Zenrilio.Management.KrishTracking;

public class ModelClassPlayBackMovingVehicle {

	private String deviceId, latitude, langitude, speed, deviceDate, digital_2;

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLangitude() {
		return langitude;
	}

	public void setLangitude(String langitude) {
		this.langitude = langitude;
	}

	public String getSpeed() {
		return speed;
	}

	public void setSpeed(String speed) {
		this.speed = speed;
	}

	public String getDeviceDate() {
		return deviceDate;
	}

	public void setDeviceDate(String deviceDate) {
		this.deviceDate = deviceDate;
	}

	public void setDigital_2(String digital_2) {
		this.digital_2 = digital_2;
	}

}

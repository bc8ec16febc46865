/*
 * A plain mutable record for one alert entry. It holds three int ids for alert type, device and
 * history, and strings for the alert type, email and SMS templates, subject, direction, speed,
 * fence name and id, contact number and addresses, message and time. Fields start as 0 or null and
 * change only through the setters, which neither check nor convert anything. Speed, time and fence
 * id are kept as text, so callers parse them when they need numbers.
 */
package com.Zenrilio.Management.KrishTracking;

public class ModelClassAlarm {

	private int alertTypeId,deviceId,historyId;
	private String alertType , emailTemplate,subject,smsTemplate,InorOut,
	speed,fenceName,csMobieNo,sms,alertTime,fenceId,email,csEmailAddress;

	public int getAlertTypeId() {
		return alertTypeId;
	}

	public void setAlertTypeId(int alertTypeId) {
		this.alertTypeId = alertTypeId;
	}

	public String getAlertType() {
		return alertType;
	}

	public void setAlertType(String alertType) {
		this.alertType = alertType;
	}

	public String getEmailTemplate() {
		return emailTemplate;
	}

	public void setEmailTemplate(String emailTemplate) {
		this.emailTemplate = emailTemplate;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getSmsTemplate() {
		return smsTemplate;
	}

	public void setSmsTemplate(String smsTemplate) {
		this.smsTemplate = smsTemplate;
	}

	public String getInorOut() {
		return InorOut;
	}

	/**
	 * The parameter differs from the field InorOut only in case, so plain assignment reaches the
	 * field without "this.".
	 */
	public void setInorOut(String inorOut) {
		InorOut = inorOut;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	public String getSpeed() {
		return speed;
	}

	public void setSpeed(String speed) {
		this.speed = speed;
	}

	public String getFenceName() {
		return fenceName;
	}

	public void setFenceName(String fenceName) {
		this.fenceName = fenceName;
	}

	public String getCsMobieNo() {
		return csMobieNo;
	}

	public void setCsMobieNo(String csMobieNo) {
		this.csMobieNo = csMobieNo;
	}

	public int getHistoryId() {
		return historyId;
	}

	public void setHistoryId(int historyId) {
		this.historyId = historyId;
	}

	public String getSms() {
		return sms;
	}

	public void setSms(String sms) {
		this.sms = sms;
	}

	public String getAlertTime() {
		return alertTime;
	}

	public void setAlertTime(String alertTime) {
		this.alertTime = alertTime;
	}

	public String getFenceId() {
		return fenceId;
	}

	public void setFenceId(String fenceId) {
		this.fenceId = fenceId;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getCsEmailAddress() {
		return csEmailAddress;
	}

	public void setCsEmailAddress(String csEmailAddress) {
		this.csEmailAddress = csEmailAddress;
	}
}

/*
 * Carries a set of account and device fields through plain getters and setters with no validation.
 */
package com.lanveto.bean;

public class BindPhoneMess {
	
	private String address;
	private String equipno;
	/**
	 * lat and lng are Strings, so callers must parse them and handle a null or non-numeric value
	 * themselves.
	 */
	private String lat;
	private String lng;
	/**
	 * logintype is an unnamed int code; it reads 0 when unset.
	 */
	private int logintype;
	private String mobilephone;
	private int userid;
	public void setAddress(String address) {
	this.address = address;
	}
	public String getAddress() {
	return address;
	}
	public void setEquipno(String equipno) {
	this.equipno = equipno;
	}
	public String getEquipno() {
	return equipno;
	}
	public void setLat(String lat) {
	this.lat = lat;
	}
	public String getLat() {
	return lat;
	}
	public void setLng(String lng) {
	this.lng = lng;
	}
	public String getLng() {
	return lng;
	}
	public void setLogintype(int logintype) {
	this.logintype = logintype;
	}
	public int getLogintype() {
	return logintype;
	}
	public void setMobilephone(String mobilephone) {
	this.mobilephone = mobilephone;
	}
	public String getMobilephone() {
	return mobilephone;
	}
	public void setUserid(int userid) {
	this.userid = userid;
	}
	public int getUserid() {
	return userid;
	}

}

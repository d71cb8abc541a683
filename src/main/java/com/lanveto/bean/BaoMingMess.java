/*
 * Plain data holder with a getter and setter per field and no checks, so any value, null or
 * negative, is stored as given. Unset String fields read as null and unset int fields as 0, so a 0
 * from getUserid or getApplyid cannot be told apart from a missing value.
 */
package com.lanveto.bean;

public class BaoMingMess {
	
	/**
	 * Dates and phone numbers are kept as raw Strings, so format checks fall to whoever fills
	 * them.
	 */
	private String createtime;
	private String identificationphoto;
	private String identification;
	private String applyphone;
	private int drivelicense;
	private int userid;
	/**
	 * ispay and checkstate are kept as bare int codes; nothing here limits or names their values.
	 */
	private int ispay;
	private String applyname;
	private int checkstate;
	private int applyid;
	private String applynum;
	public void setCreatetime(String createtime) {
	this.createtime = createtime;
	}
	public String getCreatetime() {
	return createtime;
	}
	public void setIdentificationphoto(String identificationphoto) {
	this.identificationphoto = identificationphoto;
	}
	public String getIdentificationphoto() {
	return identificationphoto;
	}
	public void setIdentification(String identification) {
	this.identification = identification;
	}
	public String getIdentification() {
	return identification;
	}
	public void setApplyphone(String applyphone) {
	this.applyphone = applyphone;
	}
	public String getApplyphone() {
	return applyphone;
	}
	public void setUserid(int userid) {
	this.userid = userid;
	}
	public int getUserid() {
	return userid;
	}
	public void setIspay(int ispay) {
	this.ispay = ispay;
	}
	public int getIspay() {
	return ispay;
	}
	public void setApplyname(String applyname) {
	this.applyname = applyname;
	}
	public String getApplyname() {
	return applyname;
	}
	public void setCheckstate(int checkstate) {
	this.checkstate = checkstate;
	}
	public int getCheckstate() {
	return checkstate;
	}
	public void setApplyid(int applyid) {
	this.applyid = applyid;
	}
	public int getApplyid() {
	return applyid;
	}
	public void setDrivelicense(int drivelicense) {
	this.drivelicense = drivelicense;
	}
	public int getDrivelicense() {
	return drivelicense;
	}
	public void setApplynum(String applynum) {
	this.applynum = applynum;
	}
	public String getApplynum() {
	return applynum;
	}


}

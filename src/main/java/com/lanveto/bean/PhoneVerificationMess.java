/*
 * Holds the fields of a phone verification request: the phone number, the studno mode flag, the
 * first-request flag, the current location, the login type and the user id. Callers fill the
 * fields through setters and read them back through getters, and no method checks or converts any
 * value.
 */
package com.lanveto.bean;

/**
 *  手机验证 请求报文
 * */
public class PhoneVerificationMess {
	
	private String phoneNumber;/**手机号码**/
	private String studno;/**0：验证码验证 1：密码验证**/
	/**
	 * Defaults to true, so a new object counts as a first request until setFirst(false) is called.
	 */
	private boolean isFirst = true;//验证码第一次获取
	private String stuaddress;/**当前位置**/
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getStuaddress() {
		return stuaddress;
	}
	public void setStuaddress(String stuaddress) {
		this.stuaddress = stuaddress;
	}
	public boolean isFirst() {
		return isFirst;
	}
	public void setFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}
	public String getPhoneNumber() {
		return phoneNumber;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	public String getStudno() {
		return studno;
	}
	public void setStudno(String studno) {
		this.studno = studno;
	}
	public String getLogintype() {
		return logintype;
	}
	public void setLogintype(String logintype) {
		this.logintype = logintype;
	}
	/**
	 * These two fields are declared after the accessors that use them, which Java allows because
	 * field order inside a class does not matter.
	 */
	private String logintype;/**0用户登录(默认) 1教练登录**/
	private String userId; /** 用户Id **/
}

/*
 * Carries one student's application record, including phone, password, real name, id card data,
 * review and payment state, and the user and application ids. Every field is read and written
 * through a plain getter and setter, with no validation or conversion.
 */
package com.lanveto.bean;

public class StudentMess {
	//手机号
	private String applyphone;
	//密码
	private String applynum;
	//真是姓名
	private String applyname;
	
	/**
	 * applyid and userid are separate ids, one for this application row and one for the user row,
	 * and nothing here links or checks them.
	 */
	private int applyid;   	//学员驾校配置表id号	
	/**
	 * The price is kept as a double, while StudOrderMess keeps its prices as int, so any code
	 * moving values between the two must convert them.
	 */
	private double actualprice;	//实际费用	
	/**
	 * checkstate, drivelicense and ispay are integer codes that this class stores but never
	 * interprets.
	 */
	private int checkstate;	//审核状态	
	private String createtime;	//创建时间	
	private int drivelicense;	//驾照类型	
	private String identification;	//身份证	
	private String identificationphoto;	//身份证照片	
	private int ispay;	//是否付款	
	private int userid;	//用户表userid
	
	/**
	 * Returns the stored value unchanged, which is 0.0 until setActualprice is called.
	 */
	public double getActualprice() {
		return actualprice;
	}
	public void setActualprice(double actualprice) {
		this.actualprice = actualprice;
	}
	
	public void setApplyid(int applyid) {
		this.applyid = applyid;
	}
	public int getApplyid() {
		return applyid;
	}
	
	public void setApplyname(String applyname) {
		this.applyname = applyname;
	}
	public String getApplyname() {
		return applyname;
	}
	
	public void setApplynum(String applynum) {
		this.applynum = applynum;
	}
	public String getApplynum() {
		return applynum;
	}
	
	public void setApplyphone(String applyphone) {
		this.applyphone = applyphone;
	}
	public String getApplyphone() {
		return applyphone;
	}
	
	public void setCheckstate(int checkstate) {
		this.checkstate = checkstate;
	}
	public int getCheckstate() {
		return checkstate;
	}
	
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public String getCreatetime() {
		return createtime;
	}
	
	public void setDrivelicense(int drivelicense) {
		this.drivelicense = drivelicense;
	}
	public int getDrivelicense() {
		return drivelicense;
	}
	
	public void setIdentification(String identification) {
		this.identification = identification;
	}
	public String getIdentification() {
		return identification;
	}
	
	public void setIdentificationphoto(String identificationphoto) {
		this.identificationphoto = identificationphoto;
	}
	public String getIdentificationphoto() {
		return identificationphoto;
	}
	
	public void setIspay(int ispay) {
		this.ispay = ispay;
	}
	public int getIspay() {
		return ispay;
	}
	
	public void setUserid(int userid) {
		this.userid = userid;
	}
	public int getUserid() {
		return userid;
	}
	
}

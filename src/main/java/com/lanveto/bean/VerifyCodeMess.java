/*
 * Holds two strings, codenum and equipno, which are set and read through plain accessors with no
 * checks.
 */
package com.lanveto.bean;

/**
 * 获取验证码
 */
public class VerifyCodeMess {

	private String codenum;/**验证成功请求码**/
	private String equipno;/**设备唯一标识**/
	public String getEquipno() {
		return equipno;
	}
	public void setEquipno(String equipno) {
		this.equipno = equipno;
	}
	public String getCodenum() {
		return codenum;
	}
	public void setCodenum(String codenum) {
		this.codenum = codenum;
	}
	
}

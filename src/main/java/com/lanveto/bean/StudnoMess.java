/*
 * Carries a single studno string through a plain getter and setter.
 */
package com.lanveto.bean;

public class StudnoMess {
	private String studno;
	public String getStudno() {
		return studno;
	}
	public void setStudno(String studno) {
		this.studno = studno;
	}
}

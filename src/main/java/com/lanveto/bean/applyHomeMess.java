/*
 * Holds the content of an application home page: an image, an intro text, the list of required
 * materials and whether the user has applied. All of it goes through plain accessors.
 */
package com.lanveto.bean;

public class applyHomeMess {
	//首页图片
	private String image;
	//简介
	private String intro;
	//所需材料
	private String need;
	//报名与否
	private boolean apply;
	
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public String getIntro() {
		return intro;
	}
	
	public void setNeed(String need) {
		this.need = need;
	}
	public String getNeed() {
		return need;
	}
	
	public void setApply(boolean apply) {
		this.apply = apply;
	}
	/**
	 * The boolean getter is named getApply rather than isApply, which tools that follow getter
	 * naming conventions will need to match.
	 */
	public boolean getApply() {
		return apply;
	}
}

/*
 * Holds only a selection flag, false until setSelecter changes it.
 */
package com.lanveto.bean;

public class CarMess {
	public boolean isSelecter() {
		return isSelecter;
	}
	public void setSelecter(boolean isSelecter) {
		this.isSelecter = isSelecter;
	}
	private boolean isSelecter = false;

	
}

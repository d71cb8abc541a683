/*
 * Groups app-wide constants in nested static classes.
 */
package com.lanveto.utils;

/**
 * 常量
 */
public class Constant {

	public static class ComValue {
		/** Http参数加密默认的 CS key（缓存里没有时用它） **/
		public static final String CS = "lanveto";
	}
}

/*
 * Shared constants: a default debug switch set to false and a default log tag.
 */
package com.lanveto.utils;

public class InnerContacts {
	public static final boolean DEFAULT_DEBUG = false;
	public static final String DEFAULT_TAG = "APPTAG";
}

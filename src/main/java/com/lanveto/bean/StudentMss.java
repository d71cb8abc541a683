/*
 * Keeps latitude, longitude and city name in static fields shared across the whole process,
 * starting from fixed defaults until the setters overwrite them.
 */
package com.lanveto.bean;

//静态存储类
public class StudentMss {
	private static double Lat=29.12312;	//纬度
	private static double Lng=106.11125;	//经度
	private static String mCityName = "重庆";
	public static String getmCityName() {
		return mCityName;
	}
	public static void setmCityName(String mCityName) {
		StudentMss.mCityName = mCityName;
	}
	
	public static void setLat(double lat) {
		Lat = lat;
	}

	public static void setLng(double lng) {
		Lng = lng;
	}

	/**
	 * Returns the same field as getmCityName; the two getters differ only in the casing of their
	 * names.
	 */
	public static String getMcityname() {
		return mCityName;
	}

	public static double getLat() {
		return Lat;
	}
	
	public static double getLng() {
		return Lng;
	}
}

/* Stand-in for the AMap location SDK's AMapLocation: a fix with its city, address and outcome (AMapException). */
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapException;

public class AMapLocation extends Location {

	String city;
	String address;
	/**
	 * The error code is always 0, so every fix reads as a success.
	 */
	private final AMapException exception = new AMapException();

	public AMapLocation(String provider) {
		super(provider);
	}

	public String getCity() {
		return city;
	}

	public String getAddress() {
		return address;
	}

	public AMapException getAMapException() {
		return exception;
	}
}

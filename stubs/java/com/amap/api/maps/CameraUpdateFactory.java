/* Stand-in for the AMap 3D map SDK's CameraUpdateFactory: makes CameraUpdates. */
package com.amap.api.maps;

public class CameraUpdateFactory {

	/**
	 * The zoom level is ignored in this stub; AMap's update zooms the camera to it.
	 */
	public static CameraUpdate zoomTo(float zoom) {
		return new CameraUpdate();
	}
}

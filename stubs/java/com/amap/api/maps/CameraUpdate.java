/* Stand-in for the AMap 3D map SDK's CameraUpdate: a camera move for AMap.moveCamera. */
package com.amap.api.maps;

public class CameraUpdate {

	/** 新的缩放级别 */
	final float zoom;

	CameraUpdate(float zoom) {
		this.zoom = zoom;
	}
}

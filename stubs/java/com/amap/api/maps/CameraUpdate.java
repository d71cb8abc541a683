/* Stand-in for the AMap 3D map SDK's CameraUpdate: a camera move for AMap.moveCamera. */
package com.amap.api.maps;

public class CameraUpdate {

	CameraUpdate() {
	}
}

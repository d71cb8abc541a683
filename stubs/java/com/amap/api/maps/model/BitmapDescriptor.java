/* Stand-in for the AMap 3D map SDK's BitmapDescriptor: an icon, here just a drawable resource id. */
package com.amap.api.maps.model;

public class BitmapDescriptor {

	private final int resId;

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}

	/** 图标的 drawable 资源 id */
	public int getResId() {
		return resId;
	}
}

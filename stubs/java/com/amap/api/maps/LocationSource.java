/* Stand-in for the AMap 3D map SDK's LocationSource: what the app gives the map to feed its my-location layer. */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

	/** 地图开始要定位时调用 */
	void activate(OnLocationChangedListener listener);

	/** 地图不再要定位时调用 */
	void deactivate();

	interface OnLocationChangedListener {
		void onLocationChanged(Location location);
	}
}

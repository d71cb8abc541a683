/* Stand-in for the AMap 3D map SDK's UiSettings: which map controls show (kept, none are drawn). */
package com.amap.api.maps;

public class UiSettings {

	private boolean compassEnabled;
	private boolean scaleControlsEnabled;
	private boolean zoomControlsEnabled = true;
	private boolean myLocationButtonEnabled;

	UiSettings() {
	}

	public void setCompassEnabled(boolean enabled) {
		compassEnabled = enabled;
	}

	public void setScaleControlsEnabled(boolean enabled) {
		scaleControlsEnabled = enabled;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}
}

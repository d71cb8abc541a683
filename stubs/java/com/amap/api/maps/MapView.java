/* Stand-in for the AMap 3D map SDK's MapView: a plain FrameLayout that holds the markers and the info window of its AMap as child views; a click on it is a click on the map. */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

	private AMap map;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public AMap getMap() {
		if (map == null) {
			map = new AMap(this);
		}
		return map;
	}

	/**
	 * Lifecycle calls here are empty; AMap's MapView creates, pauses, saves and destroys the map
	 * through them.
	 */
	public void onCreate(Bundle savedInstanceState) {
	}

	/** 回到前台时重新开始定位 */
	public void onResume() {
		if (map != null) {
			map.activateLocation();
		}
	}

	public void onPause() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onDestroy() {
	}

	/** 点击地图：在镜头中心点调用 OnMapClickListener */
	@Override
	public boolean performClick() {
		if (map != null) {
			map.mapClick();
		}
		return super.performClick();
	}
}

/* Stand-in for the AMap 3D map SDK's AMap: the map of a MapView, with the listeners and adapter the app sets; markers and the info window are child views of the MapView. */
package com.amap.api.maps;

import android.location.Location;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

public class AMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);
	}

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	private final MapView mapView;
	private final UiSettings uiSettings = new UiSettings();
	private OnMarkerClickListener markerClickListener;
	private InfoWindowAdapter infoWindowAdapter;
	private OnInfoWindowClickListener infoWindowClickListener;
	private OnMapClickListener mapClickListener;
	private LocationSource locationSource;
	private boolean myLocationEnabled;

	/** 镜头中心点（默认北京） */
	private LatLng target = new LatLng(39.90923, 116.397428);

	/** 正在显示的信息窗口和它的 Marker */
	private View infoWindow;
	private Marker infoMarker;

	/** 定位层收到的位置：镜头移到那里 */
	private final LocationSource.OnLocationChangedListener myLocationListener = new LocationSource.OnLocationChangedListener() {
		@Override
		public void onLocationChanged(Location location) {
			target = new LatLng(location.getLatitude(), location.getLongitude());
		}
	};

	AMap(MapView mapView) {
		this.mapView = mapView;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	/** 地图显示出来（MapView 进入窗口）后调用 */
	public void setOnMapLoadedListener(final OnMapLoadedListener listener) {
		mapView.post(new Runnable() {
			@Override
			public void run() {
				listener.onMapLoaded();
			}
		});
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setLocationSource(LocationSource source) {
		locationSource = source;
	}

	/** true 时让 LocationSource 开始定位，false 时停止 */
	public void setMyLocationEnabled(boolean enabled) {
		boolean was = myLocationEnabled;
		myLocationEnabled = enabled;
		if (enabled) {
			activateLocation();
		} else if (was && locationSource != null) {
			locationSource.deactivate();
		}
	}

	/**
	 * This is ignored here; the real AMap restyles the location marker.
	 */
	public void setMyLocationStyle(MyLocationStyle style) {
	}

	/**
	 * This does nothing here, unlike the real AMap, which moves the camera; target changes only
	 * through marker clicks and location fixes.
	 */
	public void moveCamera(CameraUpdate update) {
	}

	/** 加一个 Marker：地图里一个显示图标的 ImageView，tag 是这个 Marker，点击它就是点击 Marker */
	public Marker addMarker(MarkerOptions options) {
		final Marker marker = new Marker(this, options);
		ImageView view = new ImageView(mapView.getContext());
		if (options.getIcon() != null) {
			view.setImageResource(options.getIcon().getResId());
		}
		view.setTag(marker);
		view.setVisibility(options.isVisible() ? View.VISIBLE : View.GONE);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 返回 false 时照地图默认的做：镜头移到 Marker，显示信息窗口
				if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
					if (marker.getPosition() != null) {
						target = marker.getPosition();
					}
					marker.showInfoWindow();
				}
			}
		});
		mapView.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		return marker;
	}

	/** 清掉所有 Marker 和信息窗口 */
	public void clear() {
		if (infoMarker != null) {
			hideInfoWindow(infoMarker);
		}
		for (int i = mapView.getChildCount() - 1; i >= 0; i--) {
			if (mapView.getChildAt(i).getTag() instanceof Marker) {
				mapView.removeViewAt(i);
			}
		}
	}

	/** Marker.showInfoWindow 用：InfoWindowAdapter 的窗口（没有时用标题）放进地图，点击它调用 OnInfoWindowClickListener */
	public void showInfoWindow(final Marker marker) {
		if (infoMarker != null) {
			hideInfoWindow(infoMarker);
		}
		View view = null;
		if (infoWindowAdapter != null) {
			view = infoWindowAdapter.getInfoWindow(marker);
			if (view == null) {
				view = infoWindowAdapter.getInfoContents(marker);
			}
		}
		// Without an adapter view, only the title is shown; the real default window also shows the
		// snippet.
		if (view == null && marker.getTitle() != null) {
			TextView title = new TextView(mapView.getContext());
			title.setText(marker.getTitle());
			view = title;
		}
		if (view == null) {
			return;
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (infoWindowClickListener != null) {
					infoWindowClickListener.onInfoWindowClick(marker);
				}
			}
		});
		mapView.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP));
		infoWindow = view;
		infoMarker = marker;
	}

	/** Marker.hideInfoWindow 用 */
	public void hideInfoWindow(Marker marker) {
		if (infoMarker == marker) {
			mapView.removeView(infoWindow);
			infoWindow = null;
			infoMarker = null;
		}
	}

	/** Marker.isInfoWindowShown 用 */
	public boolean isInfoWindowShown(Marker marker) {
		return infoMarker == marker;
	}

	/** 定位层开着时让 LocationSource 开始定位 */
	void activateLocation() {
		if (myLocationEnabled && locationSource != null) {
			locationSource.activate(myLocationListener);
		}
	}

	/** 点击地图：镜头中心点 */
	void mapClick() {
		if (mapClickListener != null) {
			mapClickListener.onMapClick(target);
		}
	}
}

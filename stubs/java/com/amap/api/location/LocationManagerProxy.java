/* Stand-in for the AMap location SDK's LocationManagerProxy, playing the device: while a listener is registered it gets, on the main looper, a fix at once and then every interval, built from the system property amap.fix = "lat,lng,city,address"; without that property no fix comes. */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {

	/** 设定定位结果的系统属性 */
	private static final String FIX_PROPERTY = "amap.fix";

	private static LocationManagerProxy instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<AMapLocationListener, Runnable> requests = new HashMap<AMapLocationListener, Runnable>();

	private LocationManagerProxy() {
	}

	public static synchronized LocationManagerProxy getInstance(Context context) {
		if (instance == null) {
			instance = new LocationManagerProxy();
		}
		return instance;
	}

	/** 开始定位：马上给一次，然后每 minTime 毫秒一次 */
	public void requestLocationData(final String provider, final long minTime, float minDistance,
			final AMapLocationListener listener) {
		// minDistance is ignored here, while the SDK uses it to limit updates by the distance
		// moved.
		removeUpdates(listener);
		Runnable request = new Runnable() {
			@Override
			public void run() {
				// 先排下一次，监听者在回调里可以 removeUpdates
				handler.postDelayed(this, minTime);
				AMapLocation location = readFix(provider);
				if (location != null) {
					listener.onLocationChanged(location);
				}
			}
		};
		requests.put(listener, request);
		handler.post(request);
	}

	/**
	 * This does nothing here; the real proxy turns GPS use on or off.
	 */
	public void setGpsEnable(boolean enable) {
	}

	public void removeUpdates(AMapLocationListener listener) {
		Runnable request = requests.remove(listener);
		if (request != null) {
			handler.removeCallbacks(request);
		}
	}

	/** 停止所有定位 */
	public void destroy() {
		for (Runnable request : requests.values()) {
			handler.removeCallbacks(request);
		}
		requests.clear();
		synchronized (LocationManagerProxy.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}

	private static AMapLocation readFix(String provider) {
		String fix = System.getProperty(FIX_PROPERTY);
		if (fix == null) {
			return null;
		}
		String[] parts = fix.split(",", 4);
		AMapLocation location = new AMapLocation(provider);
		location.setLatitude(Double.parseDouble(parts[0].trim()));
		location.setLongitude(Double.parseDouble(parts[1].trim()));
		location.setTime(System.currentTimeMillis());
		location.city = parts[2];
		location.address = parts[3];
		return location;
	}
}

/*
 * Shows an AMap map in one of two modes, chosen by the "intent" extra. In "shezhi" mode the user
 * taps a point, the app looks up a street address for it, and the point is sent with the order
 * details to upOrderAddress.htm. In any other mode the coach position from the "lat" and "lng"
 * extras is shown as a fixed marker. In both modes the location layer follows the device, and each
 * fix is appended to a file as a time plus coordinates. onCreate calls initData before gaoDe
 * because setUpMap reads the mode and the coach coordinates.
 */
package com.lanveto;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.lanveto.base.BaseActivity;
import com.lanveto.net.PostNet;
import com.lanveto.utils.MapDatas;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

@SuppressLint("ShowToast") 
public class MapActivity extends BaseActivity implements LocationSource,
		AMapLocationListener, SeekBar.OnSeekBarChangeListener,AMap.OnMapClickListener{

	/* 定义高德对象 */
	private AMap aMap;
	private MapView mapView;
	private LocationSource.OnLocationChangedListener mListener;
	private LocationManagerProxy mAMapLocationManager;
	private File file;
	/**
	 * ll holds the latest device fix, and oldll holds the one before it.
	 */
	private LatLng ll;
	private MarkerOptions markerOptions;
	private LatLng oldll;

	private MapDatas mapdata = new MapDatas();
	private UiSettings mUiSettings;

	private String fileName = "MyMapDatas.txt"; // 文件的名字

	Button id_bt_map_xiugai;
	String coachLat,coachLng;
	String activityID;
	String phone,orderid,myLng,myLat,equipno;
	TextView id_tv_map_dizhi;
	RelativeLayout id_rl_map_dizhi;
	/**
	 * Cleared on every tap and filled later by the background lookup. submite sends it as useradd,
	 * so it may still be empty if the lookup has not finished.
	 */
	String addressName="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map);
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		id_bt_map_xiugai = (Button) findViewById(R.id.id_bt_map_xiugai);
		id_bt_map_xiugai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				submite();
			}
		});
		id_tv_map_dizhi = (TextView) findViewById(R.id.id_tv_map_dizhi);
		id_rl_map_dizhi = (RelativeLayout) findViewById(R.id.id_rl_map_dizhi);
		initData();
		gaoDe();//地图初始化
		setActionBar();//顶部导航初始化
		geocoder = new Geocoder(this.getApplication());

	}

	private void initData() {
		SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);//存取教练信息
		equipno=sharedPreferences.getString("equipno", "");
		Intent intent=getIntent();
		Bundle bundle=intent.getExtras();
		activityID=getIntent().getStringExtra("intent");
		// Writing the test this way round sends a missing "intent" extra to the else branch. Both
		// branches read from bundle, so the extras must be present.
		if("shezhi".equals(activityID)){
			phone=bundle.getString("mobilephone");
			orderid=bundle.getString("orderid");
			
		}
		else{//定位
			coachLat=bundle.getString("lat");
			coachLng=bundle.getString("lng");
		}
	}

	private void gaoDe() {
		// The null check means setUpMap runs only once, when the map is first obtained.
		if (aMap == null) {
			aMap = mapView.getMap();
			mUiSettings = aMap.getUiSettings();
			setUpMap();
		}
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {

		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		aMap.getUiSettings().setCompassEnabled(true);// 是否显示指南针
		aMap.getUiSettings().setScaleControlsEnabled(true);// 是否显示比例尺
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位,false表示隐藏定位层并不可触发定位,默认是false

		// These calls come after the ones above. In the end the scale bar, zoom buttons and
		// location button are hidden, and only the compass stays on.
		mUiSettings.setScaleControlsEnabled(false);
		mUiSettings.setZoomControlsEnabled(false);
		mUiSettings.setMyLocationButtonEnabled(false);
		aMap.moveCamera(CameraUpdateFactory.zoomTo(17));

		// 自定义定位蓝点图标
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.dingwei));
		myLocationStyle.strokeColor(getResources().getColor(R.color.orange_ff));
		myLocationStyle.radiusFillColor(getResources().getColor(R.color.orange_22f));
		myLocationStyle.strokeWidth(1);
		aMap.setMyLocationStyle(myLocationStyle);
		
		
		// Only "shezhi" mode responds to taps. The other mode never sets a tap listener.
		if("shezhi".equals(activityID)){
			aMap.setOnMapClickListener(this);
		}
		else{
			
			markerOptions = new MarkerOptions();
			// 显示图标并显示在地图上
			markerOptions.icon(BitmapDescriptorFactory
					.fromResource(R.drawable.mark));
			// Throws if the "lat" or "lng" extra is missing or is not a number, since parseDouble
			// rejects null and bad text.
			double Lat = Double.parseDouble(coachLat);
			double Lng = Double.parseDouble(coachLng);
			LatLng latLng = new LatLng(Lat, Lng);
			markerOptions.position(latLng);
			markerOptions.title("教练位置");
			markerOptions.visible(true);
			markerOptions.draggable(false);
			aMap.addMarker(markerOptions).setTitle("教练位置");
			aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
				@Override
				public boolean onMarkerClick(Marker arg0) {
					arg0.setTitle("教练位置");

					// Returning false leaves the map's default marker-click handling in place.
					return false;
				}
			});
		}

		
		// 定位
		mAMapLocationManager = LocationManagerProxy.getInstance(this);
		// Asks for network fixes at least 2000 ms and 15 m apart, sent to
		// onLocationChanged(AMapLocation).
		mAMapLocationManager.requestLocationData(
				"lbs", 2000, 15, this);
		try {
			// If creating the file fails, file stays null, and that null is what write2SD receives
			// on every fix.
			file = mapdata.creatFile(fileName);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	private void setActionBar() {
		tv_title_centre.setText("重新定位");
	}
	
	/**
	 * Sends the values from the last tap. Before any tap, myLng and myLat are still null.
	 */
	private void submite() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("lng", myLng));
		params.add(new BasicNameValuePair("lat", myLat));
		params.add(new BasicNameValuePair("equipno", equipno));
		params.add(new BasicNameValuePair("mobilephone", phone));
		params.add(new BasicNameValuePair("orderid", orderid));
		params.add(new BasicNameValuePair("useradd",addressName ));
		UpOrderAddressAnsyTask task = new UpOrderAddressAnsyTask();
		// doInBackground reads these two arguments back by position: the path first, then the
		// parameter list.
		task.execute("upOrderAddress.htm", params);
	}

	@Override
	public void onLocationChanged(AMapLocation amaplocation) {
		Log.v("LOGCAT", amaplocation.getCity() + amaplocation.getAltitude()
				+ "" + amaplocation.getLongitude());
		// mListener is null after deactivate, so fixes that arrive then are only logged and
		// written, not drawn.
		if (mListener != null) {
			// 交给定位层，显示自己的位置
			mListener.onLocationChanged(amaplocation);
		}
		oldll = ll;
		ll = new LatLng(amaplocation.getLatitude(), amaplocation.getLongitude());
		// 用于将坐标与文字转化成字符串存到文件中
		String strll = ll.toString();
		// The stored line is the formatted time followed directly by LatLng's text, with no
		// separator in between.
		String time = convertToTime(amaplocation.getTime());
		String str = time + strll;
		try {
			mapdata.write2SD(file, str);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	private Geocoder geocoder; 
	//时间戳转换为时间字符串
	public static String convertToTime(long time) {
		// A new formatter is made on each call, using the device's default locale and time zone.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(time);
		return df.format(date);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// deactivate drops the map's listener and destroys the location manager. activate builds a
		// new one if the map calls it again.
		deactivate();
	}

	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		// 开始定位
		mListener = listener;
		// A new manager is made only when none exists, and this one uses a 5 m interval. An
		// existing manager keeps its own settings and just has GPS turned on.
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
			/*
			 * 第一个参数是定位provider，第二个参数时间最短是2000毫秒，第三个参数距离间隔单位是米，第四个参数是定位监听者
			 */
			mAMapLocationManager.requestLocationData(
					"lbs", 2000, 5, this);
		}
		mAMapLocationManager.setGpsEnable(true);
	}

	@Override
	public void deactivate() {
		// 停止定位
		mListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destroy();
		}
		mAMapLocationManager = null;
	}

	@Override
	public void onProviderDisabled(String arg0) {

	}

	@Override
	public void onProviderEnabled(String arg0) {

	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

	}

	@Override
	public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
		Log.v("LOGCAT", "onProgressChanged");
	}

	@Override
	public void onStartTrackingTouch(SeekBar arg0) {
		Log.v("LOGCAT", "onStartTrackingTouch");
	}

	@Override
	public void onStopTrackingTouch(SeekBar arg0) {
		Log.v("LOGCAT", "onStopTrackingTouch");
	}

	@Override
	public void onLocationChanged(Location arg0) {
		

	}

	@Override
	public void onMapClick(LatLng latLng) {
		// Clearing the map removes the marker from the last tap, so only one chosen point is shown
		// at a time.
		aMap.clear();
		addressName="";
		// Up to three results are requested, but only the first is used.
		final int geocodeMaxResults=3;
		// 地址查询要走网络，放到后台线程，查到后再显示
		new AsyncTask<LatLng, Object, String>() {
			@Override
			protected String doInBackground(LatLng... latLngs) {
				String name="";
				try {
					List<Address> addList = geocoder.getFromLocation(latLngs[0].latitude, latLngs[0].longitude, geocodeMaxResults);
					if (addList != null && !addList.isEmpty()) { 
						Address address = addList.get(0); 
						if(address.getAddressLine(1)!=null){
							name=address.getAddressLine(1);
						}
						if(address.getFeatureName()!=null){
							name=name+address.getFeatureName();
						}
						name=name+"附近";
					}
				
				} catch (IOException e) {
					e.printStackTrace();
				}
				return name;
			}

			@Override
			protected void onPostExecute(String name) {
				// Runs on the UI thread, so writing the field and the TextView here is allowed.
				addressName=name;
				id_tv_map_dizhi.setText("地址："+addressName);
			}
		}.execute(latLng);
		// Saves the tapped point as decimal strings for submite, before the address lookup
		// finishes.
		myLng=latLng.longitude+"";
		myLat=latLng.latitude+"";
		markerOptions = new MarkerOptions();
		// 显示图标并显示在地图上
		markerOptions.icon(BitmapDescriptorFactory
				.fromResource(R.drawable.mark));
		markerOptions.position(latLng);
		markerOptions.visible(true);
		markerOptions.draggable(true);
		aMap.addMarker(markerOptions);
		id_rl_map_dizhi.setVisibility(View.VISIBLE);
		// Shows the label with an empty address straight away. onPostExecute fills it in when the
		// lookup returns.
		id_tv_map_dizhi.setText("地址："+addressName);
		
	}
	private class UpOrderAddressAnsyTask extends
	AsyncTask<Object, Object, Object> {
		
		public UpOrderAddressAnsyTask() {
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected Object doInBackground(Object... params) {
			return PostNet.send((String) params[0], (List<NameValuePair>) params[1]);
		}
		
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// A null result does nothing, and the screen stays open.
			if (result != null) {
				JSONObject jsonObject = (JSONObject) result;
				// optBoolean returns false when "success" is missing, so the server's message is
				// shown in a toast.
				Boolean success = jsonObject.optBoolean("success");
				if (success) {
					MapActivity.this.finish();
				}
				else {
					Toast.makeText(MapActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
				}
			} 
		}
		
	}

}

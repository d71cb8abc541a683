/*
 * Home screen that shows an AMap with the user's position, plus markers for coaches and driving
 * schools loaded from the server, and offers tab and title-bar buttons that open other screens.
 * onCreate sets up the map and the location listener, starts a background service and builds the
 * views. getHomeData then posts the stored coordinates and phone number and turns the response
 * into markers, each carrying its bean for the info window and click handlers. Location fixes
 * update the static coordinates in StudentMss and a preferences file, so later home requests use
 * the latest fix. Most buttons first check for a stored phone number and open the verification
 * screen when it is missing, and the tab buttons share a highlight state kept in map.
 */
package com.lanveto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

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
import com.android.volley.VolleyError;
import com.lanveto.adapter.CoachCarPriceAdapter;
import com.lanveto.base.BaseFragmentActivity;
import com.lanveto.base.MyApplication;
import com.lanveto.bean.BaseResponse;
import com.lanveto.bean.DeatilsMess;
import com.lanveto.bean.Homess;
import com.lanveto.bean.PhoneVerificationMess;
import com.lanveto.bean.StudentMss;
import com.lanveto.bean.applyHomeMess;
import com.lanveto.dialog.DialogUtil;
import com.lanveto.service.SimpleService;
import com.lanveto.service.VolleyInterface;
import com.lanveto.service.VolleyRequest;
import com.lanveto.utils.BaseUtils;
import com.lanveto.utils.HttpAnalyze;
import com.lanveto.utils.MapDatas;
import com.lanveto.utils.MyImageLoader;
import com.lanveto.utils.NoScrollGridView;
import com.lanveto.utils.SharedPreferenceHelper;
import com.lanveto.utils.ToastUtils;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首頁   --- 高德
 */
@SuppressLint({ "ShowToast", "UseSparseArrays" })
public class MainActivity extends BaseFragmentActivity implements
		View.OnClickListener, AMap.OnMarkerClickListener, LocationSource,
		AMapLocationListener, SeekBar.OnSeekBarChangeListener, AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener {
	private MapView mapView;
	// Last marker added by addCoachMark or addJXMark; the map click listener toggles only this
	// marker's info window.
	Marker aMarker;
	private AMap aMap;
	private UiSettings mUiSettings;
	private MarkerOptions markerOptions;
	// Callback handed over by the map in activate; location fixes are forwarded to it to draw the
	// position dot, and it is null after deactivate.
	private LocationSource.OnLocationChangedListener mListener;
	// Location manager created in setUpMap, destroyed and set to null in deactivate, and created
	// again by activate when it is null.
	private LocationManagerProxy mAMapLocationManager;

	ImageView main_baoming;
	private RelativeLayout main_button1, main_button2, main_button3,
			main_button4;
	private ImageView main_button_background1, main_button_background2,
			main_button_background3, main_button_background4;
	private TextView main_button_text1, main_button_text2, main_button_text3,
			main_button_text4;
	
	private Geocoder	geocoder; 
	private SharedPreferences	sharedPreferences;

	private Double geoLat;
	private Double geolng;

	private String phone;

	private LayoutInflater	inflater;

	// Stored verification data; its phone number decides whether an action goes ahead or opens the
	// verification screen. It is read again in onResume.
	PhoneVerificationMess	verificationMess;
	private CoachCarPriceAdapter carAdapter;
	
	private NoScrollGridView carPrice;
	// Sent as the type extra to CoachList: 0 for main_button1, 1 for main_button2.
	private static final int QUEUE_PEIJIA = 0;
	private static final int QUEUE_PEILIAN = 1;
	private static final int DEFOUT = 2;
	// File created in setUpMap; it stays null if creation throws.
	private File file;
	private boolean xuqiu = true;
	private MapDatas mapdata = new MapDatas();
	private String fileName = "MyMapDatas.txt";
	// Highlight state per tab button. InitMapState sets keys 0 to 4 to false, and the buttons use
	// keys 1 to 4; initMap unboxes map.get, so the keys must exist before the first tap.
	private Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
	private Homess homess;
	// Price rows for the open info window, refilled by markDrivingData or markCoachData and shared
	// with the adapter built in getInfoWindow.
	private List<DeatilsMess.Coachprices> coachprices = new ArrayList<DeatilsMess.Coachprices>();
	// Image addresses from the last successful phoneVerification response, passed on to
	// TestDeatilsActivity.
	private ArrayList<String>	imageUrlist = new ArrayList<String>();
	// Order matters here: the map view must receive onCreate before gaoDe calls getMap,
	// verificationMess must be loaded before initView because getHomeData reads its phone, and
	// gaoDe must run first because the home response adds markers to aMap.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mian);
		inflater = LayoutInflater.from(this);
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		verificationMess = SharedPreferenceHelper.getPhoneVerification(this);

		gaoDe();
		setActionBar();
		
		MyApplication.Index = 1;	//第一个fragment页面为 首页
		
		geocoder=new Geocoder(getApplication());
		
		// 开启后台服务 
		startService();
		
		//管理地图现在 的状况变量
		InitMapState();
		
		initView();
	}

	
	// Binds the four tab buttons and the sign-up image to this activity's onClick, then requests
	// home data. onResume also calls getHomeData, so the first launch sends two requests.
	private void initView() {
		main_button1 = (RelativeLayout) findViewById(R.id.main_button1);
		main_button2 = (RelativeLayout) findViewById(R.id.main_button2);
		main_button3 = (RelativeLayout) findViewById(R.id.main_button3);
		main_button4 = (RelativeLayout) findViewById(R.id.main_button4);
		main_button_background1 = (ImageView) findViewById(R.id.main_button_background1);
		main_button_background2 = (ImageView) findViewById(R.id.main_button_background2);
		main_button_background3 = (ImageView) findViewById(R.id.main_button_background3);
		main_button_background4 = (ImageView) findViewById(R.id.main_button_background4);
		main_button_text1 = (TextView) findViewById(R.id.main_button_text1);
		main_button_text2 = (TextView) findViewById(R.id.main_button_text2);
		main_button_text3 = (TextView) findViewById(R.id.main_button_text3);
		main_button_text4 = (TextView) findViewById(R.id.main_button_text4);
		main_button1.setOnClickListener(this);
		main_button2.setOnClickListener(this);
		main_button3.setOnClickListener(this);
		main_button4.setOnClickListener(this);
		main_baoming = (ImageView) findViewById(R.id.main_baoming);
		main_baoming.setOnClickListener(this);
		mapView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ToastUtils.showShort(MainActivity.this, "地图的点击事件");
			}
		});
		getHomeData();
	}
	
	// Starts SimpleService; calling startService while it already runs delivers another start
	// command to the same service rather than creating a second instance.
	private void startService() {
		Intent startIntent = new Intent(this, SimpleService.class);	
		startService(startIntent);
	}
	
	// Runs only while aMap is null, so a repeated call does not register the listeners again. Once
	// the map has loaded, the camera zoom is set to 15, replacing the 17 set in setUpMap.
	private void gaoDe() {
		if (aMap == null) {
			aMap = mapView.getMap();
			mUiSettings = aMap.getUiSettings();
			setUpMap();
			aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
				@Override
				public void onMapLoaded() {
					aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
				}
			});
		}
	}
	
	// Registers this activity as the location source and as the marker, info window and click
	// handler, styles the location dot, and starts location requests every 2000 ms with a 15 m
	// distance filter.
	private void setUpMap() {
		aMap.setLocationSource(this);
		aMap.setOnMarkerClickListener(this);
		aMap.getUiSettings().setCompassEnabled(true);
		aMap.getUiSettings().setScaleControlsEnabled(true);
		aMap.setMyLocationEnabled(true);
		aMap.setInfoWindowAdapter(this);
		aMap.setOnMapClickListener(mapOnclick);
		aMap.setOnInfoWindowClickListener(this);
		mUiSettings.setScaleControlsEnabled(false);
		mUiSettings.setZoomControlsEnabled(false);
		mUiSettings.setMyLocationButtonEnabled(true);
		aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.dingwei));
																
		myLocationStyle.strokeColor(getResources().getColor(R.color.orange_ff));
		myLocationStyle.radiusFillColor(getResources().getColor(R.color.orange_22f));
		// These two calls replace the orange colors set just above, so the accuracy circle is
		// drawn transparent.
		myLocationStyle.strokeColor(getResources().getColor(R.color.transparent));
		myLocationStyle.radiusFillColor(getResources().getColor(R.color.transparent));
		myLocationStyle.strokeWidth(1f);
		aMap.setMyLocationStyle(myLocationStyle);

		mAMapLocationManager = LocationManagerProxy.getInstance(this);
		mAMapLocationManager.requestLocationData(
				"lbs", 2000, 15, this);
		// A failed file creation is only logged; the map still works and file stays null.
		try {
			file = mapdata.creatFile(fileName);
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// ibLeft, ibRight, llTabs and the tab views are inherited from BaseFragmentActivity. The tab
	// views get click listeners even though the tab row is hidden.
	private void setActionBar() {// 设置标题栏
		ibLeft.setVisibility(View.VISIBLE);
		llTabs.setVisibility(View.GONE);
		tv_title_centre.setText("滴溚陪练");
		ibLeft.setImageResource(R.drawable.lift_into);
		ibLeft.setOnClickListener(this);

		ibRight.setImageResource(R.drawable.lingdang);
		ibRight.setOnClickListener(this);
		tvTabLeft.setOnClickListener(this);
		tvTabRight.setOnClickListener(this);
	}

	// Each branch that needs an account reads the phone number again. When it is null or empty,
	// YanZhengActivity opens for a result with request code 0 and the extra intent=main.
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_title_left:
			phone = verificationMess.getPhoneNumber();
			if (phone == null || "".equals(phone)) {
				Intent intent = new Intent(MainActivity.this,YanZhengActivity.class);
				intent.putExtra("intent", "main");
				BaseUtils.animStartActivityForResult(MainActivity.this, intent,
						0);
				
			} else {
				Intent intent = new Intent(this, AgreementWebView.class);
				intent.putExtra("url",
						"http://www.coach-app.example/studv1/studexamhome.htm");
				intent.putExtra("name", "在线学习");
				BaseUtils.animStartActivity(this, intent);
			}
			break;
		case R.id.ib_title_right:// 铃铛
			phone = verificationMess.getPhoneNumber();
			if (phone == null || "".equals(phone)) {
				Intent intent = new Intent(MainActivity.this,YanZhengActivity.class);
				intent.putExtra("intent", "main");
				BaseUtils.animStartActivityForResult(MainActivity.this, intent,
						0);
			} else {
				Intent intent = new Intent(this,OrderDeatilsActivity.class);
				intent.putExtra("intent", "main");
				BaseUtils.animStartActivity(this, intent);
			}
			break;
		// Tab buttons update their highlight through initMap first, even when the user is then
		// sent to verification.
		case R.id.main_button1:// 教练选择
			initMap(1);
			phone = verificationMess.getPhoneNumber();// 获取手机号码
			if (phone == null || "".equals(phone)) {
				Intent intent = new Intent(MainActivity.this,YanZhengActivity.class);
				intent.putExtra("intent", "main");
				BaseUtils.animStartActivityForResult(MainActivity.this, intent,
						0);
			} else {
				Intent intent = new Intent(this, CoachList.class);
				intent.putExtra("phone", phone);
				intent.putExtra("type",QUEUE_PEIJIA);//平台课程列表
				startActivity(intent);
			}
			break;
		case R.id.main_button2: // 驾校选择
			initMap(2);
			phone = verificationMess.getPhoneNumber();
			if (phone == null || "".equals(phone)) {
				Intent intent = new Intent(this, YanZhengActivity.class);
				intent.putExtra("intent", "main");
				BaseUtils.animStartActivityForResult(this, intent, 0);
			} else {
				Intent intent = new Intent(this, CoachList.class);
				intent.putExtra("phone", phone);
				intent.putExtra("type",QUEUE_PEILIAN);//驾校课程列表
				startActivity(intent);
			}
			break;
		// Button 3 and the sign-up image take the same path: with a phone number they call
		// phoneVerification, which picks the next screen from the server's answer.
		case R.id.main_button3:
			initMap(3);
			phone = verificationMess.getPhoneNumber();
			if (phone == null || "".equals(phone)) {
				Intent intent = new Intent(MainActivity.this,YanZhengActivity.class);
				intent.putExtra("intent", "main");
				BaseUtils.animStartActivityForResult(MainActivity.this, intent,
						0);
			} else {
				// 发送请求
				phoneVerification();
			}
			break;
		// Online learning opens the web page without checking for a phone number, while the left
		// title button opens the same page only after verification.
		case R.id.main_button4: // 在线学习
			initMap(4);
			Intent intent1 = new Intent(this, AgreementWebView.class);
			intent1.putExtra("url","http://www.coach-app.example/studv1/studexamhome.htm");
			intent1.putExtra("name", "在线学习");
			BaseUtils.animStartActivity(this, intent1);
			break;
		case R.id.main_baoming:
			phone = verificationMess.getPhoneNumber();
			if (phone == null || "".equals(phone)) {
				Intent intent = new Intent(MainActivity.this,YanZhengActivity.class);
				intent.putExtra("intent", "main");
				BaseUtils.animStartActivityForResult(MainActivity.this, intent,
						0);
			} else {
				// 发送请求
				phoneVerification();
			}
			break;
		default:
			break;
		}
	}

	// Called by the map with its location callback. If deactivate has destroyed the manager, a new
	// one is made with a 5 m distance filter instead of the 15 m used in setUpMap.
	@Override
	public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
		mListener = onLocationChangedListener;
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
			mAMapLocationManager.requestLocationData(
					"lbs", 2000, 5, this);
		}

		mAMapLocationManager.setGpsEnable(true);
	}

	// Stops updates and destroys the manager; later fixes are not forwarded because mListener is
	// null.
	@Override
	public void deactivate() {
		mListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destroy();
		}
		mAMapLocationManager = null;
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (amapLocation != null
				&& amapLocation.getAMapException().getErrorCode() == 0) {
			if (mListener != null) {
				mListener.onLocationChanged(amapLocation);
			}
			 Double geoLat = amapLocation.getLatitude();
			 Double geoLng = amapLocation.getLongitude();
			 Log.i("wan", "geoLat---"+geoLat);
			 Log.i("wan", "geoLng---"+geoLng);
			 
			StudentMss.setLat(geoLat);
			StudentMss.setLng(geoLng);
			sharedPreferences = getSharedPreferences("Gnote", Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("lat", "" + geoLat);
			editor.putString("lng", "" + geoLng);
			editor.putString("address", amapLocation.getAddress());
			editor.commit();
			StudentMss.setmCityName(amapLocation.getCity());
		}
	}

	// Platform location callbacks required by the interface are left empty; fixes are handled in
	// the AMapLocation overload above.
	@Override
	public void onLocationChanged(Location arg0) {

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

	/**
	 * 将时间戳格式化为标准时间
	 */
	public static String convertToTime(long time) {
		// Formats epoch milliseconds in the device's default time zone; for example, 0 gives
		// 1970-01-01 00:00:00 when that zone is UTC. A new formatter is made on each call because
		// SimpleDateFormat is not thread-safe.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(time);
		return df.format(date);
	}

	// Reloads the verification data so a phone number stored by the verification screen is picked
	// up, then refreshes the markers from the server.
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		verificationMess = SharedPreferenceHelper.getPhoneVerification(this);
		getHomeData();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// Stops location updates while the screen is not visible.
		deactivate();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		// The map view is destroyed before the superclass call.
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public boolean onMarkerClick(Marker marker) {

		// Shows the info window; returning false keeps the map's default marker handling.
		marker.showInfoWindow();
		return false;
	}


	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		Log.v("LOGCAT", "onStopTrackingTouch");
	}

	// Toggles the info window of aMarker only. After addCoachMark and addJXMark it is the last
	// marker added, which is a driving school whenever that list had a usable entry.
	AMap.OnMapClickListener mapOnclick = new AMap.OnMapClickListener() {

		@Override
		public void onMapClick(LatLng arg0) {
			// 尚未添加任何标记
			if (aMarker == null) {
				return;
			}
			if (aMarker.isInfoWindowShown()) {
				aMarker.hideInfoWindow();
			} else {
				aMarker.showInfoWindow();
			}
		}
	};

	// The marker title decides the bean type: "driving" means Homess.Driving, and every other
	// title is treated as Homess.Coach. The chosen type and id go to CocahDeatilsActivity.
	@Override
	public void onInfoWindowClick(Marker marker) {
		phone = verificationMess.getPhoneNumber();
		if (phone == null || phone.equals("")) {
			Intent yanzheng = new Intent(this, YanZhengActivity.class);
			yanzheng.putExtra("intent", "main");
			BaseUtils.animStartActivityForResult(this, yanzheng, 0);
		} else {
			Intent intent = new Intent(this, CocahDeatilsActivity.class);
			if(marker.getTitle().equals("driving")){
				Homess.Driving driving = (Homess.Driving) marker.getObject();
				intent.putExtra("type", "driving");
				intent.putExtra("id", driving.getDrivingId()+"");
			}else{
				Homess.Coach coach = (Homess.Coach) marker.getObject();
				intent.putExtra("type", "coach");
				intent.putExtra("id", coach.getCoachid()+"");
			}
			startActivity(intent);
		}
	}
	
	// Posts the last stored coordinates, the phone number when present and a fixed address string
	// while a progress dialog shows. On success, the returned coach and driving-school lists
	// replace the markers. Coordinates are sent as text, so before any fix they are whatever
	// StudentMss holds.
	@SuppressLint("ShowToast")
	public void getHomeData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("stulng", StudentMss.getLng()+"");
		params.put("stulat", StudentMss.getLat()+"");
		// The phone is added only when it is not null; an empty string is still sent.
		if(verificationMess.getPhoneNumber()!=null){
			params.put("phone", verificationMess.getPhoneNumber());
		}
		params.put("stuaddress", "重庆");
		DialogUtil.startProgressDialog(this);
		VolleyRequest.RequestPsst(this,
				"http://www.coach-app.example/studv1/studhome.htm", "settpass", params,
				new VolleyInterface(this, VolleyInterface.mListener,
						VolleyInterface.mErrorListener) {
					@Override
					public void onMySuess(String result) {
						DialogUtil.stopProgressDialog();
						BaseResponse<Homess> response=null;
						try {
							response = new HttpAnalyze().analyze(result,new TypeToken<BaseResponse<Homess>>(){}.getType());
						} catch (Exception e) {
							e.printStackTrace();
						}
						// A parse failure leaves response null: the user is told and the method
						// returns. The progress dialog has already been closed by then.
						if (response == null) {
							ToastUtils.showShort(MainActivity.this,"请求失败");
							return;
						}
						
						if (response.isSuccess()) {
							// Kept in homess as the latest home data.
							homess = response.getData();
							// The markers of the previous response are removed first, so each
							// place has one marker.
							aMap.clear();
							addCoachMark(response.getData().getCoach());
							addJXMark(response.getData().getDriving());
						} else {
							ToastUtils.showShort(MainActivity.this,response.getMessage());
						}
					}

					@Override
					public void onMyError(VolleyError error) {
						// A network failure leaves the existing markers in place.
						DialogUtil.stopProgressDialog();
						ToastUtils.showShort(MainActivity.this,"网络异常");
					}
				});
	}
	
	// Adds one marker per coach that has a latitude; null entries and entries without a latitude
	// are skipped. Each marker keeps its coach bean through setObject and gets a title other than
	// "driving", which is how getInfoWindow and onInfoWindowClick tell it apart.
	@SuppressWarnings("deprecation")
	public void addCoachMark(List<Homess.Coach> coach){
		for(int i=0;i<coach.size();i++){
			Homess.Coach coach2 = coach.get(i);
			if(coach2 == null || coach2.getCoachlat() == null){
				continue;
			}
			// Coordinates arrive as strings and are parsed here; for example, "29.56" becomes
			// 29.56.
			double lat=Double.parseDouble(coach2.getCoachlat());
			double lnt=Double.parseDouble(coach2.getCoachlng());
			LatLng latLonPoint = new LatLng(lat, lnt);
			Log.i("wan", "教练:"+lat+"------"+lnt);
			MarkerOptions markerOptions = new MarkerOptions();
			markerOptions.position(latLonPoint);
			markerOptions.title("训练场地");
			markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.jiaxiao_logo));
			markerOptions.snippet("heihei");
			markerOptions.draggable(true);
			markerOptions.perspective(true).draggable(true);
			aMarker = aMap.addMarker(markerOptions);
			aMarker.setObject(coach2);
		}
	}
	
	// Works like addCoachMark for driving schools, with the title "driving" that the info window
	// code checks.
	@SuppressWarnings("deprecation")
	public void addJXMark(List<Homess.Driving> driving){
		for(int i=0;i<driving.size();i++){
			Homess.Driving drivingSchool = driving.get(i); 
			if(drivingSchool == null || drivingSchool.getDrivingLat() == null){
				continue;
			}
			double lat=Double.parseDouble(drivingSchool.getDrivingLat());
			double lnt=Double.parseDouble(drivingSchool.getDrivingLng());
			Log.i("wan", "driving:"+lat+"------"+lnt);
			LatLng latLonPoint = new LatLng(lat, lnt);
			MarkerOptions markerOptions = new MarkerOptions();
			markerOptions.position(latLonPoint);
			markerOptions.title("driving");
			markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.jiaoliang));
			markerOptions.snippet("heihei");
			markerOptions.draggable(true);
			markerOptions.perspective(true).draggable(true);
			aMarker = aMap.addMarker(markerOptions);
			aMarker.setObject(drivingSchool);
		}
	}
	
	// Returns null, so no separate content view is supplied; the window comes from getInfoWindow.
	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	// Builds a new window view on each call, fills the name, rating and image from the marker's
	// bean, and lists its prices through a new adapter over the shared coachprices list.
	@Override
	public View getInfoWindow(Marker marker) {
		View view = inflater.inflate(R.layout.markwind_item_layout, null);
		TextView name = (TextView) view.findViewById(R.id.coachName);
		ImageView headImage = (ImageView) view.findViewById(R.id.coachehead);
		RatingBar star = (RatingBar) view.findViewById(R.id.star);
		carPrice = (NoScrollGridView)view.findViewById(R.id.coachDeatils_carPrice);
		carAdapter = new CoachCarPriceAdapter(this, coachprices);
		carPrice.setAdapter(carAdapter);
		
		// The title "driving" selects the driving-school bean; all other titles are cast to
		// Homess.Coach.
		if(marker.getTitle().equals("driving")){
			Homess.Driving driving = (Homess.Driving) marker.getObject();
			name.setText(driving.getName());
			star.setRating(driving.getCommScore());
			markDrivingData(driving);
			// Image paths from the server are relative and are appended to the server base
			// address.
			MyImageLoader.addImageNoWH("http://www.coach-app.example/studv1/"+driving.getDrivingLogo(), headImage);
		}else{
			Homess.Coach coach = (Homess.Coach) marker.getObject();
			name.setText(coach.getCoachname());
			star.setRating(coach.getCommScore());
			markCoachData(coach);
			MyImageLoader.addImageNoWH("http://www.coach-app.example/studv1/"+coach.getCoachheadimg(), headImage);
		}
		
		return view;
	}
	
	// Copies each driving-school price into a DeatilsMess.Coachprices row so one adapter type
	// serves both kinds of marker. The list is cleared first, so a school with 3 prices shows
	// exactly 3 rows.
	public void markDrivingData(Homess.Driving drivingMess){
		coachprices.clear();
		for(int i=0;i<drivingMess.getDrivingprices().size();i++){
			Homess.Drivingprices havcars = drivingMess.getDrivingprices().get(i);
			DeatilsMess.Coachprices coachcars = new DeatilsMess.Coachprices();
			coachcars.setPrice(havcars.getPrice());
			coachcars.setSubClass(havcars.getSubClass());
			coachcars.setDriLicClass(havcars.getDriLicClass());
			coachprices.add(coachcars);
		}
		carAdapter.setData(coachprices);
	}
	// Does the same conversion for a coach's prices.
	public void markCoachData(Homess.Coach coachMess){
		coachprices.clear();
		for(int i=0;i<coachMess.getCoachprices().size();i++){
			Homess.Coachprices havcars = coachMess.getCoachprices().get(i);
			DeatilsMess.Coachprices coachcars = new DeatilsMess.Coachprices();
			coachcars.setPrice(havcars.getPrice());
			coachcars.setSubClass(havcars.getSubClass());
			coachcars.setDriLicClass(havcars.getDriLicClass());
			coachprices.add(coachcars);
		}
		carAdapter.setData(coachprices);
	}

	
	// Posts the user id. On success, it turns the image field into full addresses and opens
	// TestDeatilsActivity with them when the apply flag is true, and BaoMingActivity otherwise. A
	// parse failure or an unsuccessful answer only shows a message.
	public void phoneVerification() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", verificationMess.getUserId());
		DialogUtil.startProgressDialog(this);
		VolleyRequest.RequestPsst(this,
				"http://www.coach-app.example/studv1/applyHome.htm", "settpass", params,
				new VolleyInterface(this, VolleyInterface.mListener,
						VolleyInterface.mErrorListener) {
					@Override
					public void onMySuess(String result) {
						DialogUtil.stopProgressDialog();
						BaseResponse<applyHomeMess> response=null;
						try {
							response = new HttpAnalyze().analyze(result,new TypeToken<BaseResponse<applyHomeMess>>(){}.getType());
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						if (response != null) {
							if(response.isSuccess()){
								String	image =	response.getData().getImage();
								// The field is a bracketed list of quoted paths: ["a.jpg","b.jpg"]
								// loses its first and last character, then its quotes, and splits
								// into a.jpg and b.jpg. Each part is then prefixed with the server
								// base address.
								String[] im = image.substring(1,image.length()-1).replace("\"", "").split(",");
								ArrayList<String> PagerUrls = new ArrayList<String>();
								for(int i=0;i<im.length;i++){
									String url = "http://www.coach-app.example/"+ im[i];
									PagerUrls.add(url);
								}
								
								imageUrlist.clear();
								// The old list is cleared and replaced by the new one, so
								// imageUrlist holds only this response's addresses.
								imageUrlist = PagerUrls;
								ToastUtils.showShort(MainActivity.this,response.getMessage());
								if (response.getData().getApply()) {
									Intent intent = new Intent(MainActivity.this,
											TestDeatilsActivity.class);
									intent.putStringArrayListExtra("list", imageUrlist);
									BaseUtils.animStartActivity(MainActivity.this,
											intent);
								} else {
									Intent intent = new Intent(MainActivity.this,
											BaoMingActivity.class);
									BaseUtils.animStartActivity(MainActivity.this,
											intent);
								}
							}else{
								ToastUtils.showShort(MainActivity.this,
										response.getMessage());
							}
							
						} else {
							ToastUtils.showShort(MainActivity.this,"请求失败");
						}
					}

					@Override
					public void onMyError(VolleyError error) {
						ToastUtils.showShort(MainActivity.this,"请求失败");
						DialogUtil.stopProgressDialog();
					}
				});
	}
	
	
	// Sets keys 0 to 4 to false; this must run before the first initMap call.
	private void InitMapState() {//设置地图点击状况 
		for (int i = 0; i < 5; i++) {
			map.put(i, false);
		}
	}
	// Clears the stored highlight of the three other buttons, so at most one of buttons 1 to 4 is
	// marked true.
	private void setInitMap(int buttonIndex) {
		switch (buttonIndex) {
		case 1:// 教练选择
			map.put(2, false);
			map.put(3, false);
			map.put(4, false);
			break;
		case 2:// 驾校选择
			map.put(1, false);
			map.put(3, false);
			map.put(4, false);
			break;
		case 3:
			map.put(2, false);
			map.put(1, false);
			map.put(4, false);
			break;
		case 4:// 在线学习
			map.put(2, false);
			map.put(3, false);
			map.put(1, false);
			break;
		default:
			break;
		}
	}

	// Resets the other buttons' look with buttonc and their state with setInitMap, then toggles
	// the pressed one. A marked button returns to 18 sp grey text on mainbutton2; an unmarked one
	// becomes 22 sp orange on mainbutton1. Tapping button 1 twice highlights it and then clears
	// it, while tapping 1 then 2 leaves only 2 highlighted. Any other index does nothing.
	private void initMap(int buttonIndex) {
		buttonc(buttonIndex);
		if (buttonIndex == 1) {
			setInitMap(buttonIndex);
			if (map.get(buttonIndex)) {
				main_button_text1.setTextSize(18);
				main_button_text1.setTextColor(Color.parseColor("#cccccc"));
				main_button_background1
						.setBackgroundResource(R.drawable.mainbutton2);
				map.put(buttonIndex, false);
			} else {
				main_button_text1.setTextSize(22);
				main_button_text1.setTextColor(Color.parseColor("#FF820C"));
				main_button_background1
						.setBackgroundResource(R.drawable.mainbutton1);
				map.put(buttonIndex, true);
			}
		} else if (buttonIndex == 2) {
			setInitMap(buttonIndex);
			if (map.get(buttonIndex)) {
				main_button_text2.setTextSize(18);
				main_button_text2.setTextColor(Color.parseColor("#cccccc"));
				main_button_background2
						.setBackgroundResource(R.drawable.mainbutton2);
				map.put(buttonIndex, false);
			} else {
				main_button_text2.setTextSize(22);
				main_button_text2.setTextColor(Color.parseColor("#FF820C"));
				main_button_background2
						.setBackgroundResource(R.drawable.mainbutton1);
				map.put(buttonIndex, true);
			}
		} else if (buttonIndex == 3) {
			setInitMap(buttonIndex);
			if (map.get(buttonIndex)) {
				main_button_text3.setTextSize(18);
				main_button_text3.setTextColor(Color.parseColor("#cccccc"));
				main_button_background3
						.setBackgroundResource(R.drawable.mainbutton2);
				map.put(buttonIndex, false);
			} else {
				main_button_text3.setTextSize(22);
				main_button_text3.setTextColor(Color.parseColor("#FF820C"));
				main_button_background3
						.setBackgroundResource(R.drawable.mainbutton1);
				map.put(buttonIndex, true);
			}
		} else if (buttonIndex == 4) {
			setInitMap(buttonIndex);
			if (map.get(buttonIndex)) {
				main_button_text4.setTextSize(18);
				main_button_text4.setTextColor(Color.parseColor("#cccccc"));
				main_button_background4
						.setBackgroundResource(R.drawable.mainbutton2);
				map.put(buttonIndex, false);
			} else {
				main_button_text4.setTextSize(22);
				main_button_text4.setTextColor(Color.parseColor("#FF820C"));
				main_button_background4
						.setBackgroundResource(R.drawable.mainbutton1);
				map.put(buttonIndex, true);
			}
		}
	}

	// Sets the three buttons other than the given one to the normal look, 18 sp grey text on
	// mainbutton2; initMap styles the given button.
	private void buttonc(int buttonIndex) {
		switch (buttonIndex) {
		case 1:
			main_button_text4.setTextSize(18);
			main_button_text4.setTextColor(Color.parseColor("#cccccc"));
			main_button_background4
					.setBackgroundResource(R.drawable.mainbutton2);
			main_button_text2.setTextSize(18);
			main_button_text2.setTextColor(Color.parseColor("#cccccc"));
			main_button_background2
					.setBackgroundResource(R.drawable.mainbutton2);
			main_button_text3.setTextSize(18);
			main_button_text3.setTextColor(Color.parseColor("#cccccc"));
			main_button_background3
					.setBackgroundResource(R.drawable.mainbutton2);
			break;
		case 2:
			main_button_text1.setTextSize(18);
			main_button_text1.setTextColor(Color.parseColor("#cccccc"));
			main_button_background1
					.setBackgroundResource(R.drawable.mainbutton2);
			main_button_text3.setTextSize(18);
			main_button_text3.setTextColor(Color.parseColor("#cccccc"));
			main_button_background3
					.setBackgroundResource(R.drawable.mainbutton2);
			main_button_text4.setTextSize(18);
			main_button_text4.setTextColor(Color.parseColor("#cccccc"));
			main_button_background4
					.setBackgroundResource(R.drawable.mainbutton2);
			break;
		case 3:
			main_button_text1.setTextSize(18);
			main_button_text1.setTextColor(Color.parseColor("#cccccc"));
			main_button_background1
					.setBackgroundResource(R.drawable.mainbutton2);
			main_button_text2.setTextSize(18);
			main_button_text2.setTextColor(Color.parseColor("#cccccc"));
			main_button_background2
					.setBackgroundResource(R.drawable.mainbutton2);
			main_button_text4.setTextSize(18);
			main_button_text4.setTextColor(Color.parseColor("#cccccc"));
			main_button_background4
					.setBackgroundResource(R.drawable.mainbutton2);
			break;
		case 4:
			main_button_text1.setTextSize(18);
			main_button_text1.setTextColor(Color.parseColor("#cccccc"));
			main_button_background1
					.setBackgroundResource(R.drawable.mainbutton2);
			main_button_text2.setTextSize(18);
			main_button_text2.setTextColor(Color.parseColor("#cccccc"));
			main_button_background2
					.setBackgroundResource(R.drawable.mainbutton2);
			main_button_text3.setTextSize(18);
			main_button_text3.setTextColor(Color.parseColor("#cccccc"));
			main_button_background3
					.setBackgroundResource(R.drawable.mainbutton2);
			break;
		default:
			break;
		}
	}
}

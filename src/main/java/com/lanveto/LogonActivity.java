/*
 * Gets one network location fix, saves its coordinates and city in StudentMss, then runs initData.
 * initData either opens MainActivity at once when the saved verification record has a studno, or
 * first posts a registration request to the server. The record is read from SharedPreferences in
 * onCreate, before any location callback, because initData and phoneVerification both read it. A
 * successful reply stores the returned equipno as the new studno and saves the record, so the next
 * launch skips the request. onClick handles the two buttons of a two-button dialog and clears the
 * saved mobilephone before leaving.
 */
package com.lanveto;

import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.android.volley.VolleyError;
import com.lanveto.base.BaseActivity;
import com.lanveto.bean.BaseResponse;
import com.lanveto.bean.PhoneVerificationMess;
import com.lanveto.bean.StudentMss;
import com.lanveto.bean.VerifyCodeMess;
import com.lanveto.dialog.DialogUtil;
import com.lanveto.service.VolleyInterface;
import com.lanveto.service.VolleyRequest;
import com.lanveto.utils.BaseUtils;
import com.lanveto.utils.HttpAnalyze;
import com.lanveto.utils.SharedPreferenceHelper;
import com.lanveto.utils.ToastUtils;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class LogonActivity extends BaseActivity implements View.OnClickListener,AMapLocationListener{

	private LocationManagerProxy mAMapLocationManager;
	
	PhoneVerificationMess verificationMess;
	
	private boolean isDialog = true;
	private boolean isLocateSuccess = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logon);
		// initData calls equals on getStudno(), so the saved record must carry a non-null studno,
		// which may be empty.
		verificationMess = SharedPreferenceHelper.getPhoneVerification(this);
		mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		// Asks for updates at least 60000 ms and 15 m apart. With GPS switched off on the next
		// line, only network positioning is used. Fixes arrive in onLocationChanged(AMapLocation).
		mLocationManagerProxy.requestLocationData(
				"lbs", 60 * 1000, 15, this);
		mLocationManagerProxy.setGpsEnable(false);
	
		
	}

	private void initData() {
		
		// An empty studno means no device number has been saved yet, so the server has to issue
		// one first.
		if (!verificationMess.getStudno().equals("")) {
			tiaozhuan();
		}else {
			//判断是否是第一次启动程序
			//如果是
			phoneVerification("");
		}
		
	}

	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	public void tiaozhuan() {
		
		Intent intent =new Intent();
		intent.setClass(LogonActivity.this, MainActivity.class);
		BaseUtils.animStartActivity(LogonActivity.this, intent);
		// Finishing here takes this screen off the back stack, so Back from MainActivity does not
		// return to it.
		finish();
				
	}
	
	public void zhuce() {
		Intent intent =new Intent();
		intent.setClass(LogonActivity.this, RegistActivity.class);
		BaseUtils.animStartActivity(LogonActivity.this, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
	
		// Both button branches write an empty mobilephone with commit, which is synchronous, so
		// the value is cleared before the next activity starts.
		SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);//存取教练信息
    	SharedPreferences.Editor editor = sharedPreferences.edit();
		
		switch (v.getId()) {
		case R.id.btn_two_left:
			DialogUtil.stopTwoBtnDialog();
			editor.putString("mobilephone", "");
	       	editor.commit();	
			tiaozhuan();
			break;
		case R.id.btn_two_right:
			DialogUtil.stopTwoBtnDialog();
			editor.putString("mobilephone", "");
	       	editor.commit();	
			zhuce();
			break;

		default:
			break;
		}
	}

	/**
	 * Sends the saved studno and address. The latitude and longitude fields are sent as empty
	 * strings.
	 */
	public void phoneVerification(final String phonenum) {

		Map<String, String> params = new HashMap<String, String>();

		params.put("logintype", "Android");
		params.put("studno", verificationMess.getStudno());
		params.put("stuaddress", verificationMess.getStuaddress());
		params.put("stulat", "");
		params.put("stulng", "");
		
		// The progress dialog is closed in both callbacks, so it never stays up after a reply or
		// an error.
		DialogUtil.startProgressDialog(LogonActivity.this);
		
		VolleyRequest.RequestPsst(LogonActivity.this, "https://www.service.example/studv1/studexper.htm", "settpass", params,
				new VolleyInterface(LogonActivity.this,
						VolleyInterface.mListener,
						VolleyInterface.mErrorListener) {
					@Override
					public void onMySuess(String result) {
						DialogUtil.stopProgressDialog();
						BaseResponse<VerifyCodeMess> response = null;
						// If parsing throws, response stays null and the reply is ignored without
						// a toast. The dialog has already been closed.
						try {
							response = new HttpAnalyze()
									.analyze(result,
											new TypeToken<BaseResponse<VerifyCodeMess>>() {
											}.getType());
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						if (response != null) {
							if (response.isSuccess()) {
								ToastUtils.showShort(LogonActivity.this, response.getMessage());
								// The equipno from the reply becomes the studno, and the flag
								// marks that the first run is over.
								verificationMess.setStudno(response.getData().getEquipno());
								verificationMess.setFirst(false);
								//保存
								SharedPreferenceHelper.Seavestudno(LogonActivity.this, response.getData().getEquipno());
								SharedPreferenceHelper.SeavePhoneVerification(LogonActivity.this, verificationMess);
								
								tiaozhuan();
								
							}else {
								ToastUtils.showShort(LogonActivity.this, response.getMessage());
							}
						}
					
					}

					@Override
					public void onMyError(VolleyError error) {
						ToastUtils.showShort(LogonActivity.this, "请求失败");
						DialogUtil.stopProgressDialog();
					}

				});

	}

	@Override
	protected void onDestroy() {
		// 还没定位成功就离开时也停止定位
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
		}
		super.onDestroy();
	}
	
	//经纬度=================================================================================
	@Override
	public void onLocationChanged(Location arg0) {
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}
	
	LocationManagerProxy mLocationManagerProxy;
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// An error code of 0 means the fix is valid. Any other code is ignored, and updates
		// continue until a valid fix comes in.
		if (amapLocation != null
				&& amapLocation.getAMapException().getErrorCode() == 0) {
			Double geoLat = amapLocation.getLatitude();
			Double geoLng = amapLocation.getLongitude();
			
					Log.i("wan", "geoLat---" + geoLat);
			
					Log.i("wan", "geoLng---" + geoLng);
					
					StudentMss.setLat(geoLat);
					StudentMss.setLng(geoLng);
					StudentMss.setmCityName(amapLocation.getCity());

				
				// Navigation starts before updates are stopped. initData may call finish, which
				// leads to onDestroy.
				initData();

			// 定位成功一次后停止定位
			if (mLocationManagerProxy != null) {
				mLocationManagerProxy.removeUpdates(this);
				mLocationManagerProxy.destroy();
			}
			// Setting the field to null stops onDestroy from removing updates from a proxy that
			// was already destroyed.
			mLocationManagerProxy = null;
		}


	}
	
	 
}

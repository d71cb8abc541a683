/*
 * Saves a device number into SharedPreferences and shows short toasts.
 */
package com.lanveto.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.lanveto.bean.VerifyPhoneMess;

public class SharedPUtils {
	static SharedPreferences sharedPreferences; 
	public static void SaveDeviceID(Context context,
			String STORE_NAME , VerifyPhoneMess mess) {
		// Opens the private preference file named by STORE_NAME and writes
		// mess.getData().getEquipno() under "deviceID". commit writes synchronously, and a null
		// data object throws.
		sharedPreferences =context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("deviceID", mess.getData().getEquipno());
		editor.commit();
	}
	public static void ShowToast(Context context, String string) {
		Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
	}
}

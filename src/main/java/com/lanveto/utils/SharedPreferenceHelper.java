/*
 * Reads and writes the signed-in user's fields in one private preferences store, mapping them to
 * and from PhoneVerificationMess and StudnoMess beans. Every accessor opens the store afresh
 * through getPreferences, and each write method builds one editor and commits it synchronously, so
 * a value can be read as soon as the method returns.
 */
package com.lanveto.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanveto.bean.PhoneVerificationMess;
import com.lanveto.bean.StudnoMess;

/**
 * 用户信息存在 "login" 里，键与各界面手写的相同：mobilephone 手机号，userid 用户Id，
 * equipno 设备号（即 studno）。没存过的字符串读出来是 ""。
 */
public class SharedPreferenceHelper {

	private static final String STORE_NAME = "login";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 读取手机验证信息
	 */
	public static PhoneVerificationMess getPhoneVerification(Context context) {
		SharedPreferences sp = getPreferences(context);
		PhoneVerificationMess mess = new PhoneVerificationMess();
		mess.setPhoneNumber(sp.getString("mobilephone", ""));
		mess.setStudno(sp.getString("equipno", ""));
		mess.setUserId(sp.getString("userid", ""));
		mess.setStuaddress(sp.getString("stuaddress", ""));
		mess.setLogintype(sp.getString("logintype", ""));
		// isFirst defaults to true, so a store that never saved the flag reads as a first start.
		mess.setFirst(sp.getBoolean("isFirst", true));
		return mess;
	}

	/**
	 * 保存手机验证信息。为 null 的字段会被删掉，之后读出 ""。
	 */
	public static void SeavePhoneVerification(Context context, PhoneVerificationMess mess) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putString("mobilephone", mess.getPhoneNumber());
		editor.putString("equipno", mess.getStudno());
		editor.putString("userid", mess.getUserId());
		editor.putString("stuaddress", mess.getStuaddress());
		editor.putString("logintype", mess.getLogintype());
		editor.putBoolean("isFirst", mess.isFirst());
		// commit writes before it returns, unlike apply, so a screen opened next reads the new
		// values.
		editor.commit();
	}

	/**
	 * 保存服务器发的设备号
	 */
	public static void Seavestudno(Context context, String studno) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putString("equipno", studno);
		editor.commit();
	}

	public static StudnoMess getstudno(Context context) {
		StudnoMess mess = new StudnoMess();
		mess.setStudno(getPreferences(context).getString("equipno", ""));
		return mess;
	}

	/**
	 * 退出登录：清掉用户的手机号和Id，设备号留着（重新绑定手机时还要用）
	 */
	public static void clearData(Context context) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		// Keys not listed here, such as stuaddress, logintype and isFirst, survive the sign-out.
		editor.remove("mobilephone");
		editor.remove("userid");
		editor.remove("stuno");
		editor.commit();
	}
}

/*
 * Wraps ACache stores for app-wide data. The hospital_info cache holds advertising, function
 * permissions and the default hospital. Separately named caches hold the chosen and located areas,
 * coordinates, search history, a request CS key, a notification flag, an ad URL and a scroll
 * offset. Every method is static, so any screen reads and writes the same named stores through
 * MyApplication's context. Only the ad and function entries are put with a lifetime; the others
 * are put without one.
 */
package com.lanveto.utils;

import com.lanveto.base.MyApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缓存的医院的信息
 */
public class HospitalInfo {

	public static final String CACHE_NAME = "hospital_info";

	/**
	 * Shared handle for hospital_info, created lazily by getInstance; it is public, so callers can
	 * also reach it directly.
	 */
	public static ACache cache;

	public static ACache getInstance() {
		if (cache == null) {
			cache = ACache.get(MyApplication.getInstance(), CACHE_NAME);
		}
		return cache;
	}

	/**
	 * 设置当前使用软件的医院的广告数据 缓存5天
	 */
	public static void setHospitalAD(JSONObject json) {
		// 60*60*24*5 = 432000, the five-day lifetime passed with the entry.
		getInstance().put("ad", json, 60 * 60 * 24 * 5);
	}

	/**
	 * 获取当前使用软件的医院的广告信息
	 */
	public static JSONObject getHospitalAD() {
		return getInstance().getAsJSONObject("ad");
	}

	/**
	 * 设置医院功能权限的信息 最长缓存1天
	 */
	public static void setHospitalFuncation(JSONObject json) {
		// 60*60*24 = 86400, one day.
		getInstance().put("function", json, 60 * 60 * 24);
	}

	/**
	 * 获取医院功能权限的信息
	 */
	public static JSONObject getHospitalFuncation() {
		return getInstance().getAsJSONObject("function");
	}

	// ######Start
	/**
	 * 缓存默认的默认医院信息(包括位置、id） 永久
	 */
	public static void setDefaultHospitalCache(JSONObject jsonObject) {
		// Stores the whole object and also copies hsp_id and location as plain strings, so
		// getDefaultHospitalId and getDefaultHospitalLocation read them without parsing. optString
		// writes an empty string for a missing field, and a null object throws here.
		ACache cache = getInstance();
		cache.put("defalut_hospital", jsonObject);
		cache.put("hsp_id", jsonObject.optString("hsp_id"));
		cache.put("location", jsonObject.optString("location"));
	}

	/**
	 * 获取缓存的默认医院信息
	 */
	public static JSONObject getDefaultHospitalCache() {
		return getInstance().getAsJSONObject("defalut_hospital");
	}

	/**
	 * 缓存默认的医院ID 永久
	 */
	public static void setDefaultHospitalId(String id) {
		// Overwrites only the hsp_id string; the stored defalut_hospital object keeps its old
		// hsp_id.
		ACache cache = getInstance();
		cache.put("hsp_id", id);
	}

	/**
	 * 获取缓存默认医院的ID
	 */
	public static String getDefaultHospitalId() {
		ACache cache = ACache.get(MyApplication.getInstance(), CACHE_NAME);
		return cache.getAsString("hsp_id");
	}

	/**
	 * 获取缓存默认医院的位置信息
	 */
	public static String getDefaultHospitalLocation() {
		return getInstance().getAsString("location");
	}

	// #######END

	@Deprecated
	public static void setMoreView(JSONArray array) {
		ACache cache = ACache.get(MyApplication.getInstance(), CACHE_NAME);
		cache.put("func_children", array);
	}

	@Deprecated
	public static JSONArray getMoreView() {
		ACache cache = ACache.get(MyApplication.getInstance(), CACHE_NAME);
		return cache.getAsJSONArray("func_children");
	}

	/**
	 * 清空缓存信息
	 */
	public static void clearHospitalInfo() {
		// Clears the hospital_info store: ad, function, default hospital, hsp_id, location and
		// func_children. The area, latlng and other named caches are not targeted.
		ACache cache = getInstance();
		cache.clear();
	}

	/**
	 * 存储用户选择的地区
	 */
	public static void setChoiceAera(JSONObject choiced) {
		ACache cache = ACache.get(MyApplication.getInstance(), "area");
		cache.put("choice", choiced);
	}

	/**
	 * 获取用户选择的地区
	 */
	public static JSONObject getChoiceAera() {
		ACache cache = ACache.get(MyApplication.getInstance(), "area");
		return cache.getAsJSONObject("choice");
	}

	/**
	 * 设置用户定位的区域
	 */
	public static void setLocationAera(JSONObject location) {
		ACache cache = ACache.get(MyApplication.getInstance(), "area");
		cache.put("location", location);
	}

	/**
	 * 获取用户定位的区域
	 */
	public static JSONObject getLocationAera() {
		ACache cache = ACache.get(MyApplication.getInstance(), "area");
		return cache.getAsJSONObject("location");
	}

	/**
	 * 设置经纬度
	 */
	public static void setLatlng(JSONObject json) {
		ACache cache = ACache.get(MyApplication.getInstance(), "latlng");
		cache.put("latlng", json);
	}

	/**
	 * 获取经纬度
	 */
	public static JSONObject getLatlng() {
		ACache cache = ACache.get(MyApplication.getInstance(), "latlng");
		return cache.getAsJSONObject("latlng");
	}

	/**
	 * 清除经纬度
	 */
	public static void clearLatlng() {
		ACache cache = ACache.get(MyApplication.getInstance(), "latlng");
		cache.clear();
	}

	/**
	 * 存储搜索历史
	 */
	public static void setSearchHistory(String str) {
		// Each entry is an object with the name and the current time in milliseconds. Example:
		// with three stored entries and a new name, AppUtil.findSameItem runs first. If the result
		// still has exactly 3 entries, AppUtil.deleteLeastItem on "time" runs before the new entry
		// is appended. The whole array is then sorted ascending by time and written back.
		ACache cache = ACache.get(MyApplication.getInstance(), "search_history");
		JSONArray jary = getSearchHistory();
		try {
			JSONObject json = new JSONObject();
			json.put("name", str);
			json.put("time", System.currentTimeMillis());

			// The true branch of AppUtil.isInvalide works on the stored array; otherwise a fresh
			// one-entry array is started.
			if (AppUtil.isInvalide(jary)) {
				// 判断名字是否存在
				jary = AppUtil.findSameItem(jary, str);
				if (jary.length() == 3) {
					jary = AppUtil.deleteLeastItem(jary, "time");
				}
				jary.put(json);
			} else {
				jary = new JSONArray();
				jary.put(json);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs even when a JSONException was caught, so the array as it stood is still sorted and
		// saved.
		jary = AppUtil.sortJArrayAsc(jary, "time");
		cache.put("history", jary);
	}

	/**
	 * 获取搜索历史
	 */
	public static JSONArray getSearchHistory() {
		ACache cache = ACache.get(MyApplication.getInstance(), "search_history");
		return cache.getAsJSONArray("history");
	}

	/**
	 * 清空搜索历史
	 */
	public static void clearSearchHistory() {
		ACache cache = ACache.get(MyApplication.getInstance(), "search_history");
		cache.clear();
	}

	/**
	 * Http参数加密CS key
	 */
	public static void setHttpCS(String str) {
		LogUtil.i("encode cs");
		ACache cache = ACache.get(MyApplication.getInstance(), "http_cs");
		cache.put("httpcs", str);
	}

	/**
	 * 获取Http 加密算法中的 CS key
	 */
	public static String getHttpCS() {
		ACache cache = ACache.get(MyApplication.getInstance(), "http_cs");
		String s = cache.getAsString("httpcs");
		// Falls back to Constant.ComValue.CS when AppUtil.isInvalide returns false for the cached
		// key, so a value comes back even before setHttpCS has run.
		if (!AppUtil.isInvalide(s)) {
			s = Constant.ComValue.CS;
		}
		LogUtil.i("get cache");
		return s;
	}

	/**
	 * 设置是否有新的通知
	 */
	public static void setNotification(boolean isnew) {
		ACache cache = ACache.get(MyApplication.getInstance(), "notification");
		if (isnew) {
			cache.put("notification", "true");
		} else {
			cache.put("notification", "false");
		}
	}

	/**
	 * 是否有新的消息通知
	 */
	public static boolean getNotification() {
		// Returns true only when the stored string passes AppUtil.isInvalide and equals "true"; a
		// flag never set or set to "false" yields false.
		boolean b = false;
		ACache cache = ACache.get(MyApplication.getInstance(), "notification");
		String isnew = cache.getAsString("notification");
		if (AppUtil.isInvalide(isnew)) {
			if ("true".equals(isnew)) {
				b = true;
			}
		}
		return b;
	}

	/**
	 * 设置医院广告地址
	 */
	public static void setHospitalADUrl(String url) {
		ACache cache = ACache.get(MyApplication.getInstance(), "hospitalad");
		cache.put("url", url);
	}

	/**
	 * 获取医院广告地址
	 */
	public static String getHospitalADUrl() {
		ACache cache = ACache.get(MyApplication.getInstance(), "hospitalad");
		return cache.getAsString("url");
	}

	/**
	 * ScrollView offset x
	 */
	public static void setPosition(int x) {
		ACache cache = ACache.get(MyApplication.getInstance(), "position");
		// The int is boxed to Integer here, and getPosition unboxes it with a cast.
		cache.put("scrollx", x);
	}

	public static int getPosition() {
		ACache cache = ACache.get(MyApplication.getInstance(), "position");
		return (Integer) cache.getAsObject("scrollx");
	}

}

package com.lanveto.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static helpers for emptiness checks, image display options and reshaping JSON arrays. The
 * JSONArray methods build new arrays rather than changing their input. deleteLeastItem and
 * sortJArrayAsc share toList and SortJsonList with a caller-chosen key, so both order items the
 * same way.
 */
public class AppUtil {

	/**
	 * 有内容时为 true：不为 null 且不为空
	 */
	public static boolean isInvalide(String str) {
		return str != null && str.length() > 0;
	}

	/**
	 * The same true-when-non-empty rule applies to lists here and to JSON arrays below.
	 */
	public static boolean isInvalide(List<?> list) {
		return list != null && list.size() > 0;
	}

	public static boolean isInvalide(JSONArray array) {
		return array != null && array.length() > 0;
	}

	/**
	 * universal imageloader 的显示参数：加载中、地址为空、加载失败都显示 placeholder（0 表示不显示）
	 */
	public static DisplayImageOptions getDisplayImageOptions(int placeholder) {
		return new DisplayImageOptions.Builder()
				.showStubImage(placeholder)
				.showImageForEmptyUri(placeholder)
				.showImageOnFail(placeholder)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
	}

	/**
	 * 合并两个数组，first 在前；null 当作空数组
	 */
	public static JSONArray mergeTwoJsonArray(JSONArray first, JSONArray second) {
		JSONArray result = new JSONArray();
		for (JSONArray array : new JSONArray[] { first, second }) {
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					// opt keeps each element as it is, including nested arrays and JSON null.
					result.put(array.opt(i));
				}
			}
		}
		return result;
	}

	/**
	 * 去掉 "name" 等于 name 的项
	 */
	public static JSONArray findSameItem(JSONArray array, String name) {
		JSONArray result = new JSONArray();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			// Elements that are not objects are always kept, and every kept element keeps its
			// order.
			if (item == null || !name.equals(item.optString("name"))) {
				result.put(array.opt(i));
			}
		}
		return result;
	}

	/**
	 * 去掉 key 最小的一项（与 sortJArrayAsc 同样的比较）
	 */
	public static JSONArray deleteLeastItem(JSONArray array, String key) {
		// toList drops elements that are not JSON objects, so the result can be shorter by more
		// than one.
		List<JSONObject> list = toList(array);
		if (list.isEmpty()) {
			// With nothing to remove, the input array itself is returned rather than a new one.
			return array;
		}
		SortJsonList comparator = new SortJsonList();
		comparator.setKey(key);
		// Only one item is removed, even when several share the smallest value.
		list.remove(Collections.min(list, comparator));
		return new JSONArray(list);
	}

	/**
	 * 按 key 升序排列（SortJsonList）
	 */
	public static JSONArray sortJArrayAsc(JSONArray array, String key) {
		if (array == null) {
			return null;
		}
		List<JSONObject> list = toList(array);
		SortJsonList comparator = new SortJsonList();
		comparator.setKey(key);
		// Collections.sort is stable, so items with equal keys keep their input order.
		Collections.sort(list, comparator);
		return new JSONArray(list);
	}

	private static List<JSONObject> toList(JSONArray array) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			if (item != null) {
				list.add(item);
			}
		}
		return list;
	}
}

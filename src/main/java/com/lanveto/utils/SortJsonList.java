/*
 * Orders JSONObjects by the string value under a chosen key, using a Chinese-locale Collator.
 */
package com.lanveto.utils;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import org.json.JSONObject;

public class SortJsonList implements Comparator<JSONObject> {

	private String key;
	Collator cmp = Collator.getInstance(Locale.CHINA);

	@Override
	public int compare(JSONObject lhs, JSONObject rhs) {
		// Until setKey is called, every pair compares equal; a missing key reads as an empty
		// string through optString.
		if (key != null) {
			if (cmp.compare(lhs.optString(key), rhs.optString(key)) > 0) {
				return 1;
			} else if ((cmp.compare(lhs.optString(key), rhs.optString(key)) < 0)) {
				return -1;
			} else {
				return 0;
			}
		}
		return 0;
	}

	public void setKey(String key) {
		this.key = key;
	}

}

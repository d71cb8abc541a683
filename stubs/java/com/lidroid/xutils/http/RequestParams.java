/* Stand-in for xUtils' RequestParams: the form fields (text or file) of a multipart request. */
package com.lidroid.xutils.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {

	/** 字段名 -> String 或 File，按加入的顺序 */
	private final Map<String, Object> bodyParams = new LinkedHashMap<String, Object>();

	public void addBodyParameter(String name, String value) {
		// A repeated name replaces the earlier value in this stub; xUtils keeps text fields in a
		// list, so both are sent.
		bodyParams.put(name, value);
	}

	public void addBodyParameter(String name, File file) {
		bodyParams.put(name, file);
	}

	public Map<String, Object> getBodyParams() {
		return bodyParams;
	}
}

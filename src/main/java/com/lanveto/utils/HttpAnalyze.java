/*
 * Converts between JSON strings and objects with Gson, taking a full Type so generic wrappers such
 * as BaseResponse<T> keep their parameter.
 */
package com.lanveto.utils;

import com.lanveto.bean.BaseResponse;
import com.google.gson.Gson;

import java.lang.reflect.Type;

public class HttpAnalyze {
	/**
	 * Static but assigned in the constructor: an instance must be built before any method runs,
	 * and each new instance replaces the shared Gson.
	 */
	static Gson gson;
	public HttpAnalyze() {
		gson = new Gson();
	}
	/**
	 * 解析手机验证接口的返回数据 
	 * @param http	 http返回的 json string
	 * @param t 构造好的 BaseResponse<Bean>
	 * @return  解析出结果
	 * @throws Exception 
	 */
	public <T> BaseResponse<T> phoneAnalyze(String http, final Type t) throws Exception {
		BaseResponse<T>  json ;
		try {
			
			json = gson.fromJson(http, t);
			
		} catch (Exception e) {
			throw e;
		}
		return json;
	}
	public <T> T analyze(String http, final Type t) throws Exception {
		T json;
		try {
			
			json = gson.fromJson(http, t);
			
		} catch (Exception e) {
			throw e;
		}
		return json;
	}
	
	public String getString(Object resource,Type typeOfSrc){
		return gson.toJson(resource, typeOfSrc);
	}
}

/* Stand-in for the AMap location SDK's AMapException: the outcome of a fix; error code 0 means it succeeded. */
package com.amap.api.location.core;

public class AMapException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int errorCode;

	/** 成功：错误码 0 */
	public AMapException() {
		errorCode = 0;
	}

	public int getErrorCode() {
		return errorCode;
	}
}

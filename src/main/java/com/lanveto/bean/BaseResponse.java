/*
 * Read-only holder for the server's common response fields; subclasses fix T to name the concrete
 * data type.
 */
package com.lanveto.bean;

/**
 * 服务器统一返回报文 {"success", "message", "data"}，data 的类型由 T 给出
 */
public class BaseResponse<T> {

	private boolean success;/**是否成功**/
	private String message;/**提示信息**/
	private T data;/**数据**/

	public boolean isSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public T getData() {
		return data;
	}
}

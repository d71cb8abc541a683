/* Stand-in for the Alipay SDK's PayTask (billing): no payment is made; pay answers "cancelled by the user" (resultStatus 6001) unless a test has set another status. */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static volatile String resultStatus = "6001";

	public PayTask(Activity activity) {
	}

	/** 只给测试用：之后的 pay 都回答这个 resultStatus */
	public static void setResultStatus(String status) {
		resultStatus = status;
	}

	/** 支付，不能在主线程调用 */
	public String pay(String orderInfo) {
		return "resultStatus={" + resultStatus + "};memo={};result={}";
	}
}

/* Stand-in for the Alipay SDK's PayTask (billing): no payment is made; pay answers "cancelled by the user" (resultStatus 6001) unless a test has set another status. */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static volatile String resultStatus = "6001";
	private static volatile String lastOrderInfo;

	public PayTask(Activity activity) {
	}

	/** 只给测试用：之后的 pay 都回答这个 resultStatus */
	public static void setResultStatus(String status) {
		resultStatus = status;
	}

	/** 只给测试用：最近一次 pay 收到的订单信息 */
	public static String lastOrderInfo() {
		return lastOrderInfo;
	}

	/** 支付，不能在主线程调用 */
	public String pay(String orderInfo) {
		lastOrderInfo = orderInfo;
		// This answers at once without a payment screen, while the real SDK blocks until the user
		// finishes.
		return "resultStatus={" + resultStatus + "};memo={};result={}";
	}
}

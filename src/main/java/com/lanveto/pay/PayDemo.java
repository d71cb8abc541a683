/*
 * Starts an Alipay payment for one order and reports the outcome in a dialog. pay builds the order
 * string on the calling thread and runs PayTask on a new thread, because PayTask blocks until the
 * payment flow ends. It then posts back to the main looper, since showResult builds and shows a
 * dialog. Success means the result's resultStatus equals 9000; anything else, including a missing
 * status, is shown as failure.
 */
package com.lanveto.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.lanveto.R;
import com.lanveto.dialog.PayResultAlterDialog;

/**
 * 支付宝支付：按参数拼订单信息（不带密钥、不签名），在后台线程交给 PayTask，
 * 回到主线程用 PayResultAlterDialog 告诉用户付没付成。
 */
public class PayDemo {

	private Context mContext;
	/**
	 * The handler is bound to the main looper whatever thread creates the PayDemo, so the result
	 * always lands on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	private PayDemo(Context context) {
		this.mContext = context;
	}

	/**
	 * 每个调用方一个，结果显示在它自己的界面上；context 须是 Activity
	 */
	public static PayDemo getInstance(Context context) {
		return new PayDemo(context);
	}

	/**
	 * @param subject 商品名
	 * @param body 商品描述
	 * @param price 金额（元）
	 * @param outTradeNo 商户订单号
	 * @param id 业务 id（订单 id 等），原样带在订单信息里
	 */
	public void pay(String subject, String body, String price, String outTradeNo, int id) {
		final String orderInfo = getOrderInfo(subject, body, price, outTradeNo, id);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// This cast requires mContext to be an Activity; a plain Context throws
				// ClassCastException on the worker thread.
				PayTask alipay = new PayTask((Activity) mContext);
				final String result = alipay.pay(orderInfo);
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						showResult("9000".equals(getResultStatus(result)));
					}
				});
			}
		}).start();
	}

	private String getOrderInfo(String subject, String body, String price, String outTradeNo, int id) {
		// Each value is wrapped in double quotes and the pairs are joined with '&'. For example,
		// outTradeNo A1 and price 0.01 give out_trade_no="A1" … &total_fee="0.01", followed by the
		// fixed service, payment type and charset fields.
		return "out_trade_no=\"" + outTradeNo + "\""
				+ "&subject=\"" + subject + "\""
				+ "&body=\"" + body + "\""
				+ "&total_fee=\"" + price + "\""
				+ "&extra_common_param=\"" + id + "\""
				+ "&service=\"mobile.securitypay.pay\""
				+ "&payment_type=\"1\""
				+ "&_input_charset=\"utf-8\"";
	}

	/**
	 * 取出 resultStatus={...} 大括号里的值，如 9000（成功）、6001（用户取消）
	 */
	private String getResultStatus(String result) {
		if (result == null) {
			return null;
		}
		String key = "resultStatus={";
		int start = result.indexOf(key);
		if (start < 0) {
			return null;
		}
		// For example, with resultStatus={9000};memo={} start lands just after the brace and end
		// at the next '}', giving 9000. A missing key or a missing closing brace gives null.
		start += key.length();
		int end = result.indexOf('}', start);
		return end < 0 ? null : result.substring(start, end);
	}

	private void showResult(boolean paid) {
		final PayResultAlterDialog dialog = PayResultAlterDialog.createDialog(mContext);
		dialog.setContent(paid ? "支付成功" : "支付失败");
		dialog.setIcon(paid ? R.drawable.x1 : R.drawable.x2);
		PayResultAlterDialog.btnIKnow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}

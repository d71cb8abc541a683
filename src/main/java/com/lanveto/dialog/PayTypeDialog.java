/*
 * Lets the user pick a number of hours and pay for an order. The minus and plus icons change a
 * count kept between 0 and 4, and the pay button starts a payment through PayDemo for count times
 * the order's hour price, then closes the dialog. PayDemo is fetched once in the constructor, and
 * the views are looked up and wired in onCreate.
 */
package com.lanveto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanveto.R;
import com.lanveto.bean.StudOrderMess;
import com.lanveto.pay.PayDemo;
import com.lanveto.utils.ToastUtils;

public class PayTypeDialog extends Dialog implements OnClickListener {

	private Context mContext;
	/**
	 * Holds the hours chosen, starting at 2. onClick keeps the value within 0 to 4.
	 */
	private int number = 2;

	private int payTye = 1;// 0:微信  1：支付宝
	private CheckBox coachDeatilsZhifubao;
	private LinearLayout zhifubao,weixin;
	private ImageView coachDeatilsJian;
	private TextView coachDeatilsNumber;
	private ImageView coachDeatilsAdd;
	private Button coachDeatilsBtn;
	private PayDemo payDemo;
 private StudOrderMess mess;
	public PayTypeDialog(Context context, int them,StudOrderMess mess) {
		super(context, them);
		this.mContext = context;
		this.mess=mess;
		payDemo=PayDemo.getInstance(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.paytypedialog_layout);

		initView();
	}

	private void initView() {
		coachDeatilsZhifubao = (CheckBox) findViewById(R.id.coachDeatils_zhifubao);
		zhifubao = (LinearLayout) findViewById(R.id.zhifubao);
		coachDeatilsJian = (ImageView) findViewById(R.id.coachDeatils_jian);
		coachDeatilsNumber = (TextView) findViewById(R.id.coachDeatils_number);
		coachDeatilsAdd = (ImageView) findViewById(R.id.coachDeatils_add);
		coachDeatilsBtn = (Button) findViewById(R.id.coachDeatils_btn);
		// Starts with the box checked, matching payTye's starting value of 1.
		coachDeatilsZhifubao.setChecked(true);

		coachDeatilsBtn.setOnClickListener(this);
		coachDeatilsAdd.setOnClickListener(this);
		coachDeatilsJian.setOnClickListener(this);
		zhifubao.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.coachDeatils_jian:
			// Stops at 0: a tap at 1 gives 0, and a tap at 0 does nothing.
			if (number > 0) {
				number--;
				coachDeatilsNumber.setText(number + "学时");
			}
			break;
		case R.id.coachDeatils_add:
			// Increments only from 3 or less, so the top value is 4. A tap at 4 shows a toast
			// instead.
			if (number <= 3) {
				number++;
				coachDeatilsNumber.setText(number + "学时");
			} else
				ToastUtils.showShort(mContext,"最大可添加4个学时");
			break;

		case R.id.coachDeatils_btn:
			switch (payTye) {
			case 0:
				ToastUtils.showShort(mContext,"你正在使用微信支付");
				break;
			case 1:
				Log.v("system", "点击付款");
				ToastUtils.showShort(mContext,"你正在使用支付宝支付");
				// When no order was given to the constructor, the toast still shows and the dialog
				// still closes, but no payment starts.
				if(mess!=null){
				// Sends the price of the chosen hours (count times the order's hour price) as text and
				// the order number with "1" appended, so order number 123 becomes "1231".
				payDemo.pay("学费", "轻轻松松学车", number*mess.getHourprice()+"",mess.getOrderSn()+"1",mess.getOrderid());
				}
				break;

			default:
				break;
			}
			// Runs after any pay type, closing the dialog whether or not a payment began.
			dismiss();
			break;
		case R.id.zhifubao:
			coachDeatilsZhifubao.setChecked(true);
			payTye = 1;
			break;

		default:
			break;
		}
	}
}

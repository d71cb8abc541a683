/*
 * Binds a phone number to the student's record after an SMS code check. Tapping the request button
 * sends the typed number to getPhoneCode. A successful reply stores the returned code and the
 * number it was sent to, clears the code field, and attaches a watcher that compares each edit of
 * that field with the stored code. The watcher updates the yzm flag and a tick or cross icon.
 * Tapping confirm runs shenqing, which calls BindPhone only when yzm is true and the number is
 * unchanged. BindPhone posts the student number, location and phone. On success it sets the push
 * alias, updates and saves the phone verification, and closes the screen.
 */
package com.lanveto;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.VolleyError;
import com.lanveto.base.BaseActivity;
import com.lanveto.bean.BaseResponse;
import com.lanveto.bean.BindPhoneMess;
import com.lanveto.bean.PhoneVerificationMess;
import com.lanveto.bean.StudentMss;
import com.lanveto.bean.StudnoMess;
import com.lanveto.bean.VerifyCodeMess;
import com.lanveto.dialog.DialogUtil;
import com.lanveto.service.VolleyInterface;
import com.lanveto.service.VolleyRequest;
import com.lanveto.utils.HttpAnalyze;
import com.lanveto.utils.SharedPreferenceHelper;
import com.lanveto.utils.ToastUtils;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class YanZhengActivity extends BaseActivity implements View.OnClickListener {

	private Button id_bt_yanzheng;
	private EditText id_tv_login_user;
	private Button id_bt_yanzheng_ok;
	private EditText id_tv_login_yanzhengma;

	private ImageView id_iv_yanzheng;
	private PhoneVerificationMess verificationMess;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yanzheng);
		initBar();
		initView();
		// BindPhone reads the student number from this, so it must be loaded before confirm can be
		// tapped.
		studnoMess = SharedPreferenceHelper.getstudno(this);
		verificationMess = SharedPreferenceHelper.getPhoneVerification(this);
		// Missing keys in the "login" preferences default to empty strings.
		sharedPreferences = getSharedPreferences("login",
				Context.MODE_PRIVATE);
		equipno = sharedPreferences.getString("equipno", "");
		myLat = sharedPreferences.getString("myLat", "");
		myLng = sharedPreferences.getString("myLng", "");
		address = sharedPreferences.getString("address", "");
	}

	private StudnoMess studnoMess;
	private String myLat;
	private String myLng;
	private String address;
	private String equipno;
	private SharedPreferences sharedPreferences;
	TimeCount timeCount;

	private void initView() {
		id_tv_login_user = (EditText) findViewById(R.id.id_tv_login_user);
		id_tv_login_yanzhengma = (EditText) findViewById(R.id.id_tv_login_yanzhengma);
		id_bt_yanzheng = (Button) findViewById(R.id.id_bt_yanzheng);
		id_bt_yanzheng_ok = (Button) findViewById(R.id.id_bt_yanzheng_ok);
		id_iv_yanzheng = (ImageView) findViewById(R.id.id_iv_yanzheng);

		id_bt_yanzheng.setOnClickListener(this);
		id_bt_yanzheng_ok.setOnClickListener(this);
	}

	private void initBar() {
		// tv_title_centre comes from BaseActivity; initBar must run after setContentView so the
		// title view exists.
		tv_title_centre.setText("手机验证");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_bt_yanzheng:

			phone = id_tv_login_user.getText().toString();
			// An empty field is rejected before any request is made.
			if (!("".equals(phone)) && phone != null) {
				getPhoneCode(id_tv_login_user.getText().toString());
			} else {
				ToastUtils.showShort(this, "请输入手机号");
			}
			break;
		case R.id.id_bt_yanzheng_ok:
			
			// All validation happens inside shenqing, so confirm never posts directly.
			shenqing();
			
			break;

		default:
			break;
		}

	}

	/**
	 * 返回认证码
	 */
	private String yanzhengma;

	public void getPhoneCode(String phonenum) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("phonenum", phonenum);
		DialogUtil.startProgressDialog(this);
		VolleyRequest.RequestPsst(this,
				"https://www.app-server.example/appcoachv1/identifyCode.htm", "settpass",
				params, new VolleyInterface(this,
						VolleyInterface.mListener,
						VolleyInterface.mErrorListener) {

					@Override
					public void onMySuess(String result) {
						DialogUtil.stopProgressDialog();
						BaseResponse<VerifyCodeMess> response = null;
						try {
							response = new HttpAnalyze()
									.analyze(
											result,
											new TypeToken<BaseResponse<VerifyCodeMess>>() {
											}.getType());
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (response != null) {
							if (response.isSuccess()) {
								ToastUtils.showShort(YanZhengActivity.this,
										response.getMessage());
								// The code is kept only on the device and checked there by the
								// watcher; the server does not receive it on bind.
								yanzhengma = response.getData().getCodenum();
								// Remembering the target number lets shenqing reject a bind after
								// the user edits the phone field.
								codePhone = phonenum;
								// 新的验证码：清空旧的输入，需重新验证
								id_tv_login_yanzhengma.setText("");
								// Runs after every successful request and adds a new watcher each
								// time.
								EditWarte();
							} else {
								ToastUtils.showShort(YanZhengActivity.this,
										response.getMessage());
							}
						} else {
							ToastUtils.showShort(YanZhengActivity.this, "请求失败");
						}
					}

					@Override
					public void onMyError(VolleyError error) {
						ToastUtils
								.showShort(YanZhengActivity.this, "请求失败");
						DialogUtil.stopProgressDialog();
					}
				});
	}

	public void BindPhone(String phonenum) {
		Map<String, String> params = new HashMap<String, String>();
		// Location comes from StudentMss's static getters; appending an empty string turns the
		// numbers into request strings.
		params.put("stulng", StudentMss.getLng() + "");
		params.put("logintype", "android");
		params.put("studno", studnoMess.getStudno());
		params.put("stulat", StudentMss.getLat() + "");
		params.put("phone", phonenum);
		params.put("stuaddress", StudentMss.getmCityName());
		DialogUtil.startProgressDialog(this);
		VolleyRequest.RequestPsst(this,
				"https://www.app-server.example/studv1/studbind.htm", "settpass",
				params, new VolleyInterface(this,
						VolleyInterface.mListener,
						VolleyInterface.mErrorListener) {

					@SuppressWarnings("unchecked")
					@Override
					public void onMySuess(String result) {
						DialogUtil.stopProgressDialog();
						BaseResponse<BindPhoneMess> response = null;
						try {
							response = new HttpAnalyze()
									.analyze(
											result,
											new TypeToken<BaseResponse<BindPhoneMess>>() {
											}.getType());
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (response != null) {
							if (response.isSuccess()) {
								if (response.getData() != null) {
									// The push alias is "stu_" plus the returned user id; for
									// example, user id 42 gives "stu_42".
									JPushInterface.setAlias(
											YanZhengActivity.this, "stu_"
													+ response.getData()
															.getUserid(), null);
									verificationMess.setPhoneNumber(response
											.getData().getMobilephone());
									// The studno field is filled from the response's equipno.
									verificationMess.setStudno(response.getData()
											.getEquipno());
									verificationMess.setUserId(response.getData()
											.getUserid()+"");
								}
								ToastUtils.showShort(YanZhengActivity.this,
										response.getMessage());
								// Runs on any accepted response. When data is null, the previously
								// stored values are written back unchanged and the screen still
								// closes.
								SharedPreferenceHelper
										.SeavePhoneVerification(
												YanZhengActivity.this,
												verificationMess);
								finish();
							} else {
								ToastUtils.showShort(YanZhengActivity.this,
										response.getMessage());
							}
						} else {
							ToastUtils.showShort(YanZhengActivity.this, "请求失败");
						}
					}

					@Override
					public void onMyError(VolleyError error) {
						ToastUtils.showShort(YanZhengActivity.this, "请求失败");
						DialogUtil.stopProgressDialog();
					}

				});
	}

	private String phone = "";
	/** 验证码发给的手机号 */
	private String codePhone;
	/**
	 * Only the code-field watcher sets this, and it is true only while the field text exactly
	 * equals yanzhengma.
	 */
	private boolean yzm = false;

	private void shenqing() {
		phone = id_tv_login_user.getText().toString();
		if (!("".equals(phone)) && phone != null) {
			// Both checks must pass. For example, if the code was sent to number A and the field
			// now holds B, binding is refused even when the code matches.
			if (yzm && phone.equals(codePhone)) {
				BindPhone(phone);
			} else {
				ToastUtils.showShort(this, "验证码不正确");
			}
		} else {
			ToastUtils.showShort(this, "请输入手机号");
		}

	}

	// 验证编辑框
	public void EditWarte() {
		id_tv_login_yanzhengma.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {
				Log.v("LOGCAT", s.length() + "to");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {
				Log.v("LOGCAT", s.length() + "be");
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty input always shows the cross and clears the flag.
				if (("".equals(s.toString())) || s.toString() == null) {
					id_iv_yanzheng.setImageResource(R.drawable.x2);
					yzm = false;
					return;
				}
				// The comparison is exact, so extra spaces or a different case count as wrong.
				if (s.toString().equals(yanzhengma)) {
					id_iv_yanzheng.setImageResource(R.drawable.x1);
					yzm = true;
				} else {
					id_iv_yanzheng.setImageResource(R.drawable.x2);
					yzm = false;
				}
			}
		});
	}

	/* 定义一个倒计时的内部类 */
	public class TimeCount extends CountDownTimer {
		/**
		 * The countdown locks the button on every tick and writes the whole seconds left; for
		 * example, 59400 ms shows 59. onFinish restores the label, makes the button clickable
		 * again, and cancels the timer held in the activity's timeCount field.
		 */
		Button bt;

		public TimeCount(long millisInFuture, long countDownInterval,
				Button bt) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔.
			this.bt = bt;
		}

		@Override
		public void onFinish() {
			bt.setText("获取验证码");
			bt.setClickable(true);// 重新获得点击
			timeCount.cancel();

		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程
			bt.setClickable(false);// 防止重复点击
			bt.setText("(" + millisUntilFinished / 1000 + ")秒后重新获取");
		}
	}
}

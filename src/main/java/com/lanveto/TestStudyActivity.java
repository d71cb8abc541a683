/*
 * Shows one student's application progress: an image carousel, five stage labels, the price and a
 * pay button. onCreate takes the PayDemo singleton and the stored phone verification, then
 * initView binds the views, builds the carousel from the intent's "list" extra, and calls
 * applyHome. applyHome posts the user id. On success, initData(StudentMess) turns the record's
 * checkstate into stage texts and icons and its ispay flag into the pay button's state. The record
 * is kept in mess so the pay click can build an order from it. The carousel's page changes flow
 * from the ViewPager to the indicator and then to pageChangeListener.
 */
package com.lanveto;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanveto.adapter.ViewPagerAdapter;
import com.lanveto.bean.BaseResponse;
import com.lanveto.bean.PhoneVerificationMess;
import com.lanveto.bean.StudentMess;
import com.lanveto.dialog.DialogUtil;
import com.lanveto.pay.PayDemo;
import com.lanveto.service.VolleyInterface;
import com.lanveto.service.VolleyRequest;
import com.lanveto.utils.AppUtil;
import com.lanveto.utils.HttpAnalyze;
import com.lanveto.utils.SharedPreferenceHelper;
import com.lanveto.utils.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TestStudyActivity extends FragmentActivity implements
		View.OnClickListener {

	private TextView testStudentZiliao;
	private TextView testStudentShenhe;
	private TextView testStudentFuhui;
	private TextView testStudentZhiwen;
	private TextView testStudentXuecheng;
	private TextView testStudentPrice;
	private Button testStudentPay;
	private ArrayList<ImageView> imagePoints;
	private ImageView ivCurrentPoint;
	private LinearLayout llPoints;
	private FrameLayout frame;
	private int currentItem;
	private ImageButton imageButton;
	private ViewPager viewPager;
	private CirclePageIndicator indicator;
	private int imagePos;
	private ViewPager vpImage;
	boolean isStop = false;
	PhoneVerificationMess verificationMess;
	private ArrayList<String> imageUrlist;
	private StudentMess mess;
	private PayDemo payDemo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teststudyactivity_layout);
		// Obtained once here and reused by every pay tap.
		payDemo=PayDemo.getInstance(TestStudyActivity.this);
		this.verificationMess = SharedPreferenceHelper
				.getPhoneVerification(this);
		
		initView();

	}

	private void initView() {

		imageButton = (ImageButton) findViewById(R.id.imageButton1);
		// The field's empty-list initializer has already run, so this replaces it. The intent must
		// carry "list", because initData calls size() on it next.
		imageList = getIntent().getStringArrayListExtra("list");
		indicator = (CirclePageIndicator) findViewById(R.id.main_shopDetail_indicator);
		viewPager = (ViewPager) findViewById(R.id.shopDetail_viewpager);
		testStudentZiliao = (TextView) findViewById(R.id.testStudent_ziliao);
		testStudentShenhe = (TextView) findViewById(R.id.testStudent_shenhe);
		testStudentFuhui = (TextView) findViewById(R.id.testStudent_fuhui);
		testStudentZhiwen = (TextView) findViewById(R.id.testStudent_zhiwen);
		testStudentXuecheng = (TextView) findViewById(R.id.testStudent_xuecheng);
		testStudentPrice = (TextView) findViewById(R.id.testStudent_price);
		testStudentPay = (Button) findViewById(R.id.testStudent_pay);
		testStudentPay.setOnClickListener(this);
		imageButton.setOnClickListener(this);
		// The carousel is built before the request starts, so images show while the progress
		// dialog is up.
		initData();
		applyHome();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton1:
			finish();
			break;
		case R.id.testStudent_pay:
			// mess is only set by a successful applyHome, so taps before that do nothing.
			if(mess!=null){
			// The order id is applynum with "2" appended; for example, applynum 1057 gives
			// "10572". The amount is the fixed string "0.01".
			payDemo.pay("包名费", "开开心心学车", "0.01",mess.getApplynum()+"2", 1);
			}
			break;

		default:
			break;
		}
	}

	private void initData() {
		// 初始化轮播数据
		if (imageList.size() > 0) {
			ViewPagerAdapter vpAdapter = new ViewPagerAdapter(imageList, this,
					0, null);
			viewPager.setAdapter(vpAdapter);
			indicator.setViewPager(viewPager);
			// imagePos is never assigned in this class, so the carousel opens on its first page.
			viewPager.setCurrentItem(imagePos);
			indicator.setViewPager(viewPager);
			// This chains the listeners: the pager reports to the indicator, and the indicator
			// passes each change on to pageChangeListener.
			viewPager.setOnPageChangeListener(indicator);
			indicator.setOnPageChangeListener(pageChangeListener);
		}
	}

	private ArrayList<String> imageList = new ArrayList<String>();

	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Folds the page index into the list's range; for example, page 7 with 3 images gives
			// 1. The list is non-empty here because the listener is only attached when it has
			// items.
			position = position % imageList.size();
			// Moves the selected state from the previous dot to the new one, and only does so when
			// AppUtil.isInvalide accepts imagePoints.
			if (AppUtil.isInvalide(imagePoints)) {
				ivCurrentPoint.setSelected(false);
				imagePoints.get(position).setSelected(true);
				ivCurrentPoint = imagePoints.get(position);
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	/**
	 * Same user-id POST as the details screen; the parsed StudentMess drives the whole stage
	 * display.
	 */
	public void applyHome() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", verificationMess.getUserId());
		DialogUtil.startProgressDialog(this);
		VolleyRequest.RequestPsst(this,
				"http://www.app-server.example/studv1/applyitem.htm", "settpass",
				params, new VolleyInterface(this,
						VolleyInterface.mListener,
						VolleyInterface.mErrorListener) {

					@Override
					public void onMySuess(String result) {
						DialogUtil.stopProgressDialog();
						BaseResponse<StudentMess> response = null;
						try {
							response = new HttpAnalyze()
									.analyze(
											result,
											new TypeToken<BaseResponse<StudentMess>>() {
											}.getType());
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (response != null) {
							if (response.isSuccess()) {
								// The view is filled first and the record is stored afterwards, so
								// the pay button uses exactly the data that is shown.
								initData(response.getData());
								mess = response.getData();
								ToastUtils.showShort(TestStudyActivity.this,
										response.getMessage());
							} else {
								ToastUtils.showShort(TestStudyActivity.this,
										response.getMessage());
							}
						} else {
							ToastUtils.showShort(TestStudyActivity.this, "请求失败");
						}
					}

					@Override
					public void onMyError(VolleyError error) {
						ToastUtils
								.showShort(TestStudyActivity.this, "请求失败");
						DialogUtil.stopProgressDialog();
					}
				});
	}

	@SuppressLint("ResourceAsColor")
	private void initData(StudentMess mess) {
		// The price is shown with the yuan character appended.
		testStudentPrice.setText(mess.getActualprice() + "元");
		switch (mess.getCheckstate()) {
		case -1:
			testStudentZiliao.setText("完成");
			DrawaText(R.drawable.x1, testStudentZiliao);
			testStudentShenhe.setText("审核未通过");
			testStudentShenhe.setTextColor(getResources().getColor(
					R.color.weitongguo));
			testStudentFuhui.setText("待完成");
			testStudentZhiwen.setText("待完成");
			testStudentXuecheng.setText("待完成");
			break;
		case 0:
			testStudentZiliao.setText("审核中 ");
			testStudentZiliao.setTextColor(getResources().getColor(
					R.color.weitongguo));
			testStudentShenhe.setText("待完成");
			testStudentFuhui.setText("待完成");
			testStudentZhiwen.setText("待完成");
			testStudentXuecheng.setText("待完成");
			break;
		case 1:
			testStudentZiliao.setText("完成");
			DrawaText(R.drawable.x1, testStudentZiliao);
			testStudentShenhe.setText("完成");
			DrawaText(R.drawable.x1, testStudentShenhe);
			testStudentFuhui.setText("等待完成 ");
			testStudentFuhui.setTextColor(getResources().getColor(
					R.color.weitongguo));
			testStudentZhiwen.setText("待完成");
			testStudentXuecheng.setText("待完成");
			break;
		case 2:
			testStudentZiliao.setText("完成");
			DrawaText(R.drawable.x1, testStudentZiliao);
			testStudentShenhe.setText("完成");
			DrawaText(R.drawable.x1, testStudentShenhe);
			testStudentFuhui.setText("完成");
			DrawaText(R.drawable.x1, testStudentFuhui);
			testStudentZhiwen.setText("等待完成");
			testStudentZhiwen.setTextColor(getResources().getColor(
					R.color.weitongguo));
			testStudentXuecheng.setText("待完成");
			break;
		case 3:
			testStudentZiliao.setText("完成");
			DrawaText(R.drawable.x1, testStudentZiliao);
			testStudentShenhe.setText("完成");
			DrawaText(R.drawable.x1, testStudentShenhe);
			testStudentFuhui.setText("完成");
			DrawaText(R.drawable.x1, testStudentFuhui);
			testStudentZhiwen.setText("完成");
			DrawaText(R.drawable.x1, testStudentZhiwen);
			testStudentXuecheng.setText("完成");
			DrawaText(R.drawable.x1, testStudentXuecheng);
			break;
		default:
			break;
		}
		// Only ispay 0 enables paying; any other value shows the paid label and disables the
		// button, so the pay branch of onClick cannot be reached by a tap.
		if (mess.getIspay() == 0) {
			testStudentPay.setText("支付");
			testStudentPay.setEnabled(true);
		} else {
			testStudentPay.setText("已支付");
			testStudentPay.setEnabled(false);
		}
	}

	@SuppressLint("ResourceAsColor")
	public void DrawaText(int dra, TextView textView) {
		textView.setTextColor(getResources().getColor(R.color.wancheng));
		Drawable drawable = getResources().getDrawable(dra);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		textView.setCompoundDrawables(drawable, null, null, null);
	}
}

/*
 * Shows a pull-to-refresh list of the signed-in student's application record. onCreate loads the
 * stored phone verification, whose user id keys every request. It also takes an image URL list
 * from the launching intent and hands it, with a still-empty record, to a TestStudyAdapter, then
 * fetches once through applyHome. Each response is parsed into a BaseResponse of StudentMess and
 * pushed into the adapter. Pulling down repeats the same fetch, and onDestroy asks the adapter to
 * stop its runnable.
 */
package com.lanveto;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.lanveto.adapter.TestStudyAdapter;
import com.lanveto.bean.BaseResponse;
import com.lanveto.bean.PhoneVerificationMess;
import com.lanveto.bean.StudentMess;
import com.lanveto.dialog.DialogUtil;
import com.lanveto.service.VolleyInterface;
import com.lanveto.service.VolleyRequest;
import com.lanveto.utils.HttpAnalyze;
import com.lanveto.utils.SharedPreferenceHelper;
import com.lanveto.utils.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TestDeatilsActivity extends Activity implements View.OnClickListener {

	/**
	 * Starts null and is passed to the adapter that way; it only gets a value from the first
	 * successful response.
	 */
	private StudentMess mess;
	private TestStudyAdapter adapter;
	private ImageButton imageButton;
	private PullToRefreshListView listView;
	PhoneVerificationMess verificationMess;
	/**
	 * Replaced in onCreate by the intent's "list" extra, which is null when the caller did not put
	 * one.
	 */
	private ArrayList<String> imageList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.testdeatilsactivity_layout);
		// Must be loaded before applyHome runs, because applyHome reads the user id from it.
		this.verificationMess = SharedPreferenceHelper.getPhoneVerification(this);
		listView = (PullToRefreshListView) findViewById(R.id.test_listView);
		imageButton = (ImageButton) findViewById(R.id.imageButton1);
		imageList = getIntent().getStringArrayListExtra("list");
		// Registered before the first fetch, so a pull during the initial load also goes through
		// applyHome.
		listView.setOnRefreshListener(onRefreshListener2);
		adapter = new TestStudyAdapter(this, mess, imageList);
		listView.setAdapter(adapter);
		imageButton.setOnClickListener(this);
		applyHome();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The adapter is always set by onCreate, so this call never sees a null adapter.
		adapter.stopRunnable();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton1:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Posts the user id under the "settpass" tag while a progress dialog is shown; the anonymous
	 * VolleyInterface receives either the body (onMySuess) or the failure (onMyError).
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
						// Stays null when parsing throws, which sends the flow to the generic
						// failure toast below.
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
								mess = response.getData();
								adapter.setData(mess);
								ToastUtils.showShort(TestDeatilsActivity.this,
										response.getMessage());
							} else {
								ToastUtils.showShort(TestDeatilsActivity.this,
										response.getMessage());
							}
							// Called on both the accepted and the refused path, so the pull
							// indicator closes however the server answers.
							listView.onRefreshComplete();
						} else {
							ToastUtils.showShort(TestDeatilsActivity.this, "请求失败");
							listView.onRefreshComplete();
						}
					}

					@Override
					public void onMyError(VolleyError error) {
						ToastUtils.showShort(TestDeatilsActivity.this,
								"请求失败");
						DialogUtil.stopProgressDialog();
						// A network error also closes the dialog and the refresh state; otherwise
						// the list would stay stuck in refreshing mode.
						listView.onRefreshComplete();
					}
				});
	}

	PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			applyHome();

		}

		// Pull-up is a no-op; only pulling down reloads.
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		}

	};

}

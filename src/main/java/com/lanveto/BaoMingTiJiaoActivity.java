/*
 * Collects an enrollment application (phone, name, ID number, licence type and an optional ID
 * photo) and uploads it as a multipart POST. Tapping the photo shows ChooseImagePopupWindow and
 * installs a static OnGetImageListener. Gallery or camera results arrive in onActivityResult,
 * which turns them into a file path and passes it to that listener. The listener then stores the
 * path and previews it. The submit button checks the text fields in order and sends everything
 * with xUtils HttpUtils, and a successful reply closes the screen.
 */
package com.lanveto;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.lanveto.base.BaseActivity;
import com.lanveto.bean.PhoneVerificationMess;
import com.lanveto.bean.StateMess;
import com.lanveto.dialog.ChooseImagePopupWindow;
import com.lanveto.dialog.DialogUtil;
import com.lanveto.utils.HttpAnalyze;
import com.lanveto.utils.SharedPreferenceHelper;
import com.lanveto.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.yfc_lib.listener.OnGetImageListener;
import com.yfc_lib.util.image.ImageUtil;

import java.io.File;
import java.util.ArrayList;

public class BaoMingTiJiaoActivity extends BaseActivity implements
		View.OnClickListener {

	public ChooseImagePopupWindow cipw;
	/**
	 * Static, so onActivityResult always calls the listener from the latest photo tap; it stays
	 * null until the photo view has been tapped once.
	 */
	public static OnGetImageListener onGetImageListener;
	/**
	 * Path of the chosen or captured photo; it stays null until a photo arrives, and the upload
	 * then omits the photo part.
	 */
	private String imagePaht;
	/**
	 * Last result code from onActivityResult, read later by the delayed runnable.
	 */
	private int resultCode;
	private LinearLayout id_ll_baoming_sfz, id_ll_baoming_middle;
	private ImageView id_iv_baoming;
	private EditText id_tv_login_user, id_tv_baoming_name, id_tv_baoming_id;
	private Button id_bt_baoming_ok;
	private RadioGroup id_rg_baoming;
	private SharedPreferences sharedPreferences;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baomingtijiao);
		initBar();
		initView();
		// Both fields are assigned after initView; they are read only on submit, so this order is
		// enough.
		verificationMess=SharedPreferenceHelper.getPhoneVerification(this);
		userid=verificationMess.getUserId();
		
	}

	private void initView() {
		id_tv_login_user = (EditText) findViewById(R.id.id_tv_login_user);
		id_tv_baoming_name = (EditText) findViewById(R.id.id_tv_baoming_name);
		id_tv_baoming_id = (EditText) findViewById(R.id.id_tv_baoming_id);
		id_bt_baoming_ok = (Button) findViewById(R.id.id_bt_baoming_ok);
		id_ll_baoming_sfz = (LinearLayout) findViewById(R.id.id_ll_baoming_sfz);
		id_iv_baoming = (ImageView) findViewById(R.id.id_iv_baoming);
		id_bt_baoming_ok.setOnClickListener(this);
		id_ll_baoming_sfz.setOnClickListener(this);
		id_iv_baoming.setOnClickListener(this);
		
		id_rg_baoming = (RadioGroup) findViewById(R.id.id_rg_baoming);
		// Maps the checked radio button to the licence type sent as drivelicense; any other id
		// leaves the previous value.
		id_rg_baoming.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				switch (arg1) {
				case R.id.id_rb_1:
					cType = 1;
					break;
				case R.id.id_rb_2:
					cType = 2;
					break;
				}
			}
		});
	}

	private PhoneVerificationMess verificationMess;
	private String userid;
	/**
	 * Starts at 1, matching id_rb_1, until the radio group reports a change.
	 */
	private int cType = 1;
	private void initBar() {
		tv_title_centre.setText("提交申请");
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.id_iv_baoming:
			// The popup is reused across taps; onBackPressed discards it, so the next tap builds a
			// new one.
			if (cipw == null) {
				cipw = new ChooseImagePopupWindow(BaoMingTiJiaoActivity.this,
						v, 1);
			} else {
				cipw.setMaxSelectCount(1);
			}
			cipw.showPopupWindow();
			// Gallery picks and camera captures are handled the same way: the path is stored for
			// upload and shown as a preview; multi-select results are ignored.
			onGetImageListener = new OnGetImageListener() {

				@Override
				public void onGetImageOne(String imagePath) {
					imagePaht = imagePath;
					setBitampImage(imagePath, id_iv_baoming);
				}

				@Override
				public void onGetImageMult(ArrayList<String> imageList) {
				}

				@Override
				public void onCaptureImage(String imagePath) {
					imagePaht = imagePath;
					setBitampImage(imagePath, id_iv_baoming);
				}

				@Override
				public void onError(String error) {
					Toast.makeText(BaoMingTiJiaoActivity.this, error,
							Toast.LENGTH_LONG).show();
				}
			};
			break;
		case R.id.id_bt_baoming_ok:
			getImageNetwork(imagePaht);
			break;

		}
	}
	/**
	 * Validates phone, then name, then ID number, and stops at the first empty one with a toast,
	 * so only one missing field is reported at a time. The phone is compared untrimmed, while name
	 * and ID are trimmed first. Only when all three are present is the dialog shown and the
	 * request sent.
	 */
	public void getImageNetwork(String image) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", userid);	
		String phone=id_tv_login_user.getText().toString();
		if (phone.equals("")) {
			ToastUtils.showShort(BaoMingTiJiaoActivity.this,"手机号不能为空");
		}else{
		params.addBodyParameter("apply_phone",phone);
		String userName=id_tv_baoming_name.getText().toString().trim();
		if (userName.equals("")) {
			ToastUtils.showShort(BaoMingTiJiaoActivity.this,"用户名不能为空");
		}else{
		params.addBodyParameter("apply_name", userName);
		params.addBodyParameter("drivelicense", cType+"");
		String CDId=id_tv_baoming_id.getText().toString().trim();
		if (CDId.equals("")) {
			ToastUtils.showShort(BaoMingTiJiaoActivity.this,"证件号不能为空");
		}else{
		params.addBodyParameter("identification", CDId);	
		// The photo is attached as a file part only when a path has been chosen; otherwise the
		// form goes without it.
		if (image != null)
			params.addBodyParameter("identificationPhoto", new File(image));
		DialogUtil.startProgressDialog(BaoMingTiJiaoActivity.this);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				"http://www.driving-app.example/studv1/sunmitapply.htm",
				params, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						Toast.makeText(BaoMingTiJiaoActivity.this,
								 "conn...", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						// Shows upload progress as bytes sent over total, for example 2048/8192.
						Toast.makeText(BaoMingTiJiaoActivity.this,
								current + "/" + total, Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						DialogUtil.stopProgressDialog();
						StateMess response = null;
						try {
							// A parse failure leaves response null, which falls through to the
							// generic failure toast below.
							response = new HttpAnalyze().analyze(responseInfo.result, StateMess.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (response != null) {
							if (response.isSuccess()) {
								ToastUtils.showShort(BaoMingTiJiaoActivity.this,response.getMessage());
								// Closes the form only when the server reports success; on a
								// failure message the entered data stays for another try.
								finish();
							} else {
								ToastUtils.showShort(BaoMingTiJiaoActivity.this,response.getMessage());
							}
						} else {
							ToastUtils.showShort(BaoMingTiJiaoActivity.this,"请求失败");
						}
							
						}

					@SuppressLint("HandlerLeak")
					@Override
					public void onFailure(HttpException error,
							String msg) {
						Toast.makeText(BaoMingTiJiaoActivity.this,
								"文件上传失败", Toast.LENGTH_LONG).show();
						DialogUtil.stopProgressDialog();
					}
				});
		}
		}
		}
	}

	/** 设置Bitmap图片 */
	public void setBitampImage(String imagePath, ImageView imageView){
		// inSampleSize 2 decodes at half width and height, so a 4000x3000 photo becomes 2000x1500
		// with a quarter of the pixels. If the file cannot be decoded, the bitmap is null and the
		// view shows nothing.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 2;
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath,options);
		imageView.setImageBitmap(bitmap);
	}

	@Override
	public void onBackPressed() {
		// A visible popup is closed first and dropped, so back dismisses the picker before leaving
		// the screen.
		if (cipw != null && cipw.isShowing()) {
			cipw.closePopupWindow();
			cipw = null;
		} else {
			super.onBackPressed();
		}

	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler();

	/**
	 * Reports a failed pick one second after a non-OK result, and only if no OK result has been
	 * recorded in the meantime.
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			if (resultCode != RESULT_OK)
				onGetImageListener.onError("获取图片失败");
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Stored before handling, so the delayed runnable compares against the most recent result.
		this.resultCode = resultCode;
		switch (requestCode) {
		case ChooseImagePopupWindow.ACTION_GET_IMAGE: {
			if (resultCode == RESULT_OK) {
				Uri uri = data.getData();
				if (uri != null) {
					// Resolves the gallery Uri to a file path through the MediaStore DATA column;
					// an empty cursor, a missing column or an empty value all end in the error
					// callback.
					String[] proj = { MediaStore.Images.Media.DATA };

					Cursor cursor = getContentResolver().query(uri, proj, null,
							null, null);
					String imagePath = null;
					if (cursor != null) {
						int column_index = cursor
								.getColumnIndex(MediaStore.Images.Media.DATA);
						if (column_index >= 0 && cursor.moveToFirst())
							imagePath = cursor.getString(column_index);
						cursor.close();
					}
					if (imagePath == null || "".equals(imagePath)) {
						onGetImageListener.onError("获取图片失败");
					} else {
						onGetImageListener.onGetImageOne(imagePath);
					}
				} else {
					onGetImageListener.onError("获取图片失败");
				}
			} else {
				// Any earlier pending error report is removed first, so repeated cancels post only
				// one.
				handler.removeCallbacks(runnable, null);
				handler.postDelayed(runnable, 1000);
			}
			break;
		}
		case ChooseImagePopupWindow.ACTION_CAPTURE_IMAGE: {
			if (resultCode == RESULT_OK) {
				// The camera writes to the path held in ChooseImagePopupWindow.imagePath; the file
				// is checked and processed by ImageUtil before the listener receives it.
				String imagePath = ChooseImagePopupWindow.imagePath;
				if (ImageUtil.checkExists(imagePath)) {
					ImageUtil.handleBitmap(imagePath);
					onGetImageListener.onCaptureImage(imagePath);
				} else {
					onGetImageListener.onError("获取图片失败");
				}
			} else {
				handler.removeCallbacks(runnable, null);
				handler.postDelayed(runnable, 1000);
			}
			break;
		}
		}
	}

}

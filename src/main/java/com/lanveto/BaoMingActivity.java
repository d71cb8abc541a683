/*
 * Shows the enrollment home screen: an auto-advancing image carousel with one indicator dot per
 * image, plus two text blocks loaded from the server for the current user. On start, onCreate
 * loads the stored verification record, wires the views and the pager listeners, then runs an
 * AsyncTask that posts the user id to applyHome.htm. Its result fills the URL list and the texts
 * and calls startViewPager, which builds the dots, installs an endless adapter and a faster
 * Scroller, and starts a Handler timer. The timer moves one page forward every 5 seconds; touching
 * the pager pauses it and releasing or settling restarts it.
 */
package com.lanveto;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.lanveto.base.BaseActivity;
import com.lanveto.bean.BaoMingMess;
import com.lanveto.bean.BaseResponse;
import com.lanveto.bean.PhoneVerificationMess;
import com.lanveto.dialog.DialogUtil;
import com.lanveto.net.PostNet;
import com.lanveto.service.VolleyInterface;
import com.lanveto.service.VolleyRequest;
import com.lanveto.utils.AppUtil;
import com.lanveto.utils.BaseUtils;
import com.lanveto.utils.HttpAnalyze;
import com.lanveto.utils.ListBasePagerAdapter;
import com.lanveto.utils.SharedPreferenceHelper;
import com.lanveto.utils.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class BaoMingActivity extends BaseActivity implements View.OnClickListener {

	ImageLoader imageLoader;
	TextView id_tv_baominghome_youhui;
	/**
	 * Set by every stop of the carousel timer; the timer task reschedules itself only while this
	 * is false.
	 */
	boolean isStop = false;
	TextView id_tv_baominghome_xuzhi;
	/**
	 * User id copied from the stored verification record in onCreate and posted by
	 * phoneVerification.
	 */
	String userid = "";
	Button id_bt_baominghome;
	ImageView id_iv_baominghome;
	PhoneVerificationMess verificationMess;

	/**
	 * 轮播图片, 指示器
	 */
	private ViewPager mViewPager;
	private LinearLayout llPoints;
	private ArrayList<ImageView> imagePoints;
	private ImageView ivCurrentPoint;
	private MyPagerAdapter mPagerAdapter;
	/**
	 * Carousel image URLs; the adapter, the page listener and the timer all read this field, so
	 * replacing it changes what later pages show.
	 */
	private ArrayList<String> imageUrlist;
	private int currentItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baominghome);

		imageLoader = ImageLoader.getInstance();
		getSharedPreferences("login", MODE_PRIVATE);
		// The record must be read before initData, which posts its user id; initViewPager must
		// also run first because the task's result fills imageUrlist and drives mViewPager.
		verificationMess=SharedPreferenceHelper.getPhoneVerification(this);
		userid=verificationMess.getUserId();
		initBar();
		initView();
		initViewPager();
		initData();
	}

	/**
	 * Starts the background POST of user_id to applyHome.htm; the AsyncTask takes the path as its
	 * first argument and the parameter list as its second.
	 */
	private void initData() {
		 List<NameValuePair> NameValuePair=new ArrayList<NameValuePair>();
	     NameValuePair.add(new BasicNameValuePair("user_id",verificationMess.getUserId()));
		 YanZhengAnsyTask myAsyncTask= new YanZhengAnsyTask();
         myAsyncTask.execute("applyHome.htm", NameValuePair);
	}

	private void initView() {
		id_tv_baominghome_youhui = (TextView) findViewById(R.id.id_tv_baominghome_youhui);
		id_tv_baominghome_xuzhi = (TextView) findViewById(R.id.id_tv_baominghome_xuzhi);
		id_bt_baominghome = (Button) findViewById(R.id.id_bt_baominghome);
		id_bt_baominghome.setOnClickListener(this);
	}

	private void initBar() {
		tv_title_centre.setText("报名");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_bt_baominghome:
			Intent intent=new Intent(BaoMingActivity.this, BaoMingTiJiaoActivity.class);
			BaseUtils.animStartActivity(BaoMingActivity.this, intent);
			break;

		default:
			break;
		}
	}
	/**
	 * Posts userid and parses the reply as BaseResponse<BaoMingMess>. A successful reply with no
	 * data opens the submission form, and one with data opens TestStudyActivity with the carousel
	 * URLs under the extra "list". A reply that fails to parse leaves response null, so only the
	 * progress dialog is closed.
	 */
	public void phoneVerification() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userid);
		DialogUtil.startProgressDialog(BaoMingActivity.this);
		VolleyRequest.RequestPsst(BaoMingActivity.this, "http://www.driving-app.example/studv1/applyitem.htm","settpass", params,
				new VolleyInterface(BaoMingActivity.this,
						VolleyInterface.mListener,
						VolleyInterface.mErrorListener) {
					@Override
					public void onMySuess(String result) {
						DialogUtil.stopProgressDialog();
						BaseResponse<BaoMingMess> response = null;
						try {
							response = new HttpAnalyze()
									.analyze(
											result,
											new TypeToken<BaseResponse<BaoMingMess>>() {
											}.getType());
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (response != null) {
							if (response.isSuccess()) {
								ToastUtils.showShort(BaoMingActivity.this,response.getMessage());
								if (response.getData()==null) {
								Intent intent=new Intent(BaoMingActivity.this, BaoMingTiJiaoActivity.class);
								BaseUtils.animStartActivity(BaoMingActivity.this, intent);
								}else{
									Intent intent=new Intent(BaoMingActivity.this, TestStudyActivity.class);
									intent.putStringArrayListExtra("list", imageUrlist);
									BaseUtils.animStartActivity(BaoMingActivity.this, intent);
								}
							} else {
								ToastUtils.showShort(BaoMingActivity.this,response.getMessage());
							}
						}
					}

					@Override
					public void onMyError(VolleyError error) {
						ToastUtils.showShort(BaoMingActivity.this,"请求失败");
						DialogUtil.stopProgressDialog();
					}
				});
	}
	/**
	 * Opens TestStudyActivity with no extras, unlike the data branch of phoneVerification.
	 */
	public void tiaozhuan() {
		Intent intent = new Intent();
		intent.setClass(BaoMingActivity.this, TestStudyActivity.class);
		BaseUtils.animStartActivity(BaoMingActivity.this, intent);
	}

	/** 初始化轮播控件 */
	private void initViewPager() {
		mViewPager = (ViewPager) findViewById(R.id.vp_image);
		llPoints = (LinearLayout) findViewById(R.id.ll_points);
		imagePoints = new ArrayList<ImageView>();
		imageUrlist = new ArrayList<String>();

		// Any touch action except ACTION_UP pauses the carousel, and lifting the finger schedules
		// the next advance 5 seconds later.
		mViewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					startImageTimerTask();
					break;
				default:
					stopImageTimerTask();
					break;
				}
				// Returning false leaves the event to the ViewPager, so swiping still works.
				return false;
			}
		});

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				// The adapter reports Integer.MAX_VALUE pages, so the raw index is folded onto the
				// image count; with 3 images, page 7 maps to dot 1.
				position = position % imageUrlist.size();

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
				// A settled pager, whether swiped or advanced by the timer, restarts the 5-second
				// countdown.
				if (state == ViewPager.SCROLL_STATE_IDLE)
					startImageTimerTask();
			}
		});
	}

	/**
	 * Needs at least one URL, because dot 0 is selected directly; the parse in onPostExecute
	 * always yields at least one entry.
	 */
	private void startViewPager() {
		imagePoints.clear();
		imagePoints = getDefaultViewPagerPoints(imageUrlist.size());
		imagePoints.get(0).setSelected(true);
		ivCurrentPoint = imagePoints.get(0);

		mViewPager.setAdapter(new MyPagerAdapter());

		// 通过反射替换 ViewPager 的 Scroller 以控制切换速度
		try {	
			Field mField;
			// mScroller is ViewPager's private scroller field; if it cannot be found or set, the
			// exception is ignored and the default scroll speed stays.
			mField = ViewPager.class.getDeclaredField("mScroller");
			mField.setAccessible(true);
			FixedSpeedScroller sFixedSpeedScroller = new FixedSpeedScroller(getBaseContext(),new AccelerateInterpolator());
			mField.set(mViewPager, sFixedSpeedScroller);
			// The scroller is created with 5000 ms and set to 300 ms after it is installed, so
			// each page change animates in 300 ms.
			sFixedSpeedScroller.setmDuration(300);
			} catch (Exception e) {
			
			}
		mViewPager.setCurrentItem(0);
		// Closes the dialog opened in onPreExecute; onPostExecute closes it again after this
		// returns.
		DialogUtil.stopProgressDialog();
		startImageTimerTask();
	}
	
	/**
	 * Scroller whose two startScroll overloads discard the requested duration and always use
	 * mDuration, giving every page change the same length.
	 */
	class FixedSpeedScroller extends Scroller {
		private int mDuration = 5000;  
		
		public FixedSpeedScroller(Context context) {
			super(context);
		}
		public FixedSpeedScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}


		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, mDuration);	
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, mDuration);
		}
		
		public void setmDuration(int time) {
			mDuration = time;
		}

		public int getmDuration() {
			return mDuration ;
		}
	}

	public void startImageCycle() {
		startImageTimerTask();
	}

	public void pushImageCycle() {
		stopImageTimerTask();
	}

	/** 开始轮播图切换 */
	private void startImageTimerTask() {
		// Removing any pending run first keeps only one advance queued, however often this is
		// called.
		stopImageTimerTask();

		// 图片每5秒中切换一次
		mHandler.postDelayed(mImageTimerTask, 5000);
	}

	/** 停止轮播图切换 */
	private void stopImageTimerTask() {
		isStop = true;
		mHandler.removeCallbacks(mImageTimerTask);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopImageTimerTask();
	}

	/**
	 * Created with the activity on the main thread, so the timer task runs on the UI thread and
	 * may touch the pager.
	 */
	private Handler mHandler = new Handler();
	private Runnable mImageTimerTask = new Runnable() {

		@Override
		public void run() {
			// Advances to the next raw index; the adapter maps it back with modulo, so the
			// carousel wraps from the last image to the first.
			if (imageUrlist != null) {
				int count = mViewPager.getCurrentItem() + 1;
				mViewPager.setCurrentItem(count);
				if (!isStop) {
					mHandler.postDelayed(mImageTimerTask, 5000);
				}
			}
		}
	};

	/**
	 * Builds three asset URIs for title_0.png to title_2.png using Universal Image Loader's assets
	 * scheme.
	 */
	private ArrayList<String> getDefaultViewPager() {
		ArrayList<String> urlList = new ArrayList<String>();
		for (int i = 0; i < 3; i++) {

			String uri = ImageDownloader.Scheme.ASSETS.wrap("title_" + i
					+ ".png");
			urlList.add(uri);
		}
		return urlList;
	}

	/**
	 * Clears the dot container, then adds one small dot per image with 10 px side margins,
	 * returning them in page order.
	 */
	private ArrayList<ImageView> getDefaultViewPagerPoints(int points) {
		ArrayList<ImageView> imageList = new ArrayList<ImageView>();
		llPoints.removeAllViews();
		for (int i = 0; i < points; i++) {
			ImageView imageView = new ImageView(this);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(10, 0, 10, 0);
			imageView.setLayoutParams(layoutParams);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageResource(R.drawable.sel_point_small_bg);
			llPoints.addView(imageView);
			imageList.add(imageView);
		}
		return imageList;
	}

	private class MyPagerAdapter extends ListBasePagerAdapter {

		@Override
		public int getCount() {
			// A very large count lets the pager keep moving forward without reaching an end;
			// instantiateItem folds each index onto the real list.
			return Integer.MAX_VALUE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			int pos = position % imageUrlist.size();
			ImageView imageView = new ImageView(BaoMingActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoader.getInstance().displayImage(imageUrlist.get(pos),
					imageView,
					AppUtil.getDisplayImageOptions(R.drawable.touxiang));
			// Inserting at index 0 adds the page without reordering the pager's existing children.
			container.addView(imageView, 0);
			return imageView;
		}
	}
	
	private class YanZhengAnsyTask extends AsyncTask<Object, Object, Object>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			DialogUtil.startProgressDialog(BaoMingActivity.this);
		}
		@Override
		protected Object doInBackground(Object... params) {
			// Runs off the UI thread; the cast assumes execute was called as in initData, with a
			// String path and then the parameter list.
			return PostNet.send((String) params[0], (List<NameValuePair>) params[1]);
			
		}
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (result != null) {
				// onPostExecute handles PostNet's result as a JSONObject; a null result skips
				// straight to closing the dialog, with no message shown.
				JSONObject jsonObject =(JSONObject) result;
				boolean success = jsonObject.optBoolean("success");
				if (success && jsonObject.optJSONObject("data") != null) {
					JSONObject data = jsonObject.optJSONObject("data");
					String image = data.optString("image").toString();
					// The image field is read as a JSON array text, so it drops its brackets and
					// quotes and splits on commas: ["a.png","b.png"] becomes a.png and b.png, each
					// with the site prefix added. An empty array "[]" yields a single empty
					// string, giving one URL that is just the prefix.
					String[] im = image.substring(1, image.length() - 1).replace("\"", "").split(",");				
					ArrayList<String> PagerUrls = new ArrayList<String>();
					for (int i = 0; i < im.length; i++) {
						String url = "http://www.driving-app.example/"+im[i];
						PagerUrls.add(url);
					}
					// The old list is emptied before the field points to the new one, so the
					// adapter built in startViewPager reads only the new URLs.
					imageUrlist.clear();
					imageUrlist=PagerUrls;
					id_tv_baominghome_youhui.setText(data.optString("intro").toString());
					id_tv_baominghome_xuzhi.setText(data.optString("need").toString());
					startViewPager();
				} else {
					String message = jsonObject.optString("message");
					Toast.makeText(BaoMingActivity.this, message,Toast.LENGTH_SHORT).show();
					}
			}
			// Runs on every path, so the dialog opened in onPreExecute is always closed.
			DialogUtil.stopProgressDialog();
		}
		
	}
}

/*
 * Lets a student rate and review a finished order, and shows earlier comments on the same coach or
 * driving school. The order arrives as a serialized StudOrderMess under the "mess" extra. initView
 * wires the views and calls initData, which fills the header from the coach if the order has one
 * and otherwise from the driving school, then loads recent comments into the
 * CoachDeatlisListAdapter. The send button posts the text and the star score from startNumber, and
 * the more link opens ContentListActivity for the full paged list.
 */
package com.lanveto;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanveto.base.BaseActivity;
import com.lanveto.bean.BaseResponseList;
import com.lanveto.bean.DeatilsMess;
import com.lanveto.bean.StudOrderMess;
import com.lanveto.dialog.DialogUtil;
import com.lanveto.service.VolleyInterface;
import com.lanveto.service.VolleyRequest;
import com.lanveto.utils.HttpAnalyze;
import com.lanveto.utils.MyImageLoader;
import com.lanveto.utils.ToastUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConetentActivity extends BaseActivity implements View.OnClickListener{	
	private StudOrderMess.Coach coach;
	private StudOrderMess mess;
	/**
	 * Starts empty so the adapter can be built before the comments arrive; getCenterDeatilsData
	 * later replaces it.
	 */
	private List<DeatilsMess.Ordercomms> ordercomm=new ArrayList<DeatilsMess.Ordercomms>();
	private ImageView coachDeatilsImage;//头像
	private TextView contentName;//姓名
	private TextView contentPrice;//价格
	private TextView contentType;//类型
	private TextView contentYanzheng;//验证
	private TextView contentCont;//验证显示
	private EditText contentEditext;//评论内容
	private RatingBar contentRatingBar;//评分
	private Button coachDeatilsBtn;//按钮
	private CoachDeatlisListAdapter listAdapter;
	private MyListView contentListView;
	private TextView coachDeatilsMore;//更多
	/**
	 * Sent as the score, and stays 5 until the user touches the rating bar.
	 */
	private int startNumber=5;//分数
	/**
	 * These defaults are kept when coachtype or subject is neither 0 nor 1, and in the
	 * driving-school header, where neither is switched.
	 */
	String peilian="陪练";
	String kemu="科目二";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conetentactivity_layout);
		tv_title_centre.setText("评价");
		initView();
	}

	private void initView() {
		// getExtras() is read without a null check, so this screen must be opened with a bundle
		// that holds the mess extra.
		mess=(StudOrderMess)this.getIntent().getExtras().getSerializable("mess");
		coachDeatilsImage=(ImageView)findViewById(R.id.coachDeatils_image);
		contentName=(TextView)findViewById(R.id.content_name);
		contentPrice=(TextView)findViewById(R.id.content_price);
		contentType=(TextView)findViewById(R.id.content_type);
		contentYanzheng=(TextView)findViewById(R.id.content_yanzheng);
		contentCont=(TextView)findViewById(R.id.content_cont);
		contentEditext=(EditText)findViewById(R.id.content_editext);
		contentRatingBar=(RatingBar)findViewById(R.id.content_ratingBar);
		coachDeatilsBtn=(Button)findViewById(R.id.coachDeatils_btn);
		contentListView=(MyListView)findViewById(R.id.content_listView);
		coachDeatilsMore=(TextView)findViewById(R.id.coachDeatils_more);
		coachDeatilsBtn.setOnClickListener(this);
		coachDeatilsMore.setOnClickListener(this);
		listAdapter=new CoachDeatlisListAdapter(this, ordercomm);
		contentListView.setAdapter(listAdapter);
		contentRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
					// The float rating is truncated to an int, so 3.5 stars are sent as 3.
					startNumber=(int)rating;
			}
		});
		initData();
	}

	private void initData() {
		if(mess!=null){
			coach=mess.getCoach();
			if(coach!=null){
				MyImageLoader.addImageNoWH("http://www.app-host.example/"+coach.getCoachheadimg(), coachDeatilsImage);
				contentName.setText("教练:"+coach.getCoachname());
				contentPrice.setText(mess.getHourprice()+"元");
				switch(coach.getCoachtype()){
				case 0:
					peilian="陪练";
					break;
				case 1:
					peilian="陪驾";
					break;
				}
				switch(mess.getSubject()){
				case 0:
					kemu="科目二";
					break;
				case 1:
					kemu="科目三";
					break;
				}
				contentType.setText(peilian+"-"+kemu);
				contentYanzheng.setText(coach.getCoachno());
			}
			else{
				// An order with no coach is treated as a driving-school order, so getDriving()
				// must be non-null here.
				MyImageLoader.addImageNoWH("http://www.app-host.example/"+mess.getDriving().getDrivingLogo(), coachDeatilsImage);
				contentName.setText("驾校:"+mess.getDriving().getName());
				contentPrice.setText(mess.getCountprice()+"元");
				String jiazhao="C1";
				switch(mess.getDrivelicense()){
				case 0:
					jiazhao="C1";
					break;		
				case 1:
					jiazhao="C2";
					break;
				}
				// Here peilian and kemu still hold their defaults, so license code 1 yields
				// "陪练-C2-科目二".
				contentType.setText(peilian+"-"+jiazhao+"-"+kemu);
			}
			/**
			 * 获取评论详情
			 */
			getCenterDeatilsData();
		}		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.coachDeatils_btn:
			getNetWorkData();
			break;		
		case R.id.coachDeatils_more:
			Intent intent=new Intent(ConetentActivity.this,ContentListActivity.class);
			// The "1" and "2" type strings match the values ContentListActivity tests to choose
			// coach or driving-school comments. With no order, nothing opens.
			if(mess!=null){
				if(mess.getCoach()==null){
					intent.putExtra("type", "2");
					intent.putExtra("id", mess.getDriving().getDrivingId()+"");
				}else{
					intent.putExtra("type", "1");
					intent.putExtra("id", mess.getCoach().getCoachid()+"");
				}
				startActivity(intent);
			}
			break;
		}			
	}
	/**
	 * 获取评论详情
	 */
	@SuppressLint("ShowToast")
	public void getCenterDeatilsData(){
		Map<String, String> map= new HashMap<String,String>();
		// Mirrors initData: it sends the coach id when the order has a coach and the
		// driving-school id otherwise, which is why mess must be set before this runs.
		map.put("commclass", coach!=null ? "coach" : "driving");
		if (coach!=null) {
			map.put("valueid", coach.getCoachid()+"");
		}else{
			map.put("valueid", mess.getDriving().getDrivingId()+"");
		}
		DialogUtil.startProgressDialog(this);
		VolleyRequest.RequestPsst(this, "http://www.app-host.example/studv1/ordercommhome.htm", "settpass", map, new VolleyInterface(this,VolleyInterface.mListener,VolleyInterface.mErrorListener) {
			@Override
			public void onMySuess(String result) {
				DialogUtil.stopProgressDialog();
				BaseResponseList<DeatilsMess.Ordercomms> response = null;
				try {
					 response = new HttpAnalyze().analyze(result, new TypeToken<BaseResponseList<DeatilsMess.Ordercomms>>() {}.getType());
			     } catch (Exception e) {
					e.printStackTrace();
				}
				// A parse failure was only logged, so this returns with no message and the list
				// stays as it was.
				if(response==null){
					return;
				}
				if(response.isSuccess()){
					// On success the list is replaced with the server's data, not appended to.
					ordercomm=response.getData();   
					listAdapter.setData(ordercomm);
				}
			}
			
			@Override
			public void onMyError(VolleyError error) {
				DialogUtil.stopProgressDialog();
				ToastUtils.showShort(ConetentActivity.this, "网络异常");
			}
		});
	}
	
	@SuppressLint("ShowToast")
	public void getNetWorkData(){
		// The text is trimmed first, so text made only of spaces counts as empty and is not sent.
		String content=contentEditext.getText().toString().trim();
		if(content.equals("")){
			ToastUtils.showShort(this, "评价不能为空");
			return;
		}
		Map<String, String> map= new HashMap<String,String>();
		map.put("orderid", mess.getOrderid()+"");
		map.put("content", content);
		map.put("score", startNumber+"");
		DialogUtil.startProgressDialog(this);
		VolleyRequest.RequestPsst(this, "http://www.app-host.example/studv1/orderComm.htm", "settpass", map, new VolleyInterface(this,VolleyInterface.mListener,VolleyInterface.mErrorListener) {
			@Override
			public void onMySuess(String result) {
				DialogUtil.stopProgressDialog();
				BaseResponseList<DeatilsMess.Ordercomms> response=null;
				try {
					// The reply is parsed with the comment-list type only to read its success flag
					// and message.
					response = new HttpAnalyze().analyze(result, new TypeToken<BaseResponseList<DeatilsMess.Ordercomms>>() {}.getType());
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(response==null){
					return;
				}
				if(response.isSuccess()){
					ToastUtils.showShort(ConetentActivity.this, response.getMessage());
					// After a successful submit, finishing returns the user to the previous
					// screen. On failure the screen stays open with the typed text intact.
					ConetentActivity.this.finish();
				}else{
					ToastUtils.showShort(ConetentActivity.this, response.getMessage());
				}
			}
			@Override
			public void onMyError(VolleyError error) {
				DialogUtil.stopProgressDialog();
				ToastUtils.showShort(ConetentActivity.this, "网络异常");
			}
		});
	}
}

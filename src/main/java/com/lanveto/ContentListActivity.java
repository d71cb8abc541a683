/*
 * Shows all comments for one coach or driving school, ten per page, with pull down to reload and
 * pull up to load the next page. The id and type extras come from ConetentActivity. Each page
 * request appends its rows to list, which the adapter holds, and onRefreshComplete ends the pull
 * gesture on every path.
 */
package com.lanveto;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.lanveto.base.BaseActivity;
import com.lanveto.bean.BaseResponseList;
import com.lanveto.bean.DeatilsMess;
import com.lanveto.dialog.DialogUtil;
import com.lanveto.service.VolleyInterface;
import com.lanveto.service.VolleyRequest;
import com.lanveto.utils.HttpAnalyze;
import com.lanveto.utils.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContentListActivity extends BaseActivity{
	private PullToRefreshListView mListView;//评论更多
	private List<DeatilsMess.Ordercomms> ordercomm=new ArrayList<DeatilsMess.Ordercomms>();
	private List<DeatilsMess.Ordercomms> list=new ArrayList<DeatilsMess.Ordercomms>();
	private CoachDeatlisListAdapter listAdapter;
	private String valueId="1";//教练或驾校id
	private int page=1;//页数
	private String type="1";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contentlistactivity_layout);
		tv_title_centre.setText("评价列表");
		valueId=getIntent().getExtras().getString("id");
		// Only "1" means coach; any other value requests driving-school comments.
		type=getIntent().getExtras().getString("type");//type=1教练，type=2驾校
		mListView=(PullToRefreshListView)findViewById(R.id.content_view);		
		mListView.setMode(PullToRefreshBase.Mode.BOTH);   
		mListView.setOnRefreshListener(onRefreshListener2);
		listAdapter=new CoachDeatlisListAdapter(this, list);
		mListView.setAdapter(listAdapter);
		
		getCenterDeatilsData(page);
	}
	/**
	 * Pull down resets page to 1 and clears list before asking again. Pull up asks for the next
	 * page, for example page 3 after two loads, and keeps the rows already shown.
	 */
	PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 =new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			page = 1;
			// The list is cleared at once, but the adapter only redraws when a non-empty page
			// arrives.
			list.clear();  
			getCenterDeatilsData(page);
		}  
		
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			page++;
			getCenterDeatilsData(page);
		}
	};

	/**
	 * 获取评论详情
	 */
	@SuppressLint("ShowToast")
	public void getCenterDeatilsData(int page){
		Map<String, String> map= new HashMap<String,String>();
		if(type.equals("1")){
			map.put("commclass", "coach");
		}else{
			map.put("commclass", "driving");
		}
		map.put("valueid", valueId);
		// pagenow carries the 1-based page counter kept by the pull handlers.
		map.put("pagesize", "10");
		map.put("pagenow", page+"");
		DialogUtil.startProgressDialog(this);
		VolleyRequest.RequestPsst(this, "http://www.app-host.example/studv1/coachcomm.htm", "settpass", map, new VolleyInterface(this,VolleyInterface.mListener,VolleyInterface.mErrorListener) {
			@Override
			public void onMySuess(String result) {
				DialogUtil.stopProgressDialog();
				BaseResponseList<DeatilsMess.Ordercomms> response = null;
				try {
					 response = new HttpAnalyze().analyze(result, new TypeToken<BaseResponseList<DeatilsMess.Ordercomms>>() {}.getType());
			     } catch (Exception e) {
					e.printStackTrace();
				}
				if(response==null){
					mListView.onRefreshComplete();
					return;
				}
				if(response.isSuccess()){
					// New rows are appended to list, the same list the adapter holds, so earlier
					// pages stay. An empty page leaves the list unchanged.
					ordercomm.clear();
					ordercomm=response.getData();   
					if (ordercomm.size()>0) {
						list.addAll(ordercomm);
						listAdapter.setData(list);
					}else {
						mListView.onRefreshComplete();
					}
					// Called on every response path, including a null parse result and a failed
					// response, so the pull indicator stops after each reply.
					mListView.onRefreshComplete();
					ToastUtils.showShort(ContentListActivity.this, response.getMessage());
				}else {
					mListView.onRefreshComplete();
					ToastUtils.showShort(ContentListActivity.this, response.getMessage());
				}
			}
			
			@Override
			public void onMyError(VolleyError error) {
				// Network errors also end the pull gesture and show a generic message.
				DialogUtil.stopProgressDialog();
				mListView.onRefreshComplete();
				ToastUtils.showShort(ContentListActivity.this, "网络异常");
			}
		});
	}
}

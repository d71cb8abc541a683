/*
 * Drives a list that always has exactly one row, a student's enrollment progress screen. The row
 * holds an auto-rotating image carousel, five step labels styled by the student's check state, a
 * price and a pay button that calls PayDemo. Every getView call builds a new carousel adapter and
 * restarts the auto-advance Runnable on the shared Handler. The Runnable reposts itself until
 * stopRunnable removes it. setData swaps in the StudentMess and rebinds the row.
 */
package com.lanveto.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanveto.R;
import com.lanveto.bean.StudentMess;
import com.lanveto.pay.PayDemo;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class TestStudyAdapter extends BaseAdapter{
	
	/**
	 * Holds the most recently bound holder; the anonymous listeners below read this field, not a
	 * local, so they act on whichever row was bound last.
	 */
	Holder holder;
	private LayoutInflater inflater;
	private PayDemo payDemo ;
	private Handler handler;
	/**
	 * Delay in milliseconds between automatic carousel advances.
	 */
	private static final int TIME = 5000;
	private StudentMess mess;
	private Runnable viewpagerRunnable;
	private int imagePos;
	private int payType = 1;
	private Context mContext;
	private ArrayList<String> imageList=new ArrayList<String>();
	class Holder {
		ImageButton imageButton;
		TextView  testStudentZiliao,testStudentShenhe,testStudentFuhui,testStudentZhiwen,testStudentXuecheng;
		private FrameLayout frame;
		private ViewPager vpImage;
		private LinearLayout llPoints;
		private ViewPager viewPager ;
		private CirclePageIndicator indicator;
		private TextView testStudentPrice;
		private Button testStudentPay;
	}

	public TestStudyAdapter(Context context,StudentMess mess,ArrayList<String> imageList) {
		inflater = LayoutInflater.from(context);
		payDemo = PayDemo.getInstance(context);
		handler = new Handler();
		this.mess=mess;
		mContext = context;
		// Replaces the empty list created at the field declaration; the caller's list is kept by
		// reference.
		this.imageList = imageList;
	}

	@Override
	public int getCount() {

		// The screen is a single row whatever the data; position is always 0.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	public void setData(StudentMess mess){
		this.mess=mess;
		notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView==null){
			holder=new Holder();
			convertView=inflater.inflate(R.layout.teststudyactivity_layout, null);
			holder.imageButton=(ImageButton) convertView.findViewById(R.id.imageButton1);
			holder.indicator = (CirclePageIndicator)convertView.findViewById(R.id.main_shopDetail_indicator);
			holder.viewPager = (ViewPager)convertView.findViewById(R.id.shopDetail_viewpager);
			holder.testStudentZiliao=(TextView) convertView.findViewById(R.id.testStudent_ziliao);
			holder.testStudentShenhe=(TextView) convertView.findViewById(R.id.testStudent_shenhe);
			holder.testStudentFuhui=(TextView) convertView.findViewById(R.id.testStudent_fuhui);
			holder.testStudentZhiwen=(TextView) convertView.findViewById(R.id.testStudent_zhiwen);
			holder.testStudentXuecheng=(TextView) convertView.findViewById(R.id.testStudent_xuecheng);
			holder.testStudentPrice = (TextView) convertView.findViewById(R.id.testStudent_price);
			holder.testStudentPay = (Button)convertView.findViewById(R.id.testStudent_pay);
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		
		// With no images, no adapter is set and no auto-advance is scheduled, so the carousel
		// stays empty.
		if(imageList.size()>0 ){
			ViewPagerAdapter vpAdapter=new ViewPagerAdapter(imageList, mContext,0,null);
			holder.viewPager.setAdapter(vpAdapter);
			holder.indicator.setViewPager(holder.viewPager);
			holder.viewPager.setCurrentItem(imagePos);
			holder.indicator.setViewPager(holder.viewPager);
			// The indicator is the pager's listener, and it forwards scroll events to the listener
			// set on it just below.
			holder.viewPager.setOnPageChangeListener(holder.indicator);
			// Cancels any earlier rotation before scheduling a new one, so repeated binds do not
			// stack timers.
			initRunnable(holder.viewPager);
			holder.indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				// Becomes true when a drag is followed by settling, meaning the page actually
				// moved; it stays false when a drag ends at an edge with nowhere to go.
				boolean isScrolled = false;

				@Override 
				public void onPageScrollStateChanged(int status) {
					switch (status) { 
					case ViewPager.SCROLL_STATE_IDLE:
						// 在首尾页之间循环切换
						if (holder.viewPager.getCurrentItem() == holder.viewPager.getAdapter().getCount() - 1 && !isScrolled) { 
							holder.viewPager.setCurrentItem(0);
						} else if (holder.viewPager.getCurrentItem() == 0 && !isScrolled) { 
							holder.viewPager.setCurrentItem(holder.viewPager.getAdapter().getCount() - 1);}
						break; 
					case ViewPager.SCROLL_STATE_DRAGGING:
						isScrolled = false; 
						break; 
					case ViewPager.SCROLL_STATE_SETTLING:
						isScrolled = true; 
						break;} 
					}
				
					@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}
				
				@Override
				public void onPageSelected(int position) {
				}
			});
		}
		   // The listener is reattached on every bind; the order string is applynum followed by
		   // "2" (applynum 15 gives "152"), and the amount passed is the fixed "0.01", not
		   // actualprice.
		   holder.testStudentPay.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mess!=null){
					payDemo
					.pay("包名费", "开开心心学车","0.01",
							mess.getApplynum()+""+2,1);
					}
				}
			});
		   
		// With a null mess, the labels keep their layout text or whatever an earlier bind set.
		if(mess!=null){
			holder.testStudentPrice.setText(mess.getActualprice()+"元");
			// Check states -1 to 3 mark each finished step with DrawaText and color the current
			// step with weitongguo; -1 and 0 disable the pay button, 1 enables it only when
			// unpaid, 2 and 3 leave it as it was, and any other value changes nothing.
			switch (mess.getCheckstate()) {
			case -1:
				holder.testStudentZiliao.setText("完成");
				DrawaText(R.drawable.x1, holder.testStudentZiliao);
				holder.testStudentShenhe.setText("审核未通过");
				holder.testStudentShenhe.setTextColor(mContext.getResources().getColor(R.color.weitongguo));
				holder.testStudentFuhui.setText("待完成");
				holder.testStudentZhiwen.setText("待完成");
				holder.testStudentXuecheng.setText("待完成");
				holder.testStudentPay.setBackgroundResource(R.drawable.shape_button_round_gray5);
				holder.testStudentPay.setEnabled(false);
				break;
			case 0:
				holder.testStudentZiliao.setText("完成 ");
				DrawaText(R.drawable.x1, holder.testStudentZiliao);
				holder.testStudentZiliao.setTextColor(mContext.getResources().getColor(R.color.weitongguo));
				holder.testStudentShenhe.setText("审核中");
				holder.testStudentFuhui.setText("待完成");
				holder.testStudentZhiwen.setText("待完成");
				holder.testStudentXuecheng.setText("待完成");
				holder.testStudentPay.setBackgroundResource(R.drawable.shape_button_round_gray5);
				holder.testStudentPay.setEnabled(false);
				break;
			case 1:
				holder.testStudentZiliao.setText("完成");
				DrawaText(R.drawable.x1, holder.testStudentZiliao);
				holder.testStudentShenhe.setText("完成");
				DrawaText(R.drawable.x1, holder.testStudentShenhe);
				holder.testStudentFuhui.setText("等待完成 ");
				holder.testStudentFuhui.setTextColor(mContext.getResources().getColor(R.color.weitongguo));
				holder.testStudentZhiwen.setText("待完成");
				holder.testStudentXuecheng.setText("待完成");
				// Zero means unpaid; any other value shows the paid label and disables the button.
				if(mess.getIspay()==0){//未付款
					holder.testStudentPay.setText("支付");
					holder.testStudentPay.setEnabled(true);
				}else {
					holder.testStudentPay.setText("已支付");
					holder.testStudentPay.setEnabled(false);
				}
				payType = 1;
				break;
			case 2:
				holder.testStudentZiliao.setText("完成");
				DrawaText(R.drawable.x1, holder.testStudentZiliao);
				holder.testStudentShenhe.setText("完成");
				DrawaText(R.drawable.x1, holder.testStudentShenhe);
				holder.testStudentFuhui.setText("完成");
				DrawaText(R.drawable.x1, holder.testStudentFuhui);
				holder.testStudentZhiwen.setText("等待完成");
				holder.testStudentZhiwen.setTextColor(mContext.getResources().getColor(R.color.weitongguo));
				holder.testStudentXuecheng.setText("待完成");
				break;
			case 3:
				holder.testStudentZiliao.setText("完成");
				DrawaText(R.drawable.x1, holder.testStudentZiliao);
				holder.testStudentShenhe.setText("完成");
				DrawaText(R.drawable.x1, holder.testStudentShenhe);
				holder.testStudentFuhui.setText("完成");
				DrawaText(R.drawable.x1, holder.testStudentFuhui);
				holder.testStudentZhiwen.setText("完成");
				DrawaText(R.drawable.x1, holder.testStudentZhiwen);
				holder.testStudentXuecheng.setText("完成");
				DrawaText(R.drawable.x1, holder.testStudentXuecheng);
				break;

			default:
				break;
			}
		}
		return convertView;
	}
	@SuppressLint("ResourceAsColor") 
	public void  DrawaText(int dra,TextView textView){
		textView.setTextColor(mContext.getResources().getColor(R.color.wancheng));
		Drawable nav_up=this.mContext.getResources().getDrawable(dra);
		// setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
		// here; with empty bounds the icon would not appear.
		nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
		textView.setCompoundDrawables(nav_up, null, null, null);
	}
	protected void initRunnable(final ViewPager viewpager) {
		// 停止上一次的自动轮播，避免重复调度
		if (viewpagerRunnable != null) {
			handler.removeCallbacks(viewpagerRunnable);
		}
		viewpagerRunnable = new Runnable() {

			@Override
			public void run() {
				int nowIndex = viewpager.getCurrentItem();
				int count = viewpager.getAdapter().getCount();
				// Wraps to the first page at the end: with 3 pages, index 2 moves to 0.
				if (nowIndex + 1 >= count) {
					viewpager.setCurrentItem(0);
				} else {
					viewpager.setCurrentItem(nowIndex + 1);
				}

				// Reposting from inside run keeps the rotation going every TIME ms until the
				// callback is removed.
				handler.postDelayed(viewpagerRunnable, TIME);
			}
		};

		handler.postDelayed(viewpagerRunnable, TIME);

	}

	/** 停止自动轮播 */
	public void stopRunnable() {
		// Removes only the Runnable created by the latest initRunnable call.
		handler.removeCallbacks(viewpagerRunnable);
	}
}

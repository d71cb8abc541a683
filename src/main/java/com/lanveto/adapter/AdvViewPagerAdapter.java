/*
 * Builds one full-screen ImageView for each nonzero drawable id when the adapter is constructed,
 * and serves those views as ViewPager pages. The same view objects are added to and removed from
 * the container by position, so the page count is fixed when the adapter is created. Clicks start
 * an activity only when the intent has been given a component.
 */
package com.lanveto.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AdvViewPagerAdapter extends PagerAdapter implements View.OnClickListener {

	private TextView hangout_tv;
	private TextView login_tv;
	private TextView signUp_tv;
	private int[] arrayList;
	private List<View> pictures;
	private Context context;
  
    public AdvViewPagerAdapter(int[] arrayList, Context context) {
        this.arrayList = arrayList;
        this.context=context;
        pictures=new ArrayList<View>();
        // Zero ids are skipped, so positions index the filtered list: {a, 0, b} gives two pages,
        // with b at position 1.
        for (int resId : arrayList) {
        	if(resId==0)
        	continue;
            ImageView im = new ImageView(context);
            
            im.setImageResource(resId);
            // FIT_XY stretches each image to fill the page, ignoring its aspect ratio.
            im.setScaleType(ImageView.ScaleType.FIT_XY);
            pictures.add(im);
        }
    }

    // 获得size  
    @Override
    public int getCount() {  
        return pictures.size();  
    }  

    @Override  
    public boolean isViewFromObject(View view, Object object) {  
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return view == object;  
    }  

    @Override  
    public void destroyItem(ViewGroup container, int position, Object object) {  
        // The view stays in pictures, so a later instantiateItem re-adds the same instance instead
        // of creating a new one.
        container.removeView(pictures.get(position));  
    }  

    @Override  
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pictures.get(position));  //添加页卡   
        return pictures.get(position);//返回页卡
    } 
    public void onClick(View v) {
    	Intent intent = new Intent();
		switch (v.getId()) {
		
		}
		if (intent.getComponent() != null) {
			context.startActivity(intent);
		}
	}
    
}

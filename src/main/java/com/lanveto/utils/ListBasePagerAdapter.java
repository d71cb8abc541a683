/*
 * Each page's key is the View that the subclass's instantiateItem returns, so isViewFromObject
 * compares identities and destroyItem removes that same View from the pager's container.
 */
package com.lanveto.utils;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 每页就是 instantiateItem 返回的 View 的 PagerAdapter；子类给出 getCount 和 instantiateItem
 */
public abstract class ListBasePagerAdapter extends PagerAdapter {

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}

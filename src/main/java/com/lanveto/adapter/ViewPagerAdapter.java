/*
 * Builds one ViewPager page per image URL. instantiateItem inflates a page, starts an asynchronous
 * image load into it, attaches it to the container and returns it as the page's key. The page
 * count follows the size of the list passed in, which is kept by reference.
 */
package com.lanveto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanveto.R;
import com.lanveto.utils.AppUtil;
import com.lanveto.utils.ListBasePagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 轮播图：每页一张网络图片（universal imageloader 加载）
 */
public class ViewPagerAdapter extends ListBasePagerAdapter {

	private ArrayList<String> urls;
	private LayoutInflater inflater;
	private int defaultImage;
	private View.OnClickListener onClickListener;

	/**
	 * @param defaultImage 加载中/失败时显示的图片资源，0 表示不显示
	 * @param onClickListener 点击某页时回调（页的 tag 为位置），null 表示页不可点
	 */
	public ViewPagerAdapter(ArrayList<String> urls, Context context, int defaultImage,
			View.OnClickListener onClickListener) {
		this.urls = urls;
		this.inflater = LayoutInflater.from(context);
		this.defaultImage = defaultImage;
		this.onClickListener = onClickListener;
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// attachToRoot is false because the page is added to the container explicitly below.
		View view = inflater.inflate(R.layout.viewpager_item, container, false);
		ImageView imageView = (ImageView) view.findViewById(R.id.iv_viewpager_item);
		ImageLoader.getInstance().displayImage(urls.get(position), imageView,
				AppUtil.getDisplayImageOptions(defaultImage));
		if (onClickListener != null) {
			// The position tag lets one shared listener tell which page was clicked; for example,
			// getTag() gives 2 for the third image.
			view.setTag(position);
			view.setOnClickListener(onClickListener);
		}
		container.addView(view);
		return view;
	}
}

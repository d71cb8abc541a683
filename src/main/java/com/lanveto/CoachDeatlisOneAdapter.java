/*
 * Feeds a grid of coach car types from a list of DeatilsMess.Coachcars and draws each cell by that
 * car's own selected flag. The caller owns the list: setData swaps in a new list and
 * setAllSelecter clears every flag in place, and both then ask the grid to redraw. getItemId
 * returns the car class id rather than the position.
 */
package com.lanveto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanveto.bean.DeatilsMess;

import java.util.List;

/**
 * 教练详情的车型格子。选中的车与 CocahDeatilsActivity 里选中的 c1/c2 一样：
 * untext_bg 黑字；未选中的 text_bg 白字。
 */
public class CoachDeatlisOneAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<DeatilsMess.Coachcars> coachcars;

	public CoachDeatlisOneAdapter(Context context, List<DeatilsMess.Coachcars> coachcars) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.coachcars = coachcars;
	}

	@Override
	public int getCount() {
		// The list must not be null, because size() is called on it directly; the constructor and
		// setData must both receive a list.
		return coachcars.size();
	}

	/**
	 * 换成新的列表（不复制）并刷新
	 */
	public void setData(List<DeatilsMess.Coachcars> coachcars) {
		this.coachcars = coachcars;
		notifyDataSetChanged();
	}

	/**
	 * 取消全部选中
	 */
	public void setAllSelecter() {
		// This changes the car objects themselves, so the caller's list also sees the cleared
		// flags.
		for (DeatilsMess.Coachcars car : coachcars) {
			car.setSelecter(false);
		}
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return coachcars.get(position);
	}

	/**
	 * 车型 id（cartClassId），下单时作为 carclassid 发送
	 */
	@Override
	public long getItemId(int position) {
		return coachcars.get(position).getCartClassId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			// The item is inflated with a null parent, so the layout params on the root of the
			// item layout are not applied.
			convertView = inflater.inflate(R.layout.coach_deatlis_one_item, null);
			holder = new Holder();
			holder.name = (TextView) convertView.findViewById(R.id.tv_car_name);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Views are recycled, so both the background and the text color are set on every call.
		// Setting them in only one branch would leave a reused cell showing the previous car's
		// state.
		DeatilsMess.Coachcars car = coachcars.get(position);
		holder.name.setText(car.getCarName());
		if (car.isSelecter()) {
			holder.name.setBackgroundResource(R.drawable.coachdeatils_gridview_untext_bg);
			holder.name.setTextColor(context.getResources().getColor(R.color.black_00));
		} else {
			holder.name.setBackgroundResource(R.drawable.coachdeatils_gridview_text_bg);
			holder.name.setTextColor(context.getResources().getColor(R.color.white));
		}
		return convertView;
	}

	class Holder {
		private TextView name;
	}
}

/*
 * List adapter that shows each coach price entry as one text row from car_item, prefixed with a
 * licence class label. setData swaps in a new list and triggers a rebind.
 */
package com.lanveto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanveto.R;
import com.lanveto.bean.DeatilsMess;

import java.util.List;

/**
 * 教练资料的车型
 */
public class CoachCarPriceAdapter extends BaseAdapter {

	private Context context;
	private Holder holder;
	private LayoutInflater inflater;
	private List<DeatilsMess.Coachprices> coachprices;

	public CoachCarPriceAdapter(Context context,
			List<DeatilsMess.Coachprices> coachprices) {
		this.context = context;
		this.coachprices = coachprices;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {

		
		// The list must be non-null here, because size() is called on it directly.
		return coachprices.size();
	}

	/**
	 * Replaces the list reference without copying it, then asks attached views to redraw.
	 */
	public void setData(List<DeatilsMess.Coachprices> coachprices) {
		this.coachprices = coachprices;
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {

		return coachprices.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its Holder in the tag, so findViewById runs only when a row is
		// first inflated.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.car_item, null);
			holder = new Holder();
			holder.name = (TextView) convertView.findViewById(R.id.car_name);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		DeatilsMess.Coachprices coachprices2 = coachprices.get(position);

		String str = "";
		// Class 0 maps to "C1:", class 1 to "C2:", and any other value gets no prefix; for
		// example, class 1 with price 120 shows "C2:120/学时".
		switch (coachprices2.getDriLicClass()) {
		case 0:
			str = "C1:";
			break;
		case 1:
			str = "C2:";
			break;

		default:
			break;
		}
		holder.name.setText(str + coachprices2.getPrice() + "/学时");

		return convertView;
	}

	class Holder {
		private TextView name;
	}
}

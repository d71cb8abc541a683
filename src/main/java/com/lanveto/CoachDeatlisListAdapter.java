/*
 * Binds a list of order comments to rows of coachdeatlislistview_item. Each row shows the
 * comment's score in a rating bar, its text and its time. Both comment screens give it a list, and
 * setData swaps in a new one and redraws the rows.
 */
package com.lanveto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanveto.bean.DeatilsMess;

import java.util.List;

public class CoachDeatlisListAdapter extends BaseAdapter {
	
	
	private LayoutInflater inflater;
	private Context context;
	private List<DeatilsMess.Ordercomms> ordercomm;
	
	public CoachDeatlisListAdapter(Context context,List<DeatilsMess.Ordercomms> ordercomm){
		this.context =context;
		inflater=LayoutInflater.from(context);
		this.ordercomm =ordercomm;
	}
	
	
	public int getCount() {
		return ordercomm.size();
	}

	/**
	 * Replaces the backing list reference instead of copying from it, so later changes made to the
	 * passed list appear on the next redraw.
	 */
	public void setData(List<DeatilsMess.Ordercomms> ordercomm){
		this.ordercomm=ordercomm;
		notifyDataSetChanged();
	}
	
	public Object getItem(int position){
		return ordercomm.get(position);
	}
	
	public long getItemId(int position){
		return position;
	}
	
	Holder holder;
	public View getView(final int position, View convertView, ViewGroup parent) {
		DeatilsMess.Ordercomms info;
		// Each row is inflated once and its views are cached in a Holder tag, so a recycled row
		// only has its three values rewritten.
		if(convertView==null){
			holder=new Holder();
			convertView= inflater.inflate(R.layout.coachdeatlislistview_item,null);
			
			holder.name=(RatingBar)convertView.findViewById(R.id.ordercomm_name);
			holder.time=(TextView)convertView.findViewById(R.id.ordercomm_time);
			holder.comment=(TextView)convertView.findViewById(R.id.ordercomm_comment);
			
			convertView.setTag(holder);
		}else{
			holder=(Holder)convertView.getTag();
		}
	    info=ordercomm.get(position);
		holder.name.setRating(info.getCommScore());
		holder.comment.setText(info.getCommContent());
		holder.time.setText(info.getCommTime());
		return convertView;
	}
	
	class Holder{
		private RatingBar name;
		private TextView time;
		private TextView comment;
	}
}

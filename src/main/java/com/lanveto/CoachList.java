/*
 * Shows a list of coaches fetched from the server for the location saved in preferences, and opens
 * a coach's details on tap. onCreate calls initListView with the coach field, which is still null,
 * so it shows a placeholder text and starts a POST request. When the response parses and carries a
 * coach list, onResponse calls initListView again with that list, which hides the placeholder,
 * builds the Adapter and wires the click handler. Each row shows a rating, name, id, avatar and up
 * to four prices, and the click handler reads the coach id back from the row's id text view.
 */
package com.lanveto;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lanveto.base.BaseFragmentActivity;
import com.lanveto.base.MyApplication;
import com.lanveto.bean.BaseResponse;
import com.lanveto.bean.Homess;
import com.lanveto.utils.HttpAnalyze;
import com.lanveto.utils.MyImageLoader;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 教练界面
 */
public class CoachList extends BaseFragmentActivity {
	
	private ListView listView;
	private List<Homess.Coach> coach;
		private Adapter adapter;
		private BaseResponse<Homess> resr;
		private Homess homess;
		private int type;
		private List<Map<String,Object>> list;
		private String phone;
		private SharedPreferences sharedPreferences;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coachlist);
		// phone is sent as a request parameter in getData, while type only feeds initBar.
		phone=getIntent().getStringExtra("phone");
		type=getIntent().getIntExtra("type", 0);
		initBar(type);
		listView=(ListView)findViewById(R.id.list_test);
		// The coach field is not assigned anywhere in this class, so this call takes the empty
		// branch and triggers the network load.
		initListView(coach);
	}

	private void initBar(int type) {
		if (type == 0) {
			tv_title_centre.setText("教练");
		} else {
			tv_title_centre.setText("教练");
		}
	}
		
	private void initListView(List<Homess.Coach> coach2) {
		TextView text=(TextView)findViewById(R.id.test_text);
		if(coach2!=null){
			text.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			adapter=new Adapter(this,coach2);
			listView.setAdapter(adapter);
			// Tapping a row starts CocahDeatilsActivity with type "coach" and the id text that
			// getView wrote into the row, so the id extra is a string such as "42" rather than a
			// number.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					TextView coach_name=(TextView)view.findViewById(R.id.coach_name);
					TextView coach_id=(TextView)view.findViewById(R.id.coach_id);
					String coachid=(String) coach_id.getText();
					Intent intent=new Intent(CoachList.this,CocahDeatilsActivity.class);
					intent.putExtra("type", "coach");
					intent.putExtra("id", coachid);
					startActivity(intent);
				}
			});
		}else{
			text.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			// Only the null case fetches. A non-null but empty list still builds an empty adapter
			// and hides the placeholder.
			getData();
			Toast.makeText(getApplicationContext(), "没有数据启动网络请求", 2).show();
		}
	}
		private void getData() {
			String url = "http://www.app-host.example/studv1/studhome.htm";
			StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							// A null body gets its own message, while Volley transport failures go
							// to onErrorResponse instead.
							if (response != null) {
								try {
									// A parse failure or a null data object lands in the catch
									// below, which tells the user, and the placeholder stays
									// visible.
									resr = new HttpAnalyze().analyze(response,
											new TypeToken<BaseResponse<Homess>>() {
											}.getType());
									if (resr != null) {
										homess = resr.getData();
										List<Homess.Coach> coach = homess.getCoach();
										// A missing coach list leaves the placeholder showing,
										// with no message.
										if (coach != null) {
											initListView(coach);
											}

									}
								} catch (Exception e) {
									e.printStackTrace();
									Toast.makeText(getApplicationContext(), "获取数据失败", 2).show();
								}
							} else {
								Toast.makeText(getApplicationContext(),
										"没有获取参数", 2).show();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							// Network failures show the error's text in the toast, and the
							// placeholder stays visible.
							Toast.makeText(getApplicationContext(),
									"网络错误，原因" + error.toString(),
									2).show();
						}
					}) {
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					// Preferences are read on each request, so the latest saved location is sent.
					// Missing lat and lng go as empty strings, and a missing address goes as 重庆.
					SharedPreferences sharedPreferences = getSharedPreferences("Gnote",
							Context.MODE_PRIVATE);
					// 设置请求的参数
					Map<String, String> map = new HashMap<String, String>();
					map.put("stulat", sharedPreferences.getString("lat", ""));
					map.put("stulng", sharedPreferences.getString("lng", ""));
					map.put("phone", phone);
					map.put("stuaddress", sharedPreferences.getString("address",
							"重庆"));
					return map;
				}
			};
			// The request is queued on the application's shared Volley queue. Volley delivers its
			// callbacks on the main thread, so they can touch views directly.
			MyApplication.getHttp().add(stringRequest);
		}
		
		
		/**
		 * Holds the coach list given at construction. getItem returns the position itself, not the
		 * coach.
		 */
		class Adapter extends BaseAdapter{
			List<Homess.Coach> coach;
			List<Homess.Coachprices> coachprices;
			Context context;
			LayoutInflater inflater;
			public Adapter(Context context,List<Homess.Coach> coach){
				this.context=context;
				inflater=LayoutInflater.from(context);
				this.coach=coach;
			}

			public int getCount() {
				
				return coach.size();
			}

			public Object getItem(int position) {
			
				return position;
			}

			public long getItemId(int position) {
				
				return position;
			}

			/**
			 * Uses the view-holder pattern: a new row is inflated and its eight views are looked
			 * up once, then cached in the tag for reuse.
			 */
			public View getView(int position, View convertView, ViewGroup parent) {
				HanlView hanlView;
				if (convertView==null) {
					hanlView=new HanlView();
					convertView=inflater.inflate(R.layout.list_item, null);
					hanlView.coach_grade=(RatingBar)convertView.findViewById(R.id.coach_grade);
					hanlView.coach_name=(TextView)convertView.findViewById(R.id.coach_name);
					hanlView.coach_id=(TextView)convertView.findViewById(R.id.coach_id);
					hanlView.coach_icon=(ImageView)convertView.findViewById(R.id.coach_icon);
					hanlView.ddpj_c1=(TextView)convertView.findViewById(R.id.coach_pjC1);
					hanlView.ddpj_c2=(TextView)convertView.findViewById(R.id.coach_pjC2);
					hanlView.ddpl_c1=(TextView)convertView.findViewById(R.id.coach_plC1);
					hanlView.ddpl_c2=(TextView)convertView.findViewById(R.id.coach_plC2);
					convertView.setTag(hanlView);
				}else{
					hanlView=(HanlView)convertView.getTag();
				}
				hanlView.coach_grade.setRating(coach.get(position).getCommScore());
				hanlView.coach_name.setText(coach.get(position).getCoachname());
				// The id is written as text because the click handler reads it back from this view
				// to identify the coach.
				hanlView.coach_id.setText(coach.get(position).getCoachid()+"");
				// Each price entry fills one of four text views, chosen by subClass (0 陪练, 1 陪驾)
				// and driLicClass (0 C1, 1 C2). For example, subClass 1, driLicClass 0 and price
				// 120 show "陪驾 C1:120 /学时". Other combinations are skipped. The four views are
				// emptied first, so a reused row shows no price of the coach it showed before.
				hanlView.ddpl_c1.setText("");
				hanlView.ddpl_c2.setText("");
				hanlView.ddpj_c1.setText("");
				hanlView.ddpj_c2.setText("");
				coachprices=coach.get(position).getCoachprices();
				// If several entries map to the same view, the last one in the list wins. A coach
				// with an empty price list shows four blank price lines.
				for (int i = 0; i < coachprices.size(); i++) {	   
					if (coachprices.get(i).getSubClass()==0&&coachprices.get(i).getDriLicClass()==0) {
						hanlView.ddpl_c1.setText("陪练 C1:"+ coachprices.get(i).getPrice()+" /学时");
					}else if (coachprices.get(i).getSubClass()==0&&coachprices.get(i).getDriLicClass()==1) {
						hanlView.ddpl_c2.setText("陪练 C2:"+ coachprices.get(i).getPrice()+" /学时");
					}else if (coachprices.get(i).getSubClass()==1&&coachprices.get(i).getDriLicClass()==0) {
						hanlView.ddpj_c1.setText("陪驾 C1:"+ coachprices.get(i).getPrice()+" /学时");
					}else if (coachprices.get(i).getSubClass()==1&&coachprices.get(i).getDriLicClass()==1) {
						hanlView.ddpj_c2.setText("陪驾 C2:"+ coachprices.get(i).getPrice()+" /学时");
					}
				}
				// The avatar URL is the server root followed by the relative path from the coach
				// record.
				MyImageLoader.addImageNoWH("http://www.app-host.example/"+coach.get(position).getCoachheadimg(), hanlView.coach_icon);
				return convertView;
			}
			class HanlView{
				RatingBar coach_grade;
				TextView coach_name;
				TextView coach_id;
				ImageView coach_icon;
				TextView ddpj_c1;
				TextView ddpj_c2;
				TextView ddpl_c1;
				TextView ddpl_c2;
			}
		}
	
}

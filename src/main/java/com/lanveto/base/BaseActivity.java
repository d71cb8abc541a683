/*
 * Base screen that replaces the platform action bar's title with a custom inflated layout and
 * exposes its left, right, centre and search views as protected fields for subclasses. onCreate
 * builds the bar, so a subclass that calls super.onCreate gets the fields filled before its own
 * setup. The navigation helpers pair startActivity and finish with mirrored slide animations, and
 * the back key uses the same closing pair as animFinish.
 */
package com.lanveto.base;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.lanveto.R;

import java.util.TimerTask;

public class BaseActivity extends FragmentActivity {
	public static final String DEFAULTPATIENT = "patient";

	protected ImageButton ibLeft;
	protected TextView tvLeft;
	protected TextView tv_title_centre;
	protected ImageButton ibRight;
	protected TextView tvRight;
	protected LinearLayout llSearch;
	protected SearchView searchView;
	protected TextView id_tv_title_cen;
	protected LinearLayout id_ll_title_cen;
	protected TimerTask timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate so the action bar exists; a subclass must read ibLeft or the
		// other bar fields only after calling this onCreate.
		setActionBarLayout();
	}

	@SuppressLint("NewApi")
	public void setActionBarLayout() {
		ActionBar actionBar = getActionBar();
		// Without an action bar, as under a theme that has none, every bar field stays null and a
		// subclass touching one gets a NullPointerException.
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(false);
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setDisplayShowTitleEnabled(false);

			View barView = ((LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.diy_actionbar, null);
			ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
					ActionBar.LayoutParams.MATCH_PARENT);
			actionBar.setCustomView(barView, layout);

			ibLeft = (ImageButton) barView.findViewById(R.id.ib_title_left);
			ibLeft.setImageResource(R.drawable.back);
			// The left button closes this screen with the closing animation; a subclass must set
			// its own listener to change that.
			ibLeft.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					animFinish();
				}
			});

			tv_title_centre = (TextView)barView.findViewById(R.id.tv_title_centre);
			
			tvLeft = (TextView) barView.findViewById(R.id.tv_title_left);
			
			ibRight = (ImageButton) barView.findViewById(R.id.ib_title_right);
			tvRight = (TextView) barView.findViewById(R.id.tv_title_right);

			llSearch = (LinearLayout) barView.findViewById(R.id.ll_search);
			searchView = (SearchView) barView.findViewById(R.id.search_view);
			
			id_tv_title_cen = (TextView) barView.findViewById(R.id.id_tv_title_cen);
			id_ll_title_cen = (LinearLayout) barView.findViewById(R.id.id_ll_title_cen);
		}
	}

	

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Only takes effect because it directly follows the finish done by super.onBackPressed; it
		// uses the same pair as animFinish.
		overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
	}

	public void animStartActivity(Intent intent) {
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);

	}

	public void animStartActivityForResult(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
	}

	public void animFinish() {
		finish();
		overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
	}

	public static final int REFRESH_NODATA = 0;
	public static final int REFRESH_INIT = 1;
	public static final int REFRESH_FINISH = 2;

}

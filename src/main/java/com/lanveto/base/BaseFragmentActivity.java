/*
 * Extends BaseActivity's action bar setup by looking up the tab container and its left and right
 * tab labels inside the custom action bar view, so subclasses can use them.
 */
package com.lanveto.base;

import android.app.ActionBar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanveto.R;

/**
 * BaseActivity 加上标题栏中的两个标签（diy_actionbar 里的 ll_tabs，默认隐藏，界面需要时自己显示）
 */
public class BaseFragmentActivity extends BaseActivity {

	protected LinearLayout llTabs;
	protected TextView tvTabLeft;
	protected TextView tvTabRight;

	@Override
	public void setActionBarLayout() {
		super.setActionBarLayout();
		ActionBar actionBar = getActionBar();
		// Without an action bar or a custom view the three fields stay null, so subclasses must
		// check them before use.
		if (actionBar != null && actionBar.getCustomView() != null) {
			View barView = actionBar.getCustomView();
			llTabs = (LinearLayout) barView.findViewById(R.id.ll_tabs);
			tvTabLeft = (TextView) barView.findViewById(R.id.tv_tab_left);
			tvTabRight = (TextView) barView.findViewById(R.id.tv_tab_right);
		}
	}
}

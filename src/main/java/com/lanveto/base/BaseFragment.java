/*
 * Gives fragments the refresh-state codes 0, 1 and 2 that BaseActivity also declares.
 */
package com.lanveto.base;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
	
	public static final int REFRESH_NODATA = 0;
	public static final int REFRESH_INIT = 1;
	public static final int REFRESH_FINISH = 2;
}

/* Stand-in for the JPush SDK's JPushInterface (a push service): no pushes; init, setDebugMode and setAlias do nothing. */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static void init(Context context) {
	}

	public static void setDebugMode(boolean debug) {
	}

	/**
	 * This never calls the callback, while the JPush SDK reports the outcome through gotResult.
	 */
	public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
	}
}

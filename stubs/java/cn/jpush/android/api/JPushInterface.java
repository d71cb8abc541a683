/* Stand-in for the JPush SDK's JPushInterface (a push service): no pushes; setAlias keeps the alias and answers success on the main thread. */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {

	private static boolean debugMode;

	/** 设置的别名 */
	private static String alias;

	public static void init(Context context) {
	}

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
		JPushInterface.alias = alias;
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.gotResult(0, alias, null);
				}
			});
		}
	}
}

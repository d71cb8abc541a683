/* Stand-in for the JPush SDK's TagAliasCallback: told the outcome of JPushInterface.setAlias. */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

	/** responseCode 为 0 表示成功 */
	void gotResult(int responseCode, String alias, Set<String> tags);
}

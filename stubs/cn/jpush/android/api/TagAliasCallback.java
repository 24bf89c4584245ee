/*
 * Stand-in for the JPush SDK's answer to a tag/alias request: the result code, the alias and
 * the tags.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int code, String alias, Set<String> tags);
}

/*
 * Carries arbitrary keyed values for a recent-message update.
 */
package cn.com.zenlevio.im.event;

import java.util.HashMap;
import java.util.Map;

/**
 * 最近消息事件：属性 BroadcastActions.extraMessage 为会话摘要列表。
 */
public class RecentMessageEvent {
	/**
	 * Backed by a HashMap: an absent key reads null, a repeated key overwrites the old value, and
	 * callers cast the returned Object themselves.
	 */
	private final Map<String, Object> attributes = new HashMap<String, Object>();

	public Object getAttribute(String key) {
		return attributes.get(key);
	}

	public void setAttribute(String key, Object value) {
		attributes.put(key, value);
	}
}

/*
 * Carries an action string, a context and named attributes together as one event.
 */
package cn.com.zenlevio.im.event;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 通用事件：action 形如 "类全名.方法名"，由 EventInvok 反射调用；附带属性与 Context。
 */
public class AnyEvent {
	private String action;
	/**
	 * A HashMap, so setting an existing key overwrites it and an absent key reads as null.
	 */
	private final Map<String, Object> attributes = new HashMap<String, Object>();
	private Context context;

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public Object getAttribute(String key) {
		return attributes.get(key);
	}

	public void setAttribute(String key, Object value) {
		attributes.put(key, value);
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
}

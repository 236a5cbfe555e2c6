/*
 * Process-wide static map from a name to a LoApplication. Registering a name again replaces its
 * entry, and getApplications hands out the live map.
 */
package cn.com.lo.application;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用注册表
 */
public final class AppRegistry {

	private static Map<String, LoApplication> APPS = new HashMap<String, LoApplication>();
	
	public static void register(String name, LoApplication app) {
		APPS.put(name, app);
	}

	public static Map<String, LoApplication> getApplications() {
		return APPS;
	}
	
}

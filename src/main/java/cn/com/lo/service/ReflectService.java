/*
 * Dispatches each start intent to a method chosen by name: the action splits at its last colon
 * into a class name and a method name, that class is instantiated once and cached, and the method
 * is called with the intent. The service also owns a NetworkManager, handed to a
 * ConnectivityReceiver registered for connectivity broadcasts, and queues HTTP requests on it.
 */
package cn.com.lo.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import cn.com.lo.application.AppRegistry;
import cn.com.lo.base.BaseServiceHolder;
import cn.com.lo.broadcast.ConnectivityReceiver;
import cn.com.lo.download.HttpRequest;
import cn.com.lo.download.NetworkManager;
import cn.com.lo.util.DensityUtil;
import cn.com.lo.util.Logger;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs each started intent whose action is "<logic class>:<method>" on that logic object, and
 * queues its HTTP requests on a NetworkManager.
 */
public class ReflectService extends Service {
	private static final String TAG = ReflectService.class.getSimpleName();

	/**
	 * One holder per class name, reused for the service's lifetime; it is filled only from
	 * onStartCommand, on the main thread.
	 */
	private final Map<String, BaseServiceHolder> holders = new HashMap<String, BaseServiceHolder>();
	private NetworkManager networkManager;
	private ConnectivityReceiver connectivityReceiver;

	@Override
	public void onCreate() {
		super.onCreate();
		networkManager = new NetworkManager();
		// Seeds the manager with the current network state before the receiver is registered.
		networkManager.setNetworkConnected(DensityUtil.isNetworkConnected(this));
		connectivityReceiver = new ConnectivityReceiver(networkManager);
		registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = intent == null ? null : intent.getAction();
		int index = action == null ? -1 : action.lastIndexOf(':');
		// Rejects a null intent or action, an action with no colon, and one starting with a colon;
		// e.g. "a.B:run" gives class "a.B" and method "run".
		if (index <= 0) {
			return START_NOT_STICKY;
		}
		// the logic broadcasts this same intent as its result
		intent.setComponent(null);
		try {
			BaseServiceHolder holder = getHolder(action.substring(0, index));
			// getMethod finds only public methods taking exactly one Intent; a missing class or
			// method, or an exception thrown inside the method, is logged and swallowed.
			holder.getClass().getMethod(action.substring(index + 1), Intent.class).invoke(holder, intent);
		} catch (Exception e) {
			Logger.error(TAG, "onStartCommand.action = " + action, e);
		}
		return START_NOT_STICKY;
	}

	private BaseServiceHolder getHolder(String className) throws Exception {
		BaseServiceHolder holder = holders.get(className);
		if (holder == null) {
			// Needs a public no-argument constructor; mService and applications are fields
			// declared on BaseServiceHolder itself, set through reflection before the holder is
			// cached, so the holder's methods see them on the first call.
			holder = (BaseServiceHolder) Class.forName(className).newInstance();
			Field service = BaseServiceHolder.class.getDeclaredField("mService");
			service.setAccessible(true);
			service.set(holder, this);
			Field applications = BaseServiceHolder.class.getDeclaredField("applications");
			applications.setAccessible(true);
			applications.set(holder, AppRegistry.getApplications());
			holders.put(className, holder);
		}
		return holder;
	}

	public void executeRequest(HttpRequest request) {
		networkManager.enqueue(request);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(connectivityReceiver);
		networkManager.destroy();
		super.onDestroy();
	}
}

/*
 * Forwards connectivity changes to a NetworkManager, reporting whether the device is online after
 * each CONNECTIVITY_ACTION broadcast; other actions are ignored.
 */
package cn.com.lo.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.com.lo.download.NetworkManager;
import cn.com.lo.util.DensityUtil;
import cn.com.lo.util.Logger;

/**
 * 网路状态变化监听广播
 */
public class ConnectivityReceiver extends BroadcastReceiver {

	private static final String TAG = ConnectivityReceiver.class.getSimpleName();
	
	private NetworkManager listener;
	
	public ConnectivityReceiver(NetworkManager listener) {
		this.listener = listener;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.debug(TAG, "ConnectivityReceiver.onReceive.intent = " + DensityUtil.intentToString(intent));
		if(ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			boolean connected = false;
			NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
			// A connected NetworkInfo extra settles the result as true; a missing or disconnected
			// one is rechecked with DensityUtil.isNetworkConnected, whose answer is passed on.
			connected = networkInfo != null && networkInfo.isConnected() ? true : DensityUtil.isNetworkConnected(context);
			listener.setNetworkConnected(connected);
		}
	}
	
}

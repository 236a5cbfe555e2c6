/*
 * Base activity that pairs service requests with callbacks. sendAction starts the application's
 * service with the intent; when a listener is given, it is queued under the intent's action and
 * its hashCode is put in the intent. CommonReceiver, registered for those actions, matches each
 * broadcast reply by that hashCode, removes the callback and invokes it with the reply.
 * setContentView must run before onResume or sendAction, since it creates the filter and receiver
 * they use.
 */
package cn.com.lo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import cn.com.lo.action.ActionCallback;
import cn.com.lo.application.LoApplication;
import cn.com.lo.util.DensityUtil;
import cn.com.lo.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity基类
 */
public abstract class LoActivity extends FragmentActivity {

	private static final String TAG = LoActivity.class.getSimpleName();
	
	protected BroadcastReceiver mReceiverBase;
	
	protected IntentFilter mIntentFilter;
	
	protected Map<String, List<ActionCallback>> mOnActions;
	
	private boolean registerBaseReceiver = false;
	
	/**
	 * When false, onPause keeps the receiver registered so replies arriving while paused still
	 * reach their callbacks; onDestroy unregisters it either way.
	 */
	private boolean whetherUnregisterBaseReceiver = true;
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		mOnActions = new HashMap<String, List<ActionCallback>>();
	}

	@Override
	public void setContentView(int layoutResId) {
		super.setContentView(layoutResId);
		initReceiver();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		initReceiver();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		initReceiver();
	}
	
	private void initReceiver() {
		mIntentFilter = new IntentFilter();
		mReceiverBase = new CommonReceiver();
	}
	
	public boolean isWhetherUnregisterBaseReceiver() {
		return whetherUnregisterBaseReceiver;
	}
	
	public void setWhetherUnregisterBaseReceiver(boolean whetherUnregisterBaseReceiver) {
		this.whetherUnregisterBaseReceiver = whetherUnregisterBaseReceiver;
	}
	
	@Override
	protected void onResume() {
		// The flag prevents a second registration when sendAction already registered the receiver
		// before the first resume.
		if(!registerBaseReceiver) {
			registerReceiver(mReceiverBase, mIntentFilter);
			registerBaseReceiver = true;
		}
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		if(isWhetherUnregisterBaseReceiver() && registerBaseReceiver) {
			unregisterReceiver(mReceiverBase);
			registerBaseReceiver = false;
		}
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		if(registerBaseReceiver) {
			unregisterReceiver(mReceiverBase);
			mReceiverBase = null;
			registerBaseReceiver = false;
		}
		mOnActions.clear();
		super.onDestroy();
	}
	
	/**
	 * 发送请求活动
	 * @param intent
	 */
	public void sendAction(Intent intent) {
		if(intent != null) {
			//设置ComponentName
			intent.setComponent(((LoApplication) getApplication()).getComponentName());
			startService(intent);
		}
	}
	
	/**
	 * 发送请求活动
	 * @param intent
	 * @param listener
	 */
	public void sendAction(Intent intent, ActionCallback listener) {
		if(intent != null) {
			String action = intent.getAction();
			// An action stays in the filter even after all its callbacks are answered, so later
			// sends for it skip registration.
			if(!mIntentFilter.hasAction(action)) {
				mIntentFilter.addAction(action);
				// When the receiver is already registered, only the new action is added through a
				// one-action filter; otherwise the whole accumulated filter is registered at once.
				if(registerBaseReceiver) {
					registerReceiver(mReceiverBase, new IntentFilter(action));
				} else {
					registerReceiver(mReceiverBase, mIntentFilter);
					registerBaseReceiver = true;
				}
			}
			if(!mOnActions.containsKey(action)) {
				mOnActions.put(action, (List<ActionCallback>) Collections.synchronizedList(new ArrayList<ActionCallback>()));
			}
			mOnActions.get(action).add(listener);
			// listener must be non-null; its hashCode is the only link between the reply broadcast
			// and this callback.
			intent.putExtra(ActionCallback.EXTRA_ACTION_HASHCODE, listener.hashCode());
			//设置ComponentName
			intent.setComponent(((LoApplication) getApplication()).getComponentName());
			startService(intent);
		}
	}
	
	class CommonReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.debug(TAG, "onReceive.intent = " + DensityUtil.intentToString(intent));
			String action = intent.getAction();
			if(mOnActions != null && mOnActions.containsKey(action)) {
				// A reply without the extra gets -1 and matches only a callback whose hashCode is
				// -1.
				int hashcode = intent.getIntExtra(ActionCallback.EXTRA_ACTION_HASHCODE, -1);
				intent.removeExtra(ActionCallback.EXTRA_ACTION_HASHCODE);
				List<ActionCallback> events = mOnActions.get(action);
				if(events != null) {
					// 按回调的hashCode查找对应的回调
					int position = -1;
					for(int i = 0; i < events.size(); i++) {
						if(hashcode == events.get(i).hashCode()) {
							position = i;
							break;
						}
					}
					if(position >= 0) {
						// Each reply consumes exactly one callback, the first with a matching
						// hashCode. For example, two listeners queued on one action stay mapped
						// until both replies have arrived.
						events.remove(position).callback(intent);
					} else {
						//警告
						Logger.warn(TAG, "action's hashcode not found, CommonReceiver.onReceive.mOnActions = " + mOnActions + ", intent = " + DensityUtil.intentToString(intent));
					}
					// Dropping the empty list lets containsKey turn away later replies for this
					// action until a new callback is queued.
					if(events.isEmpty()) {
						mOnActions.remove(action);
					}
				}
			}
		}
	}
	
}

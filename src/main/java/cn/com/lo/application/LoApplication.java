/*
 * Base application that tracks resumed activities in an insertion-ordered map of weak references
 * keyed by hashCode, remembers the latest one as current, and keeps a shared key-value store.
 * Activities are expected to call resumeActivity when resumed and destroyActivity when destroyed;
 * finishAllActivities walks the cache to finish them in bulk. sendIntent routes intents to the
 * service named by componentName, which this class never assigns.
 */
package cn.com.lo.application;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import cn.com.lo.activity.LoActivity;
import cn.com.lo.util.Logger;
import cn.com.lo.util.PrefsUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 程序基类
 */
public abstract class LoApplication extends Application {

	private static final String TAG = LoActivity.class.getSimpleName();
	
	/**
	 * 当前活动
	 */
	protected Activity currentActivity;
	
	/**
	 * 服务组件名称
	 */
	protected ComponentName componentName;
	
	/**
	 * 工具类实例
	 */
	private PrefsUtil appInitializer = new PrefsUtil();
	
	/**
	 * 活动缓存
	 */
	private Map<Integer, WeakReference<Activity>> cacheActivities;
	
	/**
	 * 应用缓存数据<br/>
	 * 存放当前应用的一些数据
	 */
	private Map<String, Object> dataMap = new HashMap<String, Object>();
	
	/**
	 * 初始化应用
	 */
	protected abstract void init();
	
	public final ComponentName getComponentName() {
		return componentName;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Created here, so until onCreate runs the cache-dependent methods treat the missing map
		// as empty.
		cacheActivities = new LinkedHashMap<Integer, WeakReference<Activity>> ();
		PrefsUtil.init(getApplicationContext(), getApplicationInfo().toString().getClass().getName());
	}
	
	/**
	 * 活动页面刷新<br/>
	 * 将当前活动缓存起来，清除缓存见{@link LoApplication#destroyActivity(Activity)}<br/>
	 * @param activity
	 */
	public final void resumeActivity(Activity activity) {
		this.currentActivity = activity;
		if(cacheActivities != null) {
			int hashCode = activity.hashCode();
			// Removing before putting moves a re-resumed activity to the end of the LinkedHashMap
			// order.
			if(cacheActivities.containsKey(hashCode)) {
				cacheActivities.remove(hashCode);
			}
			cacheActivities.put(hashCode, new WeakReference<Activity>(activity));
			Logger.debug(TAG, "resumeActivity.activity = " + activity.getClass().getSimpleName() + ", mCacheActivities.size() = " + cacheActivities.size());
		}
	}
	
	/**
	 * 获取当前所在活动
	 */
	public final Activity getCurrentActivity() {
		return currentActivity;
	}
	
	/**
	 * 后退程序到后台（HOME），并不销毁当前应用集中的活动
	 */
	public final void moveActivityToBack(Activity activity) {
		Logger.debug(TAG, "moveTaskToBack.activity = " + activity.getClass().getSimpleName() + ", mCacheActivities.size() = " + (cacheActivities != null ? cacheActivities.size() : 0));
		// Climbs parent links until it reaches an activity that is not a child, and moves that
		// activity's task.
		while(activity.isChild()) { //当前活动为某活动组的子活动的情况
			activity = activity.getParent();
		}
		activity.moveTaskToBack(true);
	}
	
	/**
	 * 结束缓存在Application的所有活动
	 * @return 实际完成关闭的页面
	 */
	public final int finishAllActivities(boolean all) {
		int finishCount = 0;
		Logger.debug(TAG, "finishAllActivity.mCacheActivities.size() = " + (cacheActivities == null ? 0 : cacheActivities.size()));
		if(cacheActivities != null && !cacheActivities.isEmpty()) {
			// Values are copied first so that removing entries inside the loop does not change the
			// map being iterated.
			List<WeakReference<Activity>> _mCacheActivities = new ArrayList<WeakReference<Activity>>();
			for(Map.Entry<Integer, WeakReference<Activity>> entry : cacheActivities.entrySet()) {
				_mCacheActivities.add(entry.getValue());
			}
			for(WeakReference<Activity> reference : _mCacheActivities) {
				// Cleared references are skipped and left in the cache; activities already
				// finishing are removed but not counted. Example: with three cached, one collected
				// and one finishing, the result is 1.
				Activity _act = reference.get();
				if(_act != null) {
					cacheActivities.remove(_act.hashCode());
					if(_act != null && !_act.isFinishing()) {
						Logger.debug(TAG, "finishAllActivity.activity = " + _act.getClass().getSimpleName() + " finished");
						_act.finish();
						finishCount++;
					}
				}
			}
		}
		Logger.debug(TAG, "finishAllActivity.finishCount = " + finishCount);
		return finishCount;
	}
	
	/**
	 * 销毁指定的活动的缓存
	 * @param activity
	 */
	public final void destroyActivity(Activity activity) {
		if(cacheActivities != null) {
			// A hashCode that is not in the cache leaves the map unchanged.
			cacheActivities.remove(activity.hashCode());
			Logger.debug(TAG, "destroyActivity.activity = " + activity.getClass().getSimpleName() + ", mCacheActivities.size() = " + (cacheActivities.size()));
		}
	}
	
	/**
	 * 获取应用缓存数据
	 * @param key
	 */
	public final Object getData(String key) {
		// Backed by a plain HashMap, so a missing key and a stored null both return null.
		return dataMap.get(key);
	}
	
	/**
	 * 设置应用缓存数据
	 * @param key
	 * @param value
	 */
	public final void putData(String key, Object value) {
		dataMap.put(key, value);
	}
	
	/**
	 * 发送信息
	 * @param intent
	 */
	public final void sendIntent(Intent intent) {
		if(intent != null) {
			//设置ComponentName
			intent.setComponent(componentName);
			startService(intent);
		}
	}
	
}

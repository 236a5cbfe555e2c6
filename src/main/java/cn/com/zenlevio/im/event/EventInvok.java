/*
 * Receives each AnyEvent posted on the default EventBus while the single shared instance is
 * registered, and turns its action string into a reflective call: the class part is instantiated
 * and the named method is invoked with the event. register must run before any event is delivered
 * here, and unRegister stops delivery.
 */
package cn.com.zenlevio.im.event;

import java.lang.reflect.Method;

import cn.com.lo.util.Logger;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.ThreadMode;
import de.greenrobot.event.annotation.EventHandler;

/**
 * 消息调用
 * 
 * <br/>实现AnyEvent的接收、分发调动。
 */
public class EventInvok {
	final String TAG = getClass().getSimpleName();
	
	private static EventInvok instance;

	private EventInvok(){}
	
	public static EventInvok getInstance(){
		if(instance==null)
			instance = new EventInvok();
		return instance;
	}
	
	public void register(){
		EventBus.getDefault().register(this);		
	}
	
	public void unRegister(){
		EventBus.getDefault().unregister(this);
	}
	
	@EventHandler(ThreadMode.BackgroundThread)
	public void onEventBackgroundThread(AnyEvent event){
		Logger.log(TAG, "onEventBackground收到了消息："+event.getAction());
		
		// action 形如 "类全名.方法名"，反射创建该类实例并调用方法
		String action = event.getAction();
		// Splits at the last dot, so "a.b.Logic.login" gives class "a.b.Logic" and method "login".
		int index = action.lastIndexOf(".");
		String classAction = action.substring(0,index);
		String methodAction = action.substring(index+1);
		
		try {
			Class<?> clazz = Class.forName(classAction);
			Object object = clazz.newInstance();
			// getMethod finds only a public method whose parameter type is exactly the event's
			// runtime class; a fresh instance from the no-arg constructor is made per event, and
			// any failure is logged, not thrown.
			Method method = clazz.getMethod(methodAction, event.getClass());
			method.invoke(object, event);
		} catch (Exception e) {
			Logger.error(TAG, "onEventBackground处理消息失败："+action+"，"+e);
			e.printStackTrace();
		} 
	}

}

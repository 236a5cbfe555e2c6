package cn.com.lo.base;

import cn.com.lo.application.LoApplication;
import cn.com.lo.service.ReflectService;

import java.util.Map;

/**
 * 服务数据持有者
 */
public abstract class BaseServiceHolder {
	
	/**
	 * 服务
	 */
	protected ReflectService mService;
	
	/**
	 * 各个应用的集合
	 */
	protected Map<String, LoApplication> applications;
	
}

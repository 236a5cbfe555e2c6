/*
 * Gives subclasses a toJson that builds a default Gson on each call and serializes the object by
 * its runtime class, so subclass fields are included.
 */
package cn.com.zenlevio.circle.domain;

import com.google.gson.Gson;

/**
 * 模块数据基类
 * 
 */
public abstract class BaseModel {

	/**
	 * 将类转成Json数据
	 * 
	 * @return
	 */
	public String toJson() {
		Gson gson = new Gson();
		return gson.toJson(this);
	}

}

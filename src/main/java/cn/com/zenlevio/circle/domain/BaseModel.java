package cn.com.zenlevio.circle.domain;

import com.a.a.e;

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
		// A new instance is built on every call; none is kept between conversions.
		e gson = new e();
		return gson.a(this);
	}

}

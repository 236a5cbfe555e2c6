/*
 * Holds one nav_info row as a key and value String pair, each with a getter and setter.
 */
package cn.com.zenlevio.common.store.bean;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

@Table(name = "nav_info")
public class NavInfo {
	
	/**
	 * The Integer key has no accessors, so only the class itself can reach it.
	 */
	@Id
	@Column(name = "_id")
	private Integer _id;
	
	@Column(name="nav_key")
	private String navKey;
	
	@Column(name="nav_value")
	private String navValue;

	public String getNavKey() {
		return navKey;
	}

	public void setNavKey(String navKey) {
		this.navKey = navKey;
	}

	public String getNavValue() {
		return navValue;
	}

	public void setNavValue(String navValue) {
		this.navValue = navValue;
	}
	
	
	

}

package cn.com.zenlevio.common.store.bean;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

/**
 * The signed-in account's token and key, one row per mobile (table user).
 */
@Table(name = "user")
public class User {

	@Id
	@Column(name = "_id")
	private Integer _id;

	@Column(name = "mobile")
	private String mobile;
	@Column(name = "token")
	private String token;
	@Column(name = "key")
	private String key;
}

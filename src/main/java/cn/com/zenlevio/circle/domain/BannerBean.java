/*
 * Holds one banner entry as seven String fields with plain getters and setters. Counts such as
 * CommentAmount and ViewAmount stay as text and must be parsed before any arithmetic.
 */
package cn.com.zenlevio.circle.domain;

/**
 * Banner信息
 *
 */
public class BannerBean {

	private String CommentAmount;
	private String GroupIndex;
	private String CreateTime;
	/**
	 * TId is a String here, as in TieBaBean, but an int in LiveInfoBean, so values moved between
	 * them need converting.
	 */
	private String TId;
	private String GroupIndexImage;
	private String ViewAmount;
	private String Title;

	public String getCommentAmount() {
		return this.CommentAmount;
	}

	public void setCommentAmount(String value) {
		this.CommentAmount = value;
	}

	public String getGroupIndex() {
		return this.GroupIndex;
	}

	public void setGroupIndex(String value) {
		this.GroupIndex = value;
	}

	public String getCreateTime() {
		return this.CreateTime;
	}

	public void setCreateTime(String value) {
		this.CreateTime = value;
	}

	public String getTId() {
		return this.TId;
	}

	public void setTId(String value) {
		this.TId = value;
	}

	public String getGroupIndexImage() {
		return this.GroupIndexImage;
	}

	public void setGroupIndexImage(String value) {
		this.GroupIndexImage = value;
	}

	public String getViewAmount() {
		return this.ViewAmount;
	}

	public void setViewAmount(String value) {
		this.ViewAmount = value;
	}

	public String getTitle() {
		return this.Title;
	}

	public void setTitle(String value) {
		this.Title = value;
	}
}

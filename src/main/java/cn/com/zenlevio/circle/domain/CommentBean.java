/*
 * Carries four String fields for one entry, with plain accessors. TieziDetails.ReCommFans and
 * CommentFloor.recomment hold lists of this type. CreateTime and FansNo are kept as raw text and
 * are not parsed.
 */
package cn.com.zenlevio.circle.domain;

/**
 * 转发信息
 * 
 */
public class CommentBean {

	private String CreateTime;
	private String TopicBody;
	private String FansNo;
	private String NickName;

	public String getCreateTime() {
		return this.CreateTime;
	}

	public void setCreateTime(String value) {
		this.CreateTime = value;
	}

	public String getTopicBody() {
		return this.TopicBody;
	}

	public void setTopicBody(String value) {
		this.TopicBody = value;
	}

	public String getFansNo() {
		return this.FansNo;
	}

	public void setFansNo(String value) {
		this.FansNo = value;
	}

	public String getNickName() {
		return this.NickName;
	}

	public void setNickName(String value) {
		this.NickName = value;
	}
}

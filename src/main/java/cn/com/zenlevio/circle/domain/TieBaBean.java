/*
 * Holds one topic entry with plain accessors over String fields, an ImageBean list, a boolean
 * isTop and an int IsBest. isJinghua derives its answer from IsBest.
 */
package cn.com.zenlevio.circle.domain;

import java.util.List;

/**
 * 话题信息
 * 
 */
public class TieBaBean {

	private String TopicBody;

	private String CreateTime;

	private String GroupId;

	/**
	 * ImageAttr is null until set, and setImageAttr stores the list it is given rather than a
	 * copy.
	 */
	private List<ImageBean> ImageAttr;

	/**
	 * The getter for this boolean is isTop() and the setter is setTop(), so JavaBeans
	 * introspection sees a property named top, not isTop.
	 */
	private boolean isTop;

	private String FansSex;
	private String ImageType;
	private String FansNo;
	private String NickName;
	private String ViewAmount;
	/**
	 * IsBest is an int flag: any nonzero value makes isJinghua true, and the default 0 makes it
	 * false.
	 */
	private int IsBest;
	private String Title;
	private String CommentAmount;
	private String FansFace;
	/**
	 * ReplyTime and CreateTime are raw text; nothing here parses or orders them.
	 */
	private String ReplyTime;
	/**
	 * TId is a String here but an int in LiveInfoBean.
	 */
	private String TId;
	private String LoveAmount;

	public String getTopicBody() {
		return this.TopicBody;
	}

	public void setTopicBody(String value) {
		this.TopicBody = value;
	}

	public String getCreateTime() {
		return this.CreateTime;
	}

	public void setCreateTime(String value) {
		this.CreateTime = value;
	}

	public String getGroupId() {
		return this.GroupId;
	}

	public void setGroupId(String value) {
		this.GroupId = value;
	}

	public List<ImageBean> getImageAttr() {
		return this.ImageAttr;
	}

	public void setImageAttr(List<ImageBean> list) {
		this.ImageAttr = list;
	}

	public boolean isTop() {
		return this.isTop;
	}

	public void setTop(boolean value) {
		this.isTop = value;
	}

	public String getFansSex() {
		return this.FansSex;
	}

	public void setFansSex(String value) {
		this.FansSex = value;
	}

	public String getImageType() {
		return this.ImageType;
	}

	public void setImageType(String value) {
		this.ImageType = value;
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

	public String getViewAmount() {
		return this.ViewAmount;
	}

	public void setViewAmount(String value) {
		this.ViewAmount = value;
	}

	public int getIsBest() {
		return IsBest;
	}

	public void setIsBest(int value) {
		this.IsBest = value;
	}

	public String getTitle() {
		return this.Title;
	}

	public void setTitle(String value) {
		this.Title = value;
	}

	public String getCommentAmount() {
		return this.CommentAmount;
	}

	public void setCommentAmount(String value) {
		this.CommentAmount = value;
	}

	public String getFansFace() {
		return this.FansFace;
	}

	public void setFansFace(String value) {
		this.FansFace = value;
	}

	public String getReplyTime() {
		return this.ReplyTime;
	}

	public void setReplyTime(String value) {
		this.ReplyTime = value;
	}

	public String getTId() {
		return this.TId;
	}

	public void setTId(String value) {
		this.TId = value;
	}

	public String getLoveAmount() {
		return this.LoveAmount;
	}

	public void setLoveAmount(String value) {
		this.LoveAmount = value;
	}

	/**
	 * 是否是精华帖
	 * 
	 * @return
	 */
	public boolean isJinghua() {
		// The result goes through getIsBest, not the field directly: IsBest 1 or 2 gives true, and
		// IsBest 0 gives false.
		return getIsBest() != 0;
	}
}

/*
 * Holds one post entry: author fields, body text, a TopicBodyImages string, image width and
 * height, a floor number, reply counters and a ReCommFans list of CommentBean replies. Every field
 * has a plain getter and setter, and declarations are mixed in among the accessors.
 */
package cn.com.zenlevio.circle.domain;

import java.util.List;

/**
 * 帖子信息
 * 
 */
public class TieziDetails {
	private String ComId;
	private String FansNo;
	private String NickName;
	private String LeveLName;
	/**
	 * FloorNo, UserType, ImageHeight, ImageWidth, ReCommNumber and ReCommId are ints that default
	 * to 0, so 0 cannot be told apart from an unset value.
	 */
	private int FloorNo;
	private String CreateTime;
	private String TId;
	private String GroupId;
	private int UserType;
	private String TopicBody;
	/**
	 * ImageHeight and ImageWidth are set independently. A caller deriving an aspect ratio must
	 * guard the divisor: width 600 and height 300 give 0.5, but with width 0, integer division
	 * throws ArithmeticException.
	 */
	private int ImageHeight;
	private String RealName;

	/**
	 * The ReCommId accessors come before the ReCommId field, which is declared with the later
	 * field group.
	 */
	public int getReCommId() {
		return ReCommId;
	}

	public void setReCommId(int reCommId) {
		ReCommId = reCommId;
	}

	/**
	 * TopicBodyImages is one String, not a list, and is not split or parsed here.
	 */
	private String TopicBodyImages;
	private String FansFace;
	/**
	 * ReCommNumber is stored apart from ReCommFans, so nothing keeps it equal to that list's size.
	 */
	private int ReCommNumber;
	private String FansSex;
	private int ImageWidth;
	private int ReCommId;
	public int getImageHeight() {
		return ImageHeight;
	}

	public void setImageHeight(int imageHeight) {
		ImageHeight = imageHeight;
	}

	public int getImageWidth() {
		return ImageWidth;
	}

	public void setImageWidth(int imageWidth) {
		ImageWidth = imageWidth;
	}

	/**
	 * ReCommFans is null until set, and setReCommFans stores the list it is given.
	 */
	private List<CommentBean> ReCommFans;

	public int getUserType() {
		return this.UserType;
	}

	public void setUserType(int value) {
		this.UserType = value;
	}
	public String getGroupId() {
		return this.GroupId;
	}

	public void setGroupId(String value) {
		this.GroupId = value;
	}
	public String getTopicBody() {
		return this.TopicBody;
	}

	public void setTopicBody(String value) {
		this.TopicBody = value;
	}

	public String getFansSex() {
		return this.FansSex;
	}

	public void setFansSex(String value) {
		this.FansSex = value;
	}

	public String getComId() {
		return this.ComId;
	}

	public void setComId(String value) {
		this.ComId = value;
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

	public String getLeveLName() {
		return this.LeveLName;
	}

	public void setLeveLName(String value) {
		this.LeveLName = value;
	}

	public int getFloorNo() {
		return this.FloorNo;
	}

	public void setFloorNo(int value) {
		this.FloorNo = value;
	}



	public String getTopicBodyImages() {
		return this.TopicBodyImages;
	}

	public void setTopicBodyImages(String value) {
		this.TopicBodyImages = value;
	}

	public String getFansFace() {
		return this.FansFace;
	}

	public void setFansFace(String value) {
		this.FansFace = value;
	}

	public int getReCommNumber() {
		return this.ReCommNumber;
	}

	public void setReCommNumber(int value) {
		this.ReCommNumber = value;
	}

	

	public List<CommentBean> getReCommFans() {
		return this.ReCommFans;
	}

	public void setReCommFans(List<CommentBean> list) {
		this.ReCommFans = list;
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
}

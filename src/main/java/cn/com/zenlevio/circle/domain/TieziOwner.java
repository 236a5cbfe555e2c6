/*
 * Holds one post and the user who published it, as plain fields with getters and setters and no
 * logic of its own. Counts are kept as strings while the user type and the best flag are ints. The
 * class is Serializable, so serializing an instance also needs every element of the image list to
 * be serializable.
 */
package cn.com.zenlevio.circle.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 帖子的所有者
 */
public class TieziOwner implements Serializable{
		private String CreateTime;//话题创建时间
		private String FansFace;//话题发布用户头像
		/**
		 * Unlike the other fields this one is public, so callers can read or write it directly as
		 * well as through getFansNo and setFansNo.
		 */
		public String FansNo;//话题发布用户编号
		private String TopicBody;//话题内容
		private String FansSex;//话题发布用户性别
		private int UserType;//话题发布用户的类型
		/**
		 * Stored as an int rather than a boolean, so any values beyond 0 and 1 are decided by the
		 * code that reads it.
		 */
		private int IsBest;//是否精华话题
		private String GroupId;//话题所属版块的编号
		/**
		 * Held as a string, as are the like, view and share counts below, so these reach the
		 * screen without number formatting.
		 */
		private String CommentAmount;//评论数量
		/**
		 * Stays null until setTopicBodyImages is called.
		 */
		private List<ImageBean> TopicBodyImages;//图片帖的图片
		private String GroupName;//话题所属板块的名称
		private String LeveLName;//用户等级名称
		private String LoveAmount;//点赞数量
		private String ViewAmount;//点击数量
		private String ShareCount;//分享数量
		
		private String TId;//话题的唯一ID	
		
		private String Title;//话题标题
		/**
		 * This field and attTpye have no description and are only stored and returned here.
		 */
		private int GHostType;
		private String NickName;//用户昵称
		private String ShareURL;//分享链接
		private int attTpye;
		
		public int getUserType() {
			return UserType;
		}
		public void setUserType(int userType) {
			UserType = userType;
		}
		public String getTopicBody() {
			return TopicBody;
		}
		public void setTopicBody(String topicBody) {
			TopicBody = topicBody;
		}
		public String getFansSex() {
			return FansSex;
		}
		public void setFansSex(String fansSex) {
			FansSex = fansSex;
		}
		public String getGroupName() {
			return GroupName;
		}
		public void setGroupName(String groupName) {
			GroupName = groupName;
		}
		public String getFansNo() {
			return FansNo;
		}
		public void setFansNo(String fansNo) {
			FansNo = fansNo;
		}
		public int getAttTpye() {
			return attTpye;
		}
		public void setAttTpye(int attTpye) {
			this.attTpye = attTpye;
		}
		public String getNickName() {
			return NickName;
		}
		public void setNickName(String nickName) {
			NickName = nickName;
		}
		public String getShareURL() {
			return ShareURL;
		}
		public void setShareURL(String shareURL) {
			ShareURL = shareURL;
		}
		public String getViewAmount() {
			return ViewAmount;
		}
		public void setViewAmount(String viewAmount) {
			ViewAmount = viewAmount;
		}
		public String getShareCount() {
			return ShareCount;
		}
		public void setShareCount(String shareCount) {
			ShareCount = shareCount;
		}
		public int getIsBest() {
			return IsBest;
		}
		public void setIsBest(int isBest) {
			IsBest = isBest;
		}
		public String getGroupId() {
			return GroupId;
		}
		public void setGroupId(String groupId) {
			GroupId = groupId;
		}
		public String getLeveLName() {
			return LeveLName;
		}
		public void setLeveLName(String leveLName) {
			LeveLName = leveLName;
		}
		public String getTitle() {
			return Title;
		}
		public void setTitle(String title) {
			Title = title;
		}
		public int getGHostType() {
			return GHostType;
		}
		public void setGHostType(int gHostType) {
			GHostType = gHostType;
		}
		public String getCommentAmount() {
			return CommentAmount;
		}
		public void setCommentAmount(String commentAmount) {
			CommentAmount = commentAmount;
		}
		public List<ImageBean> getTopicBodyImages() {
			// Returns the stored list reference itself, so changes a caller makes to it also
			// change this object.
			return TopicBodyImages;
		}
		public void setTopicBodyImages(List<ImageBean> topicBodyImages) {
			TopicBodyImages = topicBodyImages;
		}
		public String getFansFace() {
			return FansFace;
		}
		public void setFansFace(String fansFace) {
			FansFace = fansFace;
		}
		public String getCreateTime() {
			return CreateTime;
		}
		public void setCreateTime(String createTime) {
			CreateTime = createTime;
		}
		public String getTId() {
			return TId;
		}
		public void setTId(String tId) {
			TId = tId;
		}
		public String getLoveAmount() {
			return LoveAmount;
		}
		public void setLoveAmount(String loveAmount) {
			LoveAmount = loveAmount;
		}
}

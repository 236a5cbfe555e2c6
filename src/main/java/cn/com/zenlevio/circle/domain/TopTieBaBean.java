package cn.com.zenlevio.circle.domain;

/**
 * One top post on the circle home page. CircleFragment shows its image, title, author, view count
 * and time. A GroupIndex of 3 marks a video: VideoURL is then played, and TId is sent to count the
 * view. For other posts TId opens the post's detail page and the comment count is shown.
 */
public class TopTieBaBean {
	private String VideoURL;
	private String NickName;
	private String CommentAmount;
	private int GroupIndex;
	private String CreateTime;
	private String TId;
	private String GroupIndexImage;
	private String ViewAmount;
	private String Title;
	public String getVideoURL() {
		return VideoURL;
	}
	public void setVideoURL(String videoURL) {
		VideoURL = videoURL;
	}
	public String getNickName() {
		return NickName;
	}
	public void setNickName(String nickName) {
		NickName = nickName;
	}
	public String getCommentAmount() {
		return CommentAmount;
	}
	public void setCommentAmount(String commentAmount) {
		CommentAmount = commentAmount;
	}
	public int getGroupIndex() {
		return GroupIndex;
	}
	public void setGroupIndex(int groupIndex) {
		GroupIndex = groupIndex;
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
	public String getGroupIndexImage() {
		return GroupIndexImage;
	}
	public void setGroupIndexImage(String groupIndexImage) {
		GroupIndexImage = groupIndexImage;
	}
	public String getViewAmount() {
		return ViewAmount;
	}
	public void setViewAmount(String viewAmount) {
		ViewAmount = viewAmount;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	
}

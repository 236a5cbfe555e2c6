/*
 * Describes one group with plain accessor pairs over String and int fields. Counts such as FansNo,
 * AttCount, TieBaCount and ViewAmount are Strings, while TopType, Type, Status, Recommend,
 * GHostType and attTpye are ints. Field declarations are split into a block at the top and a block
 * at the end of the class, and the getters sit between them.
 */
package cn.com.zenlevio.circle.domain;

/**
 * 圈子信息
 * 
 */
public class GroupInfoBean {

	/**
	 * String fields are null until set, so a caller showing counts such as FansNo or AttCount has
	 * to handle null and parse the text before comparing numerically; "9" sorts after "10" as
	 * text.
	 */
	private String ClassId;
	private String GroupType;
	private String FansNo;
	/**
	 * TopType and Type are ints, so a missing value reads as 0 rather than null; 0 cannot be told
	 * apart from an unset value.
	 */
	private int TopType;
	private int Type;
	/**
	 * This accessor pair reads and writes attTpye, whose field is declared in the block at the end
	 * of the class, not here.
	 */
	public int getAttTpye() {
		return attTpye;
	}

	public void setAttTpye(int attTpye) {
		this.attTpye = attTpye;
	}

	private String CreateTime;
	private String SupportCount;
	private String AttCount;
	private String GroupDes;
	private String GroupName;
	private String OperateCount;
	private String TieBaCount;
	private String ViewAmount;
	private String GroupImage;
	private String GroupId;
	private String LoveAmount;

	public String getClassId() {
		return this.ClassId;
	}

	public void setClassId(String value) {
		this.ClassId = value;
	}

	public String getGroupType() {
		return this.GroupType;
	}

	public void setGroupType(String value) {
		this.GroupType = value;
	}

	public String getFansNo() {
		return this.FansNo;
	}

	public void setFansNo(String value) {
		this.FansNo = value;
	}

	public int getTopType() {
		return this.TopType;
	}

	public void setTopType(int value) {
		this.TopType = value;
	}

	public int getType() {
		return this.Type;
	}

	public void setType(int value) {
		this.Type = value;
	}

	public String getCreateTime() {
		return this.CreateTime;
	}

	public void setCreateTime(String value) {
		this.CreateTime = value;
	}

	public String getSupportCount() {
		return this.SupportCount;
	}

	public void setSupportCount(String value) {
		this.SupportCount = value;
	}

	public String getAttCount() {
		return this.AttCount;
	}

	public void setAttCount(String value) {
		this.AttCount = value;
	}

	public String getGroupDes() {
		return this.GroupDes;
	}

	public void setGroupDes(String value) {
		this.GroupDes = value;
	}

	public String getGroupName() {
		return this.GroupName;
	}

	public void setGroupName(String value) {
		this.GroupName = value;
	}

	public String getOperateCount() {
		return this.OperateCount;
	}

	public void setOperateCount(String value) {
		this.OperateCount = value;
	}

	public String getTieBaCount() {
		return this.TieBaCount;
	}

	public void setTieBaCount(String value) {
		this.TieBaCount = value;
	}

	public String getViewAmount() {
		return this.ViewAmount;
	}

	public void setViewAmount(String value) {
		this.ViewAmount = value;
	}

	public String getGroupImage() {
		return this.GroupImage;
	}

	public void setGroupImage(String value) {
		this.GroupImage = value;
	}

	public String getGroupId() {
		return this.GroupId;
	}

	public void setGroupId(String value) {
		this.GroupId = value;
	}

	public String getLoveAmount() {
		return this.LoveAmount;
	}

	public void setLoveAmount(String value) {
		this.LoveAmount = value;
	}

	/**
	 * The NickName, GradeImage, AttSort, GradeTitle, Recommend, GHostType and Status accessors use
	 * fields declared further down; Java accepts members in any order.
	 */
	public String getNickName() {
		return this.NickName;
	}

	public void setNickName(String value) {
		this.NickName = value;
	}

	public String getGradeImage() {
		return this.GradeImage;
	}

	public void setGradeImage(String value) {
		this.GradeImage = value;
	}

	public String getAttSort() {
		return this.AttSort;
	}

	public void setAttSort(String value) {
		this.AttSort = value;
	}

	/**
	 * Recommend is an int that defaults to 0 until setRecommend runs.
	 */
	public int getRecommend() {
		return this.Recommend;
	}

	public void setRecommend(int value) {
		this.Recommend = value;
	}

	public int getGHostType() {
		return this.GHostType;
	}

	public void setGHostType(int value) {
		this.GHostType = value;
	}

	public String getGradeTitle() {
		return this.GradeTitle;
	}

	public void setGradeTitle(String value) {
		this.GradeTitle = value;
	}

	/**
	 * Status is an int and defaults to 0, like the other int fields in this class.
	 */
	public int getStatus() {
		return this.Status;
	}

	public void setStatus(int value) {
		this.Status = value;
	}

	/**
	 * Second field block, which completes the set used by the accessors above. When an instance is
	 * written by Gson, as BaseModel.toJson does, each declared name becomes its JSON key as
	 * written.
	 */
	private String NickName;
	private String GradeImage;
	private String AttSort;
	private String GradeTitle;
	private int Status;
	private int attTpye;
	private int Recommend;
	private int GHostType;

}

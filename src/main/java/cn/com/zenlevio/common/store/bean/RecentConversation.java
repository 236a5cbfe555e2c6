package cn.com.zenlevio.common.store.bean;

import cn.com.zenlevio.common.annotation.FieldAnnotation;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

/**
 * 最近会话 表名: recent_conversation
 */
@Table(name = "recent_conversation")
public class RecentConversation {

    @Id
    @Column(name = "_id")
    private int _id;

    // 消息所有者关系
    /** 消息的所有者 */
    @FieldAnnotation
    @Column(name = "ower_id")
    private String owerId;

    /** 最后活跃时间 */
    @Column(name = "last_active_date")
    private String lastActiveDate;

    /** 未读消息数*/
    @Column(name = "unread_count")
    private Integer unreadCount;
    /** 会话对象昵称 */
    @Column(name = "sender_nickname")
    private String senderNickname;
    /** 消息类别 */
    @Column(name = "message_category")
    private Integer messageCategory;
    /** 消息类型 */
    @Column(name = "message_type")
    private Integer messageType;

    /** 消息发送状态 */
    @Column(name = "message_status")
    private Integer messageStatus;

    /** 消息当前状态 */
    @Column(name = "message_state")
    private Integer messageState;
    
    /** 消息内容  */
    @Column(name = "content")
    private String content;

    /** 会话目标 ID */
    @Column(name = "target")
    private String target;

    /** 会话对象名称 */
    @Column(name = "display_title")
    private String displayTitle;

    /** 排序键 */
    @Column(name = "send_sort_key")
    private String sendSortKey;
    
    /** 会话对象头像 */
    @Column(name = "message_avatar")
    private String avatar;
    
    @Column(name = "trans_name")
    private String transName;

    public String getOwerId() {
        return owerId;
    }

    public void setOwerId(String owerId) {
        this.owerId = owerId;
    }

    public String getLastActiveDate() {
        return lastActiveDate;
    }

    public void setLastActiveDate(String lastActiveDate) {
        this.lastActiveDate = lastActiveDate;
    }

    /**
     * @return the unreadCount
     */
    public Integer getUnreadCount() {
        // This is null until set or loaded, and unboxing it into an int throws. A row read through
        // DBUtils.query may hold 0 here for an empty column, while getObjFromCursor keeps null.
        return unreadCount;
    }

    /**
     * @param unreadCount
     *            the unreadCount to set
     */
    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    /**
     * @return the senderNickname
     */
    public String getSenderNickname() {
        return senderNickname;
    }

    /**
     * @param senderNickname
     *            the senderNickname to set
     */
    public void setSenderNickname(String senderNickname) {
        this.senderNickname = senderNickname;
    }

    /**
     * @return the messageCategory
     */
    public Integer getMessageCategory() {
        return messageCategory;
    }

    /**
     * @param messageCategory
     *            the messageCategory to set
     */
    public void setMessageCategory(int messageCategory) {
        this.messageCategory = messageCategory;
    }

    /**
     * @return the messageType
     */
    public Integer getMessageType() {
        return messageType;
    }

    /**
     * @param messageType
     *            the messageType to set
     */
    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    /**
     * @return the messageStatus
     */
    public Integer getMessageStatus() {
        return messageStatus;
    }

    /**
     * @param messageStatus
     *            the messageStatus to set
     */
    public void setMessageStatus(int messageStatus) {
        this.messageStatus = messageStatus;
    }

    /**
     * @return the messageState
     */
    public Integer getMessageState() {
        return messageState;
    }

    /**
     * @param messageState
     *            the messageState to set
     */
    public void setMessageState(int messageState) {
        this.messageState = messageState;
    }

    /**
     * @return the content
     */
    public String getContent() {
        return content;
    }

    /**
     * @param content
     *            the content to set
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * @return the target
     */
    public String getTarget() {
        return target;
    }

    /**
     * @param target
     *            the target to set
     */
    public void setTarget(String target) {
        this.target = target;
    }

    /**
     * @return the displayTitle
     */
    public String getDisplayTitle() {
        return displayTitle;
    }

    /**
     * @param displayTitle
     *            the displayTitle to set
     */
    public void setDisplayTitle(String displayTitle) {
        this.displayTitle = displayTitle;
    }

    /**
     * @return the sendSortKey
     */
    public String getSendSortKey() {
        return sendSortKey;
    }

    /**
     * @param sendSortKey
     *            the sendSortKey to set
     */
    public void setSendSortKey(String sendSortKey) {
        this.sendSortKey = sendSortKey;
    }

    /**
     * @return the avatar
     */
    public String getAvatar() {
        return avatar;
    }

    /**
     * @param avatar
     *            the avatar to set
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * @return the transName
     */
    public String getTransName() {
        return transName;
    }

    /**
     * @param transName
     *            the transName to set
     */
    public void setTransName(String transName) {
        this.transName = transName;
    }

    /**
     * These Integer overloads let a caller set the fields back to null, and DBUtils then leaves
     * them out of query filters, update values and inserts. An int argument resolves to the int
     * overload instead; a null argument can only reach these.
     */
    public void setUnreadCount(Integer unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setMessageCategory(Integer messageCategory) {
        this.messageCategory = messageCategory;
    }

    public void setMessageType(Integer messageType) {
        this.messageType = messageType;
    }

    public void setMessageStatus(Integer messageStatus) {
        this.messageStatus = messageStatus;
    }

    public void setMessageState(Integer messageState) {
        this.messageState = messageState;
    }

}

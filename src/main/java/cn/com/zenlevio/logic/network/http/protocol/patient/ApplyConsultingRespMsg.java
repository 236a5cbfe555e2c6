/*
 * Response to a phone-consultation application. Besides the BusinessResult status fields, it
 * carries the case record key, the call mode (1 immediate, 2 booked), the application and booking
 * times, and the extra-time details. All times are held as plain strings, so any parsing or
 * formatting is left to the caller.
 */
package cn.com.zenlevio.logic.network.http.protocol.patient;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;

/**
 * 申请电话问诊
 * 
 * 
 */
public class ApplyConsultingRespMsg extends BusinessResult {
    /**
     * 咨询（问诊）单号
     */
    private String consulationNumber;

    public String getConsulationNumber() {
        return consulationNumber;
    }

    /**
     * 传入的值不会被保存
     */
    public void setConsulationNumber(String consulationNumber) {
    }

    /**
     * 病历本的主键
     */
    private Integer consulationCaseId;
    /**
     * 预约电话咨询会话类型
     * 1：立即拨打（新接口要求值为1时立刻拨打）
     * 2：预约拨打（值为2时进入预约界面 ） 
     */
    private Integer type;
    /**
     * 报名申请时间
     */
    private String applyTime;
    /**
     * 预约咨询时间
     */
    private String bookTime;

    /**
     * 加时操作时间
     */
    private String plusTime;

    /**
     * 加时操作类型 0：提供加时 1：不提供加时 
     */
    private Integer plusType;

    /**
     * Boxed Integer, so it is null when never set; unboxing it without a check would throw.
     */
    public Integer getConsulationCaseId() {
        return consulationCaseId;
    }

    public void setConsulationCaseId(Integer consulationCaseId) {
        this.consulationCaseId = consulationCaseId;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public String getBookTime() {
        return bookTime;
    }

    public void setBookTime(String bookTime) {
        this.bookTime = bookTime;
    }

    public String getPlusTime() {
        return plusTime;
    }

    public void setPlusTime(String plusTime) {
        this.plusTime = plusTime;
    }

    public Integer getPlusType() {
        return plusType;
    }

    public void setPlusType(Integer plusType) {
        this.plusType = plusType;
    }

    /**
     * Callers choose the screen flow from this value; null and values other than 1 and 2 fall
     * outside both documented cases.
     */
    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }


	/**
	 * Builds a one-line debug view of all seven fields in declaration order. String fields are
	 * wrapped in single quotes and absent values print as null, so an immediate call with no
	 * booking shows "type=1, bookTime='null'".
	 */
	@Override
	public String toString() {
		return "ApplyConsultingRespMsg{" +
				"consulationNumber='" + consulationNumber + '\'' +
				", consulationCaseId=" + consulationCaseId +
				", type=" + type +
				", applyTime='" + applyTime + '\'' +
				", bookTime='" + bookTime + '\'' +
				", plusTime='" + plusTime + '\'' +
				", plusType=" + plusType +
				'}';
	}
}

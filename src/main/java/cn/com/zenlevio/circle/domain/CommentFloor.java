/*
 * Groups one TieziDetails in comment with a CommentBean list in recomment and a TotalNumber count.
 * The fields are public, so callers can skip the setters, and nothing keeps TotalNumber equal to
 * the list's size.
 */
package cn.com.zenlevio.circle.domain;

import java.util.List;

public class CommentFloor {
	public int TotalNumber;
	public TieziDetails comment;
	public List<CommentBean> recomment;
	public int getTotalNumber() {
		return TotalNumber;
	}
	public void setTotalNumber(int totalNumber) {
		TotalNumber = totalNumber;
	}
	public TieziDetails getComment() {
		return comment;
	}
	public void setComment(TieziDetails comment) {
		this.comment = comment;
	}
	public List<CommentBean> getRecomment() {
		return recomment;
	}
	public void setRecomment(List<CommentBean> reconroom) {
		this.recomment = reconroom;
	}
	
	
}

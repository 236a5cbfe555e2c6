/*
 * Request body carrying one feedback text as question; it is null until setQuestion runs.
 */
package cn.com.zenlevio.logic.network.http.protocol.common;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * 意见反馈
 */
public class CommonQuestionBackReqMsg extends BusinessInfors {
	private String question;

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}
}

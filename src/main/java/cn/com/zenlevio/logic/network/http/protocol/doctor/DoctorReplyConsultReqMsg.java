/*
 * Request message extending BusinessInfors with a consulationNumber string and three answer
 * strings.
 */
package cn.com.zenlevio.logic.network.http.protocol.doctor;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * 回复咨询
 */
public class DoctorReplyConsultReqMsg extends BusinessInfors {
	private String consulationNumber;
	/**
	 * answerOne, answerTwo and answerThree are separate fields rather than a list, so each is set
	 * on its own and any can stay null while the others are filled; a fourth answer would need a
	 * new field and accessor pair.
	 */
	private String answerOne;
	private String answerTwo;
	private String answerThree;

	public String getConsulationNumber() {
		return consulationNumber;
	}

	public void setConsulationNumber(String consulationNumber) {
		this.consulationNumber = consulationNumber;
	}

	public String getAnswerOne() {
		return answerOne;
	}

	public void setAnswerOne(String answerOne) {
		this.answerOne = answerOne;
	}

	public String getAnswerTwo() {
		return answerTwo;
	}

	public void setAnswerTwo(String answerTwo) {
		this.answerTwo = answerTwo;
	}

	public String getAnswerThree() {
		return answerThree;
	}

	public void setAnswerThree(String answerThree) {
		this.answerThree = answerThree;
	}
}

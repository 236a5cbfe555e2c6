/*
 * String codes for the "type" attribute on chat messages; MessageUtils reads that attribute and
 * matches it against getValue with exact string equality, so "01" or " 1" match no constant.
 */
package cn.com.zenlevio.im.type;

public enum MessageType {
	CASE_HISTORY("1"), CALL_HISTORY("2"), 
	CASE_HISTORY_ACCEPT("3"), CALL_HISTORY_ACCEPT("4"),
	CASE_HISTORY_FINISH("5"), CALL_HISTORY_FINISH("6"), 
	CASE_HISTORY_NOT_ACCEPT("7"), CASE_HISTORY_REFERRALST("8"),
	CASE_HISTORY_SUPPLEMENTARY("9"), TWENTY_FOUR_HOURS_NOT_ACCEPT_MESSAGES("10"),
	CASE_CONSULTING_COMMENTS("11"), CALL_CONSULTING_COMMENTS("12"),
	OUTPATIENT_PLUS("13"), OUTPATIENT_PLUS_ACCEPT("14"),
	OUTPATIENT_PLUS_FINISH("15"), OUTPATIENT_PLUS_COMPLETION("16"),
	DOCTORS_USE_ADVISORY_NOTE("17"), CONSULTING_MANAGEMENT_BACKGROUND("18"),
	DOCTOR_QUALITY_CERTIFICATION("19"), CHANGE_PERSON_BASE_INFO("20"),
	APPLY_RETURN_PREMIUM_INFORM("21"), TRANSFER_TREATMENT_INFORM("22"),
	/**
	 * Values run from "1" to "25" and then "27"; no constant has "26".
	 */
	GROUP_CHANGE_NOTIFY("23"), GIVE_MESSAGE("24"),MESSAGE_TEXT("25"),PUSH_DOCTOR_FRIENDS("27");

	private String value;

	private MessageType(String value) {
		this.value = value;
	}

	public final String getValue() {
		return value;
	}

}

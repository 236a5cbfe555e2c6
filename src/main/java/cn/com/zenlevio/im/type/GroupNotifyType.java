/*
 * String codes that GroupEventListener stores as a GroupEvent's type: "1" for invitations and "2"
 * for group destruction.
 */
package cn.com.zenlevio.im.type;

/**
 * Group notification types
 */
public enum GroupNotifyType {
	GROUP_NOTIFY_INVITE("1"),
	GROUP_NOTIFY_DESTROY("2");
	
	private String value;

	private GroupNotifyType(String value) {
		this.value = value;
	}

	public final String getValue() {
		return value;
	}
}

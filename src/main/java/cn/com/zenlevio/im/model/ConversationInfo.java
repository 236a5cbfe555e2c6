/*
 * Mutable holder for one conversation's row data: a title, a count, a summary, an unread number
 * and a timestamp, each with a plain getter and setter and no checks.
 */
package cn.com.zenlevio.im.model;

public final class ConversationInfo {
	private String title;
	private int count;
	private String summary;
	private int unread;
	/**
	 * A raw long with no unit fixed here; callers decide how it is produced and formatted.
	 */
	private long timestamp;

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final int getCount() {
		return count;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final String getSummary() {
		return summary;
	}

	public final void setSummary(String summary) {
		this.summary = summary;
	}

	public final int getUnread() {
		return unread;
	}

	public final void setUnread(int unread) {
		this.unread = unread;
	}

	public final long getTimestamp() {
		return timestamp;
	}

	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}

/*
 * Wraps a single TieziDetails in tie, with plain accessors.
 */
package cn.com.zenlevio.circle.domain;

public class ReplyItem {
	private TieziDetails tie;

	public TieziDetails getTie() {
		return tie;
	}

	public void setTie(TieziDetails tie) {
		this.tie = tie;
	}
}

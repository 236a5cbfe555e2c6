/*
 * Pairs a TieziOwner in tieba with a list of TieziDetails in tie; the fields are public and also
 * have plain accessors, and tieba here is not a list as it is in GroupIndexBean.
 */
package cn.com.zenlevio.circle.domain;

import java.util.List;

public class TieziDetailsManager {
	public TieziOwner tieba;
	public List<TieziDetails> tie;
	public TieziOwner getTieba() {
		return tieba;
	}
	public void setTieba(TieziOwner tieba) {
		this.tieba = tieba;
	}
	public List<TieziDetails> getTie() {
		return tie;
	}
	public void setTie(List<TieziDetails> tie) {
		this.tie = tie;
	}
	
	
}

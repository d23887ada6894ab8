/*
 * Parsed answer to a best finger detection request, holding actn, code, msg, txn and err strings
 * and the ranked fingers. ranks stays null until setRanks is called, so readers must check it.
 */
package com.brisaria.bean;

import java.util.List;

/**
 * Answer to a best finger detection request.
 */
public class BfdRes {
	private String actn;
	private String code;
	private String msg;
	private String txn;
	private String err;
	private List<Rank> ranks;

	public void setActn(String actn) {
		this.actn = actn;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setTxn(String txn) {
		this.txn = txn;
	}

	public String getErr() {
		return err;
	}

	public void setErr(String err) {
		this.err = err;
	}

	public List<Rank> getRanks() {
		return ranks;
	}

	public void setRanks(List<Rank> ranks) {
		this.ranks = ranks;
	}
}

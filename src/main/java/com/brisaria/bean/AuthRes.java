/*
 * Parsed answer to an authentication request: ret holds the outcome, and code, txn, err and info
 * hold strings. The parser sets each field, while ret and err can also be read back.
 */
package com.brisaria.bean;

/**
 * Answer to an authentication request.
 */
public class AuthRes {
	private AuthResult ret;
	private String code;
	private String txn;
	private String err;
	private String info;

	public AuthResult getRet() {
		return ret;
	}

	public void setRet(AuthResult ret) {
		this.ret = ret;
	}

	public void setCode(String code) {
		this.code = code;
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

	public void setInfo(String info) {
		this.info = info;
	}
}

package com.brisaria.bean;

/**
 * Authentication request; Auth.Data is the shared Request.Data.
 */
public class Auth extends Request {
	private Uses uses;
	private Tkn tkn;

	public Uses getUses() {
		return uses;
	}

	public void setUses(Uses uses) {
		this.uses = uses;
	}

	public Tkn getTkn() {
		return tkn;
	}
}

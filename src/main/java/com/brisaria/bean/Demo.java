/*
 * Groups identity and address data. Either part may be null when it is not given.
 */
package com.brisaria.bean;

/**
 * Demographic data: identity and address.
 */
public class Demo {
	private Pi pi;
	private Pa pa;

	public Pi getPi() {
		return pi;
	}

	public void setPi(Pi pi) {
		this.pi = pi;
	}

	public Pa getPa() {
		return pa;
	}

	public void setPa(Pa pa) {
		this.pa = pa;
	}
}

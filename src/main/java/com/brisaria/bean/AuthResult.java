/*
 * Outcome of an authentication; each constant carries its lowercase wire text.
 */
package com.brisaria.bean;

/**
 * Result of an authentication.
 */
public enum AuthResult {
	Y("y"), N("n");

	private final String value;

	AuthResult(String value) {
		this.value = value;
	}

	public String value() {
		return value;
	}
}

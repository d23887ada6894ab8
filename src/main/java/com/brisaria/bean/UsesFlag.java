package com.brisaria.bean;

/**
 * Whether a kind of data is used.
 */
public enum UsesFlag {
	Y("y"), N("n");

	private final String value;

	UsesFlag(String value) {
		this.value = value;
	}

	public String value() {
		return value;
	}
}

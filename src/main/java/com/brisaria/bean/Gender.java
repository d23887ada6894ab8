package com.brisaria.bean;

/**
 * Gender of the resident.
 */
public enum Gender {
	M, F, T;

	/** The wire text is the constant's name. */
	public String value() {
		return name();
	}
}

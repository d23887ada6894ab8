package com.brisaria.bean;

/**
 * Location type: pincode or geo.
 */
public enum LocationType {
	P, G;

	/** The wire text is the constant's name. */
	public String value() {
		return name();
	}
}

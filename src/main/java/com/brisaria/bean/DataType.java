package com.brisaria.bean;

/**
 * Format of the encrypted data block: X for XML.
 */
public enum DataType {
	X;

	/** The wire text is the constant's name. */
	public String value() {
		return name();
	}
}

package com.brisaria.bean;

/**
 * Position of a captured finger.
 */
public enum BiometricPosition {
	LEFT_THUMB, RIGHT_THUMB;

	/** The wire text is the constant's name. */
	public String value() {
		return name();
	}
}

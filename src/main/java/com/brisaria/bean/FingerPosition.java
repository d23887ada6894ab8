package com.brisaria.bean;

/**
 * The ten fingers.
 */
public enum FingerPosition {
	LEFT_THUMB, LEFT_INDEX, LEFT_MIDDLE, LEFT_RING, LEFT_LITTLE, RIGHT_THUMB, RIGHT_INDEX, RIGHT_MIDDLE, RIGHT_RING, RIGHT_LITTLE;

	/** The wire text is the constant's name. */
	public String value() {
		return name();
	}
}

/*
 * Message codes that Engine puts in a Handler message's what field to report device and capture
 * results.
 */
package com.brisaria.fingerscan;

public class FingerConstants {
	public static final int MESSAGE_SHOW_IMAGE = 1;
	public static final int MESSAGE_ERROR = 2;
	public static final int DEVICE_CONNECTED = 3;
	public static final int DEVICE_NOT_CONNECTED = 4;
	public static final int IMAGE_CAPTURE_SUCCESS = 5;
	public static final int IMAGE_CAPTURE_FAILED = 6;

}

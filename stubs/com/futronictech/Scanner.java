package com.futronictech;

import android.content.Context;

import fingers.GrayImage;

/**
 * Stand-in for the Futronic scanner SDK (a device, not to be had here). What lies on the scanner
 * is the finger image file named by the system property "scanner.finger"; when it is unset or
 * names no file, no scanner is connected.
 */
public class Scanner {
	public static final String FINGER_PROPERTY = "scanner.finger";

	private GrayImage image;
	private int errorCode;

	/**
	 * Whether the property names a file; the Authentic scanner stand-in asks the same.
	 */
	public static boolean isConnected() {
		String path = System.getProperty(FINGER_PROPERTY);
		return path != null && new java.io.File(path).isFile();
	}

	public boolean OpenDeviceUsbHost(Context context, boolean secure) {
		return isConnected();
	}

	public void CloseDeviceUsbHost() {
	}

	/**
	 * Reads the image on the scanner; one that can't be read has size 0 and fails in GetFrame.
	 */
	public boolean GetImageSize() {
		image = GrayImage.read(System.getProperty(FINGER_PROPERTY));
		return true;
	}

	public int GetImageWidth() {
		return image == null ? 0 : image.width;
	}

	public int GetImaegHeight() {
		return image == null ? 0 : image.height;
	}

	public boolean GetFrame(byte[] frame) {
		if (image == null) {
			errorCode = 1;
			return false;
		}
		System.arraycopy(image.pixels, 0, frame, 0, image.pixels.length);
		return true;
	}

	public int GetErrorCode() {
		return errorCode;
	}

	public String GetErrorMessage() {
		return "Error " + errorCode;
	}

	public void SetDiodesStatus(int green, int red) {
	}

	public void SetOptions(int mask, int flags) {
	}
}

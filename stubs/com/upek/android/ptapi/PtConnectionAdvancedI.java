package com.upek.android.ptapi;

import com.futronictech.Scanner;
import com.upek.android.ptapi.struct.PtInfo;
import com.upek.android.ptapi.struct.PtSessionCfgV5;

import fingers.GrayImage;

/**
 * Stand-in for a PTAPI connection to an Authentic (UPEK) scanner: grab gives the finger image
 * named by the system property "scanner.finger", and info its size.
 */
public class PtConnectionAdvancedI {
	/** The stand-in's code of a grab that finds no readable image on the scanner. */
	private static final int NO_IMAGE = -1;

	private final PtInfo info = new PtInfo();

	public byte[] grab(byte type, int timeout, boolean wait, Object callback, Object data) throws PtException {
		GrayImage image = GrayImage.read(System.getProperty(Scanner.FINGER_PROPERTY));
		if (image == null) {
			throw new PtException(NO_IMAGE);
		}
		info.imageWidth = image.width;
		info.imageHeight = image.height;
		return image.pixels;
	}

	public PtInfo info() throws PtException {
		return info;
	}

	public PtSessionCfgV5 getSessionCfgEx(short version) throws PtException {
		return new PtSessionCfgV5();
	}

	public void setSessionCfgEx(short version, PtSessionCfgV5 config) throws PtException {
	}

	public void formatInternalNVM(int flags, Object key, Object callback) throws PtException {
	}

	public void calibrate(int type) throws PtException {
	}

	public void close() throws PtException {
		if (PtGlobal.session == this) {
			PtGlobal.session = null;
		}
	}
}

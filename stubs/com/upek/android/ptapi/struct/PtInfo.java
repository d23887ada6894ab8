package com.upek.android.ptapi.struct;

/**
 * Stand-in for PTAPI's sensor information: sensor type bits and the last image's size.
 */
public class PtInfo {
	public int sensorType;
	public int imageWidth;
	public int imageHeight;
}

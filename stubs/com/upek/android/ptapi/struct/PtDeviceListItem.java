package com.upek.android.ptapi.struct;

/**
 * Stand-in for a PTAPI device list entry: the part of the open string that names the device.
 */
public class PtDeviceListItem {
	public String dsnSubString;
}

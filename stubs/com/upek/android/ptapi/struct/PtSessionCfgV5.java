package com.upek.android.ptapi.struct;

/**
 * Stand-in for PTAPI's session configuration, version 5.
 */
public class PtSessionCfgV5 {
	public int sensorSecurityMode;
	public int callbackLevel;
}

package com.upek.android.ptapi;

import com.futronictech.Scanner;
import com.upek.android.ptapi.struct.PtDeviceListItem;

/**
 * Stand-in for the Authentic (UPEK) scanner SDK PTAPI's entry point (a device, not to be had
 * here). A scanner is connected while the system property "scanner.finger" names a file, the
 * finger image lying on it.
 */
public class PtGlobal {
	/** The code of a device that is not connected. */
	private static final int NOT_CONNECTED = -1057;
	/** The stand-in's code of a scanner that another connection holds open. */
	private static final int BUSY = -2;

	/** The one connection that the scanner allows at a time, until it is closed. */
	static PtConnectionAdvancedI session;

	public void initialize() throws PtException {
	}

	public void terminate() throws PtException {
	}

	public PtDeviceListItem[] enumerateDevices(String options) throws PtException {
		if (!Scanner.isConnected()) {
			return new PtDeviceListItem[0];
		}
		PtDeviceListItem item = new PtDeviceListItem();
		item.dsnSubString = "usb,dsn=stand-in";
		return new PtDeviceListItem[] { item };
	}

	public PtConnectionAdvancedI open(String options) throws PtException {
		if (enumerateDevices(options).length == 0) {
			throw new PtException(NOT_CONNECTED);
		}
		if (session != null) {
			throw new PtException(BUSY);
		}
		session = new PtConnectionAdvancedI();
		return session;
	}
}

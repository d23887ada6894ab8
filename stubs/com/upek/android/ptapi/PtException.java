package com.upek.android.ptapi;

/**
 * Stand-in for the error of the Authentic (UPEK) scanner SDK PTAPI.
 */
public class PtException extends Exception {
	private final int code;

	public PtException(int code) {
		super("PTAPI error " + code);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}

package com.brisaria.bean;

/**
 * Pin value block.
 */
public class Pv {
	private String otp;

	public String getOtp() {
		return otp;
	}
}

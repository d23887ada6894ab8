/*
 * Flags telling the service which kinds of data the request carries. AuthRequest derives pi, pa,
 * bio and otp from what is actually present, and always sets pfa and pin to N. bt is a plain
 * string: it is set to "FMR" only when fingers are present and otherwise stays null.
 */
package com.brisaria.bean;

/**
 * Which kinds of data the request carries.
 */
public class Uses {
	private UsesFlag pi;
	private UsesFlag pa;
	private UsesFlag pfa;
	private UsesFlag bio;
	private String bt;
	private UsesFlag pin;
	private UsesFlag otp;

	public UsesFlag getPi() {
		return pi;
	}

	public void setPi(UsesFlag pi) {
		this.pi = pi;
	}

	public UsesFlag getPa() {
		return pa;
	}

	public void setPa(UsesFlag pa) {
		this.pa = pa;
	}

	public UsesFlag getPfa() {
		return pfa;
	}

	public void setPfa(UsesFlag pfa) {
		this.pfa = pfa;
	}

	public UsesFlag getBio() {
		return bio;
	}

	public void setBio(UsesFlag bio) {
		this.bio = bio;
	}

	public String getBt() {
		return bt;
	}

	public void setBt(String bt) {
		this.bt = bt;
	}

	public UsesFlag getPin() {
		return pin;
	}

	public void setPin(UsesFlag pin) {
		this.pin = pin;
	}

	public UsesFlag getOtp() {
		return otp;
	}

	public void setOtp(UsesFlag otp) {
		this.otp = otp;
	}
}

/*
 * One finger entry of a best finger detection request, holding its position, nfiq, na and template
 * bytes. nfiq and na are boxed Integers, so an unset value stays null rather than zero.
 */
package com.brisaria.bean;

/**
 * One finger of a best finger detection request.
 */
public class BfdBio {
	private Integer nfiq;
	private Integer na;
	private FingerPosition pos;
	private byte[] value;

	public Integer getNfiq() {
		return nfiq;
	}

	public void setNfiq(Integer nfiq) {
		this.nfiq = nfiq;
	}

	public Integer getNa() {
		return na;
	}

	public void setNa(Integer na) {
		this.na = na;
	}

	public FingerPosition getPos() {
		return pos;
	}

	public void setPos(FingerPosition pos) {
		this.pos = pos;
	}

	public byte[] getValue() {
		return value;
	}

	public void setValue(byte[] value) {
		this.value = value;
	}
}

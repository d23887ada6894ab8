package com.brisaria.bean;

/**
 * One captured finger: position and base64 ISO template.
 */
public class Bio {
	private BiometricPosition posh;
	private byte[] value;

	public BiometricPosition getPosh() {
		return posh;
	}

	public void setPosh(BiometricPosition posh) {
		this.posh = posh;
	}

	public byte[] getValue() {
		return value;
	}

	public void setValue(byte[] value) {
		this.value = value;
	}
}

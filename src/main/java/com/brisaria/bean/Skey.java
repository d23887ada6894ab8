/*
 * Session key as sent. ci names the service certificate by its expiry date as yyyyMMdd in UTC, and
 * value holds the base64 RSA-encrypted AES key.
 */
package com.brisaria.bean;

/**
 * Encrypted session key with the certificate identifier.
 */
public class Skey {
	private String ci;
	private String ki;
	private byte[] value;

	public String getCi() {
		return ci;
	}

	public void setCi(String ci) {
		this.ci = ci;
	}

	public String getKi() {
		return ki;
	}

	public byte[] getValue() {
		return value;
	}

	public void setValue(byte[] value) {
		this.value = value;
	}
}

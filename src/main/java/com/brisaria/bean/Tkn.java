package com.brisaria.bean;

/**
 * Token of the request.
 */
public class Tkn {
	private String type;
	private String value;

	public String getType() {
		return type;
	}

	public String getValue() {
		return value;
	}
}

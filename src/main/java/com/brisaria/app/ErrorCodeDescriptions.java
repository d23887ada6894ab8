/*
 * Maps the service's numeric error codes, held as strings, to readable text for the user. A static
 * block fills one shared map when the class loads, and getDescription only reads from it. Because
 * a fallback message is returned for any code missing from the map, callers always get a non-null
 * string they can show directly.
 */
package com.brisaria.app;

import java.util.HashMap;
import java.util.Map;

/**
 * Readable descriptions of the error codes that the authentication service answers with.
 */
public class ErrorCodeDescriptions {
	/**
	 * Filled once in the static initializer and never changed afterwards. Keys must match the
	 * service's text exactly, so "0564" would not find the entry for "564".
	 */
	private static final Map<String, String> descriptions = new HashMap<String, String>();

	static {
		descriptions.put("100", "Personal identity (Pi) data did not match");
		descriptions.put("200", "Personal address (Pa) data did not match");
		descriptions.put("300", "Biometric data did not match");
		descriptions.put("500", "Invalid encryption of the session key (Skey)");
		descriptions.put("501", "Invalid certificate identifier (ci) in Skey");
		descriptions.put("502", "Invalid encryption of the Pid");
		descriptions.put("510", "Invalid Auth XML format");
		descriptions.put("511", "Invalid Pid XML format");
		descriptions.put("540", "Invalid Auth XML version");
		descriptions.put("561", "Request expired");
		descriptions.put("562", "Timestamp is in the future");
		descriptions.put("563", "Duplicate request");
		descriptions.put("564", "HMAC validation failed");
		descriptions.put("565", "Licence key has expired");
		descriptions.put("566", "Invalid licence key");
		descriptions.put("710", "Missing Pi data as given in Uses");
		descriptions.put("721", "Missing Pa data as given in Uses");
		descriptions.put("810", "Missing biometric data as given in Uses");
		descriptions.put("901", "No authentication data in the request");
		descriptions.put("997", "Invalid Aadhaar number status");
		descriptions.put("998", "Invalid Aadhaar number: it is not in the database");
		descriptions.put("999", "Unknown error");
	}

	/**
	 * For a code missing from the map, the code is appended to a generic message, so "123" gives
	 * "Unknown error code 123". A null code also falls through and gives "Unknown error code
	 * null".
	 */
	public static String getDescription(String code) {
		String description = descriptions.get(code);
		return description != null ? description : "Unknown error code " + code;
	}
}

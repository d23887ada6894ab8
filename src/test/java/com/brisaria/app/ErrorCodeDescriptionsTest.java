/*
 * Covers both branches of getDescription: a listed code returns its own text, and an unlisted one
 * returns the fallback with the code appended.
 */
package com.brisaria.app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ErrorCodeDescriptionsTest {
	@Test
	public void knownAndUnknownCodesAreDescribed() {
		assertEquals("HMAC validation failed", ErrorCodeDescriptions.getDescription("564"));
		assertEquals("Unknown error code 123", ErrorCodeDescriptions.getDescription("123"));
	}
}

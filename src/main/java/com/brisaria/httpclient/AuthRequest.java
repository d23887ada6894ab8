/*
 * Builds and sends one authentication request. It wraps the given data in a timestamped Pid,
 * derives the Uses flags from which parts are present, and lets ServiceClient fill the header and
 * encrypt the Pid. It then posts the Auth XML and parses the answer. A GeneralSecurityException
 * during preparation ends the call with null before anything is sent.
 */
package com.brisaria.httpclient;

import com.brisaria.authclient.R;
import com.brisaria.bean.Auth;
import com.brisaria.bean.AuthRes;
import com.brisaria.bean.Bio;
import com.brisaria.bean.Demo;
import com.brisaria.bean.Pid;
import com.brisaria.bean.Pv;
import com.brisaria.bean.Uses;
import com.brisaria.bean.UsesFlag;
import com.brisaria.logger.Logger;
import com.brisaria.xml.CreateXml;
import com.brisaria.xml.ParseXmlResponse;

import java.security.GeneralSecurityException;
import java.util.List;

/**
 * Sends one authentication request for a resident number with any of bios, demo and pv.
 */
public class AuthRequest {
	private static final String TAG = "AuthRequest";

	/**
	 * Returns the service's answer, or null when no answer came.
	 */
	public AuthRes authenticateRequest(String uid, List<Bio> bios, Demo demo, Pv pv) {
		Pid pid = new Pid();
		pid.setTs(ServiceClient.timestamp());
		pid.setVer("1.0");
		pid.setDemo(demo);
		pid.setBios(bios);
		pid.setPv(pv);
		
		// A null list and an empty list both count as having no fingers, so bio becomes N and bt
		// stays null.
		boolean hasBios = bios != null && !bios.isEmpty();
		Uses uses = new Uses();
		uses.setPi(flag(demo != null && demo.getPi() != null));
		uses.setPa(flag(demo != null && demo.getPa() != null));
		uses.setPfa(UsesFlag.N);
		uses.setBio(flag(hasBios));
		if (hasBios)
			uses.setBt("FMR");
		uses.setPin(UsesFlag.N);
		// otp is flagged only when a Pv exists and holds an OTP; a Pv whose otp is null gives N.
		uses.setOtp(flag(pv != null && pv.getOtp() != null));
		
		Auth auth = new Auth();
		auth.setUses(uses);
		ServiceClient client = new ServiceClient();
		try {
			// prepare has to run before getAuthXml, because it sets the header, Skey, Data and
			// Hmac on auth.
			client.prepare(auth, uid, CreateXml.getPidXml(pid));
		} catch (GeneralSecurityException e) {
			Logger.e(TAG, "authenticateRequest() : Exception = " + e);
			return null;
		}
		return ParseXmlResponse.parseAuthResponseXml(client.send(R.string.auth_url, CreateXml.getAuthXml(auth)));
	}

	/**
	 * Maps a present part to Y and an absent one to N.
	 */
	private static UsesFlag flag(boolean used) {
		return used ? UsesFlag.Y : UsesFlag.N;
	}
}

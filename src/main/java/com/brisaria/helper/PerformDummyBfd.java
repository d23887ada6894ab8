package com.brisaria.helper;

import com.brisaria.authclient.R;
import com.brisaria.bean.Bfd;
import com.brisaria.bean.BfdBio;
import com.brisaria.bean.BfdRes;
import com.brisaria.bean.FingerPosition;
import com.brisaria.bean.Rbd;
import com.brisaria.httpclient.ServiceClient;
import com.brisaria.logger.Logger;
import com.brisaria.xml.CreateXml;
import com.brisaria.xml.ParseXmlResponse;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends a best finger detection request for a resident number. The screen captures no ten
 * fingers, so each finger goes with placeholder quality, minutiae count and template.
 */
public class PerformDummyBfd {
	private static final String TAG = "PerformDummyBfd";

	/**
	 * Returns the service's answer, or null when no answer came.
	 */
	public BfdRes performBFD(String uid) {
		List<BfdBio> bios = new ArrayList<BfdBio>();
		for (FingerPosition position : FingerPosition.values()) {
			BfdBio bio = new BfdBio();
			bio.setPos(position);
			bio.setNfiq(3);
			bio.setNa(0);
			bio.setValue(new byte[0]);
			bios.add(bio);
		}
		Rbd rbd = new Rbd();
		rbd.setTs(ServiceClient.timestamp());
		rbd.setVer("1.0");
		rbd.setBios(bios);
		
		Bfd bfd = new Bfd();
		ServiceClient client = new ServiceClient();
		try {
			client.prepare(bfd, uid, CreateXml.getRbdXml(rbd));
		} catch (GeneralSecurityException e) {
			Logger.e(TAG, "performBFD() : Exception = " + e);
			return null;
		}
		return ParseXmlResponse.parseBfdResponseXml(client.send(R.string.bfd_url, CreateXml.getBfdXml(bfd)));
	}
}

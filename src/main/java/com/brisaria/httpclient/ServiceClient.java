package com.brisaria.httpclient;

import android.content.Context;
import android.util.Base64;

import com.brisaria.app.AuthClientApplication;
import com.brisaria.authclient.R;
import com.brisaria.bean.DataType;
import com.brisaria.bean.LocationType;
import com.brisaria.bean.Meta;
import com.brisaria.bean.Request;
import com.brisaria.bean.Skey;
import com.net.Network;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * What the authentication and best finger detection requests share: the header fields and Meta
 * from the settings (res/values/settings.xml), the encryption of the data block with a fresh
 * session key, and sending the request to the service.
 */
public class ServiceClient {
	private final Context context = AuthClientApplication.getContext();

	/**
	 * Local time as the Pid and Rbd timestamps carry it.
	 */
	public static String timestamp() {
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
	}

	/**
	 * Fills the header fields and Meta, and Skey, Data and Hmac from the data block xml (a Pid or
	 * an Rbd).
	 */
	public void prepare(Request request, String uid, String xml) throws GeneralSecurityException {
		request.setUid(uid);
		request.setTid(context.getString(R.string.tid));
		request.setAc(context.getString(R.string.ac));
		request.setSa(context.getString(R.string.sa));
		request.setVer("1.6");
		request.setTxn(UUID.randomUUID().toString());
		request.setLk(context.getString(R.string.lk));
		
		Meta meta = new Meta();
		meta.setUdc(context.getString(R.string.udc));
		meta.setFdc(context.getString(R.string.fdc));
		meta.setIdc(context.getString(R.string.idc));
		meta.setPip(context.getString(R.string.pip));
		meta.setLot(LocationType.valueOf(context.getString(R.string.lot)));
		meta.setLov(context.getString(R.string.lov));
		request.setMeta(meta);
		
		KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
		keyGenerator.init(256);
		SecretKey sessionKey = keyGenerator.generateKey();
		
		// The session key travels encrypted with the public key of the service's certificate, and
		// ci names that certificate by its expiry date.
		X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
				.generateCertificate(context.getResources().openRawResource(R.raw.auth_service));
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.ENCRYPT_MODE, certificate.getPublicKey());
		SimpleDateFormat expiry = new SimpleDateFormat("yyyyMMdd");
		expiry.setTimeZone(TimeZone.getTimeZone("UTC"));
		Skey skey = new Skey();
		skey.setCi(expiry.format(certificate.getNotAfter()));
		skey.setValue(Base64.encode(rsa.doFinal(sessionKey.getEncoded()), Base64.NO_WRAP));
		request.setSkey(skey);
		
		Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
		aes.init(Cipher.ENCRYPT_MODE, sessionKey);
		byte[] xmlBytes = xml.getBytes(StandardCharsets.UTF_8);
		Request.Data data = new Request.Data();
		data.setType(DataType.X);
		data.setValue(Base64.encode(aes.doFinal(xmlBytes), Base64.NO_WRAP));
		request.setData(data);
		request.setHmac(Base64.encode(aes.doFinal(MessageDigest.getInstance("SHA-256").digest(xmlBytes)), Base64.NO_WRAP));
	}

	/**
	 * Posts the request xml to the address of the given setting; null when no answer came.
	 */
	public String send(int urlId, String xml) {
		return new Network(context).sendRequest(context.getString(urlId), xml);
	}
}

package authservice;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xml.sax.helpers.DefaultHandler;

import com.machinezoo.sourceafis.FingerprintCompatibility;
import com.machinezoo.sourceafis.FingerprintImage;
import com.machinezoo.sourceafis.FingerprintImageOptions;
import com.machinezoo.sourceafis.FingerprintMatcher;
import com.machinezoo.sourceafis.FingerprintTemplate;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import fingers.GrayImage;

/**
 * Stand-in for the identity authority's authentication service, for tests and local runs (the real
 * service can't be reached from here). It listens on 127.0.0.1 and answers POST /auth with an AuthRes
 * and POST /bfd with a BfdRes, checking requests against the synthetic residents of
 * stubs/authservice/residents.xml, with the private key of stubs/authservice/service.p12 (the app ships
 * its certificate). Files are read relative to the working directory (the project folder).
 * It does not judge the licence key lk: that check belongs to the real service.
 */
public class AuthService {
	private static final String DIR = "stubs/authservice";
	private static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

	private final PrivateKey key;
	/** The certificate's expiry date, yyyyMMdd in UTC: what a request's Skey ci must be. */
	private final String ci;
	/** Residents by uid: each one's attributes by name. */
	private final Map<String, Map<String, String>> residents = new HashMap<>();

	/** Ends the handling of a request with an error code. */
	private static class Fail extends Exception {
		final String err;

		Fail(String err) {
			super(err, null, false, false);
			this.err = err;
		}
	}

	private interface Step<T> {
		T run() throws Exception;
	}

	private AuthService() throws Exception {
		char[] password = "authservice".toCharArray();
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(DIR + "/service.p12")) {
			store.load(in, password);
		}
		key = (PrivateKey) store.getKey("authservice", password);
		X509Certificate cert = (X509Certificate) store.getCertificate("authservice");
		ci = DateTimeFormatter.ofPattern("yyyyMMdd").withZone(ZoneOffset.UTC).format(cert.getNotAfter().toInstant());
		for (Element element : elements(parse(Files.readAllBytes(Path.of(DIR, "residents.xml"))), "Resident")) {
			Map<String, String> resident = new HashMap<>();
			NamedNodeMap attributes = element.getAttributes();
			for (int i = 0; i < attributes.getLength(); i++) {
				resident.put(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
			}
			residents.put(resident.get("uid"), resident);
		}
	}

	public static HttpServer start(int port) throws Exception {
		AuthService service = new AuthService();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/auth", exchange -> service.answer(exchange, false));
		server.createContext("/bfd", exchange -> service.answer(exchange, true));
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18090;
		start(port);
		System.out.println("Stand-in authentication service listening on http://127.0.0.1:" + port + "/ (POST /auth, /bfd)");
	}

	private void answer(HttpExchange exchange, boolean bfd) throws IOException {
		try {
			String txn = "";
			String err = "";
			String ranks = "";
			try {
				byte[] body = exchange.getRequestBody().readAllBytes();
				Element request = step("510", () -> parse(body));
				if (!request.getLocalName().equals(bfd ? "Bfd" : "Auth")) {
					throw new Fail("510");
				}
				txn = request.getAttribute("txn");
				Element skey = first(request, "Skey");
				SecretKeySpec session = step("500", () -> {
					Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
					rsa.init(Cipher.DECRYPT_MODE, key);
					byte[] bytes = rsa.doFinal(base64(skey));
					return bytes.length == 32 ? new SecretKeySpec(bytes, "AES") : null;
				});
				if (!ci.equals(skey.getAttribute("ci"))) {
					throw new Fail("501");
				}
				byte[] data = step("502", () -> aes(session, base64(first(request, "Data"))));
				// Decrypted Data that isn't readable XML with the expected root (Pid or Rbd) gives 502 too.
				Element pid = step("502", () -> parse(data));
				if (!pid.getLocalName().equals(bfd ? "Rbd" : "Pid")) {
					throw new Fail("502");
				}
				byte[] hmac = step("564", () -> aes(session, base64(first(request, "Hmac"))));
				if (!MessageDigest.isEqual(hmac, MessageDigest.getInstance("SHA-256").digest(data))) {
					throw new Fail("564");
				}
				Map<String, String> resident = residents.get(request.getAttribute("uid"));
				if (resident == null) {
					throw new Fail("998");
				}
				if (bfd) {
					ranks = ranks(pid);
				} else {
					check(pid, resident);
				}
			} catch (Fail f) {
				err = f.err;
			} catch (Exception e) {
				err = "999";
			}
			String code = UUID.randomUUID().toString().replace("-", "");
			String xml = bfd
					? "<BfdRes code=\"" + code + "\" txn=\"" + esc(txn) + "\" err=\"" + err + "\" actn=\"\" msg=\"\">" + ranks + "</BfdRes>"
					: "<AuthRes ret=\"" + (err.isEmpty() ? "y" : "n") + "\" code=\"" + code + "\" txn=\"" + esc(txn) + "\" err=\"" + err
							+ "\" info=\"\" ts=\"" + LocalDateTime.now().format(TS) + "\"/>";
			byte[] out = xml.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
			exchange.sendResponseHeaders(200, out.length);
			exchange.getResponseBody().write(out);
		} finally {
			exchange.close();
		}
	}

	/** Throws Fail(100), Fail(200) or Fail(300) when the Pid's Pi, Pa or a Bio doesn't match the resident. */
	private static void check(Element pid, Map<String, String> resident) throws Exception {
		compare(pid, "Pi", resident, "100");
		compare(pid, "Pa", resident, "200");
		for (Element bio : elements(pid, "Bio")) {
			String finger = resident.get(bio.getAttribute("posh"));
			GrayImage g = finger == null ? null : GrayImage.read(new File(DIR, finger).getPath());
			if (g == null) {
				throw new Fail("300");
			}
			FingerprintTemplate probe = FingerprintCompatibility.importTemplate(base64(bio));
			FingerprintTemplate candidate = new FingerprintTemplate(
					new FingerprintImage(g.width, g.height, g.pixels, new FingerprintImageOptions().dpi(500)));
			if (new FingerprintMatcher(probe).match(candidate) < 40) {
				throw new Fail("300");
			}
		}
	}

	private static void compare(Element pid, String name, Map<String, String> resident, String err) throws Fail {
		for (Element element : elements(pid, name)) {
			NamedNodeMap attributes = element.getAttributes();
			for (int i = 0; i < attributes.getLength(); i++) {
				String value = resident.get(attributes.item(i).getNodeName());
				if (value == null || !value.trim().equalsIgnoreCase(attributes.item(i).getNodeValue().trim())) {
					throw new Fail(err);
				}
			}
		}
	}

	/** Ranks the Rbd's Bios by nfiq ascending, ties by na descending. */
	private static String ranks(Element rbd) {
		List<Element> bios = elements(rbd, "Bio");
		bios.sort(Comparator.comparingInt((Element b) -> number(b, "nfiq"))
				.thenComparing(Comparator.comparingInt((Element b) -> number(b, "na")).reversed()));
		StringBuilder out = new StringBuilder("<Ranks>");
		for (int i = 0; i < bios.size(); i++) {
			out.append("<Rank pos=\"").append(esc(bios.get(i).getAttribute("pos"))).append("\" val=\"").append(i + 1).append("\"/>");
		}
		return out.append("</Ranks>").toString();
	}

	private static int number(Element element, String name) {
		return Integer.parseInt(element.getAttribute(name).trim());
	}

	/** Runs a step, turning an exception or a null result into Fail(err). */
	private static <T> T step(String err, Step<T> step) throws Fail {
		T result;
		try {
			result = step.run();
		} catch (Exception e) {
			throw new Fail(err);
		}
		if (result == null) {
			throw new Fail(err);
		}
		return result;
	}

	private static byte[] aes(SecretKeySpec key, byte[] bytes) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, key);
		return cipher.doFinal(bytes);
	}

	private static byte[] base64(Element element) {
		return Base64.getMimeDecoder().decode(element.getTextContent().trim());
	}

	private static Element parse(byte[] xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		DocumentBuilder builder = factory.newDocumentBuilder();
		builder.setErrorHandler(new DefaultHandler());
		return builder.parse(new ByteArrayInputStream(xml)).getDocumentElement();
	}

	private static List<Element> elements(Element parent, String name) {
		NodeList nodes = parent.getElementsByTagNameNS("*", name);
		List<Element> list = new ArrayList<>();
		for (int i = 0; i < nodes.getLength(); i++) {
			list.add((Element) nodes.item(i));
		}
		return list;
	}

	private static Element first(Element parent, String name) {
		List<Element> list = elements(parent, name);
		return list.isEmpty() ? null : list.get(0);
	}

	private static String esc(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}

/*
 * Tests both directions of the XML code: CreateXml building Pid and Rbd documents from beans, and
 * ParseXmlResponse reading AuthRes and BfdRes answers into beans. One test checks that personal
 * data placed in the XML never shows up in a log message. Robolectric runs the tests so that
 * ShadowLog can capture the Android log.
 */
package com.brisaria.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brisaria.bean.AuthRes;
import com.brisaria.bean.AuthResult;
import com.brisaria.bean.BfdBio;
import com.brisaria.bean.BfdRes;
import com.brisaria.bean.Demo;
import com.brisaria.bean.FingerPosition;
import com.brisaria.bean.Pi;
import com.brisaria.bean.Pid;
import com.brisaria.bean.Rbd;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class XmlTest {
	@Test
	public void pidXmlEscapesAttributesAndLeavesOutMissingParts() {
		Pi pi = new Pi();
		// Holds each of the four characters the expected output escapes: &, the double quote, <
		// and >.
		pi.setName("A & \"B\" <C>");
		// A blank email is expected to be left out just like unset fields, so the Pi element
		// carries only the name.
		pi.setEmail(" ");
		Demo demo = new Demo();
		demo.setPi(pi);
		Pid pid = new Pid();
		pid.setTs("2026-12-16T10:00:00");
		pid.setVer("1.0");
		pid.setDemo(demo);
		// An empty Bios list is expected to produce no Bios element at all.
		pid.setBios(new ArrayList<>());
		String xml = CreateXml.getPidXml(pid);
		assertTrue(xml.contains("<Pi name=\"A &amp; &quot;B&quot; &lt;C&gt;\"/>"));
		// Each assertion's message is the fragment itself, so a failure names the part that got
		// in.
		for (String missing : new String[] { "email", "age", "gender", "<Pa", "<Bios", "<Pv" })
			assertFalse(missing, xml.contains(missing));
	}

	@Test
	public void rbdXmlIsEmptyWhenABioLacksAPart() {
		BfdBio bio = new BfdBio();
		bio.setNfiq(1);
		bio.setPos(FingerPosition.LEFT_INDEX);
		// The value is empty and na is never set, so the bio lacks parts; the whole result is then
		// expected to be "" rather than partial XML.
		bio.setValue(new byte[0]);
		Rbd rbd = new Rbd();
		rbd.setTs("2026-12-16T10:00:00");
		rbd.setVer("1.0");
		rbd.setBios(Collections.singletonList(bio));
		assertEquals("", CreateXml.getRbdXml(rbd));
	}

	@Test
	public void plainPidAndRbdAreNotLogged() {
		Pi pi = new Pi();
		pi.setName("Asha Verma");
		Demo demo = new Demo();
		demo.setPi(pi);
		Pid pid = new Pid();
		pid.setTs("2026-12-16T10:00:00");
		pid.setDemo(demo);
		assertTrue(CreateXml.getPidXml(pid).contains("Asha Verma"));
		BfdBio bio = new BfdBio();
		bio.setNfiq(1);
		bio.setNa(30);
		bio.setPos(FingerPosition.LEFT_INDEX);
		bio.setValue("UklOR0VS".getBytes());
		Rbd rbd = new Rbd();
		rbd.setTs("2026-12-16T10:00:00");
		rbd.setBios(Collections.singletonList(bio));
		assertTrue(CreateXml.getRbdXml(rbd).contains("UklOR0VS"));
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			for (String secret : new String[] { "Asha Verma", "UklOR0VS" })
				assertFalse(item.msg, item.msg.contains(secret));
	}

	@Test
	public void answersAreRead() {
		// ret "n" is expected to map to AuthResult.N, while err stays the string "300".
		AuthRes authRes = ParseXmlResponse.parseAuthResponseXml("<AuthRes ret=\"n\" code=\"c1\" txn=\"t1\" err=\"300\" info=\"\"/>");
		assertEquals(AuthResult.N, authRes.getRet());
		assertEquals("300", authRes.getErr());
		BfdRes bfdRes = ParseXmlResponse.parseBfdResponseXml("<BfdRes code=\"c\" txn=\"t\" err=\"\" actn=\"\" msg=\"\"><Ranks>"
				+ "<Rank pos=\"RIGHT_RING\" val=\"1\"/><Rank pos=\"LEFT_THUMB\" val=\"2\"/></Ranks></BfdRes>");
		// Ranks keep document order: pos is read as a FingerPosition and val as an Integer.
		assertEquals(2, bfdRes.getRanks().size());
		assertEquals(FingerPosition.RIGHT_RING, bfdRes.getRanks().get(0).getPos());
		assertEquals(Integer.valueOf(2), bfdRes.getRanks().get(1).getVal());
		// Text that is not XML, and well-formed XML with a different root, are both expected to
		// give null rather than throw.
		assertNull(ParseXmlResponse.parseAuthResponseXml("no answer"));
		assertNull(ParseXmlResponse.parseBfdResponseXml("no answer"));
		assertNull(ParseXmlResponse.parseAuthResponseXml("<Error code=\"999\"/>"));
		assertNull(ParseXmlResponse.parseBfdResponseXml("<Error code=\"999\"/>"));
	}
}

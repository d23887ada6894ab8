/*
 * Builds request XML strings by joining text from bean objects. getAuthXml and getBfdXml produce
 * full documents with an XML declaration and namespace, while getPidXml and getRbdXml produce bare
 * Pid and Rbd fragments with no declaration. Every attribute goes through createAttribute, which
 * adds a leading space and escapes the value with escapeAttributeValue; element text such as the
 * Skey, Data, Hmac and Bio values is appended as-is. isValidString decides which optional Pi, Pa
 * and Pv attributes are emitted. The class holds no state beyond a constant tag, so the methods
 * can be called in any order.
 */
package com.brisaria.xml;

import android.util.Log;

import com.brisaria.bean.Auth;
import com.brisaria.bean.Bfd;
import com.brisaria.bean.BfdBio;
import com.brisaria.bean.Bio;
import com.brisaria.bean.Demo;
import com.brisaria.bean.Gender;
import com.brisaria.bean.Meta;
import com.brisaria.bean.Pa;
import com.brisaria.bean.Pi;
import com.brisaria.bean.Pid;
import com.brisaria.bean.Pv;
import com.brisaria.bean.Rbd;
import com.brisaria.bean.Skey;
import com.brisaria.bean.Tkn;
import com.brisaria.bean.Uses;
import com.brisaria.logger.Logger;

import java.util.List;

public class CreateXml
{
	
	/**
	 * Tag shared by the android Log calls and the Logger calls below.
	 */
	private static final String TAG = "CreateXml";
	
	/**
	 * Method to create Auth Xml. No field is validated here.
	 * @param auth Object of Auth containing data to be validated
	 * @return String Xml prepared
	 */
	public static String getAuthXml(Auth auth)
	{
		String xml = "";
		
		//adding initial tag
		xml += "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
		// Attribute values come from the bean without checks; a null value is written as the text
		// null, as explained at escapeAttributeValue.
		xml += "<Auth";
		xml += createAttribute("xmlns", "http://www.uidai.gov.in/authentication/uid-auth-request/1.0");
		xml += createAttribute("uid", auth.getUid());
		xml += createAttribute("tid", auth.getTid());
		xml += createAttribute("ac", auth.getAc());
		xml += createAttribute("sa", auth.getSa());
		xml += createAttribute("ver", auth.getVer());
		xml += createAttribute("txn", auth.getTxn());
		xml += createAttribute("lk", auth.getLk());
		xml += ">\n\t"; 
		
		//adding uses tag
		Uses uses = auth.getUses();
		xml += "<Uses";
		// getPi(), getPa(), getPfa(), getBio(), getPin() and getOtp() must all be non-null,
		// because value() is called on each without a check; only bt is optional and is left out
		// when null.
		xml += createAttribute("pi", uses.getPi().value());
		xml += createAttribute("pa", uses.getPa().value());
		xml += createAttribute("pfa", uses.getPfa().value());
		xml += createAttribute("bio", uses.getBio().value());
		if(uses.getBt()!=null)
			xml += createAttribute("bt", uses.getBt());
		xml += createAttribute("pin", uses.getPin().value());
		xml += createAttribute("otp", uses.getOtp().value());
		xml += "/>\n\t"; 
		
		//adding token XML
		Tkn tkn = auth.getTkn();
		// The Tkn element is written only when the auth carries a token; otherwise no Tkn element
		// appears at all.
		if(tkn!=null)
		{
			xml += "<Tkn";
					xml += createAttribute("type", tkn.getType());
					xml += createAttribute("value", tkn.getValue());
			xml += "/>\n\t";
		}
		
		//adding metadata XML
		Meta meta = auth.getMeta();
		xml += "<Meta";
				xml += createAttribute("udc", meta.getUdc());
				xml += createAttribute("fdc", meta.getFdc());
				xml += createAttribute("idc", meta.getIdc());
				xml += createAttribute("pip", meta.getPip());
				// getLot() must be non-null, since value() is called on it directly.
				xml += createAttribute("lot", meta.getLot().value());
				xml += createAttribute("lov", meta.getLov());
		xml += "/>\n\t";
		
		//adding the Skey for the Xml
		Skey sKey = auth.getSkey();
		xml += "<Skey";
				xml += createAttribute("ci", sKey.getCi());
				// ci is always written, while ki is added only when present.
				if(sKey.getKi()!=null)
					xml += createAttribute("ki", sKey.getKi());
		xml += ">";
					// The key value is turned into a String with new String and appended as
					// element text, with no escaping.
					xml += new String(sKey.getValue());
		xml += "</Skey>\n\t";
		
		//adding the data field
		Auth.Data data = auth.getData();
		xml += "<Data";
		
		// getType() itself must be non-null; only its value() may be null, in which case the type
		// attribute is left out.
		if(data.getType().value()!=null)
			xml += createAttribute("type", data.getType().value());
		
		xml += ">";
			xml += new String(data.getValue());
		xml += "</Data>\n\t";
		
		//adding the hMac value for the XML
		xml += "<Hmac>";
		xml += new String(auth.getHmac());
		xml += "</Hmac>\n\t";
		
		//adding xml footer
		xml += "</Auth>";
		
		// Uses android Log directly rather than Logger, so the whole request is printed to logcat
		// whatever Logger's level or console flag is.
		Log.d(TAG, "CreateXml.getAuthXml() : Request XML = "+xml);
		
		return xml;
	}

    public static String getPidXml(Pid pid)
	{
		String xml = "";
		xml += "<Pid";
		// No declaration or namespace is added here; ts must be non-null because toString() is
		// called on it.
		xml += createAttribute("ts", pid.getTs().toString() );
		xml += createAttribute("ver", pid.getVer() );
		xml += ">\n\t";
		Demo demo = pid.getDemo();
		if ( demo != null )
		{
			xml += "<Demo>";
			Pi pi = demo.getPi();
			if ( pi != null )
			{
				xml += "<Pi";
				String name = pi.getName();
				// Each Pi attribute is written only when isValidString accepts it, so null, empty
				// and whitespace-only values are all omitted.
				if ( isValidString(name) )
					xml += createAttribute("name", name );
				
				Gender gender = pi.getGender();
				if ( gender != null )
					xml += createAttribute("gender", gender.value() );
				
				String dob = pi.getDob();
				if ( isValidString(dob) )
					xml += createAttribute("dob", dob );
				
				int age = pi.getAge();
				// Age is emitted only when positive; an age of 0 or below leaves the attribute
				// out.
				if ( age > 0 )
					xml += createAttribute("age", String.valueOf(age) );
				
				String phone = pi.getPhone();
				if ( isValidString( phone ) )
					xml += createAttribute("phone", phone );
				
				String email = pi.getEmail();
				if ( isValidString(email) )
					xml += createAttribute("email", email );
				
				
				xml += "/>";
			}
			
			Pa pa = demo.getPa();
			if ( pa != null )
			{
				xml += "<Pa";
				
				String co = pa.getCo();
				if ( isValidString(co) )
					xml += createAttribute("co", co );
				
				String house = pa.getHouse();
				if ( isValidString(house) )
					xml += createAttribute("house", house );
				
				String street = pa.getStreet();
				if ( isValidString(street) )
					xml += createAttribute("street", street );
				
				String lm = pa.getLm();
				if ( isValidString(lm) )
					xml += createAttribute("lm", lm );
				
				String loc = pa.getLoc();
				if ( isValidString( loc) )
					xml += createAttribute("loc", loc );
				
				String vtc = pa.getVtc();
				if ( isValidString(vtc) )
					xml += createAttribute("vtc", vtc );
				
				String subdist = pa.getSubdist();
				if ( isValidString(subdist) )
					xml += createAttribute("subdist", subdist );
				
				String dist = pa.getDist();
				if ( isValidString( dist) )
					xml += createAttribute("dist", dist );
				
				String state = pa.getState();
				if ( isValidString( state) )
					xml += createAttribute("state", state );
				
				String pc = pa.getPc();
				if ( isValidString( pc) )
					xml += createAttribute("pc", pc );
				
				String po = pa.getPo();
				if ( isValidString( po) )
					xml += createAttribute("po", po );
				
				xml += "/>";
			}
			xml += "</Demo>";
		}
		
		List<Bio> bios = pid.getBios();
		// A null or empty list writes no Bios element at all.
		if ( bios != null && bios.size() > 0 )
		{
			xml += "<Bios>";
			for ( int counter = 0 ; counter < bios.size() ; counter++ )
			{
				Bio bio = bios.get(counter);
				xml += "<Bio";
				// The type is always FMR for every Bio, whatever the bean holds.
				xml += createAttribute("type" , "FMR");
				
				// A missing position or value is only logged through Logger; the Bio element is
				// still written, without posh or with empty content, so the result can be
				// incomplete rather than empty.
				if ( bio.getPosh() == null )
				{
					Logger.e(TAG, "getPidXml() : Bios position is null" );
				}
				else
					xml += createAttribute("posh", bio.getPosh().value() );
				
				xml += ">";
				
				if ( bio.getValue() == null )
				{
					Logger.e(TAG, "getPidXml() : Bio value is null" );
				}
				else
					xml += new String( bio.getValue() );
				
				xml += "</Bio>\n";
			}
			xml += "</Bios>\n\t";
		}
		
		Pv pv = pid.getPv();
		// Pv is written only when present, and its otp attribute only when non-blank, so an empty
		// Pv element can result.
		if ( pv != null )
		{
			xml += "<Pv";
			String otp = pv.getOtp();
			if( isValidString(otp) )
				xml += createAttribute("otp", otp );
			xml += "/>\n";
		}
		
		xml += "</Pid>";
		
		// Only the length is logged, and through Logger, so its level and flags apply here.
		Logger.d(TAG, "getPidXml() : Pid XML length = "+xml.length() );
		
		return xml;
	}
    
	
    public static String getBfdXml( Bfd bfd )
	{
		String xml = "";
		
		//adding initial tag
		xml += "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
		xml += "<Bfd";
		// Same layout as getAuthXml, minus the Uses and Tkn elements, with the same non-null
		// requirements on meta, sKey and data.
		xml += createAttribute("xmlns", "http://www.uidai.gov.in/authentication/uid-bfd-request/1.0");
		xml += createAttribute("uid", bfd.getUid());
		xml += createAttribute("tid", bfd.getTid());
		xml += createAttribute("ac", bfd.getAc());
		xml += createAttribute("sa", bfd.getSa());
		xml += createAttribute("ver", bfd.getVer());
		xml += createAttribute("txn", bfd.getTxn());
		xml += createAttribute("lk", bfd.getLk());
		xml += ">\n\t"; 
		
		//adding metadata XML
		Meta meta = bfd.getMeta();
		xml += "<Meta";
				xml += createAttribute("udc", meta.getUdc());
				xml += createAttribute("fdc", meta.getFdc());
				xml += createAttribute("idc", meta.getIdc());
				xml += createAttribute("pip", meta.getPip());
				xml += createAttribute("lot", meta.getLot().value());
				xml += createAttribute("lov", meta.getLov());
		xml += "/>\n\t";
		
		//adding the Skey for the Xml
		Skey sKey = bfd.getSkey();
		xml += "<Skey";
				xml += createAttribute("ci", sKey.getCi());
				if(sKey.getKi()!=null)
					xml += createAttribute("ki", sKey.getKi());
		xml += ">";
					xml += new String(sKey.getValue());
		xml += "</Skey>\n\t";
		
		//adding the data field
		Bfd.Data data = bfd.getData();
		xml += "<Data";
		
		if(data.getType().value()!=null)
			xml += createAttribute("type", data.getType().value());
		
		xml += ">";
			xml += new String(data.getValue());
		xml += "</Data>\n\t";
		
		//adding the hMac value for the XML
		xml += "<Hmac>";
		xml += new String(bfd.getHmac());
		xml += "</Hmac>\n\t";
		
		//adding xml footer
		xml += "</Bfd>";
		
		// Logs the full request through android Log under the getAuthXml label.
		Log.d(TAG, "CreateXml.getAuthXml() : Request XML = "+xml);
		
		return xml;
	}
    
	public static String getRbdXml( Rbd rbd )
	{
		String xml = "";
		// A null rbd gives an empty string after a debug log, not an exception.
		if ( rbd == null )
		{
			Logger.d(TAG, "getRbdXml()" + " : Rbd is null");
		}
		else
		{
			xml += "<Rbd";
			xml += createAttribute( "ts", rbd.getTs().toString() );
			xml += createAttribute( "ver", rbd.getVer() );
			xml += ">\n\t";
			List<BfdBio> bios = rbd.getBios();
			// Unlike getPidXml, a missing bio list, or any bio missing nfiq, na, pos or value,
			// makes the whole method return an empty string and drop what was built; for example,
			// with three bios where the second lacks na, the result is empty.
			if ( bios == null || bios.size() == 0)
			{
				Logger.e(TAG, "getRbdXml() : Bio value is not found" );
				return "";
			}
			else
			{
				xml += "<Bios>";
				for ( int counter = 0 ; counter < bios.size() ; counter++)
				{// xml has to be constructed for each of biometric
					BfdBio bio = bios.get(counter);
					xml += "<Bio";
					if ( bio.getNfiq() == null )
					{
						Logger.e(TAG, "getRbdXml() : Bios nfiq is null" );
						return "";
					}
					else
					{
						xml += createAttribute( "nfiq", bio.getNfiq().toString() );
					}
					
					if ( bio.getNa() == null )
					{
						Logger.e(TAG, "getRbdXml() : Bios na is null" );
						return "";
					}
					else
					{
						xml += createAttribute( "na", bio.getNa().toString() );
					}

					if ( bio.getPos() == null )
					{
						Logger.e(TAG, "getRbdXml() : Bios pos is null" );
						return "";
					}
					else
					{
						xml += createAttribute( "pos", bio.getPos().value() );
					}
					xml += ">";
					
					if ( bio.getValue() == null )
					{
						Logger.e(TAG, "getRbdXml() : Bio value is null" );
						return "";
					}
					else
					{
						xml += new String( bio.getValue() );
					}
					
					xml += "</Bio>\n";
				}
				xml += "</Bios>\n\t";
			}

			xml += "</Rbd>";
			Logger.d(TAG, "getRbdXml() : Rbd XML length = "+xml.length() );
		}
		// Holds the complete fragment only when every bio passed the checks above, or an empty
		// string when rbd was null.
		return xml;
	}
	/**
	 * Method returns the attribute string for your xml
	 * @param attrName The name of attribute to be added
	 * @param attrValue The value of the attribute to be added
	 * @return The attribute in String which should directly be added to your XML String
	 */
	private static String createAttribute(String attrName , String attrValue)
	{
		// The leading space lets callers append the result straight after a tag name or a previous
		// attribute; for example, createAttribute("name", "A&B") gives  name="A&amp;B".
		return " " + attrName + "=" + "\"" + escapeAttributeValue(attrValue) + "\"";
	}
	
	/*
	 * Escapes the characters which are not allowed inside a quoted attribute value
	 */
	private static String escapeAttributeValue(String value)
	{
		// A null value is passed back unchanged, and createAttribute's concatenation then writes
		// it as the text null, as in uid="null".
		if ( value == null )
			return null;
		// & is replaced first so that the entities added by the later replacements are not escaped
		// again; the other order would turn < into &amp;lt;.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
	
	/*
	 * This method is not visible to external parties
	 * @param str The string which has to validated
	 * @return True if string is not empty else false
	 */
	private static boolean isValidString(String str)
	{
		// Same test as Utilities.isValidString: trim and compare to empty, so strings made only of
		// whitespace count as absent.
		return ( str != null && !str.trim().equals("") );
	}

    
}

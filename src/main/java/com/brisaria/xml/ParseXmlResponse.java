/*
 * Parses response XML strings into AuthRes and BfdRes beans with the standard DOM parser. Each
 * method parses the whole string and returns null if parsing fails or the expected root element is
 * absent; otherwise it copies attributes into a new bean. Attributes missing from an element come
 * back from getAttribute as empty strings, not null, so the beans can hold empty values.
 */
package com.brisaria.xml;

import android.util.Log;

import com.brisaria.bean.AuthRes;
import com.brisaria.bean.AuthResult;
import com.brisaria.bean.BfdRes;
import com.brisaria.bean.FingerPosition;
import com.brisaria.bean.Rank;
import com.brisaria.logger.Logger;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ParseXmlResponse
{
	private static final String TAG = "ParseXmlResponse";
	
	public static AuthRes parseAuthResponseXml(String xml)
	{
		
		 DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();  
		 DocumentBuilder db; 
		 Document doc;
		 try
		{
			 db = dbf.newDocumentBuilder();
			 InputSource is = new InputSource();
			    // The string is read through a StringReader, so no byte decoding takes place here.
			    is.setCharacterStream(new StringReader(xml));
			    doc = db.parse(is);
		}
		catch(Exception e) {
			Log.e(TAG, "ParseXmlResponse.parseAuthResponseXml()"+" : Exception = "+e);
			return null;
		}
	
		 NodeList nodes = doc.getElementsByTagName("AuthRes");
		 Element fstElement = (Element) nodes.item(0);
		 if(fstElement == null)
			 return null;
		 AuthRes authRes = new AuthRes();
		 // Only y or Y maps to AuthResult.Y; any other value, including a missing ret attribute
		 // read as an empty string, gives N.
		 if(fstElement.getAttribute("ret").equalsIgnoreCase("y"))
			 authRes.setRet(AuthResult.Y);
		 else
			 authRes.setRet(AuthResult.N);
		 
		 authRes.setCode(fstElement.getAttribute("code"));
		 authRes.setTxn(fstElement.getAttribute("txn"));
		 authRes.setErr(fstElement.getAttribute("err"));
		 authRes.setInfo(fstElement.getAttribute("info"));
		 
		return authRes;
	}
	
	public static BfdRes parseBfdResponseXml( String xml )
	{
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();  
		 DocumentBuilder db; 
		 Document doc;
		 try
		{
			 db = dbf.newDocumentBuilder();
			 InputSource is = new InputSource();
			    is.setCharacterStream(new StringReader(xml));
			    doc = db.parse(is);
		}
		catch(Exception e) {
			// This method reports failure through Logger, while parseAuthResponseXml uses android
			// Log.
			Logger.e(TAG, "ParseXmlResponse.parseBfdResponseXml()"+" : Exception = "+e);
			return null;
		}
	
		 NodeList nodes = doc.getElementsByTagName("BfdRes");
		 Element fstElement = (Element) nodes.item(0);
		 if(fstElement == null)
			 return null;
		 BfdRes bfdRes = new BfdRes();
		 
		 bfdRes.setActn( fstElement.getAttribute("actn") );
		 bfdRes.setCode( fstElement.getAttribute("code") );
		 bfdRes.setMsg( fstElement.getAttribute("msg") );
		 bfdRes.setTxn( fstElement.getAttribute("txn") );
		 bfdRes.setErr( fstElement.getAttribute("err") );

		 // Rank elements are collected from anywhere in the document, in document order; when
		 // there are none the bean gets an empty list rather than null.
		 nodes = doc.getElementsByTagName("Rank");
		 List<Rank> rankList = new ArrayList<Rank>();
		 for(int rankCounter = 0 ; rankCounter < nodes.getLength() ; rankCounter++ )
		{
			 fstElement = (Element) nodes.item(rankCounter);
			 Rank rank = new Rank();
			 // These conversions are outside the try block: a pos that matches no FingerPosition
			 // constant throws IllegalArgumentException and a non-numeric val throws
			 // NumberFormatException to the caller, so one bad Rank fails the whole parse.
			 rank.setPos( FingerPosition.valueOf( fstElement.getAttribute("pos") ) );
			 rank.setVal( Integer.valueOf( fstElement.getAttribute("val") ) );
			 rankList.add(rank);
		}
		 
		 bfdRes.setRanks( rankList );
		 
		return bfdRes;
	}
	
}

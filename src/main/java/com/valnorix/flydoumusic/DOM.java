/*
 * Fetches an XML document from a URL, parses it with the DOM parser and builds a single string
 * from its first url element. The string is the encode text up to and including its last '/',
 * followed by the decode text. For example, encode "a/b/c.mp3" and decode "d.mp3" give
 * "a/b/d.mp3".
 */
package com.valnorix.flydoumusic;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class DOM {

	/**
	 * Returns the folder part of the first url's encode text plus its decode text, or null when
	 * there is no url element; a failed fetch or unreadable XML throws IOException.
	 */
	public String getUrl(String url) throws IOException {
		Document document = null;
		String str = null;
		URL neturl = null;
		try {
			neturl = new URL(url);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		Element elem = null;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// 不展开实体引用
		dbf.setExpandEntityReferences(false);
		DocumentBuilder db;
		try {
			db = dbf.newDocumentBuilder();
			InputStream inputstream = neturl.openStream();
			// The finally block closes the stream whether or not parsing succeeds.
			try {
				document = db.parse(inputstream);
			} finally {
				inputstream.close();
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			throw new IOException(e);
		} catch (SAXException e) {
			e.printStackTrace();
			throw new IOException(e);
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		// 得到根元素
		elem = document.getDocumentElement();
		// 得到url
		NodeList nodelist = elem.getElementsByTagName("url");
		if (nodelist.getLength() > 0) {
			Element urlelem = (Element) nodelist.item(0);
			// Each url element is expected to hold decode and encode children whose first child
			// carries the text.
			Element decodeelem = (Element) urlelem
					.getElementsByTagName("decode").item(0);
			Element encodeelem = (Element) urlelem
					.getElementsByTagName("encode").item(0);
			String decode = decodeelem.getFirstChild().getNodeValue();
			String encode = encodeelem.getFirstChild().getNodeValue();
			// An encode with no '/' gives lastIndexOf of -1, so substring(0, 0) is empty and the
			// result is the decode text alone.
			str = new StringBuilder().append(
					encode.substring(0, encode.lastIndexOf("/") + 1)).append(
					decode).toString();
		}
		return str;
	}

}

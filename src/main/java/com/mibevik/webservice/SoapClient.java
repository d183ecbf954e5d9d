// What the SOAP clients share: the authenticate header, the call, and "null if the service could not be reached".
package com.mibevik.webservice;

import com.car.result.WSResult;
import com.mibevik.util.MyAndroidHttpTransport;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParserException;

abstract class SoapClient {
	/**
	 * Timeout in ms for every request of every client, read when each call builds its transport,
	 * so a change applies only to later calls; 10000 is 10 s.
	 */
	public static int timeout = 10000;
	private static final String WEBSERVICE_SOAPACION = "";
	static final String WEBSERVICE_NAMESPACE = "http://ns.example";
	private final String url;
	/**
	 * Sent as the cc of every request header; null goes out as empty text.
	 */
	String cc;
	String token;//MD5的密钥

	SoapClient(String url) {
		this.url = url;
	}

	public void setCc(String cc) {
		this.cc = cc;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/** Reads an operation's result from its response, or an item of a list. */
	interface Reader<T> {
		T read(SoapObject soap);
	}

	/** rs with the response's code set, and its message when the response has one. */
	static <T extends WSResult> T readCode(T rs, SoapObject soap) {
		// Parses code as an int, so a missing or non-numeric code throws out of call; message is
		// optional.
		rs.setCode(Integer.parseInt(soap.getPropertyAsString("code")));
		if (soap.hasProperty("message")) {
			rs.setMessage(soap.getPropertyAsString("message"));
		}
		return rs;
	}

	/** The items of the list field name of soap (one child per item), each read by reader. */
	static <T> List<T> readList(SoapObject soap, String name, Reader<T> reader) {
		List<T> list = new ArrayList<T>();
		// The named property is one object whose children are the items, read in response order.
		SoapObject items = (SoapObject) soap.getProperty(name);
		for (int i = 0; i < items.getPropertyCount(); i++) {
			list.add(reader.read((SoapObject) items.getProperty(i)));
		}
		return list;
	}

	private Element[] createHead(String sign) {
		Element[] header = new Element[1];
		header[0] = new Element().createElement(WEBSERVICE_NAMESPACE, "authenticate");

		Element cc_head = new Element().createElement(WEBSERVICE_NAMESPACE, "cc");
		cc_head.addChild(Node.TEXT, cc == null ? "" : cc);
		header[0].addChild(Node.ELEMENT, cc_head);

		Element sign_head = new Element().createElement(WEBSERVICE_NAMESPACE, "sign");
		sign_head.addChild(Node.TEXT, sign);
		header[0].addChild(Node.ELEMENT, sign_head);

		return header;
	}

	/**
	 * Sends the request and reads its response; a refused cc/sign comes back as a code in the
	 * response header and is read as a response holding only that code.
	 * @return null if the service could not be reached
	 */
	<T> T call(String serviceName, SoapObject request, String sign, Reader<T> reader) throws SocketTimeoutException {
		try {
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// The sign was computed by the caller from its own parameters and the token; it
			// travels beside cc in the authenticate header.
			envelope.headerOut = createHead(sign);
			envelope.setOutputSoapObject(request);
			MyAndroidHttpTransport ht = new MyAndroidHttpTransport(url + serviceName, timeout);
			ht.call(WEBSERVICE_SOAPACION, envelope);
			Element[] headerIn = envelope.headerIn;
			if (headerIn != null && headerIn.length > 0) {
				// The code text is the first child of the first child of the first incoming header
				// element. Every reader checks for code 0 before reading more, so none looks for
				// fields the bare object lacks.
				Element code = (Element) headerIn[0].getChild(0);
				return reader.read(new SoapObject(WEBSERVICE_NAMESPACE, "return").addProperty("code", code.getChild(0).toString()));
			}
			return reader.read((SoapObject) envelope.getResponse());
		} catch (SocketTimeoutException e) {
			throw e;
		} catch (IOException | XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}
}

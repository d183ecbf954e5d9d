// SOAP client of the user service: a user's full profile.
package com.mibevik.webservice;

import com.car.result.GetEndUserFullResult;
import com.mibevik.md5.MD5;
import com.mibevik.util.MyAndroidHttpTransport;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParserException;

public class UserServiceClient {
	public static int timeout = 10000;
	private static final String WEBSERVICE_URL = "http://accounts.example/services/";
	private static final String WEBSERVICE_SOAPACION = "";
	private static final String WEBSERVICE_NAMESPACE = "http://ns.example";
	private String cc;
	private String token;//MD5的密钥

	public void setCc(String cc) {
		this.cc = cc;
	}

	public void setToken(String token) {
		this.token = token;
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

	/** Sends the request; a refused cc/sign comes back as a code in the response header. */
	private SoapObject call(String serviceName, SoapObject request, String sign) throws IOException, XmlPullParserException {
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.headerOut = createHead(sign);
		envelope.bodyOut = request;
		envelope.setOutputSoapObject(request);
		MyAndroidHttpTransport ht = new MyAndroidHttpTransport(WEBSERVICE_URL + serviceName, timeout);
		ht.call(WEBSERVICE_SOAPACION, envelope);
		Element[] headerIn = envelope.headerIn;
		if (headerIn != null && headerIn.length > 0) {
			Element code = (Element) headerIn[0].getChild(0);
			return new SoapObject(WEBSERVICE_NAMESPACE, "return").addProperty("code", code.getChild(0).toString());
		}
		return (SoapObject) envelope.getResponse();
	}

	/** 获取用户完整信息; null if the service could not be reached */
	public GetEndUserFullResult getEndUserFullOne(String cc) throws SocketTimeoutException {
		return getEndUserFull("getEndUserFullOne", cc);
	}

	/** The profile of another user (a circle member); null if the service could not be reached */
	public GetEndUserFullResult getEndUserFull(String cc) throws SocketTimeoutException {
		return getEndUserFull("getEndUserFull", cc);
	}

	private GetEndUserFullResult getEndUserFull(String method, String cc) throws SocketTimeoutException {
		SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE, method);
		request.addProperty("cc", cc);
		try {
			SoapObject soap = call("userService", request, MD5.getMD5Str(cc + this.token));
			GetEndUserFullResult rs = new GetEndUserFullResult();
			rs.setCode(Integer.parseInt(soap.getPropertyAsString("code")));
			if (rs.getCode() == 0) {
				rs.setUserName(soap.getPropertyAsString("userName"));
				rs.setAddress(soap.getPropertyAsString("address"));
				rs.setBirthday(soap.getPropertyAsString("birthday"));
				rs.setMobile(soap.getPropertyAsString("mobile"));
				String sex = soap.getPropertyAsString("sex");
				rs.setSex(sex == null ? null : Integer.valueOf(sex));
			}
			return rs;
		} catch (SocketTimeoutException e) {
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}
}

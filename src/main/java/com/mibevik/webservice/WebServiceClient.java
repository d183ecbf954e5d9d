// SOAP client of the user service: login.
package com.mibevik.webservice;

import android.content.Context;

import com.car.result.LoginResult;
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

public class WebServiceClient {
	public static int timeout = 10000;
	private static final String WEBSERVICE_URL = "http://accounts.example/services/";
	private static final String WEBSERVICE_SOAPACION = "";
	private static final String WEBSERVICE_NAMESPACE = "http://ns.example";

	// before login there is no cc and no token: the header carries an empty cc
	private Element[] createHead(String sign) {
		Element[] header = new Element[1];
		header[0] = new Element().createElement(WEBSERVICE_NAMESPACE, "authenticate");

		Element cc_head = new Element().createElement(WEBSERVICE_NAMESPACE, "cc");
		cc_head.addChild(Node.TEXT, "");
		header[0].addChild(Node.ELEMENT, cc_head);

		Element sign_head = new Element().createElement(WEBSERVICE_NAMESPACE, "sign");
		sign_head.addChild(Node.TEXT, sign);
		header[0].addChild(Node.ELEMENT, sign_head);

		return header;
	}

	/**
	 * 用户登录
	 * @return null if the service could not be reached
	 */
	public LoginResult userLogin(Context context, String loginKey, String mobileAppVersion, String password) throws SocketTimeoutException {
		String methodName = "userLogin";
		String serviceName = "userService";
		LoginResult rs = new LoginResult();
		try {
			SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE, methodName);
			request.addProperty("loginKey", loginKey);
			request.addProperty("mobileAppVersion", mobileAppVersion);
			request.addProperty("password", password);
			String sgin = MD5.getMD5Str(loginKey + mobileAppVersion + password);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.headerOut = createHead(sgin);
			envelope.bodyOut = request;
			envelope.setOutputSoapObject(request);
			MyAndroidHttpTransport ht = new MyAndroidHttpTransport(WEBSERVICE_URL + serviceName, timeout);
			ht.call(WEBSERVICE_SOAPACION, envelope);
			Element[] headerIn = envelope.headerIn;
			if (headerIn != null && headerIn.length > 0) {
				Element code = (Element) headerIn[0].getChild(0);
				rs.setCode(Integer.parseInt(code.getChild(0).toString()));
				return rs;
			}
			SoapObject soap = (SoapObject) envelope.getResponse();
			rs.setCode(Integer.parseInt(soap.getPropertyAsString("code")));
			if (rs.getCode() == 0) {
				rs.setCc(soap.getPropertyAsString("cc"));
				rs.setToken(soap.getPropertyAsString("token"));
				rs.setUserName(soap.getPropertyAsString("userName"));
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

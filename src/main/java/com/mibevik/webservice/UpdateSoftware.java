// SOAP client of the firmware update service: the latest firmware version for a serial number.
package com.mibevik.webservice;

import android.content.Context;

import com.car.result.DownloadBinResult;
import com.mibevik.entity.SoftMaxVersion;
import com.mibevik.md5.MD5;
import com.mibevik.util.MyAndroidHttpTransport;
import com.mibevik.util.MySharedPreferences;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParserException;

public class UpdateSoftware {
	public static int timeout = 10000;
	private static final String WEBSERVICE_URL = "http://portal.example/services/";
	private static final String WEBSERVICE_SOAPACION = "";
	private static final String WEBSERVICE_NAMESPACE = "http://ns.example";

	private Element[] createHead(String cc, String sign) {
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
	 * 获取固件最新版本; the token is the logged-in user's (pref TokenKey).
	 * @return null if the service could not be reached
	 */
	public DownloadBinResult getBinFileMaxVersion(Context context, String cc, String serialNo, String baseVersion, String lan) throws SocketTimeoutException {
		String methodName = "getBinFileMaxVersion";
		String serviceName = "updateSoftwareService";
		String token = MySharedPreferences.getStringValue(context, "TokenKey");
		DownloadBinResult rs = new DownloadBinResult();
		try {
			SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE, methodName);
			request.addProperty("serialNo", serialNo);
			request.addProperty("baseVersion", baseVersion);
			request.addProperty("lan", lan);
			String sgin = MD5.getMD5Str(serialNo + baseVersion + lan + token);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.headerOut = createHead(cc, sgin);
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
				SoapObject info = (SoapObject) soap.getProperty("versioninfo");
				SoftMaxVersion version = new SoftMaxVersion();
				version.setVersionNo(info.getPropertyAsString("versionNo"));
				rs.setVersioninfo(version);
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

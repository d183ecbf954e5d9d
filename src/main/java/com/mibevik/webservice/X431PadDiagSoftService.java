// SOAP client of the diagnostic software service: software lists, latest versions and soft ids.
package com.mibevik.webservice;

import android.os.Handler;

import com.car.result.DiagSoftIdListResult;
import com.car.result.X431PadSoftListResult;
import com.mibevik.entity.DiagSoftIdDTO;
import com.mibevik.entity.X431PadSoftDTO;
import com.mibevik.md5.MD5;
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

public class X431PadDiagSoftService {
	public static int timeout = 10000;
	private static final String WEBSERVICE_URL = "http://portal.example/services/";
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

	private X431PadSoftListResult toSoftListResult(SoapObject soap) {
		X431PadSoftListResult rs = new X431PadSoftListResult();
		rs.setCode(Integer.parseInt(soap.getPropertyAsString("code")));
		if (rs.getCode() == 0) {
			List<X431PadSoftDTO> list = new ArrayList<X431PadSoftDTO>();
			SoapObject dtoList = (SoapObject) soap.getProperty("dtoList");
			for (int i = 0; i < dtoList.getPropertyCount(); i++) {
				SoapObject o = (SoapObject) dtoList.getProperty(i);
				X431PadSoftDTO dto = new X431PadSoftDTO();
				dto.setSoftId(o.getPropertyAsString("softId"));
				dto.setSoftPackageID(o.getPropertyAsString("softPackageID"));
				dto.setSoftName(o.getPropertyAsString("softName"));
				dto.setVersionNo(o.getPropertyAsString("versionNo"));
				dto.setVersionDetailId(o.getPropertyAsString("versionDetailId"));
				dto.setLanId(o.getPropertyAsString("lanId"));
				dto.setFileSize(o.getPropertyAsString("fileSize"));
				dto.setSoftUpdateTime(o.getPropertyAsString("softUpdateTime"));
				dto.setFunType(Integer.parseInt(o.getPropertyAsString("funType")));
				list.add(dto);
			}
			rs.setDtoList(list);
		}
		return rs;
	}

	/** 查询序列号下所有软件的最新版本; cc and token are the user's. null if the service could not be reached */
	public X431PadSoftListResult queryLatestDiagSofts(String cc, String token, String serialNo, int lanId, int softPackageStatus) throws SocketTimeoutException {
		this.cc = cc;
		this.token = token;
		SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE, "queryLatestDiagSofts");
		request.addProperty("serialNo", serialNo);
		request.addProperty("lanId", lanId);
		request.addProperty("softPackageStatus", softPackageStatus);
		try {
			return toSoftListResult(call("x431PadDiagSoftService", request,
					MD5.getMD5Str(serialNo + lanId + softPackageStatus + this.token)));
		} catch (SocketTimeoutException e) {
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}

	/** 查询指定软件包的最新版本; null if the service could not be reached */
	public X431PadSoftListResult getSpecifiedDiagSoftLatestInfo(String serialNo, String softPackageId, int lanId, int softPackageStatus) throws SocketTimeoutException {
		SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE, "getSpecifiedDiagSoftLatestInfo");
		request.addProperty("serialNo", serialNo);
		request.addProperty("softPackageId", softPackageId);
		request.addProperty("lanId", lanId);
		request.addProperty("softPackageStatus", softPackageStatus);
		try {
			return toSoftListResult(call("x431PadDiagSoftService", request,
					MD5.getMD5Str(serialNo + softPackageId + lanId + softPackageStatus + this.token)));
		} catch (SocketTimeoutException e) {
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The first package of getSpecifiedDiagSoftLatestInfo, or, when the code is not 0, a dto holding
	 * only the code. A timeout is also sent to handler as message 0. null if the service could not be reached.
	 */
	public X431PadSoftDTO getSpecifiedDiagSoftLatestInfo1(String serialNo, String softPackageId, int lanId, int softPackageStatus, Handler handler) throws SocketTimeoutException {
		X431PadSoftListResult rs;
		try {
			rs = getSpecifiedDiagSoftLatestInfo(serialNo, softPackageId, lanId, softPackageStatus);
		} catch (SocketTimeoutException e) {
			handler.obtainMessage(0).sendToTarget();
			throw e;
		}
		if (rs == null) {
			return null;
		}
		if (rs.getCode() == 0) {
			X431PadSoftDTO dto = rs.getDtoList().get(0);
			dto.setCode(0);
			return dto;
		}
		X431PadSoftDTO dto = new X431PadSoftDTO();
		dto.setCode(rs.getCode());
		return dto;
	}

	/** 获取产品类型下所有软件的softId; null if the service could not be reached */
	public DiagSoftIdListResult getDiagSoftIdList(String productType) throws SocketTimeoutException {
		SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE, "getDiagSoftIdList");
		request.addProperty("productType", productType);
		try {
			SoapObject soap = call("x431PadDiagSoftService", request, MD5.getMD5Str(productType + this.token));
			DiagSoftIdListResult rs = new DiagSoftIdListResult();
			rs.setCode(Integer.parseInt(soap.getPropertyAsString("code")));
			if (rs.getCode() == 0) {
				List<DiagSoftIdDTO> list = new ArrayList<DiagSoftIdDTO>();
				SoapObject idList = (SoapObject) soap.getProperty("diagSoftIdList");
				for (int i = 0; i < idList.getPropertyCount(); i++) {
					SoapObject o = (SoapObject) idList.getProperty(i);
					DiagSoftIdDTO dto = new DiagSoftIdDTO();
					dto.setSoftId(Integer.parseInt(o.getPropertyAsString("softId")));
					dto.setSoftPackageId(o.getPropertyAsString("softPackageId"));
					list.add(dto);
				}
				rs.setDiagSoftIdList(list);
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

	/** 根据softId查询软件最新版本 (defaultLanId when lanId has none); null if the service could not be reached */
	public X431PadSoftListResult getDiagSoftInfoBySoftId(String serialNo, int softId, int lanId, int defaultLanId, String cc, String token) throws SocketTimeoutException {
		this.cc = cc;
		this.token = token;
		SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE, "getDiagSoftInfoBySoftId");
		request.addProperty("serialNo", serialNo);
		request.addProperty("softId", softId);
		request.addProperty("lanId", lanId);
		request.addProperty("defaultLanId", defaultLanId);
		try {
			return toSoftListResult(call("x431PadDiagSoftService", request,
					MD5.getMD5Str(serialNo + softId + lanId + defaultLanId + this.token)));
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

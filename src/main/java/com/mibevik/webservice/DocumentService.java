// SOAP client of the document service: the document of a software version.
package com.mibevik.webservice;

import com.mibevik.entity.DiagSoftDocResult;
import com.mibevik.md5.MD5;

import java.net.SocketTimeoutException;

import org.ksoap2.serialization.SoapObject;

public class DocumentService extends SoapClient {

	public DocumentService() {
		super("http://service.example/services/");
	}

	/** 获取软件版本的说明文档id; null if the service could not be reached */
	public DiagSoftDocResult getDiagSoftDoc(String versionDetailId, String lanId) throws SocketTimeoutException {
		SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE, "getDiagSoftDoc");
		request.addProperty("versionDetailId", versionDetailId);
		request.addProperty("lanId", lanId);
		// Signed over versionDetailId, lanId and the token, joined as text in that order.
		return call("documentService", request, MD5.getMD5Str(versionDetailId + lanId + this.token), soap -> {
			DiagSoftDocResult rs = readCode(new DiagSoftDocResult(), soap);
			// docId is read only on success, because a header-only reply from call carries nothing
			// but code; a non-numeric docId throws NumberFormatException out of the call.
			if (rs.getCode() == 0) {
				rs.setDocId(Integer.parseInt(soap.getPropertyAsString("docId")));
			}
			return rs;
		});
	}
}

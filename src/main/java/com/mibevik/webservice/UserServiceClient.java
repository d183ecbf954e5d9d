// SOAP client of the user service: a user's full profile.
package com.mibevik.webservice;

import com.car.result.GetEndUserFullResult;
import com.mibevik.md5.MD5;

import java.net.SocketTimeoutException;

import org.ksoap2.serialization.SoapObject;

public class UserServiceClient extends SoapClient {

	public UserServiceClient() {
		super("http://accounts.example/services/");
	}

	/** 获取用户完整信息; null if the service could not be reached */
	public GetEndUserFullResult getEndUserFullOne(String cc) throws SocketTimeoutException {
		return getEndUserFull("getEndUserFullOne", cc);
	}

	/** The profile of another user (a circle member); null if the service could not be reached */
	public GetEndUserFullResult getEndUserFull(String cc) throws SocketTimeoutException {
		return getEndUserFull("getEndUserFull", cc);
	}

	/**
	 * Both public lookups share this body and differ only in the SOAP method name; cc goes only
	 * into the request and the digest, not into the inherited cc field.
	 */
	private GetEndUserFullResult getEndUserFull(String method, String cc) throws SocketTimeoutException {
		SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE, method);
		request.addProperty("cc", cc);
		// The digest is over cc followed by the inherited token field, which this class never
		// sets, so it holds whatever the instance already had.
		return call("userService", request, MD5.getMD5Str(cc + this.token), soap -> {
			GetEndUserFullResult rs = readCode(new GetEndUserFullResult(), soap);
			if (rs.getCode() == 0) {
				rs.setUserName(soap.getPropertyAsString("userName"));
				rs.setAddress(soap.getPropertyAsString("address"));
				rs.setBirthday(soap.getPropertyAsString("birthday"));
				rs.setMobile(soap.getPropertyAsString("mobile"));
				String sex = soap.getPropertyAsString("sex");
				// sex arrives as text: null stays null, "1" becomes 1, and text that is not a
				// number makes Integer.valueOf throw NumberFormatException.
				rs.setSex(sex == null ? null : Integer.valueOf(sex));
			}
			return rs;
		});
	}
}

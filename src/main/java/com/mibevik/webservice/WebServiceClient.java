// SOAP client of the user service: login.
package com.mibevik.webservice;

import android.content.Context;

import com.car.result.LoginResult;
import com.mibevik.md5.MD5;

import java.net.SocketTimeoutException;

import org.ksoap2.serialization.SoapObject;

public class WebServiceClient extends SoapClient {

	public WebServiceClient() {
		super("http://accounts.example/services/");
	}

	/**
	 * 用户登录; before login there is no cc and no token: the header carries an empty cc.
	 * @return null if the service could not be reached
	 */
	public LoginResult userLogin(Context context, String loginKey, String mobileAppVersion, String password) throws SocketTimeoutException {
		SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE, "userLogin");
		request.addProperty("loginKey", loginKey);
		request.addProperty("mobileAppVersion", mobileAppVersion);
		request.addProperty("password", password);
		// Login is signed without a token: the digest is the MD5 of loginKey, mobileAppVersion and
		// password joined as one string, e.g. "demo" + "2.0" + "pw" gives "demo2.0pw".
		return call("userService", request, MD5.getMD5Str(loginKey + mobileAppVersion + password), soap -> {
			LoginResult rs = readCode(new LoginResult(), soap);
			// cc, token and userName are copied only on code 0; these are the cc and token the
			// other clients in this package take as arguments.
			if (rs.getCode() == 0) {
				rs.setCc(soap.getPropertyAsString("cc"));
				rs.setToken(soap.getPropertyAsString("token"));
				rs.setUserName(soap.getPropertyAsString("userName"));
			}
			return rs;
		});
	}
}

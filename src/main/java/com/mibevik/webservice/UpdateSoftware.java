// SOAP client of the firmware update service: the latest firmware version for a serial number.
package com.mibevik.webservice;

import android.content.Context;

import com.car.result.DownloadBinResult;
import com.mibevik.entity.SoftMaxVersion;
import com.mibevik.md5.MD5;
import com.mibevik.util.MySharedPreferences;

import java.net.SocketTimeoutException;

import org.ksoap2.serialization.SoapObject;

public class UpdateSoftware extends SoapClient {

	public UpdateSoftware() {
		super("http://portal.example/services/");
	}

	/**
	 * 获取固件最新版本; the token is the logged-in user's (pref TokenKey).
	 * @return null if the service could not be reached
	 */
	public DownloadBinResult getBinFileMaxVersion(Context context, String cc, String serialNo, String baseVersion, String lan) throws SocketTimeoutException {
		// Stored in the inherited cc field before call, so this request goes out under this user's
		// cc; the token, by contrast, is read from preferences rather than from the inherited
		// token field.
		this.cc = cc;
		String token = MySharedPreferences.getStringValue(context, "TokenKey");
		SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE, "getBinFileMaxVersion");
		request.addProperty("serialNo", serialNo);
		request.addProperty("baseVersion", baseVersion);
		request.addProperty("lan", lan);
		// The digest is the MD5 of serialNo, baseVersion, lan and token joined with no separator;
		// for example "SN1", "V1.00", "en" and "t" give "SN1V1.00ent".
		return call("updateSoftwareService", request, MD5.getMD5Str(serialNo + baseVersion + lan + token), soap -> {
			DownloadBinResult rs = readCode(new DownloadBinResult(), soap);
			// versioninfo, a nested object holding versionNo, is read only for code 0; any other
			// code returns the result without it.
			if (rs.getCode() == 0) {
				SoapObject info = (SoapObject) soap.getProperty("versioninfo");
				SoftMaxVersion version = new SoftMaxVersion();
				version.setVersionNo(info.getPropertyAsString("versionNo"));
				rs.setVersioninfo(version);
			}
			return rs;
		});
	}
}

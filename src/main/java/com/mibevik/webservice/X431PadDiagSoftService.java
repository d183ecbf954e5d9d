// SOAP client of the diagnostic software service: software lists, latest versions and soft ids.
package com.mibevik.webservice;

import android.os.Handler;

import com.car.result.DiagSoftIdListResult;
import com.car.result.X431PadSoftListResult;
import com.mibevik.entity.DiagSoftIdDTO;
import com.mibevik.entity.X431PadSoftDTO;
import com.mibevik.md5.MD5;

import java.net.SocketTimeoutException;

import org.ksoap2.serialization.SoapObject;

public class X431PadDiagSoftService extends SoapClient {

	public X431PadDiagSoftService() {
		super("http://portal.example/services/");
	}

	/**
	 * Shared parser for the three list-returning calls. On code 0 each element of dtoList becomes
	 * an X431PadSoftDTO with its fields copied as text, except funType, which must parse as an int
	 * or Integer.parseInt throws. Other codes leave the list unset.
	 */
	private X431PadSoftListResult toSoftListResult(SoapObject soap) {
		X431PadSoftListResult rs = readCode(new X431PadSoftListResult(), soap);
		if (rs.getCode() == 0) {
			rs.setDtoList(readList(soap, "dtoList", o -> {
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
				return dto;
			}));
		}
		return rs;
	}

	/** 查询序列号下所有软件的最新版本; cc and token are the user's. null if the service could not be reached */
	public X431PadSoftListResult queryLatestDiagSofts(String cc, String token, String serialNo, int lanId, int softPackageStatus) throws SocketTimeoutException {
		// cc and token are set before the digest is built, so this call signs with the given
		// token. Both stay on the instance for later calls such as getSpecifiedDiagSoftLatestInfo
		// and getDiagSoftIdList, which read this.token without setting it.
		this.cc = cc;
		this.token = token;
		SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE, "queryLatestDiagSofts");
		request.addProperty("serialNo", serialNo);
		request.addProperty("lanId", lanId);
		request.addProperty("softPackageStatus", softPackageStatus);
		// With a String first, every + is string concatenation: serialNo "SN1", lanId 3,
		// softPackageStatus 0 and token "t" give "SN130t".
		return call("x431PadDiagSoftService", request,
				MD5.getMD5Str(serialNo + lanId + softPackageStatus + this.token), this::toSoftListResult);
	}

	/** 查询指定软件包的最新版本; null if the service could not be reached */
	public X431PadSoftListResult getSpecifiedDiagSoftLatestInfo(String serialNo, String softPackageId, int lanId, int softPackageStatus) throws SocketTimeoutException {
		// The token comes from the instance, so this call signs with whatever token the last
		// setting call left there.
		SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE, "getSpecifiedDiagSoftLatestInfo");
		request.addProperty("serialNo", serialNo);
		request.addProperty("softPackageId", softPackageId);
		request.addProperty("lanId", lanId);
		request.addProperty("softPackageStatus", softPackageStatus);
		return call("x431PadDiagSoftService", request,
				MD5.getMD5Str(serialNo + softPackageId + lanId + softPackageStatus + this.token), this::toSoftListResult);
	}

	/**
	 * The first package of getSpecifiedDiagSoftLatestInfo, or, when the code is not 0, a dto holding
	 * only the code. A timeout is also sent to handler as message 0. null if the service could not be reached.
	 */
	public X431PadSoftDTO getSpecifiedDiagSoftLatestDto(String serialNo, String softPackageId, int lanId, int softPackageStatus, Handler handler) throws SocketTimeoutException {
		X431PadSoftListResult rs;
		// A timeout is reported to handler as message 0 and also rethrown, so the caller's catch
		// still sees it.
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
			// Code 0 is taken to mean the list holds at least one package; only the first is
			// returned, with its code set to 0 so callers can test the dto alone.
			X431PadSoftDTO dto = rs.getDtoList().get(0);
			dto.setCode(0);
			return dto;
		}
		// Any other code comes back as an otherwise empty dto. Callers tell a failure apart by
		// getCode, while null is kept for an unreachable service.
		X431PadSoftDTO dto = new X431PadSoftDTO();
		dto.setCode(rs.getCode());
		return dto;
	}

	/** 获取产品类型下所有软件的softId; null if the service could not be reached */
	public DiagSoftIdListResult getDiagSoftIdList(String productType) throws SocketTimeoutException {
		SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE, "getDiagSoftIdList");
		request.addProperty("productType", productType);
		return call("x431PadDiagSoftService", request, MD5.getMD5Str(productType + this.token), soap -> {
			DiagSoftIdListResult rs = readCode(new DiagSoftIdListResult(), soap);
			if (rs.getCode() == 0) {
				rs.setDiagSoftIdList(readList(soap, "diagSoftIdList", o -> {
					DiagSoftIdDTO dto = new DiagSoftIdDTO();
					// Here softId is parsed to an int, whereas toSoftListResult keeps softId as
					// text.
					dto.setSoftId(Integer.parseInt(o.getPropertyAsString("softId")));
					dto.setSoftPackageId(o.getPropertyAsString("softPackageId"));
					return dto;
				}));
			}
			return rs;
		});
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
		// The digest follows the request's order: serialNo, softId, lanId, defaultLanId, then
		// token; for example "SN1", 5, 3, 1 and "t" give "SN1531t".
		return call("x431PadDiagSoftService", request,
				MD5.getMD5Str(serialNo + softId + lanId + defaultLanId + this.token), this::toSoftListResult);
	}
}

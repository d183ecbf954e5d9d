// SOAP client of the bill service: PayPal payment check and invoice lookup.
package com.mibevik.webservice;

import com.car.result.WSResult;
import com.mibevik.entity.OrderBillPostInfoResult;
import com.mibevik.md5.MD5;

import java.net.SocketTimeoutException;

import org.ksoap2.serialization.SoapObject;

public class BillService extends SoapClient {

	public BillService() {
		// Base address; call appends billService to it.
		super("http://portal.example/services/");
	}

	/** 检查PayPal支付结果; null if the service could not be reached */
	public WSResult checkMobilePaypalPayment(String payKey) throws SocketTimeoutException {
		SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE, "checkMobilePaypalPayment");
		request.addProperty("payKey", payKey);
		// Signed over payKey followed by the token, which must already be set; only the code and
		// an optional message are read.
		return call("billService", request, MD5.getMD5Str(payKey + this.token), soap -> readCode(new WSResult(), soap));
	}

	/** 查询订单的发票邮寄信息 (0: exists, 792: none yet); null if the service could not be reached */
	public OrderBillPostInfoResult getOrderBillPostInfo(String orderSN) throws SocketTimeoutException {
		SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE, "getOrderBillPostInfo");
		request.addProperty("orderSN", orderSN);
		// Signed over orderSN and the token. The result carries only the code, so callers tell the
		// documented cases apart by it.
		return call("billService", request, MD5.getMD5Str(orderSN + this.token), soap -> readCode(new OrderBillPostInfoResult(), soap));
	}
}

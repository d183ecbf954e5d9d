// SOAP client of the product service: products, prices, packages, orders and payment.
package com.mibevik.webservice;

import android.content.Context;

import com.car.result.AlipayRSATradeDTOResult;
import com.car.result.DiagSoftOrderResult;
import com.car.result.DiagSoftPriceResult;
import com.car.result.OrderDetailInfoResult;
import com.car.result.ProductDTOResult;
import com.car.result.AlipayRSATradeDTOResult.AlipayRSATradeDTO;
import com.car.result.SoftPackageInfoResult;
import com.car.result.UserOrderListResult;
import com.car.result.WSResult;
import com.mibevik.entity.CompletePay;
import com.mibevik.entity.DiagSoftOrder;
import com.mibevik.entity.DiagSoftOrderInfo;
import com.mibevik.entity.DiagSoftPrice;
import com.mibevik.entity.OrderDetail;
import com.mibevik.entity.PackageDetailDto;
import com.mibevik.entity.ProductDTO;
import com.mibevik.entity.QueryAlipayRSATrade;
import com.mibevik.entity.SoftPackageDto;
import com.mibevik.entity.UserOrder;
import com.mibevik.md5.MD5;

import java.net.SocketTimeoutException;

import org.ksoap2.serialization.SoapObject;

public class ProductService extends SoapClient {

	public ProductService() {
		// Base address; every call here appends productService to it.
		super("http://portal.example/services/");
	}

	/** 获取用户已注册的产品序列号; null if the service could not be reached */
	public ProductDTOResult getRegisteredProductsForPad(String productType) throws SocketTimeoutException {
		SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE, "getRegisteredProductsForPad");
		request.addProperty("productType", productType);
		// Signed over productType and the token. Serial numbers are read only when code is 0, one
		// ProductDTO per child of productDTOs.
		return call("productService", request, MD5.getMD5Str(productType + this.token), soap -> {
			ProductDTOResult rs = readCode(new ProductDTOResult(), soap);
			if (rs.getCode() == 0) {
				rs.setProductDTOs(readList(soap, "productDTOs", o -> {
					ProductDTO dto = new ProductDTO();
					dto.setSerialNo(o.getPropertyAsString("serialNo"));
					return dto;
				}));
			}
			return rs;
		});
	}

	/** 获取软件价格; null if the service could not be reached */
	public DiagSoftPriceResult getSoftPrice(String serialNo, Integer softId, Integer languageId) throws SocketTimeoutException {
		SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE, "getSoftPrice");
		request.addProperty("serialNo", serialNo);
		request.addProperty("softId", softId);
		request.addProperty("languageId", languageId);
		// The three parameters are joined as text before the token; currencyId must parse as an
		// int, while price is kept as its text.
		return call("productService", request, MD5.getMD5Str(serialNo + softId + languageId + this.token), soap -> {
			DiagSoftPriceResult rs = readCode(new DiagSoftPriceResult(), soap);
			if (rs.getCode() == 0) {
				rs.setDiagSoftPriceList(readList(soap, "diagSoftPriceList", o -> {
					DiagSoftPrice price = new DiagSoftPrice();
					price.setCurrencyId(Integer.parseInt(o.getPropertyAsString("currencyId")));
					price.setPrice(o.getPropertyAsString("price"));
					return price;
				}));
			}
			return rs;
		});
	}

	/** 获取序列号可购买的软件套餐; null if the service could not be reached */
	public SoftPackageInfoResult getSoftPackageInfo(int lanId, String serialNo) throws SocketTimeoutException {
		SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE, "getSoftPackageInfo");
		request.addProperty("lanId", lanId);
		request.addProperty("serialNo", serialNo);
		// lanId is an int but serialNo is a String, so + joins them as text: lanId 1 and serialNo
		// "98" sign "198" plus the token.
		return call("productService", request, MD5.getMD5Str(lanId + serialNo + this.token), soap -> {
			SoftPackageInfoResult rs = readCode(new SoftPackageInfoResult(), soap);
			if (rs.getCode() == 0) {
				rs.setSoftPackageList(readList(soap, "softPackageList", o -> {
					SoftPackageDto pack = new SoftPackageDto();
					pack.setSoftPackageId(Integer.parseInt(o.getPropertyAsString("softPackageId")));
					pack.setPackageFlag(Integer.parseInt(o.getPropertyAsString("packageFlag")));
					pack.setAmount(Integer.parseInt(o.getPropertyAsString("amount")));
					// totalPrice and each detail price are parsed as double, unlike the text
					// prices of getSoftPrice.
					pack.setTotalPrice(Double.parseDouble(o.getPropertyAsString("totalPrice")));
					// Each package carries its own nested list, read with the same readList helper
					// from the package object rather than from the response.
					pack.setPackageDetailList(readList(o, "packageDetailList", d -> {
						PackageDetailDto detail = new PackageDetailDto();
						detail.setSoftPackageID(d.getPropertyAsString("softPackageID"));
						detail.setSoftId(Integer.parseInt(d.getPropertyAsString("softId")));
						detail.setSoftName(d.getPropertyAsString("softName"));
						detail.setVersion(d.getPropertyAsString("version"));
						detail.setPrice(Double.parseDouble(d.getPropertyAsString("price")));
						detail.setCurrencyId(Integer.parseInt(d.getPropertyAsString("currencyId")));
						return detail;
					}));
					return pack;
				}));
			}
			return rs;
		});
	}

	/** The order as a nested request parameter. */
	private SoapObject toSoap(DiagSoftOrder order) {
		SoapObject o = new SoapObject(WEBSERVICE_NAMESPACE, "order");
		o.addProperty("cc", order.getCc());
		o.addProperty("serialNo", order.getSerialNo());
		o.addProperty("buyType", order.getBuyType());
		o.addProperty("currencyId", order.getCurrencyId());
		o.addProperty("totalPrice", order.getTotalPrice());
		o.addProperty("packageId", order.getPackageId());
		// softOrderList is always sent, even empty when the order has none; each item becomes a
		// softOrderInfo child of it.
		SoapObject softs = new SoapObject(WEBSERVICE_NAMESPACE, "softOrderList");
		if (order.getSoftOrderList() != null) {
			for (DiagSoftOrderInfo info : order.getSoftOrderList()) {
				SoapObject s = new SoapObject(WEBSERVICE_NAMESPACE, "softOrderInfo");
				s.addProperty("softId", info.getSoftId());
				s.addProperty("softName", info.getSoftName());
				s.addProperty("version", info.getVersion());
				s.addProperty("price", info.getPrice());
				s.addProperty("currencyId", info.getCurrencyId());
				s.addProperty("serialNo", info.getSerialNo());
				softs.addProperty("softOrderInfo", s);
			}
		}
		o.addProperty("softOrderList", softs);
		return o;
	}

	/**
	 * Shared by both order operations, which differ only in methodName. The sign covers cc,
	 * serialNo, buyType, currencyId, totalPrice and packageId joined in that order, plus the
	 * token, and leaves out softOrderList. Only code and message are read back.
	 */
	private DiagSoftOrderResult createOrder(String methodName, DiagSoftOrder order) throws SocketTimeoutException {
		SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE, methodName);
		request.addProperty("order", toSoap(order));
		String sginStr = order.getCc() + order.getSerialNo() + order.getBuyType() + order.getCurrencyId()
				+ order.getTotalPrice() + order.getPackageId() + this.token;
		return call("productService", request, MD5.getMD5Str(sginStr), soap -> readCode(new DiagSoftOrderResult(), soap));
	}

	/** 套餐下单 (the order carries packageId); null if the service could not be reached */
	public DiagSoftOrderResult createDiagSoftOrders(DiagSoftOrder order) throws SocketTimeoutException {
		// Sends the same order parameter as createDiagSoftOrder; only the operation name differs.
		return createOrder("createDiagSoftOrders", order);
	}

	/** 购物车下单; null if the service could not be reached */
	public DiagSoftOrderResult createDiagSoftOrder(DiagSoftOrder order) throws SocketTimeoutException {
		return createOrder("createDiagSoftOrder", order);
	}

	/** 获取用户的订单列表; null if the service could not be reached */
	public UserOrderListResult getUserOrderList(String cc) throws SocketTimeoutException {
		SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE, "getUserOrderList");
		request.addProperty("cc", cc);
		// Signed over cc and the token; the cc here is the argument, while the header's cc comes
		// from setCc.
		return call("productService", request, MD5.getMD5Str(cc + this.token), soap -> {
			UserOrderListResult rs = readCode(new UserOrderListResult(), soap);
			if (rs.getCode() == 0) {
				// Every numeric field is parsed, so one malformed order throws
				// NumberFormatException out of the whole call instead of being skipped.
				rs.setUserOrderList(readList(soap, "userOrderList", o -> {
					UserOrder order = new UserOrder();
					order.setOrderId(Integer.parseInt(o.getPropertyAsString("orderId")));
					order.setOrderSN(o.getPropertyAsString("orderSN"));
					order.setOrderName(o.getPropertyAsString("orderName"));
					order.setSerialNo(o.getPropertyAsString("serialNo"));
					order.setOrderTime(o.getPropertyAsString("orderTime"));
					order.setTotalPrice(Double.parseDouble(o.getPropertyAsString("totalPrice")));
					order.setCurrencyId(Integer.parseInt(o.getPropertyAsString("currencyId")));
					order.setStatus(Integer.parseInt(o.getPropertyAsString("status")));
					return order;
				}));
			}
			return rs;
		});
	}

	/** 取消未支付的订单; null if the service could not be reached */
	public WSResult cancelUserOrder(int orderId) throws SocketTimeoutException {
		SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE, "cancelUserOrder");
		request.addProperty("orderId", orderId);
		// + joins as text because token is a String: orderId 12 signs "12" followed by the token.
		return call("productService", request, MD5.getMD5Str(orderId + this.token), soap -> readCode(new WSResult(), soap));
	}

	/** 获取订单明细; null if the service could not be reached */
	public OrderDetailInfoResult getUserOrderDetailInfo(int orderId) throws SocketTimeoutException {
		SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE, "getUserOrderDetailInfo");
		request.addProperty("orderId", orderId);
		// Signed like cancelUserOrder; unlike the order list, every detail field, price included,
		// stays text.
		return call("productService", request, MD5.getMD5Str(orderId + this.token), soap -> {
			OrderDetailInfoResult rs = readCode(new OrderDetailInfoResult(), soap);
			if (rs.getCode() == 0) {
				rs.setOrderDetailList(readList(soap, "orderDetailList", o -> {
					OrderDetail detail = new OrderDetail();
					detail.setSoftPackageId(o.getPropertyAsString("softPackageId"));
					detail.setSoftName(o.getPropertyAsString("softName"));
					detail.setVersion(o.getPropertyAsString("version"));
					detail.setPrice(o.getPropertyAsString("price"));
					return detail;
				}));
			}
			return rs;
		});
	}

	/** 完成支付 (payType 1: a zero-price order); null if the service could not be reached */
	public CompletePay completePay(int orderId, int payType, Context context) throws SocketTimeoutException {
		SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE, "completePay");
		request.addProperty("orderId", orderId);
		request.addProperty("payType", payType);
		// The empty string makes + join instead of add: orderId 12 and payType 1 sign "121" plus
		// the token, where 12 + 1 would give 13.
		return call("productService", request, MD5.getMD5Str(orderId + "" + payType + this.token), soap -> readCode(new CompletePay(), soap));
	}

	/** 获取支付宝签名后的订单信息; null if the service could not be reached */
	public AlipayRSATradeDTOResult queryAlipayRSATrade(QueryAlipayRSATrade trade) throws SocketTimeoutException {
		SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE, "queryAlipayRSATrade");
		request.addProperty("basePath", trade.getBasePath());
		request.addProperty("orderId", trade.getOrderId());
		// basePath and orderId are joined in that order before the token.
		return call("productService", request, MD5.getMD5Str(trade.getBasePath() + trade.getOrderId() + this.token), soap -> {
			AlipayRSATradeDTOResult rs = readCode(new AlipayRSATradeDTOResult(), soap);
			if (rs.getCode() == 0) {
				// alipayRSATradeDTO is a single nested object, not a list, so it is cast and read
				// directly; the three signature fields are copied as text.
				SoapObject o = (SoapObject) soap.getProperty("alipayRSATradeDTO");
				AlipayRSATradeDTO dto = new AlipayRSATradeDTO();
				dto.setSignData(o.getPropertyAsString("signData"));
				dto.setSignType(o.getPropertyAsString("signType"));
				dto.setSign(o.getPropertyAsString("sign"));
				rs.setAlipayRSATradeDTO(dto);
			}
			return rs;
		});
	}
}

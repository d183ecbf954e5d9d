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

public class ProductService {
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

	/** 获取用户已注册的产品序列号; null if the service could not be reached */
	public ProductDTOResult getRegisteredProductsForPad(String productType) throws SocketTimeoutException {
		SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE, "getRegisteredProductsForPad");
		request.addProperty("productType", productType);
		try {
			SoapObject soap = call("productService", request, MD5.getMD5Str(productType + this.token));
			ProductDTOResult rs = new ProductDTOResult();
			rs.setCode(Integer.parseInt(soap.getPropertyAsString("code")));
			if (rs.getCode() == 0) {
				List<ProductDTO> list = new ArrayList<ProductDTO>();
				SoapObject products = (SoapObject) soap.getProperty("productDTOs");
				for (int i = 0; i < products.getPropertyCount(); i++) {
					SoapObject o = (SoapObject) products.getProperty(i);
					ProductDTO dto = new ProductDTO();
					dto.setSerialNo(o.getPropertyAsString("serialNo"));
					list.add(dto);
				}
				rs.setProductDTOs(list);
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

	/** 获取软件价格; null if the service could not be reached */
	public DiagSoftPriceResult getSoftPrice(String serialNo, Integer softId, Integer languageId) throws SocketTimeoutException {
		SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE, "getSoftPrice");
		request.addProperty("serialNo", serialNo);
		request.addProperty("softId", softId);
		request.addProperty("languageId", languageId);
		try {
			SoapObject soap = call("productService", request, MD5.getMD5Str(serialNo + softId + languageId + this.token));
			DiagSoftPriceResult rs = new DiagSoftPriceResult();
			rs.setCode(Integer.parseInt(soap.getPropertyAsString("code")));
			if (rs.getCode() == 0) {
				List<DiagSoftPrice> list = new ArrayList<DiagSoftPrice>();
				SoapObject prices = (SoapObject) soap.getProperty("diagSoftPriceList");
				for (int i = 0; i < prices.getPropertyCount(); i++) {
					SoapObject o = (SoapObject) prices.getProperty(i);
					DiagSoftPrice price = new DiagSoftPrice();
					price.setCurrencyId(Integer.parseInt(o.getPropertyAsString("currencyId")));
					price.setPrice(o.getPropertyAsString("price"));
					list.add(price);
				}
				rs.setDiagSoftPriceList(list);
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

	/** 获取序列号可购买的软件套餐; null if the service could not be reached */
	public SoftPackageInfoResult getSoftPackageInfo(int lanId, String serialNo) throws SocketTimeoutException {
		SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE, "getSoftPackageInfo");
		request.addProperty("lanId", lanId);
		request.addProperty("serialNo", serialNo);
		try {
			SoapObject soap = call("productService", request, MD5.getMD5Str(lanId + serialNo + this.token));
			SoftPackageInfoResult rs = new SoftPackageInfoResult();
			rs.setCode(Integer.parseInt(soap.getPropertyAsString("code")));
			if (soap.hasProperty("message")) {
				rs.setMessage(soap.getPropertyAsString("message"));
			}
			if (rs.getCode() == 0) {
				List<SoftPackageDto> list = new ArrayList<SoftPackageDto>();
				SoapObject packages = (SoapObject) soap.getProperty("softPackageList");
				for (int i = 0; i < packages.getPropertyCount(); i++) {
					SoapObject o = (SoapObject) packages.getProperty(i);
					SoftPackageDto pack = new SoftPackageDto();
					pack.setSoftPackageId(Integer.parseInt(o.getPropertyAsString("softPackageId")));
					pack.setPackageFlag(Integer.parseInt(o.getPropertyAsString("packageFlag")));
					pack.setAmount(Integer.parseInt(o.getPropertyAsString("amount")));
					pack.setTotalPrice(Double.parseDouble(o.getPropertyAsString("totalPrice")));
					List<PackageDetailDto> details = new ArrayList<PackageDetailDto>();
					SoapObject detailList = (SoapObject) o.getProperty("packageDetailList");
					for (int j = 0; j < detailList.getPropertyCount(); j++) {
						SoapObject d = (SoapObject) detailList.getProperty(j);
						PackageDetailDto detail = new PackageDetailDto();
						detail.setSoftPackageID(d.getPropertyAsString("softPackageID"));
						detail.setSoftId(Integer.parseInt(d.getPropertyAsString("softId")));
						detail.setSoftName(d.getPropertyAsString("softName"));
						detail.setVersion(d.getPropertyAsString("version"));
						detail.setPrice(Double.parseDouble(d.getPropertyAsString("price")));
						detail.setCurrencyId(Integer.parseInt(d.getPropertyAsString("currencyId")));
						details.add(detail);
					}
					pack.setPackageDetailList(details);
					list.add(pack);
				}
				rs.setSoftPackageList(list);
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

	/** The order as a nested request parameter. */
	private SoapObject toSoap(DiagSoftOrder order) {
		SoapObject o = new SoapObject(WEBSERVICE_NAMESPACE, "order");
		o.addProperty("cc", order.getCc());
		o.addProperty("serialNo", order.getSerialNo());
		o.addProperty("buyType", order.getBuyType());
		o.addProperty("currencyId", order.getCurrencyId());
		o.addProperty("totalPrice", order.getTotalPrice());
		o.addProperty("packageId", order.getPackageId());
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

	private DiagSoftOrderResult createOrder(String methodName, DiagSoftOrder order) throws SocketTimeoutException {
		SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE, methodName);
		request.addProperty("order", toSoap(order));
		String sginStr = order.getCc() + order.getSerialNo() + order.getBuyType() + order.getCurrencyId()
				+ order.getTotalPrice() + order.getPackageId() + this.token;
		try {
			SoapObject soap = call("productService", request, MD5.getMD5Str(sginStr));
			DiagSoftOrderResult rs = new DiagSoftOrderResult();
			rs.setCode(Integer.parseInt(soap.getPropertyAsString("code")));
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

	/** 套餐下单 (the order carries packageId); null if the service could not be reached */
	public DiagSoftOrderResult createDiagSoftOrders(DiagSoftOrder order) throws SocketTimeoutException {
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
		try {
			SoapObject soap = call("productService", request, MD5.getMD5Str(cc + this.token));
			UserOrderListResult rs = new UserOrderListResult();
			rs.setCode(Integer.parseInt(soap.getPropertyAsString("code")));
			if (rs.getCode() == 0) {
				List<UserOrder> list = new ArrayList<UserOrder>();
				SoapObject orders = (SoapObject) soap.getProperty("userOrderList");
				for (int i = 0; i < orders.getPropertyCount(); i++) {
					SoapObject o = (SoapObject) orders.getProperty(i);
					UserOrder order = new UserOrder();
					order.setOrderId(Integer.parseInt(o.getPropertyAsString("orderId")));
					order.setOrderSN(o.getPropertyAsString("orderSN"));
					order.setOrderName(o.getPropertyAsString("orderName"));
					order.setSerialNo(o.getPropertyAsString("serialNo"));
					order.setOrderTime(o.getPropertyAsString("orderTime"));
					order.setTotalPrice(Double.parseDouble(o.getPropertyAsString("totalPrice")));
					order.setCurrencyId(Integer.parseInt(o.getPropertyAsString("currencyId")));
					order.setStatus(Integer.parseInt(o.getPropertyAsString("status")));
					list.add(order);
				}
				rs.setUserOrderList(list);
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

	/** 取消未支付的订单; null if the service could not be reached */
	public WSResult cancelUserOrder(int orderId) throws SocketTimeoutException {
		SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE, "cancelUserOrder");
		request.addProperty("orderId", orderId);
		try {
			SoapObject soap = call("productService", request, MD5.getMD5Str(orderId + this.token));
			WSResult rs = new WSResult();
			rs.setCode(Integer.parseInt(soap.getPropertyAsString("code")));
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

	/** 获取订单明细; null if the service could not be reached */
	public OrderDetailInfoResult getUserOrderDetailInfo(int orderId) throws SocketTimeoutException {
		SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE, "getUserOrderDetailInfo");
		request.addProperty("orderId", orderId);
		try {
			SoapObject soap = call("productService", request, MD5.getMD5Str(orderId + this.token));
			OrderDetailInfoResult rs = new OrderDetailInfoResult();
			rs.setCode(Integer.parseInt(soap.getPropertyAsString("code")));
			if (rs.getCode() == 0) {
				List<OrderDetail> list = new ArrayList<OrderDetail>();
				SoapObject details = (SoapObject) soap.getProperty("orderDetailList");
				for (int i = 0; i < details.getPropertyCount(); i++) {
					SoapObject o = (SoapObject) details.getProperty(i);
					OrderDetail detail = new OrderDetail();
					detail.setSoftPackageId(o.getPropertyAsString("softPackageId"));
					detail.setSoftName(o.getPropertyAsString("softName"));
					detail.setVersion(o.getPropertyAsString("version"));
					detail.setPrice(o.getPropertyAsString("price"));
					list.add(detail);
				}
				rs.setOrderDetailList(list);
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

	/** 完成支付 (payType 1: a zero-price order); null if the service could not be reached */
	public CompletePay completePay(int orderId, int payType, Context context) throws SocketTimeoutException {
		SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE, "completePay");
		request.addProperty("orderId", orderId);
		request.addProperty("payType", payType);
		try {
			SoapObject soap = call("productService", request, MD5.getMD5Str(orderId + "" + payType + this.token));
			CompletePay rs = new CompletePay();
			rs.setCode(Integer.parseInt(soap.getPropertyAsString("code")));
			if (soap.hasProperty("message")) {
				rs.setMessage(soap.getPropertyAsString("message"));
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

	/** 获取支付宝签名后的订单信息; null if the service could not be reached */
	public AlipayRSATradeDTOResult queryAlipayRSATrade(QueryAlipayRSATrade trade) throws SocketTimeoutException {
		SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE, "queryAlipayRSATrade");
		request.addProperty("basePath", trade.getBasePath());
		request.addProperty("orderId", trade.getOrderId());
		try {
			SoapObject soap = call("productService", request, MD5.getMD5Str(trade.getBasePath() + trade.getOrderId() + this.token));
			AlipayRSATradeDTOResult rs = new AlipayRSATradeDTOResult();
			rs.setCode(Integer.parseInt(soap.getPropertyAsString("code")));
			if (rs.getCode() == 0) {
				SoapObject o = (SoapObject) soap.getProperty("alipayRSATradeDTO");
				AlipayRSATradeDTO dto = new AlipayRSATradeDTO();
				dto.setSignData(o.getPropertyAsString("signData"));
				dto.setSignType(o.getPropertyAsString("signType"));
				dto.setSign(o.getPropertyAsString("sign"));
				rs.setAlipayRSATradeDTO(dto);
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

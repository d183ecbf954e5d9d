/*
 * Wraps a set of SOAP 1.1 operations on circles, posts, messages, circle members, online users and
 * maintenance logs. Each public method follows the same path: it builds a SoapObject request,
 * hashes the request parameters followed by the token with MD5.getMD5Str, and puts that digest
 * into the header from createHead. It then posts the envelope to a base URL plus a service name
 * and reads the result. The result code comes either from a response header or from the body's
 * code property, along with any payload. setCc and setToken must be called before any operation,
 * because every header and every signature reads those fields. A SocketTimeoutException is passed
 * to the caller, while other transport or XML failures are printed and turned into a null result.
 */
package com.mibevik.webservice;

import com.car.result.CircleContentResult;
import com.car.result.CircleInfoResult;
import com.car.result.CircleMemberInfoResult;
import com.car.result.CircleMessageResult;
import com.car.result.CircleTypeResult;
import com.car.result.CircleUserResult;
import com.car.result.MessagePageResult;
import com.car.result.WSResult;
import com.mibevik.entity.CircleContentDTO;
import com.mibevik.entity.CircleInfoDTO;
import com.mibevik.entity.CircleMessageDTO;
import com.mibevik.entity.CircleTypeDTO;
import com.mibevik.entity.MaintenanceInfo;
import com.mibevik.md5.MD5;
import com.mibevik.util.MyAndroidHttpTransport;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The circle web service. Each operation throws a timeout to its caller and answers null when the
 * service could not be reached or its answer could not be read.
 */
public class CircleService {
	/**
	 * Shared by every instance and passed to each MyAndroidHttpTransport when it is built.
	 * readMessage builds an HttpTransportSE without it, so changing this value does not affect
	 * that call.
	 */
	public static int timeout = 10000;
	private static final String WEBSERVICE_URL = "http://service.example/services/";
	private static final String WEBSERVICE_SOAPACION = "";
	private static final String WEBSERVICE_NAMESPACE = "http://ns.example";
	
	/**
	 * Used only by getOnlineUser, which appends countService to it; every other operation appends
	 * its service name to WEBSERVICE_URL.
	 */
	private static final String WEBSERVICE_ONLINE_URL = "http://online.example/services/";
	/**
	 * createHead sends this as the cc child of the authenticate header on every call. It is
	 * separate from the CC arguments that some operations put in the request body.
	 */
	private String cc;
	/**
	 * Appended last to every signed text and never sent itself. If it was not set, string
	 * concatenation hashes the text null in its place.
	 */
	private String token;//MD5的密钥
	/**
	 * Gates the console prints of counts and raw responses. Nothing in the class sets it, so those
	 * prints stay off.
	 */
	private boolean debug = false;

	public String getCc() {
		return cc;
	}

	public void setCc(String cc) {
		this.cc = cc;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	
	/**
	 * Builds the one-element outgoing header array: an authenticate element with a cc child
	 * holding the cc field and a sign child holding the given digest, both in
	 * WEBSERVICE_NAMESPACE. A new array is built for each call, so two envelopes never share
	 * header nodes.
	 */
	private Element[] createHead(String sign){
		Element[] header = new Element[1];
		header[0] = new Element().createElement(WEBSERVICE_NAMESPACE, "authenticate");
		
		Element cc_head = new Element().createElement(WEBSERVICE_NAMESPACE, "cc");
		cc_head.addChild(Node.TEXT, this.cc);
		header[0].addChild(Node.ELEMENT, cc_head);
		
		Element sign_head = new Element().createElement(WEBSERVICE_NAMESPACE, "sign");
		sign_head.addChild(Node.TEXT, sign);
		header[0].addChild(Node.ELEMENT, sign_head);
		
		return header;
	}
	
	/**
	 * 获取公共圈子列表
	 * @param lanId
	 * @return
	 * @throws NullPointerException
	 * @throws SocketTimeoutException 
	 */
	public CircleInfoResult getPublicCircleList(Integer lanId) throws NullPointerException, SocketTimeoutException{
		String methodName = "getPublicCircleList";
		String serviceName = "pubCircleService";
		CircleInfoResult rs = new CircleInfoResult();
		List<CircleInfoDTO> list = new ArrayList<CircleInfoDTO>();
		try {
			SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE, methodName);
			// A null lanId is left out of the request, but the signature below still concatenates
			// it. The server then receives no lanId together with a digest of, for example,
			// nullabc when the token is abc.
			if(lanId != null){
				request.addProperty("lanId",lanId);
			}
			// The signing rule shared by all operations: the parameters in request order, then the
			// token, hashed together. For lanId 2 and token abc the hashed text is 2abc.
			String sginStr = lanId + this.token;
			String sgin = MD5.getMD5Str(sginStr);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// headerOut carries cc and the signature. bodyOut and setOutputSoapObject both install
			// the same request as the body.
			envelope.headerOut = createHead(sgin);
			envelope.bodyOut = request;
			envelope.setOutputSoapObject(request);
			MyAndroidHttpTransport ht = new MyAndroidHttpTransport(WEBSERVICE_URL+serviceName,timeout);
			// Blocks until a response arrives or the transport times out. A timeout surfaces as
			// SocketTimeoutException and reaches the caller through the rethrow below.
			ht.call(WEBSERVICE_SOAPACION, envelope);
			Element[] headerIn=envelope.headerIn;
			// A non-empty response header means the server answered at header level. For each
			// header, the code is the text of the first child of its first child element, and when
			// there are several headers the last one wins. A header whose inner element holds 3
			// gives code 3 and leaves circleInfoList unset.
			if(headerIn!=null && headerIn.length>0){
				for(Element e:headerIn){
					Element authentication_head=(Element) e.getChild(0);
					String responseHeaderCode=authentication_head.getChild(0).toString();
					rs.setCode(Integer.parseInt(responseHeaderCode));
				}
			}else{
				// The body is read only when no header came back. A null body leaves rs without a
				// code but still returns it.
				if(envelope.getResponse()!=null){
					SoapObject soap = (SoapObject) envelope.getResponse();
					// The code is stored before it is tested, so a non-zero code still reaches the
					// caller with circleInfoList left unset.
					rs.setCode(Integer.valueOf(soap.getPropertyAsString("code")));
					// Only code 0 carries circleInfoList. A non-numeric code throws
					// NumberFormatException, which none of the catches below handle.
					if(Integer.valueOf(soap.getPropertyAsString("code")) == 0){
						SoapObject circleInfoList = (SoapObject) soap.getProperty("circleInfoList");
						if(debug)System.out.println(circleInfoList.getPropertyCount());
						// Each child of circleInfoList is one circle. circleId and circleTypeId
						// are parsed to Integer and the other fields are kept as text; an empty
						// list gives an empty, non-null circleInfoList.
						for (int i = 0; i < circleInfoList.getPropertyCount(); i++) {
							SoapObject soapObject = (SoapObject) circleInfoList.getProperty(i);
							CircleInfoDTO circle = new CircleInfoDTO();
							circle.setCircleAdmin(soapObject.getPropertyAsString("circleAdmin"));
							circle.setCircleId(Integer.valueOf(soapObject.getPropertyAsString("circleId")));
							circle.setCircleName(soapObject.getPropertyAsString("circleName"));
							circle.setCircleTypeId(Integer.valueOf(soapObject.getPropertyAsString("circleTypeId")));
							circle.setCircleTypeName(soapObject.getPropertyAsString("circleTypeName"));
							circle.setCreateTime(soapObject.getPropertyAsString("createTime"));
							list.add(circle);
						}
						rs.setCircleInfoList(list);
						return rs;
					}
				}
			}
		} catch (SocketTimeoutException e) {
			// SocketTimeoutException is a subclass of IOException, so this catch must come before
			// the IOException one; reversing them would not compile.
			throw e;
		} catch (IOException e) {
			// Any other transport failure is printed and mapped to null, so callers must check for
			// null before reading the code.
			e.printStackTrace();
			return null;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		}
		// Reached after the header path, after a null body, or after a non-zero code; the caller
		// can tell these apart only by the code.
		return rs;
	}
	
	/**
	 * Posts content to a circle on circleService and reports only the body's code. Unlike most
	 * operations here, it never inspects the response header.
	 */
	public WSResult createContent(Integer CC,Integer circleId,String content) throws SocketTimeoutException{
		WSResult ws = new WSResult();
		String methodName = "createContent";
		String serviceName = "circleService";
		try {
			SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE, methodName);
			if(CC != null){
				request.addProperty("CC", CC);
			}
			if(circleId != null){
				request.addProperty("circleId", circleId);
			}
			if(content != null){
				request.addProperty("content", content);
			}
			
			// The hashed text is CC, circleId, content and token, in that order. CC 5, circleId 7,
			// content hi and token t give 57hit. A null argument is left out of the request, but
			// StringBuffer.append writes it here as null.
			StringBuffer sb = new StringBuffer();
			sb.append(CC);
			sb.append(circleId);
			sb.append(content);
			sb.append(this.token);
			String sgin = MD5.getMD5Str(sb.toString());
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.headerOut = createHead(sgin);
			envelope.bodyOut = request;
			envelope.setOutputSoapObject(request);
			MyAndroidHttpTransport ht = new MyAndroidHttpTransport(WEBSERVICE_URL+serviceName,timeout);
			ht.call(WEBSERVICE_SOAPACION, envelope);
			// A null response still returns ws, without a code, rather than null.
			if(envelope.getResponse() != null){
				SoapObject soap = (SoapObject) envelope.getResponse();
				ws.setCode(Integer.valueOf(soap.getPropertyAsString("code")));
			}
		} catch (SocketTimeoutException e) {
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		}
		return ws;
	}
	
	
	/**
	 * 获取该圈子的所有帖子列表
	 * @param circleId
	 * @return
	 * @throws SocketTimeoutException 
	 */
	public CircleContentResult getAllPublicContent(Integer circleId) throws SocketTimeoutException{
		CircleContentResult result = new CircleContentResult();
		List<CircleContentDTO> list = new ArrayList<CircleContentDTO>();
		String methodName = "getAllPublicContent";
		// Posts go to pubCircleService, and the answer wraps the posts in a page object whose
		// other fields are ignored here.
		String serviceName = "pubCircleService";
		try {
			SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE, methodName);
			if(circleId != null){
				request.addProperty("circleId", circleId.intValue());
			}
			// For circleId 4 and token t the hashed text is 4t.
			String sginStr = circleId + this.token;
			String sgin = MD5.getMD5Str(sginStr);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.headerOut = createHead(sgin);
			envelope.bodyOut = request;
			envelope.setOutputSoapObject(request);
			MyAndroidHttpTransport ht = new MyAndroidHttpTransport(WEBSERVICE_URL+serviceName,timeout);
			ht.call(WEBSERVICE_SOAPACION, envelope);
			if(envelope.getResponse() != null){
				SoapObject soap = (SoapObject) envelope.getResponse();
				result.setCode(Integer.valueOf(soap.getPropertyAsString("code")));
				// The posts are read only on code 0; any other code returns result with the code
				// set and no list.
				if(Integer.valueOf(soap.getPropertyAsString("code")) == 0){
					SoapObject page = (SoapObject) soap.getProperty("page");
					SoapObject dataList = (SoapObject) page.getProperty("dataList");
					if(debug)System.out.println(dataList.getPropertyCount());
					// Each dataList child becomes a CircleContentDTO. circleId, contentId and
					// isValid are parsed as integers, while addTime and content stay as text.
					for (int i = 0; i < dataList.getPropertyCount(); i++) {
						SoapObject soapObject = (SoapObject) dataList.getProperty(i);
						CircleContentDTO cirDTO = new CircleContentDTO();
						cirDTO.setAddTime(soapObject.getPropertyAsString("addTime"));
						cirDTO.setCircleId(Integer.valueOf(soapObject.getPropertyAsString("circleId")));
						cirDTO.setContent(soapObject.getPropertyAsString("content"));
						cirDTO.setContentId(Integer.valueOf(soapObject.getPropertyAsString("contentId")));
						cirDTO.setIsValid(Integer.valueOf(soapObject.getPropertyAsString("isValid")));
						list.add(cirDTO);
					}
					result.setCircleContentList(list);
					return result;
				}
			}
		} catch (SocketTimeoutException e) {
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		}
		return result;
	}
	
	
	
	
	//获取私有圈子列表
	public CircleInfoResult getPrivateCircleList(Integer CC) throws SocketTimeoutException{
		// Lists the circles of user CC on circleService. No response header is checked, so only
		// the body code and payload are used.
		CircleInfoResult result = new CircleInfoResult();
		List<CircleInfoDTO> circleInfoList = new ArrayList<CircleInfoDTO>();
		try {
			String methodName = "getPrivateCircleList";
			String serviceName = "circleService";
			SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE,
					methodName);
			if(CC != null){
				request.addProperty("CC", CC.intValue());
			}
			// A null CC is left out of the request but hashed as null followed by the token.
			String sginStr = CC + this.token;
			String sgin = MD5.getMD5Str(sginStr);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.headerOut = createHead(sgin);
			envelope.bodyOut = request;
			envelope.setOutputSoapObject(request);
			MyAndroidHttpTransport ht = new MyAndroidHttpTransport(
					WEBSERVICE_URL + serviceName,timeout);
			ht.call(WEBSERVICE_SOAPACION, envelope);
			if (envelope.getResponse() != null) {
				SoapObject soap = (SoapObject) envelope.getResponse();
				result.setCode(Integer.valueOf(soap.getPropertyAsString("code")));
				if (Integer.valueOf(soap.getPropertyAsString("code")) == 0) {
					SoapObject dataList = (SoapObject) soap.getProperty("circleInfoList");
					for (int i = 0; i < dataList.getPropertyCount(); i++) {
						SoapObject circleSoap = (SoapObject) dataList.getProperty(i);
						CircleInfoDTO circleInfoDTO = new CircleInfoDTO();
						circleInfoDTO.setCircleAdmin(circleSoap.getPropertyAsString("circleAdmin"));
						// circleDesc may be missing from an entry. hasProperty guards the read and
						// an empty string stands in, while every other field must be present.
						if(circleSoap.hasProperty("circleDesc"))
						{
							circleInfoDTO.setCircleDesc(circleSoap.getPropertyAsString("circleDesc"));
						}
						else
						{
							circleInfoDTO.setCircleDesc("");
						}
						circleInfoDTO.setCircleId(Integer.valueOf(circleSoap.getPropertyAsString("circleId")));
						circleInfoDTO.setCircleName(circleSoap.getPropertyAsString("circleName"));
						circleInfoDTO.setCircleTypeId(Integer.valueOf(circleSoap.getPropertyAsString("circleTypeId")));
						circleInfoDTO.setCircleTypeName(circleSoap.getPropertyAsString("circleTypeName"));
						circleInfoDTO.setCreateTime(circleSoap.getPropertyAsString("createTime"));
						// Every entry from this call is flagged joined, unlike the public and
						// search lists, which never touch the flag.
						circleInfoDTO.setJoined(true);
						circleInfoList.add(circleInfoDTO);
					}
					if(debug)System.out.println("cirlce的数量" + dataList.getPropertyCount());
					result.setCircleInfoList(circleInfoList);
					return result;
				}
			}
		} catch (SocketTimeoutException e) {
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		}
		return result;
	}

	/**
	 * 
	 * 获取圈子类型
	 * @param lanId
	 * @return
	 * @throws SocketTimeoutException 
	 */
	public CircleTypeResult getCircleTypeList(Integer lanId) throws SocketTimeoutException {
		// Lists circle types for a language id; response headers are not checked.
		CircleTypeResult resType = new CircleTypeResult();
		List<CircleTypeDTO> list = new ArrayList<CircleTypeDTO>();
		String methodName = "getCircleTypeList";
		String serviceName = "circleService";
		try {
			SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE,
					methodName);
			if(lanId != null){
				request.addProperty("lanId", lanId);
			}
			String sginStr = lanId + this.token;
			String sgin = MD5.getMD5Str(sginStr);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.headerOut = createHead(sgin);
			envelope.bodyOut = request;
			envelope.setOutputSoapObject(request);
			MyAndroidHttpTransport ht = new MyAndroidHttpTransport(
					WEBSERVICE_URL + serviceName,timeout);
			ht.call(WEBSERVICE_SOAPACION, envelope);
			if (envelope.getResponse() != null) {
				if(debug)System.out.println(envelope.getResponse().toString());
				SoapObject soap = (SoapObject) envelope.getResponse();
				// The code is tested before it is stored, so setCode runs only after the list has
				// been built.
				if (Integer.valueOf(soap.getPropertyAsString("code")) == 0) {
					SoapObject dataList = (SoapObject) soap.getProperty("circleTypeList");
					for (int i = 0; i < dataList.getPropertyCount(); i++) {
						SoapObject soapObject = (SoapObject) dataList.getProperty(i);
						CircleTypeDTO typeDTO = new CircleTypeDTO();
						// Every entry must carry circleDesc here; there is no hasProperty fallback
						// as in getPrivateCircleList.
						typeDTO.setCircleDesc(soapObject.getPropertyAsString("circleDesc"));
						typeDTO.setCircleTypeId(Integer.valueOf(soapObject.getPropertyAsString("circleTypeId")));
						typeDTO.setCircleTypeName(soapObject.getPropertyAsString("circleTypeName"));
						typeDTO.setCreateTime(soapObject.getPropertyAsString("createTime"));
						list.add(typeDTO);
					}
				}
				// The list is attached whatever the code, so a non-zero code still comes back with
				// an empty, non-null circleTypeList.
				resType.setCircleTypeList(list);
				resType.setCode(Integer.valueOf(soap.getPropertyAsString("code")));
			}
		} catch (SocketTimeoutException e) {
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		}
		return resType;
	}
	
	
	/**
	 * 创建私有圈子
	 * @param CC
	 * @param circleType
	 * @param circleName
	 * @param circleDesc
	 * @return
	 * @throws NullPointerException
	 * @throws SocketTimeoutException 
	 */
	public WSResult createPrivateCircle(Integer CC, Integer circleType,	String circleName, String circleDesc) throws NullPointerException, SocketTimeoutException {
		// Creates a circle from a type id, name and description, and returns only a code.
		WSResult res = new WSResult();
		String methodName = "createPrivateCircle";
		String serviceName = "circleService";
		try {
			SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE,methodName);
			if(CC != null){
				request.addProperty("CC", CC.intValue());
			}
			if(circleType != null){
				request.addProperty("circleType", circleType.intValue());
			}
			if(circleName != null){
				request.addProperty("circleName", circleName);
			}
			if(circleDesc != null){
				request.addProperty("circleDesc", circleDesc);
			}
			// The hashed text is CC, circleType, circleName, circleDesc, then token. CC 1, type 2,
			// name a, desc b and token t give 12abt.
			StringBuffer sb = new StringBuffer();
			sb.append(CC);
			sb.append(circleType);
			sb.append(circleName);
			sb.append(circleDesc);
			sb.append(this.token);
			String sgin = MD5.getMD5Str(sb.toString());
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.headerOut = createHead(sgin);
			envelope.bodyOut = request;
			envelope.setOutputSoapObject(request);
			MyAndroidHttpTransport ht = new MyAndroidHttpTransport(WEBSERVICE_URL+serviceName,timeout);
			ht.call(WEBSERVICE_SOAPACION, envelope);
			
			// A header answer ends the call at once with its code, and the body is never read.
			Element[] headerIn = envelope.headerIn;
			if(headerIn != null && headerIn.length > 0){
				for (Element e : headerIn) {
					Element authentication_head = (Element) e.getChild(0);
					String responseHeaderCode = authentication_head.getChild(0).toString();
					res.setCode(Integer.parseInt(responseHeaderCode));
				}
				return res;
			}
			
			// Reached only when no header came back; the body's code is the whole result.
			if(envelope.getResponse() != null){
				if(debug)System.out.println(envelope.getResponse().toString());
				SoapObject soap = (SoapObject) envelope.getResponse();
				res.setCode(Integer.valueOf(soap.getProperty("code").toString()));
			}
		} catch (SocketTimeoutException e) {
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		}
		return res;
	}
	
	
	/**
	 * CC is a String here and is sent as text, while some other calls send it as an int. The
	 * hashed text is the same in both cases, since both concatenate to the same digits.
	 */
	public CircleMemberInfoResult isCircleAdmin(String CC,Integer circleId) throws SocketTimeoutException{
		CircleMemberInfoResult res = new CircleMemberInfoResult();
		String methodName = "isCircleAdmin";
		String serviceName = "circleService";
		try {
			SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE,methodName);
			if(CC != null){
				request.addProperty("CC", CC);
			}
			if(circleId != null){
				request.addProperty("circleId", circleId.intValue());
			}
			
			// A null CC or circleId is left out of the request, yet string concatenation still
			// hashes it as null.
			String sginStr = CC + circleId + this.token;
			String sgin = MD5.getMD5Str(sginStr);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.headerOut = createHead(sgin);
			envelope.bodyOut = request;
			envelope.setOutputSoapObject(request);
			MyAndroidHttpTransport ht = new MyAndroidHttpTransport(WEBSERVICE_URL+serviceName,timeout);
			ht.call(WEBSERVICE_SOAPACION, envelope);
			if(envelope.getResponse() != null){
				if(debug)System.out.println(envelope.getResponse().toString());
				SoapObject soap = (SoapObject) envelope.getResponse();
				res.setCode(Integer.valueOf(soap.getProperty("code").toString()));
				// isAdmin is read from every body whatever the code, and is parsed as an integer.
				res.setIsAdmin(Integer.valueOf(soap.getProperty("isAdmin").toString()));
			}
		} catch (SocketTimeoutException e) {
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		}
		return res;
	}
	
	
	/**
	 * Sends a new name and description for a circle and returns the body code; response headers
	 * are not checked.
	 */
	public WSResult modifyPrivateCircleInfo(String CC,Integer circleId,String circleName,String circleDesc) throws SocketTimeoutException{
		WSResult res = new WSResult();
		String methodName = "modifyPrivateCircleInfo";
		String serviceName = "circleService";
		try {
			SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE,methodName);
			if(CC != null){
				request.addProperty("CC", CC);
			}
			if(circleId != null){
				request.addProperty("circleId", circleId.intValue());
			}
			if(circleName != null){
				request.addProperty("circleName", circleName);
			}
			if(circleDesc != null){
				request.addProperty("circleDesc", circleDesc);
			}
			
			// CC 9, circleId 4, name n, description d and token t give the hashed text 94ndt.
			String sginStr = CC + circleId + circleName + circleDesc + this.token;
			String sgin = MD5.getMD5Str(sginStr);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.headerOut = createHead(sgin);
			envelope.bodyOut = request;
			envelope.setOutputSoapObject(request);
			MyAndroidHttpTransport ht = new MyAndroidHttpTransport(WEBSERVICE_URL+serviceName,timeout);
			ht.call(WEBSERVICE_SOAPACION, envelope);
			if(envelope.getResponse() != null){
				if(debug)System.out.println(envelope.getResponse().toString());
				SoapObject soap = (SoapObject) envelope.getResponse();
				res.setCode(Integer.valueOf(soap.getProperty("code").toString()));
			}
		} catch (SocketTimeoutException e) {
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		}
		return res;
	}
	
	/**修改私有圈子名字
	 * 
	 * @param CC
	 * @param circleId
	 * @param circleByName
	 * @return
	 * @throws SocketTimeoutException
	 */
	public WSResult modifyPrivateCircleName(String CC,Integer circleId,String circleByName) throws SocketTimeoutException{
		// Sends the new name under the circleByName property and returns only the body code.
		WSResult res = new WSResult();
		String methodName = "modifyPrivateCircleName";
		String serviceName = "circleService";
		try {
			SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE,methodName);
			if(CC != null){
				request.addProperty("CC", CC);
			}
			if(circleId != null){
				request.addProperty("circleId", circleId.intValue());
			}
			if(circleByName != null){
				request.addProperty("circleByName", circleByName);
			}
		
			// The hashed text is CC, circleId, circleByName, then token; CC 2, circleId 3, name x
			// and token t give 23xt.
			String sginStr = CC + circleId + circleByName + this.token;
			String sgin = MD5.getMD5Str(sginStr);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.headerOut = createHead(sgin);
			envelope.bodyOut = request;
			envelope.setOutputSoapObject(request);
			MyAndroidHttpTransport ht = new MyAndroidHttpTransport(WEBSERVICE_URL+serviceName,timeout);
			ht.call(WEBSERVICE_SOAPACION, envelope);
			if(envelope.getResponse() != null){
				if(debug)System.out.println(envelope.getResponse().toString());
				SoapObject soap = (SoapObject) envelope.getResponse();
				res.setCode(Integer.valueOf(soap.getProperty("code").toString()));
			}
		} catch (SocketTimeoutException e) {
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		}
		return res;
	}
	
	/**
	 * Searches circles by keyword. Here lanId is a String, unlike getPublicCircleList, but both
	 * hash to the same digits.
	 */
	public CircleInfoResult searchCircleByKeyWord(String CC,String keyword,String lanId) throws NullPointerException, SocketTimeoutException{
		CircleInfoResult res = new CircleInfoResult();
		String methodName = "searchCircleByKeyWord";
		String serviceName = "circleService";
		List<CircleInfoDTO> list = new ArrayList<CircleInfoDTO>();
		try {
			SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE,methodName);
			if(CC != null){
				request.addProperty("CC", CC);
			}
			if(keyword != null){
				request.addProperty("keyword", keyword);
			}
			if(lanId != null){
				request.addProperty("lanId", lanId);
			}
			
			// CC 3, keyword car, lanId 1 and token t give the hashed text 3car1t.
			String sginStr = CC + keyword + lanId + this.token;
			String sgin = MD5.getMD5Str(sginStr);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.headerOut = createHead(sgin);
			envelope.bodyOut = request;
			envelope.setOutputSoapObject(request);
			MyAndroidHttpTransport ht = new MyAndroidHttpTransport(WEBSERVICE_URL+serviceName,timeout);
			ht.call(WEBSERVICE_SOAPACION, envelope);
			
			// As in createPrivateCircle, a header answer returns at once with only its code.
			Element[] headerIn = envelope.headerIn;
			if(headerIn != null && headerIn.length > 0){
				for (Element e : headerIn) {
					Element authentication_head = (Element) e.getChild(0);
					String responseHeaderCode = authentication_head.getChild(0).toString();
					res.setCode(Integer.parseInt(responseHeaderCode));
				}
				return res;
			}
			
			if(envelope.getResponse() != null){
				if(debug)System.out.println(envelope.getResponse().toString());
				SoapObject soap = (SoapObject) envelope.getResponse();
				res.setCode(Integer.valueOf(soap.getProperty("code").toString()));
				// The stored code is tested through getCode. The list is attached only on 0, and
				// the circles are read exactly as in getPublicCircleList.
				if(res.getCode() == 0){
					SoapObject circleInfoList = (SoapObject) soap.getProperty("circleInfoList");
					if(debug)System.out.println(circleInfoList.getPropertyCount());
					for (int i = 0; i < circleInfoList.getPropertyCount(); i++) {
						SoapObject soapObject = (SoapObject) circleInfoList.getProperty(i);
						CircleInfoDTO circle = new CircleInfoDTO();
						circle.setCircleAdmin(soapObject.getPropertyAsString("circleAdmin"));
						circle.setCircleId(Integer.valueOf(soapObject.getPropertyAsString("circleId")));
						circle.setCircleName(soapObject.getPropertyAsString("circleName"));
						circle.setCircleTypeId(Integer.valueOf(soapObject.getPropertyAsString("circleTypeId")));
						circle.setCircleTypeName(soapObject.getPropertyAsString("circleTypeName"));
						circle.setCreateTime(soapObject.getPropertyAsString("createTime"));
						if(debug)System.out.println(soapObject.getPropertyAsString("circleId"));
						list.add(circle);
					}
					res.setCircleInfoList(list);
					return res;
				}
			}
		} catch (SocketTimeoutException e) {
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		}
		return res;
	}
	
	/**
	 * Sends a message of the given messageType about circleId for CC. Header and body codes are
	 * handled as in joinCircle.
	 */
	public WSResult sendJoinCirlceMessage(String CC,Integer circleId,Integer messageType) throws SocketTimeoutException{
		WSResult res = new WSResult();
		String methodName = "sendJoinCirlceMessage";
		String serviceName = "circleService";
		try {
			SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE,methodName);
			if(CC != null){
				request.addProperty("CC", CC);
			}
			if(circleId != null){
				request.addProperty("circleId", circleId.intValue());
			}
			if(messageType != null){
				request.addProperty("messageType", messageType.intValue());
			}
			// CC 6, circleId 2, messageType 1 and token t give the hashed text 621t.
			String sginStr = CC + circleId + messageType + this.token;
			String sgin = MD5.getMD5Str(sginStr);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.headerOut = createHead(sgin);
			envelope.bodyOut = request;
			envelope.setOutputSoapObject(request);
			MyAndroidHttpTransport ht = new MyAndroidHttpTransport(WEBSERVICE_URL+serviceName,timeout);
			ht.call(WEBSERVICE_SOAPACION, envelope);
			
			Element[] headerIn = envelope.headerIn;
			if(headerIn != null && headerIn.length > 0){
				for (Element e : headerIn) {
					Element authentication_head = (Element) e.getChild(0);
					String responseHeaderCode = authentication_head.getChild(0).toString();
					res.setCode(Integer.parseInt(responseHeaderCode));
				}
				return res;
			}
			
			if(envelope.getResponse() != null){
				if(debug)System.out.println(envelope.getResponse().toString());
				SoapObject soap = (SoapObject) envelope.getResponse();
				res.setCode(Integer.valueOf(soap.getProperty("code").toString()));
			}
		} catch (SocketTimeoutException e) {
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		}
		return res;
	}
	
	/**
	 * Joins CC to circleId and returns either the header code or the body code.
	 */
	public WSResult joinCircle(String CC,Integer circleId) throws NullPointerException, SocketTimeoutException{
		WSResult res = new WSResult();
		String methodName = "joinCircle";
		String serviceName = "circleService";
		try {
			SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE,methodName);
			if(CC != null){
				request.addProperty("CC", CC);
			}
			if(circleId != null){
				request.addProperty("circleId", circleId.intValue());
			}
		
			// CC 6, circleId 2 and token t give the hashed text 62t.
			String sginStr = CC + circleId + this.token;
			String sgin = MD5.getMD5Str(sginStr);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.headerOut = createHead(sgin);
			envelope.bodyOut = request;
			envelope.setOutputSoapObject(request);
			MyAndroidHttpTransport ht = new MyAndroidHttpTransport(WEBSERVICE_URL+serviceName,timeout);
			ht.call(WEBSERVICE_SOAPACION, envelope);
			
			
			Element[] headerIn = envelope.headerIn;
			if(headerIn != null && headerIn.length > 0){
				for (Element e : headerIn) {
					Element authentication_head = (Element) e.getChild(0);
					String responseHeaderCode = authentication_head.getChild(0).toString();
					res.setCode(Integer.parseInt(responseHeaderCode));
				}
				return res;
			}
			
			
			
			if(envelope.getResponse() != null){
				if(debug)System.out.println(envelope.getResponse().toString());
				SoapObject soap = (SoapObject) envelope.getResponse();
				res.setCode(Integer.valueOf(soap.getProperty("code").toString()));
			}
		} catch (SocketTimeoutException e) {
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		}
		return res;
	}
	
	
	/**
	 * Removes CC from circleId, using the same request shape and result handling as joinCircle.
	 */
	public WSResult exitCircle(String CC,Integer circleId) throws SocketTimeoutException{
		WSResult res = new WSResult();
		String methodName = "exitCircle";
		String serviceName = "circleService";
		try {
			SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE,methodName);
			if(CC != null){
				request.addProperty("CC", CC);
			}
			if(circleId != null){
				request.addProperty("circleId", circleId.intValue());
			}
			
			// This produces the same text as CC + circleId + token, because StringBuffer.append of
			// a null value also writes null.
			StringBuffer sginStr = new StringBuffer();
			sginStr.append(CC);
			sginStr.append(circleId);
			sginStr.append(this.token);
			String sgin = MD5.getMD5Str(sginStr.toString());
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.headerOut = createHead(sgin);
			envelope.bodyOut = request;
			envelope.setOutputSoapObject(request);
			MyAndroidHttpTransport ht = new MyAndroidHttpTransport(WEBSERVICE_URL+serviceName,timeout);
			ht.call(WEBSERVICE_SOAPACION, envelope);
			
			Element[] headerIn = envelope.headerIn;
			if(headerIn != null && headerIn.length > 0){
				for (Element e : headerIn) {
					Element authentication_head = (Element) e.getChild(0);
					String responseHeaderCode = authentication_head.getChild(0).toString();
					res.setCode(Integer.parseInt(responseHeaderCode));
				}
				return res;
			}
			
			
			if(envelope.getResponse() != null){
				if(debug)System.out.println(envelope.getResponse().toString());
				SoapObject soap = (SoapObject) envelope.getResponse();
				res.setCode(Integer.valueOf(soap.getProperty("code").toString()));
			}
		} catch (SocketTimeoutException e) {
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		}
		return res;
	}
	/**分页获取用户消息推送
	 * 
	 * @param cc  用户cc
	 * @param pageNo    页码
	 * @param pageSize  页大小
	 * @param type      消息类型
	 * @return
	 */
	public MessagePageResult getMessageListByPage(int cc,int pageNo,int pageSize,int type)throws SocketTimeoutException{
		// Only cc and type go into the request and the signature. The page that comes back is
		// described by the size, pageSize and pageNo the server returns.
		MessagePageResult res = new MessagePageResult();
		CircleMessageDTO mesg = new CircleMessageDTO();
		String methodName = "getMessageListByPage";
		String serviceName = "circleService";
		try {
			SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE,methodName);
			
				request.addProperty("CC", cc);
				request.addProperty("type", type);
			
			
			StringBuffer sginStr = new StringBuffer();
			// All four arguments are primitives, so no null can reach the signature; cc 8, type 2
			// and token t give 82t.
			sginStr.append(cc);
			sginStr.append(type);
			sginStr.append(this.token);
			String sgin = MD5.getMD5Str(sginStr.toString());
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.headerOut = createHead(sgin);
			envelope.bodyOut = request;
			envelope.setOutputSoapObject(request);
			MyAndroidHttpTransport ht = new MyAndroidHttpTransport(WEBSERVICE_URL+serviceName,timeout);
			ht.call(WEBSERVICE_SOAPACION, envelope);
			
			Element[] headerIn = envelope.headerIn;
			if(headerIn != null && headerIn.length > 0){
				for (Element e : headerIn) {
					Element authentication_head = (Element) e.getChild(0);
					String responseHeaderCode = authentication_head.getChild(0).toString();
					res.setCode(Integer.parseInt(responseHeaderCode));
				}
				return res;
			}
			
			
			if(envelope.getResponse() != null){
				if(debug)System.out.println(envelope.getResponse().toString());
				SoapObject soap = (SoapObject) envelope.getResponse();
				res.setCode(Integer.valueOf(soap.getProperty("code").toString()));
				// The page and its items are read only on code 0; any other code returns with the
				// page fields unset.
				if(res.getCode() == 0){
					SoapObject page = (SoapObject) soap.getProperty("page");
					if(debug)System.out.println(page.getPropertyCount());
					
					// size, pageSize and pageNo are copied from the server's page as integers
					// before the items are read.
					res.setSize(Integer.valueOf(page.getProperty("size").toString()));
					res.setPageSize(Integer.valueOf(page.getProperty("pageSize").toString()));
					res.setPageNo(Integer.valueOf(page.getProperty("pageNo").toString()));
					List<CircleMessageDTO> list = new ArrayList<CircleMessageDTO>();
					SoapObject dataList = (SoapObject) page.getProperty("dataList");
				    // A new CircleMessageDTO is built for each item, so list entries never share
				    // an object. circleId, isRead, messageId, messageType, receiver and sender are
				    // parsed as integers, and sendTime stays as text.
				    for (int i = 0; i < dataList.getPropertyCount(); i++) {
						SoapObject soapObject = (SoapObject) dataList.getProperty(i);
						mesg = new CircleMessageDTO();
						mesg.setCircleId(Integer.valueOf(soapObject.getPropertyAsString("circleId")));
						mesg.setIsRead(Integer.valueOf(soapObject.getPropertyAsString("isRead")));
						mesg.setMessageId(Integer.valueOf(soapObject.getPropertyAsString("messageId")));
						mesg.setMessageType(Integer.valueOf(soapObject.getPropertyAsString("messageType")));
						mesg.setReceiver(Integer.valueOf(soapObject.getPropertyAsString("receiver")));
						mesg.setSender(Integer.valueOf(soapObject.getPropertyAsString("sender")));
						mesg.setSendTime(soapObject.getPropertyAsString("sendTime"));
						if(debug)System.out.println(soapObject.getPropertyAsString("circleId"));
						list.add(mesg);
					}
					res.setDataList(list);
					return res;
				}
			}
		} catch (SocketTimeoutException e) {
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		}
		return res;
	}
	
	/**
	 * 阅读系统下发的消息
	 * @param CC 
	 * @param messageId 要读取的消息Id
	 * @return
	 */
	public CircleMessageResult readMessage(Integer CC,Integer messageId) throws SocketTimeoutException{
		// Fetches one message by id for CC. The message is parsed only on code 0, and any other
		// code returns with circleMessage unset.
		CircleMessageResult res = new CircleMessageResult();
		String methodName = "readMessage";
		String serviceName = "circleService";
		try {
			SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE,methodName);
			if(CC != null){
				request.addProperty("CC", CC.intValue());
			}
			if(messageId != null){
				request.addProperty("messageId", messageId.intValue());
			}
			
			// CC 5, messageId 12 and token t give the hashed text 512t.
			StringBuffer sb = new StringBuffer();
			sb.append(CC);
			sb.append(messageId);
			sb.append(this.token);
			String sgin = MD5.getMD5Str(sb.toString());
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.headerOut = createHead(sgin);
			envelope.bodyOut = request;
			envelope.setOutputSoapObject(request);
			// Built from the URL alone, so the class timeout field is not applied to this call.
			HttpTransportSE ht = new HttpTransportSE(WEBSERVICE_URL+serviceName);
			ht.call(WEBSERVICE_SOAPACION, envelope);
			
			Element[] headerIn = envelope.headerIn;
			if(headerIn != null && headerIn.length > 0){
				for (Element e : headerIn) {
					Element authentication_head = (Element) e.getChild(0);
					String responseHeaderCode = authentication_head.getChild(0).toString();
					res.setCode(Integer.parseInt(responseHeaderCode));
				}
				return res;
			}
			
			if(envelope.getResponse() != null){
				if(debug)System.out.println(envelope.getResponse().toString());
				SoapObject soap = (SoapObject) envelope.getResponse();
				// Both branches call setCode, so the code is always recorded once a body arrives.
				if(Integer.valueOf(soap.getPropertyAsString("code")) == 0){
					CircleMessageDTO circleMessage = new CircleMessageDTO();
					SoapObject circleMess = (SoapObject) soap.getProperty("circleMessage"); 
					circleMessage.setCircleId(Integer.valueOf(circleMess.getPropertyAsString("circleId")));
					circleMessage.setIsRead(Integer.valueOf(circleMess.getPropertyAsString("isRead")));
					circleMessage.setMessageId(Integer.valueOf(circleMess.getPropertyAsString("messageId")));
					circleMessage.setMessageType(Integer.valueOf(circleMess.getPropertyAsString("messageType")));
					circleMessage.setReceiver(Integer.valueOf(circleMess.getPropertyAsString("receiver")));
					circleMessage.setSendTime(circleMess.getPropertyAsString("sendTime"));
					circleMessage.setSender(Integer.valueOf(circleMess.getPropertyAsString("sender")));
					res.setCode(Integer.valueOf(soap.getPropertyAsString("code")));
					res.setCircleMessage(circleMessage);
				} else {
					res.setCode(Integer.valueOf(soap.getPropertyAsString("code")));
				}
			}
		} catch (SocketTimeoutException e) {
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		}
		return res;
	}
	/**
	 * 填写保养记录
	 * @param info 保养信息
	 * @return
	 */
	public WSResult addCarMaintenanceLog(MaintenanceInfo info) throws SocketTimeoutException{
		// Sends a MaintenanceInfo object to carMaintenanceLogService as the info property and
		// returns the body code. Response headers are not checked.
		WSResult res = new WSResult();
		String methodName = "addCarMaintenanceLog";
		String serviceName = "carMaintenanceLogService";
		try {
			SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE,methodName);
			if(info != null){
				request.addProperty("info",info);
			}
			// The hashed text is the string form of info followed by the token, so the digest
			// depends on how MaintenanceInfo renders as a string.
			String sginStr = info + this.token;
			String sgin = MD5.getMD5Str(sginStr);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.headerOut = createHead(sgin);
			envelope.bodyOut = request;
			envelope.setOutputSoapObject(request);
			MyAndroidHttpTransport ht = new MyAndroidHttpTransport(WEBSERVICE_URL+serviceName,timeout);
			ht.call(WEBSERVICE_SOAPACION, envelope);
			if(envelope.getResponse() != null){
				if(debug)System.out.println(envelope.getResponse().toString());
				SoapObject soap = (SoapObject) envelope.getResponse();
				res.setCode(Integer.valueOf(soap.getProperty("code").toString()));
			}
		} catch (SocketTimeoutException e) {
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		}
		return res;
	}
	/**
	 * 获取私有圈子内用户
	 * @param CC
	 * @param circleId
	 * @return
	 * @throws SocketTimeoutException 
	 */
	public CircleUserResult getPrivateCircleMemberList(Integer CC,Integer circleId) throws SocketTimeoutException{
		// Lists the member ids of a circle on circleService, with the same header and body
		// handling as the other list calls.
		CircleUserResult res = new CircleUserResult();
		String methodName = "getPrivateCircleMemberList";
		String serviceName = "circleService";
		List<Integer> cclist = new ArrayList<Integer>();
		try {
			SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE,methodName);
			if(CC != null){
				request.addProperty("CC", CC.intValue());
			}
			if(circleId != null){
				request.addProperty("circleId", circleId.intValue());
			}
			// CC 5, circleId 7 and token t give the hashed text 57t.
			StringBuffer sb = new StringBuffer();
			sb.append(CC);
			sb.append(circleId);
			sb.append(this.token);
			String sgin = MD5.getMD5Str(sb.toString());
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.headerOut = createHead(sgin);
			envelope.bodyOut = request;
			envelope.setOutputSoapObject(request);
			MyAndroidHttpTransport ht = new MyAndroidHttpTransport(WEBSERVICE_URL+serviceName,timeout);
			ht.call(WEBSERVICE_SOAPACION, envelope);
			
			Element[] headerIn = envelope.headerIn;
			if(headerIn != null && headerIn.length > 0){
				for (Element e : headerIn) {
					Element authentication_head = (Element) e.getChild(0);
					String responseHeaderCode = authentication_head.getChild(0).toString();
					res.setCode(Integer.parseInt(responseHeaderCode));
				}
				return res;
			}
			
			if(envelope.getResponse() != null){
				if(debug)System.out.println(envelope.getResponse().toString());
				SoapObject soap = (SoapObject) envelope.getResponse();
				res.setCode(Integer.valueOf(soap.getProperty("code").toString()));
				if(res.getCode() == 0){
					SoapObject ccListObj = (SoapObject) soap.getProperty("cclist");
					for (int i = 0; i < ccListObj.getPropertyCount(); i++) {
						// Children are read by position, and each must hold a plain number. A
						// cclist holding 10 and 11 becomes [10, 11], and an empty one gives an
						// empty, non-null list.
						cclist.add(Integer.valueOf(ccListObj.getPropertyAsString(i)));
					}
					res.setCclist(cclist);
					return res;
				}
			}
		} catch (SocketTimeoutException e) {
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		}
		return res;
	}
	
	/**
	 * 获取在线用户
	 * @param list 需要查询的用户cc列表
	 * @return
	 * @throws SocketTimeoutException 
	 */
	public CircleUserResult getOnlineUser(List<String> list) throws SocketTimeoutException{
		// Asks the count service which of the given ids are online; this is the only call sent to
		// WEBSERVICE_ONLINE_URL.
		CircleUserResult res = new CircleUserResult();
		String methodName = "getOnlineUser";
		String serviceName = "countService";
		List<Integer> cclist = new ArrayList<Integer>();
		try {
			SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE,methodName);
			StringBuffer sb = new StringBuffer();
			// Each id is added as another ccList property and appended to the signed text in list
			// order. For [12, 34] and token t the text is 1234t, and a null or empty list sends no
			// ids and signs the token alone.
			if(list != null && list.size()>0){
				for(String ccID:list){
					  request.addProperty("ccList",ccID );
					  sb.append(ccID);
				}
			}
			sb.append(this.token);
			String sgin = MD5.getMD5Str(sb.toString());
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.headerOut = createHead(sgin);
			envelope.bodyOut = request;
			envelope.setOutputSoapObject(request);
			MyAndroidHttpTransport ht = new MyAndroidHttpTransport(WEBSERVICE_ONLINE_URL+serviceName,timeout);
			ht.call(WEBSERVICE_SOAPACION, envelope);
			Element[] headerIn = envelope.headerIn;
			if(headerIn != null && headerIn.length > 0){
				for (Element e : headerIn) {
					Element authentication_head = (Element) e.getChild(0);
					String responseHeaderCode = authentication_head.getChild(0).toString();
					res.setCode(Integer.parseInt(responseHeaderCode));
				}
				return res;
			}
			
			if(envelope.getResponse() != null){
				if(debug)System.out.println("成功了" + envelope.getResponse().toString());
				SoapObject soap = (SoapObject) envelope.getResponse();
				res.setCode(Integer.valueOf(soap.getProperty("code").toString()));
				if(res.getCode() == 0){
					// property 0 is the code; the rest are online user ids
					for (int i = 1; i < soap.getPropertyCount(); i++) {
						// Each remaining property is parsed as an integer id, so an answer holding
						// only the code gives an empty, non-null cclist.
						cclist.add(Integer.valueOf(soap.getProperty(i).toString()));
					}
					res.setCclist(cclist);
					return res;
				}
			}
		} catch (SocketTimeoutException e) {
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		}
		return res;
	}
}

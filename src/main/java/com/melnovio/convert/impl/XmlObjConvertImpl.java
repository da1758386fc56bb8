/*
 * Sends XML messages over HTTP and maps the replies to objects. Each ObjConvertXml variant may
 * first render the request object to XML through the shared XmlTransform using a request template
 * ID. It then posts the result as the form parameter requestMessage to requestUrl, optionally with
 * a path suffix, and parses the response body with a response template ID. Before every post, the
 * host:port part of requestUrl is added to the static MonitorJob.urlList, which the monitoring job
 * pings. requestUrl must be set before any call, since every send builds its POST from it.
 */
package com.melnovio.convert.impl;

import com.melnovio.convert.XmlObjConvert;
import com.melnovio.monitorJob.MonitorJob;
import com.melnovio.transform.XmlTransform;
import com.melnovio.transform.impl.XmlTransformImpl;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.log4j.Logger;

/**
 * xml报文与实体对象的转换实现类
 * 
 */
public class XmlObjConvertImpl implements XmlObjConvert {
	
	//	请求URL
	private String requestUrl;
	
	//	连接超时时间60s
	private int outTime = 60000;
	
	//	日志
	private Logger logger = Logger.getLogger(XmlObjConvertImpl.class);
	
	//	xml实体转换类单例
	private static volatile XmlTransform xtfInstance;
	
	//	传输编码
	private String encoding;
	
	//单例获取xml实体转换类
	private static XmlTransform getXmlTransformInstance(){
		// Double-checked locking. The volatile field lets the unlocked first check see a fully
		// built instance. The second check inside the lock stops two threads that both saw null
		// from each creating one, so one XmlTransformImpl is shared by every instance of this
		// class.
		if (xtfInstance == null) {
			synchronized (XmlTransform.class) {
				if (xtfInstance == null) {
					xtfInstance = new XmlTransformImpl();
				}
			}
		}
		return xtfInstance;
	}

	/**
	 * 请求报文为空，回应报文根据模板生成
	 */
	@Override
	public Object ObjConvertXml(String returnTempID) throws Exception {
		logger.info("请求接口：Object ObjConvertXml(String returnTempID)");
		logger.info("请求URL-----------requestUrl:["+this.requestUrl+"]");
		//	固定发送的报文为空
		String returnStr = this.sendMessageByHttpClient("");
		logger.info("响应模板ID-----------returnTempID:["+returnTempID+"]");
		logger.info("响应xmlstr-----------returnStr:["+returnStr+"]");
		// xml2Obj gets the raw body whatever the HTTP status was, because the send rejects only
		// 301 and 302.
		return getXmlTransformInstance().xml2Obj(returnTempID, returnStr);
	}
	
	/**
	 * 请求报文为空，回应报文根据模板生成
	 */
	@Override
	public Object ObjConvertXml(String returnTempID, String url) throws Exception {
		// Same round trip as the one-argument variant, but the post goes to requestUrl with url
		// appended unchanged.
		logger.info("请求接口：Object ObjConvertXml(String returnTempID, String url)");
		logger.info("请求URL-----------requestUrl:["+this.requestUrl+url+"]");
		//	固定发送的报文为空
		String returnStr = this.sendMessageByHttpClient("", url);
		logger.info("响应模板ID-----------returnTempID:["+returnTempID+"]");
		logger.info("响应xmlstr-----------returnStr:["+returnStr+"]");
		return getXmlTransformInstance().xml2Obj(returnTempID, returnStr);
	}

	/**
	 * 请求报文根据请求模板生成，回应报文根据模板生成
	 */
	@Override
	public Object ObjConvertXml(Object Requestobj, String paramsTempID, String returnTempID) throws Exception {
		logger.info("请求接口：Object ObjConvertXml(Object obj, String paramsTempID, String returnTempID)");
		logger.info("请求模板ID-----------paramsTempID:["+paramsTempID+"]");
		logger.info("请求URL-----------requestUrl:["+this.requestUrl+"]");
		// Rendering comes first, so an object2Xml failure throws before any HTTP request is made
		// or the URL is recorded for monitoring.
		String sendStr = getXmlTransformInstance().object2Xml(Requestobj, paramsTempID);
		logger.info("请求xmlstr-----------sendStr:["+sendStr+"]");
		String returnStr = this.sendMessageByHttpClient(sendStr);
		logger.info("响应模板ID-----------returnTempID:["+returnTempID+"]");
		logger.info("响应xmlstr-----------returnStr:["+returnStr+"]");
		return getXmlTransformInstance().xml2Obj(returnTempID, returnStr);
	}

	/**
	 * 请求报文根据请求模板生成，回应报文根据模板生成
	 */
	@Override
	public Object ObjConvertXml(Object Requestobj, String paramsTempID, String returnTempID, String url) throws Exception {
		logger.info("请求接口：Object ObjConvertXml(Object obj, String paramsTempID, String returnTempID)");
		logger.info("请求模板ID-----------paramsTempID:["+paramsTempID+"]");
		logger.info("请求URL-----------requestUrl:["+this.requestUrl+url+"]");
		String sendStr = getXmlTransformInstance().object2Xml(Requestobj, paramsTempID);
		logger.info("请求xmlstr-----------sendStr:["+sendStr+"]");
		String returnStr = this.sendMessageByHttpClient(sendStr, url);
		logger.info("响应模板ID-----------returnTempID:["+returnTempID+"]");
		logger.info("响应xmlstr-----------returnStr:["+returnStr+"]");
		return getXmlTransformInstance().xml2Obj(returnTempID, returnStr);
	}

	/**
	 * 系统异步回调
	 */
	@Override
	public Object ObjConvertXmlByAsyn(String returnTempID) throws Exception {
		// Performs the same blocking empty-body round trip as ObjConvertXml(String), but does not
		// log the response text.
		logger.info("ObjConvertXml-----------returnTempID:["+returnTempID+"]");
		logger.info("ObjConvertXml-----------requestUrl:["+this.requestUrl+"]");
		String returnStr = this.sendMessageByHttpClient("");
		return getXmlTransformInstance().xml2Obj(returnTempID, returnStr);
	}
	
	/**
	 * 系统异步回调
	 */
	@Override
	public Object ObjConvertXmlByAsyn(Object Requestobj, String paramsTempID, String returnTempID) throws Exception {
		// Same round trip as the three-argument ObjConvertXml, rendering with paramsTempID and
		// parsing with returnTempID, without logging either XML string.
		logger.info("ObjConvertXml-----------returnTempID:["+returnTempID+"]");
		logger.info("ObjConvertXml-----------requestUrl:["+this.requestUrl+"]");
		String sendStr = getXmlTransformInstance().object2Xml(Requestobj, paramsTempID);
		String returnStr = this.sendMessageByHttpClient(sendStr);
		return getXmlTransformInstance().xml2Obj(returnTempID, returnStr);
	}

	/**
	 * 	调用httpclient方法将组装好的字符串发送到请求URL并且返回响应字符串
	 * @param xmlMessage 要发送的字符串
	 * @return String 响应字符串
	 */
	private String sendMessageByHttpClient(String xmlMessage) throws Exception {
		// A new PostMethod and HttpClient are built on every call, so no client is reused. The URL
		// is recorded for monitoring only when it is non-null and non-empty.
		PostMethod postMethod = new PostMethod(getRequestUrl());
		//	处理请求URL缓存
		if(getRequestUrl() != null && !"".equals(getRequestUrl())){
			setUrlToCache(getRequestUrl());
		}
		// The message travels as a form parameter, not as the raw body, and encoding names the
		// charset used to encode it.
		postMethod.addParameter("requestMessage", xmlMessage);
		postMethod.getParams().setParameter(HttpMethodParams.HTTP_CONTENT_CHARSET, encoding);
		HttpClient httpClient = new HttpClient();
		// outTime is in milliseconds and limits both establishing the connection and each wait for
		// the response.
		httpClient.getHttpConnectionManager().getParams().setConnectionTimeout(outTime);
		httpClient.getHttpConnectionManager().getParams().setSoTimeout(outTime);
		String returnResult = "";
		try {
			int statusCode = httpClient.executeMethod(postMethod);
			// Redirects are not followed: a 301 or 302 always ends in an exception, whose message
			// tells only whether a Location header was present. Any other status, 4xx and 5xx
			// included, falls through and its body is returned.
			if (statusCode == HttpStatus.SC_MOVED_PERMANENTLY || statusCode == HttpStatus.SC_MOVED_TEMPORARILY) {
				//	获得跳转的页面路径
				Header locationHeader = postMethod.getResponseHeader("location");
				if (locationHeader != null) {
					throw new Exception("找到httpClient代理转向访问地址,但是访问失败");
				} else {
					throw new Exception("无法找到httpClient代理转向访问地址");
				}
			}
			returnResult = postMethod.getResponseBodyAsString();
		} catch (Exception e) {
			// Every failure, including the redirect exceptions just thrown, is rewrapped as a
			// plain Exception with the original as its cause. The finally block still releases the
			// connection.
			throw new Exception(e);
		} finally {
			postMethod.releaseConnection();
		}
		return returnResult;
	}
	
	/**
	 * 	调用httpclient方法将组装好的字符串发送到请求URL加扩展路径并且返回响应字符串
	 * @param xmlMessage 要发送的字符串
	 * @param url 扩展访问路径
	 * @return String 响应字符串
	 */
	private String sendMessageByHttpClient(String xmlMessage, String url) throws Exception {
		PostMethod postMethod = new PostMethod(this.getRequestUrl()+url);
		//	处理请求URL缓存
		if(getRequestUrl() != null && !"".equals(getRequestUrl())){
			setUrlToCache(getRequestUrl());
		}
		postMethod.addParameter("requestMessage", xmlMessage);
		postMethod.getParams().setParameter(HttpMethodParams.HTTP_CONTENT_CHARSET, encoding);
		HttpClient httpClient = new HttpClient();
		httpClient.getHttpConnectionManager().getParams().setConnectionTimeout(outTime);
		httpClient.getHttpConnectionManager().getParams().setSoTimeout(outTime);
		String returnResult = "";
		try {
			int statusCode = httpClient.executeMethod(postMethod);
			if (statusCode == HttpStatus.SC_MOVED_PERMANENTLY || statusCode == HttpStatus.SC_MOVED_TEMPORARILY) {
				//	获得跳转的页面路径
				Header locationHeader = postMethod.getResponseHeader("location");
				if (locationHeader != null) {
					throw new Exception("找到httpClient代理转向访问地址,但是访问失败");
				} else {
					throw new Exception("无法找到httpClient代理转向访问地址");
				}
			}
			returnResult = postMethod.getResponseBodyAsString();
		} catch (Exception e) {
			throw new Exception(e);
		} finally {
			postMethod.releaseConnection();
		}
		return returnResult;
	}
	
	/**
	 * 	设置url缓存列表
	 * @param String url
	 */
	private void setUrlToCache(String url){
		String[]strTmp = url.split("//");
		//	去除协议、参数、资源名，保留域名和端口号即可
		String[]urlparams = strTmp[1].split("/");
		// The contains check keeps each host:port once in the shared list, however many calls go
		// to it.
		if(!MonitorJob.urlList.contains(urlparams[0])){
			//	不存在的，增加到缓存列表
			MonitorJob.urlList.add(urlparams[0]);
		}
	}

	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}

	public String getRequestUrl() {
		return requestUrl;
	}

	/**
	 * Milliseconds, read on every send, so a change applies from the next call.
	 */
	public void setOutTime(int outTime) {
		this.outTime = outTime;
	}

	public int getOutTime() {
		return outTime;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public String getEncoding() {
		return encoding;
	}
}

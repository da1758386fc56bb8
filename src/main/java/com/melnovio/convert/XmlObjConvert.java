package com.melnovio.convert;

/**
 * xml报文与实体对象的转换接口
 *
 */
public interface XmlObjConvert {
	
	/**
	 * 根据实体对象本地 转换成 xml请求字符串
	 * 根据返回xml解析模板生成返回实体对象
	 * @param Requestobj 请求实体对象
	 * @param requestModel 请求实体对象模板
	 * @param responseTemplate 响应xml解析模板
	 * @return 返回实体对象
	 */
	Object ObjConvertXml(Object Requestobj, String requestModel, String responseTemplate) throws Exception;
	
	/**
	 * 请求报文为空，回应报文根据传过来的模板生成对象
	 * @param returnTempID 响应模板ID
	 * @return 返回实体对象
	 */
	Object ObjConvertXml(String returnTempID) throws Exception;
	
	/**
	 * 	根据实体对象本地 转换成 xml请求字符串，根据请求传输来的url进行重新访问
	 * 根据返回xml解析模板生成返回实体对象
	 * @param Requestobj 请求实体对象
	 * @param requestModel 请求实体对象模板
	 * @param responseTemplate 响应xml解析模板
	 * @param url 传输过来的扩展访问路径
	 * @return 返回实体对象
	 */
	Object ObjConvertXml(Object Requestobj, String requestModel, String responseTemplate, String url) throws Exception;
	
	/**
	 * 请求报文为空，回应报文根据传过来的模板生成对象，根据请求传输过来的url进行重新访问
	 * @param returnTempID 响应模板ID
	 * @param url 传输过来的扩展访问路径
	 * @return 返回实体对象
	 */
	Object ObjConvertXml(String returnTempID, String url) throws Exception;
	
	/**
	 * 	系统异步回调
	 * @param returnTempID 响应模板ID
	 * @return 返回实体对象
	 */
	Object ObjConvertXmlByAsyn(String returnTempID) throws Exception;
	
	/**
	 * 	系统异步回调
	 */
	Object ObjConvertXmlByAsyn(Object obj, String sendTempID, String returnTempID) throws Exception;
	
}

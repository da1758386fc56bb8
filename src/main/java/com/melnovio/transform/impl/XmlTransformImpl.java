package com.melnovio.transform.impl;

import com.melnovio.transform.XmlRsLoader;
import com.melnovio.transform.XmlTransform;
import com.melnovio.util.XStreamHelper;
import com.melnovio.vo.ClassXmlMap;
import com.thoughtworks.xstream.XStream;

public class XmlTransformImpl implements XmlTransform {

	/**
	 * A new XStream is built for each call from the root bean (forBean) of the mapping that rsId
	 * selects, so the same rsId gives the same mappings both ways.
	 */
	@Override
	public Object xml2Obj(String rsId, String xmlStr) throws Exception {
		XStream xstream = XStreamHelper.getXstreamByBeanId(getForBean(rsId));
		return xstream.fromXML(xmlStr);
	}

	@Override
	public String object2Xml(Object obj, String rsId) throws Exception{
		XStream xstream = XStreamHelper.getXstreamByBeanId(getForBean(rsId));
		return xstream.toXML(obj);
	}

	/**
	 * 根据rsId获取映射的根beanId
	 */
	private String getForBean(String rsId) throws Exception {
		XmlRsLoader.getInstance();
		ClassXmlMap classXmlMap = XmlRsLoader.getClassXmlMapByRsId(rsId);
		if (classXmlMap == null) {
			throw new Exception("rsId=" + rsId + " is not found");
		}
		return classXmlMap.getForBean();
	}

}

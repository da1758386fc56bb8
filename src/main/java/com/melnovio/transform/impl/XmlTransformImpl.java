package com.melnovio.transform.impl;

import com.melnovio.transform.XmlTransform;
import com.melnovio.util.XStreamHelper;
import com.thoughtworks.xstream.XStream;

public class XmlTransformImpl implements XmlTransform {

	/**
	 * A new XStream is built for each call from the bean configuration, so the same beanId gives
	 * the same mappings both ways.
	 */
	@Override
	public Object xml2Obj(String beanId, String xmlStr) throws Exception {
		XStream xstream = XStreamHelper.getXstreamByBeanId(beanId);
		return xstream.fromXML(xmlStr);
	}

	@Override
	public String object2Xml(Object obj, String beanId) throws Exception{
		XStream xstream = XStreamHelper.getXstreamByBeanId(beanId);
		return xstream.toXML(obj);
	}

}

/*
 * Loads a mapping XML resource through the context class loader, reads it as UTF-8 text and turns
 * it into a ClassXmlMap. The XStream used has default security plus a wildcard allowing every type
 * in the ClassXmlMap package.
 */
package com.melnovio.transform.impl;

import com.melnovio.transform.XmlRsParser;
import com.melnovio.util.XStreamHelper;
import com.melnovio.vo.ClassXmlMap;
import com.thoughtworks.xstream.XStream;

import java.io.IOException;
import java.io.InputStream;

public class DefaultXmlParserImpl implements XmlRsParser{

	public DefaultXmlParserImpl() {
	}

	@Override
	public ClassXmlMap parseXml2Obj(String xmlPath) throws IOException {
		XStream defaulXstream = getDefaultXstream();
		String xmlContent;
		try (InputStream xmlStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(xmlPath)) {
			xmlContent = XStreamHelper.getFileContent(xmlStream);
		}
		return (ClassXmlMap)defaulXstream.fromXML(xmlContent);
	}
	
	/**
	 * 获取默认的XStream
	 * @return XStream
	 */
	private XStream getDefaultXstream(){
		XStream xstream = new XStream();
		XStream.setupDefaultSecurity(xstream);
		xstream.allowTypesByWildcard(new String[] { ClassXmlMap.class.getPackage().getName() + ".*" });
		
		// Registers the annotation aliases, so the ClassXmlMap root element maps to that class for
		// the cast below.
		xstream.processAnnotations(ClassXmlMap.class);
		return xstream;
	}

}

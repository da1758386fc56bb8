/*
 * Declares turning a mapping file path into a ClassXmlMap, possibly failing with IOException.
 */
package com.melnovio.transform;

import com.melnovio.vo.ClassXmlMap;

import java.io.IOException;

public interface XmlRsParser {
	
	public ClassXmlMap parseXml2Obj(String classXmlPath) throws IOException;

}

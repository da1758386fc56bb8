/*
 * Declares converting between XML text and objects, with both directions keyed by a resource id.
 */
package com.melnovio.transform;

public interface XmlTransform {
	
	public Object xml2Obj(String rsId,String xml) throws Exception;
	
	public String object2Xml(Object obj,String rsId) throws Exception;

}

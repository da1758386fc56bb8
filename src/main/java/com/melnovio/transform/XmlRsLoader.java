/*
 * Loads a classpath configuration that lists XML mapping resources and parses each one through
 * DefaultXmlParserImpl. The results are cached in static maps by resource id, and their beans by
 * bean id. Loading happens only in the private constructor reached through getInstance, so
 * getInstance must be called before the static lookups, which otherwise return null from empty
 * caches.
 */
package com.melnovio.transform;

import com.melnovio.transform.impl.DefaultXmlParserImpl;
import com.melnovio.util.XStreamHelper;
import com.melnovio.vo.Bean;
import com.melnovio.vo.ClassXmlConfig;
import com.melnovio.vo.ClassXmlMap;
import com.melnovio.vo.XmlConstants;
import com.thoughtworks.xstream.XStream;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

public class XmlRsLoader {
	
	private static XmlRsLoader thisInstance;
	
	private XmlRsLoader(){
		try {
			// Load failures are printed and swallowed, so the instance still exists and holds
			// whatever was cached before the failure.
			loadConfigXml4Cache();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// rsId=ClassXmlMap
	private static HashMap<String,ClassXmlMap> classXmlCache=new HashMap<String,ClassXmlMap>();
	
	// beanId=Bean
	private static HashMap<String,Bean> beanCache=new HashMap<String,Bean>();

	/**
	 * Synchronized lazy creation makes the constructor, and so the configuration load, run at most
	 * once.
	 */
	public static synchronized XmlRsLoader getInstance(){
		if(thisInstance==null)
			thisInstance=new XmlRsLoader();
		return thisInstance;
	}
	
	
	private static void loadConfigXml4Cache()throws Exception{
		String xmlContent;
		try(InputStream configStream=Thread.currentThread().getContextClassLoader().getResourceAsStream(XmlConstants.ClassXmlMapConfigName)){
			xmlContent=XStreamHelper.getFileContent(configStream);
		}
		XStream xstream = new XStream();
		// Each resource element is read as a plain String path.
		xstream.alias("resource", String.class);
		xstream.processAnnotations(ClassXmlConfig.class);
		ClassXmlConfig xmlConfig=(ClassXmlConfig)xstream.fromXML(xmlContent);
		if(xmlConfig==null || xmlConfig.getResourcees() == null || xmlConfig.getResourcees().isEmpty())
			return;
		
		XmlRsParser rsParser=new DefaultXmlParserImpl();
		for(String tmpPath:xmlConfig.getResourcees()){
			ClassXmlMap tmpClassXml=rsParser.parseXml2Obj(tmpPath);
			if(tmpClassXml!=null){
				// A repeated resource id silently replaces the earlier entry, whereas a repeated
				// bean id below throws.
				classXmlCache.put(tmpClassXml.getRsId(), tmpClassXml);
				
				List<Bean> beans=tmpClassXml.getBeans();
				if(beans!=null && !beans.isEmpty()){
					for(Bean tmpBean:beans){
						if(!beanCache.containsKey(tmpBean.getId())){
							beanCache.put(tmpBean.getId(), tmpBean);
						}else{
							// Entries from resources parsed before the duplicate stay cached,
							// since nothing is removed when this exception is thrown.
							throw new Exception("beanid="+tmpBean.getId()+" is already existed in ("+tmpPath+") file");
						}
					}
				}
			}
		}
	}
	
	
	public static ClassXmlMap getClassXmlMapByRsId(String rsId){
		if(classXmlCache==null || classXmlCache.isEmpty())
			return null;
		return classXmlCache.get(rsId);
	}
	
	public static Bean getBeanById(String beanId){
		if(beanCache==null || beanCache.isEmpty())
			return null;
		return beanCache.get(beanId);
	}
	
	
	

}

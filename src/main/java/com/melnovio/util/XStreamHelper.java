/*
 * Builds XStream instances from the bean mappings held by XmlRsLoader and reads streams into text.
 * getXstreamByBeanId starts at one bean and follows property refs breadth-first, allowing each
 * bean class and registering its aliases and field rules on one shared XStream. processedIds and
 * the pending list keep each bean handled once even when refs form a cycle. getObjectByRsId
 * instantiates the root class of a mapping.
 */
package com.melnovio.util;

import com.melnovio.transform.XmlRsLoader;
import com.melnovio.vo.Bean;
import com.melnovio.vo.ClassXmlMap;
import com.melnovio.vo.PropertyItem;
import com.thoughtworks.xstream.XStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class XStreamHelper {
	
	/**
	 * 获取输入流的内存内容
	 * @param someFile 输入流
	 * @return 输入流的全部内容
	 * @throws IOException
	 */
	public static String getFileContent(InputStream someFile)
			throws IOException {

		int bufferSize = 1024;
		int r = -1;
		ByteArrayOutputStream fileContentBuf = new ByteArrayOutputStream();
		byte[] buffer = new byte[bufferSize];

		// Only the first r bytes of a read are valid. Bytes are decoded once at the end, so a
		// character split between two reads stays whole.
		while ((r = someFile.read(buffer)) != -1) {
			fileContentBuf.write(buffer, 0, r);
		}

		// The collected bytes are decoded as UTF-8 whatever encoding the XML declares.
		return fileContentBuf.toString("UTF-8");
	}

	public static XStream getXstreamByBeanId(String beanId) throws Exception {
		List<String> beanIds = new ArrayList<String>();
		// 已处理过的beanId，避免循环引用时死循环
		Set<String> processedIds = new HashSet<String>();
		String selectedBeanId = beanId;
		XStream xstream = new XStream();
		XStream.setupDefaultSecurity(xstream);
		// The first pass uses beanId itself; later passes take the head of beanIds, so beans go
		// first in, first out. Example: root A refs B and C, and B refs A: the order is A, B, C,
		// and A is not queued again.
		do{
			if (!beanIds.isEmpty()) {
				selectedBeanId = beanIds.get(0);
				beanIds.remove(selectedBeanId);
			}
			processedIds.add(selectedBeanId);
			XmlRsLoader.getInstance();
			Bean bean = XmlRsLoader.getBeanById(selectedBeanId);
			if (bean == null) {
				throw new Exception("beanId=" + selectedBeanId
						+ " is not found");
			}
			Class beanClass = Class.forName(bean.getClassStr());
			// Default security rejects unlisted types, so each mapped class is allowed before
			// fromXML can build it.
			xstream.allowTypes(new Class[] { beanClass });
			if (bean.getAliasName() != null
					&& !bean.getAliasName().trim().equals("")) {
				xstream.alias(bean.getAliasName(), beanClass);
			}
			List<PropertyItem> properties = bean.getPropertyItems();

			if (bean.getClassStr() != null && properties != null && !properties.isEmpty()) {
				for (PropertyItem tmpProperty : properties) {
					String aliasName = tmpProperty.getAlias();
					String attributeName = tmpProperty.getName();
					if (aliasName != null && !aliasName.trim().equals("")) {
						xstream.aliasField(aliasName, beanClass,
								attributeName);
					}
					if (tmpProperty.isAsAttribute()) {
						xstream.useAttributeFor(beanClass, attributeName);
					}

					if (tmpProperty.isImplict()) {
						xstream.addImplicitCollection(beanClass,
								attributeName);
					}
					if (tmpProperty.isOmited()) {
						xstream.omitField(beanClass, attributeName);
					}
					String ref = tmpProperty.getRef();
					// A ref is queued only when it is neither processed nor pending, which keeps
					// the list free of duplicates and ends the loop.
					if (ref != null && !ref.trim().equals("")
							&& !processedIds.contains(ref) && !beanIds.contains(ref)) {
						beanIds.add(ref);
					}

				}
			}

		}while(!beanIds.isEmpty());
		return xstream;
	}

	/**
	 * Builds the forBean class with its no-arg constructor, or returns null when no mapping has
	 * that rs id or no bean has its forBean id.
	 */
	public static Object getObjectByRsId(String rsId) throws InstantiationException, IllegalAccessException, ClassNotFoundException{
		XmlRsLoader.getInstance();
		ClassXmlMap classXmlMap = XmlRsLoader.getClassXmlMapByRsId(rsId);
		if(classXmlMap==null){
			return null;
		}
		String beanId = classXmlMap.getForBean();
		Bean targetBean = XmlRsLoader.getBeanById(beanId);
		if(targetBean!=null){
			// Needs an accessible no-arg constructor.
			return Class.forName(targetBean.getClassStr()).newInstance();
		}
		
		return null;
	}
}

/*
 * Holds the resource name of the mapping configuration file.
 */
package com.melnovio.vo;

public class XmlConstants {
	/**
	 * 各种xml定义的map的配置信息
	 */
	public static String ClassXmlMapConfigName = "ClassXmlMapConfig.xml";
}

package com.melnovio.vo;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias(value="bean")
public class Bean {

	/**
	 * id, classStr and aliasName are XML attributes; classStr is the fully qualified class name.
	 */
	@XStreamAsAttribute
	private String id;
	
	@XStreamAsAttribute
	private String classStr;
	
	@XStreamAsAttribute
	private String aliasName;
	
	/**
	 * Property elements sit directly under bean.
	 */
	@XStreamImplicit()
	private List<PropertyItem> propertyItems;

	public String getId() {
		return id;
	}

	public String getClassStr() {
		return classStr;
	}

	public String getAliasName() {
		return aliasName;
	}

	public List<PropertyItem> getPropertyItems() {
		return propertyItems;
	}

}

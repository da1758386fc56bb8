package com.melnovio.vo;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias(value="property")
public class PropertyItem {

	/**
	 * name is the field of the bean's class; ref holds the id of the bean that maps its values.
	 */
	@XStreamAsAttribute
	private String name;
	
	@XStreamAsAttribute
	private String alias;
	
	@XStreamAsAttribute
	private boolean asAttribute;
	
	@XStreamAsAttribute
	private boolean implict;
	
	@XStreamAsAttribute
	private boolean omited;
	
	@XStreamAsAttribute
	private String ref;

	public String getName() {
		return name;
	}

	public String getAlias() {
		return alias;
	}

	public boolean isAsAttribute() {
		return asAttribute;
	}

	public boolean isImplict() {
		return implict;
	}

	public boolean isOmited() {
		return omited;
	}

	public String getRef() {
		return ref;
	}

}

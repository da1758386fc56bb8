/*
 * XStream-mapped mapping entry: rsId and forBean are XML attributes naming the mapping and its
 * root bean id, and Bean elements sit directly inside ClassXmlMap without a wrapping list element.
 */
package com.melnovio.vo;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias(value="ClassXmlMap")
public class ClassXmlMap{

	@XStreamAsAttribute
	private String rsId;
	
	@XStreamAsAttribute
	private String forBean;
	
	@XStreamImplicit()
	private List<Bean> beans;

	public String getRsId() {
		return rsId;
	}

	public void setRsId(String rsId) {
		this.rsId = rsId;
	}

	public List<Bean> getBeans() {
		return beans;
	}

	public void setBeans(List<Bean> beans) {
		this.beans = beans;
	}

	public String getForBean() {
		return forBean;
	}

	public void setForBean(String forBean) {
		this.forBean = forBean;
	}

	
}

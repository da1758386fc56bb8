/*
 * XStream-mapped root element ClassXmlConfig whose child elements, with no wrapping element, are
 * read into a list of resource strings.
 */
package com.melnovio.vo;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias(value="ClassXmlConfig")
public class ClassXmlConfig {
	
	@XStreamImplicit()
	private List<String> resourcees;

	public List<String> getResourcees() {
		return resourcees;
	}

	public void setResourcees(List<String> resourcees) {
		this.resourcees = resourcees;
	}
	
}

/*
 * Sample person whose id, name, address list, string map and email list are filled by setters and
 * add methods and read back only through toString, so equal toString output stands for equal
 * content in the round-trip tests.
 */
package com.melnovio.test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sample object that DataGenTest round-trips through the testClassXmlMap mapping.
 */
public class Person {
	
	private String id;
	
	private String name;
	
	/**
	 * The collections start empty, so the add methods work on a new Person with no further setup.
	 */
	private List<Address> addresses = new ArrayList<Address>();
	
	private Map<String, String> mapValues = new HashMap<String, String>();
	
	private List<Email> emails = new ArrayList<Email>();

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void addAddress(Address address) {
		addresses.add(address);
	}

	public void addMapValue(String key, String value) {
		mapValues.put(key, value);
	}

	public void addEmail(Email email) {
		emails.add(email);
	}

	@Override
	public String toString() {
		return "Person [id=" + id + ", name=" + name + ", addresses=" + addresses + ", mapValues=" + mapValues + ", emails=" + emails + "]";
	}

}

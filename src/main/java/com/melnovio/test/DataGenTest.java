/*
 * Builds a sample Person with two addresses, three map entries and two emails. It serialises the
 * Person to XML through XmlTransformImpl under the resource id testClassXmlMap and prints the XML.
 * It then parses that same text back under the same id and prints the resulting object.
 */
package com.melnovio.test;

import com.melnovio.transform.impl.XmlTransformImpl;

public class DataGenTest {

	public static void main(String[] args) throws Exception {
		Person person1 = new Person();
		person1.setId("2012");
		person1.setName("sample_user");
		
		Address address1 = new Address();
		address1.setMail("sample_user@mail.example");
		address1.setPhone("100860");
		person1.addAddress(address1);
		
		Address address2 = new Address();
		address2.setMail("sample_user@box.example");
		address2.setPhone("100861");
		person1.addAddress(address2);
		
		person1.addMapValue("1", "tiger");
		person1.addMapValue("2", "monkey");
		person1.addMapValue("3", "pig");
		
		Email email1 = new Email();
		email1.setEmailAddress("tiger@xxxx.com");
		email1.setLocation("www.xxxx.com");
		person1.addEmail(email1);
		
		Email email2 = new Email();
		email2.setEmailAddress("sheep@yyyy.com");
		email2.setLocation("www.yyyy.com");
		person1.addEmail(email2);
		
		
		XmlTransformImpl impl = new XmlTransformImpl();
		String dataXml = impl.object2Xml(person1, "testClassXmlMap");
		System.out.println(dataXml);
		System.out.println("----------------------");
		// The cast relies on the mapping registered under testClassXmlMap producing a Person.
		Person tmpPerson =(Person)impl.xml2Obj("testClassXmlMap", dataXml);
		System.out.println(tmpPerson);
	}

}

/*
 * Tests XmlTransformImpl in both directions, using mappings from testClassXmlMapConfig.xml that
 * are chosen by rsId. The round trip of samplePerson checks aliases, attributes, implicit and
 * wrapped lists, and that the object read back prints the same. An omit mapping must drop the
 * name, an unknown rsId must throw with a fixed message, and getObjectByRsId must give a new
 * root-bean object on each call. samplePerson is public and static, so the convert tests reuse it
 * as request data.
 */
package com.melnovio.transform.impl;

import static org.junit.Assert.*;

import com.melnovio.test.Address;
import com.melnovio.test.Email;
import com.melnovio.test.Person;
import com.melnovio.util.XStreamHelper;
import com.melnovio.vo.XmlConstants;

import org.junit.BeforeClass;
import org.junit.Test;

public class XmlTransformImplTest {
	
	private XmlTransformImpl transform = new XmlTransformImpl();
	
	@BeforeClass
	public static void useTestConfig() {
		// the demo mapping and the test's omit mapping; read once, on the first lookup
		XmlConstants.ClassXmlMapConfigName = "testClassXmlMapConfig.xml";
	}
	
	public static Person samplePerson() {
		Person person = new Person();
		person.setId("2012");
		person.setName("sample_user");
		// Two addresses, so the implicit list produces more than one address element and no
		// addresses wrapper.
		for (String phone : new String[] { "100860", "100861" }) {
			Address address = new Address();
			address.setMail(phone + "@mail.example");
			address.setPhone(phone);
			person.addAddress(address);
		}
		person.addMapValue("1", "tiger");
		Email email = new Email();
		email.setEmailAddress("tiger@xxxx.com");
		email.setLocation("www.xxxx.com");
		person.addEmail(email);
		return person;
	}

	@Test
	public void roundTripAppliesAliasAttributeAndImplicitRules() throws Exception {
		Person person = samplePerson();
		String xml = transform.object2Xml(person, "testClassXmlMap");
		assertTrue(xml, xml.startsWith("<person id=\"2012\">"));
		assertTrue(xml, xml.contains("<userName>sample_user</userName>"));
		assertTrue(xml, xml.contains("<address mail=\"100861@mail.example\">"));
		assertFalse(xml, xml.contains("<addresses>"));
		// The emails keep a wrapper, renamed emailList, with each email indented four spaces
		// inside it.
		assertTrue(xml, xml.contains("<emailList>\n    <email location=\"www.xxxx.com\">"));
		assertEquals(person.toString(), transform.xml2Obj("testClassXmlMap", xml).toString());
	}

	@Test
	public void omitRuleLeavesFieldOutUnderRsIdWhoseRootBeanHasOtherId() throws Exception {
		Person person = new Person();
		person.setId("7");
		person.setName("hidden");
		String xml = transform.object2Xml(person, "omitClassXmlMap");
		assertFalse(xml, xml.contains("hidden"));
		// The omitted name comes back null while the id survives.
		assertTrue(transform.xml2Obj("omitClassXmlMap", xml).toString().startsWith("Person [id=7, name=null"));
	}

	@Test
	public void unknownRsIdThrows() {
		try {
			transform.object2Xml(samplePerson(), "noSuchRs");
			fail();
		} catch (Exception e) {
			assertEquals("rsId=noSuchRs is not found", e.getMessage());
		}
	}

	@Test
	public void objectByRsIdIsNewInstanceOfRootBean() throws Exception {
		Object first = XStreamHelper.getObjectByRsId("testClassXmlMap");
		assertTrue(first instanceof Person);
		assertNotSame(first, XStreamHelper.getObjectByRsId("testClassXmlMap"));
		// For an unknown rsId this gives null, whereas object2Xml throws.
		assertNull(XStreamHelper.getObjectByRsId("noSuchRs"));
	}

}

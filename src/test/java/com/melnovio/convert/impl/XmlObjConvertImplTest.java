package com.melnovio.convert.impl;

import static org.junit.Assert.*;

import com.melnovio.monitorJob.MonitorJob;
import com.melnovio.test.Person;
import com.melnovio.transform.impl.XmlTransformImpl;
import com.melnovio.transform.impl.XmlTransformImplTest;
import com.melnovio.util.XStreamHelper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class XmlObjConvertImplTest {
	
	private static final String EMPTY_REPLY = "<person id=\"7\"><userName>empty</userName></person>";
	
	private HttpServer server;
	
	private XmlObjConvertImpl convert = new XmlObjConvertImpl();
	
	private String hostPort;
	
	private String lastPath;
	
	private String lastMessage;
	
	/**
	 * Echoes the form field requestMessage, answers an empty one with EMPTY_REPLY and a path
	 * ending in /moved with a 302.
	 */
	@Before
	public void startServer() throws IOException {
		// Port 0 lets the system pick a free port; hostPort reads it back once the server has
		// started.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				lastPath = exchange.getRequestURI().getPath();
				String body = XStreamHelper.getFileContent(exchange.getRequestBody());
				// Expects the body to start with requestMessage=; for example
				// requestMessage=%3Cperson%3E decodes to <person>.
				lastMessage = URLDecoder.decode(body.substring("requestMessage=".length()), "UTF-8");
				if (lastPath.endsWith("/moved")) {
					exchange.getResponseHeaders().add("Location", "/elsewhere");
					// Length -1 sends the redirect with no body.
					exchange.sendResponseHeaders(302, -1);
				} else {
					// An empty message gets EMPTY_REPLY, so the no-object forms still receive XML
					// to map; the declared length must equal the bytes written.
					byte[] reply = (lastMessage.isEmpty() ? EMPTY_REPLY : lastMessage).getBytes("UTF-8");
					exchange.sendResponseHeaders(200, reply.length);
					exchange.getResponseBody().write(reply);
				}
				exchange.close();
			}
		});
		server.start();
		hostPort = "127.0.0.1:" + server.getAddress().getPort();
		convert.setRequestUrl("http://" + hostPort + "/service");
		convert.setEncoding("UTF-8");
	}
	
	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void objectFormsSendRequestXmlAndMapReply() throws Exception {
		Person person = XmlTransformImplTest.samplePerson();
		String requestXml = new XmlTransformImpl().object2Xml(person, "testClassXmlMap");
		assertEquals(person.toString(), convert.ObjConvertXml(person, "testClassXmlMap", "testClassXmlMap").toString());
		assertEquals(requestXml, lastMessage);
		// The async form must post the same XML and map the reply the same way as the sync one.
		assertEquals(person.toString(), convert.ObjConvertXmlByAsyn(person, "testClassXmlMap", "testClassXmlMap").toString());
		assertEquals(requestXml, lastMessage);
		assertEquals("/service", lastPath);
	}

	@Test
	public void emptyFormsSendEmptyRequestMessage() throws Exception {
		for (int i = 0; i < 2; i++) {
			// Cleared first, so the check proves that this very call sent an empty message and is
			// not reading a leftover.
			lastMessage = null;
			Object reply = i == 0 ? convert.ObjConvertXml("testClassXmlMap") : convert.ObjConvertXmlByAsyn("testClassXmlMap");
			assertEquals("", lastMessage);
			// EMPTY_REPLY carries id 7 and userName empty, which testClassXmlMap maps to Person's
			// id and name.
			assertTrue(reply.toString().startsWith("Person [id=7, name=empty"));
		}
	}

	@Test
	public void urlFormsAppendSuffixAndRecordHostPortOnce() throws Exception {
		Person person = XmlTransformImplTest.samplePerson();
		assertEquals(person.toString(), convert.ObjConvertXml(person, "testClassXmlMap", "testClassXmlMap", "/person").toString());
		// The suffix is appended to the base path /service.
		assertEquals("/service/person", lastPath);
		convert.ObjConvertXml("testClassXmlMap", "/empty");
		assertEquals("/service/empty", lastPath);
		assertEquals("", lastMessage);
		// After calls with suffixes, the test expects host:port to be listed exactly once in
		// MonitorJob.urlList.
		assertEquals(1, Collections.frequency(MonitorJob.urlList, hostPort));
	}

	@Test
	public void redirectEndsInException() {
		// Covers a redirect reached through a suffix and one reached through the base URL; each
		// must throw, and lastPath shows that the request did reach the server.
		for (int i = 0; i < 2; i++) {
			try {
				if (i == 0) {
					convert.ObjConvertXml("testClassXmlMap", "/moved");
				} else {
					convert.setRequestUrl("http://" + hostPort + "/moved");
					convert.ObjConvertXml("testClassXmlMap");
				}
				fail();
			} catch (Exception e) {
				assertTrue(lastPath.endsWith("/moved"));
			}
		}
	}

}

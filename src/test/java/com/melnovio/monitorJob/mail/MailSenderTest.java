package com.melnovio.monitorJob.mail;

import static org.junit.Assert.*;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.io.FileWriter;

import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class MailSenderTest {
	
	private static GreenMail smtp;
	
	/**
	 * One SMTP server for the class: JavaMail keeps the first default session in the JVM.
	 */
	@BeforeClass
	public static void startSmtp() {
		smtp = startLocalSmtp();
	}
	
	/**
	 * An SMTP server on 127.0.0.1, on a port the system picks.
	 */
	public static GreenMail startLocalSmtp() {
		// Port 0 with dynamicPort lets the system pick a free port, which is read back through
		// getSmtp().getPort().
		GreenMail server = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
		server.start();
		return server;
	}
	
	/**
	 * Points the mail at the given local server, without login, sending as monitor@localhost.
	 */
	public static void useLocalSmtp(Mail mail, GreenMail server) {
		mail.getProperties().setProperty("mail.smtp.host", "127.0.0.1");
		mail.getProperties().setProperty("mail.smtp.port", String.valueOf(server.getSmtp().getPort()));
		// Login is off, and mail.smtp.username becomes the sender because Mail.getFrom falls back
		// to it.
		mail.getProperties().setProperty("mail.smtp.auth", "false");
		mail.getProperties().setProperty("mail.smtp.username", "monitor@localhost");
	}
	
	@AfterClass
	public static void stopSmtp() {
		smtp.stop();
	}
	
	@Before
	public void purge() throws Exception {
		// Purging keeps the received counts per test, since every test shares one server.
		smtp.purgeEmailFromAllMailboxes();
	}
	
	private Mail newMail() {
		Mail mail = new Mail();
		useLocalSmtp(mail, smtp);
		mail.getTo().add("ops@mail.example");
		mail.setContent("hello");
		return mail;
	}

	@Test
	public void textMailArrivesWithToAndCc() throws Exception {
		Mail mail = newMail();
		mail.getCc().add("boss@mail.example");
		assertTrue(MailSender.send(mail));
		MimeMessage[] received = smtp.getReceivedMessages();
		// GreenMail stores one copy for each recipient, so one To plus one Cc gives two messages.
		assertEquals(2, received.length);
		assertEquals(new InternetAddress("monitor@localhost"), received[0].getFrom()[0]);
		assertEquals("ops@mail.example", received[0].getRecipients(Message.RecipientType.TO)[0].toString());
		assertEquals("boss@mail.example", received[0].getRecipients(Message.RecipientType.CC)[0].toString());
		assertEquals(mail.getSubject(), received[0].getSubject());
		assertEquals("hello", received[0].getContent().toString().trim());
	}

	@Test
	public void htmlMailArrivesWithAttachmentNamedAfterFileExtension() throws Exception {
		File file = File.createTempFile("notice", ".txt");
		file.deleteOnExit();
		FileWriter writer = new FileWriter(file);
		writer.write("attached");
		writer.close();
		Mail mail = newMail();
		mail.setContentType("html");
		mail.setContent("<b>hello</b>");
		Attachment attachment = new Attachment();
		attachment.setName("report");
		attachment.setLocalPath(file.getPath());
		mail.getAttachments().add(attachment);
		MailSender.send(mail);
		Multipart parts = (Multipart) smtp.getReceivedMessages()[0].getContent();
		// The name report has no extension, so the temp file's .txt is added. The attachment is
		// the first body part and the HTML body is the second.
		assertEquals("report.txt", parts.getBodyPart(0).getFileName());
		assertEquals("attached", parts.getBodyPart(0).getContent().toString());
		assertTrue(parts.getBodyPart(1).getContentType().startsWith("text/html; charset=UTF-8"));
		assertEquals("<b>hello</b>", parts.getBodyPart(1).getContent().toString());
	}

	@Test
	public void incompleteMailIsRefusedBeforeSending() throws Exception {
		// Each mail lacks one thing: recipients, the username the sender falls back to, a subject,
		// or a known content type (pdf is neither text nor html).
		Mail[] mails = { newMail(), newMail(), newMail(), newMail() };
		mails[0].getTo().clear();
		mails[1].getProperties().remove("mail.smtp.username");
		mails[2].setSubject(null);
		mails[3].setContentType("pdf");
		for (Mail mail : mails) {
			try {
				MailSender.send(mail);
				fail();
			} catch (Exception expected) {
				// Checked inside the catch, so each refusal must come before anything reaches the
				// server.
				assertEquals(0, smtp.getReceivedMessages().length);
			}
		}
	}

}

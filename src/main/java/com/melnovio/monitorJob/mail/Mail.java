/*
 * Carries everything needed to send one notification mail: recipient, copy and reply lists,
 * attachments, sender, subject, body and the SMTP properties handed to JavaMail. The lists and the
 * Properties are created with the object and returned directly by their getters, so callers fill
 * them in place rather than through setters. A single shared instance, created lazily under a
 * class lock, serves the monitoring notices, while tests also build their own instances.
 */
package com.melnovio.monitorJob.mail;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 邮件信息：收件人、抄送、回复地址、附件，以及交给JavaMail的SMTP配置
 */
public class Mail {
	
	//	监控通知共用的邮件
	private static Mail mailInstance;
	
	/**
	 * The lists start empty and are never replaced, so adding to what getTo returns changes this
	 * mail's recipients.
	 */
	private List<String> to = new ArrayList<String>();
	
	private List<String> cc = new ArrayList<String>();
	
	private List<String> reply = new ArrayList<String>();
	
	private List<Attachment> attachments = new ArrayList<Attachment>();
	
	//	mail.smtp.* 配置，由InitTriggers填充
	private Properties properties = new Properties();
	
	private String from;
	
	private String subject = "监控通知：请求地址无法连接";
	
	private String content;
	
	//	text 或 html
	private String contentType = "text";
	
	private String charset = "UTF-8";
	
	/**
	 * synchronized keeps two first callers from each creating a different instance.
	 */
	public static synchronized Mail getMailInstance(){
		if (mailInstance == null) {
			mailInstance = new Mail();
		}
		return mailInstance;
	}

	/**
	 * Without a sender set, the mail is sent from the account that logs in (mail.smtp.username).
	 */
	public String getFrom() {
		// For example, with from unset and mail.smtp.username set to monitor@localhost the sender
		// is monitor@localhost; with neither set, the result is null.
		return from != null ? from : properties.getProperty("mail.smtp.username");
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public List<String> getTo() {
		return to;
	}

	public List<String> getCc() {
		return cc;
	}

	public List<String> getReply() {
		return reply;
	}

	public List<Attachment> getAttachments() {
		return attachments;
	}

	public Properties getProperties() {
		return properties;
	}

}

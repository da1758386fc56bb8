/*
 * Validates a mail description and delivers it over SMTP through JavaMail. send checks the
 * recipients, sender and subject, then builds a Session from the mail's own Properties, adding a
 * username/password authenticator when mail.smtp.auth is "true", and dispatches on content type.
 * Both senders fill the same From, To, Cc, Reply-To, subject and date headers; only the HTML path
 * wraps the body in a multipart and attaches files. A completed send returns true, and failures
 * surface as exceptions.
 */
package com.melnovio.monitorJob.mail;

import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Address;
import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

public final class MailSender {
	
	
	public static boolean send(Mail mail) throws Exception {
		
		// An empty To list is rejected here, while empty Cc and Reply-To lists are accepted
		// further on.
		if(mail.getTo().size()==0)
			throw (new Exception("Who will you send this email to?"));
		
		// A sender shorter than three characters, such as "ab", is rejected before any address
		// parsing happens.
		if(mail.getFrom()==null||mail.getFrom().length()<3)
			throw (new Exception("Who will send this email?"));
		
		if(mail.getSubject()==null||mail.getSubject().length()<1)
			throw (new Exception("Please set a subject for the email!"));
		
		Session sendMailSession = null;
		Properties pro=mail.getProperties();
		// The credentials come from the mail.smtp.username and mail.smtp.password keys of the same
		// Properties object.
		if(pro.getProperty("mail.smtp.auth").equals("true")){
			class FansyAuthenticator extends Authenticator {
				String userName=null;  
				String password=null;  
				public FansyAuthenticator(String username, String password) {  
				    this.userName = username;  
				    this.password = password;  
				}  
				public PasswordAuthentication getPasswordAuthentication(){  
				   return new PasswordAuthentication(userName, password);  
				}
			};
			FansyAuthenticator authenticator = new FansyAuthenticator(pro.getProperty("mail.smtp.username"),pro.getProperty("mail.smtp.password"));
			// getDefaultInstance returns the JVM-wide default Session, so once it exists later
			// calls receive that same session.
			sendMailSession = Session.getDefaultInstance(pro, authenticator);  
		}else{
			sendMailSession = Session.getDefaultInstance(pro);
		}
		// The comparison is case-sensitive, so "HTML" falls through to the exception.
		if (mail.getContentType().equals("html")) 
			return sendHtmlMail(mail,sendMailSession);
		else if (mail.getContentType().equals("text"))
			return sendTextMail(mail,sendMailSession);
		else 
			throw (new Exception("Illegal ContentType!"));
		
		
	}
	
	/**
	 * Builds a plain-text message; the mail's attachments and charset are not used on this path.
	 */
	private static  boolean sendTextMail(Mail mail,Session sendMailSession)
		throws Exception {
		// 构造MimeMessage 并设定基本的值
		Message mailMessage = new MimeMessage(sendMailSession);
		Address from = new InternetAddress(mail.getFrom());
		mailMessage.setFrom(from);
		
		List<String> toAddress=mail.getTo();
		// Each string is parsed by InternetAddress, whose AddressException aborts the send before
		// Transport is reached.
		Address[] to=new Address[toAddress.size()];
		for(int i=0;i<to.length;i++){
			to[i]=new InternetAddress(toAddress.get(i));
		}
		mailMessage.setRecipients(Message.RecipientType.TO,to);
		
		List<String> ccAddress=mail.getCc();
		Address[] cc=new Address[ccAddress.size()];
		for(int i=0;i<cc.length;i++){
			cc[i]=new InternetAddress(ccAddress.get(i));
		}
		mailMessage.setRecipients(Message.RecipientType.CC,cc);
		
		List<String> replyAddress=mail.getReply();
		Address[] reply=new Address[replyAddress.size()];
		for(int i=0;i<reply.length;i++){
			reply[i]=new InternetAddress(replyAddress.get(i));
		}
		mailMessage.setReplyTo(reply);
		
		mailMessage.setSubject(mail.getSubject());
		mailMessage.setSentDate(new Date());
		
		String mailContent = mail.getContent();
		mailMessage.setText(mailContent);
		// Transport.send saves changes itself, then connects using the session properties, sends
		// and closes.
		Transport.send(mailMessage);
		return true;
	}

	/**
	 * Builds a multipart message whose HTML body uses the mail's charset and which also carries
	 * every attachment.
	 */
	private static boolean sendHtmlMail(Mail mail, Session sendMailSession)
			throws Exception {
		// 构造MimeMessage 并设定基本的值
		Message mailMessage = new MimeMessage(sendMailSession);
		Address from = new InternetAddress(mail.getFrom());
		mailMessage.setFrom(from);
		List<String> toAddress=mail.getTo();
		Address[] to=new Address[toAddress.size()];
		for(int i=0;i<to.length;i++){
			to[i]=new InternetAddress(toAddress.get(i));
		}
		mailMessage.setRecipients(Message.RecipientType.TO,to);
		List<String> ccAddress=mail.getCc();
		Address[] cc=new Address[ccAddress.size()];
		for(int i=0;i<cc.length;i++){
			cc[i]=new InternetAddress(ccAddress.get(i));
		}
		mailMessage.setRecipients(Message.RecipientType.CC,cc);
		
		List<String> replyAddress=mail.getReply();
		Address[] reply=new Address[replyAddress.size()];
		for(int i=0;i<reply.length;i++){
			reply[i]=new InternetAddress(replyAddress.get(i));
		}
		mailMessage.setReplyTo(reply);
		mailMessage.setSubject(mail.getSubject());
		mailMessage.setSentDate(new Date());

		Multipart mainPart = new MimeMultipart();

		BodyPart html = new MimeBodyPart();
		// The charset is trimmed, so " UTF-8 " yields "text/html; charset=UTF-8".
		html.setContent(mail.getContent(), "text/html; charset="+ mail.getCharset().trim());

		// Attachments are added before the HTML part, so the body ends up as the last part of the
		// multipart.
		addAttachesToMultipart(mail.getAttachments(), mainPart);

		mainPart.addBodyPart(html);
		mailMessage.setContent(mainPart);
		// Updates the headers from the multipart content before sending.
		mailMessage.saveChanges();

		Transport.send(mailMessage);
		return true;
	}

	/**
	 * Adds one MimeBodyPart per attachment, with the file content read through a FileDataSource on
	 * the local path; the returned value is always false.
	 */
	private static boolean addAttachesToMultipart(List<Attachment> attaches, Multipart multipart) throws Exception {
		int attachCount = attaches.size();
		for (int i = 0; i < attachCount; i++) {
			Attachment attach=attaches.get(i);
			MimeBodyPart messageBodyPart = new MimeBodyPart();
			String filename=attach.getLocalPath();
			String displayname=attach.getName();
			
			// display name without extension takes the extension of the local file, if it has one
			if(displayname.indexOf(".")==-1 && filename.lastIndexOf(".")!=-1){
				// For example, name "report" with local path "/tmp/a.pdf" becomes "report.pdf".
				displayname=displayname+filename.substring(filename.lastIndexOf("."));
			}
			FileDataSource fds = new FileDataSource(filename);
			messageBodyPart.setDataHandler(new DataHandler(fds));
			// encodeText turns a non-ASCII display name into an RFC 2047 encoded word and leaves
			// ASCII names unchanged.
			messageBodyPart.setFileName(MimeUtility.encodeText(displayname));
			multipart.addBodyPart(messageBodyPart);
		}
		return false;
	}
}

/*
 * Sends one plain text message through an SMTP session. The Mail object is itself the session's
 * Authenticator, so the constructor's user and password answer the login. The setters fill
 * recipients, sender, subject and body, and send reads Constants.mailHost and mailPort each time
 * it is called.
 */
package com.i2e.docuscan;

import java.util.Date;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * A plain text mail sent over SMTP with authentication, through Constants.mailHost.
 */
public class Mail extends Authenticator {
	private final String user;
	private final String pass;
	private String[] to = {};
	private String from = "";
	private String subject = "";
	private String body = "";

	public Mail(String user, String pass) {
		this.user = user;
		this.pass = pass;
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(user, pass);
	}

	/** Returns true once the server took the mail. */
	public boolean send() throws MessagingException {
		// With no recipient or an empty sender nothing is sent and false is returned; a malformed
		// address or a server error is thrown as MessagingException instead.
		if (to.length == 0 || from.equals("")) {
			return false;
		}
		Properties props = new Properties();
		props.put("mail.smtp.host", Constants.mailHost);
		props.put("mail.smtp.port", String.valueOf(Constants.mailPort));
		props.put("mail.smtp.auth", "true");
		// Turns on STARTTLS so the connection can be upgraded to TLS when the server offers it.
		props.put("mail.smtp.starttls.enable", "true");
		MimeMessage msg = new MimeMessage(Session.getInstance(props, this));
		msg.setFrom(new InternetAddress(from));
		InternetAddress[] addresses = new InternetAddress[to.length];
		for (int i = 0; i < to.length; i++) {
			addresses[i] = new InternetAddress(to[i]);
		}
		msg.setRecipients(Message.RecipientType.TO, addresses);
		msg.setSubject(subject);
		msg.setSentDate(new Date());
		msg.setText(body);
		Transport.send(msg);
		return true;
	}

	public void setTo(String[] to) {
		this.to = to;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setBody(String body) {
		this.body = body;
	}
}

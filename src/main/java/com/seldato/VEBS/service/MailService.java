/*
 * Sends one mail per call over plain SMTP. Each call builds a new mail Session from the injected
 * host and port, fills a MIME message for one recipient string, and hands it to Transport.send.
 * Any delivery failure reaches the caller as a MessagingException.
 */
package com.seldato.VEBS.service;

import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.MimeMessage;

import java.util.Properties;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * Invia le mail attraverso il server SMTP indicato da {@code spring.mail.host} e {@code spring.mail.port}.
 */
@Service
public class MailService {

	@Value("${spring.mail.host}")
	private String host;

	@Value("${spring.mail.port}")
	private int port;

	public void sendMail(String to, String subject, String text, boolean html) throws MessagingException {
		Properties properties = new Properties();
		properties.put("mail.smtp.host", host);
		// Session settings are read as strings, so the int port is converted before it is stored.
		properties.put("mail.smtp.port", String.valueOf(port));

		MimeMessage message = new MimeMessage(Session.getInstance(properties));
		message.setRecipients(Message.RecipientType.TO, to);
		message.setSubject(subject);
		message.setContent(text, html ? "text/html; charset=UTF-8" : "text/plain; charset=UTF-8");
		Transport.send(message);
	}
}

/*
 * Checked exception that carries an optional detail message and has no other state; callers must
 * catch or declare it.
 */
package com.ixriren.mail.exception;

public class MessageNotFoundException extends Exception {

	public MessageNotFoundException() {
	}

	public MessageNotFoundException(String message) {
		super(message);
	}

}

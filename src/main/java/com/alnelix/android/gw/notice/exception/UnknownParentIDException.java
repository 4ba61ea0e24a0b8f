/*
 * Exception type with no fields of its own, built with or without a message.
 */
package com.alnelix.android.gw.notice.exception;

public class UnknownParentIDException extends Exception {

	public UnknownParentIDException() {
		super();
	}

	public UnknownParentIDException(String s) {
		super(s);
	}
}

/*
 * Checked exception that NoteReceiver hands to its listener when an update broadcast arrives while
 * an earlier update is still marked running, instead of starting another request.
 */
package com.alnelix.android.gw.receiver;

public class NoteReceiverRunningException extends Exception {

	private static final long serialVersionUID = -9552783139784348L;
	
	public NoteReceiverRunningException() {
		this("");
	}

	public NoteReceiverRunningException(String detailMessage) {
		super(detailMessage);
	}

	public NoteReceiverRunningException(Throwable throwable) {
		super(throwable);
	}

	public NoteReceiverRunningException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	
	
}

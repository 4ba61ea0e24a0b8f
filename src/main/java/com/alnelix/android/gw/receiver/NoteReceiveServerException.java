/*
 * Checked exception that NoteReceiver hands to its listener when the note list request fails at
 * the server, with error code, description and request id joined into its message.
 */
package com.alnelix.android.gw.receiver;

public class NoteReceiveServerException extends Exception {

	private static final long serialVersionUID = 2418431758087679496L;

	public NoteReceiveServerException() {
		this("");
	}

	public NoteReceiveServerException(String detailMessage) {
		super(detailMessage);
	}

	public NoteReceiveServerException(Throwable throwable) {
		super(throwable);
	}

	public NoteReceiveServerException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

}

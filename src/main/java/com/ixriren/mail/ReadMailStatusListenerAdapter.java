/*
 * Supplies empty default handlers for connection, folder and store events. ReadMail forwards each
 * javax.mail event to one static instance shared by all ReadMail objects, so a subclass overrides
 * only the callbacks it needs.
 */
package com.ixriren.mail;

import javax.mail.event.ConnectionEvent;
import javax.mail.event.FolderEvent;
import javax.mail.event.StoreEvent;

public class ReadMailStatusListenerAdapter {

	/* ConnectionListener */
	public void connectionOpened(ConnectionEvent e){};
	public void connectionClosed(ConnectionEvent e){};
	/**
	 * ReadMail calls its own disconnect() right after forwarding this event.
	 */
	public void connectionDisconnected(ConnectionEvent e){};
	
	/* FolderListener */
	public void folderDeleted(FolderEvent  e){};
	public void folderRenamed(FolderEvent  e){};
	public void folderCreated(FolderEvent  e){};
	
	/* StoreListener */
	public void storeNotification(StoreEvent e){};
}

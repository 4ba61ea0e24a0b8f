/*
 * Implements the mailbox operations for an IMAP store: moving, deleting and fetching messages by
 * UID, paging a mailbox to a listener, and turning one message into a MailContentInfo with its
 * bodies and attachments. Most public methods first check the inherited store and rootFolder and
 * resolve a folder through getFolder. They open it read-only, or read-write when flags must
 * change, and close it with close(false) in a finally block, so messages flagged DELETED here are
 * not expunged by this class. Content reading walks the MIME tree recursively: text and HTML
 * bodies go into a map keyed by content type, and other parts are collected and turned into
 * AttachFileInfo objects. Attachment download finds the matching part again and streams it to a
 * file, reporting progress to attachFileListener.
 */
package com.ixriren.mail;

import com.ixriren.mail.data.AddressInfo;
import com.ixriren.mail.data.AttachFileInfo;
import com.ixriren.mail.data.ContentTypeInfo;
import com.ixriren.mail.data.MailContentInfo;
import com.ixriren.mail.exception.MessageNotFoundException;
import com.ixriren.mail.util.HtmlReplace;
import com.sun.mail.imap.IMAPFolder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.mail.FetchProfile;
import javax.mail.Flags;
import javax.mail.Flags.Flag;
import javax.mail.Folder;
import javax.mail.FolderClosedException;
import javax.mail.FolderNotFoundException;
import javax.mail.Header;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.StoreClosedException;
import javax.mail.UIDFolder;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeUtility;

public class ReadMailImap extends ReadMail {

	public ReadMailImap(String storeProtocol, String userMailAddress) {
		super(storeProtocol, userMailAddress);
	}

	/**
	 * Returns the UIDs that were found and moved, or null when the list is empty, both mailboxes
	 * are the same, no UID resolves or the move reports false. Duplicate UIDs collapse to one map
	 * entry, and the returned order follows the HashMap, not the input.
	 */
	@Override
	public String[] moveMessage(String fromMailBoxName, String[] uids, String toMailBoxName) throws Exception {
		if (fromMailBoxName == null || fromMailBoxName.length() == 0)
			throw new IllegalArgumentException("fromMailBoxName is wrong~!(fromMailBoxName=" + fromMailBoxName + ")");

		if (toMailBoxName == null || toMailBoxName.length() == 0)
			throw new IllegalArgumentException("toMailBoxName is wrong~!(toMailBoxName=" + toMailBoxName + ")");

		if (uids == null || uids.length == 0)
			return null;
		if (fromMailBoxName.equals(toMailBoxName))
			return null;

		IMAPFolder folder = null;
		HashMap<String, Message> hmMsg = null;
		String[] uidResult = null;
		Message[] msgResult = null;
		try {
			if (store == null)
				throw new NullPointerException("store is null~!!");
			if (!store.isConnected())
				throw new StoreClosedException(store);
			if (rootFolder == null)
				throw new NullPointerException("rootFolder is null~!!");
			folder = (IMAPFolder) getFolder(fromMailBoxName);
			if (folder == null)
				throw new FolderNotFoundException(folder);
			// Read-only is enough here because this folder is only used to look messages up; the
			// flag changes happen in the other overload's own read-write folders.
			folder.open(Folder.READ_ONLY);
			hmMsg = new HashMap<String, Message>();
			for (int i = 0; i < uids.length; i++) {
				// A bad entry, such as a non-numeric UID, is printed and skipped so the remaining
				// UIDs are still tried.
				try {
					if (uids[i] != null && uids[i].length() != 0) {
						Message msg = folder.getMessageByUID(Long.parseLong(uids[i]));
						if (msg != null)
							hmMsg.put(uids[i], msg);
					}
				} catch (Exception ex1) {
					ex1.printStackTrace();
				}
			}
			if (hmMsg.isEmpty())
				return null;
			uidResult = hmMsg.keySet().toArray(new String[hmMsg.size()]);
			msgResult = hmMsg.values().toArray(new Message[hmMsg.size()]);
			// The second overload moves these Message objects through its own folders; they are read
			// through this folder, so it stays open until then. Null is returned when that move
			// reports false.
			if (!moveMessage(fromMailBoxName, msgResult, toMailBoxName))
				return null;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			if (folder != null && folder.isOpen()) {
				try {
					folder.close(false);
				} catch (MessagingException e) {
				}
			}
		} // end finally
		return uidResult;
	}

	/**
	 * Moves by copying into the destination and then flagging the originals DELETED in the source.
	 * Both folders close with close(false), so the source copies stay on the server as
	 * deleted-flagged until something expunges them. True is returned only when both steps finish,
	 * and any failure is printed and rethrown.
	 */
	@Override
	public boolean moveMessage(String fromMailBoxName, Message[] messages, String toMailBoxName) throws Exception {
		if (fromMailBoxName == null || fromMailBoxName.length() == 0)
			throw new IllegalArgumentException("fromMailBoxName is wrong~!(fromMailBoxName=" + fromMailBoxName + ")");

		if (toMailBoxName == null || toMailBoxName.length() == 0)
			throw new IllegalArgumentException("toMailBoxName is wrong~!(toMailBoxName=" + toMailBoxName + ")");

		if (messages == null || messages.length == 0)
			return false;
		if (fromMailBoxName.equals(toMailBoxName))
			return false;

		IMAPFolder fromFolder = null;
		IMAPFolder toFolder = null;
		boolean result = false;
		try {
			if (store == null)
				throw new NullPointerException("store is null~!!");
			if (!store.isConnected())
				throw new StoreClosedException(store);
			if (rootFolder == null)
				throw new NullPointerException("rootFolder is null~!!");
			fromFolder = (IMAPFolder) getFolder(fromMailBoxName);
			if (fromFolder == null)
				throw new FolderNotFoundException(fromFolder);
			toFolder = (IMAPFolder) getFolder(toMailBoxName);
			if (toFolder == null)
				throw new FolderNotFoundException(toFolder);
			// Both folders are opened read-write because setFlags on the source needs write
			// access.
			fromFolder.open(Folder.READ_WRITE);
			toFolder.open(Folder.READ_WRITE);
			// The copy comes before the DELETED flag, so a failed copy throws before any original
			// is marked.
			fromFolder.copyMessages(messages, toFolder);
			fromFolder.setFlags(messages, new Flags(Flag.DELETED), true);
			result = true;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			if (fromFolder != null && fromFolder.isOpen()) {
				try {
					fromFolder.close(false);
				} catch (MessagingException e) {
				}
			}
			if (toFolder != null && toFolder.isOpen()) {
				try {
					toFolder.close(false);
				} catch (MessagingException e) {
				}
			}
		} // end finally
		return result;
	}

	/**
	 * 메일의 UID로 해당 Message를 구한다.
	 * 
	 * @param mailBoxName
	 * @param uid
	 * @return
	 * @throws Exception
	 */
	public Message getMessage(String mailBoxName, String uid) throws Exception {
		// A missing message yields null rather than an exception, and a non-numeric uid makes
		// Long.parseLong throw NumberFormatException, which is printed and rethrown below.
		if (mailBoxName == null || mailBoxName.length() == 0)
			throw new IllegalArgumentException("mailBoxName is wrong~!(mailBoxName=" + mailBoxName + ")");

		if (uid == null || uid.length() == 0)
			throw new IllegalArgumentException("uid is wrong~!(uid=" + uid + ")");

		IMAPFolder folder = null;
		Message msg = null;
		try {
			if (store == null)
				throw new NullPointerException("store is null~!!");
			if (!store.isConnected())
				throw new StoreClosedException(store);
			if (rootFolder == null)
				throw new NullPointerException("rootFolder is null~!!");
			folder = (IMAPFolder) getFolder(mailBoxName);
			if (folder == null)
				throw new FolderNotFoundException(folder);
			folder.open(Folder.READ_ONLY);
			msg = folder.getMessageByUID(Long.parseLong(uid));
			// A copy, so its headers and content can still be read after the folder closes below.
			if (msg != null)
				msg = new MimeMessage((MimeMessage) msg);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			if (folder != null && folder.isOpen()) {
				try {
					folder.close(false);
				} catch (MessagingException e) {
				}
			}
		} // end finally
		return msg;
	}

	/**
	 * 메일의 UID로 해당 Message를 구한 후, 해당 메일에 대한 Reply 메일 메시지를 구한다.
	 * 
	 * @param mailBoxName
	 * @param uid
	 * @param replyAll
	 * @return
	 * @throws Exception
	 */
	@Override
	public Message getReplyMessage(String mailBoxName, String uid, boolean replyAll) throws Exception {
		// Unlike getMessage, no copy is made; the reply is built while the folder is still open
		// and returned after it closes.
		if (mailBoxName == null || mailBoxName.length() == 0)
			throw new IllegalArgumentException("mailBoxName is wrong~!(mailBoxName=" + mailBoxName + ")");

		if (uid == null || uid.length() == 0)
			throw new IllegalArgumentException("uid is wrong~!(uid=" + uid + ")");

		IMAPFolder folder = null;
		Message msg = null;
		try {
			if (store == null)
				throw new NullPointerException("store is null~!!");
			if (!store.isConnected())
				throw new StoreClosedException(store);
			if (rootFolder == null)
				throw new NullPointerException("rootFolder is null~!!");
			folder = (IMAPFolder) getFolder(mailBoxName);
			if (folder == null)
				throw new FolderNotFoundException(folder);
			folder.open(Folder.READ_ONLY);
			Message origMsg = folder.getMessageByUID(Long.parseLong(uid));
			if (origMsg == null)
				return null;
			// Message.reply creates a new message with recipient and subject headers taken from
			// the original; replyAll also adds the original's other recipients.
			msg = origMsg.reply(replyAll);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			if (folder != null && folder.isOpen()) {
				try {
					folder.close(false);
				} catch (MessagingException e) {
				}
			}
		} // end finally
		return msg;
	}

	@Override
	public boolean deleteMessage(String mailBoxName, String uid) throws Exception {
		// Throws MessageNotFoundException when the UID has no message, and otherwise returns true.
		// The message is only flagged, because close(false) below does not expunge.
		if (mailBoxName == null || mailBoxName.length() == 0)
			throw new IllegalArgumentException("mailBoxName is wrong~!(mailBoxName=" + mailBoxName + ")");

		if (uid == null || uid.length() == 0)
			throw new IllegalArgumentException("uid is wrong~!(uid=" + uid + ")");

		IMAPFolder folder = null;
		try {
			if (store == null)
				throw new NullPointerException("store is null~!!");
			if (!store.isConnected())
				throw new StoreClosedException(store);
			if (rootFolder == null)
				throw new NullPointerException("rootFolder is null~!!");
			folder = (IMAPFolder) getFolder(mailBoxName);
			if (folder == null)
				throw new FolderNotFoundException(folder);
			folder.open(Folder.READ_WRITE);
			Message msg = folder.getMessageByUID(Long.parseLong(uid));
			if (msg == null)
				throw new MessageNotFoundException("Message is not found(uid=" + uid + ")");
			msg.setFlag(Flag.DELETED, true);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			if (folder != null && folder.isOpen()) {
				try {
					folder.close(false);
				} catch (MessagingException e) {
				}
			}
		} // end finally
		return true;
	}

	@Override
	public int deleteMessage(String mailBoxName, String[] uid) throws Exception {
		// Returns how many messages were flagged. Empty entries and UIDs with no message are
		// skipped, but a non-numeric entry throws and ends the loop, leaving earlier entries
		// already flagged. Example: {"5", "", "9"} where 9 does not exist returns 1.
		if (mailBoxName == null || mailBoxName.length() == 0)
			throw new IllegalArgumentException("mailBoxName is wrong~!(mailBoxName=" + mailBoxName + ")");

		if (uid == null || uid.length == 0)
			throw new IllegalArgumentException("uid is wrong~!(uid=" + uid + ")");

		IMAPFolder folder = null;
		int result = 0;
		try {
			if (store == null)
				throw new NullPointerException("store is null~!!");
			if (!store.isConnected())
				throw new StoreClosedException(store);
			if (rootFolder == null)
				throw new NullPointerException("rootFolder is null~!!");
			folder = (IMAPFolder) getFolder(mailBoxName);
			if (folder == null)
				throw new FolderNotFoundException(folder);
			folder.open(Folder.READ_WRITE);
			// Every flag is set inside one open folder, so a batch needs only one open and one
			// close.
			for (int i = 0; i < uid.length; i++) {
				if (uid[i] == null || uid[i].length() == 0)
					continue;
				Message msg = folder.getMessageByUID(Long.parseLong(uid[i]));
				if (msg == null)
					continue;
				msg.setFlag(Flag.DELETED, true);
				++result;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			if (folder != null && folder.isOpen()) {
				try {
					folder.close(false);
				} catch (MessagingException e) {
				}
			}
		} // end finally
		return result;
	}

	/******************************************************************************
	 * Functional Name : readMailBox
	 * <P>
	 * PARAMETER : String mailboxName
	 * <P>
	 * PARAMETER : String lastMailUid
	 * <P>
	 * PARAMETER : int count
	 * <P>
	 * RETURN : int
	 * <P>
	 * Description : 메일내역 가져오기
	 * <P>
	 ******************************************************************************/
	@Override
	public int readMailBox(String mailboxName, String lastMailUid, int count) throws Exception {
		// Unlike the other methods, this one does not check store or rootFolder, and it does not
		// rethrow. Any exception goes to readMailBoxListener.readBoxError, and the count read so
		// far is returned. With a lastMailUid, every message after it is delivered and count does
		// not limit the batch.
		if (count <= 0)
			return 0;
		IMAPFolder fd = null;
		int readCount = 0;
		Message[] messages = null;
		// An empty lastMailUid is treated like null, which selects the newest-messages branch.
		if (lastMailUid != null && lastMailUid.length() == 0)
			lastMailUid = null;
		try {
			fd = (IMAPFolder) getFolder(mailboxName);
			if (fd == null)
				throw new FolderNotFoundException(fd, mailboxName + "'s not exsit~!!");
			fd.open(Folder.READ_ONLY);
			// Guards against an open call that returns without the folder ending up open.
			if (!fd.isOpen())
				throw new FolderClosedException(fd, "Folder is not opened. This account try to read at next time");
			if (readMailBoxListener != null)
				readMailBoxListener.readBoxStart(fd.getFullName());
			if (lastMailUid != null) {
				// Reading starts one past the last UID already seen, so that message is not
				// delivered again.
				long startMailUid = Long.parseLong(lastMailUid) + 1;
				synchronized (this) {
					messages = fd.getMessagesByUID(startMailUid, UIDFolder.LASTUID);
					// For an IMAP UID range n:* the server returns the last message even when its
					// UID is below n. A single result below the start means nothing is new.
					// Example: last UID 120 gives start 121; if 120 is still the newest message it
					// comes back alone and is dropped.
					if (messages != null && messages.length == 1 && messages[0] != null && fd.getUID(messages[0]) < startMailUid)
						messages = null;
				}
			} else {
				int messageCount = fd.getMessageCount();
				// Selects the newest count messages by sequence number. Example: 50 messages with
				// count 10 gives startIndex 41 and fetches 41..50; with count 80 the start is -29
				// and is clamped to 1.
				int startIndex = messageCount - count + 1;
				if (startIndex <= 0)
					startIndex = 1;
				synchronized (this) {
					messages = fd.getMessages(startIndex, messageCount);
				}
			}
			if (messages != null && messages.length > 0) {
				for (int i = 0; i < messages.length; i++) {
					if (messages[i] == null)
						continue;
					// The UID is resolved per message through the inherited getUid, using this
					// reader's storeProtocol.
					String uid = this.getUid(messages[i], this.storeProtocol, fd);
					++readCount;
					boolean retValue = true;
					// The listener receives count as the expected total and readCount as this
					// message's position; returning false stops the loop early.
					if (readMailBoxListener != null)
						retValue = readMailBoxListener.readBoxMessageListInfo(uid, messages[i], count, readCount);
					if (!retValue)
						break;
					// A 20 ms pause follows each delivered message, so large batches take at least
					// readCount times 20 ms.
					Thread.sleep(20);
				} // end for i
			}
			// readBoxEnd is reported only on the success path; on failure the listener gets
			// readBoxError instead.
			if (readMailBoxListener != null)
				readMailBoxListener.readBoxEnd(fd.getFullName(), readCount);
		} catch (Exception ex) {
			ex.printStackTrace();
			if (readMailBoxListener != null)
				readMailBoxListener.readBoxError(ex);
		} finally {
			if (fd != null && fd.isOpen()) {
				try {
					fd.close(false);
				} catch (MessagingException e) {
				}
			}
		} // end finally
		return readCount;
	}

	/*******************************************************************************
	 * Functional Name : getMailAddressInfo
	 * <P>
	 * PARAMETER : Message msg
	 * <P>
	 * RETURN : HashMap&lt;Integer, ArrayList&lt;AddressInfo&gt;&gt;
	 * <P>
	 * Description : 메일의 송수신 정보를 리턴
	 * <P>
	 ******************************************************************************/
	public HashMap<Integer, ArrayList<AddressInfo>> getMailAddressInfo(Message msg) throws Exception {
		// The result has a key only for headers that are present, so callers must expect missing
		// kinds. The raw header text is parsed by hand in parsingHeaderAddress rather than through
		// the library's address parser.
		HashMap<Integer, ArrayList<AddressInfo>> hmAddressInfo = new HashMap<Integer, ArrayList<AddressInfo>>();
		// 0: From, 1: To, 2: Cc, 3: Bcc
		String[] array = msg.getHeader("From");
		if (array != null && array.length > 0)
			hmAddressInfo.put(ADDRESS_KIND_FROM, parsingHeaderAddress(ADDRESS_KIND_FROM, array));

		array = msg.getHeader("To");
		if (array != null && array.length > 0)
			hmAddressInfo.put(ADDRESS_KIND_TO, parsingHeaderAddress(ADDRESS_KIND_TO, array));

		array = msg.getHeader("Cc");
		if (array != null && array.length > 0)
			hmAddressInfo.put(ADDRESS_KIND_CC, parsingHeaderAddress(ADDRESS_KIND_CC, array));

		array = msg.getHeader("Bcc");
		if (array != null && array.length > 0)
			hmAddressInfo.put(ADDRESS_KIND_BCC, parsingHeaderAddress(ADDRESS_KIND_BCC, array));

		return hmAddressInfo;
	}

	private ArrayList<AddressInfo> parsingHeaderAddress(int type, String[] data) {
		if (data == null || data.length == 0)
			return null;
		ArrayList<AddressInfo> result = new ArrayList<AddressInfo>();
		for (int i = 0; i < data.length; i++) {
			String temp = data[i];
			if (temp == null || temp.length() == 0)
				continue;
			// Each header value is split on commas outside double quotes and every piece is handled
			// separately. A piece without '<' is a bare address with an empty name.
			String[] emails = temp.split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)");
			for (int j = 0; j < emails.length; j++) {
				if (emails[j] == null)
					continue;
				emails[j] = emails[j].trim();
				if (emails[j].length() == 0)
					continue;
				// lastIndexOf is used so a '<' inside the display name does not cut the address
				// short.
				int startMailAddressIndex = emails[j].lastIndexOf("<");
				if (startMailAddressIndex >= 0) {
					String name = emails[j].substring(0, startMailAddressIndex);
					// A piece starting with '<' has an empty name, which is stored as the empty
					// string without further processing.
					if (name != null && name.length() > 0) {
						name = name.replaceAll("\"", "");
						// Only a name that starts with an encoded word is decoded; if decoding
						// fails the quote-stripped text is kept.
						if (name.startsWith("=?")) {
							try {
								name = MimeUtility.decodeText(name);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						name = name.trim();
					}
					int endMailAddressIndex = emails[j].lastIndexOf(">");
					String address = null;
					// Without a closing '>' the address runs to the end of the piece.
					if (endMailAddressIndex < 0)
						address = emails[j].substring(startMailAddressIndex + 1, emails[j].length());
					else
						address = emails[j].substring(startMailAddressIndex + 1, endMailAddressIndex);
					result.add(new AddressInfo(type, address, name));
				} else {
					result.add(new AddressInfo(type, emails[j], ""));
				}
			}
		}
		return result;
	}

	/*******************************************************************************
	 * Functional Name : getMessageContent
	 * <P>
	 * PARAMETER : String mailboxName
	 * <P>
	 * PARAMETER : String uid
	 * <P>
	 * PARAMETER : boolean parseContent
	 * <P>
	 * PARAMETER : boolean markRead
	 * <P>
	 * RETURN : MailContentInfo
	 * <P>
	 * Description : 특정 메일함에 있는 메일내용 가져오기(IMAP)
	 * <P>
	 ******************************************************************************/
	@Override
	public MailContentInfo getMessageContent(String mailboxName, String uid, boolean parseContent, boolean markRead) throws Exception {
		// The folder is opened read-write only when the content will be parsed and marked read,
		// because that is the only path that sets the SEEN flag.
		if (mailboxName == null || mailboxName.length() == 0)
			throw new IllegalArgumentException("mailBoxName is wrong~!(mailBoxName=" + mailboxName + ")");

		if (uid == null || uid.length() == 0)
			throw new IllegalArgumentException("uid is wrong~!(uid=" + uid + ")");

		IMAPFolder folder = null;
		MailContentInfo mailContentInfo = null;
		try {
			if (store == null)
				throw new NullPointerException("store is null~!!");
			if (!store.isConnected())
				throw new StoreClosedException(store);
			if (rootFolder == null)
				throw new NullPointerException("rootFolder is null~!!");
			folder = (IMAPFolder) getFolder(mailboxName);
			if (folder == null)
				throw new FolderNotFoundException(folder);
			folder.open(parseContent && markRead ? Folder.READ_WRITE : Folder.READ_ONLY);
			Message msg = folder.getMessageByUID(Long.parseLong(uid));
			if (msg == null)
				throw new MessageNotFoundException("Message is not found(uid=" + uid + ")");
			Message[] messages = new Message[] { msg };
			// FetchProfile로 필요한 메일 정보를 미리 가져온다.
			FetchProfile fp = new FetchProfile();
			fp.add(IMAPFolder.FetchProfileItem.ENVELOPE);
			fp.add(IMAPFolder.FetchProfileItem.FLAGS); // 읽음/읽지않음 구분이 가능하다.
			fp.add(IMAPFolder.FetchProfileItem.CONTENT_INFO); // 첨부파일이 있는지 없는지 정보를 가져온다.
			fp.add(IMAPFolder.FetchProfileItem.HEADERS);
			fp.add(UIDFolder.FetchProfileItem.UID);
			// The fetch is done under this instance's lock, like the message reads in readMailBox,
			// so fetches on this reader do not overlap.
			synchronized (this) {
				folder.fetch(messages, fp);
			}
			// The parsing runs while the folder is still open, because the part contents are read
			// from the server during parsing.
			mailContentInfo = this.getMessageContent(uid, msg, parseContent, markRead);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			if (folder != null && folder.isOpen()) {
				try {
					folder.close(false);
				} catch (MessagingException e) {
				}
			}
		} // end finally
		return mailContentInfo;
	}

	/*******************************************************************************
	 * Functional Name : getMessageContent
	 * <P>
	 * PARAMETER : String uid
	 * <P>
	 * PARAMETER : Message msg
	 * <P>
	 * PARAMETER : boolean parseContent
	 * <P>
	 * PARAMETER : boolean markRead
	 * <P>
	 * RETURN : MailContentInfo
	 * <P>
	 * Description : 메일의 내용을 구한다.(IMAP)
	 * <P>
	 ******************************************************************************/
	@Override
	public MailContentInfo getMessageContent(String uid, Message msg, boolean parseContent, boolean markRead) throws Exception {
		// Requires a message that still belongs to an open folder, since the folder name is read
		// from it and part contents are fetched from it. When parseContent is false only
		// attachments are collected, and the result still gets an empty content map.
		if (uid == null || uid.length() == 0)
			throw new IllegalArgumentException("uid is wrong~!(uid=" + uid + ")");
		if (msg == null)
			throw new NullPointerException();

		Folder fd = msg.getFolder();
		MailContentInfo mailContentInfo = new MailContentInfo(uid, userMailAddress, fd.getFullName());

		Vector<Part> vecAttachFiles = new Vector<Part>();

		HashMap<Integer, String> hmContent = new HashMap<Integer, String>();
		String encode = null;
		// The first Content-Type header that carries a charset sets the message-level charset,
		// which serves as the fallback for parts that declare none.
		String headers[] = msg.getHeader("Content-Type");
		if (headers != null && headers.length > 0) {
			for (int i = 0; i < headers.length; i++) {
				ContentTypeInfo contentTypieInfo = new ContentTypeInfo(headers[i]);
				if (contentTypieInfo.getEncode() != null && contentTypieInfo.getEncode().length() > 0) {
					encode = contentTypieInfo.getEncode();
					break;
				}
			}
		}
		// Marking as read happens only after a successful parse, so a parse failure leaves the
		// SEEN flag unchanged.
		if (parseContent) {
			parsingPart(uid, msg, hmContent, vecAttachFiles, encode);
			if (markRead)
				this.setMessageReadProcess(msg, true);
		} else
			parsingPart(uid, msg, null, vecAttachFiles, encode);

		// If the subject cannot be read, all headers are dumped to stderr for diagnosis and an
		// empty subject is stored, so one bad header does not fail the whole message.
		try {
			mailContentInfo.setMailSubject(msg.getSubject());
		} catch (Exception ex) {
			ex.printStackTrace();
			System.err.println("~~~~~~~~~~~~~~~~~~~ HEADER START ~~~~~~~~~~~~~~~~~~~~~~");
			Enumeration<Header> enm = msg.getAllHeaders();
			while (enm.hasMoreElements()) {
				Header header = enm.nextElement();
				System.err.println(header.getName() + " : " + header.getValue());
			}
			System.err.println("~~~~~~~~~~~~~~~~~~~ HEADER END ~~~~~~~~~~~~~~~~~~~~~~");
			mailContentInfo.setMailSubject("");
		}
		mailContentInfo.setHmAddress(this.getMailAddressInfo(msg));

		mailContentInfo.setHmContent(hmContent);

		if (!vecAttachFiles.isEmpty()) {
			ArrayList<AttachFileInfo> attachFiles = new ArrayList<AttachFileInfo>();
			// Parts are converted only here, and any part for which AttachFileInfo returns null is
			// dropped.
			for (Iterator<Part> iter = vecAttachFiles.iterator(); iter.hasNext();) {
				Part ap = iter.next();
				if (ap == null)
					continue;
				AttachFileInfo attachFileInfo = AttachFileInfo.getAttachFileInfo(uid, ap);
				if (attachFileInfo == null)
					continue;
				attachFiles.add(attachFileInfo);
			}
			mailContentInfo.setAttachFiles(attachFiles);
		}
		// The Date header wins; the received date is used only when the header date is null.
		Date receiveDate = MailContentInfo.getMessageReceiveDate(msg);
		Date headersDate = MailContentInfo.getHeaderDate(msg);
		if (headersDate == null)
			mailContentInfo.setDate(receiveDate);
		else
			mailContentInfo.setDate(headersDate);

		mailContentInfo.setRead(msg);
		return mailContentInfo;
	}

	/**
	 * 메일의 UnSealed/Sealed 변경
	 * 
	 * @param msg
	 * @param read
	 */
	private void setMessageReadProcess(Message msg, boolean read) {
		// Skips the write when the flag already matches, which avoids a server round trip.
		// Failures are printed and not thrown, so marking never fails the caller.
		if (msg == null)
			return;
		try {
			if (msg.getFlags().contains(Flag.SEEN) == read)
				return;
			msg.setFlag(Flag.SEEN, read);
		} catch (MessagingException e) {
			e.printStackTrace();
		}
	}

	/*******************************************************************************
	 * Functional Name : writeAttachFile
	 * <P>
	 * PARAMETER : String mailboxName
	 * <P>
	 * PARAMETER : AttachFileInfo attachFileInfo
	 * <P>
	 * PARAMETER : File dest
	 * <P>
	 * RETURN : boolean
	 * <P>
	 * Description : 첨부파일 다운로드
	 * <P>
	 ******************************************************************************/
	@Override
	public boolean writeAttachFile(String mailboxName, AttachFileInfo attachFileInfo, File dest) throws Exception {
		// With an attachFileListener set, any failure is reported through downloadError and false
		// is returned; without one, the exception is rethrown.
		if (mailboxName == null || mailboxName.length() == 0)
			throw new IllegalArgumentException("mailBoxName is wrong~!(mailBoxName=" + mailboxName + ")");

		if (attachFileInfo == null || attachFileInfo.getUid() == null || attachFileInfo.getUid().length() == 0)
			throw new IllegalArgumentException("attachFileInfo wrong argument~!(attachFileInfo.getUid()=" + attachFileInfo + ")");

		IMAPFolder folder = null;
		boolean result = false;
		try {
			if (store == null)
				throw new NullPointerException("store is null~!!");
			if (!store.isConnected())
				throw new StoreClosedException(store);
			if (rootFolder == null)
				throw new NullPointerException("rootFolder is null~!!");
			if (mailboxName == null || mailboxName.length() == 0)
				throw new NullPointerException("mailBoxName is null~!!");
			folder = (IMAPFolder) getFolder(mailboxName);
			if (folder == null)
				throw new FolderNotFoundException(folder);
			folder.open(Folder.READ_ONLY);
			Message msg = folder.getMessageByUID(Long.parseLong(attachFileInfo.getUid()));
			if (msg == null)
				throw new MessageNotFoundException("Message is not found(uid=" + attachFileInfo.getUid() + ")");
			Part attachPart = findAttachFilePart(msg, attachFileInfo);
			// No matching part yields false without calling any listener.
			result = attachPart == null ? false : writeAttachFile(attachPart, dest);
		} catch (Exception ex) {
			ex.printStackTrace();
			if (attachFileListener != null)
				attachFileListener.downloadError(ex, dest);
			else
				throw ex;
		} finally {
			if (folder != null && folder.isOpen()) {
				try {
					folder.close(false);
				} catch (MessagingException e) {
				}
			}
		} // end finally
		return result;
	}

	/*******************************************************************************
	 * Functional Name : writeAttachFile
	 * <P>
	 * PARAMETER : Message msg
	 * <P>
	 * PARAMETER : AttachFileInfo attachFileInfo
	 * <P>
	 * PARAMETER : File dest
	 * <P>
	 * PARAMETER : AttachFileDownloadListener listener
	 * <P>
	 * RETURN : boolean
	 * <P>
	 * Description : 첨부파일 다운로드
	 * <P>
	 ******************************************************************************/
	public synchronized boolean writeAttachFile(Message msg, AttachFileInfo attachFileInfo, File dest, AttachFileDownloadListener listener)
			throws Exception {
		// The given listener replaces attachFileListener only for this call and is restored in
		// finally. Both this method and the private writer lock this instance, so another
		// synchronized call waits until the previous listener is back. A null listener keeps the
		// current one.
		AttachFileDownloadListener oldListener = attachFileListener;
		if (listener != null)
			attachFileListener = listener;
		try {
			Part attachPart = findAttachFilePart(msg, attachFileInfo);
			return attachPart == null ? false : writeAttachFile(attachPart, dest);
		} finally {
			attachFileListener = oldListener;
		}
	}

	/**
	 * Streams the decoded part into dest, creating missing parent directories first. Listener
	 * order is downloadStart, downloadding after each chunk, then downloadEnd only on success.
	 */
	private synchronized boolean writeAttachFile(Part att, File dest) throws Exception {
		if (att == null)
			return false;
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		try {
			File destParent = dest.getParentFile();
			if (destParent != null && !destParent.isDirectory())
				destParent.mkdirs();
			if (attachFileListener != null)
				attachFileListener.downloadStart(dest);
			bis = new BufferedInputStream(att.getInputStream());
			bos = new BufferedOutputStream(new FileOutputStream(dest));
			// Part.getSize can return -1 when the size is unknown, so listeners must not rely on
			// totalSize as an exact bound.
			int totalSize = att.getSize();
			byte buf[] = new byte[1024];
			int fileSize = 0;
			while (true) {
				// Progress reports the running total. Example: a 2500-byte part read as 1024, 1024
				// and 452 bytes reports 1024, 2048 and 2500.
				int readBytes = bis.read(buf);
				if (readBytes <= 0)
					break;
				bos.write(buf, 0, readBytes);
				fileSize += readBytes;
				if (attachFileListener != null)
					attachFileListener.downloadding(dest, totalSize, fileSize);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// Without a listener the exception is rethrown here, so the cleanup below is skipped.
			// The outer finally still closes the streams, but the partial file is left in place.
			if (attachFileListener != null)
				attachFileListener.downloadError(ex, dest);
			else
				throw ex;
			try {
				if (bos != null) {
					try {
						bos.flush();
					} catch (IOException e) {
					}
					try {
						bos.close();
					} catch (IOException e2) {
					}
				}
				if (bis != null) {
					try {
						bis.close();
					} catch (IOException e2) {
					}
				}
				// With a listener the partially written file is deleted and false is returned.
				dest.delete();
			} finally {
				// The streams are nulled so the outer finally, which still runs after the return,
				// does not flush or close them a second time.
				bis = null;
				bos = null;
			}
			return false;
		} finally {
			if (bos != null) {
				try {
					bos.flush();
				} catch (IOException e) {
				}
				try {
					bos.close();
				} catch (IOException e) {
				}
			}
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
				}
			}
		} // end finally
		if (attachFileListener != null)
			attachFileListener.downloadEnd(dest);
		return true;
	}

	/*******************************************************************************
	 * Functional Name : parsingPart
	 * <p>
	 * PARAMETER : String uid
	 * <p>
	 * PARAMETER : Part p
	 * <p>
	 * PARAMETER : HashMap hmContent
	 * <p>
	 * PARAMETER : Vector vecAttachFiles
	 * <p>
	 * PARAMETER : String charset
	 * <p>
	 * RETURN : void
	 * <p>
	 * Description : 메시지 파싱
	 * 
	 * <p>
	 ******************************************************************************/
	private void parsingPart(String uid, Part p, HashMap<Integer, String> hmContent, Vector<Part> vecAttachFiles, String charset)
			throws Exception {
		// Recursive walk of the MIME tree. A text or HTML part with no disposition becomes body
		// content, and with "attachment" it becomes an attachment. Any other part is expanded if
		// it is multipart; otherwise it is an attachment when it has no disposition or
		// "attachment". "inline" goes to processDispositionInline in both cases, and a text part
		// with any other disposition value is ignored.
		String disposition = p.getDisposition();
		String contentType = p.getContentType();
		ContentTypeInfo contentTypeInfo = new ContentTypeInfo(contentType);

		int type = contentTypeInfo.getType();
		if (type == CONTENT_TEXT || type == CONTENT_HTML) {
			if (disposition == null) {
				// A null hmContent means attachments only, so body text is not read.
				if (hmContent != null)
					processMailContent(uid, p, hmContent, vecAttachFiles, charset, contentTypeInfo);
			} else {
				if (disposition.equalsIgnoreCase("attachment")) {
					AttachFileInfo attachFileInfo = AttachFileInfo.getAttachFileInfo(uid, p);
					if (attachFileInfo != null)
						vecAttachFiles.add(p);
				} else if (disposition.equalsIgnoreCase("inline"))
					processDispositionInline(uid, p, contentTypeInfo, hmContent, vecAttachFiles, charset);
			}
		} else {
			Object o = null;
			try {
				// Unreadable content is skipped so the rest of the message can still be parsed.
				// FolderClosedException is rethrown because no later part could be read either.
				o = p.getContent();
			} catch (Exception e) {
				e.printStackTrace();
				if (e instanceof FolderClosedException)
					throw e;
				return;
			}

			if (o instanceof Multipart) {
				Multipart multipart = (Multipart) o;
				// Each child is parsed with the same map, list and fallback charset, so nested
				// parts add to one shared result.
				for (int i = 0; i < multipart.getCount(); i++) {
					parsingPart(uid, multipart.getBodyPart(i), hmContent, vecAttachFiles, charset);
				} // end for i
			} else {
				if (disposition == null || disposition.equalsIgnoreCase("attachment")) {
					AttachFileInfo attachFileInfo = AttachFileInfo.getAttachFileInfo(uid, p);
					if (attachFileInfo != null)
						vecAttachFiles.add(p);
				} else if (disposition.equalsIgnoreCase("inline"))
					processDispositionInline(uid, p, contentTypeInfo, hmContent, vecAttachFiles, charset);
			}
		}
	}

	/**
	 * An inline part becomes an attachment when AttachFileInfo yields information for it;
	 * otherwise it is treated as body content.
	 */
	private void processDispositionInline(String uid, Part p, ContentTypeInfo contentTypeInfo, HashMap<Integer, String> hmContent,
			Vector<Part> vecAttachFiles, String charset) throws Exception {
		AttachFileInfo attachFileInfo = AttachFileInfo.getAttachFileInfo(uid, p);
		if (attachFileInfo != null)
			vecAttachFiles.add(p);
		else
			this.processMailContent(uid, p, hmContent, vecAttachFiles, charset, contentTypeInfo);
	}

	/**
	 * Derives the content type from the part itself and delegates to the full overload.
	 */
	private void processMailContent(String uid, Part p, HashMap<Integer, String> hmContent, Vector<Part> vecAttachFiles, String charset)
			throws Exception {
		this.processMailContent(uid, p, hmContent, vecAttachFiles, charset, new ContentTypeInfo(p.getContentType()));
	}

	/**
	 * Non-text parts are either re-walked through parsingPart when their content is multipart or
	 * offered as attachments. Text, HTML and the two calendar types are read into hmContent keyed
	 * by type. A later part of the same type replaces an earlier one; with two text/plain parts
	 * only the last is kept.
	 */
	private void processMailContent(String uid, Part p, HashMap<Integer, String> hmContent, Vector<Part> vecAttachFiles, String charset,
			ContentTypeInfo contentTypeInfo) throws Exception {
		String disposition = p.getDisposition();
		String contentType = p.getContentType();
		if (contentTypeInfo == null)
			contentTypeInfo = new ContentTypeInfo(contentType);
		int type = contentTypeInfo.getType();
		if (type != CONTENT_TEXT && type != CONTENT_HTML && type != CONTENT_CALENDAR_REQUEST && type != CONTENT_CALENDAR_REPLY) {
			// getContent is read here even for non-multipart parts, so unreadable content throws
			// out of this method instead of being skipped.
			if (p.getContent() instanceof Multipart) {
				parsingPart(uid, p, hmContent, vecAttachFiles, charset);
			} else {
				AttachFileInfo attachFileInfo = AttachFileInfo.getAttachFileInfo(uid, p);
				if (attachFileInfo != null)
					vecAttachFiles.add(p);
			}
		} else {
			if (hmContent != null) {
				String encode = contentTypeInfo.getEncode();
				// The part's own charset wins over the message-level fallback. Example: a part
				// with charset utf-8 in a message whose header says euc-kr is decoded as utf-8.
				charset = encode == null || encode.length() == 0 ? charset : encode;

				String content = getMailContent(contentTypeInfo.getType(), p, charset);
				hmContent.put(contentTypeInfo.getType(), content);
			}
		}
	}

	/*******************************************************************************
	 * Functional Name : getMailContent
	 * <P>
	 * PARAMETER : int contentType
	 * <P>
	 * PARAMETER : Part p
	 * <P>
	 * PARAMETER : String charset
	 * <P>
	 * RETURN : String
	 * <P>
	 * Description : Part에서 텍스트만 추출한다.
	 ******************************************************************************/
	private synchronized String getMailContent(int contentType, Part p, String charset) throws Exception {
		// Reads the part's decoded text line by line with the given charset, or with the platform
		// default when it is null. An unknown charset name makes InputStreamReader throw, which is
		// printed and rethrown. Every line, the last included, gets a '\n', so CRLF line ends
		// become LF.
		if (p == null)
			return null;
		BufferedReader br = null;
		StringBuffer sbContent = new StringBuffer();
		try {
			if (charset != null) {
				br = new BufferedReader(new InputStreamReader(p.getInputStream(), charset));
			} else {
				br = new BufferedReader(new InputStreamReader(p.getInputStream()));
			}
			String osEncode = System.getProperty("file.encoding");
			String text = null;
			while (true) {
				text = br.readLine();
				if (text == null)
					break;
				String lowerText = text.toLowerCase();
				// HTML 본문의 meta charset을 시스템 인코딩으로 바꾼다.
				if (contentType == CONTENT_HTML && lowerText.contains("<meta") && lowerText.contains("content-type")) {
					text = HtmlReplace.changeHtmlMetaCharset(text, osEncode);
				}
				sbContent.append(text);
				sbContent.append('\n');
			} // end while(true)
		} catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			// The reader is always closed, and a failure in close propagates from finally.
			if (br != null)
				br.close();
		} // end finally
		return sbContent.toString();
	}

} // end ReadMailImap

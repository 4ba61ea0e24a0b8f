/*
 * Reads the Android contacts provider through a ContentResolver. It lists and counts contacts
 * whose display name contains a search word, and picks one email address or phone number for a
 * given contact. The search word becomes a LIKE clause that both the list query and the count
 * query use, so a pager sees the same rows in each. For one contact, getEmail and getPhoneNumber
 * scan that contact's rows with super-primary rows first, keep the first value as a fallback, and
 * give a PriorityInfo slot to each requested type. The earliest slot, in the caller's order, that
 * received a value wins over the fallback.
 */
package com.alnelix.android.gw.provider;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

public class ManagerPhoneContactInfoHelper {

	/**
	 * Columns of the contacts table, in the order the cursor from getContentContacts returns them.
	 */
	private static final String[] PROJECTION = new String[] { "_id",
			"display_name", "has_phone_number" };

	/**
	 * getEmail finds DATA and TYPE by column name, so the position of each entry here does not
	 * matter to it.
	 */
	private static final String[] EMAIL_FIELD = {
			"data4",
			ContactsContract.CommonDataKinds.Email.DATA,
			ContactsContract.CommonDataKinds.Email.TYPE };

	/**
	 * Number and type columns read by getPhoneNumbers and getPhoneNumber.
	 */
	private static final String[] PHONE_FIELD = {
			ContactsContract.CommonDataKinds.Phone.NUMBER,
			ContactsContract.CommonDataKinds.Phone.TYPE, };

	public ManagerPhoneContactInfoHelper() {
	}

	/**
	 * Queries phone contacts, optionally filtered by display name and paged.<br>
	 * _id : contact id<br>
	 * display_name : display name<br>
	 * has_phone_number : whether the contact has a phone number<br>
	 */
	public static final Cursor getContentContacts(Activity activity,
			String inSearchWord, int pageSize, int startRecord) {
		if ((PROJECTION == null) || (PROJECTION.length == 0)) {
			return null;
		}

		Uri localUri = ContactsContract.Contacts.CONTENT_URI;
		String selectMethod = getPhoneContactQuerySearchWord(inSearchWord);
		String sortOrder = "display_name ASC";
		// A positive pageSize appends LIMIT/OFFSET to the ORDER BY clause because query has
		// no paging argument. pageSize 20 with startRecord 40 gives "display_name ASC limit 20
		// offset 40", which is rows 41 to 60. A zero or negative pageSize returns every match.
		if (pageSize > 0) {
			sortOrder += " limit " + pageSize + " offset " + startRecord;
		}
		// Not a managed cursor: the caller closes it.
		return activity.getContentResolver().query(localUri, PROJECTION,
				selectMethod, null, sortOrder);
	}

	/**
	 * Asks the provider for the "_count" column under the same search filter as
	 * getContentContacts, so a caller can learn the total without loading rows. It returns 0 when
	 * the query gives null or an empty cursor, and it closes any cursor it gets.
	 */
	public static final int getContentContactsCount(Activity activity,
			String inSearchWord) {
		if ((PROJECTION == null) || (PROJECTION.length == 0)) {
			return 0;
		}

		Uri localUri = ContactsContract.Contacts.CONTENT_URI;
		String selectMethod = getPhoneContactQuerySearchWord(inSearchWord);
		String[] cols = new String[] { "_count" };

		Cursor cursor = activity.getContentResolver().query(localUri, cols, selectMethod,
				null, null);

		int result = 0;
		if ((cursor != null) && (cursor.moveToFirst())) {
			result = cursor.getInt(0);
		}

		if (cursor != null) {
			cursor.close();
		}

		return result;
	}

	public static final Cursor getEmailList(ContentResolver resolver) {

		return resolver.query(
				ContactsContract.Contacts.CONTENT_FILTER_URI,
				new String[] { "_id", "display_name" }, null, null,
				"_id DESC");
	}

	/**
	 * A null id or a null cursor gives null. For example, with a preference queue {2, 1} and rows
	 * (type 1, "a") and (type 2, "b"), the fallback is "a", the slot for type 2 is given "b", and
	 * so the result is "b".
	 */
	public static final String getEmail(ContentResolver resolver,
			String userID, int[] prefrenceQueue) {
		if (userID == null) {
			return null;
		}

		Cursor emailCur = resolver.query(
				ContactsContract.CommonDataKinds.Email.CONTENT_URI,
				EMAIL_FIELD, "contact_id=?", new String[] { userID },
				ContactsContract.Data.IS_SUPER_PRIMARY + " DESC");

		if (emailCur == null) {
			return null;
		}

		// One slot per preferred type, in the caller's order. A null queue gives an empty array,
		// and then only the fallback can be returned.
		PriorityInfo[] queuePreference = new PriorityInfo[prefrenceQueue == null ? 0 : prefrenceQueue.length];
		if ((prefrenceQueue != null) && (prefrenceQueue.length > 0)) {
			for (int pLoop = 0; pLoop < prefrenceQueue.length; pLoop++) {
				queuePreference[pLoop] = new PriorityInfo(prefrenceQueue[pLoop]);
			}
		}

		String result = null;

		if (emailCur.moveToFirst()) {
			int emailColumnIndex = emailCur
					.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);
			int typeColumnIndex = emailCur
					.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE);

			do {
				int type = emailCur.getInt(typeColumnIndex);

				// The IS_SUPER_PRIMARY DESC ordering puts a contact's default row first, so that
				// row becomes the fallback.
				if (result == null) {
					result = emailCur.getString(emailColumnIndex);
				}

				PriorityInfo qInfo = getQueueValue(queuePreference, type);
				if (qInfo != null) {
					qInfo.setValue(emailCur.getString(emailColumnIndex));
				}
			} while (emailCur.moveToNext());
		}
		emailCur.close();

		// A matched preference overrides the fallback. With no match, the first row's value
		// stands.
		String queueValue = getFirstPriorityValue(queuePreference);
		if (queueValue != null) {
			result = queueValue;
		}

		return result;
	}

	public static final Cursor getPhoneNumbers(ContentResolver resolver) {
		return resolver.query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				PHONE_FIELD, null, null, ContactsContract.Data.IS_SUPER_PRIMARY
						+ " DESC");
	}

	/**
	 * Works the same way as getEmail, but over phone rows. The preference queue holds phone type
	 * codes.
	 */
	public static final String getPhoneNumber(ContentResolver resolver,
			String id, int[] prefrenceQueue) {
		if (id == null) {
			return null;
		}

		Cursor phoneCur = resolver.query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				PHONE_FIELD, "contact_id=?", new String[] { id },
				ContactsContract.Data.IS_SUPER_PRIMARY + " DESC");

		if (phoneCur == null) {
			return null;
		}

		PriorityInfo[] queuePreference = new PriorityInfo[prefrenceQueue == null ? 0 : prefrenceQueue.length];
		if ((prefrenceQueue != null) && (prefrenceQueue.length > 0)) {
			for (int pLoop = 0; pLoop < prefrenceQueue.length; pLoop++) {
				queuePreference[pLoop] = new PriorityInfo(prefrenceQueue[pLoop]);
			}
		}

		String result = null;

		if (phoneCur.moveToFirst()) {
			int phoneColumnIndex = phoneCur
					.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
			int typeColumnIndex = phoneCur
					.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);

			do {

				int type = phoneCur.getInt(typeColumnIndex);

				if (result == null) {
					result = phoneCur.getString(phoneColumnIndex);
				}

				PriorityInfo qInfo = getQueueValue(queuePreference, type);
				if (qInfo != null) {
					qInfo.setValue(phoneCur.getString(phoneColumnIndex));
				}
			} while (phoneCur.moveToNext());
		}
		phoneCur.close();

		String queueValue = getFirstPriorityValue(queuePreference);
		if (queueValue != null) {
			result = queueValue;
		}

		return result;
	}

	/**
	 * Linear scan for the first slot whose type equals key. If the queue repeats a type, only the
	 * earliest slot of that type ever receives values.
	 */
	private static PriorityInfo getQueueValue(PriorityInfo[] queueInfos, int key) {
		if ((queueInfos == null) || (queueInfos.length == 0)) {
			return null;
		}

		for (int loop = 0; loop < queueInfos.length; loop++) {
			if (queueInfos[loop] != null) {
				if (queueInfos[loop].getType() == key) {
					return queueInfos[loop];
				}
			}
		}

		return null;
	}

	/**
	 * Null or blank input gives a null selection, so the query has no filter. The word is trimmed
	 * and its quotes are doubled, so " it's " becomes display_name like '%it''s%'.
	 */
	private static final String getPhoneContactQuerySearchWord(String inSearchWord) {
		if (inSearchWord != null) {
			if (inSearchWord.trim().length() > 0) {
				// quotes are doubled so the word stays inside the SQL literal
				return "display_name like '%"
						+ inSearchWord.trim().replace("'", "''") + "%'";
			} 
		}
		return null;
	}

	/**
	 * Array order is priority order. The method returns the value of the first slot that has one,
	 * or null if none does.
	 */
	private static String getFirstPriorityValue(PriorityInfo[] queueList) {
		String value = null;

		if ((queueList == null) || (queueList.length == 0)) {
			return value;
		}

		for (int loop = 0; loop < queueList.length; loop++) {
			if (queueList[loop] != null) {
				if (queueList[loop].getValue() != null) {
					return queueList[loop].getValue();
				}
			}
		}
		return value;
	}

}

/*
 * Stand-in for the phone's contacts provider (authority com.android.contacts), a device part that Robolectric
 * lacks; not the platform's provider. It keeps contacts and their e-mail rows in an in-memory SQLite database
 * and answers the queries the app makes on ContactsContract.Contacts.CONTENT_URI and
 * ContactsContract.CommonDataKinds.Email.CONTENT_URI. Tests register it with Robolectric.setupContentProvider.
 */
package com.android.providers.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

public class ContactsProvider extends ContentProvider {

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT, has_phone_number INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE emails (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, data1 TEXT, data2 INTEGER, data4 TEXT, is_super_primary INTEGER DEFAULT 0)");
		return true;
	}

	/** The table of a content URI: the contacts, or the e-mail rows of the contacts' data. */
	private static String table(Uri uri) {
		if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
			return "contacts";
		} else if (uri.equals(ContactsContract.CommonDataKinds.Email.CONTENT_URI)) {
			return "emails";
		}
		throw new IllegalArgumentException("Unknown URI " + uri);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update(table(uri), values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete(table(uri), selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}

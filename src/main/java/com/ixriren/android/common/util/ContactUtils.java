/*
 * Helpers for reading and adding phone contacts. PhoneInfoStruct carries one contact's fields and
 * can be passed in a Parcel. getRegisterContactIntent turns it into an ACTION_INSERT intent, and
 * registerPhoneInfo launches that intent so the contacts app shows a pre-filled form.
 * getContentContacts lists the contacts whose display name contains a search word, sorted by name,
 * and isExsistPhoneNumber checks whether a stored phone number matches a given one when dashes are
 * ignored.
 */
package com.ixriren.android.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.ContactsContract;

/**
 * 연락처에 등록하기 위한 유틸 클래스
 * 
 */
public class ContactUtils {
    
	/**
	 * Parcel layout is ten strings followed by the photo byte array, in exactly the order
	 * writeToParcel writes them; the Parcel constructor reads them back in the same order, so a
	 * new field has to be added at the same position in both.
	 */
	public static class PhoneInfoStruct implements Parcelable {
        public static final Creator<PhoneInfoStruct> CREATOR = new Creator<PhoneInfoStruct>() {
            public PhoneInfoStruct createFromParcel(Parcel in) {
                return new PhoneInfoStruct(in);
            }
            public PhoneInfoStruct[] newArray(int size) {
                return new PhoneInfoStruct[size];
            }
        };
        // Data
        public String strName = "";
        public String strEMail = "";
        public String strPhone = "";
        public String strSecondPhone = "";
        public String strFax   = "";
        public String strPostal = "";
        public String strCompany = "";
        public String strJobTitle = "";        
        public String strWebSite  = "";        
        public String strPhotoUrl = "";        
        /**
         * Null means no photo, and only then is the photo extra left out of the insert intent.
         */
        public byte[] bytePhotoData = null;        

        public PhoneInfoStruct () {};
        public PhoneInfoStruct (Parcel in ) {
            strName         = in.readString();
            strEMail        = in.readString();
            strPhone        = in.readString();
            strSecondPhone  = in.readString();
            strPostal       = in.readString();
            strCompany      = in.readString();
            strJobTitle     = in.readString();
            strPhotoUrl     = in.readString();
            strWebSite      = in.readString();
            strFax          = in.readString();
            // createByteArray returns null when null was written, so a missing photo stays null
            // after the round trip.
            bytePhotoData   = in.createByteArray();
        }
        
        @Override
        public int describeContents() {
            return 0;
        }
        
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(strName);
            dest.writeString(strEMail);
            dest.writeString(strPhone);
            dest.writeString(strSecondPhone);
            dest.writeString(strPostal);
            dest.writeString(strCompany);
            dest.writeString(strJobTitle);
            dest.writeString(strPhotoUrl);
            dest.writeString(strWebSite);
            dest.writeString(strFax);
            dest.writeByteArray(bytePhotoData);
        }
    } 
	
    /**
     * The contact list fetches only these three columns.
     */
    private static final String[] PROJECTION = new String[] {
        ContactsContract.Contacts._ID,
        ContactsContract.Contacts.DISPLAY_NAME,
        ContactsContract.Contacts.HAS_PHONE_NUMBER,
        };
 
    /**
     * Returns a SQL selection, or null for a null or blank word so the query is unfiltered. Single
     * quotes are doubled, so O'Neil becomes DISPLAY_NAME like '%O''Neil%' and stays inside the
     * string literal.
     */
    private static String getPhoneContactQuerySearchWord(String str) {
        if(str == null || str.trim().length() <= 0) {
            str = null; // 검색 옵션 없이 사용시 
        } else {
            str = str.trim();  // 앞 뒤 여백 제거
            str = ContactsContract.Contacts.DISPLAY_NAME + " like '%" + str.replace("'", "''") + "%'";            
        }
        return str;
    }
    
    public static Cursor getContentContacts(Activity activity, String searchName) {
        
        // managedQuery ties the cursor's lifecycle to the activity, so the activity manages the
        // returned cursor.
        return activity.managedQuery(
                ContactsContract.Contacts.CONTENT_URI, 
                PROJECTION,        //주소록의 _ID, NAME, HAS_PHONE_NUMBER 3개만 읽어들인다.
                getPhoneContactQuerySearchWord(searchName),                    //이름 검색 조건
                null, 
                ContactsContract.Contacts.DISPLAY_NAME + " ASC"                //DISPLAY_NAME 오름차순으로 정렬한다.
                );
    }
    
    /**
     * 전화번호 주소록 등록 Intent 생성
     * @param struct
     * @return
     */
    public static Intent getRegisterContactIntent(PhoneInfoStruct struct) {
        
        Intent _intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        
        _intent.putExtra(ContactsContract.Intents.Insert.NAME, struct.strName);
        
        _intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        _intent.putExtra(ContactsContract.Intents.Insert.PHONE, struct.strPhone);
        _intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK_PAGER);
        _intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, struct.strSecondPhone);
        _intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
        _intent.putExtra(ContactsContract.Intents.Insert.TERTIARY_PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK);
        _intent.putExtra(ContactsContract.Intents.Insert.TERTIARY_PHONE, struct.strFax);
        
        _intent.putExtra(ContactsContract.Intents.Insert.EMAIL_TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK);
        _intent.putExtra(ContactsContract.Intents.Insert.EMAIL, struct.strEMail);
        _intent.putExtra(ContactsContract.Intents.Insert.POSTAL_TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK);
        _intent.putExtra(ContactsContract.Intents.Insert.POSTAL, struct.strPostal);
        _intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, struct.strJobTitle);
        _intent.putExtra(ContactsContract.Intents.Insert.COMPANY, struct.strCompany);
        // "photo" is a plain string key, not one of the Insert constants.
        if ( struct.bytePhotoData != null) {
            _intent.putExtra("photo", struct.bytePhotoData);
        }
        
        return _intent;
    }
    
    public static void registerPhoneInfo(Context context, PhoneInfoStruct struct) {
        context.startActivity(getRegisterContactIntent(struct));
    }
    
    public static boolean isExsistPhoneNumber(Context context, String phoneNumber) {
        
        String[] projection = {
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, 
                ContactsContract.CommonDataKinds.Phone.DATA
                };
        
        // '-' 를 제거한 번호로 비교한다.
        String selection = "replace(data1, '-', '')=?";
        // Dashes are stripped on both sides: "010-1234-5678" is compared as "01012345678" against
        // data1 with its dashes removed by SQL replace(). phoneNumber must be non-null for
        // replaceAll.
        String[] selectionArgs = { phoneNumber.replaceAll("-", "") };
        // The LIMIT clause is appended to the sort order so that at most one row comes back, with
        // the super-primary number first; only whether a row exists matters.
        String sortOrder = ContactsContract.CommonDataKinds.Phone.IS_SUPER_PRIMARY + " DESC" +" LIMIT 1";
        
        Cursor cursor = null;
        
        try {
            
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, selection, selectionArgs, sortOrder);                
            
            // A null cursor and an empty result both count as no match.
            if (cursor == null || !cursor.moveToFirst()) {                  
                return false;
            }
            
        } finally {
            // The finally block closes the cursor on the early return as well as on the normal
            // path.
            if (cursor != null) {
                
                cursor.close();
            }
        }
        return true;
    }

}

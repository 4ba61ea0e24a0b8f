/*
 * Holds a contact's display name and address, built either from explicit values or from the
 * current row of a Cursor.
 */
package com.alnelix.android.gw.organize.vo;

import android.database.Cursor;

/**
 * contact용 데이터 객체
 */
public class ContactInfo {
    
    String name;
    String mailAddr;
    
    public ContactInfo(String name, String mailAddr) {
        // A null or empty name falls back to the address, so the contact shows its address instead
        // of a blank name.
        if(name ==null || name.length() ==0 ){
            name = mailAddr;
        }
        this.name = name;
        this.mailAddr = mailAddr;
    }

    public ContactInfo(Cursor c) {
        name = c.getString(c.getColumnIndex( "display_name" ));
        mailAddr = c.getString(c.getColumnIndex( "_id" ));
    }

    public String getName() {
        return name;
    }
    public String getEmail() {
        return mailAddr;
    }
}

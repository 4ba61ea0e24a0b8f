package com.alnelix.android.gw.organize.vo;

import android.database.Cursor;

/**
 * 회사 정보 (COMP 테이블 한 행)
 */
public class CompInfo {

	private String cid; //회사 key
	private String cname; //회사 명

	/**
	 * Reads the row the cursor currently sits on, by column name, without moving or closing it.
	 */
	public CompInfo(Cursor c) {
		cid = c.getString(c.getColumnIndex("cid"));
		cname = c.getString(c.getColumnIndex("cname"));
	}

	public String getCid() {
		return cid;
	}

	public String getCname() {
		return cname;
	}
}

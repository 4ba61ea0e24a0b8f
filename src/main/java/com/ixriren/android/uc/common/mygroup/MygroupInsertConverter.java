/*
 * Replaces the whole contents of a group or member table with a supplied list, using the
 * UcDataBaseHelper instance and the MygroupHelper returned by its getMyGroup. Each load opens the
 * database if it was closed, then runs create-if-missing, delete-all and insert inside one
 * transaction. The database is closed again only if this call opened it. A listener, when given,
 * receives dbInsertStart with the list size before the work and dbInsertEnd after the transaction
 * ends normally; if an exception escapes, dbInsertEnd is not called. The _temp variants target
 * mygroup_temp and mymember_temp.
 */
package com.ixriren.android.uc.common.mygroup;

import android.content.Context;

import com.ixriren.android.uc.common.database.UcDataBaseHelper;
import com.ixriren.android.uc.common.database.UcDbInsertConverter;
import com.ixriren.android.uc.common.vo.MyMemberInfo;
import com.ixriren.android.uc.common.vo.MygroupInfo;

import java.util.List;

/**
 * My 그룹/멤버 DB insert 처리
 */
public class MygroupInsertConverter {

	public static void processMyGroupDbConverter(Context context, final List<MygroupInfo> myGroupInfos,
		UcDbInsertConverter.UcDbInsertConverterListener listener) {

		processMyGroupDbConverter(context, "mygroup", myGroupInfos, listener);
	}

	public static void processMyGroupTempDbConverter(Context context, final List<MygroupInfo> myGroupInfos,
		UcDbInsertConverter.UcDbInsertConverterListener listener) {

		processMyGroupDbConverter(context, "mygroup" + "_temp", myGroupInfos, listener);
	}

	public static void processMyGroupDbConverter(Context context, String insertTableName,
		final List<MygroupInfo> myGroupInfos, UcDbInsertConverter.UcDbInsertConverterListener listener) {

		UcDataBaseHelper ucDB = UcDataBaseHelper.getInstance(context);

		// A null list returns before the listener is notified or the database is touched; an empty
		// list still clears the table.
		if (myGroupInfos == null || myGroupInfos.size() < 0) {
			return;
		}
		if (listener != null) {
			listener.dbInsertStart(myGroupInfos.size());
		}
		
		// open이 되어 있는지 확인
		boolean isOpen = ucDB.isOpen();
		// Recording whether the database was already open lets the finally block close it only
		// when this call opened it, leaving a caller's open connection in place.
		if (isOpen == false) {
			ucDB.open();
		}
		// transaction 시작
		ucDB.beginTransaction();
		try {

		// setTransactionSuccessful is the last step, so an exception during create, delete or
		// insert ends the transaction without it and leaves the previous table contents in place.
		boolean isExsitTable = ucDB.isExsitTable(insertTableName);
		// mygroup table 생성
		if (isExsitTable == false) {
			ucDB.getMyGroup().createMyGroupTable(ucDB.getDatabase(), insertTableName);
		}
		// mygroup table의 데이터 전체 삭제
		ucDB.getMyGroup().deleteTable(ucDB.getDatabase(), insertTableName);
		// myGroup 데이터 삽입
		ucDB.getMyGroup().insertMyGroupData(ucDB.getDatabase(), insertTableName, myGroupInfos);

		// transaction 종료
		ucDB.setTransactionSuccessful();
		} finally {
		ucDB.endTransaction();

		// database close
		if (isOpen == false) {
			ucDB.close();
		}
		}
		if (listener != null) {
			listener.dbInsertEnd();
		}
	}

	public static void processMyMemberDbConverter(Context context, final List<MyMemberInfo> myMemberInfos,
		UcDbInsertConverter.UcDbInsertConverterListener listener) {

		processMyMemberDbConverter(context, "mymember", myMemberInfos, listener);
	}

	public static void processMyMemberTempDbConverter(Context context, final List<MyMemberInfo> myMemberInfos,
		UcDbInsertConverter.UcDbInsertConverterListener listener) {

		processMyMemberDbConverter(context, "mymember" + "_temp", myMemberInfos, listener);
	}

	public static void processMyMemberDbConverter(Context context, String insertTableName,
		final List<MyMemberInfo> myMemberInfos, UcDbInsertConverter.UcDbInsertConverterListener listener) {

		UcDataBaseHelper ucDB = UcDataBaseHelper.getInstance(context);

		if (myMemberInfos == null || myMemberInfos.size() < 0) {
			return;
		}
		if (listener != null) {
			listener.dbInsertStart(myMemberInfos.size());
		}
		// open이 되어 있는지 확인
		boolean isOpen = ucDB.isOpen();
		if (isOpen == false) {
			ucDB.open();
		}
		// transaction 시작
		ucDB.beginTransaction();
		try {

		boolean isExsitTable = ucDB.isExsitTable(insertTableName);
		// myGroupMember table 생성
		if (isExsitTable == false) {
			// This follows the same sequence as the group load; creating a missing member table
			// here also creates gid_index on it.
			ucDB.getMyGroup().createMyGroupMemberTable(ucDB.getDatabase(), insertTableName);
		}
		// mygroup member table의 데이터 전체 삭제
		ucDB.getMyGroup().deleteTable(ucDB.getDatabase(), insertTableName);
		// mygroup member 데이터 삽입
		ucDB.getMyGroup().insertMyMemberData(ucDB.getDatabase(), insertTableName, myMemberInfos);

		// transaction 종료
		ucDB.setTransactionSuccessful();
		} finally {
		ucDB.endTransaction();

		// database close
		if (isOpen == false) {
			ucDB.close();
		}
		}
		if (listener != null) {
			listener.dbInsertEnd();
		}
	}
}

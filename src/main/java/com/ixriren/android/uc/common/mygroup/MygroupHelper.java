/*
 * Creates, upgrades and drops two SQLite tables and reads and writes their rows: mygroup, keyed by
 * gid with a gname, and mymember, one row per member with cid, pid, eid, ename, gid and position,
 * plus a gid index on the member table. The create methods accept either the base table name or
 * the same name with _temp appended, so data can be loaded into a parallel table. The insert
 * methods only add rows, so a full reload must first clear the table with deleteTable, as
 * MygroupInsertConverter does. getMyMembers also looks up each member's eid in an EMPLOYEE table
 * to fill a path_nm value.
 */
package com.ixriren.android.uc.common.mygroup;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.ixriren.android.uc.common.vo.MyMemberInfo;
import com.ixriren.android.uc.common.vo.MygroupInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * My 그룹 테이블 관리
 */
public class MygroupHelper {

	public MygroupHelper() {
	}

	/** My 그룹/멤버 테이블 변경 */
	public void chageMyGroupTable(SQLiteDatabase db, int oldVersion, int newVersion) {
		// My 그룹 멤버에 pid 컬럼 추가
		if (oldVersion <= 8) {
			// When oldVersion is 8 or lower, the existing mymember table gets the pid column that
			// createMyGroupMemberTable declares, so later pid inserts and reads succeed;
			// newVersion is not consulted.
			StringBuffer addColumn = new StringBuffer();
			addColumn.append("ALTER TABLE ");
			addColumn.append("mymember");
			addColumn.append(" ADD COLUMN ");
			addColumn.append("pid");
			addColumn.append(" TEXT;");

			db.execSQL(addColumn.toString());
		}
	}

	/** 테이블 삭제 */
	public void dropTable(SQLiteDatabase db) {
		// IF EXISTS keeps each statement from failing when that table or gid_index is absent; the
		// _temp tables are left untouched.
		db.execSQL("DROP TABLE IF EXISTS " + "mygroup");
		db.execSQL("DROP TABLE IF EXISTS " + "mymember");
		db.execSQL("DROP INDEX IF EXISTS " + "gid" + "_index");
	}

	/** 테이블 생성 */
	public void createTable(SQLiteDatabase db) {
		// My 그룹 테이블 생성
		createMyGroupTable(db, "mygroup");
		// My 그룹 멤버 테이블 생성
		createMyGroupMemberTable(db, "mymember");
	}

	/**
	 * My 그룹 테이블 생성
	 * 
	 * @param db
	 * @param craeteTableName
	 */
	public void createMyGroupTable(SQLiteDatabase db, String craeteTableName) {
		// The name is concatenated into the SQL text, and only mygroup or mygroup_temp pass; any
		// other name throws IllegalArgumentException before any SQL runs.
		if (craeteTableName.equals("mygroup") == false
			&& craeteTableName.equals("mygroup" + "_temp") == false) {
			throw new IllegalArgumentException("craeteTableName is wrong~!!");
		}

		StringBuffer mygroup = new StringBuffer();

		mygroup.append("CREATE TABLE IF NOT EXISTS ").append(craeteTableName);
		mygroup.append('(');
		// gid is the primary key, so inserting a second group with the same gid fails for that
		// row, and db.insert reports this by returning -1 rather than throwing.
		mygroup.append("gid").append(" TEXT PRIMARY KEY");
		mygroup.append(',');
		mygroup.append("gname").append(" TEXT NOT NULL");
		mygroup.append(");");

		db.execSQL(mygroup.toString());
	}

	/**
	 * My 그룹 멤버 테이블 생성
	 * 
	 * @param db
	 * @param craeteTableName
	 */
	public void createMyGroupMemberTable(SQLiteDatabase db, String craeteTableName) {
		// Only mymember or mymember_temp pass; any other name throws IllegalArgumentException
		// before any SQL runs.
		if (craeteTableName.equals("mymember") == false
			&& craeteTableName.equals("mymember" + "_temp") == false) {
			throw new IllegalArgumentException("craeteTableName is wrong~!!");
		}

		StringBuffer mymember = new StringBuffer();

		mymember.append("CREATE TABLE IF NOT EXISTS ").append(craeteTableName);
		mymember.append('(');
		// internal DB
		mymember.append(BaseColumns._ID).append(" INTEGER PRIMARY KEY ");
		mymember.append(',');
		// DB
		mymember.append("cid").append(" TEXT NOT NULL");
		mymember.append(',');
		// pid and position may be null, while cid, eid, ename and gid are NOT NULL, so a member
		// missing any of those four is rejected by the insert.
		mymember.append("pid").append(" TEXT");
		mymember.append(',');
		mymember.append("eid").append(" TEXT NOT NULL");
		mymember.append(',');
		mymember.append("ename").append(" TEXT NOT NULL");
		mymember.append(',');
		mymember.append("gid").append(" TEXT NOT NULL");
		mymember.append(',');
		mymember.append("position").append(" TEXT");
		mymember.append(");");

		// The index is built only after the table exists, because CREATE INDEX needs its target
		// table.
		db.execSQL(mymember.toString());

		// index table 생성
		createMyGroupMemberIndexTable(db, craeteTableName);
	}

	/** My 그룹/멤버 테이블의 index table을 생성한다*/
	public void createMyGroupMemberIndexTable(SQLiteDatabase db, String searchTableName) {
		StringBuffer buffer = new StringBuffer();
		buffer.delete(0, buffer.length());
		// The index is always named gid_index whichever table is passed, so with IF NOT EXISTS an
		// index of that name already on another table means none is created on searchTableName;
		// reCreateMyGroupMemberIndexTable drops it first for that reason.
		buffer.append("CREATE INDEX IF NOT EXISTS ").append("gid" + "_index");
		buffer.append(" on ").append(searchTableName).append("(").append("gid").append(");");
		db.execSQL(buffer.toString());
	}

	/** My 그룹/멤버 테이블의 index table을 삭제 한다 */
	public void dropMyGroupMemberIndexTable(SQLiteDatabase db) {
		StringBuffer buffer = new StringBuffer();
		buffer.delete(0, buffer.length());
		buffer.append("DROP INDEX IF EXISTS ").append("gid" + "_index");
		buffer.append(";");
		db.execSQL(buffer.toString());
	}

	/**My 그룹/멤버 테이블의 index table을 재생성한다
	 * @param searchTableName : index를 생성할 테이블 이름
	 */
	public void reCreateMyGroupMemberIndexTable(SQLiteDatabase db, String searchTableName) {
		// A transaction is started here only when the caller has none, so the drop and create join
		// any open transaction. When this method owns the transaction, an exception in either step
		// skips setTransactionSuccessful, endTransaction rolls both back, and the exception is not
		// rethrown.
		boolean isTransaction = db.inTransaction();
		try {
			if (isTransaction == false) {
				db.beginTransaction();
			}
			// 기존 index table을 삭제한다
			dropMyGroupMemberIndexTable(db);
			// index테이블을 생성한다.
			createMyGroupMemberIndexTable(db, searchTableName);
			if (isTransaction == false) {
				db.setTransactionSuccessful();
			}
		}catch (Exception e) {
			// 예외는 무시하고 transaction만 종료한다
		}finally {
			if (isTransaction == false) {
				db.endTransaction();
			}
		}
	}

	/*
	 * 데이터 입력을 위한 작업
	 */
	/** 테이블의 데이터를 모두 삭제 */
	public void deleteTable(SQLiteDatabase db, String temp_tablename) {
		// A null where clause deletes every row; the table and its index remain.
		db.delete(temp_tablename, null, null);
	}
	
	/** mygroup 테이블의 데이터를 모두 삭제 */
	public void deleteAllGroup(SQLiteDatabase db) {
		deleteTable(db, "mygroup");
	}
	
	/** mygroup member 테이블의 데이터를 모두 삭제 */
	public void deleteAllMember(SQLiteDatabase db) {
		deleteTable(db, "mymember");
	}

	/**
	 * My 그룹 테이블에 그룹 데이터 입력
	 * 
	 * @param myGroupInfos
	 */
	public void insertMyGroupData(SQLiteDatabase db, List<MygroupInfo> myGroupInfos) {
		insertMyGroupData(db, "mygroup", myGroupInfos);

	}

	/**
	 * My 그룹 테이블에 그룹 데이터 입력
	 * 
	 * @param myGroupInfos
	 */
	public void insertMyGroupData(SQLiteDatabase db, String insertTableName, List<MygroupInfo> myGroupInfos) {
		MygroupInfo info = null;
		ContentValues argument = new ContentValues();
		// One ContentValues object is cleared and refilled for each item; an empty list inserts
		// nothing.
		for (int i = 0; i < myGroupInfos.size(); i++) {
			info = myGroupInfos.get(i);

			argument.clear();
			argument.put("gid", info.getGid());
			argument.put("gname", info.getGname());
			// Each row is inserted on its own with no transaction here, so callers wrap the loop
			// in one, as MygroupInsertConverter does.
			db.insert(insertTableName, null, argument);
		}
	}

	/**
	 * My 그룹 멤버 테이블에 멤버 데이터 입력
	 * 
	 * @param myMemberInfos
	 */
	public void insertMyMemberData(SQLiteDatabase db, List<MyMemberInfo> myMemberInfos) {
		insertMyMemberData(db, "mymember", myMemberInfos);
	}

	/**
	 * My 그룹 멤버 테이블에 멤버 데이터 입력
	 * 
	 * @param myMemberInfos
	 */
	public void insertMyMemberData(SQLiteDatabase db, String insertTableName, List<MyMemberInfo> myMemberInfos) {
		MyMemberInfo info = null;
		ContentValues argument = new ContentValues();
		for (int i = 0; i < myMemberInfos.size(); i++) {
			info = myMemberInfos.get(i);

			argument.clear();
			argument.put("cid", info.getCid());
			argument.put("pid", info.getPid());
			argument.put("eid", info.getEid());
			argument.put("ename", info.getEname());
			argument.put("gid", info.getGid());
			argument.put("position", info.getPosition());

			// A null pid or position is stored as SQL NULL; a null in a NOT NULL column makes
			// insert return -1 for that member, and the loop continues with the next one.
			db.insert(insertTableName, null, argument);
		}
	}

	/**
	 * My 그룹 테이블 데이터 읽기
	 * 
	 * @param db
	 */
	public List<MygroupInfo> getMyGroups(SQLiteDatabase db) {
		MygroupInfo mygroupInfo = null;
		List<MygroupInfo> collection = new ArrayList<MygroupInfo>();
		Cursor cursor = null;
		try {
			// Rows come back sorted by gname ascending; an empty table yields an empty list, not
			// null.
			cursor = db.query("mygroup",
				new String[] {"gid", "gname"}, null, null, null, null,
				"gname" + " ASC");
			if (cursor.moveToFirst()) {
				do {
					mygroupInfo = new MygroupInfo();
					mygroupInfo.setGid(cursor.getString(cursor.getColumnIndex("gid")));
					mygroupInfo.setGname(cursor.getString(cursor.getColumnIndex("gname")));

					collection.add(mygroupInfo);
				} while (cursor.moveToNext());
			}
		} finally {
			// The cursor is closed even when reading a row throws.
			if (cursor != null) {
				cursor.close();
			}
		}
		return collection;
	}

	/**
	 * My 그룹 멤버 테이블 데이터 읽기
	 * 
	 * @param db
	 * @param s_gid
	 *            : My 그룹의 gid (null이면 전체)
	 * @return
	 */
	public List<MyMemberInfo> getMyMembers(SQLiteDatabase db, String s_gid) {
		MyMemberInfo mymemberInfo = null;
		List<MyMemberInfo> collection = new ArrayList<MyMemberInfo>();
		Cursor cursor = null;
		String selection = null;
		String[] selectionArgs = null;
		try {

			// Builds a correlated subquery used as an extra projected column: for each member row
			// it takes path_nm from the EMPLOYEE row whose eid equals mymember.eid, giving null
			// when no employee matches. For example, a member with eid e1 gets the path_nm of the
			// EMPLOYEE row with eid e1.
			StringBuffer empPathName = new StringBuffer();
			empPathName.append("(select ");
			empPathName.append("path_nm");
			empPathName.append(" from ").append("EMPLOYEE");
			empPathName.append(" where ").append("eid").append("=").append("mymember")
					.append(".").append("eid");
			empPathName.append(") as ");
			empPathName.append("path_nm");

			// With s_gid null there is no where clause and members of every group are returned;
			// otherwise gid is bound as a parameter rather than concatenated.
			if (s_gid != null) {
				selection = "gid" + "=?";
				selectionArgs = new String[] {s_gid};
			}

			// This always reads the mymember table, never a _temp table, with rows sorted by ename
			// ascending.
			cursor = db.query("mymember", new String[] {"cid",
					"pid", "eid", "ename",
					"gid", "position", empPathName.toString()}, selection, selectionArgs,
					null, null, "ename" + " ASC");
			if (cursor.moveToFirst()) {
				do {
					mymemberInfo = new MyMemberInfo();
					mymemberInfo.setCid(cursor.getString(cursor.getColumnIndex("cid")));
					mymemberInfo.setPid(cursor.getString(cursor.getColumnIndex("pid")));
					mymemberInfo.setEid(cursor.getString(cursor.getColumnIndex("eid")));
					mymemberInfo.setEname(cursor.getString(cursor.getColumnIndex("ename")));
					mymemberInfo.setGid(cursor.getString(cursor.getColumnIndex("gid")));
					mymemberInfo.setPosition(cursor.getString(cursor.getColumnIndex("position")));
					mymemberInfo.setPathName(cursor.getString(cursor.getColumnIndex("path_nm")));

					collection.add(mymemberInfo);

				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return collection;
	}

}

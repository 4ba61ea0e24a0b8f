package com.ixriren.android.uc.common.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.ixriren.android.uc.common.mygroup.MygroupHelper;
import com.ixriren.android.uc.common.note.NoteDBHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 조직도(COMP, PART, EMPLOYEE, PROFILE, GROUP_COMP), My 그룹(mygroup, mymember), 쪽지(NOTE_*) 공용 DB
 * <ul>
 * <li>One instance per application context, which in the app is one per process.</li>
 * <li>getDatabase() and the helpers built on it open the database when it is closed, so callers
 * that never call open() still work; open()/close() remain for callers that manage the state.</li>
 * <li>Organization columns are the JSON keys of the server rows (comp, part, employee, profile).
 * Every organization table has a _TEMP twin with the same columns, filled by the background
 * update and swapped in by changeOrgFromTempTableToOriginalTable.</li>
 * </ul>
 */
public class UcDataBaseHelper {

	public static final String DATABASE_NAME = "uc.db";
	/**
	 * NoteDBHelper.chageNoteTable alters NOTE_DATA for versions up to 6 and
	 * MygroupHelper.chageMyGroupTable alters mymember for versions up to 8, so the current schema is
	 * version 9.
	 */
	public static final int DATABASE_VERSION = 9;

	/** 조직도 테이블 */
	public static final String TABLE_COMPANY = "COMP";
	public static final String TABLE_PART = "PART";
	public static final String TABLE_EMPLOYEE = "EMPLOYEE";
	public static final String TABLE_PROFILE = "PROFILE";
	public static final String TABLE_GROUP_COMPANY = "GROUP_COMP";
	/** 임시 테이블 접미사 (조직도: _TEMP, My 그룹: _temp) */
	public static final String ORG_TEMP_SUFFIX = "_TEMP";
	public static final String MYGROUP_TEMP_SUFFIX = "_temp";

	private static final String TABLE_MYGROUP = "mygroup";
	private static final String TABLE_MYMEMBER = "mymember";

	/** 컬럼 (서버 JSON 키와 같다) */
	private static final String[] COMPANY_COLUMNS = { "cid", "cname" };
	private static final String[] PART_COLUMNS = { "cid", "pid", "pname", "parent", "member", "ptype", "path", "path_nm" };
	private static final String[] EMPLOYEE_COLUMNS = { "ekey", "eid", "cid", "pid", "pname", "tname", "ename", "position",
			"duty", "path", "path_nm", "bmark" };
	private static final String[] PROFILE_COLUMNS = { "eid", "email", "phone", "tel", "fax", "address", "entrance" };
	private static final String[] GROUP_COMPANY_COLUMNS = { "cid" };
	/** INTEGER 컬럼; all others are TEXT */
	private static final String[] INTEGER_COLUMNS = { "member", "ptype", "bmark" };

	private static final String[] ORG_TABLES = { TABLE_COMPANY, TABLE_PART, TABLE_EMPLOYEE, TABLE_PROFILE };
	private static final String[] MYGROUP_TABLES = { TABLE_MYGROUP, TABLE_MYMEMBER };

	private static final String ORDER_BY_ENAME = "ename COLLATE LOCALIZED ASC";

	/*
	 * 메시지/결재 (UcDbInsertConverter 의 processMessage/Approval/SendApprovalDbConverter 전용).
	 * Those converters have no caller in this app and it keeps no message or approval tables: the
	 * queries select nothing and the matching methods below insert nothing and return false.
	 */
	public static final String INSERT_REV_MESSAGE_QUERY = "SELECT NULL";
	public static final String INSERT_SEND_MESSAGE_QUERY = "SELECT NULL";
	public static final String INSERT_REV_APPROVAL_QUERY = "SELECT NULL";
	public static final String INSERT_SEND_APPROVAL_QUERY = "SELECT NULL";

	private static UcDataBaseHelper helper = null;

	private final Context context;
	private final NoteDBHelper noteDB = new NoteDBHelper();
	private final MygroupHelper myGroup = new MygroupHelper();
	private UcDataBaseUpgradeListener upgradeListener;

	private UcSQLiteOpenHelper mOpenHelper;
	private SQLiteDatabase mDb;
	private boolean isOpen = false;

	public static synchronized UcDataBaseHelper getInstance(Context context) {
		Context appContext = context.getApplicationContext();
		if (helper == null || helper.context != appContext) {
			helper = new UcDataBaseHelper(appContext);
		}
		return helper;
	}

	private UcDataBaseHelper(Context context) {
		this.context = context;
	}

	/** DB 업그레이드 시작/종료 리스너. It is called from onUpgrade during the next open. */
	public void setUcDataBaseUpgradeListener(UcDataBaseUpgradeListener listener) {
		this.upgradeListener = listener;
	}

	/**
	 * Calling this twice returns the same open handle. Opening creates the tables on first use
	 * and runs the upgrade when the stored version is older.
	 */
	public synchronized UcDataBaseHelper open() throws SQLException {
		if (isOpen) return this;

		mOpenHelper = new UcSQLiteOpenHelper(context);
		mDb = mOpenHelper.getWritableDatabase();
		isOpen = true;
		return this;
	}

	/** DB Close */
	public synchronized void close() {
		if (!isOpen) return;

		if (mOpenHelper != null) {
			mOpenHelper.close();
			mOpenHelper = null;
			mDb = null;
		}
		isOpen = false;
	}

	public synchronized boolean isOpen() {
		return isOpen;
	}

	/** The open database; opens it first when closed. */
	public synchronized SQLiteDatabase getDatabase() {
		if (!isOpen) {
			open();
		}
		return mDb;
	}

	/** These wrappers do nothing while closed and take no lock, as in MailBoxDataBaseHelper. */
	public void beginTransaction() {
		if (mDb == null) return;

		mDb.beginTransaction();
	}

	public void endTransaction() {
		if (mDb == null) return;

		mDb.endTransaction();
	}

	public void setTransactionSuccessful() {
		if (mDb == null) return;

		mDb.setTransactionSuccessful();
	}

	/** DB명령어실행(SELECT); null when the query fails */
	public Cursor rawQuery(String sql) {
		Cursor cursor = null;
		try {
			cursor = getDatabase().rawQuery(sql, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}

	/** -1 when the row is rejected */
	public long insertSQL(String table, ContentValues values) {
		try {
			return getDatabase().insert(table, null, values);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	public SQLiteStatement getSQLiteStatement(String sql) {
		return getDatabase().compileStatement(sql);
	}

	public MygroupHelper getMyGroup() {
		return myGroup;
	}

	public NoteDBHelper getNoteDB() {
		return noteDB;
	}

	/*****************************************************************************************
	 * 테이블 관리
	 *****************************************************************************************/
	/** 테이블 존재 여부 */
	public boolean isExsitTable(String tableName) {
		return isExistTable(getDatabase(), tableName);
	}

	private static boolean isExistTable(SQLiteDatabase db, String tableName) {
		Cursor cursor = db.query("sqlite_master", new String[] { "name" }, "type=? AND name=?",
				new String[] { "table", tableName }, null, null, null);
		try {
			return cursor.getCount() > 0;
		} finally {
			cursor.close();
		}
	}

	/** 테이블의 데이터를 모두 삭제 (the table stays) */
	public void deleteTable(String tableName) {
		getDatabase().delete(tableName, null, null);
	}

	public void deleteAllGroupCompany() {
		deleteTable(TABLE_GROUP_COMPANY);
	}

	/** COMP 또는 COMP_TEMP 생성 */
	public void createCompanyTable(String tableName) {
		createTable(getDatabase(), tableName, COMPANY_COLUMNS);
	}

	/** PART 또는 PART_TEMP 생성 */
	public void createPartTable(String tableName) {
		createTable(getDatabase(), tableName, PART_COLUMNS);
	}

	/** EMPLOYEE 또는 EMPLOYEE_TEMP 생성 */
	public void createEmployeeTable(String tableName) {
		createTable(getDatabase(), tableName, EMPLOYEE_COLUMNS);
	}

	/** PROFILE 또는 PROFILE_TEMP 생성 */
	public void createProfileTable(String tableName) {
		createTable(getDatabase(), tableName, PROFILE_COLUMNS);
	}

	private static void createTable(SQLiteDatabase db, String tableName, String[] columns) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName).append('(');
		for (int i = 0; i < columns.length; i++) {
			if (i > 0) sql.append(',');
			sql.append(columns[i]).append(isIntegerColumn(columns[i]) ? " INTEGER" : " TEXT");
		}
		db.execSQL(sql.append(");").toString());
	}

	private static void createOrganizationTables(SQLiteDatabase db) {
		createTable(db, TABLE_COMPANY, COMPANY_COLUMNS);
		createTable(db, TABLE_PART, PART_COLUMNS);
		createTable(db, TABLE_EMPLOYEE, EMPLOYEE_COLUMNS);
		createTable(db, TABLE_PROFILE, PROFILE_COLUMNS);
		createTable(db, TABLE_GROUP_COMPANY, GROUP_COMPANY_COLUMNS);
	}

	private static boolean isIntegerColumn(String column) {
		for (String c : INTEGER_COLUMNS) {
			if (c.equals(column)) return true;
		}
		return false;
	}

	/*****************************************************************************************
	 * 조직도 등록
	 *****************************************************************************************/
	public static String getInsertCompanyQuery(String tableName) {
		return getInsertQuery(tableName, COMPANY_COLUMNS);
	}

	public static String getInsertPartQuery(String tableName) {
		return getInsertQuery(tableName, PART_COLUMNS);
	}

	public static String getInsertEmployeeQuery(String tableName) {
		return getInsertQuery(tableName, EMPLOYEE_COLUMNS);
	}

	public static String getInsertProfileQuery(String tableName) {
		return getInsertQuery(tableName, PROFILE_COLUMNS);
	}

	/** INSERT INTO table(c1,c2,..) VALUES(?,?,..) */
	private static String getInsertQuery(String tableName, String[] columns) {
		StringBuilder names = new StringBuilder();
		StringBuilder values = new StringBuilder();
		for (int i = 0; i < columns.length; i++) {
			if (i > 0) {
				names.append(',');
				values.append(',');
			}
			names.append(columns[i]);
			values.append('?');
		}
		return "INSERT INTO " + tableName + "(" + names + ") VALUES(" + values + ")";
	}

	public boolean insertCompanyInfo(SQLiteStatement statement, JSONObject row) {
		return insertRow(statement, row, COMPANY_COLUMNS);
	}

	public boolean insertPartInfo(SQLiteStatement statement, JSONObject row) {
		return insertRow(statement, row, PART_COLUMNS);
	}

	public boolean insertEmployeeInfo(SQLiteStatement statement, JSONObject row) {
		return insertRow(statement, row, EMPLOYEE_COLUMNS);
	}

	public boolean insertProfileInfo(SQLiteStatement statement, JSONObject row) {
		return insertRow(statement, row, PROFILE_COLUMNS);
	}

	/**
	 * Binds the row's values in column order to a statement made by getInsertXQuery and runs it.
	 * A missing or null text key is stored as "" (top-level parts have parent ""), a missing
	 * number as 0; numbers sent as text ("1") are read as numbers.
	 */
	private static boolean insertRow(SQLiteStatement statement, JSONObject row, String[] columns) {
		statement.clearBindings();
		for (int i = 0; i < columns.length; i++) {
			if (isIntegerColumn(columns[i])) {
				statement.bindLong(i + 1, row.optInt(columns[i], 0));
			} else {
				statement.bindString(i + 1, row.isNull(columns[i]) ? "" : row.optString(columns[i]));
			}
		}
		return statement.executeInsert() != -1;
	}

	/** 메시지 등록: not kept in this app (see INSERT_REV_MESSAGE_QUERY), always false */
	public boolean insertMessageInfo(SQLiteStatement statement, JSONObject row, boolean isFavoriteTab) {
		return false;
	}

	/** 받은 결재 등록: not kept in this app, always false */
	public boolean insertRevApprovalInfo(SQLiteStatement statement, JSONObject row, boolean isFavoriteTab) {
		return false;
	}

	/** 보낸 결재 등록: not kept in this app, always false */
	public boolean insertSendApprovalInfo(SQLiteStatement statement, JSONObject row, boolean isFavoriteTab) {
		return false;
	}

	/** 보낸 결재 존재 여부: not kept in this app, always false */
	public boolean hasSendApprovalInfo(JSONObject row) {
		return false;
	}

	/** 결재 승인/반려 갱신: not kept in this app, always false */
	public boolean updateAcceptOrRejectApproval(JSONObject row) {
		return false;
	}

	/*****************************************************************************************
	 * 임시 테이블 (조직도/My 그룹 백그라운드 업데이트)
	 *****************************************************************************************/
	/**
	 * Replaces COMP, PART, EMPLOYEE and PROFILE with their _TEMP tables, in one transaction. A
	 * table without a _TEMP twin (the update sent no rows for it) is kept as it is.
	 * @return false when the swap failed and nothing was changed
	 */
	public boolean changeOrgFromTempTableToOriginalTable() {
		SQLiteDatabase db = getDatabase();
		db.beginTransaction();
		try {
			swapTempTables(db, ORG_TABLES, ORG_TEMP_SUFFIX);
			db.setTransactionSuccessful();
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Replaces mygroup and mymember with mygroup_temp and mymember_temp, in one transaction, then
	 * puts gid_index back on mymember (the index name is shared by both member tables).
	 * @return false when the swap failed and nothing was changed
	 */
	public boolean changeMyGroupFromTempTableToOriginalTable() {
		SQLiteDatabase db = getDatabase();
		db.beginTransaction();
		try {
			swapTempTables(db, MYGROUP_TABLES, MYGROUP_TEMP_SUFFIX);
			myGroup.reCreateMyGroupMemberIndexTable(db, TABLE_MYMEMBER);
			db.setTransactionSuccessful();
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		} finally {
			db.endTransaction();
		}
	}

	private static void swapTempTables(SQLiteDatabase db, String[] tables, String suffix) {
		for (String table : tables) {
			if (isExistTable(db, table + suffix)) {
				db.execSQL("DROP TABLE IF EXISTS " + table);
				db.execSQL("ALTER TABLE " + table + suffix + " RENAME TO " + table);
			}
		}
	}

	/** 조직도/My 그룹 임시 테이블 삭제 */
	public void dropTemporaryTable() {
		SQLiteDatabase db = getDatabase();
		for (String table : ORG_TABLES) {
			db.execSQL("DROP TABLE IF EXISTS " + table + ORG_TEMP_SUFFIX);
		}
		for (String table : MYGROUP_TABLES) {
			db.execSQL("DROP TABLE IF EXISTS " + table + MYGROUP_TEMP_SUFFIX);
		}
	}

	/*****************************************************************************************
	 * 조직도 조회 (each returns a cursor the caller closes)
	 *****************************************************************************************/
	/**
	 * 사원의 eid, bmark
	 * @param onlyBookMark true: 즐겨찾기(bmark=1)한 사원만, false: 전체
	 */
	public Cursor searchAllEmployeeOfBookMark(boolean onlyBookMark) {
		return getDatabase().query(TABLE_EMPLOYEE, new String[] { "eid", "bmark" }, onlyBookMark ? "bmark=?" : null,
				onlyBookMark ? new String[] { "1" } : null, null, null, null);
	}

	/** 회사 전체 */
	public Cursor searchCompany() {
		return getDatabase().query(TABLE_COMPANY, null, null, null, null, null, null);
	}

	/** 회사 하나 */
	public Cursor searchCompany(String cid) {
		return getDatabase().query(TABLE_COMPANY, null, "cid=?", new String[] { cid }, null, null, null);
	}

	/** 회사의 최상위 부서 (parent 가 없는 부서) */
	public Cursor searchRootDepartment(String cid) {
		return getDatabase().query(TABLE_PART, null, "cid=? AND (parent='' OR parent IS NULL)", new String[] { cid },
				null, null, null);
	}

	/** 부서(pid)의 하위 부서 */
	public Cursor searchDepartment(String cid, String pid) {
		return getDatabase().query(TABLE_PART, null, "cid=? AND parent=?", new String[] { cid, pid }, null, null, null);
	}

	/** 부서 자신 (pid) */
	public Cursor searchInfoDepartment(String pid) {
		return getDatabase().query(TABLE_PART, null, "pid=?", new String[] { pid }, null, null, null);
	}

	/**
	 * 부서 이름 검색 (이름 어디든 일치)
	 * @param cid 회사 id, null 이면 전체 회사
	 */
	public Cursor searchDepartmentFromPartName(String cid, String name) {
		String selection = "pname LIKE ?";
		String[] args = new String[] { "%" + name + "%" };
		if (cid != null) {
			selection = "cid=? AND " + selection;
			args = new String[] { cid, args[0] };
		}
		return getDatabase().query(TABLE_PART, null, selection, args, null, null, "pname COLLATE LOCALIZED ASC");
	}

	/** 부서(pid)에 속한 사원 */
	public Cursor searchEmployeeInDepartment(String pid) {
		return getDatabase().query(TABLE_EMPLOYEE, null, "pid=?", new String[] { pid }, null, null, ORDER_BY_ENAME);
	}

	/** 사원 (eid); one row per department the person belongs to */
	public Cursor searchEmployee(String eid) {
		return searchEmployee(eid, false);
	}

	/**
	 * 사원 (eid)
	 * @param onlyBookMark true: 즐겨찾기(bmark=1)한 경우만
	 */
	public Cursor searchEmployee(String eid, boolean onlyBookMark) {
		return getDatabase().query(TABLE_EMPLOYEE, null, onlyBookMark ? "eid=? AND bmark=?" : "eid=?",
				onlyBookMark ? new String[] { eid, "1" } : new String[] { eid }, null, null, ORDER_BY_ENAME);
	}

	/** 사원 여러 명 (eid 목록) */
	public Cursor searchEmployee(String[] eids) {
		return getDatabase().query(TABLE_EMPLOYEE, null, "eid IN (" + placeholders(eids.length) + ")", eids, null, null,
				ORDER_BY_ENAME);
	}

	/**
	 * 사원 이름 검색 (이름 어디든 일치)
	 * @param cid 회사 id, null 이면 전체 회사
	 * @param onlyBookMark true: 즐겨찾기(bmark=1)한 사원만
	 */
	public Cursor searchEmployeeNameInEmployee(String cid, String name, boolean onlyBookMark) {
		StringBuilder selection = new StringBuilder("ename LIKE ?");
		List<String> args = new ArrayList<String>();
		args.add("%" + name + "%");
		if (cid != null) {
			selection.append(" AND cid=?");
			args.add(cid);
		}
		if (onlyBookMark) {
			selection.append(" AND bmark=?");
			args.add("1");
		}
		return getDatabase().query(TABLE_EMPLOYEE, null, selection.toString(), args.toArray(new String[args.size()]),
				null, null, ORDER_BY_ENAME);
	}

	/** 사원(eid)의 프로필 */
	public Cursor searchProfile(String eid) {
		return getDatabase().query(TABLE_PROFILE, null, "eid=?", new String[] { eid }, null, null, null);
	}

	/** 이메일 목록에 해당하는 프로필의 eid, email */
	public Cursor searchProfileInfoFromEmail(String[] emails) {
		return getDatabase().query(TABLE_PROFILE, new String[] { "eid", "email" },
				"email IN (" + placeholders(emails.length) + ")", emails, null, null, null);
	}

	/** "?,?,?" */
	private static String placeholders(int count) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			if (i > 0) sb.append(',');
			sb.append('?');
		}
		return sb.toString();
	}

	/*****************************************************************************************
	 * SQLiteOpenHelper
	 *****************************************************************************************/
	private class UcSQLiteOpenHelper extends SQLiteOpenHelper {

		UcSQLiteOpenHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			createOrganizationTables(db);
			myGroup.createTable(db);
			noteDB.createTable(db);
		}

		/**
		 * Runs the sibling upgrade steps between the listener's start and end calls. The
		 * versions in which NOTE_DATA.groupId, NOTE_RECENT_CONTACT and NOTE_GROUP appeared are
		 * not recorded, so those are added when absent.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			if (upgradeListener != null) upgradeListener.upgradeStart(oldVersion, newVersion);

			noteDB.chageNoteTable(db, oldVersion, newVersion);
			if (!hasColumn(db, NoteDBHelper.TABLE_NAME_NOTE, NoteDBHelper.COLUMN_NOTE_GROUPID)) {
				noteDB.alterNoteGroupId(db);
			}
			if (!isExistTable(db, NoteDBHelper.TABLE_NAME_NRECENT)) {
				noteDB.createRecentContactTable(db);
			}
			if (!isExistTable(db, NoteDBHelper.TABLE_NAME_NOTE_GROUP)) {
				noteDB.createNoteGroupTable(db);
			}
			myGroup.chageMyGroupTable(db, oldVersion, newVersion);
			createOrganizationTables(db);

			if (upgradeListener != null) upgradeListener.upgradeEnd(oldVersion, newVersion);
		}

		private boolean hasColumn(SQLiteDatabase db, String table, String column) {
			Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
			try {
				while (cursor.moveToNext()) {
					if (column.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("name")))) return true;
				}
				return false;
			} finally {
				cursor.close();
			}
		}
	}
}

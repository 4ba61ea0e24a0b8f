/*
 * Copies JSON arrays into SQLite tables through the shared UcDataBaseHelper instance, one row per
 * array element. Every process method follows one sequence: return on null or empty input, tell
 * the listener the count, open the helper if it is closed, begin a transaction, insert each
 * element through a compiled statement, close the statements, mark the transaction successful, end
 * it, close the helper only if this call opened it, and tell the listener it is done. The company,
 * part, employee and profile imports first create the table if it is missing and call deleteTable
 * on it; the message and approval imports skip both steps. The employee import carries stored
 * bookmark flags over to the new rows, the sent-approval import updates rows it already has
 * instead of inserting them, and fillGroupCompTable rebuilds GROUP_COMP from the COMP table.
 */
package com.ixriren.android.uc.common.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Json 데이타를 파싱하여 DB 등록 처리하는 클래스
 */
public class UcDbInsertConverter {
	
	/**
	 * Callbacks are called directly on the thread that runs the import. dbInsertStart comes first,
	 * then one rowInsertting or rowInsertError for each element that is processed, then
	 * dbInsertEnd after the transaction has ended. None of them fire when the input array is null
	 * or empty.
	 */
	public interface UcDbInsertConverterListener {
		/** DB Insert 시작 */
		void dbInsertStart(int count);
		/**
		 * result is whatever the helper's insert or update call returned. position is zero-based,
		 * so for three rows the calls get positions 0, 1 and 2, each with count 3.
		 */
		void rowInsertting(boolean result, JSONObject rowElement, int position, int count);
		/**
		 * Called instead of rowInsertting when handling a row throws. rowElement is the last value
		 * the loop assigned, so if getJSONObject itself threw it is the previous element, or null
		 * for the first one.
		 */
		void rowInsertError(Exception e, JSONObject rowElement);
		/** DB Insert 종료 */
		void dbInsertEnd();
	}

	public static final String TAG = "UcDbInsertConverter";
	
	/**
	 * The overloads without a table name only choose COMP or COMP_TEMP and then take the same
	 * path.
	 */
	public static void processCompanyDbConverter(Context context, JSONArray companies, UcDbInsertConverterListener listener) {
		processCompanyDbConverter(context, "COMP", companies, listener);
	}
	
	public static void processCompanyTempDbConverter(Context context, JSONArray companies, UcDbInsertConverterListener listener) {
		processCompanyDbConverter(context, "COMP_TEMP", companies, listener);
	}
	
	/**
	 * 회사 정보 DB 등록
	 * @param context
	 * @param tableName
	 * @param companies
	 * @param listener
	 */
	public static void processCompanyDbConverter(Context context, String tableName, JSONArray companies, UcDbInsertConverterListener listener) {
		// The helper is a shared instance, so its open state and transaction are the same ones
		// other callers use.
		UcDataBaseHelper helper = UcDataBaseHelper.getInstance(context);
		// This check runs before dbInsertStart, so empty input produces no callbacks at all.
		if((companies == null) || (companies.length() == 0))
        {
			return;
		}
		if(listener != null) { listener.dbInsertStart(companies.length()); }
		
		// bReOpen is true only when this call opened the helper. Only then is it closed at the
		// end, so a caller that already had it open keeps it open.
		boolean bReOpen = false;
        if(!helper.isOpen()) {
            helper.open();
            bReOpen = true;
        }
        
        // The create, the delete and every insert below are committed together at endTransaction.
        helper.beginTransaction();
        
        // The table has to exist before the insert statement is compiled, because SQLite cannot
        // compile an INSERT for a table that does not exist.
        if(!helper.isExsitTable(tableName)) {
        	helper.createCompanyTable(tableName);
        }
        JSONObject rowElement = null;
        // deleteTable runs on every import, even right after creating the table, and always before
        // the first insert.
        helper.deleteTable(tableName);
        String sql = UcDataBaseHelper.getInsertCompanyQuery(tableName);
        // One compiled statement is reused for every row; insertCompanyInfo gets it together with
        // each row's JSON.
        SQLiteStatement statement = helper.getSQLiteStatement(sql);
        for (int i = 0; i < companies.length(); ++i)
        {
			// The try sits inside the loop, so a bad element fails only its own row and the loop
			// moves on to the next index.
			try {
				 rowElement = companies.getJSONObject(i);
				 if(rowElement != null) {
					 boolean result = helper.insertCompanyInfo(statement, rowElement);
					 if(listener != null) { listener.rowInsertting(result, rowElement, i, companies.length()); }
				 }
			 } catch (Exception e) {
				if(listener != null) listener.rowInsertError(e, rowElement);
				if(rowElement != null) { Log.e(TAG, rowElement.toString()); }
				else { Log.e(TAG, "rowElement is null"); }
	    		e.printStackTrace();
			}
        }
       
        // The statement is closed before the transaction is marked successful and ended.
        if(statement != null) {
    		statement.close();
    	}
        // This is reached whatever the row results were, so the transaction commits even when some
        // or all rows reported errors.
        helper.setTransactionSuccessful();
        helper.endTransaction();
        if(bReOpen) {
            helper.close();
        }
        // dbInsertEnd is called after endTransaction and after the helper has been closed, if it
        // was closed at all.
        if(listener != null) {
        	listener.dbInsertEnd();
        }
	}
	
	/**
	 * Same path as the company import, with PART or PART_TEMP and the part create and insert
	 * calls.
	 */
	public static void processPartDbConverter(Context context, JSONArray parts, UcDbInsertConverterListener listener) {
		processPartDbConverter(context, "PART", parts, listener);
	}
	
	public static void processPartTempDbConverter(Context context, JSONArray parts, UcDbInsertConverterListener listener) {
		processPartDbConverter(context, "PART_TEMP", parts, listener);
	}
	
	/**
	 * 부서 정보 DB등록 
	 * @param context
	 * @param tableName 테이블명(PART/PART_TEMP)
	 * @param parts Json 부서정보 데이타 Array
	 * @param listener Db 등록 리스너
	 */
	public static void processPartDbConverter(Context context, String tableName, JSONArray parts, UcDbInsertConverterListener listener) {
		UcDataBaseHelper helper = UcDataBaseHelper.getInstance(context);
		if((parts == null) || (parts.length() == 0))
        {
			return;
		}
		if(listener != null) { listener.dbInsertStart(parts.length()); }
		
		boolean bReOpen = false;
        if(!helper.isOpen()) {
            helper.open();
            bReOpen = true;
        }
        
        helper.beginTransaction();
        
        if(!helper.isExsitTable(tableName)) {
        	helper.createPartTable(tableName);
        }
        helper.deleteTable(tableName);
        JSONObject rowElement = null;
        // The part insert query is built for the given table name, so PART and PART_TEMP each get
        // their own statement.
        String sql = UcDataBaseHelper.getInsertPartQuery(tableName);
        SQLiteStatement statement = helper.getSQLiteStatement(sql);
        for (int i = 0; i < parts.length(); ++i)
        {
        	try {
				rowElement = parts.getJSONObject(i);
				if(rowElement != null) {
					boolean result = helper.insertPartInfo(statement, rowElement);
					if(listener != null) { listener.rowInsertting(result, rowElement, i, parts.length()); }
				}
			} catch (Exception e) {
				if(listener != null) listener.rowInsertError(e, rowElement);
				if(rowElement != null) { Log.e(TAG, rowElement.toString()); }
				else { Log.e(TAG, "rowElement is null"); }
				e.printStackTrace();
			}
        }

        if(statement != null) {
    		statement.close();
    	}
        helper.setTransactionSuccessful();
        helper.endTransaction();
        if(bReOpen) {
            helper.close();
        }
        if(listener != null) {
        	listener.dbInsertEnd();
        }
	}
	
	/**
	 * Chooses EMPLOYEE or EMPLOYEE_TEMP; the bookmark handling below is the same for both.
	 */
	public static void processEmployeeDbConverter(Context context, JSONArray employees, UcDbInsertConverterListener listener) {
		processEmployeeDbConverter(context, "EMPLOYEE", employees, listener);
	}
	
	public static void processEmployeeTempDbConverter(Context context, JSONArray employees, UcDbInsertConverterListener listener) {
		processEmployeeDbConverter(context, "EMPLOYEE_TEMP", employees, listener);
	}
	
	public static void processEmployeeDbConverter(Context context, String tableName, JSONArray employees, UcDbInsertConverterListener listener) {
		UcDataBaseHelper helper = UcDataBaseHelper.getInstance(context);
		if((employees == null) || (employees.length() == 0))
        {
			return;
		}
		if(listener != null) { listener.dbInsertStart(employees.length()); }
		
		boolean bReOpen = false;
        if(!helper.isOpen()) {
            helper.open();
            bReOpen = true;
        }
        
        // 즐겨찾기 사용자 정보 임시 보관.
        HashMap<String, String> tempFavorite = new HashMap<String, String>();
        // The bookmark snapshot is taken before the transaction begins and before deleteTable
        // runs, so it holds the flags that existed before this import.
        Cursor cursor = helper.searchAllEmployeeOfBookMark(true);
        String eid = null;
        String bMark = null;
        // An empty cursor makes moveToFirst false, which leaves the map empty. If the same eid
        // appears twice, the later bmark replaces the earlier one.
        if((cursor != null) && (cursor.moveToFirst()))
        {
        	do {
        		eid = cursor.getString(cursor.getColumnIndex("eid"));
        		bMark = cursor.getString(cursor.getColumnIndex("bmark"));
        		tempFavorite.put(eid, bMark);
        	} while (cursor.moveToNext());
        }
        // The cursor is closed before the transaction begins, whether or not it had rows.
        if(cursor != null) { cursor.close(); }
        
        helper.beginTransaction();
        
        if(!helper.isExsitTable(tableName)) {
        	helper.createEmployeeTable(tableName);
        }
        helper.deleteTable(tableName);
        
        JSONObject rowElement = null;
        String sql = UcDataBaseHelper.getInsertEmployeeQuery(tableName);
        SQLiteStatement statement = helper.getSQLiteStatement(sql);
        for (int i = 0; i < employees.length(); ++i)
        {
        	try {
        		// Rows are changed in place before insertion, so the listener sees the bmark value
        		// that was actually stored.
        		rowElement = employees.getJSONObject(i);
            	if(rowElement != null) {
            		// 만약 즐겨찾기 여부가 넘어오지 않았다면 기본값으로 즐겨찾기한사람 넣지않는 것으로 대응한다.
            		 if (!rowElement.has("bmark")) rowElement.put("bmark", "0");
            		 
            		// 즐겨찾기 해제 방지를 위한 처리.
            		 String seq  = rowElement.getString("eid");
                	// Example: the snapshot holds E7 mapped to "1" and the server sends E7 without
                	// bmark. The line above sets "0", and this branch then restores "1". getString
                	// throws if eid is missing, so such a row becomes a row error.
                	if(tempFavorite.containsKey(seq))
                	{
                		rowElement.remove("bmark");
                		rowElement.put("bmark", tempFavorite.get(seq));
                	}
            		
	        		// The insert runs for every row, whether or not it had a saved bookmark.
	        		boolean result = helper.insertEmployeeInfo(statement, rowElement);
	        		if(listener != null) { listener.rowInsertting(result, rowElement, i, employees.length()); }
            	}
			} catch (Exception e) {
				if(listener != null) listener.rowInsertError(e, rowElement);
				if(rowElement != null) { Log.e(TAG, rowElement.toString()); }
				else { Log.e(TAG, "rowElement is null"); }
				e.printStackTrace();
			}
        }
        
        // 즐겨찾기 사용자 데이터 해제...
        tempFavorite.clear();
        
        if(statement != null) {
    		statement.close();
    	}
        helper.setTransactionSuccessful();
        helper.endTransaction();
        if(bReOpen) {
            helper.close();
        }
        if(listener != null) {
        	listener.dbInsertEnd();
        }
	}
	
	/**
	 * Chooses PROFILE or PROFILE_TEMP and takes the same replace path as the company import.
	 */
	public static void processProfileDbConverter(Context context, JSONArray profiles, UcDbInsertConverterListener listener) {
		processProfileDbConverter(context, "PROFILE", profiles, listener);
	}
	
	public static void processProfileTempDbConverter(Context context, JSONArray profiles, UcDbInsertConverterListener listener) {
		processProfileDbConverter(context, "PROFILE_TEMP", profiles, listener);
	}
	
	public static void processProfileDbConverter(Context context, String tableName, JSONArray profiles, UcDbInsertConverterListener listener) {
		UcDataBaseHelper helper = UcDataBaseHelper.getInstance(context);
		if((profiles == null) || (profiles.length() == 0))
        {
			return;
		}
		if(listener != null) { listener.dbInsertStart(profiles.length()); }
		
		boolean bReOpen = false;
        if(!helper.isOpen()) {
            helper.open();
            bReOpen = true;
        }
        
        helper.beginTransaction();
        
        if(!helper.isExsitTable(tableName)) {
        	helper.createProfileTable(tableName);
        }
        helper.deleteTable(tableName);
        
        JSONObject rowElement = null;
        String sql = UcDataBaseHelper.getInsertProfileQuery(tableName);
        SQLiteStatement statement = helper.getSQLiteStatement(sql);
        for (int i = 0; i < profiles.length(); ++i)
        {
        	try {
				rowElement = profiles.getJSONObject(i);
				if(rowElement != null) {
					boolean result = helper.insertProfileInfo(statement, rowElement);
					if(listener != null) { listener.rowInsertting(result, rowElement, i, profiles.length()); }
				}
			} catch (Exception e) {
				if(listener != null) listener.rowInsertError(e, rowElement);
				if(rowElement != null) { Log.e(TAG, rowElement.toString()); }
				else { Log.e(TAG, "rowElement is null"); }
				e.printStackTrace();
			}
        }

        if(statement != null) {
    		statement.close();
    	}
        helper.setTransactionSuccessful();
        helper.endTransaction();
        if(bReOpen) {
            helper.close();
        }
        if(listener != null) {
        	listener.dbInsertEnd();
        }
	}
	
	/**
	 * There is no create or delete step here, so the messages are added to whatever the tables
	 * already hold. isFavoriteTab is passed unchanged to each insert.
	 */
	public static void processMessageDbConverter(Context context, JSONArray messages, boolean isFavoriteTab, UcDbInsertConverterListener listener) {
		UcDataBaseHelper helper = UcDataBaseHelper.getInstance(context);
		if((messages == null) || (messages.length() == 0))
        {
			return;
		}
		if(listener != null) { listener.dbInsertStart(messages.length()); }
		
		boolean bReOpen = false;
        if(!helper.isOpen()) {
            helper.open();
            bReOpen = true;
        }
        
        helper.beginTransaction();
        
        JSONObject rowElement = null;
        // Both statements are compiled before the loop, because each row chooses one of them by
        // its type.
        SQLiteStatement receivedStatement = helper.getSQLiteStatement(UcDataBaseHelper.INSERT_REV_MESSAGE_QUERY);
        SQLiteStatement sendStatement = helper.getSQLiteStatement(UcDataBaseHelper.INSERT_SEND_MESSAGE_QUERY);
        for (int i = 0; i < messages.length(); ++i)
        {
            try {
            	rowElement = messages.getJSONObject(i);
                if(rowElement != null) {
                	// getString throws if "type" is missing, which turns the row into a
                	// rowInsertError.
                	String messageSeperator = rowElement.getString("type");
                	if(messageSeperator != null) {
                		boolean result;
                		// "0": 받은 메시지, "1": 보낸 메시지
                		if(messageSeperator.equals("0"))
                		{
                			result = helper.insertMessageInfo(receivedStatement, rowElement, isFavoriteTab);
                		}
                		else if(messageSeperator.equals("1"))
                		{
                			result = helper.insertMessageInfo(sendStatement, rowElement, isFavoriteTab);
                		}
                		else
                		{
                			// Any type other than "0" or "1" throws here. The catch below reports
                			// it through rowInsertError, not through rowInsertting.
                			throw new IllegalArgumentException("sperator is " + messageSeperator);
                		}
	                	if(listener != null) { listener.rowInsertting(result, rowElement, i, messages.length()); }
                	}
                }
			} catch (Exception e) {
				if(listener != null) listener.rowInsertError(e, rowElement);
				if(rowElement != null) { Log.e(TAG, rowElement.toString()); }
				else { Log.e(TAG, "rowElement is null"); }
				e.printStackTrace();
			}
        }
        
        // Both statements are closed, even if only one of them was used.
        if(receivedStatement != null) {
    		receivedStatement.close();
    	}
        if(sendStatement != null) {
    		sendStatement.close();
    	}
        helper.setTransactionSuccessful();
        helper.endTransaction();
        if(bReOpen) {
            helper.close();
        }
        if(listener != null) {
        	listener.dbInsertEnd();
        }
	}
	
	/**
	 * Received approvals are only added: no table check and no delete, with one statement reused
	 * for every row.
	 */
	public static void processApprovalDbConverter(Context context, JSONArray approvals, boolean isFavoriteTab, UcDbInsertConverterListener listener) {
		UcDataBaseHelper helper = UcDataBaseHelper.getInstance(context);
		if((approvals == null) || (approvals.length() == 0))
        {
			return;
		}
		if(listener != null) { listener.dbInsertStart(approvals.length()); }
		
		boolean bReOpen = false;
        if(!helper.isOpen()) {
            helper.open();
            bReOpen = true;
        }
        
        helper.beginTransaction();
        
        JSONObject rowElement = null;
        SQLiteStatement approvalStatement = helper.getSQLiteStatement(UcDataBaseHelper.INSERT_REV_APPROVAL_QUERY);
        for (int i = 0; i < approvals.length(); ++i)
        {
        	try {
            	rowElement = approvals.getJSONObject(i);
                if(rowElement != null) {
                	boolean result = helper.insertRevApprovalInfo(approvalStatement, rowElement, isFavoriteTab);
                	if(listener != null) { listener.rowInsertting(result, rowElement, i, approvals.length()); }
                }
			} catch (Exception e) {
				if(listener != null) listener.rowInsertError(e, rowElement);
				if(rowElement != null) { Log.e(TAG, rowElement.toString()); }
				else { Log.e(TAG, "rowElement is null"); }
				e.printStackTrace();
			}
        }

        if(approvalStatement != null) {
    		approvalStatement.close();
    	}
        helper.setTransactionSuccessful();
        helper.endTransaction();
        if(bReOpen) {
            helper.close();
        }
        if(listener != null) {
        	listener.dbInsertEnd();
        }
	}
	
	/**
	 * Sent approvals that already exist are updated in place, and new ones are inserted.
	 */
	public static void processSendApprovalDbConverter(Context context, JSONArray approvals, boolean isFavoriteTab, UcDbInsertConverterListener listener) {
		UcDataBaseHelper helper = UcDataBaseHelper.getInstance(context);
		if((approvals == null) || (approvals.length() == 0))
        {
			return;
		}
		if(listener != null) { listener.dbInsertStart(approvals.length()); }
		
		boolean bReOpen = false;
        if(!helper.isOpen()) {
            helper.open();
            bReOpen = true;
        }
        
        helper.beginTransaction();
        
        boolean result;
        JSONObject rowElement = null;
        SQLiteStatement approvalStatement = helper.getSQLiteStatement(UcDataBaseHelper.INSERT_SEND_APPROVAL_QUERY);
        for (int i = 0; i < approvals.length(); ++i)
        {
            try {
            	rowElement = approvals.getJSONObject(i);
                if(rowElement != null) {
                	// 이미 있는 결재는 승인/반려 상태만 갱신한다.
                	if(helper.hasSendApprovalInfo(rowElement)) {
                		result = helper.updateAcceptOrRejectApproval(rowElement);
                	} else {
                		result = helper.insertSendApprovalInfo(approvalStatement, rowElement, isFavoriteTab);
                	}
                	// The result is printed to standard output as well as passed to the listener.
                	System.out.println("processApprovalDbConverter : " + result);
                	if(listener != null) { listener.rowInsertting(result, rowElement, i, approvals.length()); }
                }
			} catch (Exception e) {
				if(listener != null) listener.rowInsertError(e, rowElement);
				if(rowElement != null) { Log.e(TAG, rowElement.toString()); }
				else { Log.e(TAG, "rowElement is null"); }
				e.printStackTrace();
			}
        }

        if(approvalStatement != null) {
    		approvalStatement.close();
    	}
        helper.setTransactionSuccessful();
        helper.endTransaction();
        if(bReOpen) {
            helper.close();
        }
        if(listener != null) {
        	listener.dbInsertEnd();
        }
	}
	
	/**
	 * Runs without a listener or an explicit transaction. It opens the helper if it is closed but
	 * does not close it afterwards.
	 */
	public static void fillGroupCompTable(Context context) {
		// group_comp 생성.
		UcDataBaseHelper helper = UcDataBaseHelper.getInstance(context);
		if(!helper.isOpen()) {
            helper.open();
        }
		
		// With no COMP table, the method returns and leaves GROUP_COMP as it was.
		if(!helper.isExsitTable("COMP")) {
			return;
		}
		
		Cursor cursor = helper.searchCompany();
        try {
        	// deleteAllGroupCompany is called inside the try, so if it throws, no rows are
        	// inserted and the catch only prints the error.
        	helper.deleteAllGroupCompany();
        	String companyId;
	        if((cursor != null) && (cursor.moveToFirst()))
	        {
	        	do {
	        		companyId = cursor.getString(cursor.getColumnIndex("cid"));
                    // Null and empty company ids are skipped. A cid that appears more than once in
                    // COMP is inserted once for each appearance.
                    if((companyId != null) && 
                       (!"".equals(companyId))) {
                        ContentValues values         = new ContentValues(); 
                        values.put("cid", companyId);
                        // Each row is inserted separately through insertSQL with a new
                        // ContentValues; no compiled statement is reused here.
                        helper.insertSQL("GROUP_COMP", values);
                    }
	        	} while (cursor.moveToNext());
	        }
        } catch (Exception e) {
        	e.printStackTrace();
        } finally {
        	// The finally block closes the cursor even when the delete or an insert throws.
        	if(cursor != null) {
        		cursor.close();
        	}
        }
	}
}

/*
 * Static helpers read company, department, employee, profile and recent-contact rows from the
 * database reached through the UcDataBaseHelper singleton, and wrap each row in a value object
 * built from the cursor. Most methods open one Cursor, copy rows out, and close it in a finally
 * block. Exceptions are printed and swallowed, so a failure shows up as an empty or partial list,
 * null, or 0. getAllEmployee and getSearchEmployeeNameSet bucket employees by the initial sound of
 * the first character of their names, and the latter gets its rows from getSearchEmployeeList.
 * getProfile caches its result on the EmployeeInfo it is given.
 */
package com.alnelix.android.gw.organize;

import android.content.Context;
import android.database.Cursor;

import com.ixriren.android.common.util.HangulUtils;
import com.ixriren.android.common.util.StringUtils;
import com.ixriren.android.uc.common.database.UcDataBaseHelper;
import com.ixriren.android.uc.common.note.NoteDBHelper;
import com.alnelix.android.gw.note.vo.NotePerson;
import com.alnelix.android.gw.organize.vo.CompInfo;
import com.alnelix.android.gw.organize.vo.EmployeeInfo;
import com.alnelix.android.gw.organize.vo.NameSet;
import com.alnelix.android.gw.organize.vo.PartInfo;
import com.alnelix.android.gw.organize.vo.PartSet;
import com.alnelix.android.gw.organize.vo.ProfileInfo;
import com.alnelix.android.gw.organize.vo.RecentContactSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no fields; every method is static and fetches the helper singleton on each call, so callers
 * need no setup or call order.
 */
public class OrganizationUtils {

	// --------------------------Comnpany---------------------------------
	/**
	 * CompInfo목록.
	 * 
	 * @param context
	 * @return
	 */
	public static List<CompInfo> getCompList(Context context) {
		List<CompInfo> list = new ArrayList<CompInfo>();
		UcDataBaseHelper dataBaseHelper = UcDataBaseHelper.getInstance(context);
		Cursor cursor = null;
		try {
			// No selection or ordering, so every COMP row comes back in the table's own order.
			cursor = dataBaseHelper.getDatabase().query("COMP", null, null, null, null, null, null);
			if (cursor.moveToFirst()) {
				do {
					CompInfo info = new CompInfo(cursor);
					list.add(info);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			// A failure part way through returns the rows already added rather than an empty list.
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return list;
	}

	/**
	 * CompInfo정보.
	 * 
	 * @param context
	 * @param cid
	 * @return
	 */
	public static CompInfo getCompInfo(Context context, String cid) {
		CompInfo info = null;
		UcDataBaseHelper dataBaseHelper = UcDataBaseHelper.getInstance(context);
		Cursor cursor = null;
		try {
			// Only the first matching row is used; null is returned when cid matches nothing or
			// the query fails.
			cursor = dataBaseHelper.getDatabase().query("COMP", null, "cid=?", new String[] { cid }, null, null, null);
			if (cursor.moveToFirst()) {
				info = new CompInfo(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return info;
	}

	// --------------------------EmployeeInfo---------------------------------
	/**
	 * 회사id로 해당회사의 직원 리스트를 반환.
	 * 
	 * @param context
	 * @param cid
	 * @return
	 */
	public static List<EmployeeInfo> getSearchEmployeeList(Context context, String cid, String name) {
		List<EmployeeInfo> list = new ArrayList<EmployeeInfo>();
		UcDataBaseHelper dataBaseHelper = UcDataBaseHelper.getInstance(context);
		Cursor cursor = null;
		StringBuilder query = new StringBuilder();
		List<String> args = new ArrayList<String>();
		// CID
		if (StringUtils.isNotNullString(cid)) {
			// The WHERE clause is built piece by piece, with one bound argument per placeholder,
			// so the filters are independent and each is optional.
			query.append("cid").append("=").append("?");
			args.add(cid);
		}
		// 검색값.
		name = StringUtils.getSpecialCharacterDelete(name);
		if (StringUtils.isNotNullString(name)) {
			// " and " is needed only when the cid clause already exists; cid "C1" with name "kim"
			// gives "cid=? and ename like ?" with arguments ["C1", "%kim%"].
			query.append(query.length() > 0 ? " and " : "");
			query.append("ename").append(" like ").append("?");
			args.add("%" + name + "%");
		}
		try {

			// With neither filter, the selection is an empty string, which Android's query treats
			// as no WHERE clause, so every employee is returned, sorted by locale-aware name
			// order.
			cursor = dataBaseHelper.getDatabase().query("EMPLOYEE", null, query.toString(),
					args.toArray(new String[args.size()]), null, null, "ename COLLATE LOCALIZED ASC");
			if (cursor.moveToFirst()) {
				do {
					EmployeeInfo info = new EmployeeInfo(cursor);
					// 멤버 리스트.
					list.add(info);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return list;
	}

	public static List<EmployeeInfo> getSearchEmployeeList(Context context, List<String> eidList) {
		List<EmployeeInfo> list = new ArrayList<EmployeeInfo>();
		UcDataBaseHelper dataBaseHelper = UcDataBaseHelper.getInstance(context);
		Cursor cursor = null;
		StringBuilder query = new StringBuilder();
		List<String> args = new ArrayList<String>();
		// EID
		query.append("eid").append(" IN (");
		int count = 0;
		// Appends one placeholder per id and a comma after every one but the last; ["a","b","c"]
		// yields "eid IN (?,?,?)".
		for (String eid : eidList) {
			query.append("?");
			args.add(eid);
			if (++count < eidList.size()) {
				query.append(",");
			}
		}
		query.append(")");
		try {
			// Rows come back in name order, not in the order of eidList.
			cursor = dataBaseHelper.getDatabase().query("EMPLOYEE", null, query.toString(),
					args.toArray(new String[args.size()]), null, null, "ename COLLATE LOCALIZED ASC");
			if (cursor.moveToFirst()) {
				do {
					EmployeeInfo info = new EmployeeInfo(cursor);
					// 멤버 리스트.
					list.add(info);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return list;
	}

	/**
	 * 부서id로 해당부서의 직원 리스트를 반환.
	 * 
	 * @param context
	 * @param pid
	 * @return
	 */
	public static List<EmployeeInfo> getMemberList(Context context, String pid) {
		List<EmployeeInfo> list = new ArrayList<EmployeeInfo>();
		UcDataBaseHelper dataBaseHelper = UcDataBaseHelper.getInstance(context);
		Cursor cursor = null;
		try {
			// Only employees whose pid equals the given department id, sorted by name.
			cursor = dataBaseHelper.getDatabase().query("EMPLOYEE", null, "pid=?", new String[] { pid }, null, null,
					"ename COLLATE LOCALIZED ASC");
			if (cursor.moveToFirst()) {
				do {
					EmployeeInfo info = new EmployeeInfo(cursor);
					// 멤버 리스트.
					list.add(info);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return list;
	}

	/**
	 * 직원id로 직원 정보를 반환.
	 * 
	 * @param context
	 * @param eid
	 * @return
	 */
	public static EmployeeInfo getMember(Context context, String eid) {
		EmployeeInfo member = null;
		UcDataBaseHelper dataBaseHelper = UcDataBaseHelper.getInstance(context);
		Cursor cursor = null;
		try {
			cursor = dataBaseHelper.getDatabase().query("EMPLOYEE", null, "eid=?", new String[] { eid }, null, null,
					null);
			if (cursor.moveToFirst()) {
				member = new EmployeeInfo(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return member;
	}

	public static List<NotePerson> getNoteMember(Context context, String[] eids) {
		UcDataBaseHelper dataBaseHelper = UcDataBaseHelper.getInstance(context);
		List<NotePerson> list = new ArrayList<NotePerson>();
		Cursor cursor = null;
		// Runs one query per id, so results follow the order of eids, and ids with no row are
		// skipped. A failing id is logged and the loop moves on.
		for (String eid : eids) {
			try {
				// Only these four columns are fetched, so NotePerson(cursor) must read nothing
				// else.
				cursor = dataBaseHelper.getDatabase().query("EMPLOYEE",
						new String[] { "ename", "cid", "pid", "eid" }, "eid=?", new String[] { eid }, null, null,
						"ename COLLATE LOCALIZED ASC");
				if (cursor.moveToFirst()) {
					NotePerson info = new NotePerson(cursor);
					// 멤버 리스트.
					list.add(info);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null)
					cursor.close();
			}
		}
		return list;
	}

	public static String getDepartId(Context context, String eid) {
		String departId = null;
		UcDataBaseHelper dataBaseHelper = UcDataBaseHelper.getInstance(context);
		Cursor cursor = null;
		try {
			cursor = dataBaseHelper.getDatabase().query("EMPLOYEE", new String[] { "pid" }, "eid=?",
					new String[] { eid }, null, null, null);
			if (cursor.moveToFirst()) {
				// Index 0 is pid, the only column projected.
				departId = cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return departId;
	}

	public static PartInfo getDepartmentInfo(Context context, String pid) {
		PartInfo partInfo = null;
		
		// A null pid returns null at once, without touching the database.
		if(null == pid)
			return partInfo;
		
		UcDataBaseHelper dataBaseHelper = UcDataBaseHelper.getInstance(context);
		Cursor cursor = null;
		try {
			cursor = dataBaseHelper.getDatabase().query("PART", null, "pid=?", new String[] { pid }, null, null, null);
			if (cursor.moveToFirst()) {
				partInfo = new PartInfo(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return partInfo;
	}

	public static ProfileInfo getProfile(Context context, EmployeeInfo info) {
		if (info == null)
			return null;
		
		// The profile is loaded only when none is set on info. It is stored back on that object,
		// so later calls skip the query. If no PROFILE row exists, it stays null and each call
		// queries again.
		if (info.getmProfile() == null) {
			// 디비에서.
			UcDataBaseHelper dataBaseHelper = UcDataBaseHelper.getInstance(context);
			Cursor cursor = null;
			try {
				cursor = dataBaseHelper.getDatabase().query("PROFILE", null, "eid=?",
						new String[] { String.valueOf(info.getEid()) }, null, null, null);
				if (cursor.moveToFirst()) {
					info.setmProfile(new ProfileInfo(cursor));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null)
					cursor.close();
			}
		}
		return info.getmProfile();
	}

	public static String getMemberEmail(Context context, String eid) {
		String email = null;
		UcDataBaseHelper dataBaseHelper = UcDataBaseHelper.getInstance(context);
		Cursor cursor = null;
		try {
			cursor = dataBaseHelper.getDatabase().query("PROFILE", new String[] { "email" }, "eid=?",
					new String[] { eid }, null, null, null);
			if (cursor.moveToFirst()) {
				// Index 0 is the email column; null when the employee has no PROFILE row.
				email = cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return email;
	}

	/**
	 * 직원 목록을 이름 초성별로 묶어 반환.
	 * 
	 * @param context
	 * @return
	 */
	public static List<NameSet<EmployeeInfo>> getAllEmployee(Context context, String cid) {
		List<NameSet<EmployeeInfo>> list = new ArrayList<NameSet<EmployeeInfo>>();
		UcDataBaseHelper dataBaseHelper = UcDataBaseHelper.getInstance(context);
		Cursor cursor = null;
		Map<String, Integer> map = new HashMap<String, Integer>();
		try {
			// Without a cid, employees of every company are grouped.
			boolean hasCid = StringUtils.isNotNullString(cid);
			cursor = dataBaseHelper.getDatabase().query("EMPLOYEE", null, hasCid ? "cid=?" : null,
					hasCid ? new String[] { cid } : null, null, null, "ename COLLATE LOCALIZED ASC");
			if (cursor.moveToFirst()) {
				do {
					EmployeeInfo info = new EmployeeInfo(cursor);

					// The key comes from the first character of the name through HangulUtils.
					// Employees with an empty or null name share the "" group.
					String key = (StringUtils.isNotNullString(info.getEname())) ? HangulUtils
							.getHangulInitialSound(info.getEname().substring(0, 1)) : "";
					// Upper-casing the key merges keys that differ only in letter case into one
					// group.
					key = key.toUpperCase();
					// map records each key's position in list. Because rows arrive in name order,
					// groups appear in order of first occurrence: rows with keys K, K, L give list
					// [K:(row1,row2), L:(row3)] and map {K→0, L→1}.
					if (map.containsKey(key)) {
						list.get(map.get(key)).add(info);
					} else {
						int index = list.size();
						map.put(key, index);
						NameSet<EmployeeInfo> nameSet = new NameSet<EmployeeInfo>(key);
						nameSet.add(info);
						// index equals list.size(), so this appends, and the stored map index
						// stays correct.
						list.add(index, nameSet);
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return list;
	}

	public static List<NameSet<EmployeeInfo>> getSearchEmployeeNameSet(Context context, String cid, String name) {
		List<NameSet<EmployeeInfo>> list = new ArrayList<NameSet<EmployeeInfo>>();
		Map<String, Integer> map = new HashMap<String, Integer>();
		// Uses the same cid and name filters and name ordering as getSearchEmployeeList, then
		// groups exactly as getAllEmployee does.
		List<EmployeeInfo> employeeList = getSearchEmployeeList(context, cid, name);
		for (EmployeeInfo info : employeeList) {
			String key = (StringUtils.isNotNullString(info.getEname())) ? HangulUtils.getHangulInitialSound(info
					.getEname().substring(0, 1)) : "";
			key = key.toUpperCase();
			if (map.containsKey(key)) {
				list.get(map.get(key)).add(info);
			} else {
				int index = list.size();
				map.put(key, index);
				NameSet<EmployeeInfo> nameSet = new NameSet<EmployeeInfo>(key);
				nameSet.add(info);
				list.add(index, nameSet);
			}
		}
		return list;
	}

	public static List<RecentContactSet> getRecentContact(Context context) {
		UcDataBaseHelper dataBaseHelper = UcDataBaseHelper.getInstance(context);
		List<RecentContactSet> list = new ArrayList<RecentContactSet>();
		Cursor cursor = null;
		try {
			// Called before the query; its return value is not used.
			dataBaseHelper.getNoteDB();
			cursor = NoteDBHelper.searchRecenteContact(dataBaseHelper.getDatabase(), true);
			if (cursor.moveToFirst()) {
				do {
					RecentContactSet info = new RecentContactSet(dataBaseHelper, cursor);
					// Entries with a null or empty title are dropped and do not count toward the
					// limit.
					if (info.getTitle() != null && info.getTitle().length() > 0) {
						list.add(info);
					}
				} while (list.size() < 50 && cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return list;
	}

	public static List<PartInfo> getDepartmentParentList(Context context, String cid, PartInfo info) {
		UcDataBaseHelper dataBaseHelper = UcDataBaseHelper.getInstance(context);
		
		// Null cid, null info, or an info with no pid yields null rather than an empty list.
		if (cid == null || info == null)
			return null;

		List<PartInfo> list = new ArrayList<PartInfo>();

		// The walk starts from info.getPid(). Each PartSet supplies the next id through
		// getPartParentId until that id is null or empty, so the list is in lookup order.
		String parentPid = info.getPid();
		if (parentPid == null || parentPid.length() == 0)
			return null;
		// 상위 조직 정보를 리스트로.
		while (parentPid != null && parentPid.length() > 0) {
			PartSet partSet = null;
			Cursor cursor = null;
			try {
				cursor = dataBaseHelper.searchInfoDepartment(parentPid);
				// A null cursor returns the chain collected so far.
				if (cursor == null)
					return list;
				if (cursor.moveToFirst()) {
					partSet = new PartSet(cid, dataBaseHelper, cursor);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null)
					cursor.close();
			}
			// A missing row or a failed lookup ends the walk, keeping what was already gathered.
			if (partSet == null)
				break;
			list.add(partSet.getPartSetInfo());
			parentPid = partSet.getPartParentId();
		}
		return list;
	}

	public static List<EmployeeInfo> getSearchEmployeeListFromPath(Context context, String partPath) {
		List<EmployeeInfo> list = new ArrayList<EmployeeInfo>();
		UcDataBaseHelper dataBaseHelper = UcDataBaseHelper.getInstance(context);
		Cursor cursor = null;
		// A null path becomes "", giving the pattern "%", which matches every employee with a
		// non-null path.
		if (partPath == null) {
			partPath = "";
		}
		try {
			cursor = dataBaseHelper.getDatabase().query("EMPLOYEE", null, "path like ?",
					new String[] { partPath + "%" }, null, null, "ename COLLATE LOCALIZED ASC");
			if (cursor.moveToFirst()) {
				do {
					EmployeeInfo info = new EmployeeInfo(cursor);
					// 멤버 리스트.
					list.add(info);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return list;
	}

	/**
	 * Builds the same optional cid and path filters as the methods above; with neither, it counts
	 * all employees.
	 */
	public static int getSearchEmployeeCountFromPath(Context context, String cid, String partPath) {
		UcDataBaseHelper dataBaseHelper = UcDataBaseHelper.getInstance(context);
		Cursor cursor = null;
		StringBuilder query = new StringBuilder();
		List<String> args = new ArrayList<String>();
		// CID
		if (StringUtils.isNotNullString(cid)) {
			query.append("cid").append("=").append("?");
			args.add(cid);
		}
		if (StringUtils.isNotNullString(partPath)) {
			query.append(query.length() > 0 ? " and " : "");
			query.append("path").append(" like ").append("?");
			args.add(partPath + "%");
		}
		try {
			cursor = dataBaseHelper.getDatabase().query("EMPLOYEE", null, query.toString(),
					args.toArray(new String[args.size()]), null, null, null);
			// Returning inside try still runs finally, so the cursor is closed after the count is
			// read.
			return cursor.getCount();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		// Reached only when the query throws; a failure is reported as 0.
		return 0;
	}

	public static ArrayList<NotePerson> toNotePersonList(ArrayList<EmployeeInfo> members) {
		// Returns null, not an empty list, for null or empty input.
		if (members == null || members.size() == 0) {
			return null;
		}

		ArrayList<NotePerson> users = new ArrayList<NotePerson>();
		for (EmployeeInfo member : members) {
			// Copies only name, cid, pid and eid, the same four fields getNoteMember reads from
			// the database.
			users.add(new NotePerson(member.getEname(), member.getCid(), member.getPid(), member.getEid()));
		}
		return users;
	}
}

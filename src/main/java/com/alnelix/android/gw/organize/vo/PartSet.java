package com.alnelix.android.gw.organize.vo;

import android.database.Cursor;

import com.ixriren.android.uc.common.database.UcDataBaseHelper;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 부서 정보 집합 <p>
 * 부서 아이템 정보에 대한 전반적인 데이터가 들어 있다.<br>
 * 부서에 대한 기본적인 정보 , 직원이 있는 경우는 직원에 대한 정보
 */
public class PartSet {
	/** ID : 직원 정보 */
	public final static String ID_DEPT_MEMBER = "-1";
	/** ID : 검색결과창 */
	public final static String ID_DEPT_SEARCH_RESULT = "-2";

	/** 부서데이터가 아닌 멤버 데이타 조회 flag */
	public static final int VIEW_EMPLOYEE = 0;
	/** 부서데이터 조회 flag */
	public static final int VIEW_DEPARTMENT = 1;

	private String cId;
	private PartInfo info;
	/**
	 * Mixes EmployeeInfo and PartInfo elements, so callers must check each element's type. It can
	 * be null when the constructor gets a null list, and the accessors treat null as empty.
	 */
	private ArrayList<Object> subDatas = new ArrayList<Object>();
	/**
	 * pid of the sub-department picked with selectSubPartItem. Null means nothing is selected.
	 */
	private String selectedSubPartId = null;

	/**
	 * 생성자 (부서 타입은 VIEW_EMPLOYEE)
	 * @param cid 회사 key
	 * @param pid 부서 key
	 * @param pname 부서명 
	 * @param list 하위 데이터 List
	 */
	public PartSet(String cid, String pid, String pname, ArrayList<Object> list) {
		// ptype 0 is VIEW_EMPLOYEE.
		this(cid, pid, pname, VIEW_EMPLOYEE, list);
	}

	/**
	 * 생성자
	 * @param cid 회사 key
	 * @param pid 부서 key
	 * @param pname 부서명 
	 * @param ptype 데이터 type<br>
	 * VIEW_DEPARTMENT : 해당 부서 하위에 있는 부서/사원 리스트 가져오기<br>
	 * VIEW_EMPLOYEE : 해당 부서가 가지고 있는 사원리스트 가져오기
	 * @param list 하위 데이터 List
	 */
	public PartSet(String cid, String pid, String pname, int ptype,ArrayList<Object> list) {
		if (cid == null) {
			new NullPointerException("cid is null");
		}
		this.cId = cid;
		// member is taken from the list size, 0 for a null list. For example, a list of 3 items
		// gives member 3.
		info = new PartInfo(cid, pid, pname, list == null ? 0 : list.size(), ptype);
		this.subDatas = list;
	}

	/**
	 * 생성자
	 * Cursor 변수를 입력 받아서 PartSet 객체 인스턴스를 초기화 한다.
	 * @param cid 회사 key
	 * @param db  SQLite DB
	 * @param c  cursor
	 */
	public PartSet( String cid, UcDataBaseHelper db, Cursor c) {
		if ( c==null) {
			new NullPointerException("cursor is null");
		}
		if (cid == null) {
			new NullPointerException("cid is null");
		}
		
		// info comes from the cursor's current row, and sub data is then loaded from db according
		// to that row's ptype.
		this.cId = cid;
		subDatas = new ArrayList<Object>();
		info = new PartInfo(c);
		loadSubDatas( db);
	}
	
	private void loadSubDatas( UcDataBaseHelper db) {
		loadSubDatas( db, false);
	}
	
	/**
	 * Does nothing without db or info. A ptype other than VIEW_DEPARTMENT or VIEW_EMPLOYEE loads
	 * nothing.
	 */
	private void loadSubDatas( UcDataBaseHelper db, boolean isAdd) {
		if ( db==null ) {
			return ;
		}
		if ( info==null) {
			return ;
		}
		if ( subDatas==null) {
			subDatas = new ArrayList<Object>();
		}
		
		db.isOpen();
		
		Cursor cEmployee = null;
		Cursor cPart = null;
		
		switch(info.getPtype()) {
			case PartSet.VIEW_DEPARTMENT : {
				// Employees are added first and sub-departments appended after them, so employees
				// always come before departments in subDatas.
				cEmployee = db.searchEmployeeInDepartment( info.getPid());
				parsingEmployeeInfos( cEmployee, true);
				cPart = db.searchDepartment( cId, info.getPid());
				parsingPartInfos( cPart, true);
				}
				break;
			case PartSet.VIEW_EMPLOYEE : {
				cEmployee = db.searchEmployeeInDepartment( info.getPid());
				// The two-argument form clears subDatas before adding the employees.
				parsingEmployeeInfos( cEmployee);
				}
				break;
		}//end switch
		
		// Both cursors are closed here, whichever branch ran. A cursor is null when its branch did
		// not query.
		if ( cEmployee!=null) {
			cEmployee.close();
		}
		if ( cPart!=null) {
			cPart.close();
		}
	}
	
	/**
	 * 커서데이터를 EmployeeInfo(사원정보) 객체로 변환하여,
	 * subDatas 필드에 저장한다.
	 * @param c cursor
	 */
	public void parsingEmployeeInfos( Cursor c) {
		parsingEmployeeInfos( c, false);
	}
	
	/**
	 * With isAdd false, the list is cleared and its capacity trimmed before filling. Each cursor
	 * row becomes one EmployeeInfo.
	 */
	private void parsingEmployeeInfos( Cursor c, boolean isAdd) {
		if ( c==null) {
			return ;
		}
		if(subDatas ==null) {
			subDatas = new ArrayList<Object>();
		}
		
		if (!isAdd) {
			subDatas.clear();
			subDatas.trimToSize();
		}
		if(c.moveToFirst()){
		  do{
				EmployeeInfo employee = new EmployeeInfo( c );
				subDatas.add( employee );
			} while(c.moveToNext());
		}
	}
	
	/**
	 * 커서데이터를 PartInfo(부서정보) 객체로 변환하여,
	 * subDatas 필드에 저장한다.
	 * @param c cursor
	 */
	public void parsingPartInfos( Cursor c) {
		parsingPartInfos( c, false);
	}
	
	/**
	 * 커서데이터를 PartInfo(부서정보) 객체로 변환하여,
	 * subDatas 필드에 저장한다.
	 * @param c cursor
	 * @param isAdd true - 기존 데이터에 추가, false - 기존 데이터를 지우고 저장
	 */
	public void parsingPartInfos( Cursor c, boolean isAdd) {
		if ( c==null) {
			return ;
		}
		if( subDatas == null) {
			subDatas = new ArrayList<Object>();
		}
		if (!isAdd) {
			subDatas.clear();
			subDatas.trimToSize();
		}
		
		// The cursor row carries only the parent key, so each child gets this department's name as
		// its parentName.
		if(c.moveToFirst()){
		  // 하위 부서의 상위부서 이름으로 본인 부서 이름을 설정한다.
		  String pName = info.getPname();
		  do{
				PartInfo partInfo = new PartInfo( c, pName);
				subDatas.add(partInfo);
			 }while(c.moveToNext());
		  // The cursor is closed here only when it had rows. An empty cursor is left for the
		  // caller to close.
		  c.close();
		}
	}

	/**
	 * 부서 정보 객체가 있는지를 판단한다.
	 * @return boolean  true - 부서 정보 있음 , false - 부서 정보 없음
	 */
	public boolean isPartInfoExsit() {
		if (info == null)
			return false;
		return true;
	}

	/**
	 * 부서 key 를 구한다.
	 * @return 부서 key
	 */
	public String getPartId() {
		if (info == null)
			return null;
		return info.getPid();
	}

	/**
	 * 부서명을 구한다.
	 * @return 부서명
	 */
	public String getPartName() {
		if (info == null)
			return null;
		return info.getPname();
	}

	/**
	 * subDatas 필드가 보유하고 있는 데이터 객체 카운트값을 구한다.
	 * @return 데이터 개체 카운트값 (null 일 경우 0)
	 */
	public int getSubPartDataCount() { // 부서가 가지고 있는 데이터 객체 카운트
		if (subDatas == null)
			return 0;
		return subDatas.size();
	}

	/**
	 * 부서의 멤버 수를 구한다.
	 * @return 멤버 수
	 */
	public int getViewGroupCount() {
		// Returns the member count stored in info, which does not change when subDatas is
		// reloaded.
		if (info == null)
			return 0;
		return info.getMember();
	}

	/**
	 * 부서타입을 나타내는 고유값을 구한다.
	 * @return 부서타입을 나타내는 고유값
	 */
	public int getPartState() {
		if (info == null)
			return (Integer) null;
		return info.getPtype();
	}

	/**
	 * 부서의 상위 부서가 있는 경우 상위 부서 ID를 구한다.
	 * @return 상위 부서 ID
	 */
	public String getPartParentId() {
		if (info == null)
			return null;
		return info.getParent();
	}

	/**
	 * 부서 정보가 가지고 있는 데이터 객체 List의 Iterator를 가져온다.
	 * @return 데이터 객체 Iterator
	 */
	public Iterator<Object> getSubDatasIterator() {
		if (subDatas == null)
			return null;
		return subDatas.iterator();
	}
	
	/**
	 * 부서 정보가 가지고 있는 데이터 객체 List의 지정한 index의
	 * 아이템 데이터 객체를 가져온다.
	 * @return 아이템 데이터 객체
	 */
	public Object getSubData(int index) {
		// Only a null or empty list is guarded. The index must still be below
		// getSubPartDataCount().
		if (subDatas == null || subDatas.isEmpty())
			return null;
		return subDatas.get(index);
	}

	/**
	 * 부서 정보가 가지고 있는 데이터 객체 List 가 있는지를 판단한다.
	 * @return  true - 데이터 있음, false - 데이터 없음
	 */
	public boolean isSubDatas() {
		if (subDatas == null || subDatas.isEmpty())
			return false;
		return true;
	}

	/**
	 * 회사 Key 를 구한다.
	 * @return 회사 Key
	 */
	public String getCompanyId() {
		return cId;
	}

	@Override
	public String toString() {
		return "cid : " + cId + "\n==부서 정보==\n" + info.toString() + "subDatas cnt : " + getSubPartDataCount() + "\n";
	}
	
	/**
	 * Selects item only if it is a direct child of this department, meaning its parent equals this
	 * pid. Otherwise the current selection is kept.
	 */
	public boolean selectSubPartItem( PartInfo item ) {
		if ( item==null) {
			return false;
		}
		
		if( getPartId().equals(item.getParent())) {
			selectedSubPartId = item.getPid();
			return true;
		}
		
		return false;
	}
	
	public void selectClear() {
		selectedSubPartId = null;
	}
	
	public boolean hasSelectedSubPartItem() {
		if ( selectedSubPartId!=null) {
			return true;
		} 
		return false;
	}
	
	/**
	 * Call only after a selection exists. Check hasSelectedSubPartItem first.
	 */
	public boolean isSelectedSubPartItem( PartInfo item ) {
		if ( item==null) {
			return false;
		}
		
		if(selectedSubPartId.equals(item.getPid())) {
			return true;
		}
		
		return false;
	}
	
	public PartInfo getPartSetInfo() {
		return info;
	}
}

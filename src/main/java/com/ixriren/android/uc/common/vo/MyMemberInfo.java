package com.ixriren.android.uc.common.vo;

/**
 * My 그룹 멤버 정보 (mymember 테이블 한 행, 서버 JSON "member" 배열의 한 항목)
 * <br>Jackson 1.x fills cid, pid, eid, ename, gid and position through the setters; the property
 * names are the server keys. pathName is local only: MygroupHelper.getMyMembers fills it from
 * EMPLOYEE.path_nm.
 */
public class MyMemberInfo {

	/** 회사 id */
	private String cid;
	/** 부서 id */
	private String pid;
	/** 사원 id */
	private String eid;
	/** 사원 이름 */
	private String ename;
	/** 그룹 id */
	private String gid;
	/** 직위 */
	private String position;
	/** 부서 경로 이름 (EMPLOYEE.path_nm) */
	private String pathName;

	public MyMemberInfo() {
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getEid() {
		return eid;
	}

	public void setEid(String eid) {
		this.eid = eid;
	}

	public String getEname() {
		return ename;
	}

	public void setEname(String ename) {
		this.ename = ename;
	}

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getPathName() {
		return pathName;
	}

	public void setPathName(String pathName) {
		this.pathName = pathName;
	}
}

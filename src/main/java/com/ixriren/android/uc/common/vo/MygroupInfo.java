package com.ixriren.android.uc.common.vo;

/**
 * My 그룹 정보 (mygroup 테이블 한 행, 서버 JSON "mygroup" 배열의 한 항목)
 * <br>Jackson 1.x fills it through the setters; the property names are the server keys.
 */
public class MygroupInfo {

	/** 그룹 id (gid) */
	private String gid;
	/** 그룹 이름 (gname) */
	private String gname;

	public MygroupInfo() {
	}

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getGname() {
		return gname;
	}

	public void setGname(String gname) {
		this.gname = gname;
	}
}

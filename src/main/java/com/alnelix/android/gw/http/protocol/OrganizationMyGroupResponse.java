/*
 * Holds a my-group response as Jackson fills it through its setters. The JSON key "mygroup" maps
 * to the group list and "member" maps to the member list, while sqnum binds by its setter name.
 */
package com.alnelix.android.gw.http.protocol;

import com.ixriren.android.common.util.StringUtils;
import com.ixriren.android.uc.common.vo.MyMemberInfo;
import com.ixriren.android.uc.common.vo.MygroupInfo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 내그룹 변경 API Response
 */
public class OrganizationMyGroupResponse {
	private static final String TAG = StringUtils.getTag(OrganizationMyGroupResponse.class);

	/**
	 * A field stays null when the response lacks its key, and the getters return it as stored.
	 */
	String sqnum;
	List<MygroupInfo> mygroupList;
	List<MyMemberInfo> memberList;

	public String getSqnum() {
		return sqnum;
	}

	public void setSqnum(String sqnum) {
		this.sqnum = sqnum;
	}

	public List<MygroupInfo> getMygroupList() {
		return mygroupList;
	}

	@JsonProperty("mygroup")
	public void setMygroupList(List<MygroupInfo> list) {
		this.mygroupList = list;
	}

	public List<MyMemberInfo> getMemberList() {
		return memberList;
	}

	@JsonProperty("member")
	public void setMemberList(List<MyMemberInfo> memberList) {
		this.memberList = memberList;
	}
}

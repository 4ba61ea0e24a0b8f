package com.alnelix.android.gw.http.protocol;

import com.ixriren.android.common.util.StringUtils;
import com.alnelix.android.gw.organize.vo.CompInfo;
import com.alnelix.android.gw.organize.vo.EmployeeInfo;
import com.alnelix.android.gw.organize.vo.PartInfo;
import com.alnelix.android.gw.organize.vo.ProfileInfo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 조직도 정보 요청에 대한 프로토콜 응답 데이터 객체 
 */
public class OrganizationChartResponse {
	private static final String TAG = StringUtils.getTag(OrganizationChartResponse.class);
	
	/**
	 * Jackson 1.x fills each field through the annotated setter: LAST_DT, profile, part, employee
	 * and comp.
	 */
	String lastDate;
	List<ProfileInfo> profileList;
	List<PartInfo> partList;
	List<EmployeeInfo> employeList;
	/**
	 * Any list whose key is absent stays null rather than empty.
	 */
	List<CompInfo> compList;
	/**
	 * @return the lastDate
	 */
	public String getLastDate() {
		return lastDate;
	}
	/**
	 * @param lastDate the lastDate to set
	 */
	@JsonProperty("LAST_DT")
	public void setLastDate(String lastDate) {
		this.lastDate = lastDate;
	}
	/**
	 * @return the profileList
	 */
	public List<ProfileInfo> getProfileList() {
		return profileList;
	}
	/**
	 * @param profileList the profileList to set
	 */
	@JsonProperty("profile")
	public void setProfileList(List<ProfileInfo> profileList) {
		this.profileList = profileList;
	}
	/**
	 * @return the partList
	 */
	public List<PartInfo> getPartList() {
		return partList;
	}
	/**
	 * @param partList the partList to set
	 */
	@JsonProperty("part")
	public void setPartList(List<PartInfo> partList) {
		this.partList = partList;
	}
	/**
	 * @return the employeList
	 */
	public List<EmployeeInfo> getEmployeList() {
		return employeList;
	}
	/**
	 * @param employeList the employeList to set
	 */
	@JsonProperty("employee")
	public void setEmployeeList(List<EmployeeInfo> employeList) {
		this.employeList = employeList;
	}
	/**
	 * @return the compList
	 */
	public List<CompInfo> getCompList() {
		return compList;
	}
	/**
	 * @param compList the compList to set
	 */
	@JsonProperty("comp")
	public void setCompList(List<CompInfo> compList) {
		this.compList = compList;
	}
	
	
	
}

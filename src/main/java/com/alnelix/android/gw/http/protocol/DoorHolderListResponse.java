/*
 * Holds the parsed reply of a door terminal list call: Jackson binds the top-level LIST array to
 * this class and each element's cd_terminal, nm_terminal and remark keys to one KeyListData
 * through the annotated setters. Callers read the terminals back through getList, which stays null
 * when LIST is absent from the reply.
 */
package com.alnelix.android.gw.http.protocol;

import com.ixriren.android.common.util.StringUtils;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class DoorHolderListResponse {
	static private final String TAG = StringUtils.getTag(DoorHolderListResponse.class);
	
	// LIST
	List<KeyListData> list;
	
	public List<KeyListData> getList() {
		return list;
	}

	@JsonProperty("LIST")
	public void setList(List<KeyListData> list) {
		this.list = list;
	}

	static public class KeyListData {
		private String sCdTerminal;
		private String sNmTerminal;
		private String sRemark;

		@JsonProperty("cd_terminal") public void setCdTerminal(String sValue){	sCdTerminal = sValue;	}
		public String getCdTerminal(){	return sCdTerminal;	}
		
		@JsonProperty("nm_terminal") public void setNmTerminal(String sValue) { sNmTerminal = sValue; }
		public String getNmTerminal() { return sNmTerminal; }
		
		@JsonProperty("remark") public void setRemark(String sValue) { sRemark = sValue; }
		public String getRemark() { return sRemark; }
		
		private String sUrl;
	}
}

/*
 * Holds one daily report so it can be filled from a server JSON object, passed between Android
 * components as a Parcelable, and turned back into JSON. setDatas and getJSONdata use the same
 * keys, so a report read by one can be written by the other. The parcel constructor must read
 * fields in exactly the order writeToParcel writes them. The referrer list may be null until
 * setDatas, an addReportRef overload or clearReportReferList creates it, so readers must allow for
 * null.
 */
package com.alnelix.android.gw.diary.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.alnelix.android.gw.note.vo.NotePerson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportDetail implements Parcelable {

	/**
	 * toString yields the numeric code, "1" for SAVE or "2" for REPORT, which is the form stored
	 * under "doctype" and in the parcel; both readers map exactly "2" to REPORT and any other
	 * string to SAVE.
	 */
	public enum DOC_TYPE { 
		SAVE(1),
		REPORT(2);
		
		private int _value;
		DOC_TYPE(int value) { this._value = value; }
		@Override
		public String toString() {
			return Integer.toString(_value);
		}
	}

	// 필드
	private String[] reporterInfo = {"", "", ""};
	
	private int reportKind;
	String reportID;
	NotePerson report_recipient = null;
	/**
	 * Stays null until setDatas, addReportRef, addReportRefers or clearReportReferList creates it,
	 * so getReportReferList can return null.
	 */
	List<NotePerson> report_ref = null;
	DOC_TYPE doc_type = DOC_TYPE.REPORT;
	long reportDate;
	String subject;
	String specificReport;
	String reportComment = null;
	String mainSchedule;
	String mainBusiness;
	String oldBusiness;
	String reportText;
	
	/**
	 * Changed only through setRead; it is written to neither the parcel nor the JSON.
	 */
	boolean bRead = false;
	
	
	// 생성자
	public ReportDetail() {
	}
	
	// Parcel에서 복원한다.
	public ReportDetail(Parcel in) {
        // Reads follow the write order in writeToParcel; reordering either side misaligns every
        // later field. reportKind, bRead and the three item strings are not in the parcel and come
        // back at their defaults.
        this.reportID = in.readString();
        
        this.report_recipient = in.readParcelable(NotePerson.class.getClassLoader());
        
        // Parcel은 Parcelable[]을 돌려주므로 NotePerson[]으로 복사한다.
        Parcelable[] refs = in.readParcelableArray(NotePerson.class.getClassLoader());
        // Copied into an ArrayList so that addReportRef, addReportRefers and
        // clearReportReferList can still change it after unparceling.
        this.report_ref = new ArrayList<NotePerson>(Arrays.asList(
        		Arrays.copyOf(refs, refs.length, NotePerson[].class) ));
        this.doc_type = in.readString().equals(DOC_TYPE.REPORT.toString()) ? DOC_TYPE.REPORT : DOC_TYPE.SAVE;
        this.reportDate = in.readLong();
        this.subject = in.readString();
        this.specificReport = in.readString();
        this.reportComment = in.readString();
        this.mainSchedule = in.readString();
        this.mainBusiness = in.readString();
        this.oldBusiness = in.readString();
        this.reportText = in.readString();
    }
	
	// 데이터를 세팅한다.
	public void setDatas(JSONObject obj) {
		// Every key is optional and an absent key leaves the current value. If a getter throws,
		// the method stops, so fields assigned before the failing key keep their new values and
		// later ones keep their old values.
		try {
			if (obj.has("report_id")) reportID = obj.getString("report_id");
			if (obj.has("reciver")) report_recipient = new NotePerson(obj.getJSONObject("reciver"));
			
			if (report_ref== null)
				report_ref = new ArrayList<NotePerson>(); 
			// The list is filled only while it is empty, so calling setDatas twice on one object
			// does not append the same referrers again; call clearReportReferList first to reload
			// them.
			if (obj.has("referer") && report_ref.isEmpty()) {
				JSONArray jsonReferer = obj.getJSONArray("referer");
				int len = jsonReferer.length();
				for (int i=0; i<len; i++) {
					report_ref.add(new NotePerson(jsonReferer.getJSONObject(i)));
				}
			}

			if (obj.has("report_kind")) reportKind = obj.getInt("report_kind");
			if (obj.has("doctype")) doc_type = obj.getString("doctype").equals(DOC_TYPE.REPORT.toString()) ? DOC_TYPE.REPORT : DOC_TYPE.SAVE;
			if (obj.has("date")) reportDate = obj.getLong("date");
			if (obj.has("subject")) subject = obj.getString("subject");
			if (obj.has("specific_report")) specificReport = obj.getString("specific_report");
			if (obj.has("comment")) reportComment = obj.getString("comment");

			if (obj.has("schedule")) mainSchedule = obj.getString("schedule");
			if (obj.has("main_business")) mainBusiness = obj.getString("main_business");
			if (obj.has("old_business")) oldBusiness = obj.getString("old_business");
			if (obj.has("report_text")) reportText = obj.getString("report_text");

		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
	}

	public void setItem1(String value) {
		reporterInfo[0] = value;
	}
	public String getItem1() {
		return reporterInfo[0];
	}
	public void setItem2(String value) {
		reporterInfo[1] = value;
	}
	public String getItem2() {
		return reporterInfo[1];
	}
	public void setItem3(String value) {
		reporterInfo[2] = value;
	}
	public String getItem3() {
		return reporterInfo[2];
	}
	
	public void setReportId(String value) {
		reportID = value;
	}
	public String getReportId() {
		return reportID;
	}
	
	public void setReportRecipient(NotePerson recipient) {
		this.report_recipient = recipient;
	}
	public NotePerson getReportRecipient() {
		return this.report_recipient;
	}

	// 참조자를 하나 추가한다.
	public void addReportRef(NotePerson obj) {
		if (report_ref == null)
			report_ref = new ArrayList<NotePerson>();
		report_ref.add(obj);
	}
	
	// 참조자 인스턴스가 없으면 생성만 해 놓는다.
	private void initReportReferList() {
		if (report_ref == null) {
			report_ref = new ArrayList<NotePerson>();
		}
	}
	// 참조자 리스트를 소거한다.
	public void clearReportReferList() {
		// Creates the list first, so after this call getReportReferList returns an empty list
		// rather than null.
		initReportReferList();
		report_ref.clear();
	}
	// 참조 리스트를 추가한다.
	public void addReportRef(List<NotePerson> obj) {
		initReportReferList();
		if (obj != null)
			report_ref.addAll(obj);
	}
	
	// 참조자 리스트를 추가한다.
	public void addReportRefers(List<NotePerson> obj) {
		initReportReferList();
		if (obj != null)
			report_ref.addAll(obj);
	}
	// 참조자를 "userId|deptId"를 "/"로 이은 문자열로 만든다.
	public String getReportRefers() {
		// Returns "" when the list is null or empty, so callers get no separators at all.
		if (report_ref == null ||  report_ref != null && report_ref.size() == 0)
			return "";
		StringBuilder referer_info = new StringBuilder();
		// For referrers with userId/deptId "u1"/"d1" and "u2"/"d2", the result is "u1|d1/u2|d2".
		for (int i=0; i<report_ref.size(); i++) {
			if (i != 0)
				referer_info.append("/");
			NotePerson info = report_ref.get(i);
			referer_info.append(info.userId).append("|").append(info.deptId);
		}
		return referer_info.toString();
	}

	public List<NotePerson> getReportReferList() {
		return this.report_ref;
	}
	
	public void setDocType(DOC_TYPE value) {
		doc_type = value;
	}
	public String getDocType() {
		return doc_type.toString();
	}
	public void setRead(boolean value) {
		bRead = value;
	}
	public boolean isRead() {
		return bRead;
	}
	
	public void setReportKind(int value) {
		reportKind = value;
	}
	public int getReportKind() {
		return this.reportKind;
	}
	
	public void setSubject(String value) {
		subject = value;
	}
	public String getSubject() {
		return subject;
	}

	public void setReportDate(long value) {
		reportDate = value;
	}
	public long getReportDate() {
		// A date of zero or less is replaced by the current time on the first read and then kept,
		// so later reads return that same moment.
		if (reportDate <= 0) {
			reportDate = System.currentTimeMillis();
		}
		return reportDate;
	}
	
	public void setMainBusiness(String value) {
		mainBusiness = value;
	}
	public String getMainBusiness() {
		// These getters return "" instead of null so callers can use the text directly;
		// getReportComment returns the raw value, so test it with hasReportComment.
		return (mainBusiness == null || mainBusiness.length() == 0) ? "" : mainBusiness;
	}
	public void setOldBusiness(String value) {
		oldBusiness = value;
	}
	public String getOldBusiness() {
		return (oldBusiness == null || oldBusiness.length() == 0) ? "" : oldBusiness;
	}
	public void setMainSchedule(String value) {
		mainSchedule = value;
	}
	public String getMainSchedule() {
		return (mainSchedule == null || mainSchedule.length() == 0) ? "" : mainSchedule;
	}
	public void setReportText(String value) {
		this.reportText = value;
	}
	public String getReportText() {
		return (reportText == null || reportText.length() == 0) ? "" : reportText;
	}
	
	public void setSpecificReport(String value) {
		this.specificReport = value;
	}
	public String getSpecificReport() {
		return (specificReport == null || specificReport.length() == 0) ? "" : specificReport;
	}
	public void setReportComment(String value) {
		reportComment = value;
	}
	public String getReportComment() {
		return reportComment;
	}
	public boolean hasReportComment() {
		if (reportComment == null || reportComment.length() <= 0) {
			return false;
		} else {
			return true;
		}
	}
	
	// getItem1을 가지고 수신자를 반환한다.
	public NotePerson getRecipientFromItem() {
		// For item1 "a|b" this builds NotePerson("b", null, null, "a"); tokens past the second are
		// ignored. The default item1 "" splits into one token, so the result is null.
		String[] tokens = getItem1().split("\\|");
		if (tokens.length >= 2) {
			return new NotePerson(tokens[1], null, null, tokens[0]);
		} else {
			return null;
		}
	}
	// getItem2을 가지고 참조자 리스트를 반환한다.
	public List<NotePerson> getRefererFromItem() {
		List<NotePerson> referer_info_list = new ArrayList<NotePerson>();
		String[] tokens = getItem2().split("\\|");
		// Tokens are taken in groups of three: "a|b|c|d|e|f" gives NotePerson("c", "b", null, "a")
		// and NotePerson("f", "e", null, "d"). A trailing partial group is dropped, and fewer than
		// three tokens returns null rather than an empty list.
		if (tokens.length >= 3) {
			int len = tokens.length / 3;
			for (int i=0; i<len; i++) {
				NotePerson person = new NotePerson(tokens[(i*3)+2], tokens[(i*3)+1], null, tokens[i*3]);
				referer_info_list.add(person);
			}
			return referer_info_list;
		}
		return null;
	}
	
	// parcelable 기본 재정의
	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flag) {
        dest.writeString(reportID);
        dest.writeParcelable(report_recipient, flag); 
        // A null report_ref is written as an empty array.
        dest.writeParcelableArray(report_ref == null ? new NotePerson[0] : report_ref.toArray(new NotePerson[0]), flag);
        // Written as the numeric code string and read back by comparing it with "2".
        dest.writeString(doc_type.toString());
        dest.writeLong(reportDate);
        
        dest.writeString(subject);
        dest.writeString(specificReport);
        dest.writeString(reportComment);
        dest.writeString(mainSchedule);
        dest.writeString(mainBusiness);
        dest.writeString(oldBusiness);
        dest.writeString(reportText);
    }
	/**
	 * Lets the Android framework rebuild instances from a parcel through the Parcel constructor.
	 */
	public static final Parcelable.Creator<ReportDetail> CREATOR = new Parcelable.Creator<ReportDetail>() {
        public ReportDetail createFromParcel(Parcel in) {
            return new ReportDetail(in);
        }
        @Override
        public ReportDetail[] newArray(int size) {
            return new ReportDetail[size];
        }
    };
    
    // JSON 데이터로 만들어준다.
	public JSONObject getJSONdata() {
		JSONObject jsonObject = new JSONObject();
		try {
			// With org.json, putting a null value removes the key, so null strings are left out of
			// the result; report_kind and doctype are always present.
			jsonObject.put("report_id", reportID);
			if (report_recipient != null)
				jsonObject.put("reciver", report_recipient.toJSONObject());
			if (report_ref != null) {
				JSONArray referer_array = new JSONArray();
				for (NotePerson referer : report_ref) {
					// Null entries in the referrer list are skipped rather than written.
					if (referer != null)
						referer_array.put(referer.toJSONObject());
				}
				jsonObject.put("referer", referer_array);
			}

			jsonObject.put("report_kind", reportKind);
			jsonObject.put("doctype", doc_type.toString());
			jsonObject.put("date", reportDate);
			jsonObject.put("subject", subject);
			jsonObject.put("specific_report", specificReport);
			jsonObject.put("comment", reportComment);

			jsonObject.put("schedule", mainSchedule);
			jsonObject.put("main_business", mainBusiness);
			jsonObject.put("old_business", oldBusiness);
			jsonObject.put("report_text", reportText);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonObject;
	}
}

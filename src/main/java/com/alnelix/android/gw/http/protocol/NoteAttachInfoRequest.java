/*
 * Prepares the P032 request that describes attachments by name and size. The constructor keeps
 * only the paths that exist, as File objects. makeSendFileInfo packs their names and byte sizes
 * into a JSON string, and getUrlParam form-encodes that string together with the company code,
 * user id and mail flag. The accessors expose the same filtered list to callers.
 */
package com.alnelix.android.gw.http.protocol;

import android.content.Context;

import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Class Name : NoteAttachInfoRequest.java
 * @Description : 전자우편 첨부파일 정보 요청 Protocol(P032)
 */
public class NoteAttachInfoRequest extends CommonRequest{
	//1M 블록 사이즈로 정의
	public static final long BLOCKSIZE = 1024 * 1024;
	
	/**
	 * Stays null when the constructor receives a null path list; the getters handle that case, but
	 * makeSendFileInfo, and through it getUrlParam, need a non-null list.
	 */
	private List<File> attachFileList = null;
		
	private boolean isMailAttach = false;

	public NoteAttachInfoRequest(Context context, SessionData sessionData, List<String> filePathList) {
		super(context, sessionData);
		makeFileList(filePathList);
	}
	
	public List<File> getAttachFileList() {
		return attachFileList;
	}
	
	/**
	 * Returns null for a null or empty list; on a non-empty list, a position outside 0..size-1
	 * throws IndexOutOfBoundsException from List.get.
	 */
	public File getAttachFile(int position) {
		if(attachFileList != null && !attachFileList.isEmpty()) {
			return attachFileList.get(position);
		}
		return null;
	}
	
	public int getAttachFileCount() {
		if(attachFileList != null && !attachFileList.isEmpty()) {
			return attachFileList.size();
		}
		return 0;
	}
	
	/**
	 * 첨부파일 리스트 생성
	 * @param filePathList
	 */
	private void makeFileList(List<String> filePathList) {
		
		// A null input leaves attachFileList null, and paths whose file does not exist are dropped
		// silently, so positions here can differ from positions in the caller's path list.
		if(filePathList == null) return;
		
		if(attachFileList == null) 
			attachFileList = new ArrayList<File>();
		
		for(String path : filePathList) {
			File file = new File(path);
			if(file.exists()) {
				attachFileList.add(file);
			}
		}
		
	}
	
	/**
	 * Chooses the mailYn value sent by getUrlParam; it is false until set.
	 */
	public void setMailAttach(boolean bMailAttach) {
		this.isMailAttach = bMailAttach;
	}

	/* (non-Javadoc)
	 * @see com.alnelix.android.gw.http.CommonRequest#getJSONObject()
	 */
	@Override
	public JSONObject getJSONObject() {
		return new JSONObject();
	}
	
	/**
	 * Entries that are not regular files, such as directories, are skipped, and names and byte
	 * lengths are joined with "?" in matching order: a.txt of 10 bytes and b.png of 2048 bytes
	 * give sFileNMs "a.txt?b.png" and sFileSZs "10?2048", and no files give two empty strings.
	 */
	public String makeSendFileInfo() {
		//LOCAL변수 설정.
		final String mark = "?";
		JSONObject json = new JSONObject();
		StringBuffer fileNMs = new StringBuffer();
		StringBuffer fileSZs = new StringBuffer();
		File tmp = null;
		for(int i = 0; i < attachFileList.size(); i++) {
			tmp = attachFileList.get(i);
			if(tmp.isFile()) {
				// The separator is written only between entries, so neither value starts or ends
				// with "?".
				if(fileNMs.length() > 0) {
					fileNMs.append(mark);
					fileSZs.append(mark);
				}
				fileNMs.append(tmp.getName());
				fileSZs.append(tmp.length());
		    }
		}
		try {
			json.put("sFileNMs", fileNMs.toString());
			json.put("sFileSZs", fileSZs.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	
	/* (non-Javadoc)
	 * @see com.alnelix.android.gw.http.CommonRequest#getUrlParam()
	 */
	@Override
	public String getUrlParam() {
		GroupwarePreferences preferences =  GroupwarePreferences.getInstance(getContext());
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("mobileGwid", preferences.getCompCode()));
		list.add(new BasicNameValuePair("userid", preferences.getId()));
		//첨부파일 정보 전달.
		list.add(new BasicNameValuePair("SendFileInfo",  makeSendFileInfo()));
		//전자우편 첨부인경우에는 아래 값을 Y로 설정하고, 그렇지 않은 경우에는 N으로 설정한다.
		list.add(new BasicNameValuePair("mailYn", (isMailAttach ? "Y" : "N")));
		
		// Each name and value is form-encoded as UTF-8, which keeps the JSON's braces, quotes and
		// "?" inside the SendFileInfo value.
		return URLEncodedUtils.format(list, "UTF-8");
	}

	/* (non-Javadoc)
	 * @see com.alnelix.android.gw.http.CommonRequest#getServiceCode()
	 */
	@Override
	public String getServiceCode() {
		return "P032";
	}
	/* (non-Javadoc)
	 * @see com.alnelix.android.gw.http.CommonRequest#getTransferSystem()
	 */
	@Override
	public int getTransferSystem() {
		return 2;
	}
	
}

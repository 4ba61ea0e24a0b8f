/*
 * Describes one attachment upload under service code P023 for the CommonRequest machinery. The
 * constructor stores the upload uid and block size and copies the files. getUrlParam turns the uid
 * and block size into a query string, while getDataInfo and getDataHandler hand over the upload
 * payload and the FileUploadListener. Calling setRetryMode before the request is sent changes the
 * payload from the file list to a single UploadFileInfo.
 */
package com.alnelix.android.gw.http.protocol;

import android.content.Context;

import com.ixriren.android.common.http.FileUploadListener;
import com.ixriren.android.common.http.data.UploadFileInfo;
import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @Class Name : NoteAttachFileRequest.java
 * @Description : 전자우편 첨부파일 업로드 기능 Protocol(P023)
 */
public class NoteAttachFileRequest extends CommonRequest {
	
	//업로드 구분 플래그
	private boolean bRetryMode = false;
	/**
	 * Set only by setRetryMode, and read by getDataInfo only while bRetryMode is true.
	 */
	private UploadFileInfo info = null;
	private String uid;
	private String blockSize;
	
	private FileUploadListener listener = null;
	private List<File> attachFileList = null;

	/**
	 * fileList must not be null, since addAll is called on it; its elements are copied into a new
	 * list, so later changes to the caller's list do not reach this request.
	 */
	public NoteAttachFileRequest(Context context, SessionData sessionData, String uid, String blocksize, List<File> fileList) {
		super(context, sessionData);
		this.uid = uid;
		this.blockSize = blocksize;
		if(attachFileList == null) 
			attachFileList = new ArrayList<File>();
		attachFileList.addAll(fileList);
	}
	
	public boolean isRetryMode() {
		return bRetryMode;
	}
	
	/**
	 * There is no way to clear the mode again: every later getDataInfo returns this info, even if
	 * it is null, instead of the files.
	 */
	public void setRetryMode(UploadFileInfo info) {
		//재시도 모드 정보 설정.
		this.bRetryMode = true;
		this.info = info;
	}
	
	/**
	 * 첨부파일 리스트 생성
	 * @param filePathList
	 */
	private void makeFileList(List<String> filePathList) {
		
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

	/* (non-Javadoc)
	 * @see com.alnelix.android.gw.http.CommonRequest#getJSONObject()
	 */
	@Override
	public JSONObject getJSONObject() {
		return new JSONObject();
	}

	public void setFileUploadListener(FileUploadListener listener) {
		this.listener = listener;
	}
	
	/* (non-Javadoc)
	 * @see com.alnelix.android.gw.http.CommonRequest#getServiceCode()
	 */
	@Override
	public String getServiceCode() {
		return "P023";
	}
	/* (non-Javadoc)
	 * @see com.alnelix.android.gw.http.CommonRequest#getTransferSystem()
	 */
	@Override
	public int getTransferSystem() {
		// 4 here, where the other requests in this package return 2.
		return 4;
	}
	
	/**
	 * filenum and partnum are always 1, and blockSize and uid are appended as given without URL
	 * encoding, e.g. "...&filenum=1&partnum=1&blocksize=1048576&uid=<uid>".
	 */
	@Override
	public String getUrlParam() {
		GroupwarePreferences preferences =  GroupwarePreferences.getInstance(getContext());
		StringBuilder builder = new StringBuilder();
		builder.append("mobileGwid=" + preferences.getCompCode());
		builder.append('&');
		builder.append("userid=" + preferences.getId());
		builder.append('&');
		builder.append("filenum=" + 1);
		builder.append('&');
		builder.append("partnum=" + 1);
		builder.append('&');
		builder.append("blocksize=" + blockSize);
		builder.append('&');
		builder.append("uid=" + uid);
		return builder.toString();
	}
	
	/**
	 * Returns either a one-element array with the UploadFileInfo or the File objects in the order
	 * the constructor received them.
	 */
	@Override
	public Object[] getDataInfo() {
		//재시도 모드인 경우에는 UploadFileInfo 타입의 데이터 객체를 반환.
		if(bRetryMode) {
			return new Object[]{info};
		}
		return attachFileList.toArray();
	}
	
	@Override
	public Object getDataHandler() {
		return listener;
	}
}

package com.ixriren.android.common.http;

import com.ixriren.android.common.http.data.UploadFileInfo;
import com.ixriren.android.common.http.error.UploadFailException;

/**
 * 파일 업로드시 단계별로 실행될 리스너
 * 
 *
 */
public interface FileUploadListener {

	/**
	 * invoked upload started
	 * @param uploadFileInfo
	 */
	public void onUploadBegin(final UploadFileInfo uploadFileInfo);
	
	/**
	 * called upload Finished
	 * @param uploadFileInfo
	 */
	public void onUploadFinish(final UploadFileInfo uploadFileInfo);
	
	/**
	 * invoked upload started
	 * @param uploadFileInfo
	 */
	public void onFileUploadStart(final UploadFileInfo uploadFileInfo);

	/**
	 * invoked upload on progress
	 * @param progress
	 */
	public void onProgress(final int progress);
	
	/**
	 * invoked upload completed
	 * @param uploadFileInfo
	 */
	public void onFileUploadEnd(final UploadFileInfo uploadFileInfo);
	
	/**
	 * invoked upload completed error
	 * @param e
	 */
	public void onFileUploadError(final UploadFailException e);

	public void onFilePartUploadStart(final UploadFileInfo uploadFileInfo);
	
	public void onFilePartUploadEnd(final UploadFileInfo uploadFileInfo);
}

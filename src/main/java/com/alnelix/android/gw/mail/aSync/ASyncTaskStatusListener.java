package com.alnelix.android.gw.mail.aSync;

import com.alnelix.android.gw.mail.aSync.job.ASyncTaskJob;

/**
 * All callbacks run on the worker thread. Start comes before End or Error, and aSynTaskThreadEnd
 * comes when the worker loop ends.
 */
public interface ASyncTaskStatusListener {
	/*
	 * 일감동작시작 콜백
	 * @param taskName	일감명
	 * @param task	구현일감	
	 */
	public void unitTaskStartJob(String taskName, ASyncTaskJob task);
	
	/**
	 * 일감동작에러 콜백
	 * @param taskName	일감명
	 * @param task	구현일감
	 * @param e		에러
	 */
	public void unitTaskErrorJob(String taskName, ASyncTaskJob task, Exception e);
	
	/**
	 * 일감동작종료 콜백
	 * @param taskName	일감명
	 * @param task	구현일감
	 */
	public void unitTaskEndJob(String taskName, ASyncTaskJob task);
	
	/**
	 * ASyncTask Thread 종료 콜백
	 */
	public void aSynTaskThreadEnd();
}

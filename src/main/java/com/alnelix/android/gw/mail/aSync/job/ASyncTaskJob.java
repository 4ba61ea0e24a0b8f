package com.alnelix.android.gw.mail.aSync.job;

/**
 * ASyncTask 가 순서대로 수행하는 일감.
 * 일감명은 중복 검사의 키이므로 작업 단위마다 달라야 한다.
 */
public abstract class ASyncTaskJob {
	private String taskJobName;

	/**
	 * @param taskJobName	일감명
	 */
	public ASyncTaskJob(String taskJobName) {
		this.taskJobName = taskJobName;
	}

	/**
	 * 일감명을 반환한다.
	 * @return 일감명
	 */
	public String getTaskJobName() {
		return taskJobName;
	}

	/**
	 * 일감을 수행한다. ASyncTask 의 작업 쓰레드에서 호출되며, 던진 예외는
	 * ASyncTaskStatusListener.unitTaskErrorJob 으로 전달된다.
	 * @throws Exception
	 */
	public abstract void execJob() throws Exception;

	/**
	 * ASyncTask 가 닫혀 작업 쓰레드가 끝날 때 마지막 일감에 호출된다. 정리할 것이 없으면 아무것도 하지 않는다.
	 */
	public void onClosedManager() {
	}
}

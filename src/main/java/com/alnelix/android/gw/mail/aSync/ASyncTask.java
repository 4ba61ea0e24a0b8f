/*
 * Runs queued jobs one at a time on a single background worker thread, reached through one shared
 * instance. Callers add jobs to the back or the front of a linked queue guarded by lockObj. Each
 * add wakes the worker, and starts a new worker if none is running. The worker polls jobs in order
 * and records the running job's name, so that duplicate adds and lookups can see it. It reports
 * start, end and error to the listener it was given when it started, and close empties the queue
 * and tells the worker to stop at its next loop check.
 */
package com.alnelix.android.gw.mail.aSync;

import com.alnelix.android.gw.mail.aSync.job.ASyncTaskJob;

import java.util.Iterator;
import java.util.LinkedList;

public class ASyncTask {
	private static ASyncTask instance;
	private LinkedList<ASyncTaskJob> runRegTask;
	private ASyncTaskStatusListener aSyncTaskStatusListener;
	/**
	 * Monitor for both the queue and the worker's timed wait; every queue change and the worker's
	 * poll synchronize on it.
	 */
	private Object lockObj ;
	private TaskThread currentThread;
	
	private ASyncTask(){
		runRegTask = new LinkedList<ASyncTaskJob>();
		lockObj = new Object();
		System.out.println("create singleton");
	}
	
	public static synchronized ASyncTask getInstance(){
		if(instance == null){
			instance = new ASyncTask();
		}
		return instance;
	}
	
	public synchronized void setUnSyncTaskStatusListener(ASyncTaskStatusListener listener){
		this.aSyncTaskStatusListener = listener;
	}
	
	/**
	 * 일감을 추가한다.
	 * @param task
	 * @return
	 */
	public boolean addRegTaskJob(ASyncTaskJob task){
		if(task == null) return false;
		String taskName = task.getTaskJobName();
		taskName = taskName == null ? "" : taskName;
		// A job whose name equals the one the worker is running right now is refused with false; a
		// null name is compared as an empty string.
		if(currentThread != null && taskName.equals(currentThread.getThreadName())){
			return false;
		}
		
		synchronized (lockObj) {
			if(runRegTask == null) runRegTask = new LinkedList<ASyncTaskJob>();
			// A job whose name is already queued is dropped silently, yet the method still returns
			// true.
			if(!isRegTaskJob(task.getTaskJobName())) runRegTask.add(task);
			lockObj.notifyAll();
		}
		
		synchronized (lockObj) {
			// The listener is copied into the worker only here, so a listener set later reaches
			// only workers started after that.
			if(currentThread == null || !currentThread.isRun()){
				currentThread = new TaskThread();
				currentThread.setASyncTaskStatusListener(this.aSyncTaskStatusListener);
				currentThread.start();
			}
		}
		return true;
	}

	/**
	 * 일감을 맨 앞에 추가한다.
	 * @param task
	 * @return
	 */
	public boolean addRegTaskJobAtFirst(ASyncTaskJob task){
		if(task == null) return false;
		String taskName = task.getTaskJobName();
		taskName = taskName == null ? "" : taskName;
		if(currentThread != null && taskName.equals(currentThread.getThreadName())){
			return false;
		}
		
		synchronized (lockObj) {
			if(runRegTask == null) runRegTask = new LinkedList<ASyncTaskJob>();
			// Putting the job at the head makes it the next one the worker polls, ahead of jobs
			// added earlier.
			if(!isRegTaskJob(task.getTaskJobName())) runRegTask.addFirst(task);
			lockObj.notify();
		}
		
		synchronized (lockObj) {
			if(currentThread == null || !currentThread.isRun()){
				currentThread = new TaskThread();
				currentThread.setASyncTaskStatusListener(aSyncTaskStatusListener);
				currentThread.start();
			}
		}
		
		return true;
	}

	/*
	 * 일감을 삭제한다.
	 * @param taskName	삭제할 일감 명
	 * @return	삭제성공 여부
	 */
	public boolean removeRegTaskJob(String taskName){
		synchronized (lockObj) {
			if(taskName == null || runRegTask== null || runRegTask.isEmpty()) return false;
			Iterator<ASyncTaskJob> it = runRegTask.iterator();
			ASyncTaskJob curTaskJob = null;
			while(it.hasNext()){
				curTaskJob = it.next();
				if(curTaskJob == null) continue;
				String curTaskName = curTaskJob.getTaskJobName();
				if(curTaskName == null ) continue;
				else {
					if(curTaskName.equals(taskName)){
						// Only the first queued job with a matching name is removed; a job the
						// worker has already polled runs on regardless.
						runRegTask.remove(curTaskJob);
						return true;
					}
				}
			}	
		}
		return false;
	}
	
	/**
	 * 모두 삭제한다.
	 * @return	삭제성공 여부
	 */
	public boolean removeAllRegTaskJob(){
		synchronized (lockObj) {
			if(runRegTask != null && !runRegTask.isEmpty()){
				runRegTask.clear();
				return true;
			}
			return false;
		}
	}
	
	/**
	 * 등록된 일감인지 검사한다.
	 * @param taskName 일감명
	 * @return 성공여부
	 */
	public boolean isRegTaskJob(String taskName){
		if(runRegTask == null || taskName == null) return false;
		synchronized (lockObj) {
			// The running job's name counts as registered even though that job has already left
			// the queue.
			if(currentThread != null && taskName.equals(currentThread.getThreadName())){
				return true;
			}
			
			ASyncTaskJob curTaskJob = null;
			Iterator<ASyncTaskJob> it = runRegTask.iterator();
			while(it.hasNext()){
				curTaskJob = it.next();
				if(curTaskJob == null) continue;
				String curTaskName = curTaskJob.getTaskJobName();
				if(curTaskName == null) continue;
				else {
					if(!curTaskName.equals(taskName)) continue;
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * 현재 동작 중여부를 반환한다.
	 * @return 동작여부
	 */
	public boolean isRun(){
		if(this.currentThread == null) return false;
		else 
			return currentThread.isRun();
	}
	
	/**
	 * 닫는다.
	 */
	public void close(){
		synchronized (lockObj) {
			if(runRegTask != null) runRegTask.clear();
			if(currentThread != null) {
				// A job in the middle of running still finishes; the worker leaves its loop at the
				// next isRun check, and notifyAll below wakes it if it is waiting.
				currentThread.setRun(false);
				currentThread.setASyncTaskStatusListener(null);
			}
			currentThread = null;
			aSyncTaskStatusListener = null;
			lockObj.notifyAll();
		}
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		close();
		System.out.println("ASyncTask Finalize");
	}
	
	
	/**
	 * 구현객체 
	 */
	class TaskThread extends Thread{
		private boolean isRun;
		private String threadName;
		private ASyncTaskStatusListener aSyncTaskStatusListener;
		
		TaskThread(){
			isRun = true;
			threadName = null;
			aSyncTaskStatusListener = null;
		}
		
		public String getThreadName() {
			return threadName;
		}
		
		public boolean isRun() {
			return isRun;
		}
		
		public void setRun(boolean isRun) {
			this.isRun = isRun;
		}
		
		public void setASyncTaskStatusListener(ASyncTaskStatusListener listener){
			this.aSyncTaskStatusListener = listener;
		}
		
		@Override
		public void run() {
			ASyncTaskJob job = null;
			isRun = true;
			while(isRun){
				try {
					synchronized (lockObj) {
						// Waits at most 60000 ms (1000 * 60) for an add or a close; after a
						// timeout the loop re-checks isRun and the queue, then waits again.
						if(runRegTask == null || runRegTask.isEmpty()) lockObj.wait(1000 * 60);
						if(runRegTask == null || runRegTask.isEmpty()) continue;
						job = runRegTask.poll();
					}
					if(job == null) continue;
					
					// The name is visible to callers only while this job runs, because the finally
					// block clears it after each pass.
					threadName = job.getTaskJobName();
						
					if(aSyncTaskStatusListener != null) {
						aSyncTaskStatusListener.unitTaskStartJob(threadName, job);
					}
					job.execJob();
					if(aSyncTaskStatusListener != null){
						aSyncTaskStatusListener.unitTaskEndJob(threadName, job);
					}
				} catch (Exception e) {
					e.printStackTrace();
					if(aSyncTaskStatusListener != null) aSyncTaskStatusListener.unitTaskErrorJob(threadName, job, e);
				} finally{
					threadName = null;
				}
			}
			
			// 실행된 일감이 없이 종료될 수 있다.
			if(job != null) job.onClosedManager();
			if(aSyncTaskStatusListener != null) aSyncTaskStatusListener.aSynTaskThreadEnd();
			isRun = false;
		}
	}
}

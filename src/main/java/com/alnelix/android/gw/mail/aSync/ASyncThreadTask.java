package com.alnelix.android.gw.mail.aSync;

import java.util.Iterator;
import java.util.Stack;

/**
 * Runs each job on its own thread, at most limitThreadCount (default 3) at once. Waiting jobs sit
 * in a Stack, so the newest waiting job starts first.
 */
public class ASyncThreadTask {
	/**
	 *관리하는 Thread 각 Thread 가 수행해야 하는 Task Job 이다. 
	 */
	public interface ThreadTaskJob{
		boolean errorJob(String taskJobName, Exception e);
		void execJob();
		String getTaskJobName();
	}
	
	/**
	 * 고정쓰레드 수행 Manager 로 비동기식 처리를 관리하며 Task 처리관리자를 객체.
	 * 고정된 Thread 수만큼 동시에 Task Job 을 수행한다.(Thread Pool 방식을 사용한다.) 
	 */
	private static ASyncThreadTask unSyncThreadTask;
	private volatile boolean isRun;
	private Stack<ThreadTaskJob> waitThreadJob;
	private Stack<TaskThread> runThreadPool;
	private int limitThreadCount;
	private Object lockObj ;
	
	private ASyncThreadTask(){
		isRun = false;
		waitThreadJob = null;
		runThreadPool = null; 
		limitThreadCount = 3;
		lockObj = new Object();
	}
	
	public static ASyncThreadTask getInstance(){
		if(unSyncThreadTask == null){
			unSyncThreadTask = new ASyncThreadTask();
		}
		return unSyncThreadTask;
	}
	
	/**
	 * 동시 사용할 Thread 수를 정의한다. 
	 * @param threadCnt
	 */
	public void setLimitThreadCount(int threadCnt){
		// A value of 0 or less starts no thread, since size() >= 0 always holds.
		limitThreadCount = threadCnt;
	}
	
	/**
	 * 새로운 Thread Task Job 을 추가한다.
	 * @param job Task Job 
	 * @return 
	 */
	public boolean addThreadJob(ThreadTaskJob job){
		if(job == null ) return false;
		
		if(waitThreadJob == null ) waitThreadJob = new Stack<ThreadTaskJob>();
		
		String taskJobName = job.getTaskJobName();
		// Duplicates are detected by name, so a job without one cannot be tracked.
		if(taskJobName == null) return false;
		
		// A name that is waiting or running is refused with false.
		if(isThreadJob(taskJobName)) return false;
		
		synchronized (lockObj) {
			waitThreadJob.add(job);
		}
		
		runTaskThead();
		return true;
	}
	
	/**
	 * 기존 Thread 가 종료되면 다음 실행할 Thread Task 를 꺼내서 수행한다.
	 */
	private void runTaskThead(){
		if(runThreadPool == null) runThreadPool = new Stack<ASyncThreadTask.TaskThread>();
		synchronized (lockObj) {
			// With the limit at 3 and 3 threads running, the job stays waiting until a finishing
			// thread calls this again.
			if(runThreadPool.size() >= limitThreadCount) return ;
			if(waitThreadJob == null || waitThreadJob.isEmpty()) return ;
			ThreadTaskJob job = waitThreadJob.pop();
			if(job == null ) return ;
			isRun = true;
			TaskThread thread = new TaskThread(job);
			// Start and add happen under lockObj, so the thread's own removal blocks until it is
			// in the pool.
			thread.start();
			runThreadPool.add(thread);
		}
	}
	
	/**
	 * Thread Task Job 을 삭제한다.
	 * @param jobName 삭제할 일감명
	 * @return 삭제성공여부
	 */
	public boolean removeThreadJob(String jobName){
		synchronized (lockObj) {
			if(jobName == null || waitThreadJob == null || waitThreadJob.isEmpty()) return false;
			boolean bTask = false;
			ThreadTaskJob task = null;
			Iterator<ThreadTaskJob> iter = waitThreadJob.iterator();
			while(iter.hasNext()){
				task = iter.next();
				if(task == null) continue;
				String taskName = task.getTaskJobName();
				if(taskName == null) continue;
				if(taskName.equals(jobName)){
					bTask = true;
					break;
				}
			}
			if(bTask){
				waitThreadJob.remove(task);
			}
			
			return bTask;
		}
	}
	
	/**
	 * 이미 등록된 Thread Task Job 인지 검색한다.
	 * @param jobName Thread Task Job 이름
	 * @return Thread Task Job 이 등록되 있는지 원부
	 */
	public boolean isThreadJob(String jobName){
		if(jobName == null) return false;
		boolean bTask = false;
		synchronized (lockObj) {
			if(waitThreadJob != null){
				ThreadTaskJob curTask = null;
				Iterator<ThreadTaskJob> iter = waitThreadJob.iterator();
				while(iter.hasNext()){
					curTask = iter.next();
					if(curTask == null) continue;
					String taskName = curTask.getTaskJobName();
					if(taskName != null && taskName.equals(jobName)){
						bTask = true;
						break;
					}
				}
			}
			
			if(bTask) return bTask;
			
			if(runThreadPool != null){
				TaskThread curThread = null;
				Iterator<TaskThread> iThreadPool = runThreadPool.iterator();
				while(iThreadPool.hasNext()){
					curThread = iThreadPool.next();
					if(curThread == null ) continue;
					String taskName = curThread.getThreadTaskJobName();
					if(taskName != null && taskName.equals(jobName)){
						bTask = true;
						break;
					}
				}
			}
		}
		return bTask;
	}
	
	/**
	 * 쓰레드 수행여부를 반환한다.
	 * @return 쓰레드 수행여부
	 */
	public boolean isRun(){
		return  isRun;
	}
	
	/**
	 * 자원을 정리하고 닫는다.
	 */
	public void close(){
		synchronized (lockObj) {
			if(waitThreadJob != null) waitThreadJob.clear();
			// Only the bookkeeping is cleared. Threads already started still finish their job.
			if(runThreadPool != null) runThreadPool.clear();
			isRun = false;
		}
	}
	
	/**
	 * 구현된 Thread 
	 */
	class TaskThread extends Thread{
		private ThreadTaskJob taskJob;
		
		TaskThread(ThreadTaskJob job){
			this.taskJob = job;
		}
		
		@Override
		public void run() {
			
			if(taskJob == null) return ;
			
			try {
				taskJob.execJob();
			} catch (Exception e) {
				e.printStackTrace();
				// The return value of errorJob is ignored. The slot is freed and the next job
				// starts either way.
				taskJob.errorJob(taskJob.getTaskJobName(), e);
			}
			
			synchronized (lockObj) {
				if(runThreadPool != null)
					runThreadPool.remove(this);
			}
			
			// Each finishing thread starts at most one waiting job.
			runTaskThead();
			synchronized (lockObj) {
				if(runThreadPool == null || runThreadPool.isEmpty()){
					isRun = false;
				}
			}
		}
		
		public ThreadTaskJob getThreadTaskJob(){
			return taskJob;
		}
		
		public String getThreadTaskJobName(){
			return taskJob.getTaskJobName();
		}
	}
}

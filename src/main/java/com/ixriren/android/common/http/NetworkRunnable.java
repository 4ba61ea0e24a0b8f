package com.ixriren.android.common.http;

import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 통신 요청 및 응답을 처리하는 객체
 *
 */
public class NetworkRunnable implements Runnable {
	
	private static final String TAG = "NetworkRunnable";
	
	/** 쓰레드 딜레이 시간 */
	private static final int THREAD_DELAY = 60000;
	
	/** 커멘드 목록 */
	private BlockingQueue<Command> mCommands;
	
	/** 실행 쓰레드 */
	private volatile Thread mThread;
	
	/** 현재 처리 작업 */
	private Command currentCommand;
	
	/** 생성된 단일 인스턴스 */
	private static NetworkRunnable mInstance;
	
	/** 실행 유무 */
	private boolean bRun = false;
	
	/** sync 객체 */
	private Object lock;
	
	/**
	 * <PRE>
	 * 콜백 인터페이스
	 * </PRE>
	 */
	public interface OnNetworkListener {
		/**
		 * 커멘드 삭제 콜백
		 */
		abstract void onNetworkRemove();
	}
	
	/**
	 * 생성자
	 */
	private NetworkRunnable() {
		// The queue is unbounded, so put never blocks.
		mCommands = new LinkedBlockingQueue<Command>();
		bRun = false;
		lock = new Object();
	}
	
	/**
	 * get single instance
	 *
	 * @return singleton instance
	 */
	public synchronized static NetworkRunnable getInstance() {
		// A single worker thread serves every request in FIFO order. After close(), the next
		// getInstance starts a new thread.
		if (mInstance == null) {
			mInstance = new NetworkRunnable();
		}
		
		mInstance.init();
		
		return mInstance;
	}
	
	/**
	 * 초기화
	 */
	private void init() {
		if (bRun) return;
		bRun = true;
		
		if (mThread == null) {
			mThread = new Thread(this);
			mThread.start();
		}
	}
	
	@Override
	public void run() {
		// Commands run one at a time. An exception from one is logged and the loop goes on to the
		// next.
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		while (bRun && Thread.currentThread() == mThread) {
			try {
				synchronized (lock) {
					if (mCommands.isEmpty()) {
						// This waits up to 60 s for put or close to notify, and then the queue is
						// checked again.
						lock.wait(THREAD_DELAY);
					}
				}
				if (!mCommands.isEmpty()) {
					currentCommand = mCommands.poll();
					if (currentCommand == null) continue;
					currentCommand.messageWork.exec();
					currentCommand = null;
				}
				// There is a 100 ms pause between commands.
				Thread.sleep(100);
			} catch (Exception e) {
				currentCommand = null;
				e.printStackTrace();
				Log.e(TAG, "Error running command", e);
			}
		}
	}
	
	
	/**
	 * 작업 실행
	 * @param command 커멘드 객체
	 * @return 추가 성공/실패 여부
	 */
	public boolean put(final MessagingController.MessageWork command) {
		return put(command, null);
	}
	
	/**
	 * 작업 실행
	 * @param command 커멘드 객체
	 * @param listener 콜백 리스너 객체
	 * @return 추가 성공/실패 여부
	 */
	public boolean put(final MessagingController.MessageWork command, final OnNetworkListener listener) {
		// Returns false for null work, or for a service code that is already running or queued.
		if (command == null || command.getHttpRequestHandler() == null) return false;
		
		Command running = currentCommand;
		if (running != null && running.getServiceCode().equals(command.getHttpRequestHandler().getServiceCode())) return false;
		if (isRequestHandler(command.getHttpRequestHandler().getServiceCode())) return false;
		try {
			Command cmd = new Command();
			cmd.messageWork = command;
			cmd.onNetworkListener = listener;
			mCommands.add(cmd);
			synchronized (lock) {
				lock.notifyAll(); // when message added, thread act again
			}
			return true;
		} catch (IllegalStateException ie) {
			// A LinkedBlockingQueue throws here only once it holds Integer.MAX_VALUE elements.
			throw new Error(ie);
		}
	}
	
	/**
	 * 요청 핸들러 유무 확인
	 * @param ServiceCode 서비스 코드
	 * @return 해당 요청 핸들러 유무
	 */
	public boolean isRequestHandler(String ServiceCode) {
		boolean bResult = false;
		
		if (ServiceCode == null || ServiceCode.length() == 0) return bResult;
		if (mCommands == null || mCommands.isEmpty()) return bResult;
		
		for (Command cmd : mCommands) {
			if (cmd == null || cmd.messageWork == null) continue;
			HttpRequestHandler requestHandler = cmd.messageWork.getHttpRequestHandler();
			if (requestHandler == null) continue;
			if (requestHandler.getServiceCode() == null) continue;
			if (requestHandler.getServiceCode().equals(ServiceCode)) {
				return true;
			}
		}
		
		return bResult;
	}
	
	/**
	 * 서비스 코드 삭제
	 * @param ServiceCode 삭제할 서비스 코드
	 * @return 삭제 유무
	 */
	public boolean remove(String ServiceCode) {
		boolean bResult = false;
		
		if (ServiceCode == null || ServiceCode.length() == 0) return bResult;
		
		// Only the first queued match is removed, and its listener runs before removal. The
		// running command is not affected.
		for (Command cmd : mCommands) {
			if (ServiceCode != null && ServiceCode.equals(cmd.getServiceCode())) {
				if (cmd.onNetworkListener != null) {//콜백 리스너 있으면 콜백 실행
					cmd.onNetworkListener.onNetworkRemove();
				}
				mCommands.remove(cmd);
				bResult = true;
				break;
			}
		}
		
		return bResult;
	}
	
	/**
	 * 모든 커멘드 삭제
	 */
	public void removeAll() {
		if (mCommands != null) {
			// The removed commands' listeners are not called.
			mCommands.clear();
		}
	}
	
	/**
	 * 쓰레드 종료
	 */
	public void close() {
		synchronized (lock) {
			if (mCommands != null) {
				mCommands.clear();
			}
			//현재 실행 쓰레드 종료 함.
			if (currentCommand != null && currentCommand.messageWork != null) {
				// This aborts the running request, and its result is then not delivered.
				currentCommand.messageWork.close();
			}
			bRun = false;
			// This wakes the worker so it sees bRun false and exits after its current step.
			lock.notifyAll();
			mThread = null;
		}
	}
	
	/**
	 * 현재 작업 커멘드 리턴
	 * @return 현재 작업 커멘드
	 */
	public MessagingController.MessageWork getCurrentMessageWork() {
		if (null == currentCommand) return null;
		return currentCommand.messageWork;
	}
	
	/**
	 * 서비스 코드에 해당하는 메세지 워크 리턴
	 * @param ServiceCode ServiceCode
	 * @return MessageWork 메세지 워크 객체
	 */
	public MessagingController.MessageWork getMessageWork(String ServiceCode) {
		MessagingController.MessageWork resultMessageWork = null;
		
		if (ServiceCode == null || ServiceCode.length() == 0) return resultMessageWork;
		
		// The running command is checked before the queue.
		if (currentCommand != null && currentCommand.messageWork != null && currentCommand.getServiceCode() != null && currentCommand.getServiceCode()
				.equals(ServiceCode)) return currentCommand.messageWork;
		
		if (mCommands == null || mCommands.isEmpty()) return resultMessageWork;
		
		for (Command cmd : mCommands) {
			if (cmd == null || cmd.messageWork == null) continue;
			HttpRequestHandler requestHandler = cmd.messageWork.getHttpRequestHandler();
			if (requestHandler == null) continue;
			if (requestHandler.getServiceCode() == null) continue;
			if (requestHandler.getServiceCode().equals(ServiceCode)) {
				return cmd.messageWork;
			}
		}
		
		return resultMessageWork;
	}

	
	private class Command {
		public MessagingController.MessageWork messageWork;
		public OnNetworkListener onNetworkListener;
		
		public String getServiceCode() {
			if (messageWork != null && messageWork.getHttpRequestHandler() != null) {
				return messageWork.getHttpRequestHandler().getServiceCode();
			} else return null;
		}
	}
}

/*
 * Keeps one shared in-memory map from string keys to string values, with optional expiry. Each
 * entry records when it was stored, and a background thread wakes every 20 seconds to remove
 * entries older than the keep time set through getInstance(long). putValue starts that thread if
 * it is not running. close stops the thread, empties the map and drops the singleton.
 */
package com.alnelix.android.gw.http;

import java.util.Hashtable;
import java.util.Iterator;

public class HttpMessageCache {

	private Hashtable<String, CacheValue> hmCache = new Hashtable<String, CacheValue>();
	/**
	 * A value of -1 disables expiry, which is what getInstance() alone leaves. The field is
	 * volatile because the cleanup thread reads it.
	 */
	private volatile long keepTime = -1;
	private CheckTimerThread checkTimerThread = null;
	private Object lockObj = new Object();

	private static HttpMessageCache httpMessageCache;

	private HttpMessageCache() {

	}

	static synchronized public HttpMessageCache getInstance() {
		if (HttpMessageCache.httpMessageCache == null) {
			HttpMessageCache.httpMessageCache = new HttpMessageCache();
		}
		return HttpMessageCache.httpMessageCache;
	}

	static synchronized public HttpMessageCache getInstance(long keepTime) {
		if (HttpMessageCache.httpMessageCache == null) {
			HttpMessageCache.httpMessageCache = new HttpMessageCache();
		}
		HttpMessageCache.httpMessageCache.setKeepTime(keepTime);
		HttpMessageCache.httpMessageCache.checkTimerStart();

		return HttpMessageCache.httpMessageCache;
	}

	public void close() {
		if (checkTimerThread != null) {
			checkTimerThread.checkStop();
		}
		if (hmCache != null) {
			hmCache.clear();
		}
		HttpMessageCache.httpMessageCache = null;
	}

	private void checkTimerStart() {
		if (checkTimerThread != null && checkTimerThread.isRun()) {
			return;
		}

		checkTimerThread = new CheckTimerThread();
		checkTimerThread.start();
	}

	private void setKeepTime(long keepTime) {
		this.keepTime = keepTime;
	}

	public String getValue(String key) {
		// Expiry happens only during a sweep, so an entry older than keepTime is still returned
		// until the next pass removes it.
		if (hmCache.containsKey(key) == false) {
			return null;
		}
		CacheValue cacheValue = hmCache.get(key);
		if (cacheValue == null) {
			return null;
		}
		return cacheValue.getValue();
	}

	public boolean isValue(String key) {
		if (hmCache.containsKey(key) == false) {
			return false;
		} else {
			return true;
		}
	}

	public void putValue(String key, String value) {
		if (hmCache.containsKey(key)) {
			hmCache.remove(key);
		}

		CacheValue cacheValue = new CacheValue(value, System.currentTimeMillis());
		hmCache.put(key, cacheValue);

		checkTimerStart();
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();

		close();
	}

	class CacheValue {

		private String value;
		private long inputTime;

		public CacheValue(String value, long inputTime) {
			this.value = value;
			this.inputTime = inputTime;
		}

		public String getValue() {
			return value;
		}

		public long getInputTime() {
			return inputTime;
		}
	}

	class CheckTimerThread extends Thread {
		private boolean bRun = true;
		private final long checkTime = 20000; // 20초

		CheckTimerThread() {

		}

		@Override
		public void run() {
			try {

				while (bRun) {
					// With keepTime 60000, an entry stored at time t is removed at the first sweep
					// at or after t+60000, so it can outlive keepTime by about 20 seconds.
					if (!hmCache.isEmpty() && keepTime > -1) {
						synchronized (hmCache) {
						Iterator<String> it = hmCache.keySet().iterator();

						String key = null;

						while (it.hasNext()) {
							key = it.next();
							CacheValue cacheValue = hmCache.get(key);
							if (cacheValue == null) {
								continue;
							}
							if ((System.currentTimeMillis() - cacheValue.getInputTime()) < keepTime) {
								continue;
							}
							// Removing through the iterator while holding the table's lock avoids
							// ConcurrentModificationException and blocks other Hashtable calls
							// during the sweep.
							it.remove();
						}
						}
					}

					synchronized (lockObj) {
						lockObj.wait(checkTime);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Any exception, including an interrupted wait, ends the loop and marks the thread
				// stopped, so checkTimerStart will create a new thread.
				bRun = false;
			}
		}

		public boolean isRun() {
			return bRun;
		}

		public void checkStop() {
			synchronized (lockObj) {
				bRun = false;
				lockObj.notify();
			}
		}

		public void destroy() {
			checkStop();
		}
	}

}

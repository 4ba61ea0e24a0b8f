package com.ixriren.android.common.installer;

import android.net.Proxy;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ixriren.android.common.http.MessagingController;
import com.ixriren.android.common.http.error.HttpLackFileStorageSpaceException;
import com.ixriren.android.common.util.SystemUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 앱 파일을 다운로드 하는 Download 관련 Class<br>
 * <pre>
 * HTTP 프로토콜을 사용하여 네트웍을 통해 대상 파일을 Download 한다.
 * 
 * [Example]
 * 1. listener = new DownloadManager.OnDownloadListener() {
 * public void OnDownloadStatus(int status) {
 *     int titleString;
 *     switch(status){  
 *         case DownloadManager.DOWNLOAD_START :
 *             break;
 *         case DownloadManager.DOWNLOAD_CONNECT_SERVER :
 *             break;
 *         case DownloadManager.DOWNLOAD_PUT_FILE_READY :
 *             break;
 *         case DownloadManager.DOWNLOAD_END_SUCCESS :
 *             // 다운로드가 성공한 경우 여기서 다운로드된 파일 Path를 이용하여 APK 설치 수행
 *             break;
 *        case DownloadManager.DOWNLOAD_END_FAIL :
 *            break;
 *        case DownloadManager.DOWNLOAD_END_STOP :
 *             break;
 *        }
 *    }
 *
 *    public void OnDownloadingMessage(int max, int progress) { ... }
 *
 *    public void OnDownloadException(Exception exception) { ... }
 * }
 *
 * DownloadManager dm = new DownloadManager();
 * dm.setOnDownloadListener(listener);
 * dm.startDownload("http://download.example/05.apk", "sdcard/apk/05.apk");
 * </pre>
 * 
 */
public class DownloadManager {
	private static final String TAG = "DownloadManager";

	public static final int DOWNLOAD_START = 0;
	public static final int DOWNLOAD_CONNECT_SERVER = 1;
	public static final int DOWNLOAD_PUT_FILE_READY = 10;
	public static final int DOWNLOAD_PUT_FILE_LOADING = 11;
	public static final int DOWNLOAD_END_SUCCESS = 100;
	public static final int DOWNLOAD_END_FAIL = 101;
	public static final int DOWNLOAD_EXCEPTION = 102;
	public static final int DOWNLOAD_END_STOP = 103;

	/**
	 * <code>OnDownloadListener</code> 객체<br>
	 * 
	 * <pre>
	 * 다운로드 중 발생되는 Event의 Callback을 받을 객체를 정의함.<br>
	 *  - <code>이 Handler는 UI Thread와 같은 Process에서 동작하기 때문에 Handler 
	 * Method내에서 시간이 많이 걸리는 작업을 수행하지 않도록 한다.
	 * </pre>
	 */
	private OnDownloadListener mDownloadListener = null;
	private Timer downThread;

	/**
	 * <code>DownloadHandler</code> 객체
	 * 
	 * <pre>
	 * downloadThread에서 발생되는 Event를 Callback을 받을 객체를 정의함.. 
	 * 이 Handler는 UI Thread와 같은 Process에서 동작하기 때문에 Handler Method내에서 시간이 많이 걸리는 작업을 수행하지 않도록 한다.
	 * </pre>
	 */
	private Handler mDownloadHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what >= DOWNLOAD_END_SUCCESS && downThread != null) {
				downThread.cancel();
				downThread = null;
			}
			if (mDownloadListener != null) {
				switch (msg.what) {
				case DOWNLOAD_PUT_FILE_LOADING :
					mDownloadListener.OnDownloadingMessage(msg.arg1, msg.arg2);
					break;

				case DOWNLOAD_EXCEPTION :
					Exception ex = null;
					if (msg.obj != null && msg.obj instanceof Exception)
						ex = (Exception) msg.obj;
					
					mDownloadListener.OnDownloadException(ex);
					break;

				default :
					mDownloadListener.OnDownloadStatus(msg.what);
					break;
				}
			}
		}
	};;

	public DownloadManager() {

	}

	/**
	 * 다운로드 데이터, 객체 리소스들을 Close 한다
	 */
	public void clear() {
		if (downThread != null) {
			downThread.cancel();
			downThread.purge();
			downThread = null;
		}

		mDownloadListener = null;
	}

	/**
	 * 다운로드 시 Callback을 받기위한 Listener 를 등록한다.
	 * 
	 * @param downloadListener
	 *            {@link OnDownloadListener} 다운로드 Listener
	 */
	public void setOnDownloadListener(OnDownloadListener downloadListener) {
		mDownloadListener = downloadListener;
	}

	/**
	 * 앱 파일을 다운로드 해오는 Thread를 생성하고 수행한다
	 * 
	 * <pre>
	 * HTTP프로토콜을 사용하여 대상 파일을 URL에서 다운로드해 오는 Thread를 생성하고 작업을 수행한다. 
	 * Down로드가 완료되면 등록된 OnDownloadListener의 이벤트 리스너를 통해 Callback 된다. 
	 * 또한, Download가 실패하거나 예외가 발생하면 OnDownloadListener의 이벤트 리스너를 통해 Callback 된다.
	 * </pre>
	 * 
	 * @param url
	 *            다운로드 대상 파일 주소
	 * @param path
	 *            Download 해 온 파일의 저장 위치
	 */
	public void startDownload(final String url, final String path) {
		startDownload(url, path, 500);
	}

	public void startDownload(final String url, final String path,
			long startTime) {
		if (downThread == null) {
			downThread = new Timer();

			TimerTask schedule = new TimerTask() {

				@Override
				public void run() {
					try {
						if (download(url, path)) {
							mDownloadHandler
									.sendEmptyMessage(DOWNLOAD_END_SUCCESS);
						} else {
							mDownloadHandler.sendEmptyMessage(DOWNLOAD_END_FAIL);
						}
					} catch (Exception e) {
						e.printStackTrace();
						mDownloadHandler.sendMessage(Message.obtain(
								mDownloadHandler, DOWNLOAD_EXCEPTION, e));
					}
				}
			};
			downThread.schedule(schedule, startTime);
		}
	}

	/**
	 * url에 해당하는 파일을 다운로드한다.
	 * 
	 * @param url
	 *            다운로드 대상 파일 주소
	 * @param path
	 *            Download 해 온 파일의 저장 위치
	 * 
	 * @return 다운로드 성공 여부
	 * 
	 * @throws Exception
	 *             URL Exception 처리
	 */
	private boolean download(String url, String path) throws Exception {
		mDownloadHandler.sendEmptyMessage(DOWNLOAD_START);

		HttpParams params = new BasicHttpParams();
		HttpClient client = MessagingController.getNewHttpClient(params);

		HttpConnectionParams.setConnectionTimeout(client.getParams(), 20 * 1000);
		HttpConnectionParams.setSoTimeout(client.getParams(), 20 * 1000);
		HttpConnectionParams.setSocketBufferSize(client.getParams(), 8192);

		HttpConnectionParams.setStaleCheckingEnabled(client.getParams(), true);
		HttpClientParams.setRedirecting(client.getParams(), true);

		// Use the system default proxy if one is set.
		String proxyHost = Proxy.getDefaultHost();
		if (proxyHost != null) {
			HttpHost proxy = new HttpHost(Proxy.getDefaultHost(), Proxy
					.getDefaultPort(), "http");
			client.getParams()
					.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		}

		try {
		HttpGet get = null;
		HttpResponse response;
		try {
			if (url != null) {
				url = url.trim();
			}

			url = url.replace(" ", "%20");
			url = url.replace("[", "%5B");
			url = url.replace("]", "%5D");

			get = new HttpGet(url);
			mDownloadHandler.sendEmptyMessage(DOWNLOAD_CONNECT_SERVER);

			response = client.execute(get);
		} catch (Exception e) {
			e.printStackTrace();

			Log.e(TAG, "download failed :: during client execute (" + url + ")",
					e);
			if (get != null) {
				get.abort();
			}
			throw e;
		}

		if (response == null) {
			Log.e(TAG, "response is null!! (" + url + ")");
			return false;
		}

		int statusCode = response.getStatusLine().getStatusCode();
		if (statusCode != HttpStatus.SC_OK) {
			Log.e(TAG, "status: " + statusCode + ", (" + url + ")");
			return false;
		}

		if (!putFile(response, path)) {
			Log.e(TAG, "putFile failed :: (" + url + ")");
			get.abort();
			return false;
		}

		return true;
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * 다운로드한 파일을 저장한다.
	 * 
	 * @param response
	 *            다운로드할 url 관련 정보 (header, version ...)
	 * @param path
	 *            저장 파일 전체 경로
	 * @return 다운로드한 파일의 저장 에러 여부
	 * @throws Exception
	 *             I/O Exception 처리
	 */
	private boolean putFile(HttpResponse response, String path)
			throws Exception {
		mDownloadHandler.sendEmptyMessage(DOWNLOAD_PUT_FILE_READY);
		if (response == null)
			return false;

		InputStream is = null;
		FileOutputStream fos = null;

		try {
			HttpEntity entity = response.getEntity();
			is = entity.getContent();

			long total = entity.getContentLength();

			System.out.println("entity.getContentLength() : "
					+ entity.getContentLength());
			System.out.println("is.available() : " + is.available());

			long freeSpaceInternalMemorySize = SystemUtils
					.getAvailableInternalMemorySize();

			if (total > 0 && total >= freeSpaceInternalMemorySize) {
				System.out.println("total : " + total);
				System.out.println("freeSpaceInternalMemorySize : "
						+ freeSpaceInternalMemorySize);
				throw new HttpLackFileStorageSpaceException(
						"Lack of storage space ("
								+ freeSpaceInternalMemorySize + ")");
			}

			// 엔티티 크기가 0이면 Content-Length 헤더에서 전체 크기를 다시 구한다
			if (total == 0) {
				Header contentEncodingHeader = response
						.getFirstHeader("Transfer-Encoding");
				String contentEncoding = contentEncodingHeader != null ? contentEncodingHeader
						.getValue()
						: null;
				if (contentEncoding == null
						|| contentEncoding.length() == 0
						|| (contentEncoding.toLowerCase().equals("chunked") && response
								.getFirstHeader("Content-Length") != null)) {
					contentEncodingHeader = response
							.getFirstHeader("Content-Length");
					try {
						total = Integer.parseInt(contentEncodingHeader != null ? contentEncodingHeader
								.getValue()
								: "0");
					} catch (Exception e1) {
						// do nothing
					}
				}
			}

			if ((int) total < 1) {
				mDownloadHandler.sendMessage(mDownloadHandler.obtainMessage(
						DOWNLOAD_PUT_FILE_LOADING, 100, 0)); // 전체 크기를 알 지 못함
			} else {
				mDownloadHandler.sendMessage(mDownloadHandler.obtainMessage(
						DOWNLOAD_PUT_FILE_LOADING, (int) total, 0));
			}

			int fileex = path.lastIndexOf(".");
			String fullTempPath = "";
			if (fileex < 0) {
				fullTempPath = path + ".tmp";
			} else {
				fullTempPath = path.substring(0, fileex) + ".tmp";
			}

			File part = new File(fullTempPath);
			File dir = new File(part.getParent());
			if (part.exists()) {
				part.delete();
			}
			// 저장하기 위한 디렉토리가 없다면 디렉토리 생성
			else {
				if (!dir.exists()) {
					dir.mkdirs();
				}
			}
			fos = new FileOutputStream(part, true);

			byte[] buf = new byte[1024];
			int len;
			long downloaded = 0;
			while ((len = is.read(buf)) != -1) {
				if (len != 0) {
					downloaded += len;
					if (total != 0) {
						int rate = (int) downloaded;
						if ((int) total < 1) {
							rate = (int) (downloaded / len) % 100; // case http
																	// client
																	// transfer
																	// encoding
							mDownloadHandler.sendMessage(mDownloadHandler
									.obtainMessage(DOWNLOAD_PUT_FILE_LOADING,
											100, rate));
						} else {
							mDownloadHandler
									.sendMessage(mDownloadHandler
											.obtainMessage(
													DOWNLOAD_PUT_FILE_LOADING,
													(int) total, rate));
						}
					}
					fos.write(buf, 0, len);
				}

			}

			if ((int) total < 1) { // 마지막 100% 프로그레스 공급
				mDownloadHandler.sendMessage(mDownloadHandler.obtainMessage(
						DOWNLOAD_PUT_FILE_LOADING, 100, 100)); // 전체 크기를 알 지 못함
			}

			try {
				// push all buffered data to sd card.
				fos.getFD().sync();
				fos.close();
				if (is != null)
					is.close();
			} catch (Exception ex) {
			}

			File dlFile = new File(path);
			if (dlFile.exists()) {
				dlFile.delete();
			}

			return part.renameTo(dlFile);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				// push all buffered data to sd card.
				if (fos != null) {
					fos.getFD().sync();
					fos.close();
				}
				if (is != null)
					is.close();
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * 다운로드 Callback Listener
	 * 
	 * <pre>
	 * 다운로드 중 상태 변경을 외부로 전달하기 위한 Listener
	 * </pre>
	 */
	public interface OnDownloadListener {

		/**
		 * 다운로드 중 전송 상태를 Callback 해주는 Listener
		 * 
		 * @param status
		 *            다운로드 상태값
		 */
		void OnDownloadStatus(int status);

		/**
		 * 다운로드 중 Callback 해주는 Listener
		 * 
		 * <pre>
		 * 다운로드가 진행되는대로 전체 크기와 진행된 크기를 Callback 해줌
		 * </pre>
		 * 
		 * @param max
		 *            전체 파일의 크기
		 * @param progress
		 *            진행 크기
		 */
		void OnDownloadingMessage(int max, int progress);

		/**
		 * 다운로드 중 Exception 발생 시 Callback 해주는 Listener
		 * 
		 * <pre>
		 * Http Error를 포함한 Exception 객체를 Callback해줌
		 * </pre>
		 * 
		 * @param exception
		 */
		void OnDownloadException(Exception exception);
	}

}

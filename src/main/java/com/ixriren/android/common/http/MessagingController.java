/*
 * Queues HTTP requests onto the single background worker of NetworkRunnable and hands each
 * finished response handler to the registered Handler as a message with what 0. request() wraps a
 * request/response handler pair in a MessageWork, first dropping any queued entry with the same
 * service code. The worker thread calls exec(), which sends GET and POST through an Apache client
 * from getNewHttpClient and multipart through the URLConnection wrapper, then turns failures into
 * error responses before posting. While exec runs, the client or connection in use is kept in
 * volatile fields, so close() called from another thread can shut it down. getNewHttpClient's
 * socket factory turns on TLSv1.2 and TLSv1.1 on each SSL socket that supports them.
 */
package com.ixriren.android.common.http;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ixriren.android.common.util.StringUtils;

import java.io.IOException;
import java.net.Socket;
import java.net.URI;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * <PRE>
 * <B>메세지 컨트롤러</B>
 * - HTTP 전송 메세지 제어 클래스.
 * - 요청 핸들러와 응답 핸들러 제어 한다.
 * </PRE> 
 */
public class MessagingController {

	/** 디버그용 TAG */
	private static final String TAG = "MessagingController";

	/** 호출 클라스의 Context 객체 */
	private Context mContext;

	/** 메세지 조절용 인스턴스*/
	private static MessagingController mInstance;

	/** 전송 최종 상태 메세지를 받기 위한 핸들러 */
	private Handler mMessageHandler;

	/** 통신 객체 */
	private NetworkRunnable mRunnable;

	/**
	 * 생성자
	 * - Context객체 넘기고
	 *
	 * @param context context
	 */
	private MessagingController(Context context) {
		// Because the instance is a singleton, the context from the first getInstance call is kept
		// for good; exec uses it to read running tasks and the package name.
		mContext = context;
	}

	/**
	 * singleton defense
	 *
	 * @param context context
	 * @return instance
	 */
	public synchronized static MessagingController getInstance(Context context) {
		// Only the first caller's context is stored; later calls return the same instance and
		// ignore their argument.
		if (mInstance == null) {
			mInstance = new MessagingController(context);
		}
		
		return mInstance;
	}
	
	/**
	 * 대기 중인 전체 요청건을 비운다.
	 */
	public void removeAll() {
		if (mRunnable != null) {
			mRunnable.removeAll();
		}
	}
	
	/**
	 * 대기 중인 요청건 중 해당 서비스 코드 건을 제거한다.
	 * @param serviceCode 서비스 정의 아이디
	 */
	public void remove(String serviceCode) {
		if (mRunnable != null) {
			mRunnable.remove(serviceCode);
		}
	}
	
	/**
	 * close
	 */
	public void close() {
		// NetworkRunnable.close clears the queue, closes the work in progress and ends the worker
		// loop. Nulling the field makes the next request() call getInstance again, which starts a
		// new thread because close left mThread null.
		if (mRunnable != null) {
			mRunnable.close();
			mRunnable = null;
		}
	}
	
	/**
	 * 현재 처리중인 MessageWork 리턴
	 * @return 현재 처리중인 MessageWork
	 */
	public MessageWork getCurrentMessageWork() {
		if (mRunnable != null) {
			return mRunnable.getCurrentMessageWork();
		} else {
			return null;
		}
	}
	
	/**
	 * getMessageWork
	 * @param serviceCode 서비스 정의 아이디
	 * @return MessageWork
	 */
	public MessageWork getMessageWork(String serviceCode) {
		if (mRunnable != null) {
			return mRunnable.getMessageWork(serviceCode);
		} else {
			return null;
		}
	}

	/**
	 * 최종결과 전송 메세지 핸들러
	 * 
	 * @param handler : activity handler
	 */
	public void setResMessageControl(Handler handler) {
		// Each delivered message has what 0 and the HttpResponseHandler as its obj; with no
		// handler set, responses are built but not posted.
		mMessageHandler = handler;
	}

	/**
	 * 최종결과 전송 메세지 핸들러
	 * 
	 * @return 메세지 핸들러
	 */
	public Handler getResMessageControl() {
		return mMessageHandler;
	}

	/**
	 * 전송 처리 클래스
	 */
	public class MessageWork {

		/** 통신 핸들러 요청 객체 */
		private HttpRequestHandler reqHandle;

		/** 통신 핸들러 응답 객체 */
		private HttpResponseHandler resHandle;

		/** 중단 여부 */
		private volatile boolean isStop = false;
		
		/** execute 중 Apache Client 통신 인스턴스 */
		private volatile DefaultHttpClient httpClient = null;
		
		/** execute 중  URLConnection 통신 인스턴스 */
		private volatile URLConnection httpUrlConn = null;

		/**
		 * Work 에 http 요청 및 응답 핸들러 을 할당을 위한 생성자 
		 * @param reqHandle  : http 요청 핸들러
		 * @param resHandle  : http 응답 핸들러
		 */
		MessageWork(HttpRequestHandler reqHandle, HttpResponseHandler resHandle) {
			this.reqHandle = reqHandle;
			this.resHandle = resHandle;
		}

		/**
		 * 통신 요청 실행 
		 */
		public void exec() {
			// Runs on the NetworkRunnable worker thread, one work at a time.
			HttpResponse httpResponse = null;
			HttpClient httpClient = null;
			try {
				StringBuilder sb = new StringBuilder();
				Log.v(TAG, "Request===>(CODE: " + reqHandle.getServiceCode() + " )");
				if (reqHandle.isDebug()) {
					Log.d(TAG, "*************Request(" + reqHandle.getServiceCode() + ")***************");
					Log.d(TAG, "Transfer:" + (HttpClient.TRANSFER_GET == reqHandle.getTransferSystem() ? "GET" : ( HttpClient.TRANSFER_POST == reqHandle.getTransferSystem() ? "POST" : "ETC" )) );
					Log.d(TAG, "Url:" + reqHandle.getUrl());
					Log.d(TAG, "Param:" + reqHandle.getUrlParam());
					Log.d(TAG, "************************************");
				}
				
				// The 60000 ms connect and read timeouts apply only to the GET/POST Apache client;
				// multipart uses the timeouts set inside URLConnection.
				HttpParams ps = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(ps, 60000);
				HttpConnectionParams.setSoTimeout(ps, 60000);
				// This local HttpClient is the project's request helper and hides the field of the
				// same name; this.httpClient is the Apache client that close() can reach.
				httpClient = new HttpClient();

				if (reqHandle.getUrl() != null && reqHandle.getUrl().length() != 0) {
					switch (reqHandle.getTransferSystem()) {
						case HttpClient.TRANSFER_GET: {
							// The client is published before the blocking call so close() on
							// another thread can shut it down, and it is cleared once the call
							// returns.
							this.httpClient = getNewHttpClient(ps);
							sb.append(reqHandle.getUrl());
							if (StringUtils.isNotNullString(reqHandle.getUrlParam())) {
								sb.append('?');
								sb.append(reqHandle.getUrlParam());
							}
							httpResponse = httpClient.get(this.httpClient, URI.create(sb.toString()), reqHandle.getHeaders());
							this.httpClient = null;
							break;
						}
						case HttpClient.TRANSFER_POST: {
							this.httpClient = getNewHttpClient(ps);
							// For POST the parameter string is sent as the body and the URL is
							// left unchanged.
							if (StringUtils.isNotNullString(reqHandle.getUrlParam())) {
								sb.append(reqHandle.getUrlParam());
							}
							httpResponse = httpClient.post(this.httpClient, URI.create(reqHandle.getUrl()), sb.toString(),
									reqHandle.getHeaders());
							this.httpClient = null;
							break;
						}
						case HttpClient.TRANSFER_MULTIPART: {
							if (StringUtils.isNotNullString(reqHandle.getUrlParam())) {
								sb.append(reqHandle.getUrlParam());
							}
							URI uri = URI.create(reqHandle.getUrl());
							try {
								// The constructor only stores the URI and boundary; if it throws
								// anyway, httpUrlConn stays null and is passed on as null.
								httpUrlConn = new URLConnection(uri, HttpClient.STR_BOUNDARY);
							} catch (Exception e) {
								e.printStackTrace();
							}
							httpResponse = httpClient.multiPartPost(httpUrlConn, uri, sb.toString(),
									reqHandle.getHeaders(), reqHandle.getDataInfo(), reqHandle
											.getDataHandler());
							httpUrlConn = null;
							break;
						}
					}
				} else {
					// With no URL, the outcome depends on the top running task: if its base
					// activity belongs to this app, an NPE is thrown so the catch below builds a
					// SESSION TIMEOUT response; otherwise exec returns and nothing is posted.
					Log.e(TAG, "Request===> URL NULL !!!!!!!!");
					ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
					List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10);
					if (taskInfoList != null && !taskInfoList.isEmpty()) {
						if (taskInfoList.get(0).baseActivity.getPackageName().equals(mContext.getPackageName())) {
							throw new NullPointerException();
						} else {
							return;
						}
					} else {
						return;
					}
				}
			} catch (NullPointerException ne) {
				ne.printStackTrace();
				// Any NullPointerException raised inside the try also lands here and is reported
				// as SESSION TIMEOUT.
				httpResponse = httpClient.getCommonErrorResponse(HttpClient.DEFAULT_ERROR_RESPONSE_CODE, "SESSION TIMEOUT");
			} catch (Exception e) {
				e.printStackTrace();
				// TLS/SSL 관련 오류만 오류 응답으로 만든다
				String msg = e.getMessage();
				if (msg != null && ( msg.indexOf("TLS") >= 0 || msg.indexOf("SSL") >= 0 )) {
					httpResponse = httpClient.getCommonErrorResponse(HttpClient.DEFAULT_ERROR_SSL_CODE, e.getMessage());
				}
			}

			// isStop is set by close(), so work closed mid-request posts nothing.
			if (isStop) return;
			if (resHandle != null) {
				resHandle.setRequestId(reqHandle.getServiceCode());
				// A request whose cancel flag is set is not posted, and the flag is reset so the
				// same handler object can be sent again.
				if (reqHandle.isCancel()) {
					reqHandle.setCancel(false);
					return;
				}
				resHandle.setHttpRequestHandler(reqHandle);
				resHandle.setResponse(httpResponse);

				if (mMessageHandler != null) {
					mMessageHandler.sendMessage(Message.obtain(mMessageHandler, 0,
							resHandle));
				}
			}

			// The status code is used only for logging: -1 means no response or no status line.
			int statusCode = -1;
			
			if(httpResponse != null && httpResponse.getStatusLine() != null) {
				statusCode = httpResponse.getStatusLine().getStatusCode();
			}
			
			if(HttpStatus.SC_OK == statusCode) {
				Log.v(TAG, "Response===>( SUCCESS )");
			}else{
				Log.v(TAG, "Response===>( FAIL:" + statusCode + " )");
			}
			
			if(statusCode == -1) {
				Log.v(TAG, "Response ===> ( FAIL:-1 )");
				if( httpResponse == null ) {
					Log.v(TAG, "httpResponse : null");
				} else if( httpResponse.getStatusLine() == null ) {
					Log.v(TAG, "httpResponse.getStatusLine() : null");
				}
			}
		}

		/**
		 * getHttpRequestHandler
		 * @return http 요청 핸들러
		 */
		public HttpRequestHandler getHttpRequestHandler() {
			return reqHandle;
		}

		/**
		 * getHttpResponseHandler
		 * @return http 응답 핸들러
		 */
		public HttpResponseHandler getHttpResponseHandler() {
			return resHandle;
		}
		
		/**
		 * Close
		 */
		public void close() {            
			// Called from another thread while exec may be running. isStop is set first so nothing
			// is posted afterwards, and the fields are copied to locals because exec may null them
			// at any moment.
			isStop = true;
			DefaultHttpClient client = httpClient;
			URLConnection urlConn = httpUrlConn;
			if (client != null) {
				client.getConnectionManager().shutdown();
				System.out.println("httpUrlConn : " + urlConn);
			}
			if (urlConn != null) {
				urlConn.disconnect();
			}
		}
	}

	/**
	 * http 전송 요청을 보낸다.
	 * 
	 * @param reqHandle : http 전송에 대한 요청을 가지고 있는 객체.
	 * @param resHandle : http 전송에 대한 응답을 처리하는 객체.
	 */
	public synchronized void request(final HttpRequestHandler reqHandle, HttpResponseHandler resHandle) {
		// A null request is ignored with no message.
		if (reqHandle == null) return;
		if (mRunnable == null) mRunnable = NetworkRunnable.getInstance();
		// Removing a queued entry with the same service code fires that entry's listener, which
		// sets the cancel flag on the earlier request handler.
		mRunnable.remove(reqHandle.getServiceCode());
		// put returns false, and the result is ignored, when a work with the same service code is
		// executing, so in that case the new request is dropped.
		mRunnable.put(new MessageWork(reqHandle, resHandle), new NetworkRunnable.OnNetworkListener() {
			@Override
			public void onNetworkRemove() {
				reqHandle.setCancel(true);
			}
		});
	}
	
	/**
	 * The parameters get HTTP/1.1 and UTF-8, and http and https are registered on the default
	 * ports behind a thread-safe connection manager. If any step throws, a plain DefaultHttpClient
	 * without these params or the custom socket factory is returned.
	 */
	public static final DefaultHttpClient getNewHttpClient(HttpParams ps) {
		try {
			KeyStore trustStore = KeyStore.getInstance("BKS");
			trustStore.load(null, null);
	 
			SSLSocketFactory sf = new MySSLSocketFactory(trustStore);
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
	 
			HttpProtocolParams.setVersion(ps, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(ps, HTTP.UTF_8);
	 
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), HttpClient.DEFAULT_HTTP_PORT));
			registry.register(new Scheme("https", sf, HttpClient.DEFAULT_HTTPS_PORT));
	 
			ClientConnectionManager ccm = new ThreadSafeClientConnManager(ps, registry);
	 
			return new DefaultHttpClient(ccm, ps);
		} catch (Exception e) {
			return new DefaultHttpClient();
		}
	}
	
	/**
	 * Sockets come from the platform's default HttpsURLConnection factory rather than the
	 * superclass, and each one passes through enableTLSOnSocket before it is returned.
	 */
	static class MySSLSocketFactory extends SSLSocketFactory {
		private javax.net.ssl.SSLSocketFactory sslFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
	 
		public MySSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException,
				KeyStoreException, UnrecoverableKeyException {
			super(truststore);

			SSLContext context = SSLContext.getInstance("TLS");
			TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("X509");
			trustManagerFactory.init(truststore);
	 
			context.init(null, trustManagerFactory.getTrustManagers(), null);
		}
	 
		@Override
		public Socket createSocket(Socket socket, String host, int port, boolean auto)
				throws IOException, UnknownHostException {
			socket = sslFactory.createSocket(socket, host, port, auto);
			return enableTLSOnSocket(socket);
		}

		@Override
		public Socket createSocket() throws IOException {
			return enableTLSOnSocket(sslFactory.createSocket());
		}
	 
		/**
		 * Example: supported [TLSv1, TLSv1.1, TLSv1.2] and enabled [TLSv1] give enabled [TLSv1,
		 * TLSv1.2, TLSv1.1]. A socket that is not an SSLSocket is returned untouched.
		 */
		private Socket enableTLSOnSocket(Socket socket) {
			if (socket != null && (socket instanceof SSLSocket)) {
				// 지원되지만 꺼져 있는 TLSv1.2 / TLSv1.1 을 활성 목록에 추가한다
				ArrayList<String> dSupportedProtocols = new ArrayList<String>();
				for(String str : ((SSLSocket)socket).getSupportedProtocols()){
					dSupportedProtocols.add(str);
				}
				ArrayList<String> dEnabledProtocols = new ArrayList<String>();
				for(String str : ((SSLSocket)socket).getEnabledProtocols()){
					dEnabledProtocols.add(str);
				}
				
				if(dSupportedProtocols.contains("TLSv1.2") && !dEnabledProtocols.contains("TLSv1.2")) dEnabledProtocols.add("TLSv1.2");
				if(dSupportedProtocols.contains("TLSv1.1") && !dEnabledProtocols.contains("TLSv1.1")) dEnabledProtocols.add("TLSv1.1");

				String[] preferProtocols = dEnabledProtocols.toArray(new String[dEnabledProtocols.size()]);
				
				// The array is empty only if the socket reported no enabled protocols and none was
				// added; then the socket's settings are left as they were.
				if(preferProtocols != null && preferProtocols.length > 0){
					
					((SSLSocket)socket).setEnabledProtocols(preferProtocols);
				} 
			}
			return socket;
		}
	}
}

/*
 * Wraps a java.net connection for multipart POST uploads. The constructor only stores the URI and
 * boundary, and getConnection opens the real connection on first use or on request, set up for
 * POST with a multipart content type. The other methods delegate to that connection, casting to
 * HttpURLConnection for the response code, the message and disconnect.
 */
package com.ixriren.android.common.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;

import javax.net.ssl.HttpsURLConnection;

/*
 * URLConnection 관련 Wrapper 클래스 
 * */

public class URLConnection {
	private java.net.URLConnection httpUrlConn = null;
	private URI uri = null;
	private String boundary = null;
	
	/**
	 * Opens nothing, so no network traffic happens until getConnection is called.
	 */
	public URLConnection(URI uri, String boundary) throws Exception {
		this.uri = uri;
		this.boundary = boundary;
	}
	
	/**
	 * Passing true always opens a fresh connection; returning this lets calls be chained.
	 */
	public URLConnection getConnection(boolean isNew) throws Exception{
		// 연결이 없거나 새 연결을 요청하면 새로 연다
		if(httpUrlConn == null || isNew) {
			httpUrlConn = getMultipartURLConnection(uri, boundary);
		}
		
		return this;
	}
	
	public java.net.URLConnection getMultipartURLConnection(URI uri, String boundary) throws Exception {
	
	java.net.URLConnection urlCon = uri.toURL().openConnection();
	
	urlCon.setDoInput(true);
	urlCon.setDoOutput(true);
	// Connect timeout is 60 s and read timeout is 20 s.
	urlCon.setConnectTimeout(60 * 1000);
	urlCon.setReadTimeout(1000 * 20);
	urlCon.setUseCaches(false);
	
	// HttpsURLConnection extends HttpURLConnection, so both branches set the same method.
	if(urlCon instanceof HttpsURLConnection){
		((HttpsURLConnection)urlCon).setRequestMethod( "POST" );
	} else if(urlCon instanceof HttpURLConnection){
		((HttpURLConnection)urlCon).setRequestMethod( "POST" );
	}
	
	urlCon.setRequestProperty("Connection", "Keep-Alive");
	urlCon.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
	
	
	return urlCon;
	}
	
	public void disconnect() {
		if(httpUrlConn != null) {
			if(httpUrlConn instanceof HttpsURLConnection){
				((HttpsURLConnection)httpUrlConn).disconnect();
			} else if(httpUrlConn instanceof HttpURLConnection){
				((HttpURLConnection)httpUrlConn).disconnect();
			}
		}
	}
	
	public void setRequestProperty (String field, String newValue) {
		// This and the stream getters need getConnection to have run first, otherwise httpUrlConn
		// is null.
		httpUrlConn.setRequestProperty ( field, newValue);
	}
	
	public OutputStream getOutputStream () throws IOException {
		return httpUrlConn.getOutputStream();
	}
	
	public InputStream getInputStream () throws IOException {
		return httpUrlConn.getInputStream();
	}
	
	/**
	 * Returns -1 when no connection is open or it is not HTTP.
	 */
	public int getResponseCode() throws IOException {
		int responseCodeReturn = -1;
		
		if(httpUrlConn != null) {
			if(httpUrlConn instanceof HttpsURLConnection){
				responseCodeReturn = ((HttpsURLConnection)httpUrlConn).getResponseCode();
			} else if(httpUrlConn instanceof HttpURLConnection){
				responseCodeReturn = ((HttpURLConnection)httpUrlConn).getResponseCode();
			}
		}
		
		return responseCodeReturn;
	}
	
	public String getResponseMessage() throws IOException{
		String responseMsgReturn = null;
		
		if(httpUrlConn != null) {
			if(httpUrlConn instanceof HttpsURLConnection){
				responseMsgReturn = ((HttpsURLConnection)httpUrlConn).getResponseMessage();
			} else if(httpUrlConn instanceof HttpURLConnection){
				responseMsgReturn = ((HttpURLConnection)httpUrlConn).getResponseMessage();
			}
		}
		
		return responseMsgReturn;
	}
}

/*
 * Base class for response callbacks. Subclasses implement onReceive and onResponsError and may
 * override onProgress. The handler carries the request id, the originating request handler and the
 * raw response for those callbacks to use.
 */
package com.ixriren.android.common.http;

import com.ixriren.android.common.http.error.TmozErrorInfo;

import org.apache.http.HttpResponse;

public abstract class HttpResponseHandler {

	private String mRequestId;

	private HttpRequestHandler mHttpRequestHandler;

	private HttpResponse response;

	/** return the HttpRequestHandler. */
	public HttpRequestHandler getHttpRequestHandler() {
		return mHttpRequestHandler;
	}

	/**
	 * Sets the HttpRequestHandler associated with this HttpResponseHandler.
	 * @param httpRequestHandler HttpRequestHandler.
	 */
	public void setHttpRequestHandler(final HttpRequestHandler httpRequestHandler) {
		this.mHttpRequestHandler = httpRequestHandler;
	}

	public HttpResponse getResponse() {
		return response;
	}

	public void setResponse(HttpResponse response) {
		this.response = response;
	}

	/**
	 * return requestId.
	 */
	public String getRequestId() {
		return mRequestId;
	}

	/**
	 * Sets the requestId.
	 * 
	 * @param requestId
	 */
	public void setRequestId(final String requestId) {
		this.mRequestId = requestId;
	}


	public abstract void onReceive(String serviceCode, Object obj);

	public abstract void onResponsError(TmozErrorInfo errorInfo);

	public void onProgress(int percentage) { }

	/**
	 * Clears all three stored fields so the same handler can be attached to a later request
	 * without keeping the old request's state.
	 */
	public void reset() {
		mRequestId = null;
		mHttpRequestHandler = null;
		response = null;
	}
}

/*
 * Receives page-load start, finish and error events from GwWebView's WebViewClient.
 */
package com.alnelix.android.gw;

public interface GwWebViewStateListener{
	
	
	public void onReceiveError(int errorCode, String description, String failingUrl);
	
	
	public void onWebLoadingStart();
	
	
	public void onWebLoadingEnd();
}

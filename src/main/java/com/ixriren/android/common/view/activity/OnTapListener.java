package com.ixriren.android.common.view.activity;

import android.os.Bundle;

/**
* 
* <pre>
* 1. 개요 : 각 Tab 정보에서 필요한 event를 처리하기 위한 listener
* 
* </pre>
*/
public interface OnTapListener {
	
	/**
	 * Return true to consume the back key; false lets the group handle it.
	 */
	public boolean onTapBackPressed();
	
	public void setOnTabCallActivityGroupListener(OnTabCallActivityGroupListener listener);
	
	/**
	 * Called each time the tab is selected, after its view is shown.
	 */
	public void callTabSelect();
	
	/**
	 * Called before the tab's view is hidden.
	 */
	public void removeTabSelect();
	
	public void setTabData(Object data);
	
	public Object getTabData();
	
	/**
	 * 각 Activity 에서 필요한 data를 결정하여 호출하는 리스너
	 * @param bundle 파라미터
	 */
	public void onTapRefreshListener(Bundle bundle);
}

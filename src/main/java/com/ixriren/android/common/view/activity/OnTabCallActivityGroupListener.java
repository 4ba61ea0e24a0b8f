/*
 * Requests a tab's activity can send back to the group that hosts it.
 */
package com.ixriren.android.common.view.activity;

/**
 * Common ActivityGroupContentView 리스너입니다.
 * 
 */
public interface OnTabCallActivityGroupListener {
	
	public void callOtherView(int commandBlockId, Object data);
	public void callProcessLogic(int commandBlockId, Object data);
	
}

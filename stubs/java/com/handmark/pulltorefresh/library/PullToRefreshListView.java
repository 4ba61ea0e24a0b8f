/*
 * STAND-IN for the pull-to-refresh list library (com.handmark.pulltorefresh.library.PullToRefreshListView),
 * which is not served. Written from the app's callers (NoteGroupActivity); only the members the app calls.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A PullToRefreshBase around a ListView; used from XML.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		return new ListView(context);
	}
}

/*
 * STAND-IN for the pull-to-refresh list library (com.handmark.pulltorefresh.library.PullToRefreshBase),
 * which is not served. Written from the app's callers (NoteGroupActivity); only the members the app
 * calls. Pulling by hand is not supported: the refresh header is shown only through setRefreshing().
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * A vertical LinearLayout holding a refresh header (a ProgressBar, hidden until setRefreshing())
 * above the refreshable view T.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED
	}

	public interface OnRefreshListener<V extends View> {
		/**
		 * Called when a refresh starts.
		 */
		public void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private final ProgressBar header;
	private final T refreshableView;
	private Mode mode;
	private OnRefreshListener<T> onRefreshListener;
	private boolean refreshing;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		header = new ProgressBar(context);
		header.setIndeterminate(true);
		header.setVisibility(GONE);
		LayoutParams headerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		headerParams.gravity = Gravity.CENTER_HORIZONTAL;
		addView(header, headerParams);
		refreshableView = createRefreshableView(context);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
	}

	/**
	 * Creates the view shown under the header.
	 */
	protected abstract T createRefreshableView(Context context);

	public T getRefreshableView() {
		return refreshableView;
	}

	/**
	 * Kept only: this stand-in has no pulling by hand in any mode.
	 */
	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
	}

	/**
	 * Shows the header and, if no refresh was showing, calls onRefresh.
	 */
	public void setRefreshing() {
		if (refreshing) {
			return;
		}
		refreshing = true;
		header.setVisibility(VISIBLE);
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		}
	}

	/**
	 * Hides the header.
	 */
	public void onRefreshComplete() {
		refreshing = false;
		header.setVisibility(GONE);
	}
}

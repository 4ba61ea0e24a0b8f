/*
 * A frame holding a list, an empty-message text and a progress bar, all found by id in
 * onFinishInflate. The progress bar is shown or hidden on its own, while setListAdapter shows
 * either the list or the empty message based on the adapter's item count when it is attached.
 */
package com.alnelix.android.gw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alnelix.android.gw.R;

/**
 * Progress가 추가된 ListView
 *
 */
public class ProgressListFrameLayout extends FrameLayout {
    
	private TextView mEmptyTextView;
	private ListView mListView ;
	private ProgressBar mProgressBar;
	
	public ProgressListFrameLayout(Context context) {
		super(context);
	}
	public ProgressListFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProgressListFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	} 
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
        // All three children must exist in the inflated layout; the other methods use them without
        // null checks.
        mListView = (ListView) findViewById(R.id.list);        
        mEmptyTextView = (TextView) findViewById(R.id.view_empty);
        mProgressBar = (ProgressBar) findViewById(R.id.view_progresss);
        
	}
	
	/**
     * 진행중 표시 보여줌.
     */
    public void startProgress() {
    	mProgressBar.setVisibility(VISIBLE);
    }
    /**
     * 진행중 표시 가림.
     */
    public void stopProgress() {
    	mProgressBar.setVisibility(GONE);
    }
    

    /**
     * 리스트에 Adapter를 연결한다.
     * 
     * @param adapter 연결할 Adapter
     * @see android.widget.ListView#setAdapter(android.widget.ListAdapter)
     */
    public void setListAdapter(ListAdapter adapter) {
        mListView.setAdapter(adapter);
        // Visibility is decided only here, so later changes to the adapter's data do not swap the
        // list and the empty message. Example: an adapter with 0 items shows the empty text and
        // hides the list.
        if(adapter.getCount() < 1) {
        	mEmptyTextView.setVisibility(View.VISIBLE);
        	mListView.setVisibility(View.GONE);
        } else {
        	mEmptyTextView.setVisibility(View.GONE);
        	mListView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 현재 연결되어 있는 Adapter를 반환 한다.
     * 
     * @return 현재 연결된 Adapter
     * @see android.widget.ListView#getAdapter()
     */
    public ListAdapter getListAapter() {
        return mListView.getAdapter();
    }
}

/*
 * Shows a list of companies and highlights the row whose id matches the stored selected id.
 * Tapping a row makes that company the selection, redraws the list and passes the company to the
 * listener. The company id and the listener are used without null checks, so both must be set
 * before rows are drawn or tapped.
 */
package com.alnelix.android.gw.organize.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixriren.android.common.view.ListArrayAdapter;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.organize.vo.CompInfo;

import java.util.List;

public class CompanyAdapter extends ListArrayAdapter<CompInfo> {
	
	private String mCid;
	private OnOrganizeListener<CompInfo> mOnOrganizeListener;

	public void setOnOrganizeListener(OnOrganizeListener<CompInfo> mOnOrganizeListener) {
		this.mOnOrganizeListener = mOnOrganizeListener;
	}

	public CompanyAdapter(Context context, int layout, List<CompInfo> objects) {
		super(context, layout, objects);
	}
	
	public void setCompanyId(String cid) {
		mCid = cid;
	}

	/* (non-Javadoc)
	 * @see com.ixriren.android.common.view.ListArrayAdapter#onDrawListView(int, java.lang.Object, android.view.View)
	 */
	@Override
	public void onDrawListView(final int position, final CompInfo compInfo, View view) {
		final View v = view.findViewById(R.id.organize_com_layout);
		// Both branches set the flag, so each draw shows the current mCid.
		if (mCid.equals(compInfo.getCid())) {
			v.setSelected(true);
		} else {
			v.setSelected(false);
		}
		TextView text = (TextView) v.findViewById(R.id.organize_list_name);
		text.setText(compInfo.getCname());
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCid = compInfo.getCid();
				// Redrawing moves the highlight from the old row to the new one before the
				// listener runs.
				notifyDataSetChanged();
				mOnOrganizeListener.onListClick(compInfo);
			}
		});
	}
}

/*
 * Binds recent-contact groups as member rows: a group with several contacts shows its count, and
 * any other group shows its path. The first employee in each group stands for the row. That
 * employee's key in the shared selection map sets the check box. Check changes and taps go to the
 * employee listener and are followed by a redraw.
 */
package com.alnelix.android.gw.organize.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixriren.android.common.view.ListArrayAdapter;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.note.vo.NotePerson;
import com.alnelix.android.gw.organize.OrganizationMainActivity;
import com.alnelix.android.gw.organize.vo.EmployeeInfo;
import com.alnelix.android.gw.organize.vo.RecentContactSet;
import com.alnelix.android.gw.view.Common3StateCheckBox;

import java.util.List;

public class RecentContactListAdapter extends ListArrayAdapter<RecentContactSet> implements OnOrganizeCheckListener {

	private LayoutInflater				mLayoutInflater;
	private Context 					mContext;
	private int 						mResId;
	private List<RecentContactSet>		mList;
	/**
	 * Default to no selection and multi-select. They are set from outside and passed unchanged to
	 * onCheckMode.
	 */
	private int 						mSelectType = OrganizationMainActivity.SELECT_TYPE_NONE;
	private int 						mSelectMode = OrganizationMainActivity.SELECT_MODE_MULTI;
	private OnOrganizeListener<EmployeeInfo> mOnOrganizeListener;

	public RecentContactListAdapter(Context context, int resource, List<RecentContactSet> items) {
		super(context, resource, items);
		mContext= context;
		mList = items;
		mResId = resource;
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setOnOrganizeListener(OnOrganizeListener<EmployeeInfo> listener) {
		this.mOnOrganizeListener = listener;
	}

	@Override
	public List<NotePerson> onOrganizeCheckPersons() {
		return OrganizationMainActivity.getCheckNotePerson();
	}

	public void setSelectType(int type) {
		mSelectType = type;
	}
	public void setSelectMode(int mode) {
		mSelectMode = mode;
	}

	@Override
	public void onDrawListView(int position, RecentContactSet itemObject, View row) {
		View layout = row.findViewById(R.id.organize_member_layout);

		TextView txtName = (TextView)layout.findViewById(R.id.organize_list_name);
		txtName.setText(itemObject.getTitle());

		TextView txtPath = (TextView)layout.findViewById(R.id.organize_list_part);
		TextView txtCount = (TextView)layout.findViewById(R.id.organize_list_contact_cnt);
		// A count of 2 or more shows the number, such as "2", in place of the path. A count of 1
		// or less shows the path.
		if (itemObject.getCount() > 1) {
			txtPath.setVisibility(View.GONE);
			txtCount.setVisibility(View.VISIBLE);
			txtCount.setText(Integer.toString(itemObject.getCount()));
		} else {
			txtCount.setVisibility(View.GONE);
			txtPath.setVisibility(View.VISIBLE);
			txtPath.setText(itemObject.getPath());
		}

		// get(0) needs at least one employee in the group.
		final EmployeeInfo empInfo = itemObject.getList().get(0);

		Common3StateCheckBox check = (Common3StateCheckBox)layout.findViewById(R.id.organize_list_check);
		// The box shows only for select types other than NONE and PART. The listener is cleared
		// first so that setting the state does not call onCheckMode.
		if ((mSelectType != OrganizationMainActivity.SELECT_TYPE_NONE) && (mSelectType != OrganizationMainActivity.SELECT_TYPE_PART)) {
			check.setVisibility(View.VISIBLE);
			check.setOnCheckedChangeListener(null);
			if (OrganizationMainActivity.HM_SELECT_PERSONS.containsKey(OrganizationMainActivity.getSelectPersonMapKey(empInfo))) {
				check.setChecked(true);
			} else {
				check.setChecked(false);
			}
			check.setOnCheckedChangeListener(new Common3StateCheckBox.OnCheckedChangeListener(){

				@Override
				public void onCheckedChanged(Common3StateCheckBox checkBox, boolean isChecked) {
					if (mOnOrganizeListener != null) {
						mOnOrganizeListener.onCheckMode(empInfo, mSelectType, mSelectMode, isChecked);
						notifyDataSetChanged();
					}
				}
			});

			View arrow = layout.findViewById(R.id.organize_list_arrow);
			arrow.setVisibility(View.GONE);
		}

		// The tap is reported in every select type; the redraw happens only when a listener is
		// set.
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOnOrganizeListener != null) {
					mOnOrganizeListener.onListClick(empInfo);
					notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}
}

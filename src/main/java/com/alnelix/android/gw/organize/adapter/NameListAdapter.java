/*
 * Shows employees in an expandable list grouped into NameSet sections, each header showing the
 * set's first character and each child showing name with position and path. When a select type
 * other than NONE or PART is set, each child shows a three-state checkbox whose state is read from
 * the static OrganizationMainActivity.HM_SELECT_PERSONS map, and check changes go to the
 * OnOrganizeListener before the list redraws. An optional IndexScrollBar makes checkable rows
 * widen their right padding to at least the bar's width. A child tap notifies onListClick, fetches
 * the profile and opens the ORGANIZATION_INFO action with the current select settings and checked
 * note persons.
 */
package com.alnelix.android.gw.organize.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixriren.android.common.view.IndexScrollBar;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.note.vo.NotePerson;
import com.alnelix.android.gw.organize.OrganizationMainActivity;
import com.alnelix.android.gw.organize.OrganizationUtils;
import com.alnelix.android.gw.organize.vo.EmployeeInfo;
import com.alnelix.android.gw.organize.vo.NameSet;
import com.alnelix.android.gw.view.Common3StateCheckBox;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <ul>
 * <li>성명별 목록 확장 뷰 리스트 어댑터</li>
 * </ul>
 */
public class NameListAdapter extends BaseExpandableListAdapter implements OnOrganizeCheckListener {

	/**
	 * Layout inflated for each child; it must contain organize_member_layout, view_w_line and the
	 * name, part, check and arrow views looked up in getChildView.
	 */
	private int mResId;
	/**
	 * One NameSet per group in display order; the reference is kept as passed, so changes to it
	 * show after notifyDataSetChanged.
	 */
	private List<NameSet<EmployeeInfo>> mList;
	private OnOrganizeListener<EmployeeInfo> mOnOrganizeListener;
	/**
	 * Optional index bar; while null, no padding is reserved for it on checkable rows.
	 */
	private IndexScrollBar mIndexBar;
	/**
	 * Controls checkbox visibility and is forwarded to onCheckMode and the "select_type" extra;
	 * defaults to SELECT_TYPE_NONE, which hides checkboxes.
	 */
	private int mSelectType;
	private int mSelectMode;
	/**
	 * When true a tap calls startActivity; when false it calls startActivityForResult with code
	 * 201, which needs mContext to be an Activity.
	 */
	private boolean mFromOrg;

	private LayoutInflater mLayoutInflater;
	private Context mContext;

	/**
	 * <ul>
	 * 생성자 함수
	 * </ul>
	 * 
	 * @param context
	 * @param resId
	 * @param objects
	 */
	public NameListAdapter(final Context context, final int resId, final List<NameSet<EmployeeInfo>> objects) {
		this.mIndexBar = null;
		this.mSelectType = OrganizationMainActivity.SELECT_TYPE_NONE;
		this.mSelectMode = OrganizationMainActivity.SELECT_MODE_MULTI;
		this.mFromOrg = false;
		this.mContext = context;
		this.mList = objects;
		this.mResId = resId;
		mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * <ul>
	 * 인덱싱있는 리스트뷰일 경우 인덱스바 설정
	 * </ul>
	 * 
	 * @param indexBar
	 */
	public void setIndexScrollBar(final IndexScrollBar indexBar) {
		this.mIndexBar = indexBar;
		// Passing null clears the bar and skips the redraw.
		if (mIndexBar == null) {
			return;
		}

		// The redraw is posted to the bar's queue so rows are rebuilt on a later UI pass, after
		// the bar can be laid out; before layout getWidth() returns 0 and no space would be
		// reserved.
		mIndexBar.post(new Runnable() {

			@Override
			public void run() {
				notifyDataSetChanged();
			}
		});

	}

	public void setOnOrganizeListener(final OnOrganizeListener<EmployeeInfo> onOrganizeListener) {
		this.mOnOrganizeListener = onOrganizeListener;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.BaseExpandableListAdapter#getChild(int, int)
	 */
	@Override
	public EmployeeInfo getChild(final int groupPosition, final int childPosition) {
		// Positions are used as given, so groupPosition must be a valid index into mList.
		return mList.get(groupPosition).getListItem(childPosition);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.BaseExpandableListAdapter#getChildId(int, int)
	 */
	@Override
	public long getChildId(final int groupPosition, final int childPosition) {
		// Ids are the child positions, so they repeat across groups and restart at 0 in each.
		return childPosition;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.BaseExpandableListAdapter#getChildView(int, int,
	 * boolean, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild,
			final View convertView, final ViewGroup parent) {
		EmployeeInfo employeeInfo = getChild(groupPosition, childPosition);
		// A null child yields a null row view instead of an inflated one.
		if (employeeInfo == null) {
			return null;
		}
		View view = convertView;

		if (employeeInfo instanceof EmployeeInfo) {
			final EmployeeInfo employee = employeeInfo;

			// A new row is inflated on every call rather than reusing convertView, so the padding
			// and visibility set below always start from the layout's defaults.
			view = mLayoutInflater.inflate(mResId, null);

			// 마지막 child 인 경우 bottom line 제거
			if (groupPosition < this.getGroupCount() - 1 && childPosition == this.getChildrenCount(groupPosition) - 1) {
				view.findViewById(R.id.view_w_line).setVisibility(View.GONE);
			}

			final View memberView = view.findViewById(R.id.organize_member_layout);
			TextView txtName = (TextView) memberView.findViewById(R.id.organize_list_name);
			txtName.setText(employee.getEname() + " " + employee.getPosition());
			TextView txtDivision = (TextView) memberView.findViewById(R.id.organize_list_part);
			txtDivision.setText(employee.getPath_nm());
			Common3StateCheckBox checkbox = (Common3StateCheckBox) memberView.findViewById(R.id.organize_list_check);
			View arrow = memberView.findViewById(R.id.organize_list_arrow);
			if (mSelectType != OrganizationMainActivity.SELECT_TYPE_NONE && mSelectType != OrganizationMainActivity.SELECT_TYPE_PART) {
				// 스크롤 바가 들어갈 자리를 빈공간 비워준다.
				if (mIndexBar != null) {
					// Right padding becomes the larger of the row's own right padding and the bar
					// width; with padding 16 and a 40-wide bar it becomes 40, and with padding 48
					// it stays 48.
					int paddindRight = 0;
					if (memberView.getPaddingRight() > mIndexBar.getWidth()) {
						paddindRight = memberView.getPaddingRight();
					} else {
						paddindRight = mIndexBar.getWidth();
					}
					memberView.setPadding(memberView.getPaddingLeft(), memberView.getPaddingTop(), paddindRight,
							memberView.getPaddingBottom());
				}

				checkbox.setVisibility(View.VISIBLE);
				arrow.setVisibility(View.GONE);

				// The listener is cleared first so that restoring the saved state through
				// setChecked does not fire onCheckMode.
				checkbox.setOnCheckedChangeListener(null);
				// 이미 HashMap에 들어 있다면
				if (OrganizationMainActivity.HM_SELECT_PERSONS
						.containsKey(OrganizationMainActivity.getSelectPersonMapKey(employee))) {
					// Checked state comes from the shared selection map keyed by
					// getSelectPersonMapKey, not from the row.
					checkbox.setChecked(true);
				} else {
					checkbox.setChecked(false);
				}

				checkbox.setOnCheckedChangeListener(new Common3StateCheckBox.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(final Common3StateCheckBox buttonView, final boolean isChecked) {
						if (mOnOrganizeListener != null) {
							mOnOrganizeListener.onCheckMode(employee, mSelectType, mSelectMode, isChecked);
							// Redraws every child so each checkbox re-reads the selection map
							// after onCheckMode.
							notifyDataSetChanged();
						}
					}
				});

				arrow.setVisibility(View.GONE);
			}
			memberView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					if (mOnOrganizeListener != null) {
						mOnOrganizeListener.onListClick(employee);
					}
					OrganizationUtils.getProfile(mContext, employee);

					Intent intent = new Intent("com.alnelix.android.gw.action.ORGANIZATION_INFO");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
					intent.putExtra("data", employee);
					intent.putExtra("select_type", mSelectType);
					intent.putExtra("select_mode", mSelectMode);
					intent.putExtra("from_org", mFromOrg);
					// The checked people list is read at tap time, so it reflects every check made
					// before the tap.
					intent.putParcelableArrayListExtra("receiver_note",
							OrganizationMainActivity.getCheckNotePerson());

					// The cast in the else branch throws ClassCastException if mContext is not an
					// Activity while mFromOrg is false.
					if (mFromOrg) {
						mContext.startActivity(intent);
					} else {
						((Activity) mContext).startActivityForResult(intent, 201);
					}
				}
			});
		}
		return view;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.BaseExpandableListAdapter#getChildrenCount(int)
	 */
	@Override
	public int getChildrenCount(final int groupPosition) {
		// The count comes from the group's backing list, so it must match what getListItem serves
		// for that group.
		return getGroup(groupPosition).getList().size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.BaseExpandableListAdapter#getGroup(int)
	 */
	@Override
	public NameSet<EmployeeInfo> getGroup(final int groupPosition) {
		return mList.get(groupPosition);
	}

	/**
	 * Returns one first-character string per group in group order, so entry i names group i; an
	 * empty mList gives an empty list.
	 */
	public List<String> getGroupChars() {
		List<String> list = new ArrayList<String>();
		Iterator<NameSet<EmployeeInfo>> it = mList.iterator();
		while (it.hasNext()) {
			NameSet<EmployeeInfo> set = it.next();
			list.add(set.getFirstChar());
		}
		return list;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.BaseExpandableListAdapter#getGroupCount()
	 */
	@Override
	public int getGroupCount() {
		return mList.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.BaseExpandableListAdapter#getGroupId(int)
	 */
	@Override
	public long getGroupId(final int groupPosition) {
		return groupPosition;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.BaseExpandableListAdapter#getGroupView(int,
	 * boolean, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, final ViewGroup parent) {
		if (convertView == null) {
			// Group headers, unlike child rows, reuse convertView and inflate only when none is
			// supplied.
			convertView = mLayoutInflater.inflate(R.layout.view_list_row_organize_div, null);
		}
		// 그룹의 명칭
		TextView groupNameTxt = (TextView) convertView.findViewById(R.id.organize_div_name);
		groupNameTxt.setText(getGroup(groupPosition).getFirstChar());
		return convertView;
	}

	/**
	 * <ul>
	 * 그룹 확장 되게 변경
	 * </ul>
	 * 
	 * @param listView
	 */
	public void notifyListViewExpand(final ExpandableListView listView) {
		// Expands each group that is not already open and leaves open ones alone; with no groups
		// it does nothing.
		final int groupCount = getGroupCount();
		for (int i = 0; i < groupCount; i++) {
			if (!listView.isGroupExpanded(i)) {
				listView.expandGroup(i);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ExpandableListAdapter#hasStableIds()
	 */
	@Override
	public boolean hasStableIds() {
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ExpandableListAdapter#isChildSelectable(int, int)
	 */
	@Override
	public boolean isChildSelectable(final int groupPosition, final int childPosition) {
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.alnelix.android.gw.organize.adapter.OnOrganizeCheckListener#onOrganizeCheckPersons()
	 */
	@Override
	public List<NotePerson> onOrganizeCheckPersons() {
		// Returns the shared static selection, the same list every implementing adapter returns.
		return OrganizationMainActivity.getCheckNotePerson();
	}

	/**
	 * <ul>
	 * 선택 타입 설정
	 * </ul>
	 * 
	 * @param selectType
	 */
	public void setSelectType(final int selectType) {
		this.mSelectType = selectType;

	}

	/**
	 * <ul>
	 * 선택된 회원 모드 설정
	 * </ul>
	 * 
	 * @param selectMode
	 */
	public void setSelectMode(final int selectMode) {
		this.mSelectMode = selectMode;
	}

	/**
	 * <ul>
	 * 조직도 동작인지 아닌지 설정
	 * </ul>
	 * 
	 * @param isOrg
	 */
	public void setFromOrg(final boolean isOrg) {
		this.mFromOrg = isOrg;

	}
}

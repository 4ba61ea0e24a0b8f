/*
 * Shows favourite members (MyMemberInfo) in an expandable list split into NameSet groups, each
 * header showing the set's first character and each child showing name with position and path
 * name. When a select type other than NONE or PART is set, each child gets a three-state checkbox
 * whose state is read from the static OrganizationMainActivity.HM_SELECT_PERSONS map. Because rows
 * hold MyMemberInfo, the check and tap handlers both look up the EmployeeInfo by eid through
 * OrganizationUtils.getMember before notifying the OnOrganizeListener or opening the
 * ORGANIZATION_INFO action. Group and child ids are their positions, and the list reference passed
 * to the constructor is kept as is, so changes to it show after notifyDataSetChanged.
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

import com.ixriren.android.uc.common.vo.MyMemberInfo;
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
 * <li>조직도-즐겨찾기 확장 뷰 리스트 어댑터</li>
 * </ul>
 */
public class MygroupListAdapter extends BaseExpandableListAdapter implements OnOrganizeCheckListener {

	/**
	 * Layout inflated for each child; it must contain organize_member_layout, view_w_line and the
	 * name, part, check and arrow views looked up in getChildView.
	 */
	private int mResId;
	/**
	 * One NameSet per group in display order; group position i reads mList.get(i).
	 */
	private List<NameSet<MyMemberInfo>> mList;
	private OnOrganizeListener<EmployeeInfo> mOnOrganizeListener;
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
	public MygroupListAdapter(final Context context, final int resId, final List<NameSet<MyMemberInfo>> objects) {
		this.mSelectType = OrganizationMainActivity.SELECT_TYPE_NONE;
		this.mSelectMode = OrganizationMainActivity.SELECT_MODE_MULTI;
		this.mFromOrg = false;
		this.mContext = context;
		this.mList = objects;
		this.mResId = resId;
		// The inflater is fetched once here and reused for every group and child row.
		mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * <ul>
	 * 리스너 등록
	 * </ul>
	 * 
	 * @param onOrganizeListener
	 */
	public void setOnOrganizeListener(final OnOrganizeListener<EmployeeInfo> onOrganizeListener) {
		this.mOnOrganizeListener = onOrganizeListener;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.BaseExpandableListAdapter#getChild(int, int)
	 */
	@Override
	public MyMemberInfo getChild(final int groupPosition, final int childPosition) {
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
		MyMemberInfo memberInfo = getChild(groupPosition, childPosition);
		// A null child yields a null row view instead of an inflated one.
		if (memberInfo == null) {
			return null;
		}
		View view = convertView;

		if (memberInfo instanceof MyMemberInfo) {
			final MyMemberInfo employee = memberInfo;

			// A new row is inflated on every call rather than reusing convertView, so the
			// visibility changes below always start from the layout's defaults.
			view = mLayoutInflater.inflate(mResId, null);

			// 마지막 child 의 bottom line 제거
			if (groupPosition < this.getGroupCount() - 1 && childPosition == this.getChildrenCount(groupPosition) - 1) {
				view.findViewById(R.id.view_w_line).setVisibility(View.GONE);
			}

			final View memberView = view.findViewById(R.id.organize_member_layout);
			TextView txtName = (TextView) memberView.findViewById(R.id.organize_list_name);
			txtName.setText(employee.getEname() + " " + employee.getPosition());
			TextView txtDivision = (TextView) memberView.findViewById(R.id.organize_list_part);
			txtDivision.setText(employee.getPathName());

			Common3StateCheckBox checkbox = (Common3StateCheckBox) memberView.findViewById(R.id.organize_list_check);
			if (mSelectType != OrganizationMainActivity.SELECT_TYPE_NONE && mSelectType != OrganizationMainActivity.SELECT_TYPE_PART) {
				checkbox.setVisibility(View.VISIBLE);
				// The listener is cleared first so that restoring the saved state through
				// setChecked does not fire onCheckMode.
				checkbox.setOnCheckedChangeListener(null);
				// 이미 HashMap에 들어 있다면
				if (OrganizationMainActivity.HM_SELECT_PERSONS
						.containsKey(OrganizationMainActivity.getSelectPersonMapKey(employee))) {
					checkbox.setChecked(true);
				} else {
					checkbox.setChecked(false);
				}

				checkbox.setOnCheckedChangeListener(new Common3StateCheckBox.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(final Common3StateCheckBox buttonView, final boolean isChecked) {
						// The EmployeeInfo is looked up by eid when the check changes, not when
						// the row is drawn.
						EmployeeInfo member = OrganizationUtils.getMember(mContext, employee.getEid());
						if (mOnOrganizeListener != null) {
							mOnOrganizeListener.onCheckMode(member, mSelectType, mSelectMode, isChecked);
							// Redraws every child so each checkbox re-reads the selection map
							// after onCheckMode.
							notifyDataSetChanged();
						}
					}
				});

				View arrow = memberView.findViewById(R.id.organize_list_arrow);
				arrow.setVisibility(View.GONE);
			}

			memberView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					EmployeeInfo member = OrganizationUtils.getMember(mContext, employee.getEid());

					// The profile fetch is skipped when the lookup returns null, but onListClick
					// and the "data" extra still receive that null.
					if (member != null) {
						OrganizationUtils.getProfile(mContext, member);
					}

					if (mOnOrganizeListener != null) {
						mOnOrganizeListener.onListClick(member);
					}

					Intent intent = new Intent("com.alnelix.android.gw.action.ORGANIZATION_INFO");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
					intent.putExtra("data", member);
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
	public NameSet<MyMemberInfo> getGroup(final int groupPosition) {
		return mList.get(groupPosition);
	}

	/**
	 * Returns one first-character string per group in group order, so entry i names group i; an
	 * empty mList gives an empty list.
	 */
	public List<String> getGroupChars() {
		List<String> list = new ArrayList<String>();
		Iterator<NameSet<MyMemberInfo>> it = mList.iterator();
		while (it.hasNext()) {
			NameSet<MyMemberInfo> set = it.next();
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
	 * 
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
	 * @see com.alnelix.android.gw.organize.adapter.OnOrganizeCheckListener#onOrganizeCheckPersons
	 * ()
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

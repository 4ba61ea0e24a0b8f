/*
 * Binds each EmployeeInfo to a member row showing name with position and path, and, when a select
 * type other than NONE or PART is set, a checkbox whose state is read from the static
 * OrganizationMainActivity.HM_SELECT_PERSONS map. A check change goes to the registered
 * OnOrganizeListener through onCheckMode and then redraws the list. A row tap fetches the profile,
 * calls onListClick and opens the ORGANIZATION_INFO action carrying the current select settings
 * and checked note persons. The setters take effect on the next draw or tap, because the listeners
 * read the fields when they run.
 */
package com.alnelix.android.gw.organize.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixriren.android.common.view.ListArrayAdapter;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.note.vo.NotePerson;
import com.alnelix.android.gw.organize.OrganizationMainActivity;
import com.alnelix.android.gw.organize.OrganizationUtils;
import com.alnelix.android.gw.organize.vo.EmployeeInfo;

import java.util.List;

/**
 * <ul>
 * <li>회원 리스트 어댑터</li>
 * </ul>
 */
public class MemberAdapter extends ListArrayAdapter<EmployeeInfo> implements OnOrganizeCheckListener {

	/**
	 * Receives check changes and row taps; while it is null a check change neither reaches a
	 * listener nor redraws the list, but a tap still opens the detail screen.
	 */
	private OnOrganizeListener<EmployeeInfo> mOnOrganizeListener;
	/**
	 * Decides whether the checkbox shows and is forwarded to onCheckMode and the "select_type"
	 * extra; the default SELECT_TYPE_NONE keeps checkboxes hidden until setSelectType is called.
	 */
	private int mSelectType;
	/**
	 * Passed through unchanged to onCheckMode and the "select_mode" extra; defaults to
	 * SELECT_MODE_MULTI.
	 */
	private int mSelectMode;
	/**
	 * When true a tap calls startActivity; when false it calls startActivityForResult with request
	 * code 201, which needs the context to be an Activity.
	 */
	private boolean mFromOrg;

	/**
	 * <ul>
	 * 생성자 함수
	 * </ul>
	 * 
	 * @param context
	 * @param resId
	 * @param objects
	 */
	public MemberAdapter(final Context context, final int resId, final List<EmployeeInfo> objects) {
		super(context, resId, objects);
		this.mSelectType = OrganizationMainActivity.SELECT_TYPE_NONE;
		this.mSelectMode = OrganizationMainActivity.SELECT_MODE_MULTI;
		this.mFromOrg = false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ixriren.android.common.view.ListArrayAdapter#onDrawListView(int,
	 * java.lang.Object, android.view.View)
	 */
	@Override
	public void onDrawListView(final int position, final EmployeeInfo employee, final View convertView) {
		// Every lookup below is scoped to the member layout inside the row view.
		final View view = convertView.findViewById(R.id.organize_member_layout);
		TextView txtName = (TextView) view.findViewById(R.id.organize_list_name);
		txtName.setText(employee.getEname() + " " + employee.getPosition());
		TextView txtDivision = (TextView) view.findViewById(R.id.organize_list_part);
		txtDivision.setText(employee.getPath_nm());

		CheckBox checkbox = (CheckBox) view.findViewById(R.id.organize_list_check);

		// 선택 타입이면 체크박스 표시
		if (mSelectType != OrganizationMainActivity.SELECT_TYPE_NONE && mSelectType != OrganizationMainActivity.SELECT_TYPE_PART) {
			checkbox.setVisibility(View.VISIBLE);
			// The old listener is detached first: a recycled row still holds the listener bound to
			// its previous employee, and setChecked would otherwise report this restore to
			// onCheckMode.
			checkbox.setOnCheckedChangeListener(null);
			// 이미 HashMap에 들어 있다면
			if (OrganizationMainActivity.HM_SELECT_PERSONS
					.containsKey(OrganizationMainActivity.getSelectPersonMapKey(employee))) {
				// Checked state comes from the shared selection map rather than the row, so a
				// recycled row shows the state of the employee it now holds.
				checkbox.setChecked(true);
			} else {
				checkbox.setChecked(false);
			}
			checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
					if (mOnOrganizeListener != null) {
						mOnOrganizeListener.onCheckMode(employee, mSelectType, mSelectMode, isChecked);
						// Redraws every row so each checkbox re-reads the selection map after
						// onCheckMode has run.
						notifyDataSetChanged();
					}
				}
			});
			View arrow = view.findViewById(R.id.organize_list_arrow);
			arrow.setVisibility(View.GONE);
		}
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				OrganizationUtils.getProfile(getContext(), employee);
				if (mOnOrganizeListener != null) {
					mOnOrganizeListener.onListClick(employee);
				}

				Intent intent = new Intent("com.alnelix.android.gw.action.ORGANIZATION_INFO");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				intent.putExtra("data", employee);
				intent.putExtra("select_type", mSelectType);
				intent.putExtra("select_mode", mSelectMode);
				intent.putExtra("from_org", mFromOrg);
				// The checked people list is read at tap time, so it includes every check made
				// before the tap.
				intent.putParcelableArrayListExtra("receiver_note",
						OrganizationMainActivity.getCheckNotePerson());

				// The cast in the else branch throws ClassCastException if the adapter was built
				// with a non-Activity context while mFromOrg is false.
				if (mFromOrg) {
					getContext().startActivity(intent);
				} else {
					((Activity) getContext()).startActivityForResult(intent, 201);
				}
			}
		});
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
	 * @see com.alnelix.android.gw.organize.adapter.OnOrganizeCheckListener#onOrganizeCheckPersons
	 * ()
	 */
	@Override
	public List<NotePerson> onOrganizeCheckPersons() {
		// Returns the shared static selection, so every adapter implementing this returns the same
		// list.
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
	 * <ul>조직도 동작인지 아닌지 설정</ul>
	 * @param isOrg
	 */
	public void setFromOrg(final boolean isOrg) {
		this.mFromOrg = isOrg;
		
	}
}

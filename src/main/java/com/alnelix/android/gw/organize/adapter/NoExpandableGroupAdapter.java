/*
 * Adapts a flat mixed list of EmployeeInfo and PartInfo objects into organization rows for a
 * ListView, picking a member or group layout for each item. The select type and mode are set from
 * outside and decide which check box each row shows. Every row reads its checked state from the
 * shared static selection map in OrganizationMainActivity. Taps and check changes go to the
 * employee or part listener, and check changes then trigger a redraw. getListIndex, add and clear
 * work on the same backing list that getDataSet hands out.
 */
package com.alnelix.android.gw.organize.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alnelix.android.gw.R;
import com.alnelix.android.gw.note.vo.NotePerson;
import com.alnelix.android.gw.organize.OrganizationMainActivity;
import com.alnelix.android.gw.organize.OrganizationUtils;
import com.alnelix.android.gw.organize.vo.EmployeeInfo;
import com.alnelix.android.gw.organize.vo.PartInfo;
import com.alnelix.android.gw.organize.vo.PartSet;
import com.alnelix.android.gw.view.Common3StateCheckBox;

import java.util.ArrayList;
import java.util.List;

public class NoExpandableGroupAdapter extends BaseAdapter implements OnOrganizeCheckListener {

    /**
     * Two-digit zero-padded count: 7 becomes "07", while 123 stays "123".
     */
    public static String COUNT_FORMAT 			= "%02d";

    private Context 					context;
    private LayoutInflater 				vi;
    private ListView					listView;
    private OnOrganizeListener<EmployeeInfo>	mOnEmployeeOrganizeListener;
    private OnOrganizeListener<PartInfo>		mOnPartOrganizeListener;

    /**
     * Backing list shared with the caller through getDataSet. It may be null, in which case the
     * count is zero and clear and add do nothing. getListIndex also matches PartSet entries in it.
     */
    private ArrayList<Object> items;
    private boolean bVisible					= true;

    /**
     * Both default to no selection and multi-select. They are read when a row is bound and passed
     * unchanged to the listeners' onCheckMode.
     */
    private int mSelectType = OrganizationMainActivity.SELECT_TYPE_NONE;
    private int mSelectMode = OrganizationMainActivity.SELECT_MODE_MULTI;
    /**
     * Chooses how the employee detail screen is started from a row click.
     */
    private boolean mFromOrg = false;

    public NoExpandableGroupAdapter(Context context, ArrayList<Object> items, ListView listView) {
        this.context = context;
        this.listView = listView;
        vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    public void setOnEmployeeOrganizeListener(OnOrganizeListener<EmployeeInfo> listener) {
        this.mOnEmployeeOrganizeListener = listener;
    }

    public void setOnPartOrganizeListener(OnOrganizeListener<PartInfo> listener) {
        this.mOnPartOrganizeListener = listener;
    }

    public ArrayList<Object> getDataSet() {
        return items;
    }

    /**
     * Hides or shows the whole ListView, not single rows. GONE also removes the list from layout.
     */
    public void setItemVisiblity(boolean visible){

        bVisible = visible;

        if(bVisible){
            listView.setVisibility(ListView.VISIBLE);
        }else{
            listView.setVisibility(ListView.GONE);
        }
    }

    @Override
    public int getCount() {
        // Null and empty lists both report zero rows.
        if (items == null || items.isEmpty()) {
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        if (items == null || items.isEmpty()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it follows the item's place in the list rather than
        // the item.
        return (long)position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // An item that is neither EmployeeInfo nor PartInfo leaves row null, and null is returned.
        Object object = getItem(position);
        if (object == null) {
            return null;
        }

        View row = null;

        // A new row is inflated on every call instead of reusing convertView, so each bind starts
        // from the layout's default visibility and has no listeners attached.
        if (object instanceof EmployeeInfo) {
            EmployeeInfo empInfo = (EmployeeInfo)object;
            row = vi.inflate(R.layout.view_list_row_organize_member, null);
            settingEmployeeInfoRow(row, empInfo);
        } else if (object instanceof PartInfo) {
            PartInfo partInfo = (PartInfo)object;
            row = vi.inflate(R.layout.view_list_row_organize_group, null);
            settingPartInfoRow(row, partInfo);
        }

        return row;
    }

    /**
     * Binds a department row: its name, a zero-padded count of the employees found under the
     * department's path, and a click that goes to the part listener. Which check box appears
     * depends on the select type: the three-state box for ALL or MAIL, the plain org box for PART,
     * and neither otherwise.
     */
    private void settingPartInfoRow(View view, final PartInfo info) {

        View layout = view.findViewById(R.id.organize_group_layout);

        List<EmployeeInfo> searchList = OrganizationUtils.getSearchEmployeeListFromPath(context, info.getPath());

        TextView txtName = (TextView)layout.findViewById(R.id.organize_list_name);
        txtName.setText(info.getPname());
        TextView txtCount = (TextView)layout.findViewById(R.id.organize_list_part);
        txtCount.setText(String.format(COUNT_FORMAT, searchList.size()));
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnPartOrganizeListener != null) {
                    mOnPartOrganizeListener.onListClick(info);
                }
            }
        });

        CheckBox orgcheck = (CheckBox)layout.findViewById(R.id.organize_list_check_org);
        orgcheck.setVisibility(CheckBox.GONE);

        final Common3StateCheckBox check = (Common3StateCheckBox)layout.findViewById(R.id.organize_list_check);
        check.setVisibility(CheckBox.GONE);

        final View arrow = layout.findViewById(R.id.organize_list_arrow);

        // The arrow is hidden whenever a check box takes its place.
        if ((mSelectType == OrganizationMainActivity.SELECT_TYPE_ALL) || (mSelectType == OrganizationMainActivity.SELECT_TYPE_MAIL)) {
            check.setVisibility(CheckBox.VISIBLE);
            check.setEnabled(true);
            check.setChecked(false);
            arrow.setVisibility(View.GONE);

            // Detaching the listener before setting the state keeps these programmatic changes
            // from firing onCheckMode.
            check.setOnCheckedChangeListener(null);

            System.out.println("#####################################################");
            System.out.println(info.toString() + "path-" + info.getPath());

            // Count the employees of this department that are already selected.
            int matchcnt = 0;

            // Each employee is looked up by its selection map key; for example, finding 2 of 5
            // leaves matchcnt at 2.
            for (EmployeeInfo empinfo : searchList) {
                if (OrganizationMainActivity.HM_SELECT_PERSONS.containsKey(OrganizationMainActivity.getSelectPersonMapKey(empinfo))) {
                    matchcnt++;
                }
            }

            // Some selected: half checked, all selected: checked, otherwise unchecked.
            if (matchcnt > 0 && matchcnt < searchList.size()) {
                // With 5 employees under the path, 2 selected gives HALFCHECKED and 5 gives
                // CHECKED.
                check.setChecked(Common3StateCheckBox.CheckState.HALFCHECKED);
            } else if (searchList.size() == matchcnt && searchList.size() > 0) {
                check.setChecked(Common3StateCheckBox.CheckState.CHECKED);
            } else {
                // An empty department lands here even though 0 equals 0, because CHECKED also
                // needs at least one employee.
                check.setChecked(Common3StateCheckBox.CheckState.NONE);
            }

            System.out.println("searchList size : " + searchList.size() + ", matchCnt : " + matchcnt);
            System.out.println("#####################################################");

            // A user toggle reports the department with the current type and mode, then redraws so
            // every row rereads the selection map.
            check.setOnCheckedChangeListener(new Common3StateCheckBox.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(Common3StateCheckBox checkBox, boolean isChecked) {
                    if (mOnPartOrganizeListener != null) {
                        mOnPartOrganizeListener.onCheckMode(info, mSelectType, mSelectMode, isChecked);
                        notifyDataSetChanged();
                    }
                }
            });
        } else if (mSelectType == OrganizationMainActivity.SELECT_TYPE_PART) {

            orgcheck.setVisibility(CheckBox.VISIBLE);
            orgcheck.setEnabled(true);
            orgcheck.setChecked(false);
            arrow.setVisibility(View.GONE);

            // Detached again so the states set below do not reach the part listener.
            orgcheck.setOnCheckedChangeListener(null);

            // Looks for a selected department whose path is a prefix of this row's path. For a
            // selected path P, a row path equal to P is checked. A row path made of P plus more
            // characters means an ancestor is selected, and the box is disabled. Only the first
            // match found is used.
            for (NotePerson checkInfo : OrganizationMainActivity.HM_SELECT_PERSONS.values()) {
                if (checkInfo.isPartInfo() == false) {
                    continue;
                }

                PartInfo tPartInfo = OrganizationUtils.getDepartmentInfo(context, checkInfo.deptId);
                if (tPartInfo == null) {
                    continue;
                }
                // Only departments on the path of the selected department matter.
                String subPath = info.getPath();
                String mainPath = tPartInfo.getPath();

                if (!subPath.startsWith(mainPath)) {
                    continue;
                }

                if (mainPath.length() == subPath.length()) {
                    orgcheck.setChecked(true);
                } else {
                    // A parent department is selected, so this one cannot be changed.
                    orgcheck.setEnabled(false);
                }

                break;
            }

            // The row's own presence in the selection map then sets the checked state, replacing
            // whatever the loop set, while a disabled flag from the loop stays.
            if (OrganizationMainActivity.HM_SELECT_PERSONS.containsKey(OrganizationMainActivity.getSelectPersonMapKey(info))) {
                orgcheck.setChecked(true);
            } else {
                orgcheck.setChecked(false);
            }

            // Toggling reports the department and redraws, which reruns the prefix check for the
            // other department rows.
            orgcheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (mOnPartOrganizeListener != null) {
                        mOnPartOrganizeListener.onCheckMode(info, mSelectType, mSelectMode, isChecked);
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Binds an employee row with name plus position and the path name. The check box appears for
     * any select type other than NONE and PART, and it is checked when the employee's key is in
     * the shared selection map.
     */
    private void settingEmployeeInfoRow(View view, final EmployeeInfo info) {
        // A null view leaves the row unbound.
        if (view == null) {
            return;
        }

        View layout = view.findViewById(R.id.organize_member_layout);

        TextView txtName = (TextView)layout.findViewById(R.id.organize_list_name);
        txtName.setText(info.getEname() + " " + info.getPosition());
        TextView txtPath = (TextView)layout.findViewById(R.id.organize_list_part);
        txtPath.setText(info.getPath_nm());
        TextView txtCount = (TextView)layout.findViewById(R.id.organize_list_part_cnt);
        txtCount.setVisibility(View.GONE);

        Common3StateCheckBox check = (Common3StateCheckBox)layout.findViewById(R.id.organize_list_check);

        if ((mSelectType != OrganizationMainActivity.SELECT_TYPE_NONE) && (mSelectType != OrganizationMainActivity.SELECT_TYPE_PART)) {
            check.setVisibility(CheckBox.VISIBLE);
            check.setOnCheckedChangeListener(null);
            if (OrganizationMainActivity.HM_SELECT_PERSONS.containsKey(OrganizationMainActivity.getSelectPersonMapKey(info))) {
                check.setChecked(true);
            } else {
                check.setChecked(false);
            }
            check.setOnCheckedChangeListener(new Common3StateCheckBox.OnCheckedChangeListener(){

                @Override
                public void onCheckedChanged(Common3StateCheckBox checkBox, boolean isChecked) {
                    if (mOnEmployeeOrganizeListener != null) {
                        mOnEmployeeOrganizeListener.onCheckMode(info, mSelectType, mSelectMode, isChecked);
                        notifyDataSetChanged();
                    }
                }
            });
            View arrow = layout.findViewById(R.id.organize_list_arrow);
            arrow.setVisibility(View.GONE);
        }

        // Clicking the row, in any select type, fetches the profile and tells the employee
        // listener. It then opens the detail screen with the employee, the current select type and
        // mode, the origin flag and the currently checked people.
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                OrganizationUtils.getProfile(context, info);
                if (mOnEmployeeOrganizeListener != null) {
                    mOnEmployeeOrganizeListener.onListClick(info);
                }
                Intent intent = new Intent("com.alnelix.android.gw.action.ORGANIZATION_INFO");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                intent.putExtra("data", info);
                intent.putExtra("select_type", mSelectType);
                intent.putExtra("select_mode", mSelectMode);
                intent.putExtra("from_org", mFromOrg);
                intent.putParcelableArrayListExtra("receiver_note", OrganizationMainActivity.getCheckNotePerson());
                // When mFromOrg is false, the context must be an Activity, because it is cast to
                // start the screen for a result with request code 201.
                if (mFromOrg) {
                    context.startActivity(intent);
                } else {
                    ((Activity)context).startActivityForResult(intent, 201);
                }
            }
        });
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Empties the shared list in place, so getDataSet callers see the change too; no redraw is
     * triggered here.
     */
    public void clear() {
        if (items == null) {
            return;
        }
        items.clear();
    }

    public void add(Object obj) {
        if (items == null) {
            return;
        }
        // An object already in the list by equals is skipped, so each entry is held once.
        if (!items.contains(obj)) {
            items.add(obj);
        }
    }

    /**
     * Returns the position of the first entry with the same id as obj, or -1. Employees match only
     * employees, by eid. A PartSet or PartInfo matches either kind of department entry, by
     * comparing its id with PartInfo pid or PartSet partId; for example, a PartSet with part id X
     * finds a PartInfo whose pid is X.
     */
    public int getListIndex(Object obj) {

        String searchValue = null;
        boolean searchEmployee = false;

        if (obj instanceof PartSet) {
            searchValue = ((PartSet)obj).getPartId();
        } else if (obj instanceof PartInfo) {
            searchValue = ((PartInfo)obj).getPid();
        } else if (obj instanceof EmployeeInfo) {
            searchValue = ((EmployeeInfo)obj).getEid();
            searchEmployee = true;
        }

        // result rises with i, so it equals the index of the entry being checked.
        int result = 0;
        for (int i = 0; i < items.size(); i++) {
            Object findObj = items.get(i);

            if (findObj instanceof EmployeeInfo) {
                if ((searchEmployee) && (((EmployeeInfo)findObj).getEid().equals(searchValue))) {
                    return result;
                }
            } else if (findObj instanceof PartInfo) {
                if ((!searchEmployee) && (((PartInfo)findObj).getPid().equals(searchValue))) {
                    return result;
                }
            } else if (findObj instanceof PartSet) {
                PartSet searchPart = (PartSet) findObj;
                if ((!searchEmployee) && searchPart.getPartId().equals(searchValue)) {
                    return result;
                }
            }

            result++;
        }

        return -1;
    }

    public void setSelectType(int type) {
        mSelectType = type;
    }
    public void setSelectMode(int mode) {
        mSelectMode = mode;
    }
    public void setFromOrg(boolean bFromOrg) {
        this.mFromOrg = bFromOrg;
    }

    /**
     * Reports the checked people from the shared selection in OrganizationMainActivity, not from
     * this adapter's items.
     */
    @Override
    public List<NotePerson> onOrganizeCheckPersons() {
        return OrganizationMainActivity.getCheckNotePerson();
    }
}

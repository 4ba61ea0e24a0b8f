/*
 * Feeds an ExpandableListView for picking people and departments from a flat list in which each
 * entry is either an employee, shown as a childless group row, or a department set, shown as a
 * header whose children are sub-departments or employees. Each row is inflated fresh and its check
 * box is seeded from the static selection map on OrganizationMainActivity. It is then wired to the
 * employee or department listener, which is given each check change before notifyDataSetChanged
 * redraws the rows and re-expands the groups. The select type and mode decide which check boxes
 * appear and are handed on to listeners and to the detail screen, so they should be set before the
 * list is drawn.
 */
package com.alnelix.android.gw.organize.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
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
import java.util.Iterator;
import java.util.List;

/**
 * Answers onOrganizeCheckPersons from OrganizationMainActivity's shared checked list, not from any
 * state held here.
 */
public class GroupAdapter extends BaseExpandableListAdapter implements OnOrganizeCheckListener {
    private Context context;
    /**
     * Each element is expected to be an EmployeeInfo or a PartSet; any other type gets no children
     * and a null group view. The caller's list object itself is kept, so clear and add change it
     * and getDataSet hands it back.
     */
    private ArrayList<Object> items;

    private LayoutInflater vi;
    private ExpandableListView listView;
    /**
     * When false, both getGroupCount and getChildrenCount report zero, which hides every row
     * without emptying items.
     */
    private boolean bVisible = true;
    private int mSelectType 	= OrganizationMainActivity.SELECT_TYPE_NONE;
    private int mSelectMode 	= OrganizationMainActivity.SELECT_MODE_MULTI;
    
    private OnOrganizeListener<EmployeeInfo> mOnEmployeeOrganizeListener;
    private OnOrganizeListener<PartInfo> mOnPartOrganizeListener;
    
    /**
     * Zero-pads counts to at least two digits: 7 becomes "07" and 123 stays "123".
     */
    public static String COUNT_FORMAT = "%02d";
    /**
     * Chooses how a click on an employee row opens the detail screen: startActivity when true, or
     * startActivityForResult with request code 201 when false.
     */
    private boolean mFromOrg = false;
    
    /**
     * The list view is kept so notifyDataSetChanged can expand the groups. items may be null, and
     * most methods then report nothing.
     */
    public GroupAdapter(Context context, ArrayList<Object> items, ExpandableListView list) {
        this.context = context;
        this.listView = list;
        vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }
	
    public void setOnEmployeeOrganizeListener(OnOrganizeListener<EmployeeInfo> listener) {
    	mOnEmployeeOrganizeListener = listener;
    }
    
    public void setOnPartOrganizeListener(OnOrganizeListener<PartInfo> listener) {
    	mOnPartOrganizeListener = listener;
    }
    
	public ArrayList<Object> getDataSet() {
		return items;
	}
    
	/**
	 * The list only asks for counts again after notifyDataSetChanged, so call it after changing
	 * this flag.
	 */
	public void setItemVisiblity(boolean pbVisible) {
		bVisible = pbVisible;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		if (items == null || items.isEmpty()) return null;
		
        Object returnData = null;
        Object obj = null;

        // A groupPosition past the end leaves obj null, so the method returns null instead of
        // throwing.
        if (items.size() > groupPosition) {
        	obj = items.get(groupPosition);
        }
        
        if (obj == null) return null;
        
        if (obj instanceof EmployeeInfo) {
        	returnData = obj;
		} else if(obj instanceof PartSet) {
			PartSet tmpPartSet = (PartSet)obj;
			
			//이미 선택된 item이 있으므로 해당 아이템만 리턴한다.
			if(tmpPartSet.hasSelectedSubPartItem()) {
				Iterator<Object> arrInfo = tmpPartSet.getSubDatasIterator();
				while (arrInfo.hasNext()) {
					// The cast assumes that every sub-entry of a set holding a selected sub-part
					// is a PartInfo.
					PartInfo partInfo = (PartInfo)arrInfo.next();
					if(tmpPartSet.isSelectedSubPartItem(partInfo)) {
						returnData = partInfo;
						break;
					}
				}
			} else {
				// With nothing selected, the child is looked up by its position in the set's
				// sub-data.
				returnData = tmpPartSet.getSubData(childPosition);
			}
		}
        
        return returnData;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		if (bVisible == false) return 0;
		
		if (items == null || items.isEmpty()) return 0;
		
		Object obj = items.get(groupPosition);
		int returnValue = 0;
		
		if (obj == null) return 0;
		
		// Employees are leaf rows. A set with 5 sub-entries reports 5 children, or 1 once one of
		// them is selected, so only that entry is listed.
		if (obj instanceof EmployeeInfo) {
			returnValue = 0;
		} else if (obj instanceof PartSet) {
			//이미 선택된 item이 있으므로 선택된 항목만 리스트에 출력하기 위해 1로 설정한다.
			if(((PartSet)obj).hasSelectedSubPartItem()) {
				returnValue = 1;
			}else {
				returnValue = ((PartSet)obj).getSubPartDataCount();
			}
		}
		
		return returnValue;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (items == null || items.isEmpty()) return null;
		
		// convertView is never reused, so every call inflates a new row. Only PartSet groups
		// produce child rows here.
		Object obj = items.get(groupPosition);
		View v = null;
		
		if (obj == null) return null;
		
		if (obj instanceof PartSet) {
			PartSet tmpPartSet = (PartSet)obj;
			Object child = getChild(groupPosition, childPosition);
			if (child instanceof EmployeeInfo) {
				EmployeeInfo tmpInfo = (EmployeeInfo)child;
				
				v  = vi.inflate(R.layout.view_list_row_organize_member, null);
				// The divider is hidden under the last child of each group except the last group.
				// For example, with 3 groups and 4 children in group 0, child 3 loses its divider,
				// while every child of group 2 keeps it. The test compares against the full
				// sub-data count, so the single child of a collapsed set loses its divider only
				// when the set has one entry.
				if (groupPosition < items.size()-1) {
					if (childPosition == tmpPartSet.getSubPartDataCount()-1) {
						v.findViewById(R.id.view_w_line).setVisibility(View.GONE);
					}
				}
				settingEmployeeInfoRow(v, tmpInfo);
			} else if (child instanceof PartInfo) {
				PartInfo tmpInfo = (PartInfo)child;				
				
				// Sets of department search results use the member-row layout and
				// settingSearchPartInfoRow, which shows the path name and a count; all other sets
				// use the group layout.
				if (tmpPartSet.getPartSetInfo().getPid().equals(PartSet.ID_DEPT_SEARCH_RESULT)) {
					v  = vi.inflate(R.layout.view_list_row_organize_member, null);
				} else {
					v  = vi.inflate(R.layout.view_list_row_organize_group, null);
				}

				if (groupPosition < items.size()-1) {
					if (childPosition == tmpPartSet.getSubPartDataCount()-1) {
						v.findViewById(R.id.view_w_line).setVisibility(View.GONE);
					}
				}
				
				if (tmpPartSet.getPartSetInfo().getPid().equals(PartSet.ID_DEPT_SEARCH_RESULT)) {
					settingSearchPartInfoRow(v, tmpInfo);
				} else {
					settingPartInfoRow(v, tmpInfo);
				}
			}
		}
		
		return v;
	}
	
	@Override
	public Object getGroup(int groupPosition) {
		if (items == null) return null;
		
		return items.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		if (bVisible == false) return 0;
		
		if (items == null) return 0;
		return items.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		Object obj = items.get(groupPosition);
		View v  = null;

		if (obj == null) return null;
		
		// An employee at the top level is drawn with the same member row used for employee
		// children.
		if (obj instanceof EmployeeInfo) {
			EmployeeInfo rowObj = (EmployeeInfo)obj;
			v  = vi.inflate(R.layout.view_list_row_organize_member, null);
			settingEmployeeInfoRow(v, rowObj);
		} else if (obj instanceof PartSet) {
			PartSet rowObj = (PartSet)obj;
			v  = vi.inflate(R.layout.view_list_row_organize_div, null);
			final TextView 	txtName;
			final CheckBox 	checkBox;
			
			txtName	= (TextView)v.findViewById(R.id.organize_div_name);
			checkBox = (CheckBox) v.findViewById(R.id.organize_list_check);
			// The check box starts hidden and is shown only for the ALL, MAIL and PART select
			// types below.
			checkBox.setVisibility(View.GONE);
			
			if (rowObj.getPartName() != null && rowObj.getPartName().length() > 0) {
				String path = rowObj.getPartSetInfo().getPath();
				int cnt = OrganizationUtils.getSearchEmployeeCountFromPath(context, rowObj.getCompanyId(), path);
				// The header shows the name followed by the zero-padded number of employees found
				// under the set's path, such as "Name(07)".
				txtName.setText(rowObj.getPartName() + "(" + String.format(COUNT_FORMAT, cnt)+ ")");
				// Registering even an empty listener makes the name clickable, so taps on it go to
				// the TextView instead of the list row.
				txtName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
				});
			
				switch (mSelectType) {
					case OrganizationMainActivity.SELECT_TYPE_ALL:		//check-box type 1
					case OrganizationMainActivity.SELECT_TYPE_MAIL:		//check-box type 2
					case OrganizationMainActivity.SELECT_TYPE_PART:		//check-box type 4
						final PartInfo parInfo = rowObj.getPartSetInfo();
						checkBox.setVisibility(View.VISIBLE);
						checkBox.setEnabled(true);
						
						// Only department entries are tested. The first one whose path is a string
						// prefix of this row's path settles the state: an equal path means this
						// department is itself selected, so the box is checked, and a longer row
						// path means an ancestor is selected, so the box is disabled. For example,
						// selected path "10" checks a row with path "10" and disables one with
						// "1020".
						for (NotePerson note : OrganizationMainActivity.HM_SELECT_PERSONS.values()) {
							if (note.isPartInfo() == false) continue;
							
							PartInfo part = OrganizationUtils.getDepartmentInfo(context, note.deptId);
							if (part == null) continue;
							String rowPath = parInfo.getPath();
							String selectPath = part.getPath();
							if (rowPath.startsWith(selectPath) == false) {
								continue;
							}
							if(selectPath.length() == rowPath.length()) {
								checkBox.setChecked(true);
							} else {
								checkBox.setEnabled(false);
							}
							break;
						}
						
						// The listener is attached only after seeding, so the setChecked call
						// above is not reported as a user change.
						checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
								if (mOnPartOrganizeListener != null) {
									mOnPartOrganizeListener.onCheckMode(parInfo, mSelectType, mSelectMode, isChecked);
									notifyDataSetChanged();
								}
							}
						});
					break;
					case OrganizationMainActivity.SELECT_TYPE_NONE:
					default:
					break;
				}
			} else {
				// A set without a name is drawn as a bare empty View.
				v = new View(context);
			}
		}
		return v;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Builds a sub-department row in the group layout: the name, and a two-digit count of the
	 * employees under its path. A tap anywhere on the layout is reported through onListClick.
	 */
	private void settingPartInfoRow(View v, PartInfo part) {
		final PartInfo 				partInfo;
		final Common3StateCheckBox 	checkBox;
		final CheckBox 				checkBoxOrg;
		final TextView 				txtName;
		final TextView 				txtDepth;
		final View 					layoutArrow;
		partInfo 					= part;
		
		View organizationGroupLayout = v.findViewById(R.id.organize_group_layout);
		List<EmployeeInfo> searchList = OrganizationUtils.getSearchEmployeeListFromPath(context, partInfo.getPath());
		
		txtName	= (TextView)organizationGroupLayout.findViewById(R.id.organize_list_name);
		txtName.setText(partInfo.getPname());
		txtDepth = (TextView) organizationGroupLayout.findViewById(R.id.organize_list_part);
		txtDepth.setText(String.format(COUNT_FORMAT, searchList.size()));
		
		organizationGroupLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnPartOrganizeListener != null) {
					mOnPartOrganizeListener.onListClick(partInfo);
				}
			}
		});
		
		checkBoxOrg	= (CheckBox)organizationGroupLayout.findViewById(R.id.organize_list_check_org);
		checkBoxOrg.setVisibility(View.GONE);
		checkBox	= (Common3StateCheckBox)organizationGroupLayout.findViewById(R.id.organize_list_check);
		checkBox.setVisibility(View.GONE);
		layoutArrow	= organizationGroupLayout.findViewById(R.id.organize_list_arrow);
		
		// ALL and MAIL show the three-state box, PART shows the plain department box, and NONE or
		// any other type leaves both hidden and the arrow as the layout defines it.
		switch (mSelectType) {
			case OrganizationMainActivity.SELECT_TYPE_ALL:		//check-box type 1(멀티선택)
			case OrganizationMainActivity.SELECT_TYPE_MAIL:		//check-box type 2(1명선택)
				checkBox.setVisibility(View.VISIBLE);
				checkBox.setEnabled(true);
				checkBox.setChecked(false);
				layoutArrow.setVisibility(View.GONE);
				
				// The listener is removed before the box is seeded, so the seeding calls below
				// cannot reach a listener.
				checkBox.setOnCheckedChangeListener(null);
				// Counts the employees under this path who are in the selection map. For example,
				// 2 of 5 gives a half-checked box, 5 of 5 a checked box, and 0 of 5 or an empty
				// list an unchecked one.
				int matchCntForPart = 0;
				
				System.out.println("#####################################################");
				System.out.println(partInfo.toString() + "path-" + partInfo.getPath());
				
				for(EmployeeInfo tmpEmployeeInfo : searchList) {
					if (OrganizationMainActivity.HM_SELECT_PERSONS.containsKey(OrganizationMainActivity.getSelectPersonMapKey(tmpEmployeeInfo)) == true) {
						matchCntForPart++;
					}
				}
				
				// check box 3가지 상태로 변경
				if(matchCntForPart > 0 && matchCntForPart < searchList.size()) {
					checkBox.setChecked(Common3StateCheckBox.CheckState.HALFCHECKED);
				}else if(searchList.size() == matchCntForPart && searchList.size() > 0){
					checkBox.setChecked(Common3StateCheckBox.CheckState.CHECKED);
				}else {
					checkBox.setChecked(Common3StateCheckBox.CheckState.NONE);
				}
				
				System.out.println("searchList size : " + searchList.size() + ", matchCnt : " + matchCntForPart);
				System.out.println("#####################################################");
				
				checkBox.setOnCheckedChangeListener(new Common3StateCheckBox.OnCheckedChangeListener() {
                    @Override
					public void onCheckedChanged(Common3StateCheckBox checkBox, boolean isChecked) {
						if (mOnPartOrganizeListener != null) {
							mOnPartOrganizeListener.onCheckMode(partInfo, mSelectType, mSelectMode, isChecked);
							notifyDataSetChanged();
                        }
                     }
                });
			break;
			case OrganizationMainActivity.SELECT_TYPE_PART:		//check-box type 4(멀티선택)
				checkBoxOrg.setVisibility(View.VISIBLE);
				checkBoxOrg.setEnabled(true);
				checkBoxOrg.setChecked(false);
				layoutArrow.setVisibility(View.GONE);
				
				checkBoxOrg.setOnCheckedChangeListener(null);
		            
				// This is the same ancestor scan as on the set header: if an ancestor department
				// is selected, the box is disabled, and a selected exact match checks it.
				for (NotePerson note : OrganizationMainActivity.HM_SELECT_PERSONS.values()) {
					if (note.isPartInfo() == false) continue;
					PartInfo selectPart = OrganizationUtils.getDepartmentInfo(context, note.deptId);
					if (selectPart == null) continue;
					String rowPath = partInfo.getPath();
					String selectPath = selectPart.getPath();
					if (rowPath.startsWith(selectPath) == false) {
						continue;
					}
					if(selectPath.length() == rowPath.length()) {
						checkBoxOrg.setChecked(true);
					} else {
						checkBoxOrg.setEnabled(false);
					}
					break;
	            }

				// This runs after the scan and sets the checked state again from whether this
				// department's own key is in the map. A box disabled because of a selected
				// ancestor stays disabled.
				if (OrganizationMainActivity.HM_SELECT_PERSONS.containsKey(OrganizationMainActivity.getSelectPersonMapKey(partInfo)) == true) {
					checkBoxOrg.setChecked(true);
				} else {
					checkBoxOrg.setChecked(false);
				}
				checkBoxOrg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (mOnPartOrganizeListener != null) {
							mOnPartOrganizeListener.onCheckMode(partInfo, mSelectType, mSelectMode, isChecked);
							notifyDataSetChanged();
						}
                    }                	
				});
		    break;
			case OrganizationMainActivity.SELECT_TYPE_NONE:
			default:
			break;
		}
	}
		
	/**
	 * Builds a row for a department search result in the member layout: the name, the full path
	 * name, and the employee count in its own field. Only the ALL select type shows and seeds the
	 * check box; other types leave it as the layout defines it.
	 */
	private void settingSearchPartInfoRow(View v, PartInfo part) {
		final PartInfo 				partInfo;
		final Common3StateCheckBox 	checkBox;
		final TextView 				txtName;
		final TextView 				txtDepth;
		final TextView				txtCnt;
		
		partInfo = part;
		
		View organizationMemberLayout 	= v.findViewById(R.id.organize_member_layout);
		List<EmployeeInfo> searchList 	= OrganizationUtils.getSearchEmployeeListFromPath(context, partInfo.getPath());
		
		txtName	= (TextView)organizationMemberLayout.findViewById(R.id.organize_list_name);
		txtName.setText(partInfo.getPname());
		txtDepth = (TextView) organizationMemberLayout.findViewById(R.id.organize_list_part);
		txtDepth.setText(partInfo.getPathName());
		txtCnt	= (TextView)organizationMemberLayout.findViewById(R.id.organize_list_part_cnt);
		txtCnt.setVisibility(View.VISIBLE);
		txtCnt.setText(String.format(COUNT_FORMAT, searchList.size()));
		
		organizationMemberLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnPartOrganizeListener != null) {
					mOnPartOrganizeListener.onListClick(partInfo);
				}
			}
		});
		checkBox	= (Common3StateCheckBox)organizationMemberLayout.findViewById(R.id.organize_list_check);

		if(mSelectType == OrganizationMainActivity.SELECT_TYPE_ALL) {
			checkBox.setVisibility(View.VISIBLE);
			
			checkBox.setOnCheckedChangeListener(null);
			
			int matchCntForPart = 0;
			
			System.out.println("#####################################################");
			System.out.println(partInfo.toString() + "path-" + partInfo.getPath());
			
			// The three-state seeding counts selected employees under the path in the same way
			// settingPartInfoRow does.
			for(EmployeeInfo tmpEmployeeInfo : searchList) {
				if (OrganizationMainActivity.HM_SELECT_PERSONS.containsKey(OrganizationMainActivity.getSelectPersonMapKey(tmpEmployeeInfo)) == true) {
					matchCntForPart++;
				}
			}
			
			// check box 3가지 상태로 변경
			if(matchCntForPart > 0 && matchCntForPart < searchList.size()) {
				checkBox.setChecked(Common3StateCheckBox.CheckState.HALFCHECKED);
			}else if(searchList.size() == matchCntForPart && searchList.size() > 0){
				checkBox.setChecked(Common3StateCheckBox.CheckState.CHECKED);
			}else {
				checkBox.setChecked(Common3StateCheckBox.CheckState.NONE);
			}
			
			System.out.println("searchList size : " + searchList.size() + ", matchCnt : " + matchCntForPart);
			System.out.println("#####################################################");
			
			
			// 데이터 유무에 따른 check box On 처리 확인
			if (OrganizationMainActivity.HM_SELECT_PERSONS.containsKey(OrganizationMainActivity.getSelectPersonMapKey(partInfo)) == true) {
				checkBox.setChecked(true);
			} else if (matchCntForPart == 0) {
				checkBox.setChecked(false);
			}
			
			checkBox.setOnCheckedChangeListener(new Common3StateCheckBox.OnCheckedChangeListener() {
                @Override
				public void onCheckedChanged(Common3StateCheckBox checkBox, boolean isChecked) {
					if (mOnPartOrganizeListener != null) {
						mOnPartOrganizeListener.onCheckMode(partInfo, mSelectType, mSelectMode, isChecked);
						notifyDataSetChanged();
					}
                }
			});
		}
	}
	
	/**
	 * Fills an employee row with name and position, and the path name as the second line, and
	 * hides the count field. NONE and PART leave the check box as the layout defines it. ALL, MAIL
	 * and any unlisted type show it, checked when the employee's key is in the selection map, and
	 * report changes to the employee listener.
	 */
	private void settingEmployeeInfoRow(View v, EmployeeInfo rowObj) {
		if (v == null) return;
		View organizationMemberLayout = v.findViewById(R.id.organize_member_layout);
		
		final TextView txtName;
		final TextView txtDepth;
		final TextView txtCnt;
		final Common3StateCheckBox checkBox;
		View layoutArrow;
		
		final EmployeeInfo info = rowObj;
		txtName	= (TextView)organizationMemberLayout.findViewById(R.id.organize_list_name);
		txtName.setText(rowObj.getEname() + " " + rowObj.getPosition());
		txtDepth = (TextView) organizationMemberLayout.findViewById(R.id.organize_list_part);
		txtDepth.setText(rowObj.getPath_nm());
		txtCnt	= (TextView)organizationMemberLayout.findViewById(R.id.organize_list_part_cnt);
		txtCnt.setVisibility(View.GONE);
		checkBox = (Common3StateCheckBox) organizationMemberLayout.findViewById(R.id.organize_list_check);
		
		
		switch (mSelectType) {
			case OrganizationMainActivity.SELECT_TYPE_NONE:		//view
			case OrganizationMainActivity.SELECT_TYPE_PART:		//view
				break;
			case OrganizationMainActivity.SELECT_TYPE_ALL:		//check-box type 1
			case OrganizationMainActivity.SELECT_TYPE_MAIL:		//check-box type 2
			default:
				checkBox.setVisibility(View.VISIBLE);
				// The listener is removed before seeding so that the setChecked calls below do not
				// reach it.
				checkBox.setOnCheckedChangeListener(null);
				if (OrganizationMainActivity.HM_SELECT_PERSONS.containsKey(OrganizationMainActivity.getSelectPersonMapKey(info)) == true) {
					checkBox.setChecked(true);
				} else {
					checkBox.setChecked(false);
				}
				checkBox.setOnCheckedChangeListener(new Common3StateCheckBox.OnCheckedChangeListener() {
                    @Override
					public void onCheckedChanged(Common3StateCheckBox checkBox, boolean isChecked) {
						if (mOnEmployeeOrganizeListener != null) {
							mOnEmployeeOrganizeListener.onCheckMode(info, mSelectType, mSelectMode, isChecked);
							notifyDataSetChanged();
                        }
                    }                	
				});
				
				
				layoutArrow = organizationMemberLayout.findViewById(R.id.organize_list_arrow);
				layoutArrow.setVisibility(View.GONE);
			break;
			
		}
		
		// A tap loads the profile through OrganizationUtils, notifies the employee listener, and
		// then opens the detail screen by action string. The intent carries the employee, the
		// current select type and mode, the from_org flag and the current checked people.
		organizationMemberLayout.setOnClickListener(new View.OnClickListener() {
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
				
				// The else branch casts context to Activity, so when mFromOrg is false the adapter
				// must have been built with an Activity.
				if (mFromOrg) {
					context.startActivity(intent);
				} else {
					((Activity)context).startActivityForResult(intent, 201);
				}
		     }
		});
	}
    
	public void clear() {
		if (items == null) return;
		// This empties the caller's list itself, and the view shows it only after
		// notifyDataSetChanged.
		items.clear();
    }
	
	public void add(Object obj) {
		// Entries already present by equals are skipped, and nothing happens when there is no
		// list.
		if (items == null) return;
		if (items.contains(obj) == false)
		items.add(obj);
	}
    
	//하위에 존재하는 항목이 선택됐는지 여부를 판단하여 화면에 뿌려줄 때 처리
	public void setItemSelect(PartInfo selectItem) {
		// 그룹 리스트만 적용
		for(int i=0; i<items.size(); i++) {
			// Walks the groups in order, and the first set whose selectSubPartItem accepts the
			// item ends the walk. Each set passed before that is cleared when the item's pid is
			// numerically smaller than the set's part id. For example, selecting pid 30 clears a
			// set with id 40 that did not take it and keeps a set with id 20.
			Object obj = items.get(i);
			if(obj instanceof PartSet) {
				PartSet tmpPartSet = (PartSet)obj;
				if(tmpPartSet.selectSubPartItem(selectItem)) break;
				
				// Both ids must be numeric strings, or Integer.parseInt throws
				// NumberFormatException.
				int pid 	= Integer.parseInt(selectItem.getPid());
				int partId 	= Integer.parseInt(tmpPartSet.getPartId());
				if(pid < partId) {
					tmpPartSet.selectClear();
				}
			}
		}
	}
	
	/**
	 * Returns the flat row index of prevItem as if every group and every sub-entry of each set
	 * were laid out in order, or -1 if it is not found. Employees match by eid, and sets and
	 * sub-departments by id. For items [employee E1, set S with P1 and P2], prevItem P2 counts E1
	 * as 0, S as 1 and P1 as 2, and returns 3. All sub-entries are counted, even when a set shows
	 * only its selected one.
	 */
	public int getChildListIndex(Object prevItem) {
    	String currentId = null;
    	
    	int childCount = 0;
    	boolean searchByEmployee = false;
    	
    	// Any other type leaves currentId null. No equals test then matches, and the result is -1.
    	if (prevItem instanceof PartSet) {
    		currentId = ((PartSet)prevItem).getPartId();
    	} else if (prevItem instanceof PartInfo) {
    		currentId = ((PartInfo)prevItem).getPid();
    	} else if (prevItem instanceof EmployeeInfo) {
    		currentId = ((EmployeeInfo)prevItem).getEid();
    		searchByEmployee = true;
    	}
    	
        for (int i = 0; i < items.size(); i++) {
            Object obj = items.get(i);
            if (obj instanceof EmployeeInfo) {
                EmployeeInfo tmpParentInfo = (EmployeeInfo) obj;
                if (searchByEmployee && tmpParentInfo.getEid().equals(currentId)) {
                    return childCount;
                }
                childCount++;
            } else if (obj instanceof PartSet) {
                PartSet tmpParentInfo = (PartSet) obj;
                if (searchByEmployee == false && tmpParentInfo.getPartId().equals(currentId)) {
                    return childCount;
                }
                childCount++;
                Iterator<Object> iterator = tmpParentInfo.getSubDatasIterator();
                while (iterator.hasNext()) {
                    Object subObj = iterator.next();
                    if (searchByEmployee == false && subObj instanceof PartInfo) {
                        PartInfo tmpChildInfo = (PartInfo) subObj;
                        if (tmpChildInfo.getPid().equals(currentId)) {
                            return childCount;
                        }
                    } else if (searchByEmployee == true && subObj instanceof EmployeeInfo) {
                        EmployeeInfo tmpChildInfo = (EmployeeInfo) subObj;
                        if (tmpChildInfo.getEid().equals(currentId)) {
                            return childCount;
                        }
                    }
                    childCount++;
                }
            }
        }
    	
    	return -1;
	}
	
	/**
	 * Starting at groupPosition, steps over sets that have no sub-data and returns the index of
	 * the first set with sub-data or the first employee. If there is none, it returns the group
	 * count. For example, groups [empty set, empty set, set with 3] searched from 0 give 2. A
	 * groupPosition equal to the group count passes the range check and is returned unchanged.
	 */
	public int getHasChildGroupIndex(int groupPosition) {
		if (groupPosition < 0) return -1;
		if (groupPosition > this.getGroupCount()) return -1;
		
		int count = groupPosition;
		
		for(int i=groupPosition; i<this.getGroupCount(); i++) {
			Object obj = getGroup(i);
			if(obj instanceof PartSet) {
				int subCount = ((PartSet)obj).getSubPartDataCount();
				if(subCount > 0) {
					break;
				}
				count++;
				continue;
			}else if (obj instanceof EmployeeInfo) {
				break;
			}
			
		}
		
		return count;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();

		// isEmpty reports no groups, so a list hidden by setItemVisiblity or holding no items
		// skips the expansion.
		if (isEmpty()) return;
		if (listView == null) return;
		
		// Each non-null group that is not yet expanded is expanded, so groups stay open after
		// every check change. This happens only once the list view has an adapter set.
		if (listView != null && listView.getExpandableListAdapter() != null) {
			for (int i = 0; i < this.getGroupCount(); i++) {
				if (this.getGroup(i) == null) continue;
				if (listView.isGroupExpanded(i) == false) {
					listView.expandGroup(i);
				}
			}
		}
	}
	
	/**
	 * The type decides which check boxes rows show and is passed to listeners and the detail
	 * screen. It takes effect when the rows are next drawn.
	 */
	public void setSelectType(int pType) {
		this.mSelectType = pType;
	}
	
	public void setSelectMode(int pMode) {
		this.mSelectMode = pMode;
	}
	/**
	 * Changes only how the next employee-row tap starts the detail screen.
	 */
	public void setFromOrg(boolean pFromOrg) {
		this.mFromOrg = pFromOrg;
	}
	
	@Override
	public List<NotePerson> onOrganizeCheckPersons() {
		return OrganizationMainActivity.getCheckNotePerson();
	}
}

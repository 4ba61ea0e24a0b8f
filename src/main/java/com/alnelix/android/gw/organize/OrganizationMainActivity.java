/*
 * Runs a tabbed organization chart screen whose tabs (recent contacts, group, name, selection
 * list, search) are child activities managed by the activity group superclass. When launched to
 * pick recipients, it gathers the checked people, departments and contacts in the static
 * HM_SELECT_PERSONS map, keyed by getSelectPersonMapKey. onCreate sets the select type from the
 * action and extras, empties the map and seeds it with any recipients passed in. settingTabLayout
 * then registers the child tabs through initActivitySpec and checks a starting tab. Selections go
 * through the static checkSelectData, goConfirm returns the map's values as the result, and finish
 * empties the map.
 */
package com.alnelix.android.gw.organize;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixriren.android.common.http.HttpRequestHandler;
import com.ixriren.android.common.http.HttpResponseHandler;
import com.ixriren.android.common.http.MessagingController;
import com.ixriren.android.common.http.error.TmozErrorInfo;
import com.ixriren.android.common.json.JSONUtils;
import com.ixriren.android.common.util.IntentBuilder;
import com.ixriren.android.common.util.KeyboardUtils;
import com.ixriren.android.common.util.StringUtils;
import com.ixriren.android.common.view.GroupLinearLayout;
import com.ixriren.android.common.view.activity.ActivityGroupController;
import com.ixriren.android.common.view.activity.OnTapListener;
import com.ixriren.android.uc.common.database.UcDataBaseHelper;
import com.ixriren.android.uc.common.mygroup.MygroupInsertConverter;
import com.ixriren.android.uc.common.vo.MyMemberInfo;
import com.alnelix.android.gw.GroupwareApp;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.protocol.OrganizationMyGroupRequest;
import com.alnelix.android.gw.http.protocol.OrganizationMyGroupResponse;
import com.alnelix.android.gw.note.vo.NotePerson;
import com.alnelix.android.gw.organize.vo.ContactInfo;
import com.alnelix.android.gw.organize.vo.EmployeeInfo;
import com.alnelix.android.gw.organize.vo.PartInfo;
import com.alnelix.android.gw.preference.GroupwarePreferences;
import com.alnelix.android.gw.view.GWSearchLayout;
import com.alnelix.android.gw.view.GwTitleLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class OrganizationMainActivity extends ActivityGroupController {

	/**
	 * Chooses what getCommonHeaderView builds: the company-selection row, which is cached, or a
	 * search bar, which is inflated anew on each call.
	 */
	public enum CommonViewType {
		TYPE_HEADER_SELCOMP_VIEW, TYPE_HEADER_SEARCH_VIEW;
	}

	private static final String TAG = StringUtils.getTag(OrganizationMainActivity.class);

	/**
	 * Request code for the company picker opened from the header row; onActivityResult handles
	 * only this code itself and passes every other code to the superclass.
	 */
	public static final int ACTIVITY_RESULT_SELECT_COMPANY_CODE = 200;
	public static final int ACTIVITY_RESULT_SUBGROUP_CODE = 201;
	public static final int ACTIVITY_RESULT_SELECT_CONTACTS_CODE = 202;

	/**
	 * Extra keys shared with the child tabs; each child intent built in initActivitySpec carries
	 * the select type, the select mode and the from-org flag.
	 */
	public static final String EXTRA_SELECT_TYPE = "select_type";
	public static final String EXTRA_SELECT_MODE = "select_mode";
	public static final String EXTRA_FROM_ORG = "from_org";
	public static final String EXTRA_ISNEW = "is_new";
	public static final String EXTRA_SELECT_RECIPIENT_INFO = "select_recipient_info";
	public static final String EXTRA_RECEIVER_NOTE = "receiver_note";
	
	/**
	 * When this extra is present, the group tab is checked first and its Parcelable is forwarded
	 * to the group child only.
	 */
	public static final String EXTRA_TARGETDATA = "target_data";
	
	// 선택모드
	public static final int SELECT_MODE_SINGLE = 1000;
	public static final int SELECT_MODE_MULTI = 1001;
	// 선택 값 타입
	public static final int SELECT_TYPE_NONE = 0;
	/**
	 * With NONE the screen is for browsing: the title is org_main, no selection tab appears and
	 * finish opens the home screen. The other types decide the title and which items
	 * checkSelectData accepts.
	 */
	public static final int SELECT_TYPE_ALL = 1;
	public static final int SELECT_TYPE_MAIL = 2;
	public static final int SELECT_TYPE_EMPLOYEE = 3;
	public static final int SELECT_TYPE_PART = 4; // 공지사항에서 사용

	// Dialog
	public static final int DIALOG_PROGRESS = 0;
	public static final int DIALOG_WARN = 1;

	// Progress Call
	public static final int CALL_PROCESS_CONFIRM = 300;

	private final int HANDLER_ORGANIZE_READY = 0;
	private final int HANDLER_ORGANIZE_RESET = 1;
	private final int HANDLER_ORGANIZE_PROGRESS = 2;
	private final int HANDLER_ORGANIZE_MYGROUP = 3;
	/**
	 * HANDLER_ORGANIZE_END is the message onHttpReceive posts after a my-group reload, and it is
	 * the only code mOrganizeProgressHandler acts on.
	 */
	private final int HANDLER_ORGANIZE_END = 100;

	private GroupwareApp groupwareApp = null;
	private SessionData sessionData = null;
	private GroupLinearLayout mIndicator;
	private View mCommonHeaderView;

	private FrameLayout mContent;
	private View mProgressLayout;
	private ProgressBar mProgressBar, mHorizontalProgressBar;
	private TextView mProgressMsg;
	private int mOrganizationIndex;

	String mBeforeCurrentId;

	// 선택된 사람 정보
	public static HashMap<String, NotePerson> HM_SELECT_PERSONS = new HashMap<String, NotePerson>();

	/**
	 * Gives one map key per person or department, whatever object it arrives as. PartInfo gives
	 * "cid/pid" and EmployeeInfo gives "cid/eid". A NotePerson that is a department or an employee
	 * gives the same shape, with NONE when its company id is null or empty. Example: an
	 * EmployeeInfo with cid C1 and eid E7, and an employee NotePerson with compId C1 and userId
	 * E7, both give "C1/E7". A null object gives "".
	 */
	public static String getSelectPersonMapKey(Object object) {
		if (object == null) {
			return "";
		}

		if (object instanceof PartInfo) {
			PartInfo part = (PartInfo) object;
			return part.getCid() + "/" + part.getPid();
		} else if (object instanceof EmployeeInfo) {
			EmployeeInfo employee = (EmployeeInfo) object;
			return employee.getCid() + "/" + employee.getEid();
		} else if (object instanceof NotePerson) {
			NotePerson user = (NotePerson) object;
			if (user.isPartInfo() || user.isEmployeeInfo()) {
				String cid = "NONE";
				if (user.compId != null && user.compId.length() != 0) {
					cid = user.compId;
				}
				String eid = user.isPartInfo() ? user.deptId : user.userId;
				return cid + "/" + eid;
			} else {
				// A NotePerson outside the organization, such as a mail contact, is keyed by its
				// email; makeTime as text is used only when email is null.
				if (user.email == null) {
					return Long.toString(user.makeTime);
				} else {
					return user.email;
				}
			}
		} else if (object instanceof MyMemberInfo) {
			MyMemberInfo user = (MyMemberInfo) object;
			String cid = "NONE";
			if (user.getCid() != null && user.getCid().length() != 0) {
				cid = user.getCid();
			}
			String eid = user.getEid();
			return cid + "/" + eid;
		} else {
			// Types not handled above are keyed by their toString text.
			return object.toString();
		}
	}

	/**
	 * Copies the non-null map values into a new list, which is empty rather than null when nothing
	 * is selected. The order follows HashMap iteration, not the order of selection.
	 */
	public static ArrayList<NotePerson> getCheckNotePerson() {
		ArrayList<NotePerson> listSelectPerson = new ArrayList<NotePerson>();
		if (HM_SELECT_PERSONS != null && !HM_SELECT_PERSONS.isEmpty()) {
			Collection<NotePerson> collection = HM_SELECT_PERSONS.values();
			if (collection == null || collection.isEmpty()) {
				return listSelectPerson;
			} else {
				for (NotePerson person : collection) {
					if (person == null) {
						continue;
					}
					listSelectPerson.add(person);
				}
			}
		}
		return listSelectPerson;
	}

	/**
	 * Read in onCreate and copied into every child tab's intent; the mode defaults to multiple
	 * selection.
	 */
	private int mSelectType = SELECT_TYPE_NONE;
	private int mSelectMode = SELECT_MODE_MULTI; // 기본값 다중 선택 사용
	private boolean mFromOrg = false;
	/**
	 * mHasTarget and mHasRecipient decide which tab settingTabLayout checks first.
	 */
	private boolean mHasTarget = false; // 그룹 정보가 넘어 오는 경우
	private boolean mHasRecipient = false; // 기존 수신자 정보가 입력 되는 경우

	/**
	 * Tags of the indicator's tab views. Each tag is also the id passed to addActivitySpec, so the
	 * layout tags and these values must agree.
	 */
	private final String TOP_MENU_CONTACT = "1";
	private final String TOP_MENU_GROUP = "2";
	private final String TOP_MENU_NAME = "3";
	private final String TOP_MENU_CHECK = "5";
	private final String TOP_MENU_SEARCH = "search";

	/**
	 * While true, tapping the contact tab reloads my-group data from the server instead of
	 * switching tabs; changeAfterCommonCenterImplEvent resets it to false.
	 */
	private boolean isReflashMyGroup = false;
	// Handler 종료 시 처리
	private Handler mOrganizeProgressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_ORGANIZE_END:
				settingTabLayout();
				Bundle bundle = new Bundle();
				bundle.putBoolean(EXTRA_ISNEW, true);
				getCurrentSpec().getTapListener().onTapRefreshListener(bundle);
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_organize_main);
		// application data setup
		groupwareApp = (GroupwareApp) getApplication();
		sessionData = groupwareApp.getSessionData();
		Intent intent = getIntent();
		// The action gives a default select type; an EXTRA_SELECT_TYPE extra read below overrides
		// it, and with neither the type stays NONE.
		String action = intent.getAction();
		if ("com.alnelix.android.gw.action.ORGANIZATION_SELECT".equals(action)
				|| "com.alnelix.android.gw.action.ORGANIZATION_SELECT_NOTE".equals(action)
				|| "com.alnelix.android.gw.action.ORGANIZATION_SELECT_SIGN".equals(action)) {
			// These three actions share SELECT_TYPE_ALL, and the switch below uses the action
			// again to choose the title.
			mSelectType = SELECT_TYPE_ALL;
		} else if ("com.alnelix.android.gw.action.ORGANIZATION_SELECT_MAIL".equals(action)) {
			mSelectType = SELECT_TYPE_MAIL;
		} else if ("com.alnelix.android.gw.action.ORGANIZATION_SELECT_EMPLOYEE".equals(action)) {
			mSelectType = SELECT_TYPE_EMPLOYEE;
		} else if ("com.alnelix.android.gw.action.ORGANIZATION_SELECT_NOTICE".equals(action)) {
			mSelectType = SELECT_TYPE_PART;
		}

		if (intent != null) {
			mSelectType = intent.getIntExtra(EXTRA_SELECT_TYPE, mSelectType);
			mSelectMode = intent.getIntExtra(EXTRA_SELECT_MODE, SELECT_MODE_MULTI);
			mFromOrg = intent.getBooleanExtra(EXTRA_FROM_ORG, false);

			mHasTarget = intent.hasExtra(EXTRA_TARGETDATA);
			mHasRecipient = intent.hasExtra(EXTRA_SELECT_RECIPIENT_INFO);
		}
		GwTitleLayout titleLayout = (GwTitleLayout) findViewById(R.id.gw_title);
		String title;

		// The map is static and outlives each instance, so it is emptied before this launch's
		// recipients are seeded into it.
		HM_SELECT_PERSONS.clear();

		switch (mSelectType) {
		case SELECT_TYPE_NONE:
			titleLayout.setTitleText(getString(R.string.org_main));
			break;
		case SELECT_TYPE_ALL:
			if ("com.alnelix.android.gw.action.ORGANIZATION_SELECT_NOTE".equals(action)) {
				title = getString(R.string.org_select_recipient1);
			} else if ("com.alnelix.android.gw.action.ORGANIZATION_SELECT_SIGN".equals(action)) {
				title = getString(R.string.org_select_recipient_sign);
			} else {
				title = getString(R.string.org_select_target);
			}
			titleLayout.setTitleText(title);
			setGWTitleLeftButton(R.id.btn_title_left_cancle);
			setGWTitleRightButton(R.id.btn_title_right_confirm);

			// Recipients from EXTRA_RECEIVER_NOTE and then from EXTRA_SELECT_RECIPIENT_INFO both
			// go into the map; an entry in the second list with the same key replaces the one from
			// the first.
			if (intent != null && intent.hasExtra(EXTRA_RECEIVER_NOTE)) {
				ArrayList<NotePerson> recentReceiver = intent.getParcelableArrayListExtra(EXTRA_RECEIVER_NOTE);
				initSettingNormalCheckData(recentReceiver);
			}
			if (mHasRecipient) {
				ArrayList<NotePerson> recentReceiver = intent.getParcelableArrayListExtra(EXTRA_SELECT_RECIPIENT_INFO);
				initSettingNormalCheckData(recentReceiver);
			}
			break;
		// Mail mode shows the back button instead of cancel and seeds through
		// initSettingMailCheckData, which first looks up organization ids by email.
		case SELECT_TYPE_MAIL:
			titleLayout.setTitleText(getString(R.string.org_select_recipient1));
			setGWTitleLeftButton(R.id.btn_title_left_back);
			setGWTitleRightButton(R.id.btn_title_right_confirm);

			if (intent != null && intent.hasExtra(EXTRA_RECEIVER_NOTE)) {
				ArrayList<NotePerson> recentReceiver = intent.getParcelableArrayListExtra(EXTRA_RECEIVER_NOTE);
				initSettingMailCheckData(recentReceiver);
			}
			if (mHasRecipient) {
				ArrayList<NotePerson> recentReceiver = intent.getParcelableArrayListExtra(EXTRA_SELECT_RECIPIENT_INFO);
				initSettingMailCheckData(recentReceiver);
			}
			break;
		case SELECT_TYPE_EMPLOYEE:
		case SELECT_TYPE_PART:
			if ("com.alnelix.android.gw.action.ORGANIZATION_SELECT_NOTE".equals(action)) {
				titleLayout.setTitleText(getString(R.string.org_select_recipient1));
			} else if ("com.alnelix.android.gw.action.ORGANIZATION_SELECT_SIGN".equals(action)) {
				titleLayout.setTitleText(getString(R.string.org_select_recipient_sign));
			} else {
				titleLayout.setTitleText(getString(R.string.org_select_target));
			}
			setGWTitleLeftButton(R.id.btn_title_left_cancle);
			setGWTitleRightButton(R.id.btn_title_right_confirm);

			if (intent != null && intent.hasExtra(EXTRA_RECEIVER_NOTE)) {
				ArrayList<NotePerson> recentReceiver = intent.getParcelableArrayListExtra(EXTRA_RECEIVER_NOTE);
				initSettingNormalCheckData(recentReceiver);
			}
			if (mHasRecipient) {
				ArrayList<NotePerson> recentReceiver = intent.getParcelableArrayListExtra(EXTRA_SELECT_RECIPIENT_INFO);
				initSettingNormalCheckData(recentReceiver);
			}
			break;
		default:
			break;
		}
		mIndicator = (GroupLinearLayout) findViewById(R.id.organize_top_menu);
		mContent = (FrameLayout) findViewById(R.id.tabcontent);
		// progress
		mProgressLayout = findViewById(R.id.progress_layout);
		mProgressBar = (ProgressBar) mProgressLayout.findViewById(R.id.progressbar);
		mProgressMsg = (TextView) mProgressLayout.findViewById(R.id.progress_message);

		// 조직정보 다운로드가 없는 경우는 pass 합니다.
		final boolean hadOrgan = GroupwareApp.applyOrganizationDbTable(this);
		// When applyOrganizationDbTable returns true, the login response's update-organization
		// flag is cleared.
		if (hadOrgan) {
			GroupwareApp.getLoginResponse().setUpdateOrganiz(false);
		}

		// Builds the tabs now. The handler calls this again after a my-group reload, but the tabs
		// are set up only once because of the indicator null check inside.
		settingTabLayout();

	}

	/**
	 * Hides the progress overlay. Only on the first call, while the superclass indicator is still
	 * null, it registers the child specs, attaches the indicator and content, and checks a
	 * starting tab. That tab is the group tab when target data was passed, otherwise the selection
	 * list when recipients were passed, otherwise the name tab for browsing or recent contacts for
	 * selecting.
	 */
	private void settingTabLayout() {
		showProgressLayoutVisible(false);
		if (super.getIndicator() == null) {
			if (mSelectType != SELECT_TYPE_NONE) {
				// In selection modes the second-to-last indicator child is made INVISIBLE, so it
				// keeps its space, and the selection-list tab is shown.
				mIndicator.getChildAt(mIndicator.getChildCount() - 2).setVisibility(View.INVISIBLE);
				mIndicator.findViewWithTag(TOP_MENU_CHECK).setVisibility(View.VISIBLE);
			}
			initActivitySpec();
			super.setIndicator(mIndicator);
			super.setContent(mContent);

			if (mHasTarget) {
				mIndicator.setCheckViewWithTag(TOP_MENU_GROUP);
			} else if (mHasRecipient) {
				mIndicator.setCheckViewWithTag(TOP_MENU_CHECK);
			} else {
				if (mSelectType == SELECT_TYPE_NONE) {
					mIndicator.setCheckViewWithTag(TOP_MENU_NAME);
				} else {
					mIndicator.setCheckViewWithTag(TOP_MENU_CONTACT);
				}
			}
		}
	}

	// 커먼뷰 설정
	public View getCommonHeaderView(CommonViewType type) {
		// The company row is inflated once into mCommonHeaderView with its check boxes hidden, so
		// every caller gets the same view; the search bar is inflated again on each call.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (type.equals(CommonViewType.TYPE_HEADER_SELCOMP_VIEW)) {
			if (mCommonHeaderView == null) {
				mCommonHeaderView = inflater.inflate(R.layout.view_list_row_organize_history, null);
				mCommonHeaderView.findViewById(R.id.organize_list_check).setVisibility(View.GONE);
				mCommonHeaderView.findViewById(R.id.organize_list_check_org).setVisibility(View.GONE);
				mCommonHeaderView.findViewById(R.id.organize_comp_icon).setVisibility(View.VISIBLE);
				((TextView) mCommonHeaderView.findViewById(R.id.organize_history_name)).setText(R.string.org_select_comp);
				// Opens the company picker with the current select type; its result comes back to
				// onActivityResult under ACTIVITY_RESULT_SELECT_COMPANY_CODE.
				mCommonHeaderView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent organizationCompanyIntent = new Intent("com.alnelix.android.gw.action.ORGANIZATION_COMPANY");
						organizationCompanyIntent.putExtra(EXTRA_SELECT_TYPE, mSelectType);
						startActivityForResult(organizationCompanyIntent, ACTIVITY_RESULT_SELECT_COMPANY_CODE);
					}
				});
			}
			return mCommonHeaderView;
		} else {
			View view = inflater.inflate(R.layout.view_search_layout_1, null);
			GWSearchLayout searchLayout = (GWSearchLayout) view;
			// Passes the text to the current tab's refresh listener as "keyword" on every change
			// and on submit. Submit and cancel also hide the keyboard, and cancel sends
			// "keyword_delete" instead of a keyword.
			searchLayout.setOnGwSearchLayoutListener(new GWSearchLayout.OnGwSearchLayoutListener() {

				@Override
				public void onGwSearchTextChanged(String text) {
					searchProcess(text);
				}

				@Override
				public void onGwSearch(String text) {
					KeyboardUtils.softKeyboardLuncher(getWindow(), false);
					searchProcess(text);

				}

				@Override
				public void onGwCancelClick() {
					KeyboardUtils.softKeyboardLuncher(getWindow(), false);
					Bundle bundle = new Bundle();
					bundle.putBoolean("keyword_delete", true);
					// An exception from the current tab's refresh is printed and swallowed, so the
					// search bar keeps working.
					try {
						ActivitySpec currentSpec = getCurrentSpec();
						if (currentSpec != null) {
							currentSpec.getTapListener().onTapRefreshListener(bundle);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onGwDeleteClick() {
				}

				private void searchProcess(String str) {
					Bundle bundle = new Bundle();
					bundle.putString("keyword", str);
					try {
						ActivitySpec currentSpec = getCurrentSpec();
						if (currentSpec != null) {
							currentSpec.getTapListener().onTapRefreshListener(bundle);
						}
					} catch (Exception e) {
						e.printStackTrace();

					}
				}
			});

			// The hint depends on the tab that is current when the view is inflated: group, name,
			// or the generic hint.
			if (TOP_MENU_GROUP.equals(getCurrentId())) {
				searchLayout.setSearchHint(getString(R.string.search_hint_group));
			} else if (TOP_MENU_NAME.equals(getCurrentId())) {
				searchLayout.setSearchHint(getString(R.string.search_hint_name));
			} else {
				searchLayout.setSearchHint(getString(R.string.search_hint));
			}
			return view;
		}
	}
	
	
	/**
	 * Puts each non-null person into the map under getSelectPersonMapKey, or under getValue as
	 * text when that key is empty. A later entry with the same key replaces an earlier one.
	 */
	private void initSettingNormalCheckData(ArrayList<NotePerson> listNotePerson) {
		if (listNotePerson != null && !listNotePerson.isEmpty()) {
			for (NotePerson notePerson : listNotePerson) {
				if (notePerson == null) {
					continue;
				}
				String mapKey = getSelectPersonMapKey(notePerson);
				if (mapKey == null || mapKey.length() == 0) {
					mapKey = String.valueOf(notePerson.getValue());
				}
				HM_SELECT_PERSONS.put(mapKey, notePerson);
			}
		}
	}
	
	/**
	 * For mail mode, collects the entries that have an email, finds profile rows for those emails,
	 * and copies each row's eid plus the employee record's cid and pid into the NotePerson. These
	 * are the userId, compId and deptId fields that getSelectPersonMapKey reads for employees. If
	 * no entry has an email, the list is seeded unchanged.
	 */
	private void initSettingMailCheckData(ArrayList<NotePerson> listNotePerson) {
		if (listNotePerson != null && !listNotePerson.isEmpty()) {
			String email;
			System.out.println("initSettingMailCheckData param size : " + listNotePerson.size());
			HashMap<String, NotePerson> map = new HashMap<String, NotePerson>();
			for (NotePerson notePerson : listNotePerson) {
				if (notePerson == null) {
					continue;
				}
				email = notePerson.email;
				if (email == null || email.length() == 0) {
					continue;
				}
				// Duplicate emails keep only the last NotePerson, so only that one is updated from
				// the database.
				map.put(email, notePerson);
			}
			if (map.isEmpty()) {
				initSettingNormalCheckData(listNotePerson);
				return;
			}
			Set<String> keys = map.keySet();
			String[] keyArr = keys.toArray(new String[keys.size()]);
			UcDataBaseHelper dbHelper = UcDataBaseHelper.getInstance(this);
			Cursor cursor = dbHelper.searchProfileInfoFromEmail(keyArr);
			String eid, companyCode, departCode;
			if (cursor != null && cursor.moveToFirst()) {
				do {
					eid = cursor.getString(cursor.getColumnIndex("eid"));
					email = cursor.getString(cursor.getColumnIndex("email"));
					// Reset on each row so one row's ids never carry over to the next; a row with
					// no eid or no employee record writes null company and department ids.
					companyCode = departCode = null;
					if (eid != null) {
						Cursor empCursor = dbHelper.searchEmployee(eid, false);
						if (empCursor != null && empCursor.moveToFirst()) {
							companyCode = empCursor.getString(empCursor.getColumnIndex("cid"));
							departCode = empCursor.getString(empCursor.getColumnIndex("pid"));
						}
						// The employee cursor is closed on each row, and the profile cursor after
						// the loop.
						if (empCursor != null) {
							empCursor.close();
						}
					}

					if (map.containsKey(email)) {
						NotePerson notePerson = map.get(email);
						notePerson.userId = eid;
						notePerson.compId = companyCode;
						notePerson.deptId = departCode;
					}
				} while (cursor.moveToNext());
			}
			if (cursor != null) {
				cursor.close();
			}
			// Seeds the whole original list, including entries that had no email or no matching
			// row, with whatever ids they now hold.
			initSettingNormalCheckData(listNotePerson);
		}
	}

	@Override
	protected void onDestroy() {
		// Once the handler is null, onHttpReceive no longer posts to this destroyed activity.
		mOrganizeProgressHandler = null;
		super.onDestroy();
	}

	/**
	 * Swaps between the tab content and the progress overlay, looking both views up by id on each
	 * call.
	 */
	private void showProgressLayoutVisible(boolean visible) {
		View tabContent = findViewById(R.id.tabcontent);
		View progressFrame = findViewById(R.id.progress_layout);

		if (visible) {
			tabContent.setVisibility(View.GONE);
			progressFrame.setVisibility(View.VISIBLE);
			progressFrame.setBackgroundResource(R.drawable.bg_480_689_40);
		} else {
			tabContent.setVisibility(View.VISIBLE);
			progressFrame.setVisibility(View.GONE);
			progressFrame.setBackgroundDrawable(null);
		}
	}

	/**
	 * Responses go to onHttpReceive; the error callback takes no action.
	 */
	private HttpResponseHandler mResponseHandler = new HttpResponseHandler() {

		@Override
		public void onResponsError(TmozErrorInfo errorInfo) {
		}

		@Override
		public void onReceive(String requestId, Object obj) {
			onHttpReceive(requestId, obj);
		}
	};

	private HttpRequestHandler mHttpRequest;

	/**
	 * Handles only request id "P015". It parses the JSON into a my-group response, writes its
	 * groups and then its members to the database, stores its sequence number in preferences, and
	 * posts HANDLER_ORGANIZE_END so the tabs are rebuilt and the current tab reloads.
	 */
	protected void onHttpReceive(String requestId, Object obj) {
		if ("P015".equals(requestId)) {
			OrganizationMyGroupResponse response = JSONUtils.toBeanObject(String.valueOf(obj), OrganizationMyGroupResponse.class);
			MygroupInsertConverter.processMyGroupDbConverter(getApplicationContext(), response.getMygroupList(), null);
			MygroupInsertConverter.processMyMemberDbConverter(getApplicationContext(), response.getMemberList(), null);
			GroupwarePreferences.getInstance(this).setSqNum(response.getSqnum());
			if (mOrganizeProgressHandler != null) {
				mOrganizeProgressHandler.sendEmptyMessage(HANDLER_ORGANIZE_END);
			}
		}
	}

	/**
	 * Shows only the left title child whose id equals visibleId and hides the rest; an id that
	 * matches no child hides them all.
	 */
	private void setGWTitleLeftButton(int visibleId) {
		ViewGroup vg = (ViewGroup) findViewById(R.id.layout_title_left);
		int size = vg.getChildCount();
		for (int i = 0; i < size; i++) {
			if (vg.getChildAt(i).getId() == visibleId) {
				vg.getChildAt(i).setVisibility(View.VISIBLE);
			} else {
				vg.getChildAt(i).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Same rule as setGWTitleLeftButton, applied to the right title container.
	 */
	private void setGWTitleRightButton(int visibleId) {
		ViewGroup vg = (ViewGroup) findViewById(R.id.layout_title_right);
		int size = vg.getChildCount();
		for (int i = 0; i < size; i++) {
			if (vg.getChildAt(i).getId() == visibleId) {
				vg.getChildAt(i).setVisibility(View.VISIBLE);
			} else {
				vg.getChildAt(i).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 액티비티 그룹으로 관리 될 수 있는 액티비티 스펙 초기화.
	 */
	private void initActivitySpec() {
		// When no organization company id is stored, the login response's company id is saved in
		// its place.
		String companyId = GroupwarePreferences.getInstance(OrganizationMainActivity.this).getOrganizationCompanyId();
		if (!StringUtils.isNotNullString(companyId)) {
			GroupwarePreferences.getInstance(OrganizationMainActivity.this).setOrganizationCompanyId(
					GroupwareApp.getLoginResponse().getCompanyID());
		}

		Intent intent = getIntent();
		Intent newIntent;

		// 최근 연락처
		newIntent = new Intent("com.alnelix.android.gw.action.RECENTCONTACTS");
		// Every child tab gets the same three extras, so each tab follows the same select type,
		// mode and from-org flag.
		newIntent.putExtra(EXTRA_SELECT_TYPE, mSelectType);
		newIntent.putExtra(EXTRA_SELECT_MODE, mSelectMode);
		newIntent.putExtra(EXTRA_FROM_ORG, mFromOrg);
		addActivitySpec(TOP_MENU_CONTACT, newIntent);

		// 그룹으로 선택
		newIntent = new Intent("com.alnelix.android.gw.action.ORGANIZATION_GROUP");
		newIntent.putExtra(EXTRA_SELECT_TYPE, mSelectType);
		newIntent.putExtra(EXTRA_SELECT_MODE, mSelectMode);
		newIntent.putExtra(EXTRA_FROM_ORG, mFromOrg);
		if (intent.hasExtra(EXTRA_TARGETDATA)) {
			Parcelable item = intent.getParcelableExtra(EXTRA_TARGETDATA);
			newIntent.putExtra(EXTRA_TARGETDATA, item);
		}
		addActivitySpec(TOP_MENU_GROUP, newIntent);
		// 이름으로 선택
		newIntent = new Intent("com.alnelix.android.gw.action.ORGANIZATION_NAME");
		newIntent.putExtra(EXTRA_SELECT_TYPE, mSelectType);
		newIntent.putExtra(EXTRA_SELECT_MODE, mSelectMode);
		newIntent.putExtra(EXTRA_FROM_ORG, mFromOrg);
		addActivitySpec(TOP_MENU_NAME, newIntent);

		// The selection-list tab exists only when selecting, matching the tab that
		// settingTabLayout makes visible; it also receives the recipient list passed in.
		if (mSelectType != SELECT_TYPE_NONE) {
			// 선택 리스트(수신자 or 수신참조)
			newIntent = new Intent("com.alnelix.android.gw.action.ORGANIZATION_SELECT_RECIPIENT");
			newIntent.putExtra(EXTRA_SELECT_TYPE, mSelectType);
			newIntent.putExtra(EXTRA_SELECT_MODE, mSelectMode);
			newIntent.putExtra(EXTRA_FROM_ORG, mFromOrg);
			if (intent.hasExtra(EXTRA_SELECT_RECIPIENT_INFO)) {
				final ArrayList<NotePerson> recentSelectReceiver = intent.getParcelableArrayListExtra(EXTRA_SELECT_RECIPIENT_INFO);
				newIntent.putExtra(EXTRA_SELECT_RECIPIENT_INFO, recentSelectReceiver);
			}
			addActivitySpec(TOP_MENU_CHECK, newIntent);
		}

		// 검색결과 리스트
		newIntent = new Intent("com.alnelix.android.gw.action.ORGANIZATION_SEARCH");
		// The search tab is always registered, under the "search" tag.
		newIntent.putExtra(EXTRA_SELECT_TYPE, mSelectType);
		newIntent.putExtra(EXTRA_SELECT_MODE, mSelectMode);
		newIntent.putExtra(EXTRA_FROM_ORG, mFromOrg);
		addActivitySpec(TOP_MENU_SEARCH, newIntent);
	}

	@Override
	public void finish() {
		// Empties the static map on every finish so the next launch starts clean. In browse mode
		// it also opens the home screen first; a failure there is printed and finishing goes
		// ahead.
		HM_SELECT_PERSONS.clear();

		if (mSelectType == SELECT_TYPE_NONE) {
			try {
				Intent homeIntent = IntentBuilder.gotoAction(false, "com.alnelix.android.gw.action.HOME");
				homeIntent.setType("alnelix/groupware");
				startActivity(homeIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.finish();
		} else {
			super.finish();
		}
	}
	

	/**
	 * A launch flagged from-org goes back through onBackPressed; any other launch calls finish,
	 * which empties the map and may open home.
	 */
	public void goBack(View v) {
		if (mFromOrg) {
			this.onBackPressed();
		} else {
			finish();
		}
	}

	public void goHome(View v) {
		Intent homeIntent = IntentBuilder.gotoAction(false, "com.alnelix.android.gw.action.HOME");
		homeIntent.setType("alnelix/groupware");
		startActivity(homeIntent);
	}

	/**
	 * For every select type except NONE, the result carries the selected list as
	 * EXTRA_RECEIVER_NOTE. It calls super.finish, so the overridden finish, which clears the map
	 * and opens home, does not run.
	 */
	public void goConfirm(View v) {
		ArrayList<NotePerson> personList = getCheckNotePerson();
		Intent inte = new Intent();
		switch (mSelectType) {
		case SELECT_TYPE_MAIL:
		case SELECT_TYPE_EMPLOYEE:
		case SELECT_TYPE_PART:
		case SELECT_TYPE_ALL:
			inte.putExtra(EXTRA_RECEIVER_NOTE, personList);
			break;
		}
		setResult(RESULT_OK, inte);
		super.finish();
	}

	@Override
	public void onCheckByGroup(ViewGroup group, View view) {
		KeyboardUtils.softKeyboardLuncher(getWindow(), false);

		if (TOP_MENU_CONTACT.equals(view.getTag()) && isReflashMyGroup) {
			showProgressLayoutVisible(true);
			mProgressMsg.setText(R.string.message_mygroup_checking);
			requestHttp(new OrganizationMyGroupRequest(this, sessionData));
		} else {
			super.onCheckByGroup(group, view);

			// tab refresh
			if (getBeforeId() != null && getBeforeId().equals(view.getTag()) || view.getTag().equals(TOP_MENU_CHECK)) {
				Bundle bundle = new Bundle();
				bundle.putBoolean(EXTRA_ISNEW, true);
				getCurrentSpec().getTapListener().onTapRefreshListener(bundle);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		boolean isProcess = false;
		switch (requestCode) {
		case ACTIVITY_RESULT_SELECT_COMPANY_CODE:
			isProcess = true;
			if (resultCode == RESULT_OK) {
				mIndicator.setDefaultCheckWithTag(TOP_MENU_GROUP);
				super.setCurrentActivity(TOP_MENU_GROUP);
				Bundle bundle = new Bundle();
				bundle.putBoolean(EXTRA_ISNEW, true);
				getCurrentSpec().getTapListener().onTapRefreshListener(bundle);
			} else {
				mIndicator.setCheckViewWithTag(getCurrentId());
			}
			break;
		}
		if (isProcess) {
			return;
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Keeps the last request and sends it through MessagingController with the shared response
	 * handler.
	 */
	private void requestHttp(HttpRequestHandler req) {
		mHttpRequest = req;
		MessagingController.getInstance(this).request(mHttpRequest, mResponseHandler);
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		return onCreateDialog(id, null);
	}

	@Override
	protected Dialog onCreateDialog(final int id, final Bundle args) {
		if (id == DIALOG_PROGRESS) {
			final ProgressDialog dialog = new ProgressDialog(this);
			if (args != null && args.containsKey("msg")) {
				dialog.setMessage(args.getString("msg"));
			} else {
				dialog.setMessage(getString(R.string.message_loadding));
			}
			dialog.setCancelable(true);
			return dialog;
		} else if (id == DIALOG_WARN) {
			return new AlertDialog.Builder(this).setMessage(args.getString("msg")).setCancelable(false)
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							removeDialog(id);
						}
					}).create();
		} else {
			return super.onCreateDialog(id, args);
		}
	}

	@Override
	public void callProcessLogic(int type, Object param) {
		switch (type) {
		case CALL_PROCESS_CONFIRM:
			goConfirm(null);
			break;
		}
	}
	
	/**
	 * Adds the item's entry to the map when isCheck is true and removes it otherwise; adding never
	 * replaces an existing entry. Under ALL a department expands to every employee found on its
	 * path. Under PART a department is one entry, and any selected departments below it are
	 * dropped. An employee is stored by its ids under ALL or EMPLOYEE, and with its profile loaded
	 * under MAIL. A contact counts only under MAIL, keyed by email. Other combinations change
	 * nothing.
	 */
	public static void checkSelectData(Context context, Object obj, int selectType, boolean isCheck) {
		if (obj == null) {
			return;
		}
		if (obj instanceof PartInfo) {
			PartInfo partInfo = (PartInfo) obj;
			switch (selectType) {
			case SELECT_TYPE_ALL:
				// Unchecking a department under ALL removes each of its employees, including
				// employees that were checked one by one.
				List<EmployeeInfo> employeeInfos = OrganizationUtils.getSearchEmployeeListFromPath(context, partInfo.getPath());
				for (EmployeeInfo info : employeeInfos) {
					String key = getSelectPersonMapKey(info); // cid + "/" + eid;
					if (isCheck) {
						if (!HM_SELECT_PERSONS.containsKey(key)) {
							HM_SELECT_PERSONS.put(key, new NotePerson(info.getEname(), info.getCid(), info.getPid(), info.getEid()));
						}
					} else {
						if (HM_SELECT_PERSONS.containsKey(key)) {
							HM_SELECT_PERSONS.remove(key);
						}
					}
				}
				break;
			case SELECT_TYPE_PART: // 공지등록에서 필요
				String key = getSelectPersonMapKey(partInfo);
				if (isCheck) {
					ArrayList<String> removeKeyList = new ArrayList<String>();
					for (NotePerson selectPerson : HM_SELECT_PERSONS.values()) {
						if (selectPerson.isPartInfo()) {
							PartInfo selectPartInfo = OrganizationUtils.getDepartmentInfo(context, selectPerson.deptId);
							if (selectPartInfo == null) {
								continue;
							}
							String path = partInfo.getPath();
							String selectPath = selectPartInfo.getPath();

							// A selected department is removed when the new department's path is a
							// strict prefix of its path. Example: paths "P" and "P"+"Q" fit, so
							// the longer one is dropped. Keys are collected first and removed
							// after the loop, because removing while iterating values() would
							// throw ConcurrentModificationException.
							if (path.length() < selectPath.length()) { // 선택한 부서 하위에 선택된 부서가 있으면
																		// 선택된
																		// 부서를 삭제 한다.
								if (selectPath.startsWith(path)) {
									String removeKey = getSelectPersonMapKey(selectPartInfo);
									removeKeyList.add(removeKey);
								}
							}
						}
					}

					for (String removeKey : removeKeyList) {
						if (HM_SELECT_PERSONS.containsKey(removeKey)) {
							HM_SELECT_PERSONS.remove(removeKey);
						}
					}

					// The new department is added after its sub-departments are removed;
					// departments above it are left selected.
					if (!HM_SELECT_PERSONS.containsKey(key)) {
						HM_SELECT_PERSONS.put(key, new NotePerson(partInfo.getPname(), partInfo.getCid(), partInfo.getPid()));
					}
				} else {
					if (HM_SELECT_PERSONS.containsKey(key)) {
						HM_SELECT_PERSONS.remove(key);
					}
				}
				break;
			default:
				break;
			}

		} else if (obj instanceof EmployeeInfo) {
			EmployeeInfo employeeInfo = (EmployeeInfo) obj;
			String key = getSelectPersonMapKey(employeeInfo); // cid + "/" + eid;
			switch (selectType) {
			case SELECT_TYPE_ALL:
			case SELECT_TYPE_EMPLOYEE:
				if (isCheck) {
					if (!HM_SELECT_PERSONS.containsKey(key)) {
						HM_SELECT_PERSONS.put(key, 
								new NotePerson(employeeInfo.getEname(), 
										employeeInfo.getCid(), 
										employeeInfo.getPid(), 
										employeeInfo.getEid()));
					}
				} else {
					if (HM_SELECT_PERSONS.containsKey(key)) {
						HM_SELECT_PERSONS.remove(key);
					}
				}
				break;
			case SELECT_TYPE_MAIL:
				if (isCheck) {
					if (!HM_SELECT_PERSONS.containsKey(key)) {
						// The profile is loaded onto the EmployeeInfo before the NotePerson is
						// built from it.
						employeeInfo.setmProfile(OrganizationUtils.getProfile(context, employeeInfo));
						HM_SELECT_PERSONS.put(key, new NotePerson(employeeInfo));
					}
				} else {
					if (HM_SELECT_PERSONS.containsKey(key)) {
						HM_SELECT_PERSONS.remove(key);
					}
				}
				break;
			default:
				break;
			}
		} else if (obj instanceof ContactInfo) {
			ContactInfo contactInfo = (ContactInfo) obj;
			// A contact is keyed by its raw email, the same key getSelectPersonMapKey gives a
			// NotePerson without organization ids and with an email.
			String key = contactInfo.getEmail();
			switch (selectType) {
			case SELECT_TYPE_MAIL:
				if (isCheck) {
					if (!HM_SELECT_PERSONS.containsKey(key)) {
						HM_SELECT_PERSONS.put(key, new NotePerson(contactInfo.getName(), contactInfo.getEmail()));
					}
				} else {
					if (HM_SELECT_PERSONS.containsKey(key)) {
						HM_SELECT_PERSONS.remove(key);
					}
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void changeAfterCommonCenterImplEvent(OnTapListener listener) {
		String currentId = getCurrentId();
		if (currentId == null) {
			return;
		}
		View indicatorView = getIndicator();
		if (indicatorView == null) {
			return;
		}
		View selectCompany = indicatorView.findViewById(R.id.btn_select_company);
		View mygroup = indicatorView.findViewById(R.id.btn_select_recent_contact);

		View reflashMyGroup = indicatorView.findViewById(R.id.btn_reflash_mygroup);
		mygroup.setVisibility(View.VISIBLE);
		selectCompany.setVisibility(View.GONE);
		reflashMyGroup.setVisibility(View.GONE);
		isReflashMyGroup = false;
	}

	/**
	 * First passes the error to the given handler's error callback, then opens the error screen in
	 * a new task with the error info, the action to run afterwards and its type. errorInfo is
	 * cast, so it must be the error info type the callback expects.
	 */
	public void goErrorActivity(Parcelable errorInfo, String afterAction, HttpResponseHandler responseHandler) {
		responseHandler.onResponsError((TmozErrorInfo) errorInfo);
		Intent intent = IntentBuilder.gotoAction(false, "com.alnelix.android.gw.action.ERROR");
		intent.putExtra("extra_error_info", errorInfo);
		intent.putExtra("extra_error_after_action", afterAction);
		intent.putExtra("extra_error_after_action_type", "alnelix/groupware");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

}

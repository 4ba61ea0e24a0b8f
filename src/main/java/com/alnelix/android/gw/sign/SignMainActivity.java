/*
 * Shows the sign boxes for one company and department and opens a box's document list when a row
 * is tapped. onCreate builds the views, then settingSign settles mSignComInfo from preferences or
 * the login response. onStart registers a push listener and sends the P010 box request, whose
 * reply reaches onHttpReceive, which fills the list and stores a document count. The company
 * dialog replaces mSignComInfo, saves it and sends the request again; the progress bar shows while
 * each request is pending.
 */
package com.alnelix.android.gw.sign;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.common.http.MessagingController;
import com.ixriren.android.common.json.JSONUtils;
import com.ixriren.android.common.util.IntentBuilder;
import com.ixriren.android.common.view.ListArrayAdapter;
import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.GroupwareApp;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.c2dm.C2DMReceiver;
import com.alnelix.android.gw.c2dm.PushMessageData;
import com.alnelix.android.gw.http.protocol.LoginResponse;
import com.alnelix.android.gw.http.protocol.SignBoxRequest;
import com.alnelix.android.gw.http.protocol.SignBoxResponse;
import com.alnelix.android.gw.preference.GroupwarePreferences;
import com.alnelix.android.gw.receiver.NoteReceiver;

import java.util.ArrayList;
import java.util.List;

public class SignMainActivity extends CommonActivity {
	private static final String TAG = SignMainActivity.class.getSimpleName();
	
	/**
	 * Dialog id shared by showDialog, onCreateDialog and removeDialog; any other id is left to the
	 * superclass.
	 */
	private final int DIALOG_SELECT_COMPANY = 10;
	
	private TextView mCompanyName;
	private View mProgressBar;
	private ListView mListView;
	private ListViewAdapter mListAdapter;
	/**
	 * Company and department that every box request sends; settingSign sets it, a dialog row click
	 * replaces it, and both save it to preferences.
	 */
	private LoginResponse.SignCompanyInfo mSignComInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		super.setGWTitle(R.string.sign_main);
		super.setGWContent(R.layout.activity_sign_main);
		super.setGWTitleButton(R.id.btn_title_left_back, 0);
		
		// A true result ends onCreate here, before any view lookup or settingSign.
		if (isValidationBasicData("com.alnelix.android.gw.action.HOME")) {
			return;
		}
				
		mProgressBar = findViewById(R.id.sign_progresss);
		// The adapter starts empty; only onHttpReceive fills it.
		mListAdapter = new ListViewAdapter(this, R.layout.view_list_row_note_main, new ArrayList<SignBoxResponse.BoxInfo>());
		mListView = (ListView) findViewById(R.id.list);
		mListView.setAdapter(mListAdapter);
		// The list stays hidden until a response brings at least one box.
		mListView.setVisibility(View.GONE);
		
		mCompanyName = (TextView)findViewById(R.id.sign_main_text_comp_name);
		
		findViewById(R.id.sign_main_btn_company).setVisibility(View.GONE);
		
		settingSign();
	}
	
	/**
	 * Uses the saved sign info when it still matches the login company list. Otherwise it takes
	 * company id, name and department from the login response and saves them. Either way the name
	 * label is refreshed.
	 */
	private void settingSign() {
		LoginResponse loginResponse = GroupwareApp.getLoginResponse();
		GroupwarePreferences pref = GroupwarePreferences.getInstance(this);
		mSignComInfo = pref.getSignInfo();
		if(mSignComInfo == null) {
			mSignComInfo = new LoginResponse.SignCompanyInfo();
			mSignComInfo.setCompanyId(loginResponse.getCompanyID());
			mSignComInfo.setCompanyName(loginResponse.getCompanyName());
			mSignComInfo.setDeptId(loginResponse.getDeptID());
			
			pref.setSignInfo(mSignComInfo);			
			
		} else {
			// A passing check also copies the current company name from the matching list entry
			// into the saved object.
			if(!isValidationSignComInfo(mSignComInfo)) {
				mSignComInfo.setCompanyId(loginResponse.getCompanyID());
				mSignComInfo.setCompanyName(loginResponse.getCompanyName());
				mSignComInfo.setDeptId(loginResponse.getDeptID());	
				
				pref.setSignInfo(mSignComInfo);				
			}
		}
		
		mCompanyName.setText(mSignComInfo.getCompanyName());
	}
	
	/**
	 * Returns true only when both ids are non-empty and some list entry has the same company id
	 * and department id. For example, saved company A with department D1 against the list
	 * (A,D2),(A,D1) matches the second entry, whose name is copied in. A null info, empty list or
	 * no match returns false.
	 */
	private boolean isValidationSignComInfo(LoginResponse.SignCompanyInfo signCompInfo) {
		if(signCompInfo == null)				return false;
		List<LoginResponse.SignCompanyInfo> compList = GroupwareApp.getLoginResponse().getCompList();
		if(compList == null || compList.isEmpty())	return false;
		
		String companyId = signCompInfo.getCompanyId();
		String deptId = signCompInfo.getDeptId();
		if(companyId == null || companyId.length() == 0)	return false;
		if(deptId == null || deptId.length() == 0)			return false;		

		for(LoginResponse.SignCompanyInfo compInfo : compList) {
			if(compInfo == null)										continue;
			if(!companyId.equals(compInfo.getCompanyId()))		continue;
			if(!deptId.equals(compInfo.getDeptId()))				continue;
			
			signCompInfo.setCompanyName(compInfo.getCompanyName());
			return true;
		}
		
		return false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// Clears the pending notification once the screen is visible.
		removeNotification(C2DMReceiver.C2DM_APPROVAL_NOTIFYCATION_ID);
		// The listener is static on C2DMReceiver and is replaced on each onStart. Every path of
		// the callback returns NOTIFICATION_MOVE_INTENT.
		C2DMReceiver.setListener(new C2DMReceiver.OnC2dmBroadCastReceiverListener() {
			@Override
			public int OnC2dmBroadCastReceiverEvent(PushMessageData data) {
				if (data == null) {
					return C2DMReceiver.NOTIFICATION_MOVE_INTENT;
				}
				
				// Separators 01, 06 and 03 start the note receiver with its listener cleared. 04
				// reloads the boxes, and any other value only returns.
				if (data.getSperator().equals("01") || data.getSperator().equals("06") || 
						data.getSperator().equals("03")) {
					NoteReceiver.setNoteReceiverListener(null);
					NoteReceiver.startNoteReceiver(SignMainActivity.this, sessionData);
				} else if (data.getSperator().equals("04")) {
					onHttpRequest("P010");
				}
				
				return C2DMReceiver.NOTIFICATION_MOVE_INTENT;
			}
			
			@Override
			public void OnC2dmBroadCastReceiverRegId(String registrationId) {
			}
			
		});

		// Sent on every start, so the counts refresh when the user comes back to this screen.
		onHttpRequest("P010");
		mProgressBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	

	
	/**********************************************************
	 * Http 
	 **********************************************************/
	private void onHttpRequest(String method) {
		// Only P010 is handled, and the request is skipped while mSignComInfo is null. The reply
		// comes back through getResponseHandler to onHttpReceive.
		if("P010".equals(method)) {
			if (mSignComInfo == null)	return;
			MessagingController.getInstance(this).request(new SignBoxRequest(this, sessionData, mSignComInfo.getCompanyId(), mSignComInfo.getDeptId()), getResponseHandler());
		}
	}
	
	@Override
	protected void onHttpReceive(String method, Object object){
		// Hidden before the method is checked, so any reply stops the progress display.
		mProgressBar.setVisibility(View.GONE);
		
		if("P010".equals(method)) {
			SignBoxResponse res = JSONUtils.toBeanObject(String.valueOf(object), SignBoxResponse.class);
			// A missing or empty box list clears and hides the list and shows the empty view. The
			// stored sign document count keeps its earlier value.
			if(res.getList() == null || res.getList().size() < 1) {
				mListAdapter.clear();
				mListAdapter.notifyDataSetChanged();
				mListView.setVisibility(View.GONE);
				findViewById(R.id.sign_empty).setVisibility(View.VISIBLE);
				return;
			}

			mListAdapter.clear();
			// Sum of document counts over the box types that are counted.
			int signCount = 0;
			for(SignBoxResponse.BoxInfo boxInfo : res.getList() ) {
				if(boxInfo == null)	continue;
				mListAdapter.add(boxInfo);
				
				int docCount = 0;
				// A null or empty count adds 0, and so does an unparsable one, which is only
				// logged. For example "12" gives 12, while "" and "x" give 0.
				try {
					if(boxInfo.getDocCount() != null && boxInfo.getDocCount().length() != 0) {
						docCount = Integer.parseInt(boxInfo.getDocCount());
					}
					
				} catch(Exception e) {
					Log.e(TAG, "info.getDocCount() : " + boxInfo.getDocCount());
					e.printStackTrace();
				}
				
				// only box types "001" and "012" count toward the stored sign document count
				if(SignBoxResponse.BoxInfo.BOXTYPE_UNDECIDED.equals(boxInfo.getBoxType()) ||
						SignBoxResponse.BoxInfo.BOXTYPE_WAIT.equals(boxInfo.getBoxType())) {
					signCount += docCount;
				}
			}
			
			// Replaced on every non-empty reply. For example, undecided "3", wait "2" and decided
			// "5" store 5.
			GroupwarePreferences.getInstance(this).setSignDocCount(signCount);
			
			mListAdapter.notifyDataSetChanged();
			mListView.setVisibility(View.VISIBLE);
			findViewById(R.id.sign_empty).setVisibility(View.GONE);
		}
	}
	
	public void onSelectCompanyClick(View v) {
		// 회사 선택 다이얼로그 생성
		showDialog(DIALOG_SELECT_COMPANY, null);
	}
	
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		if (id != DIALOG_SELECT_COMPANY) {
			return super.onCreateDialog(id, args);
		}
		
		ViewGroup root = (ViewGroup) ViewGroup.inflate(this, R.layout.dialog_common_list, null);
		ViewGroup contents = (ViewGroup) root.findViewById(R.id.gw_contents);

		ListView list = (ListView) ViewGroup.inflate(this, R.layout.view_list, null);
		// Rows come straight from the login response's company list.
		SignCompListAdapter adapter = new SignCompListAdapter(this, R.layout.view_list_row_organize_com, GroupwareApp.getLoginResponse().getCompList());
		list.setAdapter(adapter);
		contents.addView(list);

		// Activity-managed dialogs are built once and then cached until removeDialog is called.
		AlertDialog dialog = new AlertDialog.Builder(this).setView(root).setCancelable(true).create();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_popup);

		return dialog;
	}
	
	class SignCompListAdapter extends ListArrayAdapter<LoginResponse.SignCompanyInfo> {
		public SignCompListAdapter(Context context, int resourceId, List<LoginResponse.SignCompanyInfo> objects) {
			super(context, resourceId, objects);
		}

		@Override
		public void onDrawListView(int position, final LoginResponse.SignCompanyInfo info, View v) {
			TextView name = (TextView) v.findViewById(R.id.organize_list_name);
			
			name.setText(info.getCompanyName());
			
			View selectLayout = v.findViewById(R.id.organize_com_layout);
			selectLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Drops the cached dialog so the next showDialog builds it anew.
					removeDialog(DIALOG_SELECT_COMPANY);

					// Choosing the same company and department closes the dialog without a new
					// request.
					if(mSignComInfo.getCompanyId().equals(info.getCompanyId()) && mSignComInfo.getDeptId().equals(info.getDeptId())) {
						return;
					}
					
					mSignComInfo.setCompanyId(info.getCompanyId());
					mSignComInfo.setCompanyName(info.getCompanyName());
					mSignComInfo.setDeptId(info.getDeptId());		
					
					GroupwarePreferences.getInstance(getContext()).setSignInfo(mSignComInfo);
					
					mCompanyName.setText(mSignComInfo.getCompanyName());
					
					// 박스 조회
					settingSign();
					
					// The same P010 request that onHttpRequest sends, built with this adapter's
					// context.
					MessagingController.getInstance(getContext()).request(new SignBoxRequest(getContext(), sessionData, mSignComInfo.getCompanyId(), mSignComInfo.getDeptId()), getResponseHandler());
					mProgressBar.setVisibility(View.VISIBLE);
				}
			});
		}
	}
	
	
	
	/**
	 * Draws one sign box per row, with its icon, name and count.
	 */
	public class ListViewAdapter extends ListArrayAdapter<SignBoxResponse.BoxInfo> {
		public ListViewAdapter(Context context, int resourceId, List<SignBoxResponse.BoxInfo> items) {
			super(context, resourceId, items);
		}

		@Override
		public void onDrawListView(int position, final SignBoxResponse.BoxInfo info, View v) {
			View layout = v.findViewById(R.id.main_layout);
			
			String boxType = info.getBoxType();
			ImageView icon = (ImageView)layout.findViewById(R.id.main_icon);
			// Undecided boxes and unknown types share one icon.
			if (SignBoxResponse.BoxInfo.BOXTYPE_UNDECIDED.equals(boxType)) {
				icon.setImageResource(R.drawable.icon_sign01_selector);
			} else if (SignBoxResponse.BoxInfo.BOXTYPE_DECIDED.equals(boxType)) {
				icon.setImageResource(R.drawable.icon_sign03_selector);
			} else if (SignBoxResponse.BoxInfo.BOXTYPE_REJECT.equals(boxType)) {
				icon.setImageResource(R.drawable.icon_sign06_selector);
			} else {
				icon.setImageResource(R.drawable.icon_sign01_selector);
			}

			TextView title = (TextView)layout.findViewById(R.id.main_title);
			title.setText(info.getBoxName());

			TextView number = (TextView)layout.findViewById(R.id.main_number);
			// The test uses getTotalDocCount, but the label shows the getDocCount string. The
			// selected state marks rows that have documents.
			if (info.getTotalDocCount() > 0) {
				number.setText(info.getDocCount());
				layout.setSelected(true);
			} else {
				number.setText("");
				layout.setSelected(false);
			}

			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes the whole box under the key sign_box to the sign list screen.
					Intent intent = IntentBuilder.gotoAction(true, "com.alnelix.android.gw.action.SIGN_LIST");
					intent.setType("alnelix/groupware");
					intent.putExtra("sign_box", info);
					startActivity(intent);
				}
			});
		}
	}

}

/*
 * Shows one approval box's documents as a paged list, lets the user search them, and in edit mode
 * lets the user check rows and act on all of them at once. List loads start in
 * reLoadSendListRequest, searchSign or moreSign, go through one shared SignListRequest, and end in
 * onHttpReceive, which creates, replaces or extends the adapter. The adapter's check boxes,
 * onSelectAll and sendRequest all share the checked rows in hmSelectSignRow; leaving edit mode
 * clears them. A successful batch action, handled in mExtraResponseHandler, leaves edit mode and
 * reloads from page one. searchSign and moreSign reuse mSignListRequest, so reLoadSendListRequest
 * must have run first, which onStart does once after onCreate.
 */
package com.alnelix.android.gw.sign;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.common.http.HttpResponseHandler;
import com.ixriren.android.common.http.MessagingController;
import com.ixriren.android.common.http.error.TmozErrorInfo;
import com.ixriren.android.common.json.JSONUtils;
import com.ixriren.android.common.util.KeyboardUtils;
import com.ixriren.android.common.view.ListArrayAdapter;
import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.dialog.DialogInputMessage;
import com.alnelix.android.gw.dialog.DialogMessageConfirm;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.http.protocol.LoginResponse;
import com.alnelix.android.gw.http.protocol.SignBoxResponse.BoxInfo;
import com.alnelix.android.gw.http.protocol.SignEnforceAllRequest;
import com.alnelix.android.gw.http.protocol.SignListRequest;
import com.alnelix.android.gw.http.protocol.SignListResponse;
import com.alnelix.android.gw.http.protocol.SignListResponse.SignRow;
import com.alnelix.android.gw.http.protocol.SignReadAllRequest;
import com.alnelix.android.gw.http.protocol.SignlLineAllRequest;
import com.alnelix.android.gw.http.protocol.SignlLineAllRequest.ApprovalType;
import com.alnelix.android.gw.mail.common.OnConfirmDialogListener;
import com.alnelix.android.gw.preference.GroupwarePreferences;
import com.alnelix.android.gw.view.GWSearchLayout;
import com.alnelix.android.gw.view.GWSearchLayout.OnGwSearchLayoutListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SignListActivity extends CommonActivity {
	/**
	 * Key for the BoxInfo this screen lists; onCreate reads it and calls getBoxName on it straight
	 * away, so the extra is required.
	 */
	public static final String EXTRA_SIGN_BOX = "sign_box";
	/**
	 * Result extra; when the viewer returns RESULT_OK and this key is present, onActivityResult
	 * reloads the list.
	 */
	public static final String EXTRA_SIGN_LIST_REFRESH = "sign_box_refresh";
	/**
	 * Codes 0 to 3 tell sendRequest which batch request to build; REQUEST_APPROVAL_VIEW is the
	 * request code used when the viewer is opened.
	 */
	private static final int REQUEST_APPROVAL_ALL = 0;
	private static final int REQUEST_APPROVAL_POST_ALL = 1;
	private static final int REQUEST_APPROVAL_ENFORCE_ALL = 2;
	private static final int REQUEST_APPROVAL_READ_ALL = 3;
	private static final int REQUEST_APPROVAL_VIEW = 100;

	/**
	 * Rows shown per page; first-page and search requests ask for this plus one.
	 */
	private static final int PAGE_ROW_COUNT = 15;

	private BoxInfo mSignBox;
	private View mListMoreButton = null;
	/**
	 * Remembers the last footer decision so leaving edit mode can bring the footer back.
	 */
	private boolean mHasMorePage = false;
	/**
	 * Page number starting at 1, not a row offset: moreSign adds one per page, and page 1 means
	 * the adapter is replaced rather than extended.
	 */
	private int mListStartIndext = 1;
	private CommonRequest mSignExtraRequest;
	private SignListRequest mSignListRequest;

	private SignListAdapter mAdapter = null;

	/**
	 * Consecutive password failures on batch approval; a batch success or a new onCreate resets it
	 * to 0.
	 */
	private int mSignPwErrorCount = 0;
	/**
	 * Checked rows keyed by aid, so a row is held at most once and its check state survives view
	 * recycling in the adapter.
	 */
	private HashMap<String, SignRow> hmSelectSignRow = new HashMap<String, SignListResponse.SignRow>();
	private boolean isEditable = false;
	/**
	 * Lets onStart load the list only on the first start after onCreate, not every time the screen
	 * returns to the foreground.
	 */
	private boolean isCreate = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mSignBox = getIntent().getParcelableExtra(EXTRA_SIGN_BOX);
		super.setGWTitle(mSignBox.getBoxName());
		super.setGWContent(R.layout.activity_sign_list);
		super.setGWTitleButton(R.id.btn_title_left_back, 0);

		// When this check returns true, setup stops here, isCreate stays false, and onStart never
		// loads the list.
		if (isValidationBasicData("com.alnelix.android.gw.action.HOME")) {
			return;
		}


		((GWSearchLayout) findViewById(R.id.gw_search)).setOnGwSearchLayoutListener(new OnGwSearchLayoutListener() {

			@Override
			public void onGwSearchTextChanged(String str) {
			}

			@Override
			public void onGwSearch(String str) {
				// Hides the soft keyboard before the search request is sent.
				KeyboardUtils.softKeyboardLuncher(getWindow(), false);
				searchSign(str);
			}

			@Override
			public void onGwDeleteClick() {
			}

			@Override
			public void onGwCancelClick() {
				// Cancel runs a search with an empty keyword, so it uses the "subcon" keyword type
				// rather than the "all" type from the first load.
				searchSign("");
			}
		});

		// The footer is inflated with no parent and stays hidden until a response reports more
		// rows.
		mListMoreButton = getLayoutInflater().inflate(R.layout.more_list_row,
				null);
		mListMoreButton.setVisibility(View.GONE);
		mListMoreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moreSign();
			}
		});

		ListView listView = (ListView) findViewById(R.id.list);
		listView.addFooterView(mListMoreButton);

		// Starts outside edit mode; settingEditMode also clears the selection and sets the footer
		// from mHasMorePage, which is still false here.
		mSignPwErrorCount = 0;
		isEditable = false;
		settingEditMode(findViewById(R.id.btn_title_right_edit), isEditable);
		isCreate = true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (isCreate) {
			reLoadSendListRequest();
			isCreate = false;
		}
	}

	/**
	 * Adds every row from the adapter's iterator to the selection and keeps rows already selected;
	 * it never unchecks anything.
	 */
	public void onSelectAll(View v) {
		if (null == mAdapter) {
			return;
		}
		Iterator<SignRow> iterator = mAdapter.getIterator();
		while (iterator.hasNext()) {
			SignRow row = iterator.next();
			if (!hmSelectSignRow.containsKey(row.getAid())) {
				hmSelectSignRow.put(row.getAid(), row);
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * The box type chooses the action. Undecided and waiting boxes ask for a password and then
	 * approve. Post boxes ask for a password and then post-approve. Execute and refer boxes send
	 * at once without a password. Any other box type does nothing.
	 */
	public void onEditExecute(View v) {
		if (BoxInfo.BOXTYPE_UNDECIDED.equals(mSignBox.getBoxType())
				|| BoxInfo.BOXTYPE_WAIT.equals(mSignBox.getBoxType())) {
			DialogInputMessage dim = new DialogInputMessage(this,
					true, null);
			dim.setMessage(getString(R.string.password));
			dim.setButtonGroupSection(DialogInputMessage.BUTTON_GROUP_CONFIRM_CANCEL);
			dim.setInputType(InputType.TYPE_CLASS_TEXT);
			dim.setConfirmButtonName(getString(R.string.ok));
			dim.setCancelButtonName(getString(R.string.cancel));
			dim.setOnConfirmDialogListener(new OnConfirmDialogListener() {
				@Override
				public void onConfirmClick(View view, Object object) {
					// object is the text typed into the dialog; sendRequest casts it to String.
					sendRequest(REQUEST_APPROVAL_ALL, object);
				}
			});
			dim.show();
		} else if (BoxInfo.BOXTYPE_POST.equals(mSignBox.getBoxType())) {
			DialogInputMessage dim = new DialogInputMessage(this,
					true, null);
			dim.setMessage(getString(R.string.password));
			dim.setButtonGroupSection(DialogInputMessage.BUTTON_GROUP_CONFIRM_CANCEL);
			dim.setInputType(InputType.TYPE_CLASS_TEXT);
			dim.setConfirmButtonName(getString(R.string.ok));
			dim.setCancelButtonName(getString(R.string.cancel));
			dim.setOnConfirmDialogListener(new OnConfirmDialogListener() {
				@Override
				public void onConfirmClick(View view, Object object) {
					sendRequest(REQUEST_APPROVAL_POST_ALL, object);
				}
			});
			dim.show();
		} else if (BoxInfo.BOXTYPE_EXECUTE.equals(mSignBox
				.getBoxType())) {
			sendRequest(REQUEST_APPROVAL_ENFORCE_ALL, null);
		} else if (BoxInfo.BOXTYPE_REFER.equals(mSignBox.getBoxType())) {
			sendRequest(REQUEST_APPROVAL_READ_ALL, null);
		}
	}

	/**
	 * Flips the current mode, so the success handler's call takes the screen out of edit mode when
	 * it is on.
	 */
	public void goEdit(View v) {
		if (!isEditable) {
			isEditable = true;
		} else {
			isEditable = false;
		}
		settingEditMode(v, isEditable);
	}

	/**
	 * v must be the title edit button, since it is cast to Button. Entering edit mode hides the
	 * footer and the search bar. Leaving it clears the selection and restores the footer from
	 * mHasMorePage.
	 */
	private void settingEditMode(View v, boolean isEditable) {
		Button editButton = (Button) v;
		View editLayout = findViewById(R.id.edit_layout);
		if (isEditable) {
			editButton.setText(getString(R.string.cancel));
			mListMoreButton.setVisibility(View.GONE);
			findViewById(R.id.gw_search).setVisibility(View.GONE);
			editLayout.setVisibility(View.VISIBLE);
		} else {
			hmSelectSignRow.clear();
			mListMoreButton.setVisibility(mHasMorePage ? View.VISIBLE : View.GONE);
			editButton.setText(getString(R.string.edit));
			findViewById(R.id.gw_search).setVisibility(View.VISIBLE);
			editLayout.setVisibility(View.GONE);
		}
		if (null != mAdapter) {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Replaces the shared request with a new one built from the stored sign company info and the
	 * box type, and resets it to page 1 with keyword type "all" and an empty keyword.
	 */
	private void reLoadSendListRequest() {
		LoginResponse.SignCompanyInfo signInfo = GroupwarePreferences.getInstance(this).getSignInfo();
		mSignListRequest = new SignListRequest(this, sessionData, signInfo.getCompanyId(), signInfo.getDeptId(), mSignBox.getBoxType());
		findViewById(R.id.sign_progresss).setVisibility(View.VISIBLE);

		mListStartIndext = 1;
		// one extra row tells whether a further page exists
		mSignListRequest.setPageInfo(mListStartIndext, PAGE_ROW_COUNT + 1);
		mSignListRequest.setSearchKeyword("all", "");

		MessagingController.getInstance(this).request(mSignListRequest,
				getResponseHandler());
	}

	/**
	 * The aid list follows HashMap iteration order, not the order shown on screen. password is
	 * null for the enforce and read actions, which take none.
	 */
	private void sendRequest(int requestType, Object password) {
		findViewById(R.id.sign_progresss).setVisibility(View.VISIBLE);
		LoginResponse.SignCompanyInfo signInfo = GroupwarePreferences.getInstance(this).getSignInfo();
		ArrayList<String> aidList = new ArrayList<String>();
		for (SignRow row : hmSelectSignRow.values()) {
			aidList.add(row.getAid());
		}
		switch (requestType) {
		case REQUEST_APPROVAL_ALL:
			// Both approval cases build the same request class and differ only in their
			// ApprovalType.
			mSignExtraRequest = new SignlLineAllRequest(this, sessionData, signInfo.getCompanyId(), signInfo.getDeptId(), (String) password,
					mSignBox.getBoxType(), aidList, ApprovalType.APPROVAL_ALL);
			break;
		case REQUEST_APPROVAL_POST_ALL:
			mSignExtraRequest = new SignlLineAllRequest(this, sessionData, signInfo.getCompanyId(), signInfo.getDeptId(),
					(String) password, mSignBox.getBoxType(), aidList, 
							ApprovalType.APPROVAL_POST);
			break;
		case REQUEST_APPROVAL_ENFORCE_ALL:
			mSignExtraRequest = new SignEnforceAllRequest(this, sessionData, signInfo.getCompanyId(), signInfo.getDeptId(), aidList);
			break;
		case REQUEST_APPROVAL_READ_ALL:
			mSignExtraRequest = new SignReadAllRequest(this, sessionData, signInfo.getCompanyId(), signInfo.getDeptId(), aidList);
			break;
		}
		MessagingController.getInstance(this).request(mSignExtraRequest, mExtraResponseHandler);
	}

	private void moreSign() {
		findViewById(R.id.sign_progresss).setVisibility(View.VISIBLE);
		// Moves to the next page of PAGE_ROW_COUNT rows. The server starts a page at
		// (page - 1) * count, so a look-ahead row here would skip a row; a full page keeps the
		// footer instead.
		mSignListRequest.setPageInfo(++mListStartIndext, PAGE_ROW_COUNT);
		MessagingController.getInstance(this).request(mSignListRequest, getResponseHandler());
	}

	@SuppressWarnings("rawtypes")
	private HttpResponseHandler mExtraResponseHandler = new HttpResponseHandler() {
		@Override
		public void onResponsError(TmozErrorInfo error) {
			findViewById(R.id.sign_progresss).setVisibility(View.GONE);
			// Only this error code counts as a wrong password; any other error goes to the shared
			// HTTP error handling.
			if (error.getErrorCode().equals("UC00069")) {
				mSignPwErrorCount++;
				if (GroupwarePreferences.getInstance(SignListActivity.this).isSignAutoPw()) {
					// Count 1 shows the first-failure message, which differs with the
					// auto-password setting. Count 2 or more shows error_sign_password2 in both
					// modes.
					if (2 <= mSignPwErrorCount) {
						showErrorDialog(getString(R.string.error_sign_password2));
					} else {
						showErrorDialog(getString(R.string.error_sign_auto_input_password));
					}
				} else {
					if (2 <= mSignPwErrorCount) {
						showErrorDialog(getString(R.string.error_sign_password2));
					} else {
						showErrorDialog(getString(R.string.error_sign_password));
					}
				}
			} else {
				onHttpError(error);
			}
		}

		@Override
		public void onReceive(String protocol, Object obj) {
			// Any success resets the failure count, even for a protocol below that does not
			// reload.
			mSignPwErrorCount = 0;
			findViewById(R.id.sign_progresss).setVisibility(View.GONE);
			goEdit(findViewById(R.id.btn_title_right_edit));
			// Only these three protocol codes trigger a reload from page one; any other code just
			// leaves edit mode.
			if ("P099".equals(protocol)) {
				reLoadSendListRequest();
			} else if ("P101".equals(protocol)) {
				reLoadSendListRequest();
			} else if ("P102".equals(protocol)) {
				reLoadSendListRequest();
			}
		}
	};

	@SuppressWarnings("unchecked")
	@Override
	protected void onHttpReceive(String protocol, Object obj) {
		findViewById(R.id.sign_progresss).setVisibility(View.GONE);
		// Only list replies ("P011") are handled here; the body is parsed from the string form of
		// obj.
		if ("P011".equals(protocol)) {
			SignListResponse mSignListResponse = JSONUtils.toBeanObject(
					String.valueOf(obj), SignListResponse.class);
			ListView listView = (ListView) findViewById(R.id.list);
			if (mSignListResponse.getList() == null
					|| mSignListResponse.getList().size() < 1) {
				// An empty later page only hides the footer and keeps the loaded rows.
				if (mAdapter != null && mListStartIndext > 1) {
					moreViewVisible(0);
					return;
				}
				// An empty first page or search shows the empty view and hides the list; the
				// adapter keeps its old rows.
				findViewById(R.id.sign_empty).setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			} else {
				findViewById(R.id.sign_empty).setVisibility(View.GONE);
				List<SignListResponse.SignRow> list = mSignListResponse
						.getList();
				// Checked on the untrimmed size, so the look-ahead row counts: 16 rows show the
				// footer, 15 hide it. Later pages have no look-ahead row, so a full page shows it.
				moreViewVisible(mListStartIndext > 1 && list.size() == PAGE_ROW_COUNT ? PAGE_ROW_COUNT + 1 : list.size());

				// Drops the look-ahead row. For example, page 1 asks for 16 and gets rows 0 to 15;
				// only 0 to 14 are shown, and page 2 of 15 starts at row 15.
				if (mSignListResponse.getList().size() > PAGE_ROW_COUNT) {
					list = mSignListResponse.getList()
							.subList(0, PAGE_ROW_COUNT);
				}

				// The first non-empty reply creates and binds the adapter; later page-1 replies
				// clear it first, and later pages are appended.
				if (mAdapter == null) {
					mAdapter = new SignListAdapter(this,
							R.layout.view_list_row_sign, list);
					listView.setAdapter(mAdapter);
				} else {
					if (mListStartIndext == 1) {
						mAdapter.clear();
					}
					mAdapter.addAllItems(list);
				}
				listView.setVisibility(View.VISIBLE);
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Reuses the shared request with the "subcon" keyword type and restarts at page 1 with the
	 * look-ahead row.
	 */
	private void searchSign(String sendString) {
		mListStartIndext = 1;
		findViewById(R.id.sign_progresss).setVisibility(View.VISIBLE);
		mSignListRequest.setPageInfo(mListStartIndext, PAGE_ROW_COUNT + 1);
		mSignListRequest.setSearchKeyword("subcon", sendString);
		MessagingController.getInstance(this).request(mSignListRequest, getResponseHandler());
	}

	/**
	 * The footer shows only when count is above PAGE_ROW_COUNT; for example, 16 shows it and 15
	 * hides it. mHasMorePage records the same result.
	 */
	private void moreViewVisible(long count) {
		mHasMorePage = PAGE_ROW_COUNT < count;
		if (PAGE_ROW_COUNT >= count) {
			mListMoreButton.setVisibility(View.GONE);
		} else {
			mListMoreButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Opens the viewer through an implicit intent with this action and type; the result comes back
	 * to onActivityResult under REQUEST_APPROVAL_VIEW.
	 */
	private void gotoSignView(SignRow row) {
		Intent intent = new Intent("com.alnelix.android.gw.action.SIGN_VIEW");
		intent.putExtra("sign_data", row);
		intent.setType("alnelix/groupware");
		startActivityForResult(intent, REQUEST_APPROVAL_VIEW);
	}

	/**
	 * Draws sign rows and ties each row's check box to the activity's shared selection.
	 */
	private class SignListAdapter extends ListArrayAdapter<SignRow> {

		private Context mContext;
		private List<SignRow> items = null;
		/**
		 * Maps status labels to badge backgrounds; a non-empty label with no entry gets the grey
		 * badge.
		 */
		private HashMap<String, Integer> hmStateBg = new HashMap<String, Integer>();

		public SignListAdapter(Context context, int textViewResourceId,
				List<SignRow> objects) {
			super(context, textViewResourceId, objects);
			mContext = context;
			items = objects;
			// status label -> badge background
			hmStateBg.put("기안중",R.drawable.list_icon_sign_orange);
			hmStateBg.put("결재중",R.drawable.list_icon_sign_orange);
			hmStateBg.put("협조중",R.drawable.list_icon_sign_orange);
			hmStateBg.put("다중부서접수중",R.drawable.list_icon_sign_orange);
			hmStateBg.put("결재중",R.drawable.list_icon_sign_orange); 
			hmStateBg.put("결재보류",R.drawable.list_icon_sign_blue); 
			hmStateBg.put("문서회수",R.drawable.list_icon_sign_blue); 
			hmStateBg.put("기안반려",R.drawable.list_icon_sign_blue);
			hmStateBg.put("발송요구",R.drawable.list_icon_sign_blue);
			hmStateBg.put("기안대기",R.drawable.list_icon_sign_blue);
			hmStateBg.put("심사취소",R.drawable.list_icon_sign_blue);
			hmStateBg.put("결재완료",R.drawable.list_icon_sign_grey);
			hmStateBg.put("삭제",R.drawable.list_icon_sign_grey);  
		}

		@Override
		public void onDrawListView(int position, final SignRow row, View convertView) {

			// The text fields are looked up inside the touch layout, but the check box is looked
			// up on the whole row view.
			View viewTouchlayout = convertView.findViewById(R.id.view_touch_layout);

			TextView title = (TextView) viewTouchlayout.findViewById(R.id.note_list_title);
			title.setText(row.getTit());

			TextView date = (TextView) viewTouchlayout.findViewById(R.id.note_list_date);
			String dates = row.getCustomDate();
			// A null or empty date hides the date view, so the row has no blank gap.
			if (null == dates || 0 == dates.length()) {
				date.setVisibility(View.GONE);
				date.setText(null);
			} else {
				date.setVisibility(View.VISIBLE);
				date.setText(dates);
			}

			TextView sign_state = (TextView) viewTouchlayout.findViewById(R.id.note_list_state);
			String state = row.getStatus();
			if (null == state || 0 == state.length()) {
				sign_state.setVisibility(View.GONE);
				sign_state.setText("");
				sign_state.setBackgroundDrawable(null);
			} else {
				sign_state.setVisibility(View.VISIBLE);
				sign_state.setText(state);
				if (hmStateBg.containsKey(state)) {
					sign_state.setBackgroundResource(hmStateBg.get(state));
				} else {
					sign_state.setBackgroundResource(R.drawable.list_icon_sign_grey);
				}
			}

			((TextView) viewTouchlayout.findViewById(R.id.note_list_member)).setText(
					row.getSender() + " " + row.getPosition());

			View file = viewTouchlayout.findViewById(R.id.note_list_file);
			// Shows the attachment mark only when the file count is above zero.
			if (row.getFile() > 0) {
				file.setVisibility(View.VISIBLE);
			} else {
				file.setVisibility(View.GONE);
			}

			CheckBox mListCheckBox = (CheckBox) convertView.findViewById(R.id.list_check);
			// The row is stored in the tag, and the listener is set before setChecked below. A
			// change fired by setChecked therefore only records again what the selection already
			// holds for this row.
			mListCheckBox.setTag(row);
			mListCheckBox
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							SignRow row = (SignRow) buttonView.getTag();
							String key = row.getAid();
							if (isChecked) {
								if (!hmSelectSignRow.containsKey(key)) {
									hmSelectSignRow.put(key, row);
								}
							} else {
								if (hmSelectSignRow.containsKey(key)) {
									hmSelectSignRow.remove(key);
								}
							}
							// Redraws so every visible check box matches the selection.
							notifyDataSetChanged();
						}
					});

			if (hmSelectSignRow.containsKey(row.getAid())) {
				mListCheckBox.setChecked(true);
			} else {
				mListCheckBox.setChecked(false);
			}
			// Check boxes appear only in edit mode; outside it the selection was cleared by
			// settingEditMode.
			if (isEditable) {
				mListCheckBox.setVisibility(View.VISIBLE);
			} else {
				mListCheckBox.setVisibility(View.GONE);
			}
			viewTouchlayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					gotoSignView(row);
				}
			});
		}

		/**
		 * Iterates the list that was passed to the constructor.
		 */
		public Iterator<SignRow> getIterator() {
			return items.iterator();
		}

		@Override
		public boolean addItem(SignRow item) {
			return super.addItem(item);
		}

		@Override
		public boolean addAllItems(List<SignRow> items) {
			return super.addAllItems(items);
		}
	}

	private void showErrorDialog(String message) {
		// Any exception while building or showing the dialog is printed, so it does not escape the
		// response handler.
		try {
			DialogMessageConfirm dmc = new DialogMessageConfirm(this);
			dmc.setButtonGroupSection(DialogMessageConfirm.BUTTON_GROUP_CONFIRM);
			dmc.setMessage(message);
			dmc.setConfirmButtonName(getString(R.string.ok));
			dmc.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reloads only when the viewer returns RESULT_OK under REQUEST_APPROVAL_VIEW with the refresh
	 * extra; in that case data must be non-null.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (Activity.RESULT_OK == resultCode) {
			if (REQUEST_APPROVAL_VIEW == requestCode
					&& data.hasExtra(EXTRA_SIGN_LIST_REFRESH)) {
				reLoadSendListRequest();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}

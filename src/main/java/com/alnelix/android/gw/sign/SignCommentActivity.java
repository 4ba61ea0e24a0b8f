/*
 * Shows the comments on one approval document and reloads them after each change. onCreate reads
 * the document id from the intent, attaches an empty CommentAdapter and sends a SignCommentRequest
 * with the company and department ids from the stored sign info. onHttpReceive fills the list from
 * the P021 answer; for P097 or P098 it sends the same list request again and leaves edit mode. The
 * edit state lives in the adapter's isEditable flag and its selected comment, which
 * requestSendComment reads to choose between updating that comment and posting a new one. Each
 * request shows the progress bar and each answer hides it.
 */
package com.alnelix.android.gw.sign;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixriren.android.common.http.MessagingController;
import com.ixriren.android.common.json.JSONUtils;
import com.ixriren.android.common.util.StringUtils;
import com.ixriren.android.common.view.ListArrayAdapter;
import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.http.protocol.LoginResponse;
import com.alnelix.android.gw.http.protocol.SignCommentDelRequest;
import com.alnelix.android.gw.http.protocol.SignCommentRequest;
import com.alnelix.android.gw.http.protocol.SignCommentResponse;
import com.alnelix.android.gw.http.protocol.SignCommentUpdateRequest;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * @className	: SignCommentActivity.java
 * @description : SignCommentActivity 화면 및 Class 처리
 */
public class SignCommentActivity extends CommonActivity {

	/**
	 * 전자결재 ID
	 */
	public static final String EXTRA_SIGN_ID = "sign_id";

	/**
	 * Document id from EXTRA_SIGN_ID; it goes into every list, delete and update request and is
	 * set only in onCreate.
	 */
	private String mSignId = null;

	/**
	 * Holds the comment rows and the edit state; it stays null until onCreate creates it, which is
	 * why settingCommentEditMode checks for null.
	 */
	private CommentAdapter mListAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.setGWTitle(R.string.sign_comment);
		super.setGWContent(R.layout.activity_sign_commnet);

		// When this check returns true the screen stops here, so neither the adapter nor the first
		// request is set up.
		if (isValidationBasicData("com.alnelix.android.gw.action.HOME")) {
			return;
		}

		mSignId = getIntent().getStringExtra(EXTRA_SIGN_ID);

		LoginResponse.SignCompanyInfo signInfo = GroupwarePreferences.getInstance(this).getSignInfo();

		// 1. 댓글 리스트 Setting
		ListView listView = (ListView) findViewById(R.id.list);
		// Starts empty; rows arrive only through the P021 answer in onHttpReceive.
		mListAdapter = new CommentAdapter(this, R.layout.view_list_row_sign_comment, new ArrayList<SignCommentResponse.SignCommentInfo>());
		listView.setAdapter(mListAdapter);

		// onHttpReceive hides it again, whichever answer comes back.
		showProgressBar(true);
		// 2. 댓글요청 보내기
		MessagingController.getInstance(this).request(new SignCommentRequest(this, sessionData, signInfo.getCompanyId(), signInfo.getDeptId(), mSignId), getResponseHandler());

		// The bottom layout is hidden from the start, and no method in this class makes it visible
		// again.
		findViewById(R.id.bottom_layout).setVisibility(View.GONE);
	}

	private void showProgressBar(boolean isShow) {
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.view_progresss);
		if (isShow) {
			progressBar.setVisibility(View.VISIBLE);

		} else {
			progressBar.setVisibility(View.GONE);
		}
	}

	private void showEmptyView(boolean isShow) {
		ListView listView = (ListView) findViewById(R.id.list);
		TextView emptyTextView = (TextView) findViewById(R.id.view_empty);
		if (isShow) {
			listView.setVisibility(View.GONE);
			emptyTextView.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			emptyTextView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onHttpReceive(String protocol, Object response) {
		showProgressBar(false);
		// P021 carries the comment list: the adapter is cleared before the new items are added, so
		// a reload replaces rows instead of appending them, and the empty text takes the list's
		// place when no comment came back.
		if ("P021".equals(protocol)) {
			SignCommentResponse signCommentResponse = JSONUtils.toBeanObject(String.valueOf(response), SignCommentResponse.class);
			mListAdapter.clear();
			mListAdapter.addAllItems(signCommentResponse.getList());
			mListAdapter.notifyDataSetChanged();

			showEmptyView(mListAdapter.isEmpty());

		} else if ("P097".equals(protocol) || "P098".equals(protocol)) {
			// P097 and P098 are answered by fetching the list again with the same ids as onCreate,
			// then resetting the input through setEditTextEditMode(null), which leaves edit mode
			// and clears the text.
			LoginResponse.SignCompanyInfo signInfo = GroupwarePreferences.getInstance(this).getSignInfo();
			// 1. 댓글요청 보내기
			showProgressBar(true);
			MessagingController.getInstance(this).request(new SignCommentRequest(this, sessionData, signInfo.getCompanyId(), signInfo.getDeptId(), mSignId), getResponseHandler());
			setEditTextEditMode(null);
		}
	}

	/**
	 * Sends a SignCommentDelRequest for comment id reid; a null or empty id returns before the
	 * progress bar is shown, so no request goes out.
	 */
	private void reqeustDelete(String reid) {
		if (reid == null || reid.length() == 0) {
			return;
		}

		showProgressBar(true);
		LoginResponse.SignCompanyInfo signInfo = GroupwarePreferences.getInstance(this).getSignInfo();
		MessagingController.getInstance(this).request(new SignCommentDelRequest(this, sessionData, signInfo.getCompanyId(), signInfo.getDeptId(), mSignId, reid), getResponseHandler());
	}

	/**
	 * Posts the typed text, or replaces the selected comment's text when the adapter is in edit
	 * mode; input that the StringUtils check rejects only opens the DIALOG_WARN dialog with the
	 * error_comment message and sends nothing.
	 */
	public void requestSendComment() {

		EditText editText = (EditText) findViewById(R.id.et_input_msg);
		Bundle data = new Bundle();
		if (!StringUtils.isNotNullString(editText.getText().toString())) {
			data.putString("msg", getString(R.string.error_comment));
			showDialog(DIALOG_WARN, data);
			return;
		}

		showProgressBar(true);
		LoginResponse.SignCompanyInfo signInfo = GroupwarePreferences.getInstance(this).getSignInfo();
		SignCommentUpdateRequest signCommentUpdateRequest = new SignCommentUpdateRequest(this, sessionData, signInfo.getCompanyId(), signInfo.getDeptId(), mSignId);
		// 수정인경우
		if (mListAdapter.isEditable) {
			// In edit mode the two-argument setData passes the selected comment's reid along with
			// the new text.
			signCommentUpdateRequest.setData(((SignCommentResponse.SignCommentInfo) mListAdapter.getSelectedData()).getReid(), editText.getText().toString());

		} else {
			// Otherwise only the text is set, which makes it a new comment.
			signCommentUpdateRequest.setData(editText.getText().toString());

		}

		MessagingController.getInstance(this).request(signCommentUpdateRequest, getResponseHandler());

	}

	/**
	 * A null argument ends edit mode and empties the input; a comment enters edit mode and copies
	 * its text into the input so it can be changed.
	 */
	private void setEditTextEditMode(SignCommentResponse.SignCommentInfo commentData) {
		EditText editText = (EditText) findViewById(R.id.et_input_msg);
		if (commentData == null) {
			settingCommentEditMode(false);
			editText.setText("");

		} else {
			settingCommentEditMode(true);
			editText.setText(commentData.getComment());

		}
	}

	/**
	 * Switches the title's right button, the input height and the keyboard together, then passes
	 * the flag to the adapter so its rows redraw in the new mode.
	 */
	private void settingCommentEditMode(boolean isEdit) {
		EditText editText = (EditText) findViewById(R.id.et_input_msg);
		InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		if (isEdit) {
			super.setGWTitleRightButton(R.id.btn_title_right_cancle);
			editText.setLines(6);
			// toggleSoftInput flips the keyboard's current state rather than forcing it open.
			mgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		} else {
			super.setGWTitleRightButton(R.id.btn_title_right_home);
			editText.setLines(1);
			editText.setText("");

			mgr.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}

		if (mListAdapter != null) {
			mListAdapter.setEditable(isEdit);
		}

	}

	/**
	 * @className	: CommentAdapter
	 * @description : 대댓글 리스트 클래스
	 */
	class CommentAdapter extends ListArrayAdapter<SignCommentResponse.SignCommentInfo> {

		/**
		 * Shared edit state: requestSendComment reads this field directly to choose between an
		 * update and a new comment.
		 */
		private boolean isEditable = false;
		/**
		 * The comment being edited; it is cleared whenever edit mode is turned off, and
		 * getSelectedData hides it outside edit mode.
		 */
		private SignCommentResponse.SignCommentInfo selectObj = null;

		public CommentAdapter(Context context, int viewRow, List<SignCommentResponse.SignCommentInfo> objects) {
			super(context, viewRow, objects);
		}

		@Override
		public void onDrawListView(int position, SignCommentResponse.SignCommentInfo comment, View view) {
			TextView dateText = (TextView) view.findViewById(R.id.comment_list_date);
			dateText.setText(comment.getCreatedDate());

			TextView nameText = (TextView) view.findViewById(R.id.comment_list_name);
			nameText.setText(comment.getUserName() + "(" + comment.getCompanyName() + "-" + comment.getDeptName() + ")");

			TextView contentText = (TextView) view.findViewById(R.id.comment_list_text);
			contentText.setText(comment.getComment());

			View btnLayout = view.findViewById(R.id.sign_comment_button_layout);
			View btnEdit = btnLayout.findViewById(R.id.btn_comment_edit);
			View btnDel = btnLayout.findViewById(R.id.btn_comment_delete);
			// Rows are recycled, so listeners are removed and the button row is hidden before each
			// draw; a row drawn in view mode therefore shows no buttons.
			btnLayout.setVisibility(View.GONE);
			btnEdit.setOnClickListener(null);
			btnDel.setOnClickListener(null);
			btnLayout.setVisibility(View.GONE);

			// In edit mode the button row is shown but both buttons inside it stay hidden, and
			// only the selected comment's row is marked selected; the match is by object identity,
			// so a reloaded copy of the same comment does not match.
			if (isEditable()) {
				btnLayout.setVisibility(View.VISIBLE);
				btnEdit.setVisibility(View.GONE);
				btnDel.setVisibility(View.GONE);

				if (isEditable) {

					if (selectObj == comment) {
						view.setSelected(true);
					} else {
						view.setSelected(false);
					}
				} else {
					view.setSelected(false);
				}

			}

		}

		/**
		 * Returns null outside edit mode even if selectObj is still set.
		 */
		public Object getSelectedData() {
			if (!isEditable) {
				return null;
			}
			return selectObj;
		}

		public boolean isEditable() {
			return isEditable;
		}

		/**
		 * Editable 모드 설정
		 *
		 * @param isEditable true ; Edit mode, false ; View mode
		 */
		public void setEditable(boolean isEditable) {
			this.isEditable = isEditable;
			// Turning edit mode off drops the selection; in either case the list redraws so every
			// row picks up the new mode.
			if (!this.isEditable) {
				this.selectObj = null;
			}
			this.notifyDataSetChanged();
		}

	}

}

/*
 * Shows one mailbox's messages as a paged list. It supports search, an unread-only filter, and an
 * edit mode in which selected mails can be marked read or unread, moved or deleted. onCreate wires
 * the views and listeners, and onStart sends the first list request. Every server call goes
 * through MessagingController with getResponseHandler, and each answer comes back to
 * onHttpReceive, which branches on the request ID. mSearchWord, mMailBoxCode and mPageInfo
 * together decide whether a list request resets or appends. hmSelectNode holds the checked
 * messages, is filled by the adapter's checkboxes, is emptied whenever edit mode is set, and is
 * read by the read, move and delete requests.
 */
package com.alnelix.android.gw.mail.web;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.common.http.MessagingController;
import com.ixriren.android.common.http.error.TmozErrorInfo;
import com.ixriren.android.common.json.JSONUtils;
import com.ixriren.android.common.util.IntentBuilder;
import com.ixriren.android.common.util.KeyboardUtils;
import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.c2dm.C2DMReceiver;
import com.alnelix.android.gw.dialog.COptionMenu;
import com.alnelix.android.gw.dialog.DialogMessageConfirm;
import com.alnelix.android.gw.http.protocol.mail.MailDeleteRequest;
import com.alnelix.android.gw.http.protocol.mail.MailDeleteResponse;
import com.alnelix.android.gw.http.protocol.mail.MailListRequest;
import com.alnelix.android.gw.http.protocol.mail.MailListResponse;
import com.alnelix.android.gw.http.protocol.mail.MailMoveRequest;
import com.alnelix.android.gw.http.protocol.mail.MailMoveResponse;
import com.alnelix.android.gw.http.protocol.mail.MailSetReadStatusRequest;
import com.alnelix.android.gw.http.protocol.mail.MailSetReadStatusResponse;
import com.alnelix.android.gw.mail.common.OnConfirmDialogListener;
import com.alnelix.android.gw.mail.data.MailMessageInfo;
import com.alnelix.android.gw.mail.data.WebMailBoxInfo;
import com.alnelix.android.gw.view.GWSearchLayout;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class MailListActivity extends CommonActivity {
	private static final String TAG = "MailListActivity";
	
	public static final String EXTRA_MAIL_BOX_CODE = "mail_box_code";
	public static final String EXTRA_MAIL_BOX_NAME = "mail_box_name";
	/**
	 * Boolean extra read in onNewIntent: its mere presence clears the mail notification, and a
	 * true value also reloads the list.
	 */
	public static final String EXTRA_DATA_RELOAD = "EXTRA_DATA_RELOAD";
	
	/**
	 * Request codes that let onActivityResult tell the mailbox picker's result apart from the mail
	 * content screen's result.
	 */
	private static final int REQUEST_SELECT_BOX = 0;
	private static final int REQUEST_SELECT_CONTENT = 1;
	
	private MailMessageListAdapter mAdapter = null;
	/**
	 * Footer row under the list, visible only after a response whose list held at least a full
	 * page; clicking it asks for the next page.
	 */
	private View mListMoreButton = null;
		
	/**
	 * Paging state sent with every list request: it is reset on a fresh list, advanced on
	 * load-more, and its enable flag and current page decide in onHttpReceive whether the adapter
	 * is cleared.
	 */
	private MailListRequest.PageInfo mPageInfo = null;
	
	/**
	 * Set by the first onStart so that only the first start loads the list; later starts just
	 * redraw the rows.
	 */
	private boolean isFirstView = false;
	/**
	 * Toggled by onEdit; getView reads it to show the row checkboxes and hide the indicator icon.
	 */
	private boolean isEditMode = false;
	/**
	 * Toggled by onUnRead and passed to every list request as the unread-only flag.
	 */
	private boolean isOnlyUnReadMail = false;
	
	/**
	 * Field the search word is matched against, picked in the search option menu and shown as the
	 * label of the search section.
	 */
	private MailListRequest.SearchOption mSearchOption;
	
	private String mMailBoxCode;
	private String mMailBoxName;
	
	/**
	 * Last search word sent, with "" meaning no search; requestMailList compares new input against
	 * it to detect a change.
	 */
	private String mSearchWord;
	
	/**
	 * Each menu field is non-null only while its dialog is open, which blocks a second copy; the
	 * dismiss listener sets it back to null.
	 */
	private COptionMenu searchMenuDialog = null;
	private COptionMenu readMenuDialog = null;
	private COptionMenu deleteMenuDialog = null;
	
	/**
	 * Selected messages keyed by sequence, so the same mail checked twice occupies a single entry.
	 */
	private HashMap<String, MailMessageInfo> hmSelectNode = new HashMap<String, MailMessageInfo>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.setGWContent(R.layout.activity_mail_list);
		super.setGWTitleRightButton(R.id.btn_title_right_list);
		
		// When this check returns true, onCreate returns here before any extras are read or the
		// adapter, listeners and state below are set up.
		if(isValidationBasicData("com.alnelix.android.gw.action.HOME")) {
			return;
		}
		
		Intent intent = getIntent();
		
		// Both extras must be present to open a given box; otherwise the default mailbox is used
		// with the received-box title.
		if(intent != null && intent.hasExtra(EXTRA_MAIL_BOX_CODE) && intent.hasExtra(EXTRA_MAIL_BOX_NAME) ) {
			mMailBoxCode = intent.getStringExtra(EXTRA_MAIL_BOX_CODE);
			mMailBoxName = intent.getStringExtra(EXTRA_MAIL_BOX_NAME);
		}else {
			mMailBoxCode = MailBoxListActivity.DEFAULT_MAILBOX_CODE;
			mMailBoxName = getString(R.string.mailbox_recv);
		}
		super.setGWTitle(mMailBoxName);
		
		mPageInfo = new MailListRequest.PageInfo();
		
		GWSearchLayout gwSearch = (GWSearchLayout)findViewById(R.id.gw_search);
		gwSearch.clearFocus();
		gwSearch.setOnGwSearchLayoutListener(new GWSearchLayout.OnGwSearchLayoutListener() {
			@Override
			public void onGwSearchTextChanged(String searchText) {
			}
			
			@Override
			public void onGwSearch(String searchText) {
				// Hides the soft keyboard before sending the search; requestMailList turns a null
				// or empty word into "".
				KeyboardUtils.softKeyboardLuncher(getWindow(), false);
				
				requestMailList(searchText, mMailBoxCode);
			}
			
			@Override
			public void onGwDeleteClick() {
			}
			
			@Override
			public void onGwCancelClick() {
				// Cancel clears the search by requesting with null, which becomes ""; if a word
				// was active this differs from mSearchWord and the list is reset.
				requestMailList(null, mMailBoxCode);
			}
		});
		
		TextView tvSearchSection = (TextView) gwSearch.findViewById(R.id.tv_search_section);
		tvSearchSection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSearchConditionOptionClick();
			}
		});
		
		TextView btnSearch = (TextView) gwSearch.findViewById(R.id.btn_search);
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				GWSearchLayout gwSearch = (GWSearchLayout)findViewById(R.id.gw_search);
				// A null search text becomes "", and trimming means text made only of spaces
				// behaves like no search.
				String searchText = gwSearch.getSerchText() == null ? "" : gwSearch.getSerchText();
				
				KeyboardUtils.softKeyboardLuncher(getWindow(), false);
				
				requestMailList(searchText.trim(), mMailBoxCode);
			}
		});
		
		// Inflated without a parent and hidden until a response shows there may be more rows.
		mListMoreButton = getLayoutInflater().inflate(R.layout.more_list_row, null);
		mListMoreButton.setVisibility(View.GONE);
		mListMoreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reuses the current word and box so that requestMailList sees no change, keeps
				// isReset false and appends the next page.
				requestMailList(mSearchWord, mMailBoxCode, true);
			}
		});
		
		mAdapter = new MailMessageListAdapter(this, R.layout.message_list_row);
		mAdapter.setOnItemClickListener(new OnMailMessageItemClickListener() {
			@Override
			public void OnItemClick(MailMessageInfo mailMessageInfo) {
				if(mailMessageInfo == null)
					return;
				
				// Marks the mail read locally, since getCheck is the read flag that getView styles
				// by, so the row looks read on return.
				mailMessageInfo.setCheck(true);
				
				Intent intent = IntentBuilder.gotoAction(true, "com.alnelix.android.gw.action.WEB_MAIL_CONTENT");
				intent.putExtra("ext_content", mailMessageInfo);
				intent.setType("alnelix/groupware");
				// The result is handled under REQUEST_SELECT_CONTENT, where a returned message is
				// removed from the list.
				startActivityForResult(intent, REQUEST_SELECT_CONTENT);
			}
		});
		
		ListView list = (ListView) findViewById(R.id.list);
		// The footer is added before setAdapter, an order that older ListView versions require.
		list.addFooterView(mListMoreButton);
		if (list != null) {
			list.setAdapter(mAdapter);
		}
		
		isFirstView = false;
		isEditMode = false;
		isOnlyUnReadMail = false;
		
		mSearchOption = MailListRequest.SearchOption.OPTION_SUBJECT;
		
		// Applies normal mode: title buttons, search bar and bottom bar, and an empty selection.
		setEditMode(isEditMode);
		
		changeSearchConditionOptionButtonName(mSearchOption);
		
		// A non-empty receive_to extra opens the compose screen at once with that recipient.
		if(intent != null && intent.hasExtra( "receive_to" )) {
			String receiveTo = intent.getStringExtra("receive_to");			
			if(receiveTo != null && receiveTo.length() > 0) {
				moveMailWriteActivity(receiveTo);
			}
		}
		
		removeNotification(C2DMReceiver.C2DM_MAIL_NOTIFYCATION_ID);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// The first start loads the list; later starts only redraw, so local changes such as the
		// read flag set before opening a mail become visible.
		if(!isFirstView) {
			requestMailList(mMailBoxCode);
			isFirstView = true;
		}else {
			mAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		if(intent == null)
			return;
		
		// The extra's presence alone clears the notification; the reload happens only when its
		// value is true.
		if(intent.hasExtra(EXTRA_DATA_RELOAD)) {
			removeNotification(C2DMReceiver.C2DM_MAIL_NOTIFYCATION_ID);
			if(intent.getBooleanExtra(EXTRA_DATA_RELOAD, false)) {
				onReFresh(null);
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back in edit mode only leaves edit mode instead of closing the screen.
		if(isEditMode) {
			onEdit(findViewById(R.id.btn_edit));
		}else {
			super.onBackPressed();
		}
	}
	
	private void moveMailWriteActivity(String receiveTo) {
		Intent intent = IntentBuilder.gotoAction(true, "com.alnelix.android.gw.action.WEB_MAIL_WRITE");
		
		if(receiveTo != null && receiveTo.length() > 0) {
			intent.putExtra( "receive_to", receiveTo);
		}
		
		intent.setType("alnelix/groupware");
		startActivity(intent);
	}
	
	/**
	 * The edit-mode flag travels to the picker and comes back in the result, so onActivityResult
	 * knows whether the chosen box is a move target or a box to switch to.
	 */
	private void goSelectMailBox() {
		Intent intent = IntentBuilder.gotoAction(true, "com.alnelix.android.gw.action.WEB_MAILBOX_LIST");
		
		intent.putExtra("mail_select_mail_box_code", mMailBoxCode);
		intent.putExtra("mail_select_mail_box_name", mMailBoxName);
		intent.putExtra("mail_select_edit_mode", isEditMode);
		
		intent.setType("alnelix/groupware");
		startActivityForResult(intent, REQUEST_SELECT_BOX);
	}
	
	private void requestMailList(String mailBoxCode) {
		requestMailList(null, mailBoxCode);
	}
	
	private void requestMailList(String searchWord, String mailBoxCode) {
		requestMailList(searchWord, mailBoxCode, false);
	}
	
	/**
	 * Normalises the input, decides between a fresh list and an appended page, stores the new word
	 * and box, and sends the request. For example, with word "abc" in box X, load-more with the
	 * same values takes the last row's sequence as the base and advances the page. Changing the
	 * word to "" clears the adapter, resets the page and uses SEARCH_BASE_ALL.
	 */
	private void requestMailList(String searchWord, String mailBoxCode, boolean isLoadMore) {
		// Hidden until the response decides again through moreViewVisible.
		mListMoreButton.setVisibility(View.GONE);
		
		if(searchWord == null || searchWord.length() == 0) {
			Log.e(TAG, "searchWord is wrong~! (searchWord : " + searchWord + ")");
			searchWord = "";
		}
		
		if(mailBoxCode == null || mailBoxCode.length() == 0) {
			Log.e(TAG, "mailBoxCode is wrong~! (mailBoxCode : " + mailBoxCode + ")");
			mailBoxCode = MailBoxListActivity.DEFAULT_MAILBOX_CODE;
		}
		
		boolean isReset = false;
		// The comparison uses the previous values, which is why mSearchWord and mMailBoxCode are
		// overwritten only after it.
		if(!searchWord.equals(mSearchWord) || !mailBoxCode.equals(mMailBoxCode) ) {
			// 검색어 또는 메일함이 변경된 경우
			isReset = true;
			Log.i(TAG, "mailBox or searchWord change reset~!! (searchWord : " + searchWord + "/" + mSearchWord + ", mailBoxCode : " + mailBoxCode + "/" + mMailBoxCode + ")");
		}
		
		mSearchWord = searchWord;
		mMailBoxCode = mailBoxCode;
		
		String startSeq = MailListRequest.SEARCH_BASE_ALL;
		
		// Load-more with an unchanged query continues from the last row's sequence and disables
		// the page flag so onHttpReceive keeps the rows. An empty adapter falls back to
		// SEARCH_BASE_ALL with the flag enabled.
		if(isLoadMore == true && isReset == false){
			MailMessageInfo mmi =  mAdapter.getLastMailMessageInfo();
			if(mmi != null){
				startSeq = mmi.getSequence();
				mPageInfo.setEnable(false);
			}else{
				startSeq = MailListRequest.SEARCH_BASE_ALL;
				mPageInfo.setEnable(true);
			}
			
			mPageInfo.next();
			// No full-screen progress on load-more, so the existing rows stay on screen.
			setProgressVisible(false);
		}else{
			// A fresh list empties the adapter right away and shows the progress view in place of
			// the list.
			mAdapter.clear();
			mPageInfo.resetPage();
			startSeq = MailListRequest.SEARCH_BASE_ALL;
			setProgressVisible(true);
		}		
		
		System.out.println("request page : " + mPageInfo.getCurrentPage());
		System.out.println("request baseseq : " + startSeq);
		
		MailListRequest request = new MailListRequest(this, sessionData, mailBoxCode, mPageInfo, startSeq, mSearchOption, searchWord);
		request.setUnReadMailOnlySearch(isOnlyUnReadMail);
		// The answer arrives in onHttpReceive, in the branch that parses a MailListResponse.
		MessagingController.getInstance(this).request(request, getResponseHandler());
		
		System.out.println("requst : " +  request.getUrl() + request.getUrlParam());
	}
	
	private void requestReadMail(boolean isRead) {
		// Does nothing when no mail is selected; otherwise sends the sequences of every selected
		// mail together with the wanted read state.
		if(hmSelectNode.isEmpty()) {
			return;
		}
		
		setProgressVisible(true);
		String seqIndexList = MailSetReadStatusRequest.getSeqList(hmSelectNode.values());
		
		MailSetReadStatusRequest request = new MailSetReadStatusRequest(this, sessionData, seqIndexList, isRead);
		MessagingController.getInstance(this).request(request, getResponseHandler());
	}
	
	private void requestMoveMail(String moveMailBoxCode) {
		
		if(hmSelectNode.isEmpty()) {
			return;
		}
		
		if(moveMailBoxCode == null || moveMailBoxCode.length() == 0) {
			Log.e(TAG, "moveMailBoxCode is wrong~! (moveMailBoxCode : " + moveMailBoxCode + ")");
			return;
		}
		
		setProgressVisible(true);
		String seqIndexList = MailMoveRequest.getSeqIndexList(hmSelectNode.values());
		
		// The current box is sent as the source of the move, and the chosen box as the target.
		MailMoveRequest request = new MailMoveRequest(this, sessionData, mMailBoxCode, moveMailBoxCode, seqIndexList);
		MessagingController.getInstance(this).request(request, getResponseHandler());		
	}
	
	private void requestDeleteMail(MailDeleteRequest.DelMode deleteMode) {
		
		if(hmSelectNode.isEmpty()) {
			return;
		}
		
		if(deleteMode == null) {
			Log.e(TAG, "deleteMode is null~!");
			return;
		}
		
		setProgressVisible(true);
		String seqIndexList = MailDeleteRequest.getSeqIndexList(hmSelectNode.values());
		
		// Deletes the selected mails from the current box in the given mode; the result is applied
		// in onHttpReceive, which removes the rows.
		MailDeleteRequest request = new MailDeleteRequest(this, sessionData, deleteMode, mMailBoxCode, seqIndexList);
		MessagingController.getInstance(this).request(request, getResponseHandler());		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode) {
		case REQUEST_SELECT_BOX:
			if(RESULT_OK == resultCode) {				
				String moveMailBoxCode = data.getStringExtra("mail_select_mail_box_code");
				String moveMailBoxName = data.getStringExtra("mail_select_mail_box_name");
				
				// Edit flag echoed back from goSelectMailBox.
				boolean isEdit = data.getBooleanExtra("mail_select_edit_mode", false);
				// In edit mode the chosen box becomes a move target behind a confirmation;
				// otherwise the screen switches to that box, and the changed box code makes
				// requestMailList reset the list.
				if(isEdit) {					
					showMoveDialog(moveMailBoxName, moveMailBoxCode);
				}else {
					mMailBoxName = moveMailBoxName;
					mMailBoxCode = moveMailBoxCode;
					
					super.setGWTitle(mMailBoxName);
					requestMailList(moveMailBoxCode);
				}
			}
			break;
		case REQUEST_SELECT_CONTENT:
			if(RESULT_OK == resultCode) {				
				if(data.hasExtra("ext_content")) {
					
					MailMessageInfo mailMessageInfo = data.getParcelableExtra("ext_content");
					if(mailMessageInfo == null){
						return;
					}
					
					MailMessageInfo mmi = null;
					boolean isFind = false;
					
					// Linear search for the returned mail by sequence. isFind guards the removal,
					// because mmi still holds the last scanned row when nothing matches.
					for(int index = 0; index < mAdapter.getCount(); index++) {
						mmi = mAdapter.getItem(index);
						if(mmi == null)
							continue;
						
						if(mmi.getSequence().equals(mailMessageInfo.getSequence())){
							isFind = true;
							break;
						}
					}
					
					if(isFind){
						mAdapter.remove(mmi);
					}
					
				}
			}
			break;
		}
	}
	
	public void goList(View v) {
		// Switching boxes is ignored while in edit mode.
		if(!isEditMode) {
			goSelectMailBox();
		}
	}
	
	@Override
	public void goBack(View v) {
		if(isEditMode) {
			onEdit(findViewById(R.id.btn_edit));
		}else {
			super.goBack(v);
		}
	}
	
	public void onUnRead(View v) {
		
		// The button label shows the other mode: "total list" while filtering unread, "unread
		// list" otherwise.
		isOnlyUnReadMail = !isOnlyUnReadMail;
		
		Button btnUnRead = (Button)findViewById(R.id.btn_unread);
		
		if(isOnlyUnReadMail) {
			btnUnRead.setText(R.string.btn_total_list);
		}else {
			btnUnRead.setText(R.string.btn_unshown_list);
		}
		
		// isLoadMore false always clears and reloads from the first page, even though the word and
		// box are unchanged.
		requestMailList(mSearchWord, mMailBoxCode, false);
	}
	
	public void onReFresh(View v) {
		requestMailList(mSearchWord, mMailBoxCode, false);
	}
	
	public void onEdit(View v) {
		// Toggling clears the selection through setEditMode; the redraw then shows or hides the
		// row checkboxes.
		isEditMode = !isEditMode;
		setEditMode(isEditMode);
		
		mAdapter.notifyDataSetChanged();
	}
	
	public void onMove(View v) {
		// Moving needs at least one selected mail; otherwise a warning dialog is shown instead of
		// the picker.
		if(hmSelectNode.isEmpty()) {
			Bundle b = new Bundle();
			b.putString("msg", getString(R.string.error_mail_move_not_select));
			showDialog(DIALOG_WARN, b);
		}else {
			goSelectMailBox();
		}
	}
	
	public void onRead(View v) {
		onReadConditionOptionClick();
	}
	
	public void onDelete(View v) {
		onDeleteConditionOptionClick();
	}
	
	/**
	 * Sets the search section label to match the option; an option not listed leaves the label
	 * unchanged.
	 */
	private void changeSearchConditionOptionButtonName(MailListRequest.SearchOption option) {
		GWSearchLayout gwSearch = (GWSearchLayout)findViewById(R.id.gw_search);
		TextView tvSearchSection = (TextView) gwSearch.findViewById(R.id.tv_search_section);
		
		switch (option) {
		case OPTION_SENDER_OR_ADDR:
			tvSearchSection.setText(R.string.mail_search_sender);
			break;
		case OPTION_SUBJECT:
			tvSearchSection.setText(R.string.mail_search_subject);
			break;
		case OPTION_SUBJECT_OR_SENDER:
			tvSearchSection.setText(R.string.mail_search_subject_or_sender);
			break;
		case OPTION_ALL:
			tvSearchSection.setText(R.string.mail_search_all);
			break;
		case OPTION_CONTENT:
			tvSearchSection.setText(R.string.mail_search_content);
			break;
		case OPTION_RECIVER_OR_ADDR:
			tvSearchSection.setText(R.string.mail_search_reciver);
			break;
		case OPTION_SUBJECT_OR_RECIVER:
			tvSearchSection.setText(R.string.mail_search_subject_or_reciver);
			break;
		default:
			break;
		}
	}
	
	/**
	 * True shows the normal-delete question and sends NormalDelete on confirm; false shows the
	 * complete-delete question and sends CompleteDelete.
	 */
	private void showDeleteDialog(final boolean moveDeleteFolder) {
		DialogMessageConfirm dmc = new DialogMessageConfirm(this);
		dmc.setButtonGroupSection(DialogMessageConfirm.BUTTON_GROUP_CONFIRM_CANCEL);
		
		if(moveDeleteFolder) {
			dmc.setMessage(getString(R.string.message_mail_normal_delete_folder_yn));
		}else {
			dmc.setMessage(getString(R.string.message_mail_complete_delete_folder_yn));
		}
				
		dmc.setCancelButtonName(getString(R.string.cancel));
		dmc.setConfirmButtonName(getString(R.string.ok));
		
		dmc.setOnConfirmDialogListener(new OnConfirmDialogListener() {
			@Override
			public void onConfirmClick(View v, Object obj) {				
				if(moveDeleteFolder) {
					requestDeleteMail(MailDeleteRequest.DelMode.NormalDelete);
				}else {
					requestDeleteMail(MailDeleteRequest.DelMode.CompleteDelete);
				}
			}
		});
		
		dmc.show();
	}
	
	private void showMoveDialog(String moveMailBoxName, final String moveMailBoxCode) {
		
		// A null target code opens no dialog.
		if(moveMailBoxCode == null) {
			return;
		}
		
		DialogMessageConfirm dmc = new DialogMessageConfirm(this);
		dmc.setButtonGroupSection(DialogMessageConfirm.BUTTON_GROUP_CONFIRM_CANCEL);
		dmc.setMessage(getString(R.string.message_mail_move_folder_yn, moveMailBoxName));
				
		dmc.setCancelButtonName(getString(R.string.cancel));
		dmc.setConfirmButtonName(getString(R.string.ok));
		
		dmc.setOnConfirmDialogListener(new OnConfirmDialogListener() {
			@Override
			public void onConfirmClick(View v, Object obj) {				
				requestMoveMail(moveMailBoxCode);
			}
		});
		
		dmc.show();
	}
	
	/**
	 * Items are added in order subject, content, receiver or sender. The click handler switches on
	 * v.getId with 0, 1 and 2 in that order, and any other id sets OPTION_ALL without opening the
	 * keyboard.
	 */
	public void onSearchConditionOptionClick() {
		if(searchMenuDialog != null) {
			return;
		}
		
		searchMenuDialog = new COptionMenu(this);
		searchMenuDialog.addMenu(getString(R.string.mail_search_subject));
		searchMenuDialog.addMenu(getString(R.string.mail_search_content));
		
		// In the send and sent boxes the third item searches by receiver; in other boxes it
		// searches by sender.
		if(WebMailBoxInfo.ICONS.ICO_SEND.getMailBoxCode().equals(mMailBoxCode) || WebMailBoxInfo.ICONS.ICO_SENT.getMailBoxCode().equals(mMailBoxCode)) {
			searchMenuDialog.addMenu(getString(R.string.mail_search_reciver));
		}else {
			searchMenuDialog.addMenu(getString(R.string.mail_search_sender));
		}
		
		searchMenuDialog.addFocusedMenu(R.string.cancel);
		
		searchMenuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {			
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				searchMenuDialog = null;
			}
		});
		
		searchMenuDialog.setCOptionMenuListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case 0: // 제목 
					mSearchOption = MailListRequest.SearchOption.OPTION_SUBJECT;
					KeyboardUtils.softKeyboardLuncher(getWindow(), true);
					break;
				case 1: // 본문
					mSearchOption = MailListRequest.SearchOption.OPTION_CONTENT;
					KeyboardUtils.softKeyboardLuncher(getWindow(), true);
					break;
				case 2: // 보낸분 또는 받는 사람 
					if(WebMailBoxInfo.ICONS.ICO_SEND.getMailBoxCode().equals(mMailBoxCode) || WebMailBoxInfo.ICONS.ICO_SENT.getMailBoxCode().equals(mMailBoxCode)) {
						mSearchOption = MailListRequest.SearchOption.OPTION_RECIVER_OR_ADDR;
					}else {
						mSearchOption = MailListRequest.SearchOption.OPTION_SENDER_OR_ADDR;
					}
					KeyboardUtils.softKeyboardLuncher(getWindow(), true);
					break;
				default: 
					mSearchOption = MailListRequest.SearchOption.OPTION_ALL;
				}
				changeSearchConditionOptionButtonName(mSearchOption);
			}
		});
		
		searchMenuDialog.show();
	}
	
	/**
	 * Needs a selection first; the null check then keeps a single read menu open at a time.
	 */
	private void onReadConditionOptionClick() {
		if(hmSelectNode.isEmpty()) {
			Bundle b = new Bundle();
			b.putString("msg", getString(R.string.error_mail_read_not_select));
			showDialog(DIALOG_WARN, b);
			return;
		}
		
		if(readMenuDialog != null) {
			return;
		}
		
		readMenuDialog = new COptionMenu(this);
		readMenuDialog.addMenu(getString(R.string.read));
		readMenuDialog.addMenu(getString(R.string.unread));
		readMenuDialog.addFocusedMenu(R.string.cancel);
		
		readMenuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				readMenuDialog = null;
			}
		});
		
		readMenuDialog.setCOptionMenuListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Id 0 marks the selection read, id 1 unread; any other id does nothing.
				switch (v.getId()) {
				case 0: // 읽음 
					requestReadMail(true);
					break;
				case 1: // 읽지 않음
					requestReadMail(false);
					break;
				}
			}
		});
		
		readMenuDialog.show();
	}
	
	private void onDeleteConditionOptionClick() {
		// Same order of guards as the read menu: a selection is required, and only one delete menu
		// may be open.
		if(hmSelectNode.isEmpty()) {
			Bundle b = new Bundle();
			b.putString("msg", getString(R.string.error_mail_delete_not_select));
			showDialog(DIALOG_WARN, b);
			return;
		}
		
		if(deleteMenuDialog != null) {
			return;
		}
		
		deleteMenuDialog = new COptionMenu(this);
		deleteMenuDialog.addMenu(getString(R.string.btn_del));
		deleteMenuDialog.addMenu(getString(R.string.btn_complete_del));
		deleteMenuDialog.addFocusedMenu(R.string.cancel);
		
		deleteMenuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				deleteMenuDialog = null;
			}
		});
		
		deleteMenuDialog.setCOptionMenuListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Id 0 is a normal delete and id 1 a complete delete, matching the order in which
				// the items were added; other ids do nothing.
				switch (v.getId()) {
				case 0: // 메일 삭제 
					requestDeleteMail(MailDeleteRequest.DelMode.NormalDelete);
					break;
				case 1: // 완전 삭제
					requestDeleteMail(MailDeleteRequest.DelMode.CompleteDelete);
					break;
				}
			}
		});
		
		deleteMenuDialog.show();
	}
	
	@Override
	protected void onHttpReceive(String requestID, Object respObject) {
		// The progress view is hidden for every response, whichever request it answers.
		setProgressVisible(false);
		
		// List response branch.
		if("P078".equals(requestID)) {
			boolean isReset = false;
			
			// Clears only when the page flag is enabled and the current page is the first.
			// Load-more with existing rows disabled the flag, so its rows are appended instead.
			if(mPageInfo.isEnable() && mPageInfo.getCurrentPage() == MailListRequest.PageInfo.PAGE_FIRST) {
				isReset = true;
			}
			
			if(isReset) {
				mAdapter.clear();
			}
			
			try {
				// A null, empty or "{}" body counts as zero rows and only hides the footer.
				if(respObject == null || respObject.toString() == null || respObject.toString().equals("{}") || respObject.toString().length() == 0) {
					moreViewVisible(0L, MailListRequest.PageInfo.PAGE_ROW_COUNT);
				}else {
					MailListResponse mailListResponse = JSONUtils.toBeanObject(respObject.toString(), MailListResponse.class);
					
					List<MailMessageInfo> list = mailListResponse.getList();

					if(list != null) {
						// At most PAGE_ROW_COUNT rows are added; anything beyond a page is
						// ignored, and null entries are skipped.
						int listSize =  Math.min( MailListRequest.PageInfo.PAGE_ROW_COUNT, list.size() );
						MailMessageInfo mmi;
						
						for(int index = 0; index < listSize ; index++){
							mmi = list.get(index);
							if(mmi != null)
								mAdapter.add(mmi);
						}
					}
					
					// Uses the raw list size, so exactly a full page shows the footer, while a
					// shorter page or no list hides it.
					moreViewVisible(list == null ? 0L : list.size(), MailListRequest.PageInfo.PAGE_ROW_COUNT);
					
					System.out.println("==========================================");
					System.out.println("response size : " + mailListResponse.getSize());
					System.out.println("response list size : " + (list == null ? 0 : list.size()));
					System.out.println("==========================================");
				}
				
				mAdapter.notifyDataSetChanged();
				
				if(isReset) {
					// After a reset the adapter also reports its data invalidated.
					mAdapter.notifyDataSetInvalidated();
				}
				
				// Shows the empty view instead of the list when no rows remain.
				if(mAdapter.isEmpty()) {
					setEmptyData(true);
				}else {
					setEmptyData(false);
				}
			}catch(Exception e) {
				e.printStackTrace();
			}
		}else if("P083".equals(requestID)) {
			if(respObject == null || respObject.toString() == null || respObject.toString().equals("{}") || respObject.toString().length() == 0) {
				return;
			}else {
				try {
					MailSetReadStatusResponse response = JSONUtils.toBeanObject(respObject.toString(), MailSetReadStatusResponse.class);
					
					if(response.isSuccess()) {
						Collection<MailMessageInfo> values = hmSelectNode.values();
						
						MailSetReadStatusRequest readMailRequest = null;	
						// The read flag is taken from the handler's current request when it is a
						// MailSetReadStatusRequest. Each selected mail gets that flag; the
						// selection is kept here, unlike after a move or delete.
						if(getHttpRequestHandler() != null && getHttpRequestHandler() instanceof MailSetReadStatusRequest) {
							readMailRequest = (MailSetReadStatusRequest) getHttpRequestHandler();
						}
						
						for(MailMessageInfo mailMessageInfo : values) {
							if(mailMessageInfo == null)
								continue;
							
							mailMessageInfo.setCheck(readMailRequest.isMailReadStatus());
							
						}
						
						mAdapter.notifyDataSetChanged();
					}
				}catch(Exception e) {
					e.printStackTrace();
				}
			}
		}else if("P080".equals(requestID)) {
			if(respObject == null || respObject.toString() == null || respObject.toString().equals("{}") || respObject.toString().length() == 0) {
				return;
			}else {
				try {
					MailDeleteResponse response = JSONUtils.toBeanObject(respObject.toString(), MailDeleteResponse.class);
					
					if(response.isSuccess()) {
						Collection<MailMessageInfo> values = hmSelectNode.values();
						
						for(MailMessageInfo mailMessageInfo : values) {
							if(mailMessageInfo == null)
								continue;
							
							mAdapter.remove(mailMessageInfo);
						}
						
						hmSelectNode.clear();
						mAdapter.notifyDataSetChanged();
					}
				}catch(Exception e) {
					e.printStackTrace();
				}
			}
		}else if("P082".equals(requestID)) {
			if(respObject == null || respObject.toString() == null || respObject.toString().equals("{}") || respObject.toString().length() == 0) {
				return;
			}else {
				try {
					MailMoveResponse response = JSONUtils.toBeanObject(respObject.toString(), MailMoveResponse.class);
					
					if(response.isSuccess()) {
						Collection<MailMessageInfo> values = hmSelectNode.values();
						
						for(MailMessageInfo mailMessageInfo : values) {
							if(mailMessageInfo == null)
								continue;
							
							mAdapter.remove(mailMessageInfo);
						}
						
						hmSelectNode.clear();
						mAdapter.notifyDataSetChanged();
					}
				}catch(Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	protected void onHttpError(TmozErrorInfo errorInfo) {
		setProgressVisible(false);
		
		// After an error, an empty adapter shows the empty view rather than a blank list.
		if(mAdapter.isEmpty()) {
			setEmptyData(true);
		}
		
		super.onHttpError(errorInfo);
	}
	
	/**
	 * Shows the footer only when listCount reaches pageSize, because a shorter page means the box
	 * has no more mails.
	 */
	private void moreViewVisible(long listCount, long pageSize ){
		if(listCount < pageSize ){
			mListMoreButton.setVisibility(View.GONE);
		}else{
			mListMoreButton.setVisibility(View.VISIBLE);
		}
	}
		
	/**
	 * Switches between the progress view and the list; the empty view is hidden in both cases.
	 */
	private void setProgressVisible(boolean visible) {
		View vEmpty = findViewById(R.id.mail_empty);
		View vProgress = findViewById(R.id.view_progresss);
		View vList = findViewById(R.id.list);
		
		vEmpty.setVisibility(View.GONE);
		
		if(visible) {
			vProgress.setVisibility(View.VISIBLE);
			vList.setVisibility(View.GONE);
		}else {
			vProgress.setVisibility(View.GONE);
			vList.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Switches between the empty view and the list; the progress view is hidden in both cases.
	 */
	private void setEmptyData(boolean visible) {
		View vEmpty = findViewById(R.id.mail_empty);
		View vProgress = findViewById(R.id.view_progresss);
		View vList = findViewById(R.id.list);
		
		vProgress.setVisibility(View.GONE);
		
		if(visible) {
			vEmpty.setVisibility(View.VISIBLE);
			vList.setVisibility(View.GONE);
		}else {
			vEmpty.setVisibility(View.GONE);
			vList.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Swaps the title buttons, the search bar and the bottom bars, and empties the selection on
	 * every call, so entering or leaving edit mode never keeps checked mails.
	 */
	private void setEditMode(boolean isEdit) {
		View vNormal = findViewById(R.id.normal_layout);
		View vEdit = findViewById(R.id.edit_layout); 
		GWSearchLayout gwSearch = (GWSearchLayout)findViewById(R.id.gw_search);
		
		hmSelectNode.clear();
		
		if(isEdit) {
			super.setGWTitleRightButton(View.NO_ID);
			gwSearch.setVisibility(View.GONE);
			vNormal.setVisibility(View.GONE);
			vEdit.setVisibility(View.VISIBLE);
			
			super.setGWTitleLeftButton(R.id.btn_title_left_cancle);
		}else {
			super.setGWTitleRightButton(R.id.btn_title_right_list);
			gwSearch.setVisibility(View.VISIBLE);
			vNormal.setVisibility(View.VISIBLE);
			vEdit.setVisibility(View.GONE);
			
			super.setGWTitleLeftButton(R.id.btn_title_left_back);
		}
	}
	
	/**
	 * Binds rows for the list, keeps the edit-mode checkboxes in step with hmSelectNode, and
	 * reports row clicks to the listener set by the activity.
	 */
	private class MailMessageListAdapter extends ArrayAdapter<MailMessageInfo> {

		private LayoutInflater mLayoutInflater = null;
		private int mResourceId = 0;
		
		private OnMailMessageItemClickListener mListener = null;
		
		public MailMessageListAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
			mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mResourceId = textViewResourceId;
		}
		
		public void setOnItemClickListener(OnMailMessageItemClickListener onClickListener){
			mListener = onClickListener;
		}
		
		/**
		 * Returns null when empty; requestMailList uses the last row's sequence as the load-more
		 * base.
		 */
		public MailMessageInfo getLastMailMessageInfo(){
			
			if(isEmpty()){
				return null;
			}else{
				return getItem(getCount() - 1);
			}
			
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null) {
				// Inflates only when no recycled row is given; a recycled row keeps its old
				// listeners until they are replaced below.
				convertView = mLayoutInflater.inflate(mResourceId, null);
			}
			
			MailMessageInfo item = getItem(position);
			// The row's view id is set to its position in the list.
			convertView.setId(position);
			if(item == null) {
				return convertView;
			}
			
			ViewGroup parentView = (ViewGroup) convertView.findViewById(R.id.listInfoLayout);
			// The row tag holds the item, and the click listener reads it back from there.
			parentView.setTag(item);
			
			TextView subject = (TextView)parentView.findViewById(R.id.msgSubject);
			TextView date = (TextView)parentView.findViewById(R.id.msgRevDateTime);
			TextView from = (TextView)parentView.findViewById(R.id.msgFrom);
			
			ImageView vAttachIcon = (ImageView) parentView.findViewById(R.id.attachIcon);
			ImageView vIndicatorIcon = (ImageView) parentView.findViewById(R.id.indicatorIcon);
			CheckBox vCheckImage = (CheckBox) parentView.findViewById(R.id.list_check);
			
			subject.setText(item.getSubject());
			
			// Read //////////////////////////////////////////////////////////////////////////////////////////////
			if(!item.getCheck()) {
				subject.setSelected(true);
				vAttachIcon.setSelected(true);
			}else {
				subject.setSelected(false);
				vAttachIcon.setSelected(false);
			}
			
			date.setText(item.getSendDate());
			
			// "to" plus the recipient is shown when the item's code is the send box or the current
			// box is the sent box; any other case shows "from" plus the sender.
			if(WebMailBoxInfo.ICONS.ICO_SEND.getMailBoxCode().equals(item.getCode()) || WebMailBoxInfo.ICONS.ICO_SENT.getMailBoxCode().equals(mMailBoxCode)) {
				from.setText("to " + item.getTo());
			}else {
				from.setText("from " + item.getFrom());
			}
			
			if(item.getAttach()) {
				vAttachIcon.setVisibility(View.VISIBLE);
			}else {
				vAttachIcon.setVisibility(View.GONE);
			}
			
			if(isEditMode) {
				vCheckImage.setVisibility(View.VISIBLE);
				
				vCheckImage.setTag(item);
				// The listener is installed before setChecked below, so a recycled checkbox
				// changes the entry for this item, not the item it showed before. The call then
				// only repeats what the map already holds.
				vCheckImage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { 
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						Object object = buttonView.getTag();
						
						if(object != null && object instanceof MailMessageInfo) {
							MailMessageInfo mailMessageInfo = (MailMessageInfo) object;
							String sequence = mailMessageInfo.getSequence();
							
							if(isChecked) {
								// The key guards keep put and remove idempotent when setChecked
								// fires with an unchanged state.
								if(!hmSelectNode.containsKey(sequence)) {
									hmSelectNode.put(sequence, mailMessageInfo);
								}
							}else {
								if(hmSelectNode.containsKey(sequence)) {
									hmSelectNode.remove(sequence);
								}
							}
						}
					}
				});
				
				// Check state comes from the map, since recycled rows would otherwise show another
				// mail's check.
				if(hmSelectNode.containsKey(item.getSequence())) {
					vCheckImage.setChecked(true);
				}else {
					vCheckImage.setChecked(false);
				}
				
				vIndicatorIcon.setVisibility(View.GONE);
			}else {
				vCheckImage.setVisibility(View.GONE);
				
				// Outside edit mode the tag and listener are removed, so the hidden checkbox
				// cannot change the selection.
				vCheckImage.setTag(null);
				vCheckImage.setOnCheckedChangeListener(null);
				
				vIndicatorIcon.setVisibility(View.VISIBLE);
			}
			
			// A new click listener is set on each bind; it passes the tagged item to the
			// activity's listener only when one is set.
			parentView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mListener != null) {
						Object object = v.getTag();
						if(object != null) {
							mListener.OnItemClick((MailMessageInfo)object);
						}
					}
				}
			});
			
			return convertView;
		}
	}
	
	
	
	/**
	 * Callback from a tapped row in the adapter to the activity, which opens the mail's content
	 * screen.
	 */
	public interface OnMailMessageItemClickListener {
		public void OnItemClick(MailMessageInfo mailMessageInfo);
	}
}

/*
 * Lets the user compose a note to chosen recipients, attach files from storage, camera or gallery,
 * and send it. onCreate seeds the draft note and attachment paths from intent extras, and pickers
 * return through onActivityResult. sendProcess starts either a plain send or a three-step chain:
 * attach-info request, then chunked file upload, then the final send. Each step is driven by the
 * request tag seen in CustomHttpResponseHandler. The state shared across these steps is
 * noteSendStatus, currentRequest and mSendNote; they gate the buttons, show one temporary progress
 * or failure row, and let a failed request be resubmitted. Draft text survives pauses through
 * preferences, and a successful send hands off to NoteReceiverAdapter to leave the screen.
 */
package com.alnelix.android.gw.note;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.common.http.FileUploadListener;
import com.ixriren.android.common.http.HttpResponseHandler;
import com.ixriren.android.common.http.MessagingController;
import com.ixriren.android.common.http.data.UploadFileInfo;
import com.ixriren.android.common.http.error.TmozErrorInfo;
import com.ixriren.android.common.http.error.UploadFailException;
import com.ixriren.android.common.json.JSONUtils;
import com.ixriren.android.common.util.IntentBuilder;
import com.ixriren.android.common.util.StringUtils;
import com.ixriren.android.common.view.ListArrayAdapter;
import com.ixriren.android.uc.common.database.UcDataBaseHelper;
import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.GroupwareApp;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.activity.UploadFileListEditActivity;
import com.alnelix.android.gw.c2dm.C2DMReceiver;
import com.alnelix.android.gw.c2dm.PushMessageData;
import com.alnelix.android.gw.dialog.COptionMenu;
import com.alnelix.android.gw.dialog.DialogMessageConfirm;
import com.alnelix.android.gw.fax.data.ForwardData;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.http.protocol.NoteAttachFileRequest;
import com.alnelix.android.gw.http.protocol.NoteAttachInfoRequest;
import com.alnelix.android.gw.http.protocol.NoteAttachInfoResponse;
import com.alnelix.android.gw.http.protocol.NoteSendRequest;
import com.alnelix.android.gw.mail.common.OnConfirmDialogListener;
import com.alnelix.android.gw.mail.common.dialog.FileSelectorDialog;
import com.alnelix.android.gw.mail.common.dialog.utils.ImageLoader;
import com.alnelix.android.gw.note.vo.Note;
import com.alnelix.android.gw.note.vo.NoteFileInfo;
import com.alnelix.android.gw.note.vo.NotePerson;
import com.alnelix.android.gw.note.vo.SendNote;
import com.alnelix.android.gw.permission.CheckPermission;
import com.alnelix.android.gw.permission.PermissionListener;
import com.alnelix.android.gw.preference.GroupwarePreferences;
import com.alnelix.android.gw.receiver.NoteReceiver;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 쪽지 쓰기 화면
 */
public class NoteWriteActivity extends CommonActivity {

	protected static final String TAG = StringUtils.getTag(NoteWriteActivity.class);
	

	/** 호출 인텐트의 타입 */
	private String mAppType = null;
	
	/**
	 * Extra key for a forwarded SendNote; its presence turns on forward mode, and the same key
	 * names the draft slot used in forward mode.
	 */
	public static final String EXTRA_DATA = "note_data";
	public static final String EXTRA_ADD_ATTACHFILE = "add_attachfile";
	/**
	 * Extra key for fax forward data; the same key also names the draft slot used whenever the
	 * screen is not in forward mode.
	 */
	public static final String EXTRA_FAX_DATA = "fax_data";
	
	
	/**
	 * Request codes for startActivityForResult; onActivityResult dispatches on them.
	 */
	private static final int REQUEST_PERSON = 1; 
	private static final int REQUEST_FILES = 2;
	private static final int REQUEST_FILES_MODIFY = 3;
	private static final int REQUEST_CAMERA = 4;
	private static final int REQUEST_GALLERY = 5;	
		
	/**
	 * Values of noteSendStatus: SEND_ING blocks new sends, pickers and recipient changes;
	 * SEND_FAIL makes the temporary row show the fail button.
	 */
	private static final int SEND_NONE = 0;
	private static final int SEND_ING = 1;
	private static final int SEND_FAIL = 2;
	
	/**
	 * Message codes posted by uploadListener to mGwTitleProgressHandler.
	 */
	private static final int PROGRESS_READY = 1000;
	private static final int PROGRESS_START = 1001;
	private static final int PROGRESS_ING = 1002;
	private static final int PROGRESS_END = 1003;
	private static final int PROGRESS_ERROR = 1004;
	
	/** 본문 사이즈 */
	private static final int MAX_TEXT_SIZE = 3000;
	
	/** 현재 요청(최초 발송 or 재발송) */
	private CommonRequest currentRequest = null;
	/** 첨부파일 정보 */
	private ArrayList<String> attachFileDatas  = null;
	/** 보낼 쪽지 정보 */
	private SendNote mSendNote = null;
	/** 보내진 쪽지 정보 */
	private InteractiveListAdapter listAdapter = null;
	/** 보낼 텍스트 정보 */
	private EditText mEditText = null;
	
	/** 썸네일 정보*/
	private ImageLoader imageLoader;

	/**
	 * Handler given to ImageLoader; initialize creates it only if it does not exist yet.
	 */
	private Handler imageHandler = null;
	
	/** 첨부파일 삭제 메세지 다이얼로그 */
	private DialogMessageConfirm fileDelMsgDialog = null;		
	
	
	/** 쪽지 보내는 상태를 알기 위해 설정 */
	private int noteSendStatus = SEND_NONE;
	
	/** 쪽지 전달 모드 */
	private boolean bForwardNote = false;
	
	/** 쪽지 리스트 업데이트 플래그 */
	private boolean isNoteGroupDataReflash = false;
	
	/**
	 * Attachment source menu currently on screen; while it is non-null onSearchFileClick opens
	 * nothing new, and its dismiss listener resets it to null.
	 */
	private COptionMenu menuDialog = null;
	
	/** 카메라 촬영후 가져온 이미지 Path*/
	private String cameraImagePath = null;

	/**
	 * 첨부 파일 프로그레스바 노티피케이션
	 */
	private Handler mGwTitleProgressHandler = new Handler() {

		// Upload callbacks post here so title-bar and list changes run on the thread that created
		// this handler, the activity's own thread.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PROGRESS_READY: {
				setGWTitleProgressBar(getString(R.string.message_upload_ready), 0, 100);
				break;
			}
			case PROGRESS_START: {
				// onFileUploadStart sends arg1 0 and arg2 100, so the bar restarts at zero for
				// every file.
				setGWTitleProgressBar(getString(R.string.message_sending), msg.arg1, msg.arg2);
				break;
			}
			case PROGRESS_ING: {
				// Only the percent in arg1 is used here; the maximum stays as set by the start
				// message.
				setGWTitleProgressBar(getString(R.string.message_sending), msg.arg1);
				break;
			}
			case PROGRESS_END: {
				setGWTitleProgressBar(getString(R.string.message_send_complete), 100, 100);
				break;
			}
			// msg.obj is the UploadFileInfo of the failed file. The cast assumes currentRequest is
			// the upload request, which holds because only NoteAttachFileRequest has
			// uploadListener attached. Storing the info through setRetryMode means a retry
			// resubmits this same request object. Invalidating the list redraws the temporary row
			// with the fail button.
			case PROGRESS_ERROR:{
				UploadFileInfo uploadFileInfo = (UploadFileInfo) msg.obj;				
				
				noteSendStatus = SEND_FAIL;
				settingSending();
				
				if( currentRequest != null ){						
					((NoteAttachFileRequest) currentRequest).setRetryMode(uploadFileInfo);						
				}								
				listAdapter.notifyDataSetInvalidated();
				break;
			}
			}
		}

	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.setGWContent(R.layout.activity_note_write);
		super.setGWTitle(getString(R.string.note_new_note));
		super.setGWTitleLeftButton(R.id.btn_title_left_list);

		// When this check returns true, setup stops here and initialize never runs.
		if (isValidationBasicData("com.alnelix.android.gw.action.HOME")) {
			return;
		}
			
		// Must exist before the extras branches below add paths to it.
		attachFileDatas = new ArrayList<String>();
		
		String temp = null;
		Intent intent = getIntent();		
		
		
		// Kept and set as the type on the intents this screen sends to the group list, the
		// organization picker and the conversation screen.
		mAppType = intent.getType();
		
		// Three sources are checked in order and only the first match is used: a forwarded note,
		// which keeps its own files on mSendNote; a note whose file paths move into
		// attachFileDatas as new uploads; or fax data whose items become attachment paths.
		if (intent.hasExtra(EXTRA_DATA)) {
			mSendNote = (SendNote)getIntent().getParcelableExtra(EXTRA_DATA);
			
			bForwardNote = true;
			settingReciver();
			temp = mSendNote.getText();
		} else if(intent.hasExtra(EXTRA_ADD_ATTACHFILE)) {
			
			mSendNote = (SendNote)getIntent().getParcelableExtra(EXTRA_ADD_ATTACHFILE);
			settingReciver();
			
			Iterator<NoteFileInfo> iterator = null;
			List<NoteFileInfo> noteFiles = mSendNote.getNoteFiles();
			
			if(noteFiles != null){
				iterator = noteFiles.iterator();
			}
			
			if(iterator != null) {
				NoteFileInfo info = null;
				while(iterator.hasNext()) {
					 info = iterator.next();
					
					 if(info == null){
						 continue;
					 }
				
					 // Null entries are skipped; every other entry contributes its path.
					 attachFileDatas.add(info.getFpath());
				}
			}
			
			mSendNote.resetFileInfo();
			
			temp = mSendNote.getText();
		} else if (intent.hasExtra(EXTRA_FAX_DATA)) {
			ForwardData forwardData = (ForwardData) intent.getParcelableExtra(EXTRA_FAX_DATA);
			// Paths are copied only when the fax data reports at least one item.
			if(forwardData != null && forwardData.getItemCount() > 0){
			    for(int i=0; i < forwardData.getItemCount(); i++){
			    	attachFileDatas.add(forwardData.getItem(i));
			    }
			}
			temp = forwardData.getMessageText(this);
		}
		
		
		// With no matching extra the note starts empty, with no recipients.
		if (mSendNote == null) {
			mSendNote = new SendNote();
		}

		mEditText = (EditText) findViewById(R.id.et_input_msg);
		// Only non-empty text is prefilled; onStart runs after this and may replace it with a
		// stored draft.
		if(temp != null && temp.length() > 0){
			mEditText.setText(temp);
		}
		
		initialize();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// C2DM
		C2DMReceiver.setListener(new C2DMReceiver.OnC2dmBroadCastReceiverListener() {
			@Override
			public void OnC2dmBroadCastReceiverRegId(String regId) {
			}
			
			@Override
			public int OnC2dmBroadCastReceiverEvent(PushMessageData pushMessage) {
				if (pushMessage == null){
					return C2DMReceiver.NOTIFICATION_MOVE_INTENT;
				}

				// 건별(대화방)
				if (pushMessage.getSperator().equals("01")) {
					isNoteGroupDataReflash = true;
				}			
				
				return C2DMReceiver.NOTIFICATION_MOVE_INTENT;
			}
		});
		
		String temp = null;
		GroupwarePreferences preferences = GroupwarePreferences.getInstance(this);
		// The draft slot depends on the mode, matching the slot onPause writes.
		if(bForwardNote) {
			temp = preferences.getTempWriteContent(EXTRA_DATA);
		} else {
			temp = preferences.getTempWriteContent(EXTRA_FAX_DATA);	
		}
		// A stored draft overrides text prefilled in onCreate.
		if(temp != null) {
			mEditText.setText(temp);
		}
		// The draft is read once; resetting here means a later start restores nothing unless
		// onPause stores text again.
		preferences.resetTempWriteContent();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Non-empty text is saved in the mode's slot; empty text clears the stored draft instead,
		// so nothing stale comes back in onStart.
		String draftText = mEditText.getText().toString();
		GroupwarePreferences preferences = GroupwarePreferences.getInstance(this);		
		if(draftText != null && draftText.length() != 0) {			
			if(bForwardNote) {
				preferences.setTempWriteContent(EXTRA_DATA, draftText);
			} else {
				preferences.setTempWriteContent(EXTRA_FAX_DATA, draftText);	
			}			
		} else {
			preferences.resetTempWriteContent();
		}
	}
	

	void initialize() {
		// The send button always starts a first send, passing no request; retries go through
		// onRetrySendClick instead.
		final View.OnClickListener handler = new View.OnClickListener() {
			public void onClick(View v) {
				sendProcess(null);				
			}
		};
		
		findViewById(R.id.btn_send).setOnClickListener(handler);
		
		View btnAttachFile = findViewById(R.id.btn_attachfile);
		btnAttachFile.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// There are three outcomes. A forwarded note still holding files asks to delete
				// them first. Existing local attachments open the list editor. Otherwise the
				// source menu opens.
				boolean checkFileCache = false;
				
				if(bForwardNote && mSendNote.getNoteFiles() != null && mSendNote.getNoteFiles().size() > 0 ) {
					checkFileCache = true;
				}
				
				if(checkFileCache) {
					showForwardFileDelDialog(getString(R.string.delete_attachfile_yn));
				} else if(attachFileDatas != null && !attachFileDatas.isEmpty()) {
					Intent intent = new Intent(NoteWriteActivity.this, UploadFileListEditActivity.class);		
					// The edited list comes back under the same "flist" key as
					// REQUEST_FILES_MODIFY.
					intent.putExtra("flist", attachFileDatas);					
					NoteWriteActivity.this.startActivityForResult(intent, REQUEST_FILES_MODIFY);
				} else {
					onSearchFileClick();
				}
			}
		});
		
		findViewById(R.id.btn_person_add).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				goRecipientAdd(v);
			}
		});
		
		//첨부 파일 리스트가 있는 경우 view을 해준다.
		if(bForwardNote && mSendNote.getNoteFiles() != null && mSendNote.getNoteFiles().size() > 0 ) {
			// The selected state marks that attachments exist; onActivityResult and the delete
			// dialog keep it in step later.
			btnAttachFile.setSelected(true);
		} else if(attachFileDatas != null && !attachFileDatas.isEmpty()) {
			btnAttachFile.setSelected(true);
		} else {
			btnAttachFile.setSelected(false);
		}		

		// Starts empty and, through inputListViewSendTempData, holds at most the single temporary
		// row of the note being sent.
		listAdapter = new InteractiveListAdapter(this, R.layout.view_list_row_note_interactive, new ArrayList<Note>());
		((ListView) findViewById(R.id.list)).setAdapter(listAdapter);

		if(imageHandler == null ){
			imageHandler = new Handler();
		}
		
		imageLoader = new ImageLoader(getApplicationContext(),imageHandler);
		
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		

		// Passes the change to the attachment menu only while it is open.
		if(menuDialog != null){
			menuDialog.onConfigurationChanged(newConfig);			
		}
		
	}
	
	/**
	 * 목록 화면으로 이동한다.
	 * @param v
	 */
	public void goList(View v) {
		finish();
	}
	
	@Override
	public void finish() {
		
		
		try{
			
			// Every exit through finish returns to the group list. The reload extra is added after
			// a successful send or a matching push. Exceptions are caught so super.finish still
			// runs.
			Intent intent = IntentBuilder.gotoAction(false, "com.alnelix.android.gw.action.NOTE_GROUP_LIST");
			if(isNoteGroupDataReflash) {
				intent.putExtra("data_reload", true);
			}
			intent.setType(mAppType);
			startActivity(intent);
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		super.finish();
	}
		
	/**
	 * Click entry that opens the retry or delete menu for a failed send.
	 */
	public void onSendRetry(View v){
		onRetrySendClick();
	}
	
	public void onPersonInfo(View v) {
		
		// Recipients cannot be reviewed while a send is in progress, and the picker opens only
		// when at least one recipient exists; its result returns as REQUEST_PERSON.
		if(noteSendStatus == SEND_ING) {
			return;
		}

		if(this.mSendNote == null){
			return;
		}
		
		ArrayList<NotePerson> list = (ArrayList<NotePerson>) mSendNote.loadPersons();
		if(list != null && !list.isEmpty()) {
			Intent intent = IntentBuilder.gotoAction( true, "com.alnelix.android.gw.action.ORGANIZATION_SELECT_NOTE");
			intent.putExtra("select_recipient_info", list);				
			intent.setType(mAppType);
			startActivityForResult(intent, REQUEST_PERSON);
		}
	}
	
	/**
	 * 조직도선택 화면으로 이동한다.
	 * @param v
	 */
	public void goRecipientAdd(View v) {

		if (noteSendStatus == SEND_ING) {
			return;
		}

		Intent intent;
		// 프로필에서 진입한 경우 기존 선택 화면을 재사용한다.
		if( getIntent().getAction().equals( "com.alnelix.android.gw.action.NOTE_WRITE_FROM_PROFILE" ) == false ) {
			intent = IntentBuilder.gotoAction( true, "com.alnelix.android.gw.action.ORGANIZATION_SELECT_NOTE");
		} else {

			intent = new Intent("com.alnelix.android.gw.action.ORGANIZATION_SELECT_NOTE");
			intent.setFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}
		intent.setType( "alnelix/groupware" );
		// Current recipients travel under "receiver_note", the same key onActivityResult reads
		// back.
		intent.putParcelableArrayListExtra("receiver_note", (ArrayList<NotePerson>) mSendNote.loadPersons());
		
		startActivityForResult(intent, REQUEST_PERSON);
	}
	
	/**
	 * 입력 값 검증후 리스트 글씨 변경 및 발송 처리
	 */
	private void sendProcess(CommonRequest request) {

		// Blocks a second send while one is running, for both first sends and retries.
		if(noteSendStatus == SEND_ING) {
			return;
		}

		// 최초 발송
		if (request == null) {
			
			Bundle b = new Bundle();
			// Validation runs in this order: at least one recipient, non-blank text, then length
			// up to MAX_TEXT_SIZE. The first failure shows a warning and returns before any state
			// changes.
			if (mSendNote.loadPersons() == null || mSendNote.loadPersons().size() < 1) {	
				b.putString( "msg", getString( R.string.error_note_recipient ) );
				showDialog( DIALOG_WARN, b );
				return;
			}
			
			if (!StringUtils.isNotNullString(mEditText.getText().toString())) {	
				b.putString( "msg", getString( R.string.error_note_mtext ) );
				showDialog( DIALOG_WARN, b );
				return;
			}
			
			
			if (mEditText.getText().length() > MAX_TEXT_SIZE) {	
				b.putString( "msg", getString( R.string.error_note_mtext_limit ) );
				showDialog( DIALOG_WARN, b );
				return;
			}
			// The text is stored on the note first, because both NoteSendRequest and the temporary
			// row are built from mSendNote.
			mSendNote.setText(mEditText.getText().toString());
			
			// With attachments, the first request only asks for attach info; its P032 response
			// continues the chain in CustomHttpResponseHandler.
			if (attachFileDatas.size()>0) { // 메세지와 첨부파일이 있는 경우			
				currentRequest = new NoteAttachInfoRequest(this, sessionData, attachFileDatas);				
				MessagingController.getInstance(this).request(currentRequest, new CustomHttpResponseHandler());
				
			} else { // 메세지만 있는 경우
				currentRequest = new NoteSendRequest(this, sessionData, mSendNote);				
				MessagingController.getInstance(this).request(currentRequest, new CustomHttpResponseHandler());
				
			}
			// The editor and attachment list are cleared as soon as the request is issued; the
			// pending text lives on in mSendNote and the temporary row.
			mEditText.setLines(1);
			mEditText.setText(null);
			attachFileDatas.clear();
			findViewById(R.id.btn_attachfile).setSelected(false);
		} 
		// 재전송
		else {
			// A retry resubmits the stored request object as is, including an upload request put
			// into retry mode by the error handler.
			currentRequest = request;
			MessagingController.getInstance(this).request(currentRequest,new CustomHttpResponseHandler());
		}
		
		// Set after the request is issued; settingSending then disables the send button.
		noteSendStatus = SEND_ING;
		settingSending();
				
		inputListViewSendTempData();
		listAdapter.notifyDataSetInvalidated();
	}
	
	
	/**
	 * Removes the last row only if both its id and mid are 0, the same test the adapter uses to
	 * mark the unsent temporary row.
	 */
	private void removeSendingListRow() {
		if(listAdapter.isEmpty()) {
			return;
		}
		
		Note note = listAdapter.getItem(listAdapter.getCount() - 1 );

		if(note == null) {
			return;
		}
		
		// sending상태 아이템 삭제
		if(note.getId() == 0 && note.getMid() == 0 ){
			listAdapter.remove(note);
		}
	}
	
	/**
	 * 리스트에 전송 하려고하는 Temp 데이터를 입력한다.
	 */
	public void inputListViewSendTempData(){
		// With no send in progress nothing is added. Otherwise the list is cleared first, so a
		// retry after failure replaces the failed row with one freshly built from mSendNote.
		if(noteSendStatus == SEND_NONE){
			return;
		}		
		if( !listAdapter.isEmpty() ){
			listAdapter.clear();
		}
		Note note = new Note(mSendNote);
		listAdapter.add(note);
		listAdapter.notifyDataSetChanged();
	}
	
	private void settingSending(){
		
		View sendBtn = findViewById(R.id.btn_send);
		
		// The send button is disabled only while SEND_ING; both SEND_NONE and SEND_FAIL enable it.
		if(noteSendStatus == SEND_ING){
			sendBtn.setEnabled(false);
		}else {
			sendBtn.setEnabled(true);
		}
		
		
		super.setGWTitle(getString(R.string.note_new_note));
	}
	
	/**
	 * 파일 검색 버튼 클릭 처리
	 */
	public void onSearchFileClick() {
		
		// Ignored during a send or while a menu is already open; the dismiss listener clears
		// menuDialog so the next click can open a new one.
		if(noteSendStatus == SEND_ING ){
			return;
		}
		
		if(menuDialog != null) {
			return;
		}	
		
		menuDialog = new COptionMenu(this);
		menuDialog.addMenu(getString(R.string.select_attachfile));
		menuDialog.addMenu(getString(R.string.select_camera));
		menuDialog.addMenu(getString(R.string.select_gallery));		
		menuDialog.addFocusedMenu(R.string.cancel);

		menuDialog.setOnDismissListener((new DialogInterface.OnDismissListener() {			
			@Override
			public void onDismiss(DialogInterface dialog) {	
				menuDialog = null;
				
			}
		}));
		
		menuDialog.setCOptionMenuListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Ids 0, 1 and 2 open the file selector, camera and gallery; any other id does
				// nothing.
				int id = v.getId();
				
				switch (id) {
				case 0:{
					Intent intent = new Intent(NoteWriteActivity.this, FileSelectorDialog.class);
					intent.putExtra("SetMode", "modeFileAll");
					startActivityForResult(intent, REQUEST_FILES);
					break;
				}
				case 1:{
					PermissionListener callback = new PermissionListener() {
						
						@Override
						public void onPermissionGranted(List<String> permissions) {
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							// The cache directory is created if missing so the camera has
							// somewhere to write.
							File file = new File(GroupwareApp.DOWNLOAD_CACHE_DIR);
							if(!file.exists()){
								file.mkdirs();
							}
							// The path is kept in a field because the camera result may carry no
							// data; onActivityResult then falls back to this file.
							cameraImagePath = file.getAbsolutePath()+File.separator+System.currentTimeMillis()+".jpg";
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraImagePath)));
							startActivityForResult(intent, REQUEST_CAMERA);
						}
						
						@Override
						public void onPermissionDenied(List<String> deniedPermissions) {}
					};

					// The camera opens only on a grant; the denial callback does nothing.
					CheckPermission.checkCameraPermission(NoteWriteActivity.this, null, callback);
					break;
				}
				case 2:{
					// The picked content URI is resolved to a file path through the DATA column in
					// onActivityResult.
					Intent intent = new Intent(Intent.ACTION_PICK);                  
					intent.setType(MediaStore.Images.Media.CONTENT_TYPE);                   
					intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);      
					startActivityForResult(intent, REQUEST_GALLERY);                   
					break;
				}				
				default:
					break;
				}	
			}
		});		
		menuDialog.show();
	}
		
	/**
	 * Responses to this screen's requests go to the CustomHttpResponseHandler passed with each
	 * request; this override does nothing.
	 */
	@Override
	protected void onHttpReceive(String requestTag, Object httpData) {
	
	}	
	
	/**
	 * 재전송 Dialog 보여주기
	 */
	public void onRetrySendClick() {
			
		COptionMenu menu = new COptionMenu(this);
		menu.addMenu(getString(R.string.retry_send));
		menu.addMenu(getString(R.string.btn_del));
		menu.addFocusedMenu(R.string.cancel);
		menu.setCOptionMenuListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				int id = v.getId();
				
				switch (id) {
				case 0:{
					// If the row was deleted earlier, currentRequest is null, so this runs
					// first-send validation on the current editor text instead of a resend.
					sendProcess(currentRequest);
				 break;
				}
				case 1:{
					// Removes the temporary row and drops the request so a later retry cannot
					// resubmit it.
					removeSendingListRow();
					listAdapter.notifyDataSetChanged();
					currentRequest = null; // 재전송 못하도록 null처리
					break;
				}
				default:
					break;
				}
			}
		});
		menu.show();
		
	}
	
	
	/**
	 * 수신자 정보 표시를 셋팅한다.
	 */
	public void settingReciver() {
		
		// Builds the recipient label. One recipient shows the name alone, none clears it, and
		// several are split into departments and others. For example, departments A and B with
		// three people give "A", except, "1", piece_part, " 3", person. People P, Q and R alone
		// give "P", except, "2", person.
		List<NotePerson> persons = mSendNote.loadPersons();
		TextView tv = ((TextView) findViewById(R.id.tv_person_info));
		
		if(persons.size() == 1) {
			tv.setText(persons.get(0).name);
		} else if (persons.size() >1 ){
			StringBuffer temp = new StringBuffer();
			
			List<NotePerson> partList = new ArrayList<NotePerson>();
			List<NotePerson> personList = new ArrayList<NotePerson>();
			for (NotePerson person : persons) {				
				// A department counts only when it is part info and not also employee info;
				// everything else counts as a person.
				if( person.isPartInfo() && (person.isEmployeeInfo() == false)) {
					partList.add(person);				
				} else {
					personList.add(person);					
				}
			}
			
			if(partList.size() > 0) {
				temp.append(partList.get(0).name);
				temp.append(getString(R.string.except));
				if(partList.size() > 1){
					temp.append(partList.size()-1);
					temp.append(getString(R.string.piece_part));
				}
			} 
			if(personList.size() > 0) {
				if(temp.length() > 0) {
					temp.append(" ");
					temp.append(personList.size());
					temp.append(getString(R.string.person));
				} else {
					temp.append(personList.get(0).name);
					temp.append(getString(R.string.except));
					temp.append(personList.size()-1);
					temp.append(getString(R.string.person));
				}
			}
			tv.setText(temp.toString());
		} else{
			tv.setText(null);
		}
	}
	
	/**
	 * 주어진 포맷으로 날짜 문자열을 파싱하여 Calendar로 반환한다.
	 */
	public static Calendar getCalendar( String format, String dateString) {		
		
		// Returns null for a null or empty format or date string, and when parsing fails.
		// Otherwise the Calendar uses the default time zone, and the parser uses the default
		// locale.
		if (format == null || format.length() == 0) {
			return null;
		}
		if (dateString == null || dateString.length() == 0) {
			return null;
		}

		SimpleDateFormat sdf = new SimpleDateFormat(format);

		Date date = null;
		try {
			date = sdf.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		} catch (NullPointerException e) {
			e.printStackTrace();
			return null;
		}

		if (date == null) {
			return null;
		}

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		return calendar;
	}
		
	/**
	 * 쪽지 보내기 화면 상호 작용 리스트 어댑터
	 */
	class InteractiveListAdapter extends ListArrayAdapter<Note>{

		/**
		 * Draws conversation-style rows. Views are reused, so every branch below sets visibility,
		 * padding and gravity each time.
		 */
		public InteractiveListAdapter(Context context,int resouceId, List<Note> notes) {
			super(context, resouceId, notes);
		}

		@Override
		public void onDrawListView(int position, Note note, View view) {

			/* 발신자/수신자 이름 뷰 */
			{
				TextView tvName = (TextView)view.findViewById(R.id.tv_name);
				tvName.setTag(note);
			}
			
			/* 메세지 본문 one-line */
			{
				TextView tvMsg = (TextView)view.findViewById(R.id.tv_msg);
				tvMsg.setTag(note);
				tvMsg.setText(note.getMtext());
			}
			
			/* 전송중이면 progress bar 표시 */
			{
				View progressView = view.findViewById(R.id.view_progresss);
				
				// Id and mid both 0 mark the temporary row of a note not yet confirmed by the
				// server, so its spinner shows.
				if(note.getId() == 0 && note.getMid() == 0 ){
					progressView.setVisibility(View.VISIBLE);
				} else {
					progressView.setVisibility(View.GONE);
				}
			}			
			
			/* 수신 쪽지여부 */
			boolean isReceive = (NoteGroupActivity.TYPE_MESSAGE_RECEIVE.equals(note.getType()));
			
			/* 발신한 쪽지임을 표시 */
			View interactLayout = view.findViewById(R.id.interactive_layout);
			{
				// Received notes are left aligned with the name shown; sent notes are right
				// aligned with the name hidden and blanked.
				if(isReceive) {
					settingReceiveType(interactLayout);
				} else {
					settingSendType(interactLayout);

					TextView tvSend = (TextView)view.findViewById(R.id.tv_name);
					tvSend.setText("");
				}
			}
					
			/* 보낸시각 */
			{
				TextView tvDate = (TextView)view.findViewById(R.id.tv_date);
				tvDate.setText(note.getCustomDate());
			
			}
			
			/* 첨부 파일여부 */
			View attachLayout = view.findViewById(R.id.attach_layout);
			attachLayout.setTag(note);		

			// The attachment marker shows only when fileYn is exactly "Y".
			if("Y".equals(note.getFileYn())) {
				attachLayout.setVisibility(View.VISIBLE);
			} else {
				attachLayout.setVisibility(View.GONE);
			}
			
			// 쪽지 안 받을때에 보낼시 전송실패 아이콘 및 정보 처리
			settingNoteSendFaile(note,view,isReceive);
		}
		
		/**
		 * Applies right-side send styling: dimension padding on left and right with top and bottom
		 * kept, right gravity, name hidden and the right bubble.
		 */
		private void settingSendType(View v) {
			if (v == null) {
				return;
			}
						
			int paddingRight = getContext().getResources().getDimensionPixelSize( R.dimen.row_note_interactive_send_padding_right );
			int paddingLeft = getContext().getResources().getDimensionPixelSize( R.dimen.row_note_interactive_send_padding_left );
			LinearLayout linearLayout = (LinearLayout)v;
			linearLayout.setPadding(paddingLeft, linearLayout.getPaddingTop(), paddingRight, linearLayout.getPaddingBottom());
			linearLayout.setGravity(Gravity.RIGHT);
			
			View nameView = v.findViewById(R.id.tv_name);
			nameView.setVisibility(View.GONE);
			
			TextView tvMsg = (TextView)v.findViewById(R.id.tv_msg);
			tvMsg.setBackgroundResource(R.drawable.bubble_right);
		}
		
		/**
		 * Mirrors settingSendType for received notes: left gravity, name visible and the left
		 * bubble.
		 */
		private void settingReceiveType(View v) {
			if (v == null) {
				return;
			}
			
			int paddingRight = getContext().getResources().getDimensionPixelSize( R.dimen.row_note_interactive_receive_padding_right );
			int paddingLeft = getContext().getResources().getDimensionPixelSize( R.dimen.row_note_interactive_receive_padding_left );
			LinearLayout linearLayout = (LinearLayout)v;
			linearLayout.setPadding(paddingLeft, v.getPaddingTop(), paddingRight, v.getPaddingBottom());			
			linearLayout.setGravity(Gravity.LEFT);

			View nameView = v.findViewById(R.id.tv_name);
			nameView.setVisibility(View.VISIBLE);
			
			TextView tvMsg = (TextView)v.findViewById(R.id.tv_msg);
			tvMsg.setBackgroundResource(R.drawable.bubble_left);
		}
		
		/**
		 * 쪽지 보내기와 전송에러 처리
		 * 
		 * @param note
		 * @param view
		 */
		private void settingNoteSendFaile( Note note, View view, boolean isReceive ) {
			
			if(note == null || view == null ){
				return;
			}
			
			View dateLayout = view.findViewById(R.id.date_layout);
			View failBtn = view.findViewById(R.id.btn_send_fail);
			View progressbar = view.findViewById(R.id.view_progresss);			
			
			// A row with id 0 or less while the send has failed swaps the date for the fail button
			// and hides the spinner. The else branch leaves the spinner as onDrawListView set it.
			if(note.getId() <= 0  && noteSendStatus == SEND_FAIL){
				dateLayout.setVisibility(View.GONE);
				failBtn.setVisibility(View.VISIBLE);
				progressbar.setVisibility(View.GONE);
			} else {
				dateLayout.setVisibility(View.VISIBLE);
				failBtn.setVisibility(View.GONE);
				
			}
		}
	}
	
	@Override
	protected void onHttpError(TmozErrorInfo error) {
		
		// Dispatches on the type of currentRequest when the error arrives. Attach-info and
		// plain-send errors mark the failure, re-enable send and redraw the fail row. Upload
		// errors are left to uploadListener, and anything else, including a null request, goes to
		// the base class.
		if(currentRequest instanceof NoteAttachInfoRequest
				|| currentRequest instanceof NoteSendRequest  ){		
			noteSendStatus = SEND_FAIL;
			settingSending();
			listAdapter.notifyDataSetChanged();
		} else if(currentRequest instanceof  NoteAttachFileRequest){
			// 파일 업로드 오류는 업로드 리스너에서 처리한다.
		} else {
			super.onHttpError(error);
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		View btnAttachFile = findViewById(R.id.btn_attachfile);
		
		// The recipient list is replaced wholesale. The early return skips the attach-button
		// refresh and the super call.
		if(requestCode == REQUEST_PERSON){
			if(resultCode == RESULT_OK){
				ArrayList<NotePerson> persons = data.getParcelableArrayListExtra("receiver_note");
				mSendNote.setPersons(persons);
				settingReciver();
				return;
			}
		} else if (requestCode == REQUEST_FILES) {			

			if (resultCode == RESULT_OK) {
				// Selected files are appended without removing duplicates; a null array returns
				// early, like the recipient branch.
				String[] allFileInfo = data.getStringArrayExtra("AttachFiles");
				
				if(allFileInfo == null) {
					return;
				}
				
				for (int i = 0; i < allFileInfo.length; i++) {
					attachFileDatas.add(allFileInfo[i]);
				}
			}
			
		} else if(requestCode == REQUEST_FILES_MODIFY){
			
			// The list is replaced by the edited one after duplicates are removed, so the order
			// may change.
			if (resultCode == RESULT_OK) {
				attachFileDatas.clear();
				
				ArrayList<String> datas = data.getStringArrayListExtra("flist");
				ArrayList<String> temp = overlappedFilesFilter(datas);
				
				if( temp != null ){
					attachFileDatas.addAll(temp);
				}
			}
			
		} else if (requestCode == REQUEST_CAMERA){
			// The URI in the result is preferred. Otherwise the saved camera path is used if the
			// file exists, and a media scan broadcast announces it.
			if (resultCode == RESULT_OK) {
				Uri recordUri = null;
				if(data == null){
					recordUri = null;
				} else {
					recordUri = data.getData();
				}
				
				if(recordUri == null && cameraImagePath != null){
					File file = new File(cameraImagePath);
					if(file.exists()){
						recordUri = Uri.fromFile(file);
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, recordUri));
					}
				}				
				if(recordUri != null){
					attachFileDatas.add(recordUri.getPath());
				}
			}
				

		} else if ( requestCode == REQUEST_GALLERY ){
		    if (resultCode == RESULT_OK) {
				Uri recordUri = data.getData();

				// Only the first cursor row is read, and a path is added only when the DATA column
				// exists; the cursor is closed in every case.
				Cursor imageCursor = getContentResolver().query(recordUri, null, null, null, null);
				String customImagePath = "";
				
				if (imageCursor != null && imageCursor.moveToNext() && imageCursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA) >= 0) {
					customImagePath = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
					attachFileDatas.add(customImagePath);
				}
				if (imageCursor != null) {
					imageCursor.close();
				}
			}
		}

		// The button reflects only local attachments, not files still carried by a forwarded note.
		if(attachFileDatas != null && !attachFileDatas.isEmpty()) {
			btnAttachFile.setSelected(true);
		} else {
			btnAttachFile.setSelected(false);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Null passes through as null. Otherwise duplicates collapse through a HashSet, so
	 * ["a","b","a"] yields two entries in no guaranteed order.
	 */
	private ArrayList<String> overlappedFilesFilter(ArrayList<String> datas) {
		
		if(datas == null){
			return null;
		}
			
		ArrayList<String> temp = new ArrayList<String>();		
		HashSet<String> name = new HashSet<String>(datas);
		
		for (String string : name) {
			temp.add(string);
		}
		
		return temp;
	}
	
	/**
	 * 전달 쪽지의 첨부파일 삭제 확인 다이얼로그
	 * 
	 * @param message
	 */
	private void showForwardFileDelDialog(String message) {
		
		// The dialog is built once, keeping the message from the first call; later calls only show
		// it again if hidden. Confirm clears the forwarded note's files and refreshes the button
		// from the local list. Exceptions are printed and swallowed.
		try {
			if(fileDelMsgDialog == null ){
				fileDelMsgDialog = new DialogMessageConfirm(this);
				fileDelMsgDialog.setButtonGroupSection(DialogMessageConfirm.BUTTON_GROUP_CONFIRM_CANCEL);
				fileDelMsgDialog.setMessage(message);
				fileDelMsgDialog.setCancelButtonName(getString(R.string.cancel));
				fileDelMsgDialog.setConfirmButtonName(getString(R.string.ok));
				fileDelMsgDialog.setOnConfirmDialogListener(new OnConfirmDialogListener() {						
					@Override
					public void onConfirmClick(View view, Object obj) {
						
						mSendNote.clearAttachFileInfo();
						
						View btnAttachFile = findViewById(R.id.btn_attachfile);
						
						if(attachFileDatas != null && !attachFileDatas.isEmpty()) {
							btnAttachFile.setSelected(true);
						} else {
							btnAttachFile.setSelected(false);
						}
						
					}
				});
				
				fileDelMsgDialog.show();
				
			} else {
				if(!fileDelMsgDialog.isShowing()) {
					fileDelMsgDialog.show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
		
	/**
	 * Listens to NoteReceiver after a successful send, and unregisters itself once data arrives.
	 */
	class NoteReceiverAdapter implements NoteReceiver.NoteReceiverListener {		
		
		private Context context = null;
		private boolean isC2dmPush = false;
		private String mid = null;
		
		public NoteReceiverAdapter(Context context, boolean isC2dmPush, String mid) {
			this.context = context;
			this.isC2dmPush = isC2dmPush;
			this.mid = mid;
		}	
		
		public NoteReceiverAdapter(Context context, boolean isC2dmPush) {
			this(context, isC2dmPush, null);
		}
		
		@Override
		public void onNoteRequestStart() {
		}
		
		@Override
		public void onNoteReceiverError(Exception ex) {
		}
		
		@Override
		public void onNoteReceiver(JSONObject obj, boolean isNoData, boolean isDataSaveFinish) {

			// C2DM 푸시 정보가 있다면
			if(isC2dmPush){
				isNoteGroupDataReflash = true;
			} else {

				if(mid == null || mid.length() == 0 ){
					NoteWriteActivity.super.finish();
				} else {
					Note note = getNote(mid);
					if(note != null && note.getGroupId() != null) {
						goNoteInteractiveList(note.getGroupId());	
					} else {
						finish();
					}
				}
				
				NoteWriteActivity.super.finish();
			}
			
			NoteReceiver.setNoteReceiverListener(null);
		}
		
		private void goNoteInteractiveList(String groupId) {
			
			if(groupId == null || groupId.length() == 0) {
				return;	
			}
			
			Intent intent = IntentBuilder.gotoAction(false, "com.alnelix.android.gw.action.NOTE_INTERACTIVE_LIST");
			intent.putExtra("interactive_group_id", groupId);
			intent.putExtra("interactive_search_reset", true);
			intent.putExtra("interactive_data_reload", true);
			intent.setType(mAppType);
			startActivity(intent);
		}
		
		/**
		 * Returns the newest NOTE_DATA row for mid by sDate then sTime, descending. The mid is
		 * parsed to a long so only a number enters the SQL: " 42 " gives "where mId=42", and a
		 * non-numeric mid returns null. The cursor is always closed.
		 */
		private Note getNote(String mid) {

			StringBuffer query = new StringBuffer();
			query.append("select ")
			.append(" * ");
			query.append(" from ")
			.append("NOTE_DATA");
			
			/* 조건 */
			if (mid != null ) {
				// 쿼리에 숫자 값만 넣는다.
				long midValue;
				try {
					midValue = Long.parseLong(mid.trim());
				} catch (NumberFormatException e) {
					return null;
				}
				query.append(" where ");
			    query.append( " " );
			    query.append( "mId" );
				query.append( '=' );
				query.append( midValue );
			}
						
			query.append(" order by ")
			.append("NOTE_DATA")
			.append('.')
			.append("sDate")
			.append(" desc")
			.append(',')
			.append(' ')
			.append("NOTE_DATA")
			.append('.')
			.append("sTime")
			.append(" desc")
			.append(" limit 1");
			Cursor c = UcDataBaseHelper.getInstance(context).rawQuery( query.toString() );
			Note note = null;
			if(c != null && c.moveToFirst()){
				note = new Note(c);
			}
			
			if(c != null){
				c.close();
			}
			
			return note;
		}
	}

	/**
	 * Only the no-argument constructor is used here; the other rejects a null note.
	 */
	class CustomHttpResponseHandler extends HttpResponseHandler {

		private Note note = null;

		CustomHttpResponseHandler() {
			this.note = null;
		}

		CustomHttpResponseHandler(Note note) {
			this.note = note;

			if (this.note == null) {
				throw new NullPointerException("note is null");
			}
		}

		@Override
		public void onReceive(String requestTag, Object httpData) {

			// 쪽지 보내기 성공한 상태
			if (("P006".equals(requestTag))) {
				
				isNoteGroupDataReflash = true;
				
				String mid = null;
				
				try {
					JSONObject jsonObj = new JSONObject(httpData.toString());
					String idValue = "mId".toLowerCase();
					if (jsonObj.has(idValue)) {
						mid = jsonObj.getString(idValue);
					}
				} catch (JSONException e) {
					System.err.println(e.getMessage() + "obj : " + httpData.toString());
					e.printStackTrace();
				}
				currentRequest = null;
				NoteReceiver.setNoteReceiverListener(new NoteReceiverAdapter(NoteWriteActivity.this,false, mid));
				NoteReceiver.startNoteReceiver(NoteWriteActivity.this, sessionData);
				noteSendStatus = SEND_NONE;
				settingSending();

			} else if (("P032".equals(requestTag))) {

				// Attach-info response. Its mid and did go onto the note, and its uid and block
				// size configure the upload. Each file's size is stored as a decimal string, so a
				// 2048-byte "a.png" becomes "2048" and "a.png". The listener is attached before
				// submitting so progress is reported from the first file.
				if(currentRequest == null ){
					throw new NullPointerException("currentRequest is null~!!");
				}
				
				NoteAttachInfoRequest ucAttachInfoRequest = (NoteAttachInfoRequest)currentRequest;
				NoteAttachInfoResponse data = JSONUtils.toBeanObject(httpData.toString(), NoteAttachInfoResponse.class);
				
				mSendNote.setMid( data.getMid() );
				mSendNote.setDid( data.getDid() );
				
				
				ArrayList<NoteFileInfo> noteFiles = new ArrayList<NoteFileInfo> ();
				for( int i = 0 ; i < ucAttachInfoRequest.getAttachFileCount(); i++) {

					File file = ucAttachInfoRequest.getAttachFile(i);
					long fiilesize = file.length();	
					NoteFileInfo info = new NoteFileInfo(Long.toString(fiilesize), file.getName(), null, null);
					noteFiles.add(info);					
				}							
				mSendNote.setNoteFiles( noteFiles );
						
				currentRequest = new NoteAttachFileRequest(NoteWriteActivity.this, sessionData, 
						data.getUid(), data.getBlocksize(), ucAttachInfoRequest.getAttachFileList());
				
				((NoteAttachFileRequest)currentRequest).setFileUploadListener(uploadListener);
				MessagingController.getInstance(NoteWriteActivity.this).request(currentRequest, new CustomHttpResponseHandler());	

			} else if (("P023".equals(requestTag))) { // 파일 보내기 모두 전송 성공시
				// All uploads succeeded, so the final send goes out with the note now carrying
				// mid, did and file info; its success returns as P006.
				currentRequest = new NoteSendRequest(NoteWriteActivity.this, sessionData, mSendNote);						
				MessagingController.getInstance(NoteWriteActivity.this).request(currentRequest, new CustomHttpResponseHandler());					
			} 
		}
		
		@Override
		public void onResponsError(TmozErrorInfo error) {
			// Routes through the activity's onHttpError, which chooses the handling by the type of
			// currentRequest.
			NoteWriteActivity.this.onHttpError(error);
		}
		
		public Note getRequestNoteInfo(){
			return note;
		}	
	}
	

	/**
	 * Turns upload callbacks into mGwTitleProgressHandler messages. Only the percent and the
	 * failed file info reach the handler; curUploadFileName is stored but not sent.
	 */
	FileUploadListener uploadListener = new FileUploadListener() {
		
		final int maxPercent = 100;
		int curPercent = 0;
		String curUploadFileName = null;

		@Override
		public void onUploadBegin(UploadFileInfo uploadInfo) {
			mGwTitleProgressHandler.sendMessage(Message.obtain(mGwTitleProgressHandler, PROGRESS_READY));
		}

		@Override
		public void onFileUploadStart(UploadFileInfo uploadInfo) {
			curUploadFileName = uploadInfo.getCurrentFile().getName();
			mGwTitleProgressHandler.sendMessage(Message.obtain(mGwTitleProgressHandler, PROGRESS_START, 0, maxPercent));
		}
		
		@Override
		public void onProgress(int percent) {
			curPercent = percent;
			mGwTitleProgressHandler.sendMessage(Message.obtain(mGwTitleProgressHandler, PROGRESS_ING, curPercent, maxPercent));
		}
		
		@Override
		public void onFileUploadEnd(UploadFileInfo uploadInfo) {	
			
		}		

		@Override
		public void onFileUploadError(UploadFailException e) {			
			UploadFileInfo uploadFileInfo = e.getFileInfo();
			// The failed file's info travels as msg.obj so the handler can put the request into
			// retry mode.
			mGwTitleProgressHandler.sendMessage(Message.obtain(mGwTitleProgressHandler, PROGRESS_ERROR, 100, 100, uploadFileInfo));
		}		

		@Override
		public void onUploadFinish(UploadFileInfo uploadInfo) {			
			mGwTitleProgressHandler.sendMessage(Message.obtain(mGwTitleProgressHandler, PROGRESS_END));
		}

		@Override
		public void onFilePartUploadStart(UploadFileInfo uploadInfo) {
			
			
		}

		@Override
		public void onFilePartUploadEnd(UploadFileInfo uploadInfo) {
			
		}
	};	  
}

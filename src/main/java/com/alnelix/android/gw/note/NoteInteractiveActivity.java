package com.alnelix.android.gw.note;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.ixriren.android.uc.common.note.NoteDBHelper;
import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.GroupwareApp;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.activity.UploadFileListEditActivity;
import com.alnelix.android.gw.c2dm.C2DMReceiver;
import com.alnelix.android.gw.c2dm.PushMessageData;
import com.alnelix.android.gw.config.MenuConfig;
import com.alnelix.android.gw.dialog.COptionMenu;
import com.alnelix.android.gw.dialog.COptionProfile;
import com.alnelix.android.gw.dialog.DialogInputMessage;
import com.alnelix.android.gw.dialog.DialogMessageConfirm;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.http.protocol.NoteAttachFileRequest;
import com.alnelix.android.gw.http.protocol.NoteAttachInfoRequest;
import com.alnelix.android.gw.http.protocol.NoteAttachInfoResponse;
import com.alnelix.android.gw.http.protocol.NoteDetailRequest;
import com.alnelix.android.gw.http.protocol.NoteSendRequest;
import com.alnelix.android.gw.mail.common.OnConfirmDialogListener;
import com.alnelix.android.gw.mail.common.dialog.FileSelectorDialog;
import com.alnelix.android.gw.mail.common.dialog.utils.ImageLoader;
import com.alnelix.android.gw.note.vo.Note;
import com.alnelix.android.gw.note.vo.NoteDetail;
import com.alnelix.android.gw.note.vo.NoteFileInfo;
import com.alnelix.android.gw.note.vo.NotePerson;
import com.alnelix.android.gw.note.vo.SendNote;
import com.alnelix.android.gw.organize.OrganizationUtils;
import com.alnelix.android.gw.organize.vo.EmployeeInfo;
import com.alnelix.android.gw.permission.CheckPermission;
import com.alnelix.android.gw.permission.PermissionListener;
import com.alnelix.android.gw.preference.GroupwarePreferences;
import com.alnelix.android.gw.receiver.NoteReceiver;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Note Interactive 그룹 대화 화면
 * - Note는 User 간에 바로 메시지를 주고 받기 쉽도록 대화형 스타일로된 화면 지원을 목적으로 함
 */
public class NoteInteractiveActivity extends CommonActivity {

    //서버 전송 실패여부 변수 
    private static final int SEND_NONE = 0; 
    /**
     * SEND_ING is set by sendProcess once a request is queued; while it holds, sendProcess,
     * goEdit, goRecipientMore, onSelectSendClick and onSearchFileClick return at once and the send
     * button stays disabled.
     */
    private static final int SEND_ING = 1; 
    /**
     * SEND_FAIL is set by onHttpError or by the upload error message; it makes
     * settingNoteSendFaile show the retry button on the placeholder row, and only the success
     * branch of CustomHttpResponseHandler sets SEND_NONE again.
     */
    private static final int SEND_FAIL = 2; 
    
    //글자 최대 개수 3000자 
    private static final int MAX_TEXT_SIZE = 3000; 
    
    //Note 목록 검색시 한번에 가져오는 데이터 개수 
    private static final int ROW_PAGE_COUNT = 30; //30개 
    
    //Note Receiver Status 변수 
    private static final int SET_RECEIVE_TOTAL = 10; 
    /**
     * SET_RECEIVE_SENDER is stored after messageSendReply; the next NoteReceiverAdapter created
     * with a mid then opens the conversation that holds the sent note instead of reloading this
     * one, and resets the value to SET_RECEIVE_TOTAL.
     */
    private static final int SET_RECEIVE_SENDER = 11; 
    
    /**
     * Request codes for startActivityForResult, matched in onActivityResult; REQUEST_FILES appends
     * the picked files, REQUEST_FILES_MODIFY replaces the whole list.
     */
    private static final int REQUEST_FILES = 2; //첨부 파일 검색 
    private static final int REQUEST_FILES_MODIFY = 3; //첨부 파일 수정 및 검색 
    private static final int REQUEST_CAMERA = 4; 
    private static final int REQUEST_GALLERY = 5; 

    /**
     * Message.what values posted by uploadListener to mGwTitleProgressHandler; their range keeps
     * them apart from the request codes above.
     */
    private static final int PROGRESS_READY = 1000; //전송준비 
    private static final int PROGRESS_START = 1001; //시작 
    private static final int PROGRESS_ING = 1002; //중간 
    private static final int PROGRESS_END = 1003; //종료, 전송 완료 
    private static final int PROGRESS_ERROR = 1004; //에러 발생 
    
    /** 
     * Notification에서 이동 할때 사용하는 key 값 
     */
    public static final String EXTRA_INTERACTIVE_GROUP_ID = "interactive_group_id"; 
    /**
     * When true, onNewIntent rebuilds the list even if the group id is unchanged or absent.
     */
    public static final String EXTRA_INTERACTIVE_DATA_RELOAD = "interactive_data_reload"; 
    public static final String EXTRA_INTERACTIVE_SEARCH_RESET = "interactive_search_reset"; 
    public static final String EXTRA_INTERACTIVE_SEARCH_NOTE = "interactive_search_note"; 


    /** 전달하고자 하는 데이터/listener 파라미터 (일회성)*/
    public static final String REQUEST_NOTE_DETAIL_FORWARD = "NOTE_DETAIL_FORWARD"; 
    /**
     * Both tags are stored per local note id in hmRequestNoteDetail by requestNoteDetail and read
     * back once the "P004" reply arrives, to choose between opening the file list and opening the
     * forward menu.
     */
    public static final String REQUEST_NOTE_DETAIL_FILELIST = "NOTE_DETAIL_FILELIST"; 
    
    /** category id*/
    private String mAppType = null; 
    
    /** 현재 요청 정보*/
    private CommonRequest currentRequest = null; //선택된 요청 리스트(재전송) 
    /**
     * Paths of files to attach to the next note; sendProcess hands them to NoteAttachInfoRequest
     * and then clears the list, and onActivityResult keeps the attach button's selected state in
     * step with it.
     */
    private ArrayList<String> attachFileDatas = null; //첨부 파일 
    
    /** 정보 처리 */
    private String interactiveGroupIds = null; //그룹 대화 고유 ID 
    /**
     * Display names in the same '|'-delimited form as interactiveGroupIds, for example
     * "|Kim|Lee|"; settingSendNote fills it from settingReceiver when it is null or empty, and
     * onNewIntent clears it so the names follow a new group.
     */
    private String interactiveGroupNames = null; //그룹 대화 고유 이름 
    /**
     * When set, addNoteData keeps loading pages until this note is in the list and the list
     * scrolls to it; it also turns off the filtering of one's own received copies.
     */
    private Note interactiveSearchNote = null; //찾고자 하는 메시지 정보 
    /**
     * Received note with the highest mid met while loading; it enables the reply-to-sender entry
     * in onSelectSendClick and supplies the sender id for messageSendReply.
     */
    private Note interactiveLastReceiveNote = null; //마지막 수신 메시지 정보 
    
    /** SendNote */
    private SendNote mSendNote = null; 
    
    /** 이미지 핸들러 */
    private ImageLoader imageLoader; 
    
    /** mNoteDetailList 처리 행동 Request 정보 */
    private HashMap<Long, String> hmRequestNoteDetail = new HashMap<Long, String>(); 
    
    /** 현재 화면 (activity) 상태 정보 */
    private int noteSendStatus = SEND_NONE; //전송상태 (전송 실패 여부) 
    /**
     * SET_RECEIVE_TOTAL or SET_RECEIVE_SENDER, depending on whether the last send went to the
     * whole group or only to the last sender.
     */
    private int noteReceiverStatus = SET_RECEIVE_TOTAL; //전체 수신 여부 
    
    /** UI 컴포넌트 */
    private EditText mEditText = null; 
    
    /** 선택 정보 처리 */
    private boolean isEditable = false; 
    /**
     * Rows ticked in edit mode, keyed by local note id; the checkbox listener fills it, onDelete
     * and onForward read it, and leaving edit mode clears it.
     */
    private HashMap<Long, Note> hmSelectNote = new HashMap<Long, Note>(); 
    
    /** 원격 데이터 변경 여부 (Note 삭제 및 리스트 재로딩 여부 판단 Activity.finish 처리시)*/
    private boolean isNoteGroupDataReflash = false; 
    
    /** 전송 정보 및 UI 정보 처리*/
    private InteractiveListAdapter listAdapter = null; 
    /**
     * Used to post selection moves so they run after the ListView has taken in the adapter change.
     */
    private Handler handle = new Handler(); 
    private Handler imageHandler = null; 
    
    /**
     * Finishes at once unless the intent carries a non-empty group id; otherwise keeps its type as
     * mAppType, reads an optional search note, inflates the layout, leaves edit mode and then
     * calls init before dataLoading, because dataLoading reads the adapter and SendNote that init
     * creates.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //기본 타이틀바 처리 
        super.setGWTitleButton(R.id.btn_title_left_list, 
                R.id.btn_title_right_edit); 
        
        //유효성 체크 
        if(isValidationBasicData("com.alnelix.android.gw.action.HOME")) return;
        
        Intent receiveIntent = getIntent(); 
        // The intent type is kept in mAppType and set on the intents this screen starts, so the
        // list and conversation screens keep the same category.
        if(receiveIntent != null && receiveIntent.hasExtra(EXTRA_INTERACTIVE_GROUP_ID)){
            this.mAppType = receiveIntent.getType();
            this.interactiveGroupIds = receiveIntent.getStringExtra(EXTRA_INTERACTIVE_GROUP_ID); 
        } else {
            super.finish(); 
            return; 
        }
        
        // An empty extra is treated like a missing one; super.finish() is used here, so the group
        // list is not started as it would be by the overridden finish.
        if(this.interactiveGroupIds == null || this.interactiveGroupIds.length() == 0){
            super.finish(); 
            return; 
        }
        
        // Optional; without it the first page is simply the newest ROW_PAGE_COUNT notes.
        if(receiveIntent.hasExtra(EXTRA_INTERACTIVE_SEARCH_NOTE)){
            this.interactiveSearchNote = receiveIntent.getParcelableExtra(EXTRA_INTERACTIVE_SEARCH_NOTE); 
        }
        
        super.setGWContent(R.layout.activity_note_interactive); 
        
        this.isEditable = false; 
        
        //편집 (Edit) 버튼을 눌려진 상태 처리 
        View titleEditButton = findViewById(R.id.btn_title_right_edit); 
        // Passing false also clears hmSelectNote and shows the input area rather than the edit
        // area.
        settingEditMode(titleEditButton, isEditable); 
        
        //초기화 
        init(); 
        
        //데이터 로딩 
        dataLoading(); 
    }
    
	/**
	 * Returns early, finishing through the override, when no group id was set; otherwise registers
	 * a push listener and fills the editor from a draft that onPause saved for this group.
	 */
	protected void onStart() {
		super.onStart();
		
		if(this.interactiveGroupIds == null){
			this.finish(); 
			return; 
		}
		
        // The listener answers NOTIFICATION_MOVE_INTENT for every push, null or not; only a push
        // whose separator equals "01" also starts a receive pass, with a push-mode
        // NoteReceiverAdapter that reloads the list when it completes.
        C2DMReceiver.setListener(new C2DMReceiver.OnC2dmBroadCastReceiverListener() {
			
			@Override
			public void OnC2dmBroadCastReceiverRegId(String regid) {}
			
			@Override
			public int OnC2dmBroadCastReceiverEvent(PushMessageData data) {
				
				if(data == null){
					return C2DMReceiver.NOTIFICATION_MOVE_INTENT;
				}
				
				if(data.getSperator().equals("01") == true){
					//Note Receiver 실행
					NoteReceiver.startNoteReceiver(NoteInteractiveActivity.this, sessionData);
					NoteReceiver.setNoteReceiverListener(new NoteReceiverAdapter(NoteInteractiveActivity.this, true)); 
				}
				
				return C2DMReceiver.NOTIFICATION_MOVE_INTENT;
			}
		});
        
        //임시 내용 처리 
        GroupwarePreferences pre = GroupwarePreferences.getInstance(this); 
        // The draft is looked up by group id and then the stored draft is reset, so it is restored
        // at most once; a missing draft leaves the editor as it is.
        String tempContent = pre.getTempWriteContent(this.interactiveGroupIds); 
        if(tempContent != null){
        	this.mEditText.setText(tempContent); 
        } 
        pre.resetTempWriteContent(); 
	}
	
    /**
     * Saves the editor text as a draft under the current group id, or resets the stored draft when
     * the editor is empty, so onStart can restore unsent text when the screen comes back.
     */
    protected void onPause() {
    	super.onPause();
    	
    	//임시 내용 보관 
    	String tempContent = this.mEditText.getText().toString(); 
    	GroupwarePreferences pre = GroupwarePreferences.getInstance(this); 
    	if(tempContent == null || tempContent.length() == 0){
    		pre.resetTempWriteContent(); 
    	} else {
    		pre.setTempWriteContent(this.interactiveGroupIds, tempContent); 
    	}
    }
    
    /**
     * Reacts only when a reload is forced or a different group id is given; it then swaps in the
     * new group, drops the names and, if asked, the search note, leaves edit mode, replaces the
     * adapter with an empty one and reloads.
     */
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    	
    	if(intent == null) return; 
    	
        //group id 이동을 위한 처리 
    	String needFindGroupId = null; 
    	if(intent.hasExtra(EXTRA_INTERACTIVE_GROUP_ID)){
    		needFindGroupId = intent.getStringExtra(EXTRA_INTERACTIVE_GROUP_ID); 
    	}
    	
    	//마치 초기화면처럼 처리하고자 할 경우 사용 
    	boolean isResetSearch = false; 
    	if(intent.hasExtra(EXTRA_INTERACTIVE_SEARCH_RESET)){
    		isResetSearch = intent.getBooleanExtra(EXTRA_INTERACTIVE_SEARCH_RESET, false); 
    	}
    	
    	//리스트에 있는 group id에 해당하는 room으로 이동시 데이터 리로딩 
    	boolean isForceReload = false; 
    	if(intent.hasExtra(EXTRA_INTERACTIVE_DATA_RELOAD)){
    		isForceReload = intent.getBooleanExtra(EXTRA_INTERACTIVE_DATA_RELOAD, false); 
    	}
    	
    	// Example: current group "|a|b|", an intent with the same id and no reload extra returns
    	// here; the same intent with reload true goes on and rebuilds the list.
    	if(!isForceReload){
	    	if(needFindGroupId == null || needFindGroupId.equals(this.interactiveGroupIds)){
	    		return; 
	    	}
    	}
    	
    	//페이지로 이동하고자 하는 group id가 있다면 공간 정보가 다를 수 있으므로 이동 처리     	
    	this.interactiveGroupIds = needFindGroupId; 
    	// Cleared so settingSendNote rebuilds the names from the new ids.
    	this.interactiveGroupNames = null; //초기화 
    	
    	// Only with the reset extra is the search note dropped; otherwise the new group is also
    	// searched for the old note.
    	if(isResetSearch){
    		this.interactiveSearchNote = null; //찾고자하는 메시지 정보 초기화 
    	}
    	
        //마치 새로 열린것처럼 관련 정보 초기화 
    	this.isEditable = false; 
    	View titleEditButton = findViewById(R.id.btn_title_right_edit); 
        settingEditMode(titleEditButton, isEditable); 
        
        // A fresh empty adapter is needed because getQueryNoteIdWhere bounds the page query by the
        // adapter's top row, and rows of the old group would otherwise cut off the new one.
        if(this.listAdapter != null){
        	this.listAdapter.clear(); 
        	this.listAdapter = null; 
        }
        
        this.listAdapter = new InteractiveListAdapter(
                this, 
                R.layout.view_list_row_note_interactive, 
                new ArrayList<Note>()); 
        ListView list = (ListView)findViewById(R.id.list);
        list.setAdapter(this.listAdapter); 
        
        //데이터 로딩 
        dataLoading(); 
    }
    
    /**
     * 데이터 로딩
     */
    private void dataLoading() {
        // Rebuilds the list from the newest page, scrolled to the search note if one is set, then
        // rebuilds recipients, header text and title from the group ids.
        searchNote(this.interactiveSearchNote, ROW_PAGE_COUNT, true, true); 
        
        // The title also depends on how many employees settingReceiver finds, so it is refreshed
        // here after every reload.
        settingSendNote(); 
    }
    
    // 초기화
    void init() {
        
        // Binds the editor, creates the attachment list and SendNote, wires the attach and send
        // buttons, installs the adapter with its scroll-paging listener and creates the
        // ImageLoader; onCreate runs it once before dataLoading.
        this.mEditText = (EditText)findViewById(R.id.et_input_msg); 
        
    	this.attachFileDatas = new ArrayList<String>(); 
    	
    	// mSendNote is created before settingSendNote, which fills its recipient list through
    	// settingReceiver.
    	this.mSendNote = new SendNote(); 
    	// receiver 준비 
    	settingSendNote(); 
        
    	//첨부파일 버튼 클릭 
        findViewById(R.id.btn_attachfile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	 // With files already chosen, the edit screen receives the current paths under
            	 // "flist" and its result replaces the list; with none, the source menu opens.
            	 if(attachFileDatas != null && !attachFileDatas.isEmpty()){
					Intent intent = new Intent(NoteInteractiveActivity.this, UploadFileListEditActivity.class); 
					intent.putExtra("flist", attachFileDatas); 
					startActivityForResult(intent, REQUEST_FILES_MODIFY);
				} else {
					onSearchFileClick(); 
				}
           }
        }); 
        
        //전송 버튼 클릭
        View sendButton = findViewById(R.id.btn_send); 
        sendButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	
            	// Exactly one recipient sends to that person at once; any other count opens the
            	// menu that chooses between replying to the last sender and sending to everyone,
            	// and an empty list is rejected later by sendProcess.
            	if(mSendNote.loadPersonsCount() == 1){
            		//받는 사람이 한 명일 경우는 바로 전송 
            		sendProcess(null); 
            	} else {
            		onSelectSendClick(); 
            	}
            }
        });
        
        //인터렉션 리스트 구성 
        this.listAdapter = new InteractiveListAdapter(
                this, 
                R.layout.view_list_row_note_interactive, 
                new ArrayList<Note>()); 
        ListView list = (ListView)findViewById(R.id.list);
        list.setAdapter(this.listAdapter); 
        // Pages older notes in when the user scrolls up to the first row.
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
			
        	//스크롤이 발생한 뒤에만 이전 데이터를 로딩한다 (최초 위치가 0일 때 바로 호출되지 않도록) 
        	private boolean isFindData = false;
        	
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
				// isFindData starts false and becomes true only once the scroll state leaves idle,
				// so the onScroll calls made during the first layout, when the first visible item
				// is already 0, load nothing.
				if(isFindData == false) return; 
				
				if(this.isFindData && firstVisibleItem == 0 && totalItemCount != 0){
					// Example: 30 rows before and a page of 30 older notes added gives 60; moving
					// the selection to position 30 keeps the row the user was looking at in place,
					// since searchNote has finished its database read before the second count.
					int beforeDataCount = listAdapter.getCount(); 
					
                    searchNote(null, ROW_PAGE_COUNT, false, false); 
					
					int postDataCount = listAdapter.getCount(); 
					// When nothing was added the offset is 0 and the selection goes to the top
					// row.
					moveListViewSelection(postDataCount - beforeDataCount);
					
					//리스트 데이터 로딩 성공
					this.isFindData = false; 
				}
			}
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 스크롤 중일 때 데이터 로딩 허용 
				if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// Any scroll gesture re-arms loading; after a load the flag is cleared, so
					// each page needs a new gesture.
					this.isFindData = true;
				}
			}
		});
        
        if(this.imageHandler == null){
            this.imageHandler = new Handler(); 
        }

        // The loader is used by onActivityResult to re-encode camera and gallery images before
        // they are attached.
        this.imageLoader = new ImageLoader(getApplicationContext(), imageHandler); 
    }
    
    /**
     * Forwards configuration changes to whichever of the two dialogs is open, since they are not
     * recreated with the activity.
     */
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	
    	if(this.profileDialog != null){
    		this.profileDialog.onConfigurationChanged(newConfig);
    	}
    	
    	if(this.menuDialog != null){
    		this.menuDialog.onConfigurationChanged(newConfig);
    	}
    }
    
    /**
     * SendNote Receiver 정보 구성 처리 
     */
    private void settingSendNote(){
    	
    	//환경 정보 확인 및 UI 재구성 
    	if(this.interactiveGroupIds == null || this.interactiveGroupIds.length() == 0) return; 
    	
    	// Refreshes mSendNote's recipients from the group ids, shows the header "(count + person
    	// label) names" built from interactiveGroupNames, and updates the title; without group ids
    	// it does nothing.
    	String ids = settingReceiver(this.interactiveGroupIds); 
		if(this.interactiveGroupNames == null 
				|| this.interactiveGroupNames.length() == 0){
			this.interactiveGroupNames = ids; 
		}
    	
		if(this.interactiveGroupNames != null){
	    	//화면 구성 처리 
        	StringBuffer receiverText = new StringBuffer(); 
        	String copyReceiversText = this.interactiveGroupNames; 
            // Leading and trailing '|' are dropped before the rest become commas: "|Kim|Lee|"
            // becomes "Kim|Lee" and then "Kim,Lee".
            if(copyReceiversText.startsWith("|")){
            	copyReceiversText = copyReceiversText.substring(1);
            }
            
            if(copyReceiversText.endsWith("|")){
            	copyReceiversText = copyReceiversText.substring(0, copyReceiversText.length()-1); 
            }
            
            // Names longer than 50 characters are cut with substring(0, 49), which keeps 49
            // characters.
            int REV_LENGTH = 50;  
            if(copyReceiversText.length() >  REV_LENGTH){
                copyReceiversText =  copyReceiversText.substring(0, REV_LENGTH - 1); //자릿수 제한 처리 
            }
            
            // The count is the number of employees found in the local table, which can be lower
            // than the number of ids in the group when some are unknown.
            receiverText.append('(')
                        .append(this.mSendNote.loadPersonsCount())
                        .append(getString(R.string.person))
                        .append(')')
                        .append(copyReceiversText.replace('|', ','));
            
            TextView personView = (TextView)findViewById(R.id.tv_person_info); 
            personView.setText(receiverText.toString());
		}
    	
    	//타이틀 바 구성 
    	settingTitle(); 
    }
    
    /**
     * 받는 사람 정보 초기화
     * @param _ids
     */
    private String settingReceiver(String _ids){
    	
    	// Splits the ids, looks them up with searchEmployee, replaces mSendNote's recipients with
    	// the found persons and returns their names as "|name|name|". Example: "|a|b|" becomes
    	// "a|b", then ["a","b"], two rows, "|Kim|Lee|". Employees without a row are left out; with
    	// no row at all the result is "|".
    	String ids = _ids; 
    	// For null or empty ids the previous recipients stay in mSendNote and null is returned.
    	if(ids == null || ids.length() == 0) return null;
    	String tempReceivers = null; 
    	ArrayList<NotePerson> receivers = new ArrayList<NotePerson>(); 
    	
        if(ids.startsWith("|")){
        	ids = ids.substring(1);
        }
        
        if(ids.endsWith("|")){
        	ids = ids.substring(0, ids.length()-1); 
        }
        
    	UcDataBaseHelper dbHelper = UcDataBaseHelper.getInstance(NoteInteractiveActivity.this); 
    	// split takes a regular expression, so the pipe must be escaped.
    	String[] searchUserId =  ids.split("\\|"); 
        if(searchUserId != null && searchUserId.length > 0){
        	StringBuffer receiversBuffer = new StringBuffer(); 
        	// The buffer starts with '|' and each name is followed by one, matching the id format
        	// that settingSendNote strips again.
        	receiversBuffer.append("|"); 
            Cursor cursor =  null;
        	try{
                cursor = dbHelper.searchEmployee(searchUserId);
                if(cursor != null && cursor.moveToFirst()){
                    do {
                    	NotePerson person = new NotePerson(cursor); 
                    	receivers.add(person); 
                    	receiversBuffer.append(person.getName()); 
                    	receiversBuffer.append("|");
                    } while (cursor.moveToNext());
                }
                
                tempReceivers = receiversBuffer.toString(); 
            } finally {
                // The cursor is closed even when building a NotePerson throws.
                if(cursor != null) cursor.close(); cursor = null; 
            }
        }
        
        // The list is replaced even when empty, so a group with no known employees leaves zero
        // recipients and sendProcess rejects the send.
        this.mSendNote.setPersons(receivers); 
        
        return tempReceivers; 
    }
    
    /**
     * 타이틀바 처리
     */
    private void settingTitle(){
    	
    	// With one recipient the title is that person's name, tapping it opens the profile, and
    	// the receiver header is hidden; otherwise the group title is shown with the header.
    	// settingSending calls this again because recipients can change between sends.
    	View topLayout = findViewById(R.id.top_layout); 
    	
    	if(this.mSendNote.loadPersonsCount() == 1){
    		
			super.setGWTitle(this.mSendNote.getLoadPerson(0).getName(), new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					if(mSendNote == null) return; 
					NotePerson person = mSendNote.getLoadPerson(0); 
					if(person == null) return; 
					
		            // getEmployeeInfo returns null for an id not in the local table, in which case
		            // nothing opens.
		            EmployeeInfo empInfo = getEmployeeInfo(person.userId);
		            if (empInfo != null) {
		                onProfileView(empInfo);
		            }
				}
			});
    		
    		topLayout.setVisibility(View.GONE); 
			
    	} else {
    		super.setGWTitle(getString(R.string.note_interactive_group)); 
    		
    		topLayout.setVisibility(View.VISIBLE); 
    	}
    }
    
    /**
     * Opens the resend/delete menu for the placeholder row of a failed send.
     */
    public void onSendRetry(View v){ //전송 실패시 재시도 처리 
    	onRetrySendClick(); 
    }
    
    public void goList(View v) { //목록 
    	finish(); 
    }
    
	/**
	 * Activity.finish()
	 */
	public void finish() {
        // Before finishing, starts the group list action with the same type and, after any data
        // change, "data_reload" so that screen reloads; a failure to start it is printed and
        // finishing goes on. Calls to super.finish(), as in onCreate, skip this step.
        try {
            Intent noteIntent = IntentBuilder.gotoAction(false, "com.alnelix.android.gw.action.NOTE_GROUP_LIST");
            if(this.isNoteGroupDataReflash){
            	noteIntent.putExtra("data_reload", true); 
            }
            noteIntent.setType(this.mAppType);
            startActivity(noteIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs whether or not the list screen could be started.
        super.finish();
	}
	
    /**
     * Toggles edit mode from the title button; ignored while a send is in progress so the
     * placeholder row and selection are not changed mid-send.
     */
    public void goEdit(View v){ //편집 기능 
    	
    	if(this.noteSendStatus == SEND_ING) return;
    	
    	if(this.isEditable == false){
    		this.isEditable = true; 
    	} else {
    		this.isEditable = false; 
    	}
    	
    	settingEditMode(v, this.isEditable); 
    }
    
    /**
     * 편집시 화면 UI 변경 처리 
     * @param view
     * @param _isEditMode
     */
    private void settingEditMode(View view, boolean _isEditMode){
    	
    	// The view must be the title's Button. Edit mode swaps the input area for the edit area
    	// and redraws rows so their checkboxes show; leaving it clears the selection first.
    	Button titleEditButton = (Button)view;
    	View inputLayout = findViewById(R.id.input_layout); 
    	View editLayout = findViewById(R.id.edit_layout); 
    	
    	if(_isEditMode){
    		titleEditButton.setText(getString(R.string.cancel));
    		inputLayout.setVisibility(View.GONE);
    		editLayout.setVisibility(View.VISIBLE); 
    	} else {
    		// Clearing before the redraw makes every checkbox render unticked.
    		this.hmSelectNote.clear(); 
    		titleEditButton.setText(getString(R.string.edit));
    		inputLayout.setVisibility(View.VISIBLE);
    		editLayout.setVisibility(View.GONE); 
    	}
    	
    	if(this.listAdapter != null){
    		this.listAdapter.notifyDataSetChanged(); 
    	}
    }
    
    /**
     * Warns when nothing is ticked; otherwise asks for confirmation in showDeleteDialog.
     */
    public void onDelete(View v){ //삭제
    	
    	//1. 선택한 메시지 확인
    	if(hmSelectNote == null || hmSelectNote.isEmpty()){
    		Bundle msg = new Bundle();
    		msg.putString("msg", getString(R.string.error_delete_file_not_select));
    		showDialog(DIALOG_WARN, msg);
    		return;
    	}
    	
    	//삭제 여부 물어보기 
    	showDeleteDialog(); 
    }
    
    /**
     * Works only with exactly one ticked note. Secure notes ("Y") are refused. A note without
     * detail data first fetches it tagged REQUEST_NOTE_DETAIL_FORWARD, and the "P004" reply then
     * opens the forward menu; otherwise the menu opens at once.
     */
    public void onForward(View v){ //전달 기능 
    	if(hmSelectNote.isEmpty() == false && hmSelectNote.size() == 1){
    		Collection<Note> collect = hmSelectNote.values(); 
    		if(collect != null && collect.isEmpty() == false){
    			// The map holds one value here, so notes[0] is the single selected note.
    			Note[] notes = collect.toArray(new Note[collect.size()]); 
    			//1. 보안 메시지는 전달할 수 없음
    			if("Y".equals(notes[0].getSecuYn())){
    				Bundle msg = new Bundle();
    	    		msg.putString("msg", getString(R.string.error_not_forward_secu));
    	    		showDialog(DIALOG_WARN, msg);
    	    		return;
    			}
    			
    			//2. 상세 Data 정보가 없다면 먼저 요청한다 
    			if(notes[0].isDetailData() == false){
    				//상세 Data 정보 Request 처리 
    				requestNoteDetail(notes[0], null, REQUEST_NOTE_DETAIL_FORWARD); 
    			} else {
    				//전달 처리 
    				showFowardSelDialog(notes[0]); 
    			}
    		}
    		// Returning here leaves the warning below for zero or several selections only.
    		return; 
    	}
    	
    	Bundle msg = new Bundle();
    	// Zero selections and several selections get different messages.
    	if(hmSelectNote.isEmpty()){
    		msg.putString("msg", getString(R.string.error_forward_note_not_select));	
    	} else {
    		msg.putString("msg", getString(R.string.error_forward_note_not_one_select));
    	}
		showDialog(DIALOG_WARN, msg);
    }
    
    /**
     * 받을 사람 더 많이 선택하기 
     * @param v
     */
    public void goRecipientMore(View v){
    	
    	// Opens the recipient picker in interactive mode with the current recipients as a
    	// Parcelable list; ignored while sending.
    	if(this.noteSendStatus == SEND_ING) return;
    	
    	ArrayList<NotePerson> personList = null; 
    	if(this.mSendNote != null){
    		// The cast relies on loadPersons returning an ArrayList.
    		personList = (ArrayList<NotePerson>)this.mSendNote.loadPersons(); 
    	}
    	
        //받을 사람 정보 선택하기 
        Intent intent = new Intent("com.alnelix.android.gw.action.NOTE_SELECT_RECIPIENT_LIST"); 
        // SELECT_INTERACTIVE_MODE tells the picker it was opened from this screen.
        intent.putExtra("select_recipient_mode", NoteSelectRecipientActivity.SELECT_INTERACTIVE_MODE); 
        intent.putExtra("select_recipient_info",  personList); //Parcelable NotePerson ArrayList 
        intent.setType(mAppType);
        startActivity(intent);
    }
    
    /**
     * 서버 전송 처리 
     * @param _request 전송하고자 하는 CommonRequest 정보 (null 일 경우 mSendNote 참조)
     */
    private void sendProcess(CommonRequest _request){
    	
    	// With null, builds and sends a new note from the editor; with a request, queues that
    	// request again as it is. For a new note: clear the old placeholder, validate, queue
    	// NoteAttachInfoRequest when files are attached or NoteSendRequest otherwise, clear the
    	// editor, then mark SEND_ING and add the placeholder. Calls while sending are ignored.
    	if(this.noteSendStatus == SEND_ING) return; 
    	
    	if(_request == null){
        	//1. mSendNote 정보 구성 
        	removeSendingListRow(); 
        	this.mSendNote.resetFileInfo(); 
        	
        	//2. validation
            Bundle msg = new Bundle();
            // Any validation failure returns before the status changes, so editor text and
            // attachments remain for the user to correct.
            if(this.mSendNote.loadPersons() == null || this.mSendNote.loadPersons().size() < 1){
                msg.putString("msg", getString(R.string.error_note_recipient));
                showDialog(DIALOG_WARN, msg); 
                return;
            }
            
            // 2-2. 메시지의 값 확인
            if (StringUtils.isNotNullString(mEditText.getText().toString()) == false) {
                msg.putString("msg", getString(R.string.error_note_mtext));
                showDialog(DIALOG_WARN, msg); 
                return;
            }
            // Length is counted in chars: 3000 is accepted, 3001 rejected.
            if(mEditText.getText().length() > MAX_TEXT_SIZE){
                msg.putString("msg", getString(R.string.error_note_mtext_limit));
                showDialog(DIALOG_WARN, msg); 
                return;
            }
            
            // 메시지 내용 설정
            this.mSendNote.setText(mEditText.getText().toString());

            // 3. 첨부 파일이 있는지 여부를 정한다. 
            if(this.attachFileDatas.size() > 0){
                // With attachments the chain starts with an info request; the handler's "P032",
                // "P023" and "P006" branches continue with upload, send and completion, filling
                // mid, did and files into mSendNote on the way.
                this.currentRequest = new NoteAttachInfoRequest(this, this.sessionData, this.attachFileDatas);
                MessagingController.getInstance(this).request(this.currentRequest, new CustomHttpResponseHandler());
            } else {
            	//첨부파일 업로드가 없을 경우 바로 전송으로 이동 
            	this.currentRequest = new NoteSendRequest(this, this.sessionData, this.mSendNote); 
            	MessagingController.getInstance(this).request(this.currentRequest, new CustomHttpResponseHandler());
            }
            
            //4. UI Update
            this.mEditText.setText(null); //초기화 
            this.attachFileDatas.clear(); //첨부파일 초기화 
            findViewById(R.id.btn_attachfile).setSelected(false); 
    	} else {
    		//실패 리스트 재전송(기존 아이디 그대로 전송)
    		this.currentRequest = _request; 
    		// The same request object is queued again; after an upload error the progress handler
    		// has already switched it to retry mode.
    		MessagingController.getInstance(this).request(this.currentRequest, new CustomHttpResponseHandler());
    	}
    	
        // 5. 전송 상태 변경 (UI Update)
        this.noteSendStatus = SEND_ING;
        settingSending(); 
        
        // The placeholder row is built from mSendNote and shows a progress indicator until a
        // reload replaces it.
        inputListViewSendTempData(); 
        this.listAdapter.notifyDataSetInvalidated(); 
    }
    
    /**
     * 서버 전송 정보에 따른 UI 처리 
     */
    private void settingSending(){
    	
    	// Enables the send button only when no send is in progress, then refreshes the title.
    	View sendButton = findViewById(R.id.btn_send); 
    	if(this.noteSendStatus == SEND_ING){
    		sendButton.setEnabled(false); 
    	} else {
    		sendButton.setEnabled(true); 
    	}
    	
    	//타이틀바가 변경될 가능성이 있으므로 타이틀바 정보 변경 처리 
    	settingTitle(); 
    }
    
    /*********************************************
     * 임시 데이터 리스트에 임시 등록(임시 id) 
     *********************************************
     */
    /**
     * 전송중 임시 행 제거 
     */
    private void removeSendingListRow(){
        // Only the last row is checked, because the placeholder is appended at the end; a row
        // counts as a placeholder when both its id and mid are 0.
        if(this.listAdapter.isEmpty()) return; 
        int lastIndex = this.listAdapter.getCount() - 1; 
        Note lastNote = this.listAdapter.getItem(lastIndex); 
        if(lastNote == null) return; 
        
        // Stored notes always carry a non-zero id or mid, so only the placeholder matches.
        if(lastNote.getId() == 0 && lastNote.getMid() == 0){
        	//Send data 이면 제거 한다 
        	this.listAdapter.remove(lastNote); 
        }
    }
    
    /**
     * 임시 데이터 생성 
     */
    public void inputListViewSendTempData(){
    	// Re-adds the placeholder at the bottom after any reload while a send is pending or has
    	// failed; with SEND_NONE nothing is added. Removing first keeps at most one placeholder in
    	// the list.
    	if(this.noteSendStatus == SEND_NONE) return; //전달하고자 하는 메시지 정보 없음 
    	
        //기존 Data 삭제 
    	removeSendingListRow(); 
    	
        // List에 보낸 Note 정보 적용
        Note temp = new Note(this.mSendNote); 
        // add appends, so the placeholder follows the newest stored note.
        listAdapter.add(temp);
    }
    
    /*********************************************
     * profile 처리 
     *********************************************
     */
    /**
     * 프로필 보기 
     */
    private COptionProfile profileDialog = null; 
    /**
     * Only one profile dialog at a time; the dismiss listener clears the field so the next tap can
     * open another.
     */
    public void onProfileView(EmployeeInfo _info){
        
        if (profileDialog != null) {
            return;
        }

        profileDialog = new COptionProfile(this);
        profileDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            public void onDismiss(DialogInterface dialog) {
                profileDialog = null;
            }

        });
        // show runs before setEmployeeInfo, so the info is set on a dialog that is already
        // showing.
        profileDialog.show();
        profileDialog.setEmployeeInfo(sessionData, _info); 
    }

    
    /**********************************************
     * 메시지 전송 처리 
    **********************************************
    */
    private COptionMenu menuDialog = null; 
    
    /**
     * 받는 사람 선택하기 클릭시 
     */
    public void onSelectSendClick(){
    	
    	// Offers reply to the last sender (only when a received note is known), send to everyone,
    	// and cancel; ignored while sending or while another menu held in menuDialog is open.
    	if(this.noteSendStatus == SEND_ING) return; 
    	
        // menuDialog is shared with onSearchFileClick; non-null means one of the two menus is
        // open.
        if (menuDialog != null) {
            return;
        }

        menuDialog = new COptionMenu(this);
        
        //1. 기존 받은 데이터가 없으면 총 전송만 가능 
        //2. 기존 받은 데이터가 있다면 기존 글을 작성한 사람을 표시 함 
        if(this.interactiveLastReceiveNote != null){
        	// The entry text is built from the last received note's sender name.
        	String senderMessage = getString(R.string.note_total_person, 
        			this.interactiveLastReceiveNote.getSenderName()); 
        	menuDialog.addMenu(senderMessage); 
        }
        
        //총 전송 안내 
        menuDialog.addMenu(getString(R.string.note_total_send)); 
        menuDialog.addFocusedMenu(R.string.cancel); 
        
        menuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                menuDialog = null;
            }
        });
        
        menuDialog.setCOptionMenuListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	
                // The switch treats the id as the position of the entry: with a last received note
                // the entries are reply 0, everyone 1, cancel 2; without one they are everyone 0
                // and cancel 1, which is why case 1 then only resets the receive status.
                switch (v.getId()) {
					case 0: {
						if(interactiveLastReceiveNote != null){
							messageSendReply(); 
						} else {
							messageSendTotal(); 
						}
					} break;
                    case 1: {
                    	if(interactiveLastReceiveNote != null){
                    		messageSendTotal(); 
                    	} else {
                    		noteReceiverStatus = SET_RECEIVE_TOTAL; 
                    	}
                    } break; 
                    case 2: {
                    } break; 
                    case 3: {
                    	noteReceiverStatus = SET_RECEIVE_TOTAL; 
                    }
                }
                
            }
        });

        menuDialog.show();
    }
    
    /**
     * 메시지 전체 전달 
     */
    private void messageSendTotal(){
    	//재설정 
    	settingReceiver(this.interactiveGroupIds); 
    	//전송 
    	sendProcess(null);
    	//readonly 처리 
		this.noteReceiverStatus = SET_RECEIVE_TOTAL; 
    }
    
    /**
     * 메시지 답장 하기 
     */
    private void messageSendReply() {
		
    	// Replaces the recipients with the last sender alone, sends, and records
    	// SET_RECEIVE_SENDER so the receive pass after success opens the conversation that holds
    	// the reply. messageSendTotal does the same with the whole group and SET_RECEIVE_TOTAL;
    	// both reset recipients before sendProcess because sendProcess validates mSendNote's
    	// recipient list.
    	if(this.interactiveLastReceiveNote == null) return; 
    	
		//마지막 전송자 재설정 
		settingReceiver(this.interactiveLastReceiveNote.getSenderId()); 
		//전송
		sendProcess(null);
    	//readonly 처리 
		this.noteReceiverStatus = SET_RECEIVE_SENDER; 
	}
    
    /**
     * 파일(첨부) 검색
     */
    public void onSearchFileClick(){
    	
    	// Offers a file picker, the camera and the gallery; each result comes back through
    	// onActivityResult under its own request code. Ignored while sending or while another menu
    	// is open.
    	if(this.noteSendStatus == SEND_ING) return; 
    	
        if (menuDialog != null) {
            return;
        }

        menuDialog = new COptionMenu(this);
        menuDialog.addMenu(getString(R.string.select_attachfile)); //첨부 파일 선택 
        menuDialog.addMenu(getString(R.string.select_camera)); //카메라 (이미지 파일) 
        menuDialog.addMenu(getString(R.string.select_gallery)); //갤러리 (이미지 파일) 
        menuDialog.addFocusedMenu(R.string.cancel); 	//취소 
        
        menuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            public void onDismiss(DialogInterface dialog) {
                menuDialog = null;
            }

        });
        
        menuDialog.setCOptionMenuListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                // Positions: 0 file picker, 1 camera, 2 gallery, 3 cancel.
                switch (v.getId()) {
	                case 0: { //첨부 파일 선택 
						Intent fileIntent = new Intent(
								NoteInteractiveActivity.this,
								FileSelectorDialog.class);
						// "modeFileAll" is passed as the selector's mode; the picked paths come
						// back under "AttachFiles".
						fileIntent.putExtra("SetMode", "modeFileAll");
						startActivityForResult(fileIntent, REQUEST_FILES);
	                } break;
	                case 1: { //카메라, 이미지만 처리	
	                					        	
			            // The camera is started only after CheckPermission reports the permission
			            // granted; a denial does nothing.
			            PermissionListener listener = new PermissionListener() {
							
							@Override
							public void onPermissionGranted(List<String> perms) {
								Intent cameraIntent = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								// The cache directory is created when missing, and the file name
								// is the current time in milliseconds plus ".jpg".
								File path = new File(GroupwareApp.DOWNLOAD_CACHE_DIR);
									if (!path.exists()){
										path.mkdirs();
									}
										// The path is kept in cameraImagePath because, with
										// EXTRA_OUTPUT set, the camera may return no data Uri and
										// onActivityResult then falls back to this file.
										cameraImagePath = path.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
												cameraIntent.putExtra(
														MediaStore.EXTRA_OUTPUT,
														Uri.fromFile(new File(
																cameraImagePath)));
															startActivityForResult(
																	cameraIntent,
																	REQUEST_CAMERA);
							}
							
							@Override
							public void onPermissionDenied(List<String> perms) {
								
							}
						};
			            
			            CheckPermission.checkCameraPermission(NoteInteractiveActivity.this, null, listener);
	                } break; 
	                case 2: { //갤러리
	                	 // The picked image's content Uri is resolved to a file path in
	                	 // onActivityResult.
	                	 Intent intent = new Intent(Intent.ACTION_PICK);
	                     intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
	                     intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	                     startActivityForResult(intent, REQUEST_GALLERY);
	                } break; 
	                case 3: { //취소 
	                } break; 
                }
            }
        });

        menuDialog.show();
    }
    
    /**
     * 전송 실패시 재전송 눌렀을 경우
     */
    public void onRetrySendClick() {
        // Resend queues currentRequest again through sendProcess; delete drops the placeholder row
        // and the request. When currentRequest is already null, resend takes the new-note path and
        // validates the editor text instead.
        COptionMenu menu = new COptionMenu(NoteInteractiveActivity.this);
        menu.addMenu(getString(R.string.retry_send)); //재전송 
        menu.addMenu(getString(R.string.btn_del)); 	//삭제
        menu.addFocusedMenu(R.string.cancel); //취소 

        menu.setCOptionMenuListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Positions: 0 resend, 1 delete, 2 cancel.
                switch (v.getId()) {
	                case 0: { //재전송
	                	sendProcess(NoteInteractiveActivity.this.currentRequest); 	
	                } break; 
	                case 1: { //삭제
	                	removeSendingListRow(); 
	                	NoteInteractiveActivity.this.listAdapter.notifyDataSetChanged(); 
	                	NoteInteractiveActivity.this.currentRequest = null; 
	                } break; 
                }
            }
        });
        menu.show();
    }
    
    /************************************************************** 
     * 실제 Activity  행동 처리 정의 
    **************************************************************
    */
    
    /**
     * Note 수신 처리
     */
    class NoteReceiverAdapter implements NoteReceiver.NoteReceiverListener {
        
    	/**
    	 * Used for database access in getNote.
    	 */
    	private Context context = null; 
    	/**
    	 * True for passes started by a push; such passes always reload the list.
    	 */
    	private boolean isC2dmPush = false; 
    	/**
    	 * Mid of the note just sent, taken from the "P006" reply; null for push passes.
    	 */
    	private String mid = null; 
    	
        /**
         * Constructor
         * @param _context
         * @param _isC2dmPush
         * @param _searchMid
         */
        public NoteReceiverAdapter(Context _context, boolean _isC2dmPush, String _searchMid){
        	this.context = _context; 
        	this.isC2dmPush = _isC2dmPush; 
        	this.mid = _searchMid; 
        }
        
        /**
         * The two-argument form passes a null mid, as used for push passes.
         */
        public NoteReceiverAdapter(Context _context, boolean _isC2dmPush){
        	this(_context, _isC2dmPush, null); 
        }
        
        /**
         * Note Receiver start
         */
        public void onNoteRequestStart(){
        	//Nothing 
        }

        /**
         * Receiver Error 발생
         * @param _ex
         */
        public void onNoteReceiverError(Exception _ex){
        	//Nothing 
        }
        
        /**
         * Receiver 처리된 부분 수신처리
         * @param recvResult
         */
        public void onNoteReceiver(JSONObject recvResult, boolean _isNewData, boolean _isNextRecv) {
        	
        	// Runs once per pass and then unregisters itself. Every pass marks the group list for
        	// reload. A push pass, or one without a mid or outside SET_RECEIVE_SENDER, reloads
        	// this list; otherwise the sent note is looked up by mid and its conversation opened.
        	NoteInteractiveActivity.this.isNoteGroupDataReflash = true; 
        	
        	if(this.isC2dmPush){//C2DM 정보 Push 로 새 데이터만 처리 
        		reLoadData(); 
        	} else {
        		if(this.mid != null && noteReceiverStatus == SET_RECEIVE_SENDER){
        			
        			// After a reply to one sender the note may sit in a different group than this
        			// one, so its group id is read from the local row.
        			Note sentNote = getNote(this.mid); 
					String senderGroupId = sentNote.getGroupId(); 
					// The last received note and receive status are reset because the conversation
					// is changing.
					goNoteInteractiveList(senderGroupId); 
					//readonly 처리 
					NoteInteractiveActivity.this.interactiveLastReceiveNote = null; 
					NoteInteractiveActivity.this.noteReceiverStatus = SET_RECEIVE_TOTAL; 
        			
        		} else {
        			reLoadData(); 
        		}
        	}
        	
        	// Clearing the listener keeps a later pass, started from elsewhere, from reusing this
        	// adapter.
        	NoteReceiver.setNoteReceiverListener(null); 
        }
        
        /**
         * Rebuilds with a page size of at least the current row count, so pages added by scrolling
         * stay: 45 rows reload 45, 10 rows reload 30, and an empty list loads 30.
         */
        private void reLoadData(){
        	
        	//리스트 데이터 로딩 
			Integer prevCount =	listAdapter != null && listAdapter.isEmpty() == false ? listAdapter.getCount() : null; 
        	int currentCount = prevCount == null ? ROW_PAGE_COUNT : Math.max(prevCount, ROW_PAGE_COUNT); 
            searchNote(null, currentCount, true, true); 
        }
        
        /**
         * The literal keys equal EXTRA_INTERACTIVE_GROUP_ID, EXTRA_INTERACTIVE_SEARCH_RESET and
         * EXTRA_INTERACTIVE_DATA_RELOAD, so when the intent reaches onNewIntent the group is
         * switched, the search note cleared and the list rebuilt. An empty id opens nothing.
         */
        private void goNoteInteractiveList(String _senderGroupId){
        	
        	if(_senderGroupId == null || _senderGroupId.length() == 0) return; 
			//1. Note 대화 화면으로 이동 
			Intent listIntent = IntentBuilder.gotoAction(false, "com.alnelix.android.gw.action.NOTE_INTERACTIVE_LIST");
			listIntent.putExtra("interactive_group_id", _senderGroupId);
			listIntent.putExtra("interactive_search_reset", true);
			listIntent.putExtra("interactive_data_reload", true);
			listIntent.setType(NoteInteractiveActivity.this.mAppType);
			NoteInteractiveActivity.this.startActivity(listIntent);
        }
        
        /**
         * Builds "select * from NOTE_DATA where mId=<mid> order by NOTE_DATA.sDate desc,
         * NOTE_DATA.sTime desc limit 1" and returns the matching row or, when _mid is null, the
         * newest row of the table; null when no row comes back.
         */
        private Note getNote(String _mid){
            
            StringBuffer query = new StringBuffer(); 
            query.append("select "); 
            query.append(" * "); 
            query.append(" from "); 
            query.append("NOTE_DATA"); 
            
            if(_mid != null){
            	query.append(" where ");
            	query.append(" "); 
            	query.append("mId"); 
            	query.append('='); 
            	// parseLong throws NumberFormatException for a mid that is not a number.
            	query.append(Long.parseLong(_mid));
            }

            //sort create date
            query.append(" order by "); 
            query.append("NOTE_DATA").append('.').append("sDate"); 
            query.append(" desc"); 

            //추가 sort, create time 
            query.append(',').append(' '); 
            query.append("NOTE_DATA").append('.').append("sTime"); 
            query.append(" desc"); 
            
            query.append(" limit 1"); 
            
            Cursor cursor =  null;
            Note result = null; 
            
        	try{
        		UcDataBaseHelper dbHelper = UcDataBaseHelper.getInstance(this.context);
        		cursor = dbHelper.rawQuery(query.toString());
        		
                // The cursor is closed in finally even when the Note constructor throws.
                if(cursor != null && cursor.moveToFirst()){
                	result = new Note(cursor); 
                }
            } finally {
                if(cursor != null) cursor.close(); cursor = null;
            }
            
            return result; 
        }
    }
    
    /**
     * 실제 데이터 및 UI 표현 Row 정의
     *
     */
    class InteractiveListAdapter extends ListArrayAdapter<Note> 
    		implements View.OnClickListener {
        
        /**
         * Binds Note rows for the conversation list and also serves as the click listener for
         * secure message text and for the attachment area.
         */
        public InteractiveListAdapter(Context _context, int _rowId, List<Note> _list){
            super(_context, _rowId, _list); 
        }
        
        /**
         * Recycled views are rebound in full: visibility, listeners, text and checkbox state are
         * set in both branches so nothing carries over from the previous row. The note is set as
         * tag on each view whose listener needs it.
         */
        public void onDrawListView(int _position, Note _item, View _convertView) {
            
            //이름 
            TextView nameView = (TextView)_convertView.findViewById(R.id.tv_name); 
            nameView.setTag(_item); 
            //메시지 내용 
            TextView msgView = (TextView)_convertView.findViewById(R.id.tv_msg); 
            msgView.setTag(_item); 
            
            //클립보드 복사 처리
            msgView.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					// The note comes from the tag, not from a position, so it matches the row
					// being shown after recycling.
					Note copyTarget = (Note)v.getTag(); 
                    ClipboardManager cm = (ClipboardManager)NoteInteractiveActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                    
                    // 클립보드에 저장
                    cm.setText(copyTarget.getMtext());

                    // 저장여부를 확인한다.
                    if (cm.hasText()) {
                        // 진동으로 사용자에게 알려준다.
                        Vibrator vr = (Vibrator)NoteInteractiveActivity.this.getSystemService(Context.VIBRATOR_SERVICE);
                        vr.vibrate(100);
                        Toast.makeText(NoteInteractiveActivity.this, 
                                NoteInteractiveActivity.this.getString(R.string.clip_complete_message), Toast.LENGTH_SHORT).show();
                    }
					
					// Returning false leaves the long click unconsumed.
					return false;
				}
			});
            
            //전송 정보 
            View viewProgress = _convertView.findViewById(R.id.view_progresss); 
            // The placeholder row (id 0, mid 0) shows the progress indicator; settingNoteSendFaile
            // may hide it again after a failure.
            if(_item.getId() == 0 && _item.getMid() == 0){
            	viewProgress.setVisibility(View.VISIBLE); 
            } else{
            	viewProgress.setVisibility(View.GONE); 
            }
            
            //편집 시 실제 삭제를 위한 아이디 처리 
            final CheckBox check = (CheckBox)_convertView.findViewById(R.id.list_check); 
            // The checkbox carries the note so its shared listener knows which row changed.
            check.setTag(_item); 
            // The state is restored before the listener is attached, so restoring a recycled row
            // neither calls it nor redraws the list from inside getView.
            check.setOnCheckedChangeListener(null);
            // State comes from hmSelectNote by local id, so ticks survive scrolling and recycling.
            if(hmSelectNote.containsKey(_item.getId()) == true){
            	check.setChecked(true); 
            } else {
            	check.setChecked(false);
            }
            check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					
					Note selectNote = (Note)buttonView.getTag(); 
					
					// Keyed by local id; ticking twice keeps one entry, and unticking an absent
					// one changes nothing.
					long noteId = selectNote.getId(); 
					
					if(isChecked){
						if(hmSelectNote.containsKey(noteId) == false){
							hmSelectNote.put(noteId, selectNote); 
						}
					} else {
						if(hmSelectNote.containsKey(noteId) == true){
							hmSelectNote.remove(noteId); 
						}
					}
					
					// Redraws the list after each tick.
					notifyDataSetChanged(); 
				}
			});
            
            // Anything that is not TYPE_MESSAGE_RECEIVE, including the placeholder, is drawn as a
            // sent note on the right without a name.
            boolean isReceiveData = NoteGroupActivity.TYPE_MESSAGE_RECEIVE.equals(_item.getType()); 
            
            //Editable 처리에 따른 삭제를 위한 CheckBox 표시 
            if(isEditable){
            	check.setVisibility(View.VISIBLE); 
            } else {
            	check.setVisibility(View.GONE); 
            }
            
            //배경 처리 및 정렬 처리
            View interactiveLayout = _convertView.findViewById(R.id.interactive_layout); 
            if(isReceiveData == false){
            	settingSendType(interactiveLayout); 
            } else {
            	settingReceiveType(interactiveLayout);
            }
            
            if(isReceiveData){
            	//이름
            	String senderName = _item.getSenderName(); 
            	if(senderName != null){
            		// Cuts the sender name at its first "(" or "[": "Kim(Sales)[Lead]" gives
            		// min(3, 9) = 3 and "Kim"; with only "[" at 5, max(-1, 5) = 5; with neither,
            		// -1 leaves the name whole.
            		int firstIndex = senderName.indexOf("("); 
            		int nextIndex = senderName.indexOf("["); 
            		int lastIndex = firstIndex >= 0 && nextIndex >= 0 ? Math.min(firstIndex, nextIndex) : Math.max(firstIndex, nextIndex);  
            		// lastIndex 0 keeps the full name, so a name starting with "(" is not cut to
            		// an empty string.
            		if(lastIndex > 0){
            			senderName = senderName.substring(0, lastIndex); 
            		}
            	}
            	nameView.setText(senderName);
            	// Tapping the name opens the sender's profile when the employee is in the local
            	// table.
            	nameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Note sendNote = (Note) v.getTag();
                        EmployeeInfo empInfo = getEmployeeInfo(sendNote.getSenderId());
                        if (empInfo != null) {
                            onProfileView(empInfo);
                        }
                    }
                });
            }else{
            	nameView.setText("");
            	nameView.setOnClickListener(null);
            }
            
            //보안 메시지 처리 
            if("Y".equals(_item.getSecuYn())){
                // A secure note shows a fixed title and, when tapped, goes through the password
                // dialog in onClick.
                msgView.setText(getString(R.string.note_secu_title));
                msgView.setClickable(true); 
                msgView.setOnClickListener(this);
            }else{
                msgView.setText(_item.getMtext());
                msgView.setClickable(false); 
                msgView.setOnClickListener(null);
            }
            
            //날짜 처리 
            TextView dateView = (TextView)_convertView.findViewById(R.id.tv_date); 
            dateView.setText(_item.getCustomDate());
            
            //첨부 파일
            View attachLayout = _convertView.findViewById(R.id.attach_layout); 
            attachLayout.setTag(_item);
            // The attachment area appears only when fileYn is "Y"; its tap is handled in onClick.
            if("Y".equals(_item.getFileYn())){
            	attachLayout.setVisibility(View.VISIBLE); 
                attachLayout.setOnClickListener(this);
            } else {
            	attachLayout.setVisibility(View.GONE);
                attachLayout.setOnClickListener(null);
            }
            
            //전송 실패 
            settingNoteSendFaile(_item, _convertView, isReceiveData); 
        }
        
        /**
         * 보낸 메시지 행 UI 처리 
         */
        private void settingSendType(View _interactiveLayout){
        	// Right-aligns the row with the send paddings, hides the name and uses the right
        	// bubble; settingReceiveType is its mirror, and each call sets all of these because
        	// rows are recycled between both kinds.
        	if(_interactiveLayout == null) return; 
        	
        	//오른쪽 padding 처리 
            int paddingLeft = getContext().getResources().getDimensionPixelSize(R.dimen.row_note_interactive_send_padding_left);
            int paddingRight = getContext().getResources().getDimensionPixelSize(R.dimen.row_note_interactive_send_padding_right);
            LinearLayout interactiveLayout = (LinearLayout)_interactiveLayout; 
        	interactiveLayout.setPadding(paddingLeft, interactiveLayout.getPaddingTop(), 
        			paddingRight, interactiveLayout.getPaddingBottom()); 
        	interactiveLayout.setGravity(Gravity.RIGHT); 
        	
        	//이름 안보이게 처리 
        	TextView nameView = (TextView)_interactiveLayout.findViewById(R.id.tv_name); 
        	nameView.setVisibility(View.GONE); 
        	
        	//메시지 내용 배경 처리 
        	TextView msgView = (TextView)_interactiveLayout.findViewById(R.id.tv_msg); 
        	msgView.setBackgroundResource(R.drawable.bubble_right); 
        }
        
        /**
         * 받은 메시지 행 UI 처리 
         */
        private void settingReceiveType(View _interactiveLayout){
        	// Receive side: receive paddings, left gravity, name shown, left bubble.
        	if(_interactiveLayout == null) return; 
        	
        	//왼쪽 padding 처리 
            int paddingLeft = getContext().getResources().getDimensionPixelSize(R.dimen.row_note_interactive_receive_padding_left);
            int paddingRight = getContext().getResources().getDimensionPixelSize(R.dimen.row_note_interactive_receive_padding_right);
            LinearLayout interactiveLayout = (LinearLayout)_interactiveLayout; 
        	interactiveLayout.setPadding(paddingLeft, interactiveLayout.getPaddingTop(), 
        			paddingRight, interactiveLayout.getPaddingBottom()); 
        	interactiveLayout.setGravity(Gravity.LEFT); 
        	
        	//이름 보여지게 처리 
        	TextView nameView = (TextView)_interactiveLayout.findViewById(R.id.tv_name); 
        	nameView.setVisibility(View.VISIBLE); 
        	
        	//메시지 내용 배경 처리 
        	TextView msgView = (TextView)_interactiveLayout.findViewById(R.id.tv_msg); 
        	msgView.setBackgroundResource(R.drawable.bubble_left); 
        }
        
        /**
         * 전송 실패 처리 
         * @param _note
         * @param _convertView
         * @param _isReceiveData
         */
        private void settingNoteSendFaile(Note _note, View _convertView, boolean _isReceiveData){
        	// A row shows the fail button instead of its date only when its id is not positive and
        	// the screen is in SEND_FAIL; a stored row with id 12 always shows its date.
        	if(_note == null || _convertView == null) return; 
        	
        	View dateLayout = _convertView.findViewById(R.id.date_layout); 
        	View sendFailView = _convertView.findViewById(R.id.btn_send_fail); 
        	View viewProgress = _convertView.findViewById(R.id.view_progresss); 
        	
        	if(_note.getId() > 0 || noteSendStatus != SEND_FAIL){
        		dateLayout.setVisibility(View.VISIBLE); 
        		sendFailView.setVisibility(View.GONE); 
        	} else {
        		dateLayout.setVisibility(View.GONE); 
        		sendFailView.setVisibility(View.VISIBLE); 
        		// The progress indicator is hidden so the fail button takes its place.
        		viewProgress.setVisibility(View.GONE); 
        	}
        }
        
        /**
         * Only tv_msg and attach_layout register this adapter as their listener.
         */
        @Override
        public void onClick(View view) {
            switch(view.getId()){
                case R.id.tv_msg: { //메시지 내용 클릭 (보안처리) 
                    Note secuNote = (Note)view.getTag(); 
                    showPasswordInputDialog(secuNote);
                } break; 
                case R.id.attach_layout: { //첨부 파일 및 보안 첨부 파일 처리 
                	Note detailNote = (Note)view.getTag(); 
                    // Secure attachments go through the password dialog; others fetch their detail
                    // first, tagged REQUEST_NOTE_DETAIL_FILELIST, and open the file list from the
                    // "P004" reply, or open it at once when the detail is already present.
                    if("Y".equals(detailNote.getSecuYn())){
                        showPasswordInputDialog(detailNote);
                    }else{
                        if(detailNote.isDetailData() == false){
                        	requestNoteDetail(detailNote, null, REQUEST_NOTE_DETAIL_FILELIST); 
                        } else {
	                        goFileListActivity(detailNote);
                        }
                    }
                } break; 
            }
        }
    }
    
	/**
	 * 상세 정보 요청시 CommonRequest 별도 처리 및 에러 처리 
	 * UI Event 처리
	 */
	class CustomHttpResponseHandler extends HttpResponseHandler {
		
		/** 추가 메시지 정보 외부 전달 */
		private Note note = null; 
		
		/**
		 * The no-argument form is used for the send chain (info, upload, send); the note form is
		 * for requests about one stored note, whose branches read this.note.
		 */
		CustomHttpResponseHandler(){
			this.note = null; 
		}
		
		/**
		 * A null note is rejected at construction because the "P004" branch dereferences it.
		 */
		CustomHttpResponseHandler(Note _note){
			this.note = _note; 
			if(this.note == null){
				throw new NullPointerException("note is null"); 
			}
		}
		
		/**
		 * Dispatches on the response command; each branch either finishes a step or queues the
		 * next request of the chain with a new handler.
		 */
		public void onReceive(String cmd, Object resonseInfo) {
			
			// "P006" ends a send: it marks the group list for reload, clears currentRequest,
			// starts a receive pass whose listener knows the sent note's mid, and returns to
			// SEND_NONE.
			if("P006".equals(cmd) == true){ //전송 성공 메시지 처리 
				
				NoteInteractiveActivity.this.isNoteGroupDataReflash = true; 
				
				//전송 성공시 새로 들어온 행을 찾기 위한 ID 값 확보 처리 
				String mid = null; 
				// A reply that is not valid JSON is printed and mid stays null, so the receive
				// pass just reloads this list.
				try {
					JSONObject obj = new JSONObject(resonseInfo.toString());
					// The key is looked up in lowercase, "mid".
					String selectKey = "mId".toLowerCase(); 
					if(obj.has(selectKey)){
						mid = obj.getString(selectKey); 
					}
				} catch (JSONException e) {
					System.err.println(e.getMessage() + "obj : " + resonseInfo.toString());
					e.printStackTrace();
				}
                NoteInteractiveActivity.this.currentRequest = null; 
                // The listener is registered before the receiver starts so the pass reports to it.
                NoteReceiver.setNoteReceiverListener(new NoteReceiverAdapter(NoteInteractiveActivity.this, false, mid));
                NoteReceiver.startNoteReceiver(NoteInteractiveActivity.this, NoteInteractiveActivity.this.sessionData);
				
				//upload, 전송등의 공통 속성 
				NoteInteractiveActivity.this.noteSendStatus = SEND_NONE;
				// Re-enables the send button and refreshes the title.
				settingSending(); 
			} else if("P032".equals(cmd) == true){
				// "P032" answers the attachment-info request, so currentRequest must still be that
				// NoteAttachInfoRequest for the cast below.
				if(NoteInteractiveActivity.this.currentRequest == null){
					throw new NullPointerException("currentRequest is null~!!"); //사용할 수 없는 상황임 
				}
				NoteAttachInfoRequest infoRequest = (NoteAttachInfoRequest)NoteInteractiveActivity.this.currentRequest; 
				// The reply carries mid, did, an upload uid and a block size, which are handed on
				// to the upload request.
				NoteAttachInfoResponse response = JSONUtils.toBeanObject(resonseInfo.toString(), NoteAttachInfoResponse.class);
				
                //note ID 설정
				NoteInteractiveActivity.this.mSendNote.setMid(response.getMid());
                NoteInteractiveActivity.this.mSendNote.setDid(response.getDid());
                
                //첨부파일 정보 설정
                ArrayList<NoteFileInfo> notefiles = new ArrayList<NoteFileInfo>();
                // One NoteFileInfo per attached file with its size as a decimal string and its
                // name; File.length() gives 0 for a file that does not exist.
                for (int i=0; i<infoRequest.getAttachFileCount(); i++) {
                    File noteFile = infoRequest.getAttachFile(i);
                    
                    // 사이즈 정보...
                    String fileSize = Long.toString(noteFile.length());
                    String fileName = noteFile.getName();
                    NoteFileInfo tempNoteFile = new NoteFileInfo(fileSize, fileName, null, null);
                    notefiles.add(tempNoteFile);
                }
                // mSendNote now carries mid, did and files, which the "P023" branch sends.
                NoteInteractiveActivity.this.mSendNote.setNoteFiles(notefiles);
				
                //파일 업로드 처리 
                NoteInteractiveActivity.this.currentRequest = new NoteAttachFileRequest(NoteInteractiveActivity.this, NoteInteractiveActivity.this.sessionData, 
                        response.getUid(), response.getBlocksize(), infoRequest.getAttachFileList());
                ((NoteAttachFileRequest)NoteInteractiveActivity.this.currentRequest).setFileUploadListener(uploadListener); 
                // The upload request reports progress through uploadListener, and its completion
                // arrives here as "P023".
                MessagingController.getInstance(NoteInteractiveActivity.this).request(NoteInteractiveActivity.this.currentRequest, new CustomHttpResponseHandler());
			} else if("P023".equals(cmd) == true ){
				// "P023": with the files uploaded, the note itself is sent; its reply arrives as
				// "P006".
				NoteInteractiveActivity.this.currentRequest = new NoteSendRequest(NoteInteractiveActivity.this, NoteInteractiveActivity.this.sessionData, NoteInteractiveActivity.this.mSendNote); 
				MessagingController.getInstance(NoteInteractiveActivity.this).request(NoteInteractiveActivity.this.currentRequest, new CustomHttpResponseHandler());
			} else if("P004".equals(cmd)){
				
				// "P004" carries a note's detail: it is attached to the in-memory note, written to
				// the local master row and file rows, then any action tagged for the note runs.
				NoteDetail detail = JSONUtils.toBeanObject(String.valueOf(resonseInfo), NoteDetail.class);
				this.note.setNoteDetailData(detail);
				
				//실제 DB에서도 반영 처리 

				ContentValues updateValue = new ContentValues(); 
		        // Only company, department and forward-origin ids are updated in the master row.
		        updateValue.put("senderCoId", detail.getSendercoid());  
		        updateValue.put("senderDeptId", detail.getSenderdeptid());  
		        updateValue.put("receiverCoId", detail.getReceivercoid());  
		        updateValue.put("receiverDeptId", detail.getReceiverdeptid());  
		        updateValue.put("fMid", detail.getFmid());  
		        updateValue.put("fDid", detail.getFdid()); 
		        
		        //필요한 자원 핸들러 확보 
		        long updateId = this.note.getId(); 
		        // Writes are keyed by the local note id, not the server mid.
		        UcDataBaseHelper dbHelper = UcDataBaseHelper.getInstance(NoteInteractiveActivity.this); 
		        
		        //1. update note master 
		        NoteDBHelper.updateNoteData(dbHelper.getDatabase(), updateValue, updateId); 
		        
		        //2. 기존 정보 삭제 (기존 삭제가 없으면 중복이 있으므로 서버 정보를 append 할 수 없다) 
		        NoteDBHelper.deleteAllNoteFile(dbHelper.getDatabase(), updateId); 
		        
		        //3. update note file 
		        List<NoteFileInfo> files = detail.getFileList(); 
		        // Files that fail JSON conversion are printed and skipped; the rest are still
		        // inserted.
		        if(files != null){
		        	for(NoteFileInfo file : files){
		        		try {
							JSONObject insertValue = new JSONObject(JSONUtils.toJsonString(file)); 
							NoteDBHelper.insertNoteFile(dbHelper.getDatabase(), insertValue, updateId); 
						} catch (JSONException e) {
							e.printStackTrace();
						} 
		        	}
		        }
		        
		        //전달 처리에 따른 전달, 뷰를 위한 행동 처리 
		        String param = null; 
		        // The tag is removed once read, so a later detail reply for the same note runs no
		        // action.
		        if(hmRequestNoteDetail.containsKey(this.note.getId())){
		            param = hmRequestNoteDetail.get(this.note.getId());
		            hmRequestNoteDetail.remove(this.note.getId());
		        }
		        
		        // Without a tag only the stored data is updated.
		        if(param == null) return; 
		        
		        //첨부파일 보기 또는 전달 처리 
		        if(param.equals(REQUEST_NOTE_DETAIL_FILELIST)){
		            goFileListActivity(this.note);
		        }else if(param.equals(REQUEST_NOTE_DETAIL_FORWARD)){
		            showFowardSelDialog(this.note);
		        }
			} else if("P009".equals(cmd) || "P008".equals(cmd)){
				
				//메시지 정보 삭제시 아무리 실패를 하더라도 삭제 처리 
				removeDialog(DIALOG_PROGRESS);

				//1. DB Note 정보 삭제 
				UcDataBaseHelper dbHelper = UcDataBaseHelper.getInstance(NoteInteractiveActivity.this); 
				
				// "P009" and "P008" both close the progress dialog and delete this.note's local
				// row.
				NoteDBHelper.deleteNote(dbHelper.getDatabase(), this.note.getId()); 
			}
		}
		
		/**
		 * Errors go to onHttpError, which decides by the type of currentRequest.
		 */
		public void onResponsError(TmozErrorInfo _errorInfo) {
			onHttpError(_errorInfo);
		}
		
		/**
		 * 요청한 메시지 정보
		 */
		public Note getRequestNoteInfo(){
			// Returns the note given at construction; null for send-chain handlers.
			return this.note; 
		}
	}
    
    /***************
     * upload listener
     ***************
     */
    final int maxPercent = 100;
    /**
     * Name of the file being uploaded and the last percent reported; maxPercent (100) is the
     * progress bar's upper bound.
     */
    String curUploadFileName=null;
    int curPercent = 0;
    
    /**
     * Turns upload callbacks into messages for mGwTitleProgressHandler, so the title progress and
     * the failure handling run on that handler's thread.
     */
    FileUploadListener uploadListener = new FileUploadListener() {
        
        // 파일 업로드 시작....
        @Override
        public void onFileUploadStart(UploadFileInfo fileInfo) {
            curUploadFileName = fileInfo.getCurrentFile().getName();
            
            // PROGRESS_START with arg1 0 and arg2 maxPercent resets the bar for each file.
            NoteInteractiveActivity.this.mGwTitleProgressHandler
            .sendMessage(Message.obtain(mGwTitleProgressHandler, PROGRESS_START, 0, maxPercent));
        }
        
        @Override
        public void onFilePartUploadStart(UploadFileInfo fileInfo) {
        }
        
        // 현재 파일 업로드 완료...
        @Override
        public void onFileUploadEnd(UploadFileInfo fileInfo) {
        }

        // 전체 업로드 시작....
        @Override
        public void onUploadBegin(UploadFileInfo fileInfo) {
            // The whole upload starts in the "ready" state at 0 of 100.
            NoteInteractiveActivity.this.mGwTitleProgressHandler
            .sendMessage(Message.obtain(mGwTitleProgressHandler, PROGRESS_READY));
        }

        @Override
        public void onFilePartUploadEnd(UploadFileInfo fileInfo) {
        }

        @Override
        public void onUploadFinish(UploadFileInfo fileInfo) {
            NoteInteractiveActivity.this.mGwTitleProgressHandler
            .sendMessage(Message.obtain(mGwTitleProgressHandler, PROGRESS_END));
        }

        @Override
        public void onFileUploadError(UploadFailException error) {
            // The failed file's info travels in msg.obj so the handler can put the request into
            // retry mode from that file.
            UploadFileInfo fileInfo = error.getFileInfo();
            NoteInteractiveActivity.this.mGwTitleProgressHandler
            .sendMessage(Message.obtain(mGwTitleProgressHandler, PROGRESS_ERROR, 100, 100, fileInfo));
        }

        @Override
        public void onProgress(int percent) {
            // The percent goes out as arg1, for example 40 shows the sending bar at 40 of 100.
            curPercent = percent;
            NoteInteractiveActivity.this.mGwTitleProgressHandler
            .sendMessage(Message.obtain(mGwTitleProgressHandler, PROGRESS_ING, curPercent, maxPercent));
        }
        
    };
    
    /**
     * Created with the activity, so its messages run on the thread that created it; maps each
     * PROGRESS_ code to the title progress bar, and PROGRESS_ERROR also marks the send failed.
     */
    Handler mGwTitleProgressHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch(msg.what) {
            case PROGRESS_START:
                // arg1 is the current value and arg2 the maximum.
                setGWTitleProgressBar(getString(R.string.message_sending), msg.arg1, msg.arg2);
                break;
            case PROGRESS_ING:
                setGWTitleProgressBar(getString(R.string.message_sending), msg.arg1);
                break;
            case PROGRESS_END:
                setGWTitleProgressBar(getString(R.string.message_send_complete), 100, 100);
                break;
            case PROGRESS_ERROR:
                UploadFileInfo fileInfo = (UploadFileInfo)msg.obj;
                // SEND_FAIL re-enables the send button and makes the placeholder show the retry
                // button.
                NoteInteractiveActivity.this.noteSendStatus = SEND_FAIL;
                settingSending(); 
                
                // The cast expects currentRequest to still be the upload request; retry mode lets
                // the next resend go on from the failed file.
                if(NoteInteractiveActivity.this.currentRequest != null){
                    ((NoteAttachFileRequest)NoteInteractiveActivity.this.currentRequest).setRetryMode(fileInfo);
                }
                // Redraws the rows so the placeholder switches to its failed look.
                NoteInteractiveActivity.this.listAdapter.notifyDataSetInvalidated();
                break;
            case PROGRESS_READY:
                setGWTitleProgressBar(getString(R.string.message_upload_ready), 0, 100);
                break;
            default:
                break;
            }
        };
    };
    
    /**=========================================================================
     *  파일첨부 (onActivityResult전송까지) 
    ===========================================================================*/
    private String cameraImagePath = null;
    
    /**
     * Note 파일 선택하기 완료 후 전달 처리 
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        
        // Merges the result of each picker into attachFileDatas, then sets the attach button's
        // selected state from whether any files are attached.
        View attachFileView = findViewById(R.id.btn_attachfile); 
        
    	//파일 다이얼로그
        if(requestCode == REQUEST_FILES){ //파일 선택 검색 
            // Picked paths are appended, so picking the same file twice lists it twice until the
            // edit screen filters it.
            if(resultCode == RESULT_OK){
                String[] attachArrays = data.getStringArrayExtra("AttachFiles");
                // A null array returns at once, skipping the button update and
                // super.onActivityResult.
                if(attachArrays == null) return; 
                for(int index = 0; index < attachArrays.length; index++){
                    this.attachFileDatas.add(attachArrays[index]);
                }
            }
        }else if(requestCode == REQUEST_FILES_MODIFY){ //파일 선택 수정 
            if(resultCode == RESULT_OK){
                // The edit screen's list replaces the whole list after duplicates are removed; a
                // null list leaves it empty.
                this.attachFileDatas.clear();
                ArrayList<String> tempFileList = overlappedFilesFilter(data.getStringArrayListExtra("flist")); 
                if(tempFileList != null){
                    this.attachFileDatas.addAll(tempFileList);
                }
            }
        }
        
        //카메라 사용시
        else if(requestCode == REQUEST_CAMERA){
            
            // A returned data Uri is used when present; otherwise the file written to
            // cameraImagePath.
            if(resultCode == RESULT_OK){
                Uri image  = null;
                
                if(data != null){
                    image = data.getData();
                }

                // 결과 URI가 없으면 촬영 저장 경로의 파일을 사용한다
                if(image == null && cameraImagePath != null){
                    File file = new File(cameraImagePath);
                    if(file.exists()){
                        image = Uri.fromFile(file);
                        // The scan broadcast makes the new photo visible to media apps.
                        Intent mediaIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, image);
                        sendBroadcast(mediaIntent);
                    }
                }
                
                // 이미지 편집을 위한 ImageLoader에 추가함...
                if(image != null){
                    // The image is re-encoded by ImageLoader with 100 as its argument, and the
                    // returned path is attached rather than the original.
                    String imagePath = imageLoader.IncodingImage(image.getPath(), 100);
                    attachFileDatas.add(imagePath);
                }
            }
        }
        
        else if (requestCode == REQUEST_GALLERY) {
            
            if(resultCode == RESULT_OK){
                Uri imageUri  = null;
                
                imageUri = data.getData();
                // The content Uri is queried for its DATA column to get a file path; a row without
                // that column attaches nothing.
                Cursor cursor = getContentResolver().query(imageUri, null, null, null, null);
                String path = null;
                if(cursor.moveToNext() && cursor.getColumnIndex(MediaStore.Images.Media.DATA) >= 0){
                    path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    String imagePath = imageLoader.IncodingImage(path, 100);
                    attachFileDatas.add(imagePath);
                }
                
                if(cursor != null){
                    cursor.close();
                }
            }
        }

        // The button shows selected exactly while files are attached, after every result,
        // including cancelled ones.
        if(attachFileDatas != null  && attachFileDatas.isEmpty() == false) {
            attachFileView.setSelected(true);

        }
        else {
            attachFileView.setSelected(false);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * 리스트 안에 중복 된것을 제거 한다.
     * 
     * @param fList List<String>
     * @return ArrayList<String>
     */
    private ArrayList<String> overlappedFilesFilter(ArrayList<String> fList){
        
        // Removes duplicates through a HashSet, so the order is the set's iteration order:
        // ["a","b","a"] gives two entries in no fixed order. null gives an empty list.
        ArrayList<String> tempList = new ArrayList<String>();
        if(fList == null) return tempList; 
        
        Set<String> setResult = new HashSet<String>(fList);
        for(String temp : setResult){
            tempList.add(temp);
        }
        return tempList;
    }
    
    
    /**
     * 프로파일 자료 구하기
     * 1. DB에서 해당 Employee의 정보를 읽어서 프로파일을 구한다.
     * @param _eId
     * @return
     */
    private EmployeeInfo getEmployeeInfo(String _eId){
        // Reads the local EMPLOYEE row with eid bound as a query argument, then completes it with
        // OrganizationUtils.getProfile. Returns null for an empty id, an unknown id or a query
        // error, which is printed.
        EmployeeInfo tempInfo = null;
        
        // 1. param 자료 검증
        if(_eId == null || _eId.length() == 0) return null;
        
        // 2. 직원 정보 가져오기
        UcDataBaseHelper dbHelper = UcDataBaseHelper.getInstance(this);
        
        // 2-1. EMPLOYEE정보 읽어오기
        Cursor empCursor = null;
        SQLiteDatabase db = dbHelper.getDatabase();
        String where = "eid=?";
        try {
            empCursor = db.query("EMPLOYEE", null, where, new String[]{ _eId }, null, null, null);
            if(empCursor.moveToFirst()){
                tempInfo = new EmployeeInfo(empCursor);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }finally{
            if(empCursor != null){
                empCursor.close();
            }
        }
        
        // 2-2. OrgS로 부터 Profile 가져오기
        if(tempInfo != null){
            // The profile step only runs when a row was found.
            OrganizationUtils.getProfile(this, tempInfo);
        }
        return tempInfo;
    }
    
    /***************************************************************
     * 메시지 및 파일 처리를 위한 행동 추가 
     ***************************************************************
     */
    /**
     * 삭제 확인 다이얼로그 보여주기 
     */
    private void showDeleteDialog(){
    	
    	// After confirmation, deletes the ticked notes from the local database only, reloads, and
    	// then either removes the group and closes the screen when no notes remain, or refreshes
    	// the group's summary from its newest note.
    	if(hmSelectNote == null || hmSelectNote.isEmpty()){
    		return;
    	}
    	
    	//삭제 여부를 물어본 후 삭제 
    	DialogMessageConfirm deleteDialog = new DialogMessageConfirm(NoteInteractiveActivity.this); 
    	deleteDialog.setButtonGroupSection(DialogMessageConfirm.BUTTON_GROUP_CONFIRM_CANCEL); 
    	deleteDialog.setMessage(getString(R.string.delete_yn));
    	deleteDialog.setCancelButtonName(getString(R.string.cancel));
    	deleteDialog.setConfirmButtonName(getString(R.string.ok));
    	deleteDialog.setOnConfirmDialogListener(new OnConfirmDialogListener() {
			
			@Override
			public void onConfirmClick(View view, Object obj) {
				
				// The progress dialog frames the synchronous deletion and reload, and is removed
				// before the group check.
				Bundle message = new Bundle();
				message.putString("msg", getString(R.string.message_deleting));
				showDialog(DIALOG_PROGRESS, message);  
				
		    	//1. DB Note 정보 삭제 
				UcDataBaseHelper dbHelper = UcDataBaseHelper.getInstance(NoteInteractiveActivity.this); 
				
				//2. 선택한 메시지 삭제 
				Set<Long> deleteNoteIds = hmSelectNote.keySet(); 
				// The ids are the local ids used as keys of hmSelectNote.
				Long[] deletes = deleteNoteIds.toArray(new Long[deleteNoteIds.size()]); 
				NoteDBHelper.deleteNote(dbHelper.getDatabase(), deletes); 
				
				//데이터 재로딩 
		        searchNote(null, ROW_PAGE_COUNT, true, true); 

		        //Note List 로 이동 처리를 위한 변수 변경 
		        NoteInteractiveActivity.this.isNoteGroupDataReflash = true; 

				//내부 정보 초기화(View에서 삭제하기 위한 처리 값) 
				hmSelectNote.clear(); 
				
				removeDialog(DIALOG_PROGRESS);
				
				// getDataBaseCount returns -1 on a query error, which also counts as empty here
				// and deletes the group.
				if(getDataBaseCount() <= 0){
	        		//대화방으로 이동한 Group의 대화가 모두 삭제되었으면 그룹도 삭제 한다. 
					NoteDBHelper.deleteNoteGroup(dbHelper.getDatabase(), interactiveGroupIds);
					
					//삭제 후 Interactive 그룹 페이지가 삭제 되었으므로 페이지를 닫는다. 
					NoteInteractiveActivity.this.finish();
				} else {
					//그룹 대화 리스트 갱신 (마지막 업데이트 정보 및 타입 조정을 위한 처리)
		            Cursor cursor =  NoteDBHelper.searchNoteInGroupId(dbHelper.getDatabase(), interactiveGroupIds, true, "1");
		            // The cursor's first row supplies the summary: text, file flag, type and sDate
		            // + sTime as the update date; nothing is written when no row comes back.
		            try{
		                if(cursor != null && cursor.moveToFirst()){
		                	Note lastNote = new Note(cursor); 
		                	NoteDBHelper.GroupKeyInfo group = new NoteDBHelper.GroupKeyInfo(); //그룹 대표자료만 업데이트 처리 
		                	group.setMtext(lastNote.getMtext());
		                	group.setFileYn(lastNote.getFileYn());
		                	group.setType(lastNote.getType());
		                	// The update date is the two strings joined, date then time.
		                	group.setUpdateDate(lastNote.getSdate() + lastNote.getStime());
		                	
		                	ContentValues updateValue = new ContentValues(); 
		                	updateValue.put("mText", group.getMtext());
		                	updateValue.put("fileYn", group.getFileYn());
		                	updateValue.put("type", group.getType());
		                	updateValue.put("updateDate", group.getUpdateDate());
		                	NoteDBHelper.updateNoteGroup(NoteInteractiveActivity.this, dbHelper.getDatabase(), interactiveGroupIds, updateValue); 
		                }
		            } catch (Exception _ex) {
		                _ex.printStackTrace(); 
		            }finally{
		            	if(cursor != null){
		            		cursor.close(); 
		            	}
		            }
				}
			}
		});
    	deleteDialog.show(); 
    }
    
    /**
     * Offers forwarding as a note, as SMS and, when mail is enabled and no external mail is in
     * use, as mail, then cancel. Uses the note's detail data, which onForward makes sure is
     * loaded.
     */
    private void showFowardSelDialog(final Note note){
        final GroupwarePreferences preference = GroupwarePreferences.getInstance(this);
        COptionMenu forwardSelDialog = new COptionMenu(this);
        forwardSelDialog.addMenu(getString(R.string.forward_to_note)); //쪽지 
        forwardSelDialog.addMenu(getString(R.string.forward_to_sms)); //SMS
        // Mail is the third entry only when shown; otherwise cancel takes position 2.
        if(MenuConfig.isEnableMenu(MenuConfig.KEY_MENUFUNC_MAIL) && !preference.getExtEmailUseYn()){
            forwardSelDialog.addMenu(getString(R.string.forward_to_mail)); //Email
        }
        forwardSelDialog.addFocusedMenu(R.string.cancel); 	//취소 
        
        forwardSelDialog.setCOptionMenuListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                switch (v.getId()) {
                    case 0: { //쪽지로 전달
                        // Opens the note editor with no recipients, the original's files and
                        // forward ids, and a quoted copy of the text from getReplyText.
                        NotePerson sender = new NotePerson(note.getSenderName(), 
                        		note.getNoteDetailData().getSendercoid(), 
                        		note.getNoteDetailData().getSenderdeptid(), 
                        		note.getSenderId()); 
                        ArrayList<NotePerson> personList = new ArrayList<NotePerson>(); 
                        personList.add(sender); 
                        
                        //받는 사람 없이 첨부파일, 원본 정보, 본문만 설정 
                        SendNote forwardNote = new SendNote(null, 
                        		note.getNoteDetailData().getFileList(), 
                        		note.getNoteDetailData().getFmid(), 
                        		note.getNoteDetailData().getFdid(), 
                        		getReplyText(note)); 
                        
                        Intent intent = IntentBuilder.gotoAction(true, "com.alnelix.android.gw.action.NOTE_WRITE");
                        intent.putExtra("note_data", forwardNote);
                        intent.setType("alnelix/groupware");
                        startActivity(intent);
                    }
                    	break;
                    case 1: { //SMS로 전달 
                    	
                	    // SMS body: the text, a newline, a separator line, then one attachment
                	    // path per line when fileYn is "Y"; a null file list opens nothing.
                	    final String fileSeperator = "\n";
                	    final String seperator = "=========================\n";
                	    
                	    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                	    sendIntent.setType("vnd.android-dir/mms-sms");
                	    StringBuilder textBuilder = new StringBuilder();
                	    textBuilder.append(note.getMtext()).append(fileSeperator);
                	    textBuilder.append(seperator);
                	    if("Y".equals(note.getFileYn())){ //첨부파일 있음 
                	    	List<NoteFileInfo> files = note.getNoteDetailData().getFileList();
                	    	if(files == null) return; 
                	    	for(NoteFileInfo file : files){
                	    		textBuilder.append(file.getFpath()).append("\n");
                	    	}
                	   	}
                	    
                	    sendIntent.putExtra("sms_body", textBuilder.toString());
                	    startActivity(sendIntent);
                    }
                    	break; 
                    case 2: { //메일로 전달
                        // Because cancel takes position 2 when mail is hidden, the same two checks
                        // run again so cancel does not open the mail editor.
                        if(MenuConfig.isEnableMenu(MenuConfig.KEY_MENUFUNC_MAIL) == false) return;
                        if(preference.getExtEmailUseYn() == true) return;
                        String replyText = getReplyText(note);
                        
                        Bundle bundle = new Bundle();
                        bundle.putString("text", "" + replyText);
                        // With attachments, the whole detail goes under "ext_notedata" for the
                        // mail editor.
                        if("Y".equals(note.getFileYn())){
                        	//첨부 파일 있는 정보 처리 
                        	NoteDetail detail = note.getNoteDetailData(); 
                        	bundle.putParcelable("ext_notedata", detail);
                        }
                        
                        Intent intent = IntentBuilder.gotoAction(true, "com.alnelix.android.gw.action.WEB_MAIL_WRITE");
                        intent.putExtras(bundle); 
                        intent.setType("alnelix/groupware");
                        startActivity(intent);
                    }
                    	break; 
                }
            }
        });
        forwardSelDialog.show();
    }
    
    /**
     * Reply Text
     * 
     * @return
     */
    private String getReplyText(Note note){
        // Builds a quoted block: a dashed line, the sender label with the name, the send-time
        // label with the date, another dashed line, then the original text; null for a null note.
        if(note == null) return null; 
        
        StringBuilder replyText = new StringBuilder();
        replyText.append("\n----------------------------------------\n");
        replyText.append(getString(R.string.sender)).append(" : ").append(note.getSenderName()).append("\n");
        replyText.append(getString(R.string.send_time)).append(" : ").append(note.getCustomDate()).append("\n");
        replyText.append("----------------------------------------\n");
        replyText.append(note.getMtext());
        return replyText.toString();
    }
    
    /**
     * 비밀번호 입력 팝업 표시
     * 
     * @param note
     */
    public void showPasswordInputDialog(final Note note) {
        
        // On confirm with a String, opens the note view with type, mid, the note itself and, when
        // non-empty, the password.
        DialogInputMessage dialog = new DialogInputMessage(this);
        dialog.setInputType(InputType.TYPE_CLASS_TEXT);
        dialog.setButtonGroupSection(DialogInputMessage.BUTTON_GROUP_CONFIRM_CANCEL);
        dialog.setMessage(getString(R.string.insert_password));
        dialog.setCancelButtonName(getString(R.string.cancel));
        dialog.setConfirmButtonName(getString(R.string.ok));
        dialog.setOnConfirmDialogListener(new OnConfirmDialogListener() {

            @Override
            public void onConfirmClick(View view, Object obj) {

                if(obj instanceof String){
                    String password = (String)obj;
                    Intent noteIntent = new Intent("com.alnelix.android.gw.action.NOTE_VIEW");
                    noteIntent.putExtra("note_type", note.getType());
                    noteIntent.putExtra("note_id", note.getMid()); //note ID가 필요한 행동이 많으므로 
                    noteIntent.putExtra("note_data", note); 
                    // An empty password is left out of the intent.
                    if(password != null && password.length() > 0) {
                        noteIntent.putExtra("note_password", password);
                    }
                    noteIntent.setType("alnelix/groupware");
                    startActivity(noteIntent);
                }

            }
        });
        dialog.show();
    }
    
    /**
     * 상세 첨부 자료 요청 처리기
     * @param _note
     * @param _pwd
     * @param _requestTag
     */
    private void requestNoteDetail(Note _note, String _pwd, String _requestTag){
        
    	// Sends a detail request for the note's mid with an optional password and records the tag
    	// under the local id for the "P004" reply; does nothing for null or for a note whose
    	// detail is already loaded.
    	if(_note == null) return;
    	if(_note.isDetailData()) return; 
    			
        NoteDetailRequest request = new NoteDetailRequest(NoteInteractiveActivity.this, sessionData, String.valueOf(_note.getMid()));
        if(_pwd != null && _pwd.length() > 0) {
            request.setPassword(_pwd);
        }
        // A note handler is used so the reply branch knows which note to update.
        MessagingController.getInstance(NoteInteractiveActivity.this).request(request, new CustomHttpResponseHandler(_note));
        
        // 이벤트 설정
        hmRequestNoteDetail.put(_note.getId(), _requestTag);
    }
    
    private void goFileListActivity(final Note note) {
        Intent fileIntent = new Intent("com.alnelix.android.gw.action.NOTE_FILE_LIST");
        fileIntent.setType("alnelix/groupware");
        // The file list screen receives the local id.
        fileIntent.putExtra("id", note.getId());
        startActivity(fileIntent);
    }
    
    /**
     * 메시지 검색(로컬 DB)
     * 검색 부분과 갱신 부분이 모두 공존 가능성이 높으므로 공통 처리로 함
     */
    private void searchNote(Note _searchOnTopNote, int _searchMaxCount, boolean _isRebuild, final boolean _isScrollMove){
        
        // Opens the database if needed, optionally clears the list, loads one page older than the
        // current top row (more while a target note is sought), re-adds the placeholder, and then
        // either scrolls to the target or newest row or just redraws.
        UcDataBaseHelper dbHelper = UcDataBaseHelper.getInstance(NoteInteractiveActivity.this);
        if(dbHelper.isOpen() == false){
            dbHelper.open();
        }
        	
    	//rebuild 모드시 기존 Data 모두 비우기 
    	if(_isRebuild){
    		this.listAdapter.clear(); 
    	}
    	
    	// Count of all notes in the group, without the top-row bound.
    	int allCount = (int)getDataBaseCount(); 
    	// Once the list holds as many rows as the group, nothing is loaded: with 30 notes in the
    	// group and 30 shown, scrolling up stops. This return also skips re-adding the placeholder
    	// and the redraw.
    	if(this.listAdapter.getCount() >= allCount){
    		return; 
    	}

    	// The returned note is the target found in this load, or null.
    	Note targetNote = addNoteData(dbHelper, allCount, _searchOnTopNote, _searchMaxCount); 
    	
    	//전송중 리스트 첨가
    	inputListViewSendTempData(); 
    	
    	//리스트 로딩 완료로 scroll 위치 이동 
    	if(_isScrollMove){
    		// Invalidation followed by a posted selection lands on the target or newest row after
    		// layout.
    		listAdapter.notifyDataSetInvalidated(); 
    		moveListViewSelection(targetNote);
    	} else {
    		listAdapter.notifyDataSetChanged(); 
    	}
    }
    
    /**
     * 목록 보기의 Selection 위치 이동
     * @param _targetNote
     */
    private void moveListViewSelection(final Note _targetNote){
         // Posted so it runs after the adapter change; with a target it selects that row's
         // position, otherwise the last, newest row, and on an empty list it does nothing.
         handle.post(new Runnable() {
             @Override
             public void run() {
                 // 스크롤 이동
                 ListView lv = (ListView)findViewById(R.id.list);
                 if (_targetNote != null) {
                     lv.setSelection(listAdapter.getPosition(_targetNote));
                 } else {
                	 if(listAdapter.isEmpty() == false){
                		 lv.setSelection(listAdapter.getCount() - 1); 
                	 }
                 }
             }
         });
    }

    /**
     * 목록 보기의 Selection 위치 이동
     * @param _moveOffset
     */
    private void moveListViewSelection(final int _moveOffset){
         // Selects the row at the offset, clamped below to 0, so after paging the first previously
         // shown row stays in view.
         handle.post(new Runnable() {
             @Override
             public void run() {
                 // 스크롤 이동
                 ListView lv = (ListView)findViewById(R.id.list);
                 if(_moveOffset <= 0){
                	 lv.setSelection(0);
                 } else {
                	 lv.setSelection(_moveOffset);
                 }
             }
         });
    }
    
    /**
     * 메시지 정보 추가(로컬) 
     * @param _dbHelper
     * @param _allCount
     * @param _searchOnTopNote
     * @param _searchMaxCount
     * @return
     */
    private Note addNoteData(UcDataBaseHelper _dbHelper, long _allCount, Note _searchOnTopNote, int _searchMaxCount){
    	
    	// Reads the newest _searchMaxCount rows at or before the current top row, newest first,
    	// and inserts each at position 0, so they end up oldest first above the rows already
    	// shown.
    	GroupwarePreferences pre = GroupwarePreferences.getInstance(this);
    	if(_dbHelper == null) return null; 
        // The query is built before any row is added, so its bound is the top row from before this
        // page.
        Cursor cursor = _dbHelper.rawQuery(getSearchQuery(_searchMaxCount, true, false));
        // A count of 0 means this page brought nothing, which stops the recursion below.
        int counter = cursor.getCount(); 
        Note cursorNote = null; 
        try{
            if(cursor != null && cursor.moveToFirst()){
            	// Keys "<mid>_<type>" of the first two rows, since the inclusive bound returns the
            	// current top row again; a top row with mid 120 comes back in the next page and is
            	// skipped.
            	HashMap<String, Note> mayBeDuplicate = new HashMap<String, Note>(); //메시지 핵심 아이디 
            	
            	if(this.listAdapter != null && this.listAdapter.isEmpty() == false){
                	int lastFindCount = Math.min(this.listAdapter.getCount(), 2); 
                	for(int index = 0; index < lastFindCount; index++){
                		Note temp = this.listAdapter.getItem(index); 
                		mayBeDuplicate.put(temp.getMid()+"_"+temp.getType(), temp); 
                	}
            	}
            	
                do{
                    Note note = new Note(cursor);
                    //리스트에 추가 
                    if(mayBeDuplicate.containsKey(note.getMid()+"_"+note.getType()) == false){
                    	// Received notes update the last-received note and may be filtered below.
                    	if(NoteGroupActivity.TYPE_MESSAGE_RECEIVE.equals(note.getType())){
                    		
                    		//마지막 수신 정보 처리 
                    		if(interactiveLastReceiveNote == null 
                    				|| interactiveLastReceiveNote.getMid() <= note.getMid()){
                    			// The highest mid wins; an equal mid also replaces it.
                    			interactiveLastReceiveNote = note; 
                    		}
                    		
                    		// num is parsed as an integer; a failure is printed and counts as 0,
                    		// which turns the filter below off.
                    		int receiveCount = -1; 
                    		try{
                        		receiveCount = Integer.parseInt(note.getNum()); 
                    		} catch(Exception ex){
                    			ex.printStackTrace(); 
                    			receiveCount = 0; 
                    		}
                    		
                        	//특정 수신자 메시지 검색이 아닐 경우만 처리 
                        	if(NoteInteractiveActivity.this.interactiveSearchNote == null && receiveCount > 1){
                        		
                        		//1:N (group) 관련하여 본인이 보낸 메시지 필터링 처리 
                        		String myEid = pre.getMyEid(); 
                        		// In a group conversation (num above 1) without a search note,
                        		// received rows whose sender id is the user's own eid are skipped.
                        		if(note.getSenderId().equals(myEid)){
                        			// continue in a do-while still evaluates cursor.moveToNext(),
                        			// so the loop goes on with the next row.
                        			continue; 
                        		}
                        	}
                    	}
                        
                    	// Inserting at 0 while the cursor runs in descending order puts each older
                    	// row above the previous one.
                    	listAdapter.insert(note, 0);
                        // The target is matched by local id.
                        if(_searchOnTopNote != null && _searchOnTopNote.getId() == note.getId()){
                        	cursorNote = note; 
                        }
                        
                        "0".equals(note.getStatus());
                    }
                    
                } while(cursor.moveToNext());
            }
        } finally {
            if(cursor != null) cursor.close();
        }
        
        // When the sought note was not in this page, the page was not empty and rows remain,
        // another page is read with the bound moved to the new top row. Example: the target is the
        // 70th newest note with pages of 30, so three calls run.
        if(_searchOnTopNote != null && cursorNote == null && counter != 0){
        	if(listAdapter.getCount() < _allCount){
                return addNoteData(_dbHelper, _allCount, _searchOnTopNote, _searchMaxCount); 
        	}
        }
        
        // null when no target was sought or it was never found.
        return cursorNote; 
    }
    
    /**
     * DB 상 메시지 개수 정보 확보 
     */
    private long getDataBaseCount(){
        // Counts the group's rows with no top-row bound; 0 when no row comes back, -1 when the
        // query throws.
        UcDataBaseHelper dbHelper = UcDataBaseHelper.getInstance(this);
        Cursor cursor = dbHelper.rawQuery(getSearchQuery(-1, true, true));
        long count = 0; 
        try{
            if(cursor != null && cursor.moveToFirst()){
                count = cursor.getLong(0);
            }
        } catch (Exception _ex) {
            _ex.printStackTrace(); 
            count = -1; 
        } finally {
            if(cursor != null) cursor.close();
        }
        
        return count; 
    }
    
    /**
     * group id 및 현재 최상단 메시지 위치 조건
     * @return
     */
    private String getQueryNoteIdWhere(boolean _isCount){
    	// Restricts to the group id in every case. For page queries with rows already shown it
    	// adds "and (NOTE_DATA.sDate+sTime<='<top date+time>' and NOTE_DATA.mId<=<top mid>)", so
    	// the page starts at the current top row; count queries and an empty list use the group
    	// condition alone.
    	StringBuffer whereStr = new StringBuffer(); 
    	
    	//1 (top) ~ last까지 표시하는 group_id로 정보 표시 
    	whereStr.append("groupId"); 
    	whereStr.append("=");
    	// sqlEscapeString quotes and escapes the id; a null group id becomes the text 'null'.
    	whereStr.append(DatabaseUtils.sqlEscapeString(String.valueOf(interactiveGroupIds))); 
    	
    	//실제 메시지 표시시 데이터 위치에 따른 (note id, date, time) 판단 
    	if(_isCount == false){
    		//현재 데이터가 있을 경우 top 데이터 위치를 판단한다. 
    		if(this.listAdapter == null || this.listAdapter.getCount() <= 0) return whereStr.toString(); 
    		
    		// Item 0 is the oldest row shown.
    		Note topNote = this.listAdapter.getItem(0); //첫번째 아이템 (필수) => 가장 아래쪽 메시지 위치를 판단한다. 
    		//아이디 정보 확보 (서버 전송 전 로컬 mid 값이 0인 경우는 조건에서 제외) 
    		String noteId = topNote.getMid() == 0 ? null : String.valueOf(topNote.getMid()); 
    		// Date and time of the top row, joined below into one comparison value.
    		String noteDate = topNote.getSdate(); 
    		String noteTime = topNote.getStime(); 
    		
    		//날짜 + 시간 정보 설정 
    		String whereDate = topNote.getSdate() + topNote.getStime(); 
    		
    		//필수 조건 (group id 일치 후 날짜와 시간 정보 판단) 
    		whereStr.append("and ("); 
    		
    		//shortDate, shortTime 
    		if(noteDate != null){
	    		whereStr.append("NOTE_DATA"); 
	    		whereStr.append('.'); 
	    		whereStr.append("sDate"); 
	    		whereStr.append("+"); 
	    		whereStr.append("sTime"); 
	    		// With equal date and time, the mid bound decides.
	    		whereStr.append("<=");  //같은 시간 대에 생성된 note 일 경우 mid가 key가 됨 
	    		whereStr.append(DatabaseUtils.sqlEscapeString(whereDate));
    		}
    		    		
    		//mid 
    		if(noteId != null){
        		// A top row with mid 0 adds no mid bound.
        		whereStr.append(" and "); 
	    		whereStr.append("NOTE_DATA"); 
	    		whereStr.append('.'); 
	    		whereStr.append("mId"); 
	    		whereStr.append("<="); 
	    		whereStr.append(noteId);
    		}
    		
    		//괄호 닫기 
    		whereStr.append(")"); 
    	}
    	
    	return whereStr.toString(); 
    }
    
    /**
     * DB 조회 조건 query 생성 
     * @param _maxCount
     * @param _sort
     * @param _isCountQuery
     * @return
     */
    private String getSearchQuery(int _maxCount, boolean _sort, boolean _isCountQuery){
        // Example: (30, true, false) gives " select * from NOTE_DATA where <where> order by sDate
        // desc, sTime desc limit 30"; a count query stops after the where clause, and a _maxCount
        // of 0 or less adds no limit.
        StringBuffer query = new StringBuffer(); 
        if(_isCountQuery){
            query.append(" select count(*) from "); 
        } else {
            query.append(" select * from "); 
        }
        query.append("NOTE_DATA"); 
        query.append(" where "); 

        //첫 진입 처리
        query.append(getQueryNoteIdWhere(_isCountQuery)); 
        
        if(_isCountQuery == false) {
        	
            //sort create date
            query.append(" order by "); 
            query.append("sDate");
            if(_sort){
                query.append(" desc"); 
            } else {
                query.append(" asc"); 
            }

            //추가 sort, create time 
            query.append(',').append(' '); 
            query.append("sTime"); 
            if(_sort){
                query.append(" desc"); 
            } else {
                query.append(" asc"); 
            }
            
            if(_maxCount > 0){
                query.append(" limit "); 
                query.append(_maxCount); 
            }
        }
        
        return query.toString();
    }
    
    /**
     * 양식으로서 정의된 날짜와 시간(시, 분, 초)으로 Calendar 객체를 만듭니다.<br/>
     * 설정한 시간을 Calendar 객체로 담아 반환 합니다.
     * 
     * @param pattern
     *				입력 받을 날짜와 시간의 패턴 요소들
     * @param input
     *				입력 받을 날짜와 시간 문자열
     * 
     * @return Calendar 객체 혹은 Null을 반환한다.
     */
    public static Calendar getCalendar(String pattern, String input) {

        // Parses input with a SimpleDateFormat of the pattern and returns a Calendar in the
        // default time zone set to that instant; null for an empty pattern or input or a parse
        // failure, which is printed.
        if(pattern == null || pattern.length() == 0){
            return null;
        }
        
        if(input == null || input.length() == 0){
            return null;
        }
        
        // SimpleDateFormat is lenient by default, so out-of-range fields roll over rather than
        // fail.
        SimpleDateFormat fomatter = new SimpleDateFormat(pattern);
        Date convertedDate = null;
 
        try{
            convertedDate = fomatter.parse(input);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        } catch (NullPointerException e){//convertedDate error
        	e.printStackTrace();
            return null;
        }
        
        if(convertedDate == null) return null; 
        
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(convertedDate);

        return calendar;
    }
    
    /************************************************************** 
     * error handling 
    **************************************************************
    */
	protected void onHttpError(TmozErrorInfo errorInfo) {
		
		// A failure while currentRequest is the info or send request marks the send failed and
		// redraws so the placeholder shows retry. Upload failures are left to the PROGRESS_ERROR
		// message, and any other request goes to the base class.
		if(this.currentRequest instanceof NoteAttachInfoRequest 
				|| this.currentRequest instanceof NoteSendRequest){
			NoteInteractiveActivity.this.noteSendStatus = SEND_FAIL;
			settingSending(); 
			
			//메시지 처리 (내용이 없을 가능성이 많다) ^^;
			listAdapter.notifyDataSetChanged(); 
		} else if( this.currentRequest instanceof NoteAttachFileRequest){
			//Nothing (Reset progress) 
		} else {
			super.onHttpError(errorInfo);
		}
	}
	
    /**
     * Each request in this screen passes its own CustomHttpResponseHandler, so the base receive
     * hook has nothing to do here.
     */
    @Override
    protected void onHttpReceive(String aCmd, Object aMesg) {
    }
}

/*
 * Composes and sends an email. onCreate fills the To, CC, subject, body and attachment fields from
 * intent extras and, for replies and forwards, from the received message. Address pickers and
 * attachment pickers return through onActivityResult into two keyed recipient maps and a list of
 * local file paths. Sending builds a MailSendRequest2. With local files it first runs an
 * attachment-info request, then a file upload, and only after the upload completes does it send
 * the mail; CustomHttpResponseHandler starts each step when the reply to the previous one arrives.
 * currentRequest and mSendRequest carry state between these steps, and upload progress reaches the
 * title bar through mProgressHandler.
 */
package com.alnelix.android.gw.mail.web;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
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
import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.GroupwareApp;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.activity.UploadFileListActivity;
import com.alnelix.android.gw.dialog.COptionMenu;
import com.alnelix.android.gw.dialog.DialogMessageConfirm;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.http.protocol.NoteAttachFileRequest;
import com.alnelix.android.gw.http.protocol.NoteAttachInfoRequest;
import com.alnelix.android.gw.http.protocol.NoteAttachInfoResponse;
import com.alnelix.android.gw.http.protocol.mail.MailContentResponse;
import com.alnelix.android.gw.http.protocol.mail.MailSendRequest2;
import com.alnelix.android.gw.http.protocol.mail.MailSendResponse;
import com.alnelix.android.gw.mail.common.OnConfirmDialogListener;
import com.alnelix.android.gw.mail.common.dialog.DialogCircleProgress;
import com.alnelix.android.gw.mail.common.dialog.FileSelectorDialog;
import com.alnelix.android.gw.mail.common.dialog.utils.ImageLoader;
import com.alnelix.android.gw.mail.data.MailMessageInfo;
import com.alnelix.android.gw.note.vo.NoteDetail;
import com.alnelix.android.gw.note.vo.NoteFileInfo;
import com.alnelix.android.gw.note.vo.NotePerson;
import com.alnelix.android.gw.permission.CheckPermission;
import com.alnelix.android.gw.permission.PermissionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * 메일 작성 Activity<br>
 */
public class MailWriteActivity extends CommonActivity {

    /**
     * Tag for the Log.v calls in regEmailAddress and in the response handler.
     */
    private static final String TAG = "MailWriteActivity";
    /** 메일 작성 Extra Type */
    public static final String EXTRA_WRITE_TYPE    = "ext_mail_type";
    
    /**
     * Key for the parcelable MailMessageInfo of the message being replied to or forwarded. Reply
     * and forward prefill in onCreate runs only when this and EXTRA_MAIL_CONTENT are both present.
     */
    public static final String EXTRA_CONTENT_INFO  = "ext_content_info";
    
    /**
     * Key for the parcelable MailContentResponse that supplies the original subject, send date, CC
     * and BCC.
     */
    public static final String EXTRA_MAIL_CONTENT  = "ext_mail_content";
    
    /**
     * Values of EXTRA_WRITE_TYPE. A null type means a new mail. The title treats any non-null
     * value other than the two reply values as a forward. The send request only switches mode for
     * these exact three strings.
     */
    public static final String WRITE_FOWARD        = "tran";
    public static final String WRITE_REPLY         = "re";
    public static final String WRITE_REPLY_ALL     = "re-all";
    
    public static final String DATE_FORMAT         = "yyyy-MM-dd";
    public static final String TIME_FORMAT         = "kk:mm:ss";
    
    /** 주소 유형 */
    private static final int ADDRESS_TYPE_RECV = 0;
    /**
     * Selects the recipient map: mHmReceiver for ADDRESS_TYPE_RECV, mHmCc for ADDRESS_TYPE_CC.
     * Every method that takes a type ignores both maps for any other value.
     */
    private static final int ADDRESS_TYPE_CC = 1;
    
    /** 리퀘스트 타입 */
    private static final int REQUEST_PERSON = 1;
    /**
     * Request codes for the file selector, camera and gallery. The recipient pickers and the
     * attachment list editor use view ids as their request codes instead, so onActivityResult
     * switches over both kinds.
     */
    private static final int REQUEST_FILES = 2;
    private static final int REQUEST_FILES_MODIFY = 3;
    private static final int REQUEST_CAMERA = 4;
    private static final int REQUEST_GALLERY = 5;
    
    /**
     * Message.what values that uploadListener posts to mProgressHandler, one for each upload
     * stage.
     */
    private static final int PROGRESS_READY = 1000;
    private static final int PROGRESS_START = 1001;
    private static final int PROGRESS_ING = 1002;
    private static final int PROGRESS_END = 1003;
    private static final int PROGRESS_ERROR = 1004;
    
    /**
     * Local paths of the files to upload with the mail. The file selector and the list editor
     * replace the whole list. Camera and gallery results are appended to it. Entry 0 is the file
     * shown in the attachment field.
     */
    private ArrayList<String> attachFileDatas = null;
    
    /** 이미지 Handler */
    private Handler imageHandler = null;
    /**
     * Turns a camera or gallery image path into the path that is actually attached, called with
     * 100 in both places.
     */
    private ImageLoader imageLoader;
    
    /**
     * Write mode read from EXTRA_WRITE_TYPE; it stays null for a new mail.
     */
    private String mRecvType       = null;
    private MailMessageInfo mRecieveInfo   = null;
    private MailContentResponse mRecieveContent = null;
    /**
     * Note whose stored files (fmid/fdid) are attached to the outgoing mail. It is set to null
     * when the user confirms dropping them in checkRecvAttachFile.
     */
    private NoteDetail mRecvNotedetail = null;
    /**
     * Main key of the received message whose attachments are forwarded. It is set in onCreate only
     * when that message has attachments, cleared when the user drops them, and passed to
     * setForwardMail on send.
     */
    private String mRecvMessageAttachKey = null;
    
    /**
     * The request most recently issued in the send chain: a NoteAttachInfoRequest, a
     * NoteAttachFileRequest or mSendRequest. The upload retry dialog resends whatever this holds.
     */
    private CommonRequest currentRequest = null;
    private MailSendRequest2 mSendRequest = null;
    /**
     * Recipients keyed by getMailMapKey or by the parsed raw address. Putting a second person
     * under the same key replaces the first, so repeated addresses appear once.
     */
    public HashMap<String, NotePerson> mHmReceiver = null;
    public HashMap<String, NotePerson> mHmCc = null;
    
    /**
     * Set to null by its own dismiss listener, so progressShow builds a new dialog after any
     * dismiss.
     */
    private Dialog progressDialog;
    
    /** Camera로 촬영한 이미지 파일 위치 */
    private String cameraImagePath = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the layout inside the common frame; the findViewById calls below depend on it.
        setGWContent(R.layout.mail_write_activity);
        // 버튼 타입 설정
        super.setGWTitleButton(R.id.btn_title_left_cancle, R.id.btn_title_right_send);
        
        /** Basic 정보 유효성 검증 */
        if (isValidationBasicData("com.alnelix.android.gw.action.HOME"))
            return;
        
        // The maps are created only after basic-data validation passes. The string and intent
        // extras below add to them, so they must exist first.
        this.mHmReceiver = new HashMap<String, NotePerson>();
        this.mHmCc = new HashMap<String, NotePerson>();
        attachFileDatas = new ArrayList<String>();
        
        Intent intent = getIntent();
        
        // Each extra is optional. receive_to and receive_cc are comma-separated address strings
        // parsed by the String overload of regEmailAddress.
        if( intent.hasExtra(EXTRA_WRITE_TYPE)) {
            this.mRecvType = intent.getStringExtra(EXTRA_WRITE_TYPE);
        }
        
        if( intent.hasExtra(EXTRA_CONTENT_INFO)) {
            this.mRecieveInfo = intent.getParcelableExtra(EXTRA_CONTENT_INFO);;
        }
        
        if( intent.hasExtra(EXTRA_MAIL_CONTENT)) {
            this.mRecieveContent = intent.getParcelableExtra(EXTRA_MAIL_CONTENT);;
        }

        if (intent.hasExtra("receive_to")) {
            regEmailAddress(ADDRESS_TYPE_RECV, intent.getStringExtra("receive_to"));
        }

        if (intent.hasExtra("receive_cc")) {
            regEmailAddress(ADDRESS_TYPE_CC, intent.getStringExtra("receive_cc"));
        }
        
        if (intent.hasExtra("subject")) {
            ((TextView) findViewById(R.id.et_subject)).setText(intent.getStringExtra("subject"));
        }
        
        if (intent.hasExtra("text")) {
            ((TextView) findViewById(R.id.messageContent)).setText(intent.getStringExtra("text"));
        }
        
        // A note passed here makes its stored files part of the mail; see the attachment block and
        // requestSendMessage.
        if (intent.hasExtra("ext_notedata")) {
            this.mRecvNotedetail = intent.getParcelableExtra("ext_notedata");
        }
        
        // 타이틀
        {
            TextView text = (TextView)findViewById(R.id.titlebar_text);
            // Title choice: null gives the new-mail title, re or re-all gives the reply title, and
            // every other value gives the forward title.
            if( this.mRecvType == null ) {
                super.setGWTitle(R.string.mail_writemail);
            }
            else if( this.mRecvType.equals(WRITE_REPLY) || this.mRecvType.equals(WRITE_REPLY_ALL) ) {
                super.setGWTitle(R.string.mail_reply);
            }
            else {
                super.setGWTitle(R.string.mail_foward);
            }
        }
        
        // 수신자, 참조자, 첨부 버튼 클릭시
        View.OnClickListener listener = new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                // Fresh copies of both maps' values are taken on every click, so each picker
                // receives the current selection in receiver_note.
                ArrayList<NotePerson> arReceiver = new ArrayList<NotePerson>();
                arReceiver.addAll(mHmReceiver.values());
                ArrayList<NotePerson> arCc = new ArrayList<NotePerson>();                
                arCc.addAll(mHmCc.values());
                
                switch (v.getId()) {
                // Tapping an empty To field opens the source menu. Tapping a filled one opens the
                // selected-recipient list. Each passes its view id as the request code, and
                // onActivityResult handles both ids in the To case.
                case R.id.et_receiver: {
                    if (arReceiver.isEmpty()) {
                        showAddressOptionMenu(R.id.btn_add_receiver, arReceiver);
                    }
                    else {
                        gotoSelectRecipientList(R.id.et_receiver, arReceiver);
                    }
                    break;
                }
                // The add buttons always open the source menu, whether or not recipients are
                // already chosen.
                case R.id.btn_add_receiver:
                    showAddressOptionMenu(R.id.btn_add_receiver, arReceiver);
                    break;
                case R.id.et_cc: {
                    if( arCc.isEmpty() ) {
                        showAddressOptionMenu(R.id.btn_add_cc, arCc);
                    }
                    else {
                        gotoSelectRecipientList(R.id.et_cc, arCc);                        
                    }
                    break;
                }
                case R.id.btn_add_cc:
                    showAddressOptionMenu(R.id.btn_add_cc, arCc);
                    break;
                // First asks whether to drop the received attachments, if there are any, and then
                // shows the attachment source menu.
                case R.id.btn_add_attach: {
                    checkRecvAttachFile(runableAttachOptionMenu);
                    break;
                }
                }
            }
        };

        TextView title = (TextView)findViewById(R.id.et_receiver);
        title.setOnClickListener(listener);
        
        title = (TextView)findViewById(R.id.et_cc);
        title.setOnClickListener(listener);
        
        // Prefill from the original mail needs both the header info and the content. If either is
        // missing, only the plain extras above apply.
        if( this.mRecieveInfo != null && this.mRecieveContent != null) {
            
            if (mRecvType.equals(WRITE_REPLY) || mRecvType.equals(WRITE_REPLY_ALL)) {
                regEmailAddress(ADDRESS_TYPE_RECV, mRecieveInfo.getFrom());
            }
            
            if (mRecvType.equals(WRITE_REPLY_ALL)) {
                // set To
                if (mRecieveInfo.getTo() != null && -1 != mRecieveInfo.getTo().indexOf("@") ) {
                    regEmailAddress(ADDRESS_TYPE_RECV, mRecieveInfo.getTo());
                }
                
                // set cc
                StringBuilder addr = new StringBuilder();
                if( mRecieveContent.getCc() != null && -1 != mRecieveContent.getCc().indexOf("@") ) {
                    addr.append(mRecieveContent.getCc());
                }
                
                if( mRecieveContent.getBcc() != null && -1 != mRecieveContent.getBcc().indexOf("@") ) {
                    if (addr.length() > 0) addr.append(",");
                    addr.append(mRecieveContent.getBcc());
                }
                regEmailAddress(ADDRESS_TYPE_CC, addr.toString());
            }
            
            
            // 원문 정보로 제목을 설정한다
            String strOriginDate = mRecieveContent.getSendDate();
            String strOriginWriter = mRecieveInfo.getFrom();
            String strOriginReceiver = mRecieveInfo.getTo();
            
            // Subject prefix by mode: forward gets "Fwd: ", both reply modes get "Re: ", and any
            // other type keeps the original subject unchanged.
            TextView view = (TextView)findViewById(R.id.et_subject);
            
            if (mRecvType.equals(WRITE_FOWARD)) {
                
                view.setText("Fwd: " + mRecieveContent.getSubject());
                
                // 원본메일
                String originMsg = String.format(
                        getString(R.string.original_message_foward), strOriginWriter,
                        strOriginDate, mRecieveContent.getSubject(), strOriginReceiver,
                        getString(R.string.tag_br));
                
            } else if (mRecvType.equals(WRITE_REPLY) || mRecvType.equals(WRITE_REPLY_ALL)) {
                view.setText("Re: " + mRecieveContent.getSubject());
                
                // 원본메일
                String originMsg = String.format(
                        getString(R.string.original_message_reward2), strOriginDate,
                        strOriginWriter, getString(R.string.tag_br));
            } else {
                view.setText(mRecieveContent.getSubject());
            }
        }
        
        // 파일첨부
        {
            // The field shows the forward-file label when a note or a received message with
            // attachments supplies files. Local picks later overwrite that label through
            // settingAttachFileUI.
            TextView attach = (TextView)findViewById(R.id.et_attachfile);
            
            if( this.mRecvNotedetail != null ) {
                attach.setText(getString(R.string.forward_file));
            }
            else if( this.mRecieveInfo != null ) {
                if( this.mRecieveInfo.getAttach() ) {
                    // The key is kept so that requestSendMessage can ask the server to carry over
                    // the original message's attachments.
                    this.mRecvMessageAttachKey = this.mRecieveInfo.getMainKey();
                    attach.setText(getString(R.string.forward_file));
                }
            }
            
            View.OnClickListener attachClickListener = new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // Tapping the field offers to drop received attachments first, then opens the
                    // local list editor. The editor opens only when local files exist.
                    checkRecvAttachFile(runableAttachModifyActivity);
                }
            };
            attach.setOnClickListener(attachClickListener);
        }

        findViewById(R.id.btn_add_receiver).setOnClickListener(listener);
        findViewById(R.id.btn_add_cc).setOnClickListener(listener);
        findViewById(R.id.btn_add_attach).setOnClickListener(listener);
        
        // The handler is created in onCreate, which runs on the main thread, so it binds to the
        // main looper.
        if (imageHandler == null) imageHandler = new Handler();
        imageLoader = new ImageLoader(getApplicationContext(), imageHandler);
    }
    
    // 타이틀 우측버튼
    public void goSend(View v) {
    	// Right title button. Validation and the whole request chain start in sendMessageProcess.
    	sendMessageProcess();
    }
    // 타이틀 좌측버튼
    public void goCancle(View v) {
        finish();
    }

    /** 주소정보 옵션메뉴 */
    private void showAddressOptionMenu(final int requestId, final ArrayList<NotePerson> savedlist) {
        // The switch below reads menu item ids 0, 1 and 2 for the first three entries, in the
        // order they are added. Cancel falls to default.
        COptionMenu optMenu = new COptionMenu(this);
        optMenu.addMenu(R.string.btn_email_address_input);
        optMenu.addMenu(R.string.org_main);
        optMenu.addMenu(R.string.btn_contract);
        optMenu.addFocusedMenu(R.string.cancel);
        optMenu.setCOptionMenuListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	Intent intent = null;
                // Cases 0 and 1 only build an intent and then fall through to the shared launch
                // code after the switch. Case 2 returns because the contacts picker starts only
                // inside the permission callback.
                switch (v.getId()) {
                case 0: { // 이메일 주소 입력
                    intent = IntentBuilder.gotoAction(true, "com.alnelix.android.gw.action.MAIL_ADDR_INPUT");
                    break;
                }
                case 1: { // 조직도
                    intent = IntentBuilder.gotoAction(true, "com.alnelix.android.gw.action.ORGANIZATION_SELECT_MAIL");
                    break;
                }
                case 2: { // 연락처
                    PermissionListener permissionlistener = new PermissionListener() {
                        @Override
                        public void onPermissionGranted(List<String> permissions) {
                            Intent contactIntent = IntentBuilder.gotoAction(true, "com.alnelix.android.gw.action.PHONECONTACTS");
                            // The current selection goes to the contacts screen in receiver_note,
                            // the same extra the other pickers get.
                            if (savedlist != null && savedlist.size() > 0) {
                                contactIntent.putParcelableArrayListExtra("receiver_note", savedlist);
                            }
                            if(contactIntent!=null) {
                                contactIntent.setType("alnelix/groupware");
                                // requestId is the To or CC button id, which onActivityResult maps
                                // back to the right map.
                                startActivityForResult(contactIntent, requestId);
                            }
                        }
                        @Override
                        public void onPermissionDenied(List<String> deniedPermissions) {
                        }
                    };
                    // If the contacts permission is denied, nothing is launched and the selection
                    // stays as it was.
                    CheckPermission.checkContactPermission(MailWriteActivity.this, getString(R.string.permission_search_phone_contact), permissionlistener);
                    return;
                }
                default:
                    return;
                }
                // 주소입력 / 주소록 브릿지 호출
                if( savedlist != null && savedlist.size() > 0) {
                    intent.putParcelableArrayListExtra("receiver_note", savedlist);
                }
                if(intent!=null) {
                    intent.setType("alnelix/groupware");
                    startActivityForResult(intent, requestId);
                }
            }
        });
        optMenu.show();
    }
    
    /**
     * 수신 문서에 첨부 파일 존재시 삭제 여부 검증<br>
     * 
     * @param afterRunObj
     *            runable object
     */
    private void checkRecvAttachFile(final Runnable afterRunObj) {

        // Prompts only when the note has both a non-empty fdid and a non-empty fmid. Otherwise the
        // method falls through and runs afterRunObj directly. Because this is an if/else-if,
        // mRecieveInfo is not examined while a note is present.
        if( this.mRecvNotedetail != null ) {
            String fdid = this.mRecvNotedetail.getFdid();
            String fmid = this.mRecvNotedetail.getFmid();
            if (fdid != null && fmid != null && fdid.length() > 0 && fmid.length() > 0) {
                
                final DialogMessageConfirm dialog = new DialogMessageConfirm(this);
                dialog.setButtonGroupSection(DialogMessageConfirm.BUTTON_GROUP_CONFIRM_CANCEL);
                dialog.setMessage(getString(R.string.delete_attachfile_yn));
                dialog.setCancelButtonName(getString(R.string.cancel));
                dialog.setConfirmButtonName(getString(R.string.ok));
                dialog.setOnConfirmDialogListener(new OnConfirmDialogListener() {
                    
                    @Override
                    public void onConfirmClick(View v, Object tag) {
                        // On confirm: the label is cleared, the note is dropped, and then the
                        // deferred action runs. Cancelling the dialog runs nothing.
                        dialog.dismiss();
                        ((TextView)findViewById(R.id.et_attachfile)).setText("");
                        // With the note gone, later taps skip this prompt and run the action
                        // directly.
                        mRecvNotedetail = null;
                        afterRunObj.run();
                    }
                });
                dialog.show();
                return;
            }
        }
        else if( this.mRecieveInfo != null) {
            // This branch clears only mRecvMessageAttachKey, and getAttach() is unchanged. A later
            // tap therefore shows this prompt again before running the action.
            if( this.mRecieveInfo.getAttach() ) {
                // delete
                final DialogMessageConfirm dialog = new DialogMessageConfirm(this);
                dialog.setButtonGroupSection(DialogMessageConfirm.BUTTON_GROUP_CONFIRM_CANCEL);
                dialog.setMessage(getString(R.string.delete_attachfile_yn));
                dialog.setCancelButtonName(getString(R.string.cancel));
                dialog.setConfirmButtonName(getString(R.string.ok));
                dialog.setOnConfirmDialogListener(new OnConfirmDialogListener() {
                    
                    @Override
                    public void onConfirmClick(View v, Object tag) {
                        dialog.dismiss();
                        ((TextView)findViewById(R.id.et_attachfile)).setText("");
                        mRecvMessageAttachKey = null;
                        afterRunObj.run();
                    }
                });
                dialog.show();
                return ;
            }
        }
       
        // No received attachments to ask about, so the deferred action runs at once.
        afterRunObj.run();
    }
    
    /**
     * 수신자 목록 선택 Void
     * 
     * @param receiver 수신자선택 등록리스트
     */
    private void gotoSelectRecipientList(final int requestId, ArrayList<NotePerson> receiver) {
        // Opens the chosen-recipient list. The result returns under requestId, which is the To or
        // CC field id.
        Intent intent = IntentBuilder.gotoAction(true, "com.alnelix.android.gw.action.MAIL_SELECT_RECIPIENT");
        
        if (receiver != null && receiver.size() > 0) {
            intent.putParcelableArrayListExtra("receiver_note", receiver);
        }
        intent.setType("alnelix/groupware");
        startActivityForResult(intent, requestId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the progress dialog so it does not outlive the activity's window.
        if( this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }
    
    /*
     * (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int,
     * android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Request codes are mixed: the To and CC view ids for recipient pickers, the attachment
        // field id for the list editor, and the REQUEST_* constants for the file selector, camera
        // and gallery.
        switch (requestCode) {
            case R.id.et_receiver:
            case R.id.btn_add_receiver: {
                if (RESULT_OK == resultCode) {
                    // The map is cleared before the returned list is added, so the picker's list
                    // replaces the old selection. People the user removed there disappear here
                    // too.
                    this.mHmReceiver.clear();
                    regEmailAddress(ADDRESS_TYPE_RECV, intent);
                }
                break;
            }

            case R.id.et_cc:
            case R.id.btn_add_cc: {
                if (RESULT_OK == resultCode) {
                    this.mHmCc.clear();
                    regEmailAddress(ADDRESS_TYPE_CC, intent);
                }
                break;
            }
            case R.id.et_attachfile: {
                if (RESULT_OK == resultCode) {
                    this.attachFileDatas.clear();
                    
                    // The editor's returned list is de-duplicated first. HashSet iteration order
                    // decides the new order, so entry 0, and therefore the displayed name, may
                    // change.
                    ArrayList<String> list = overlappedFilesFilter(intent.getStringArrayListExtra("flist"));
                    if( list != null ) {
                        this.attachFileDatas.addAll(list);    
                    }
                    TextView view = (TextView)findViewById(R.id.et_attachfile);
                    if( this.attachFileDatas.isEmpty() ) {
                        view.setText("");
                        // An empty list leaves the label blank and returns early, because
                        // settingAttachFileUI reads entry 0.
                        return;
                    }
                    
                    settingAttachFileUI();
                }
                break;
            }
            case REQUEST_FILES: {
                if (RESULT_OK == resultCode) {
                    // A file-selector result replaces every current attachment, including earlier
                    // camera and gallery images.
                    TextView view = (TextView)findViewById(R.id.et_attachfile);
                    view.setText("");
                    this.attachFileDatas.clear();
                    String[] files = intent.getStringArrayExtra("AttachFiles");
                    // No AttachFiles extra leaves both the list and the label empty.
                    if( files == null )
                        return;
                    
                    for( int index = 0; index < files.length; index++) {
                        this.attachFileDatas.add(files[index]);
                    }
                    
                    settingAttachFileUI();
                }
                break;
            }
            case REQUEST_CAMERA: {
                if (RESULT_OK == resultCode) {
                    Uri uri = null;
                    if( intent == null) {
                        // 촬영 결과 Intent 가 없는 경우
                    }
                    else {
                        uri = intent.getData();
                    }
                    
                    // Fallback for cameras that return no Uri: the file requested through
                    // EXTRA_OUTPUT is used if it exists. The scanner broadcast adds it to the
                    // media store.
                    if( uri == null && cameraImagePath != null ) {
                        File file = new File(cameraImagePath);
                        if( file.exists() ){
                            uri = Uri.fromFile(file);
                            // MediaStore 에 등록한다
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                        }
                    }
                    
                    // With neither a result Uri nor a written file, nothing is attached.
                    if( uri == null )
                        break;
                    // The converted image path is appended, so photos add to existing attachments
                    // instead of replacing them.
                    String path = imageLoader.IncodingImage(uri.getPath(), 100);
                    this.attachFileDatas.add(path);
                    
                    settingAttachFileUI();
                }
                break;
            }
            case REQUEST_GALLERY: {
                if (RESULT_OK == resultCode) {
                    // The picked Uri is queried for the DATA column to get a file path. Only the
                    // first row is read, and nothing is added when that column is absent.
                    Uri pickedImageUri = intent.getData();  
                    // Select Data..
                    Cursor cursor = getContentResolver().query(pickedImageUri, null, null, null, null);
                    if (cursor.moveToNext() && cursor.getColumnIndex(MediaStore.Images.Media.DATA) >= 0) {
                        String imgurl = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        String path = imageLoader.IncodingImage(imgurl, 100);
                        this.attachFileDatas.add(path);
                    }

                    // The label is refreshed whenever any attachment exists, even if this pick
                    // added none.
                    if( !this.attachFileDatas.isEmpty() )
                        settingAttachFileUI();

                    cursor.close();
                }
                break;
            }
        }
    }
    
    /**
     * Requires a non-empty attachFileDatas. It shows the first file's name plus a count of the
     * others. For ["/a/x.jpg", "/b/y.pdf", "/c/z.txt"] the text is "x.jpg", then the except
     * string, "2" and the piece2 string. A path with no separator gives lastIndexOf -1, so the
     * whole path is shown.
     */
    private void settingAttachFileUI() {
        TextView view = (TextView)findViewById(R.id.et_attachfile);
        StringBuffer attBuffer = new StringBuffer();
        int lastSeparator = this.attachFileDatas.get(0).lastIndexOf(File.separator);    // get file name...
        int pathLength = this.attachFileDatas.get(0).length();
        attBuffer.append(this.attachFileDatas.get(0).substring(lastSeparator + 1, pathLength));
        
        if( this.attachFileDatas.size() > 1 ) {
            attBuffer.append(getString(R.string.except));
            attBuffer.append(this.attachFileDatas.size() - 1);
            attBuffer.append(getString(R.string.piece2));
        }
        view.setText(attBuffer.toString());
    }
    
    /**
     * HashMap Key 유혀성 검증^BR^Note Person 값중 email 이 있는경우 수신자 & 참조는 email^BR^없는경우
     * compID_deptID_userID 로 구성됨
     * 
     * @param receiver
     *            NotePerson
     * @return
     */
    public static String getMailMapKey(NotePerson receiver) {
        // Null input gives a null key. A person with an email is keyed by it. Otherwise the key
        // joins the three ids, e.g. compId C1, deptId D2, userId U3 give "C1_D2_U3".
        if (receiver == null) return null;
        
        if (receiver.email != null && receiver.email.length() > 0) {
            return receiver.email;
        } else {
            return receiver.compId + "_" + receiver.deptId + "_" + receiver.userId;
        }
    }
    
    /**
     * 수신자 등록 SetValue
     * 
     * @param type
     *            수신자:ADDRESS_TYPE_RECV, 참조자:ADDRESS_TYPE_CC
     * @param data
     *            결과 Extra
     */
    private void regEmailAddress(final int type, final Intent data) {

        // Adds each returned NotePerson to the map chosen by type and skips null entries. The view
        // is redrawn only when the list extra is present. A missing extra is only logged.
        if (data.hasExtra("receiver_note")) {
            List<NotePerson> noteList = data.getParcelableArrayListExtra("receiver_note");

            if (noteList != null) {
                for (NotePerson receiver : noteList) {
                    // insert content addresss
                    if (receiver == null) continue;

                    String key = getMailMapKey(receiver);
                    if (type == ADDRESS_TYPE_RECV) {
                        this.mHmReceiver.put(key, receiver);
                    }
                    else if (ADDRESS_TYPE_CC == type) {
                        this.mHmCc.put(key, receiver);
                    }
                }
                initRecipientView(type);
            }
        } else {
            Log.v(TAG, "hasExtra is null");
        }
    }

    /**
     * 수신자 등록 SetValue<br>
     * 유형
     * 1) Profile@Company.com
     * 2) Profile<Profile@Company.com>
     * 3) Profile<Profile@Company.com>,Profile2<Profile2@Company.com>
     * 4) Profile, Profile <Profile@Company.com>, Profile2@Company.com
     * 
     * @param type 수신자:ADDRESS_TYPE_RECV, 참조자:ADDRESS_TYPE_CC
     * @param address 수신자 데이터
     */
    private void regEmailAddress(final int type, String address) {

        // Null or empty input changes nothing and does not redraw the view.
        if( address == null || address.length() == 0 )
            return;

        /** email with <> */
        String _key = null;
        /** profile */
        String _nick = null;
        
        /** type 1용 : 메일주소중 좌측 < ~ 우측 > 로분리 */
        int firstpos = -1;
        /** type 1용 : 메일주소중 우측 > 위치표시정보 */
        int lastpos = -1;
        
        String feild[] = address.trim().split("\\s*,\\s*");
        
        for( int index = 0; index < feild.length; index++ ) {
            if( feild[index].contains("@") == false)
                continue;
            
            firstpos = feild[index].indexOf("<");
            lastpos = feild[index].lastIndexOf(">");
            if( lastpos == -1 ) {
                lastpos = feild[index].length();
            }
            
            if( firstpos != -1 ) {
                _key = feild[index].substring(firstpos + 1, lastpos);                    
                _nick = feild[index].substring(0, firstpos);
            }
            else {
                // A field with no < is used whole as the key, and the person has no display name.
                _key = feild[index];
                _nick = null;
            }
            if( _key != null ) {
                if (type == ADDRESS_TYPE_RECV) {
                    this.mHmReceiver.put(_key, new NotePerson(_nick, _key));
                }
                else if (ADDRESS_TYPE_CC == type) {
                    this.mHmCc.put(_key, new NotePerson(_nick, _key));
                }
            }
        }
        
        // The view is redrawn even when no field contained @.
        initRecipientView(type);
    }
    
    /**
     * 수신자 email 정보 추출, email 이 있는 수신자 & 참조자만 포함됨
     * 
     * @param type
     *            수신자:ADDRESS_TYPE_RECV, 참조자:ADDRESS_TYPE_CC
     * @return
     */
    private String getRecipientes(int type) {
 
        // Builds the comma-joined email list for the To or CC request field. People without an
        // email are skipped. With emails a@x and b@y plus one member with ids only, the result is
        // "a@x,b@y", in HashMap order.
        StringBuilder values = new StringBuilder();
        ArrayList<NotePerson> list = new ArrayList<NotePerson>();

        if (type == ADDRESS_TYPE_RECV) {
            list.addAll(mHmReceiver.values());
        } else if (ADDRESS_TYPE_CC == type) {
            list.addAll(mHmCc.values());
        }
        
        for( Iterator<NotePerson> it = list.iterator(); it.hasNext(); ) {
            NotePerson person = it.next();
            if( person == null )
                continue;
            if( person.email != null && person.email.length() > 0 ) {
                if( values.length() > 0 )
                    values.append(",");
                values.append(person.email);
            }
        }
        
        return values.toString();
    }
    
    /**
     * 수신자 Group ID 추출, 수신자가 직접 이메일을 입력한 경우 ID 갖지 않음, email 오직 존재
     * 수신자가 그룹웨어에 속한 사용자일경우 고유한 ID 를갖음
     * 
     * @param type
     *            수신자:ADDRESS_TYPE_RECV, 참조자:ADDRESS_TYPE_CC
     * @return
     */
    private String getRecipientIds(int type) {
 
        // Complement of getRecipientes: only people without an email are included, each as
        // getValue(). Between the two strings every non-null person in the map is sent exactly
        // once.
        StringBuilder values = new StringBuilder();
        ArrayList<NotePerson> list = new ArrayList<NotePerson>();

        if (type == ADDRESS_TYPE_RECV) {
            list.addAll(mHmReceiver.values());
        } else if (ADDRESS_TYPE_CC == type) {
            list.addAll(mHmCc.values());
        }
        
        for( Iterator<NotePerson> it = list.iterator(); it.hasNext(); ) {
            NotePerson person = it.next();
            if( person == null )
                continue;
            if( person.email == null || person.email.length() == 0 ) {
                if( values.length() > 0 )
                    values.append(",");
                values.append(person.getValue());
            }
        }
        
        return values.toString();
    }
    
    /**
     * 수신자 UI TextView에 적용한다
     * @param type
     *            수신자:ADDRESS_TYPE_RECV, 참조자:ADDRESS_TYPE_CC
     */
    private void initRecipientView(int type) {
        // Renders a map into its text field. Both regEmailAddress overloads put only non-null
        // people in the maps, so entries are not null-checked here.
        ArrayList<NotePerson> list = new ArrayList<NotePerson>();
        TextView view = null;
        if (type == ADDRESS_TYPE_RECV) {
            list.addAll(mHmReceiver.values());
            view = (TextView)findViewById(R.id.et_receiver);
        } else if (ADDRESS_TYPE_CC == type) {
            list.addAll(mHmCc.values());
            view = (TextView)findViewById(R.id.et_cc);
        }
        
        StringBuffer buf = new StringBuffer();
        
        for( Iterator<NotePerson> it = list.iterator(); it.hasNext(); ) {
            NotePerson recvAddress = it.next();
            
            // 경우에 따라 형식을 맞춘다
            if( recvAddress.isOnlyEmail() ) {
                // email 만 존재하는 상태
                if( recvAddress.email == null || recvAddress.email.length() == 0 ) {
                    // email 이 없으면 Name 으로 대처함
                    buf.append(recvAddress.getName());
                }
                else {
                    // email 이 존재하고 이름이 존재하는 경우 이름<email@domain> <-- ( Profile<Profile@Company.com> )
                    if (recvAddress.getName() != null && recvAddress.getName().length() > 0) {
                        buf.append(recvAddress.getName());
                    }
                    buf.append('<');
                    buf.append(recvAddress.email);
                    buf.append('>');
                }
            }
            else {
                // email 이 아닐경우에는 이름을 보여주도록 한다
                if (recvAddress.getName() != null && recvAddress.getName().length() > 0) {
                    // Members without email are shown by name, or by the literal "NO NAME".
                    // Entries are joined with commas and have no trailing separator.
                    buf.append(recvAddress.getName());
                } else {
                    // name 이 없는 경우는 오류
                    buf.append("NO NAME");
                }
            }

            if( it.hasNext() )
                buf.append(",");
        }
        
        // view stays null only for an unknown type, in which case nothing is drawn.
        if( view != null )
            view.setText(buf.toString());
    }
    
    /**
     * Removes repeated paths by passing them through a HashSet. The returned order follows the
     * set, not the input.
     */
    private ArrayList<String> overlappedFilesFilter(ArrayList<String> items) {
        HashSet<String> set = new HashSet<String>(items);
        ArrayList<String> result = new ArrayList<String>();
        
        for( Iterator<String> it = set.iterator(); it.hasNext(); ) {
            result.add(it.next());
        }
        
        return result;
    }
    
    /** 첨부파일 옵션메뉴 */
    private Runnable runableAttachOptionMenu = new Runnable() {
        
        @Override
        public void run() {
            // Offers three attachment sources: the file selector, the camera and the gallery. The
            // results come back under REQUEST_FILES, REQUEST_CAMERA and REQUEST_GALLERY.
            COptionMenu optMenu = new COptionMenu(MailWriteActivity.this);

            optMenu.addMenu(R.string.select_attachfile);
            optMenu.addMenu(R.string.select_camera);
            optMenu.addMenu(R.string.select_gallery);
            optMenu.addFocusedMenu(R.string.cancel);
            optMenu.setCOptionMenuListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case 0: { // 첨부파일
                            Intent intent = new Intent(MailWriteActivity.this, FileSelectorDialog.class);
                            // modeFileAll is the selector mode used here. The selector returns its
                            // picks in the AttachFiles string-array extra.
                            intent.putExtra("SetMode", "modeFileAll");
                            startActivityForResult(intent, REQUEST_FILES);
                            break;
                        }
                        case 1: { // 사진촬영
                        	PermissionListener permissionlistener = new PermissionListener() {
                                @Override
                                public void onPermissionGranted(List<String> permissions) {
                                	Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
                                	// The cache directory is created if needed. The photo goes to
                                	// a new file named with the current millisecond count plus
                                	// .jpg, and that path is kept in cameraImagePath for the
                                	// result fallback.
                                	File file = new File(GroupwareApp.DOWNLOAD_CACHE_DIR);
                                	if (!file.exists()) {
                                		file.mkdirs();
                                	}
                                	cameraImagePath = file.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
                                	intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraImagePath)));
                                	startActivityForResult(intent, REQUEST_CAMERA);
                                }
                                @Override
                                public void onPermissionDenied(List<String> deniedPermissions) {}
                            };
                            // The camera starts only after the permission is granted. A denial
                            // leaves everything unchanged.
                            CheckPermission.checkCameraPermission(MailWriteActivity.this, null, permissionlistener);
                            break;
                        }
                        case 2: { // 사진
                            // Picks one image from external media. The result Uri is resolved to a
                            // file path in onActivityResult.
                            Intent intent = new Intent("android.intent.action.PICK");
                            intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
                            intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        	startActivityForResult(intent, REQUEST_GALLERY);
                break;
            }
        }
    }
});
optMenu.show();
}
};
// 첨부되있는 파일 변경
private Runnable runableAttachModifyActivity = new Runnable() {

    @Override
    public void run() {
        // The editor opens only when local files exist. It gets the list as flist, and the edited
        // list returns under the attachment field id.
        if( attachFileDatas == null || attachFileDatas.size() <= 0   ) {
            return ;
        }
        
        Intent intent = new Intent(MailWriteActivity.this, UploadFileListActivity.class);
        intent.putExtra("flist", attachFileDatas);
        startActivityForResult(intent, R.id.et_attachfile);
    }
};
/**
* 이메일작성정보 전송
* 
* 유효성 검사
* - 받는사람 유효성검사 : 하나이상 필수
* - 제목
*/
private void sendMessageProcess() {
// The attachment paths are copied into a Vector, the type that the attachment-info request takes.
// With no files, the mail is sent directly.
if( this.attachFileDatas.size() > 0 ) {
	Vector<String> files =  new Vector<String>();
	files.addAll(this.attachFileDatas);
		this.requestSendMessage(null, files);
}
else {
	this.requestSendMessage();
}
}
/** 메세지전송요청 */
private void requestSendMessage() {
requestSendMessage(null);
}
/** * 메시지전송요청 */ private void requestSendMessage(String sealcode) 
{ requestSendMessage(sealcode, null); } /** 메시지전송요청 */ private void requestSendMessage(String sealcode, Vector<String> attachList) {
// Collects everything the send request needs from the current UI and the recipient maps. It then
// validates, chooses the first request of the chain, and starts it off the main thread.
String mailAddr = null;
String mailAddrCc = null;
String mailAddrIds = null;
String mailAddrCcIds = null;

String subject = null;
String body = null;

TextView view = (TextView) findViewById(R.id.et_subject);

subject = view.getText().toString();

// 수신자 정보
mailAddr = this.getRecipientes(ADDRESS_TYPE_RECV);
// Each map yields two strings: emails for free addresses and ids for members without email.
mailAddrCc = this.getRecipientes(ADDRESS_TYPE_CC);

mailAddrIds = this.getRecipientIds(ADDRESS_TYPE_RECV);
mailAddrCcIds = this.getRecipientIds(ADDRESS_TYPE_CC);

// 본문 정보
view = (TextView) findViewById(R.id.messageContent);

body = view.getText().toString();
// A non-null sealcode is appended to the body; the shown callers pass null.
if( sealcode != null ) {
	body += (sealcode == null ? "" : sealcode);
}

// Prints the four recipient strings to standard output.
System.out.println("to : " + mailAddr);
System.out.println("cc : " + mailAddrCc);
System.out.println("to id : " + mailAddrIds);
System.out.println("cc id : " + mailAddrCcIds);

// 수신자정보를 확인하여 정상값이 없으면 메시지 표시, 정보유효성 알람 표시
if (!StringUtils.isNotNullString(mailAddr)) {
	// The check uses only the email string of To, not the ids. The false flag keeps the screen
	// open so the user can correct it.
	alert(getString(R.string.error_invalide_address), false);
	return;
} else if (!StringUtils.isNotNullString(subject)) {
	alert(getString(R.string.error_subject), false);
	return;
}

// Progress is shown before any request. Cancelling it finishes the activity, and the chain's
// replies then skip their dialogs through the isFinishing checks.
progressShow(getString(R.string.message_sending));

// The send request is rebuilt on every send, so it carries the current recipients, subject and
// body.
this.mSendRequest = new MailSendRequest2(this, this.sessionData, mailAddr, mailAddrCc, mailAddrIds, mailAddrCcIds, subject, body);

if (mRecvType == null) {
    // New mail sends in normal mode. A reply also sends the original header info, and a forward
    // also attaches the original's files when their key was kept.
    this.mSendRequest.setNormalMail();
} else {
    if (this.mRecvType.equals(WRITE_REPLY) || this.mRecvType.equals(WRITE_REPLY_ALL)) {
        this.mSendRequest.setReplyMail();
        if( this.mRecieveInfo != null )
            this.mSendRequest.addMailContent(this.mRecieveInfo);
    } else if (this.mRecvType.equals(WRITE_FOWARD)) {
        if( this.mRecvMessageAttachKey != null )
            this.mSendRequest.setForwardMail(this.mRecvMessageAttachKey);
        if( this.mRecieveInfo != null )
            this.mSendRequest.addMailContent(this.mRecieveInfo);
    }
}
if (attachList != null && attachList.size() > 0) {
	// With local files, the first request is an attachment-info request flagged for mail.
	// mSendRequest waits until the upload completes. Note files from mRecvNotedetail are not
	// attached on this path.
	currentRequest = new NoteAttachInfoRequest(this, this.sessionData, attachList);
	((NoteAttachInfoRequest) currentRequest).setMailAttach(true);
} else {
	if (mRecvNotedetail != null) {
		// Without local files, the note's stored files are referenced by fmid/fdid, and the mail
		// itself is the only request.
		this.mSendRequest.setNoteAttachFile(mRecvNotedetail.getFmid(),mRecvNotedetail.getFdid());
		currentRequest = mSendRequest;
	} else {
		currentRequest = mSendRequest;
	}
}

// The first request of the chain runs on a new thread, not on the main thread. Later steps are
// issued from the response handler.
new Thread(new Runnable() {
	@Override
	public void run() {
		// 메시지 전송요청
		MessagingController.getInstance(MailWriteActivity.this).request(currentRequest, new CustomHttpResponseHandler());
	}
   }).start();
}

/**
 * The one-argument form closes the screen when OK is pressed. The send-failure alert uses it,
 * while validation errors pass false to stay on the screen.
 */
private void alert(String message) { alert(message, true); } private void alert(String message, final boolean bFinishActivity) { AlertDialog.Builder dlg = new AlertDialog.Builder(MailWriteActivity.this); dlg.setTitle(R.string.alert); dlg.setMessage(message); dlg.setPositiveButton(R.string.done, new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) {

	if( bFinishActivity )
    	MailWriteActivity.this.finish();
		}
		       });
		       dlg.show();
		   }
	
	private void sendSuccessProcess() {
		// Shown after a successful send. OK closes the compose screen.
		AlertDialog.Builder dlg = new AlertDialog.Builder(MailWriteActivity.this);
		dlg.setTitle(R.string.alert);
		dlg.setMessage(R.string.mail_send_success);
		dlg.setPositiveButton(R.string.ok,
	      new DialogInterface.OnClickListener() {
	          public void onClick(DialogInterface dialog, int which) {
	              MailWriteActivity.this.finish();
	          }
	      }
		);
		dlg.show();
	}
	
	public void showUploadRetryDialog()	{
		// Opened from mProgressHandler after an upload error, once the upload request has been put
		// into retry mode. Confirming resends currentRequest on the calling thread. Cancelling
		// sends nothing.
		final DialogMessageConfirm dialog = new DialogMessageConfirm(MailWriteActivity.this);
	    dialog.setButtonGroupSection(DialogMessageConfirm.BUTTON_GROUP_CONFIRM_CANCEL);
	    dialog.setMessage(getString(R.string.error_upload_fail));
	    dialog.setCancelButtonName(getString(R.string.cancel));
	    dialog.setConfirmButtonName(getString(R.string.ok));
	    dialog.setOnConfirmDialogListener(new OnConfirmDialogListener() {
	        public void onConfirmClick(final View v, final Object tag) {
	            dialog.dismiss();
	            //다시 시도 기능 추가
	            MessagingController.getInstance(MailWriteActivity.this).request(currentRequest, new CustomHttpResponseHandler());
	        }
	    });
	    dialog.show();
	}
	
	private void progressShow(String message) {
		// A null or empty message is replaced with the generic loading text.
		if (message == null || message.length() == 0) {
			message = getString(R.string.message_loadding);
		}

		// The dialog is reused if it is still open, and only its message changes. Cancelling it
		// finishes the activity, and the dismiss listener clears the field.
		if (this.progressDialog == null) {
			this.progressDialog = DialogCircleProgress.show(
					MailWriteActivity.this, message, new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							progressDialog.dismiss();
							MailWriteActivity.this.finish();
						}
					});

			this.progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					progressDialog = null;
				}
			});
		} else {
			DialogCircleProgress.setProgressMessage(progressDialog, message);
		}
	}
	
	/**
	 * Left empty because this screen's replies all go to CustomHttpResponseHandler.
	 */
	@Override
	protected void onHttpReceive(String httpRequestProcessId, Object response) {

	}
	
	/**
	 * Drives the send chain one reply at a time: attachment info, then file upload, then the mail
	 * itself. Each new request gets its own new handler instance.
	 */
	class CustomHttpResponseHandler extends HttpResponseHandler {

		@Override
		public void onReceive(String requestCode, Object response) {
			// Replies to the mail send. Success shows the done dialog and clears both requests.
			// Failure shows an alert whose OK closes the screen.
			if ("P081".equals(requestCode) || "P085".equals(requestCode)) {
				MailSendResponse info = JSONUtils.toBeanObject(response.toString(),
						MailSendResponse.class);

				// A screen closed by cancelling the progress shows no answer.
				if( info.isSuccess() ) {
				 	// 전송메세지 성공!!
				 	if( !isFinishing() ) sendSuccessProcess();
				 	currentRequest = null;
				 	mSendRequest = null;
				}
				else {
					// 전송 실패!!
					if( !isFinishing() ) alert(getString(R.string.error_mail_send_fail));
				}
			} 
			// attach info
			else if ("P032".equals(requestCode)) {
				// The attachment-info reply expects the NoteAttachInfoRequest that currentRequest
				// still holds.
				if( currentRequest == null ) {
					throw new NullPointerException("currentRequest is null~!!");
				}
				NoteAttachInfoResponse attInfo = JSONUtils.toBeanObject(response.toString(), NoteAttachInfoResponse.class);
				// The server's mid/did/uid go onto the waiting send request, so the mail will
				// reference the files about to be uploaded.
				mSendRequest.setAttachFile(attInfo.getMid(), attInfo.getDid(), attInfo.getUid());
				NoteAttachInfoRequest req = (NoteAttachInfoRequest)currentRequest;
				
				// 첨부파일 정보
				ArrayList<NoteFileInfo> list = new ArrayList<NoteFileInfo>();
				
				File f;
				for (int i = 0; i < req.getAttachFileCount(); i++) {
					f = req.getAttachFile(i);
					list.add(new NoteFileInfo(Long.toString(f.length()), f.getName(), null, null));
				}
				
				// The upload uses the uid and block size from the info reply plus the same files.
				// uploadListener reports its progress to mProgressHandler.
				currentRequest = new NoteAttachFileRequest(MailWriteActivity.this,
						sessionData, attInfo.getUid(), attInfo.getBlocksize(),
						req.getAttachFileList());
				((NoteAttachFileRequest) currentRequest).setFileUploadListener(uploadListener);
				
				// 파일업로드 요청
				MessagingController
						.getInstance(MailWriteActivity.this)
						.request(currentRequest, new CustomHttpResponseHandler());
			} 
			// 첨부파일 업로드 완료 처리
			else if ("P023".equals(requestCode)) {
				// The upload-complete reply. Only now is the prepared mail request sent.
				if( mSendRequest == null ) {
					throw new NullPointerException("Send Request is null~!!");
				}
	            
				MessagingController.getInstance(MailWriteActivity.this).request(mSendRequest, new CustomHttpResponseHandler());
				// 파일 첨부후 메일전송
			}
			else {
				// Any other request code is logged and only closes the progress dialog.
				Log.v(TAG, "Recieve Data parsing Fail!");
				if( progressDialog != null )
					progressDialog.dismiss();				
			}
		}

		@Override
		public void onResponsError(TmozErrorInfo errorInfo) {
			// Errors only close the progress dialog, and its dismiss listener clears the field. No
			// retry or alert follows here.
			if( progressDialog != null )
				progressDialog.dismiss();
		}
	}
	
	/**
	 * Forwards upload events to mProgressHandler as Messages, so the title bar and the retry
	 * dialog are handled by that handler's thread.
	 */
	FileUploadListener uploadListener = new FileUploadListener() {
		String curUploadFileName = null;
		int curPercent = 0;
		
		@Override
		public void onUploadBegin(UploadFileInfo info) {
			mProgressHandler.sendMessage(Message.obtain(mProgressHandler, PROGRESS_READY));
		}
		
		@Override
		public void onProgress(int progress) {
			System.out.println("uploadding.....");
			System.out.println(curUploadFileName + ".." + progress + "%");
		    // The percent is boxed into msg.obj as an Integer, and the handler unboxes it.
		    curPercent = progress;
		    mProgressHandler.sendMessage(Message.obtain(mProgressHandler,
						PROGRESS_ING, progress));
		}
		
		@Override
		public void onFileUploadStart(UploadFileInfo info) {
			// The current file name is sent with PROGRESS_START.
			curUploadFileName = info.getCurrentFile().getName();
			mProgressHandler.sendMessage(Message.obtain(mProgressHandler,
		    PROGRESS_START, curUploadFileName));
		    // 전송시작 파일명
		}
		
		@Override
		public void onFilePartUploadStart(UploadFileInfo info) {
			
		}
		
		@Override
		public void onFilePartUploadEnd(UploadFileInfo info) {
			
		}
		
		@Override
		public void onFileUploadEnd(UploadFileInfo info) {
			
		}
		
		@Override
		public void onUploadFinish(UploadFileInfo info) {
			mProgressHandler.sendMessage(Message.obtain(mProgressHandler, PROGRESS_END));
		}
		
		@Override
		public void onFileUploadError(UploadFailException e) {
			// The failing file's info is passed on so the handler can give it to setRetryMode.
			UploadFileInfo info = e.getFileInfo();
			mProgressHandler.sendMessage(Message.obtain(mProgressHandler, PROGRESS_ERROR, info));
		}
	};
	
	/**
	 * Created as a field initializer, so it runs on the thread that constructs the activity and
	 * uses that thread's looper. It keeps the last file name and percent between messages.
	 */
	private Handler mProgressHandler = new Handler() {
		String currentSendFileName = null;
		int nPercent = 0;
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PROGRESS_READY: {
				// A new upload resets the stored file name and percent, and the bar starts at 0 of
				// 100.
				currentSendFileName = null;
				nPercent = 0;
			    setGWTitleProgressBar(getString(R.string.message_upload_ready), 0,
				100);
				// 전송준비 중입니다
				break;
			}
			case PROGRESS_START: {
			    // nPercent is not reset at a file start, so the bar keeps the last percent until
			    // the next PROGRESS_ING.
			    currentSendFileName = (String)msg.obj;
			    setGWTitleProgressBar(getString(R.string.message_sending),
								  nPercent, 100);
				// 메일을 전송중입니다
				break;
			}
			case PROGRESS_ING: {
			    nPercent = (Integer)msg.obj;
			    // Uses the overload without a maximum; the bar keeps the 100 set earlier.
			    setGWTitleProgressBar(getString(R.string.message_sending), nPercent);
			    // 진행중
			    break;
			}
			case PROGRESS_END: {
		        // The bar shows full at upload end. The mail itself is only sent when the
		        // upload-complete reply arrives.
		        setGWTitleProgressBar(getString(R.string.message_send_complete),
		                           100, 100);
		        // 전송완료
		        break;
			}
		    case PROGRESS_ERROR: {
				UploadFileInfo info = (UploadFileInfo)msg.obj;
				// uploadListener is attached only to a NoteAttachFileRequest, so an error arrives
				// while currentRequest holds that type. The retry mode is set before the retry
				// dialog offers to resend it.
				if( currentRequest != null )
					((NoteAttachFileRequest)currentRequest).setRetryMode(info);
				showUploadRetryDialog();
				// 전송실패
				break;
			}
			}

		}
	};
	
	@Override
	public void onConfigurationChanged(android.content.res.Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		changeScreen(newConfig);
	}
	
	/**
	 * Portrait shows the top fields with the writing background. Landscape hides them and uses the
	 * drop-shadow background. Any other orientation, or a null config, changes nothing.
	 */
	private void changeScreen(Configuration _config) {
		if (_config == null)
			return;
		
		View topmenu = findViewById(R.id.TopLayouts);
		View content = findViewById(R.id.messageContent);
		
		if (_config.orientation == Configuration.ORIENTATION_PORTRAIT) {
			topmenu.setVisibility(View.VISIBLE);
			content.setBackgroundResource(R.drawable.space_writing);
		} else if (_config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			topmenu.setVisibility(View.GONE);
			content.setBackgroundResource(R.drawable.img_dropshadow);
		}
	}
}

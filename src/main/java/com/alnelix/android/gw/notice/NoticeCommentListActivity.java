/*
 * Shows the comments of one board post and lets the user add, edit and delete them, with optional
 * file attachments. onStart loads the list once, and the responses to the requests sent through
 * MessagingController are handled in onHttpReceive, which branches on the request code to refresh
 * the list, drop a deleted row or move the send chain forward. Sending with queued files takes
 * three steps: an attach-info request, a file upload reported through uploadListener, then the
 * reply itself; without files the reply goes out at once. Edit mode lives in the adapter's
 * isEditable flag and selected row, and the activity's attachment lists are cleared each time edit
 * mode ends. File picker, camera and gallery results arrive in onActivityResult and are queued as
 * local file paths.
 */
package com.alnelix.android.gw.notice;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.common.http.FileUploadListener;
import com.ixriren.android.common.http.MessagingController;
import com.ixriren.android.common.http.data.UploadFileInfo;
import com.ixriren.android.common.http.error.TmozErrorInfo;
import com.ixriren.android.common.http.error.UploadFailException;
import com.ixriren.android.common.json.JSONUtils;
import com.ixriren.android.common.util.StringUtils;
import com.ixriren.android.common.view.ListArrayAdapter;
import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.GroupwareApp;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.dialog.COptionMenu;
import com.alnelix.android.gw.dialog.DialogMessageConfirm;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.http.protocol.BoardReplyDelRequest;
import com.alnelix.android.gw.http.protocol.BoardReplyDelResponse;
import com.alnelix.android.gw.http.protocol.BoardReplyListRequest;
import com.alnelix.android.gw.http.protocol.BoardReplyListResponse;
import com.alnelix.android.gw.http.protocol.BoardReplySendRequest;
import com.alnelix.android.gw.http.protocol.NoteAttachFileRequest;
import com.alnelix.android.gw.http.protocol.NoteAttachInfoRequest;
import com.alnelix.android.gw.http.protocol.NoteAttachInfoResponse;
import com.alnelix.android.gw.mail.common.OnConfirmDialogListener;
import com.alnelix.android.gw.mail.common.dialog.FileSelectorDialog;
import com.alnelix.android.gw.mail.common.dialog.utils.ImageLoader;
import com.alnelix.android.gw.notice.data.BoardInfo;
import com.alnelix.android.gw.notice.data.BoardReplyInfo;
import com.alnelix.android.gw.notice.data.NoticeFileInfo;
import com.alnelix.android.gw.notice.data.NoticeInfo;
import com.alnelix.android.gw.notice.data.SendReplyInfo;
import com.alnelix.android.gw.permission.CheckPermission;
import com.alnelix.android.gw.permission.PermissionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class NoticeCommentListActivity extends CommonActivity
{
    private static final String TAG = StringUtils.getTag( NoticeCommentListActivity.class );

    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String TIME_FORMAT = "kk:mm:ss";

    /**
     * Intent extra keys read in onCreate; EXTRA_BOARD_INFO is also the key under which the updated
     * board info goes back to the caller in onBackPressed.
     */
    public static final String	EXTRA_TITLE						= "ext_title";
    public static final String	EXTRA_BOARD_INFO				= "ext_board_info";
    public static final String	EXTRA_NOTICE_INFO				= "ext_notice_info";

    /**
     * Request codes for startActivityForResult, told apart in onActivityResult: file selector,
     * attachment list editor, camera and gallery.
     */
    private static final int		REQUEST_FILES				= 2;
    private static final int		REQUEST_FILES_MODIFY		= 3;

    private static final int REQUEST_CAMERA = 4;
    private static final int REQUEST_GALLERY = 5;
    /**
     * Send states; onSearchFileClick refuses to open the attach menu while commentSendStatus is
     * SEND_ING.
     */
    private static final int SEND_NONE = 0;
    private static final int SEND_ING = 1;
    private static final int SEND_FAIL = 2;

    /**
     * Compared with the size of the loaded list to decide whether the more footer shows.
     */
    private static final int		PAGE_ROW_COUNT				= 15;

    private NoticeListAdapter		mListAdapter				= null;
    private ListView				mListView					= null;
    private View					mListMoreButton				= null;
    private View					mProgressBar				= null;
    /**
     * Page given to requestData on first load and after a send finishes; moreNotice asks for the
     * page after it.
     */
    private int						mCurrentPage				= 1;
    /**
     * Last request of the send chain; the retry dialog resends this exact object, and the upload
     * error handler casts it to NoteAttachFileRequest.
     */
    private CommonRequest			currentRequest				= null;
    /**
     * Built in requestSendComment, given attach ids in the P032 branch and sent as the reply
     * request.
     */
    private SendReplyInfo			replyInfo					= null;
    /**
     * Created once on the first upload failure and reused afterwards, so its message is set only
     * that first time.
     */
    private DialogMessageConfirm	retryMsgDialog				= null;
    private boolean					bCreated					= false;
    private String					title						= null;

    /**
     * msgId comes from boardInfo.getBoardId() and boardKind from the notice info; both go into
     * every list, delete and send request.
     */
    private String					msgId						= null;
    private String					boardKind					= null;
    private BoardInfo				boardInfo					= null;
    private NoticeInfo				noticeInfo					= null;
    /**
     * Paths of local files queued for upload with the next send.
     */
    private ArrayList< String >		attachFileDatas				= null;
    /**
     * Server-side files of the comment being edited; null whenever no comment is being edited.
     */
    private ArrayList<NoticeFileInfo>		attachFileEditList		= null;
    /**
     * File ids removed from the edited comment; added to replyInfo only when the send happens in
     * edit mode.
     */
    private ArrayList<String>		attachDeleteIdList			= null;
    private int 					commentSendStatus 			= SEND_NONE;
    /**
     * Non-null while the attach option menu is showing, which keeps a second tap from opening
     * another one.
     */
    private COptionMenu				menuDialog					= null;

    /**
     * Created along with the activity, so the runnables posted from upload callbacks and the
     * delayed scroll run on the activity's thread.
     */
    private Handler handler = new Handler();
    private ImageLoader imageLoader = null;
    /**
     * Target path handed to the camera, used as a fallback when the camera result carries no Uri.
     */
    private String cameraImagePath = null;


    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        super.setGWContent( R.layout.activity_notice_commnet );
        super.setGWTitle( R.string.notice_comment );
        // A true result from isValidationBasicData ends setup here, before the list, buttons and
        // intent data are wired.
        if( isValidationBasicData( "com.alnelix.android.gw.action.HOME" ) )
        {
            return;
        }

        mProgressBar = findViewById( R.id.view_progresss );

        // Both lists are created before anything else uses them, because onActivityResult and
        // clearAttachFileListes call them without null checks.
        attachFileDatas = new ArrayList< String >();
        attachDeleteIdList = new ArrayList< String >();

        Intent objIntent = getIntent();
        if( objIntent != null )
        {
            title = objIntent.getStringExtra( EXTRA_TITLE );
            boardInfo = objIntent.getParcelableExtra( EXTRA_BOARD_INFO );
            noticeInfo = objIntent.getParcelableExtra( EXTRA_NOTICE_INFO );
            msgId = boardInfo != null ? boardInfo.getBoardId() : null;
            boardKind = noticeInfo != null ? noticeInfo.getBoardKind() : null;
        }
        // Without board info or its id no request can be built, so creation fails at once instead
        // of later.
        if( boardInfo == null ) { throw new NullPointerException( "boardInfo is null~!!" ); }
        if( msgId == null ) { throw new NullPointerException( "msgId is null~!!" ); }

        // The more footer stays hidden until moreViewVisible finds a list longer than
        // PAGE_ROW_COUNT.
        mListMoreButton = getLayoutInflater().inflate( R.layout.more_list_row, null );
        mListMoreButton.setVisibility( View.GONE );
        mListMoreButton.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                moreNotice();
            }
        } );

        mListView = ( ListView )findViewById( R.id.list );
        mListView.setVerticalFadingEdgeEnabled( false );
        // The footer is added here, before initList sets the adapter, since older ListView
        // versions accept footers only before setAdapter.
        mListView.addFooterView( mListMoreButton );

        // The input bar appears only when the board allows adding replies, and the attach button
        // works only when it allows reply attachments.
        findViewById( R.id.bottom_layout ).setVisibility( boardInfo.isReplyAddYn() ? View.VISIBLE :View.GONE );
        ( ( TextView )findViewById( R.id.tv_title ) ).setText( title );

        View btnFiles = findViewById( R.id.btn_attachfile );
        btnFiles.setEnabled( boardInfo.isReplyAttachYn() );
        btnFiles.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                // In edit mode the button looks at the edited comment's server files, otherwise at
                // the locally queued paths; with nothing in the relevant list it opens the picker
                // menu directly.
                boolean bEdit = ( mListAdapter != null && mListAdapter.isEditable() );
                if( ( !bEdit && ( attachFileDatas == null || attachFileDatas.isEmpty() ) ) ||
                    ( bEdit && ( attachFileEditList == null || attachFileEditList.isEmpty() ) ) )
                { //첨부파일이 없을때는 파일선택화면을 실행
                    onSearchFileClick();
                }
                else
                { //이전 작업에서 선택한 첨부파일이 있을때는 첨부파일 메뉴를 호출
                    // The editor gets the server file list in edit mode; otherwise each queued
                    // path is wrapped in a NoticeFileInfo, and the result comes back as
                    // REQUEST_FILES_MODIFY.
                    Intent intent = new Intent( NoticeCommentListActivity.this, NoticeUploadFileListEditActivity.class );
                    if( bEdit )
                    {
                        intent.putParcelableArrayListExtra( "flist", attachFileEditList );
                    }
                    else
                    {
                        ArrayList<NoticeFileInfo> lst = new ArrayList<NoticeFileInfo>();
                        for (String fname : attachFileDatas){
                            File tmpFile = new File(fname);
                            lst.add(new NoticeFileInfo(tmpFile));
                        }
                        intent.putParcelableArrayListExtra( "flist", lst );
                    }
                    startActivityForResult( intent, REQUEST_FILES_MODIFY );
                }
            }
        } );

        findViewById( R.id.btn_send ).setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                requestSendComment();
            }
        } );

        // Used in onActivityResult to process camera and gallery images before they are queued.
        imageLoader = new ImageLoader(getApplicationContext(), handler);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Returning from the picker, camera or gallery runs onStart again; without the flag,
        // settingCommentEditMode(false) would wipe the attachments just queued and the list would
        // reload.
        if( !bCreated )
        { //현재 보이는 상태에서는 다시 로딩하지 않도록 처리
            settingCommentEditMode( false );
            requestData( mCurrentPage );
            bCreated = true;
        }
    }

    @Override
    public void goBack( View v )
    {
        // While a comment is being edited, the title back button only leaves edit mode.
        if( mListAdapter != null && mListAdapter.isEditable() ){
            settingCommentEditMode( false );
        }else{
            super.goBack( v );
        }
    }

    /**
     * Leaves edit mode, which also clears the typed text and all queued attachment changes.
     */
    public void goCancle( View v )
    {
        settingCommentEditMode( false );
    }

    @Override
    public void onBackPressed()
    {
        // Like goBack, the back key first leaves edit mode and only finishes when not editing.
        if( mListAdapter != null && mListAdapter.isEditable() )
        {
            settingCommentEditMode( false );
        }
        else
        {
            // Only the back key returns boardInfo to the caller, carrying the reply count set when
            // the list was loaded or a comment deleted.
            Intent intentRet = new Intent();
            intentRet.putExtra( EXTRA_BOARD_INFO, boardInfo );
            setResult( RESULT_OK, intentRet );
            finish();
        }
    }

    private void moreNotice()
    {
        // Asks for mCurrentPage + 1; requestData uses the page only to choose whether the list
        // stays visible while loading.
        requestData( mCurrentPage + 1 );
    }

    /**
     * The request carries only boardKind and msgId, so every call reloads the whole reply list and
     * the P088 branch replaces the adapter contents.
     */
    public void requestData( int page )
    {
        // Page 1 hides the list while loading so stale rows are not shown; later pages keep the
        // current rows visible under the progress bar.
        if( page == 1 ) mListView.setVisibility( View.GONE );
        else mListView.setVisibility( View.VISIBLE );

        mProgressBar.setVisibility( View.VISIBLE );

        BoardReplyListRequest req = new BoardReplyListRequest( this, sessionData, boardKind, msgId );
        MessagingController.getInstance( this ).request( req, getResponseHandler() );
    }

    public void reqeustDelete(String replyId )
    {
        // A null or empty id sends nothing; when the P090 response arrives, the branch removes the
        // adapter's selected object, so the caller must select the row first, as the delete button
        // does.
        if( null == replyId || replyId.length() == 0 ) return;

        mProgressBar.setVisibility( View.VISIBLE );
        BoardReplyDelRequest req = new BoardReplyDelRequest( this, sessionData, boardKind, msgId, replyId );
        MessagingController.getInstance( this ).request( req, getResponseHandler() );
    }

    /**
     * Validates the input, builds replyInfo and starts the send chain: with queued files it first
     * asks for attach info (P032), otherwise it sends the reply at once (P089).
     */
    public void requestSendComment(){
        EditText etCommnet = ( EditText )findViewById( R.id.et_input_msg );
        Bundle bundle;

        //내용
        if( !StringUtils.isNotNullString( etCommnet.getText().toString() ) )
        { //작성내용이 없음
            // Blank input stops here with a warning; no request goes out and the progress bar
            // stays hidden.
            bundle = new Bundle();
            bundle.putString( "msg", getString( R.string.error_comment ) );
            showDialog( DIALOG_WARN, bundle );
            return;
        }

        mProgressBar.setVisibility( View.VISIBLE );

        //작성하기
        if( SendReplyInfo.BoardKind.NOTICE.getValue().equals( boardKind ) )
        {
            // Any boardKind that is not NOTICE's value, null included, is sent as PLACARD.
            replyInfo = new SendReplyInfo( SendReplyInfo.BoardKind.NOTICE, msgId, etCommnet.getText().toString() );
        }
        else
        {
            replyInfo = new SendReplyInfo( SendReplyInfo.BoardKind.PLACARD, msgId, etCommnet.getText().toString() );
        }

        boolean bEdit = ( mListAdapter != null && mListAdapter.isEditable() );
        if( bEdit )
        {
            // In edit mode the reply carries the id of the comment selected in the adapter, so the
            // request targets that comment.
            replyInfo.setReplyId( mListAdapter.getSelectObjet().getBoardReplyId() );
        }

        //첨부파일 업로드
        if( attachFileDatas != null && !attachFileDatas.isEmpty() )
        {
            //첨부 요청
            super.setGWTitleProgressBar( getString( R.string.message_upload_ready ),  0, 100 );

            // The attach-info request sends the queued paths; its P032 response starts the actual
            // upload.
            currentRequest = new NoteAttachInfoRequest( this, sessionData, attachFileDatas );
            MessagingController.getInstance( this ).request( currentRequest, getResponseHandler() );
        }
        else
        { //파일 업로드 없이 "작성하기"
            // Removed server file ids are attached only in edit mode; a new comment has no server
            // files to remove.
            if( bEdit )
            {
                for( String id : attachDeleteIdList )
                {
                    replyInfo.addDeleteFileId( id );
                }
            }
            currentRequest = new BoardReplySendRequest( this, sessionData, replyInfo );
            MessagingController.getInstance( this ).request( currentRequest, getResponseHandler() );
        }
    }

    /**
     * Called from the adapter's edit button after isEditable is set, so settingCommentEditMode
     * receives true here.
     */
    private void setEditTextEditMode( final BoardReplyInfo info )
    {
        settingCommentEditMode( mListAdapter.isEditable() );

        EditText etCommnet = ( EditText )findViewById( R.id.et_input_msg );

        ImageView btnAttachFile = ( ImageView )findViewById( R.id.btn_attachfile );
        etCommnet.setText( info == null ? null : info.getContent() );

        // From here attachFileEditList holds the comment's server files, which the attach button
        // and REQUEST_FILES_MODIFY handling work on.
        attachFileEditList = ( ArrayList )info.getFileList();
        if( info.getAttachFileCount() > 0 ) btnAttachFile.setSelected( true );
        else btnAttachFile.setSelected( false );

        // The scroll to the edited row runs 200 ms later, after the mode switch above has changed
        // the input's line count and keyboard.
        handler.postDelayed( new Runnable(){
            @Override
            public void run() {
                mListView.setSelection( mListAdapter.getPosition( info ) );
            }
        }, 200 );
    }

    /**
     * Switches the input bar between edit and normal mode; leaving edit mode clears the text, the
     * attachment lists and the adapter selection.
     */
    private void settingCommentEditMode( boolean editMode )
    {
        EditText etCommnet = ( EditText )findViewById( R.id.et_input_msg );
        ImageView btnAttachFile = ( ImageView )findViewById( R.id.btn_attachfile );

        InputMethodManager mgr = ( InputMethodManager )etCommnet.getContext().getSystemService( Context.INPUT_METHOD_SERVICE );

        if( editMode )
        {
            super.setGWTitleRightButton( R.id.btn_title_right_cancle );
            etCommnet.setLines( 6 );
            // Opening edit mode toggles the soft keyboard rather than forcing it shown.
            mgr.toggleSoftInput( 0, InputMethodManager.HIDE_NOT_ALWAYS );
        }
        else
        {
            super.setGWTitleRightButton( R.id.btn_title_right_home );
            etCommnet.setLines( 1 );
            etCommnet.setText( "" );
            btnAttachFile.setSelected( false );

            // Any queued uploads, kept server files and pending deletions are dropped when edit
            // mode ends, after a send as well as after a cancel.
            clearAttachFileListes();

            mgr.hideSoftInputFromWindow( etCommnet.getWindowToken(), 0 );
        }
        // The adapter is still null on the first onStart call, before any list has loaded.
        if( mListAdapter != null ) mListAdapter.setEditable( editMode );
    }

    /**
     * attachFileEditList is set to null rather than cleared, because null is what tells the
     * REQUEST_FILES_MODIFY handling that no comment is being edited.
     */
    private void clearAttachFileListes()
    {
        attachFileDatas.clear();
        attachDeleteIdList.clear();
        attachFileEditList = null;
    }

    @Override
    protected void onHttpReceive( String requestCode, Object obj )
    {
        // obj is dereferenced here, so every response must carry a non-null body.
        Log.i( TAG, "(onHttpReceive)obj.toString() : " + obj.toString() );
        mProgressBar.setVisibility( View.GONE );

        if( "P088".equals( requestCode ) )
        { //댓글 리스트
            mListView.setVisibility( View.VISIBLE );

            BoardReplyListResponse response = JSONUtils.toBeanObject( obj.toString(), BoardReplyListResponse.class );
            List<BoardReplyInfo> list = response.getList();
            // The reply count is taken from the size of the loaded list, 0 when it is null, and
            // goes back to the caller in onBackPressed.
            boardInfo.setReplyCount( Integer.toString( list == null ? 0 : list.size() ) );

            // An empty list shows the empty view and leaves the adapter as it was.
            if( list == null || list.size() == 0 )
            {
                findViewById( R.id.view_empty ).setVisibility( View.VISIBLE );
            }
            else
            {
                findViewById( R.id.view_empty ).setVisibility( View.GONE );
                initList( list );
            }
        }
        else if( "P090".equals( requestCode ) )
        { //삭제
            // The delete response is parsed but not read; success alone removes the row.
            BoardReplyDelResponse response = JSONUtils.toBeanObject( obj.toString(), BoardReplyDelResponse.class );
            // Removes the adapter's selected object, set by the delete button before
            // reqeustDelete, and recounts the remaining rows.
            mListAdapter.remove( mListAdapter.getSelectObjet() );
            boardInfo.setReplyCount( Integer.toString( mListAdapter.getCount() ) );
            mListAdapter.notifyDataSetChanged();
        }
        else if( "P089".equals( requestCode ) )
        { //추가/수정
            super.setGWTitle( R.string.notice_comment );
            //UI 리셋
            findViewById( R.id.view_empty ).setVisibility( View.GONE );
            // A finished add or edit ends edit mode, which clears the input and attachments, and
            // then the list reloads from mCurrentPage.
            settingCommentEditMode( false );
            requestData( mCurrentPage );
        }
        else if( "P032".equals( requestCode ) )
        {
            super.setGWTitleProgressBar( getString( R.string.message_upload_ready ),  100, 100 );
            // The attach-info response supplies the mid, did and uid stored on replyInfo and the
            // uid and block size used for the upload request.
            NoteAttachInfoResponse response = JSONUtils.toBeanObject( obj.toString(), NoteAttachInfoResponse.class );

            replyInfo.setAttachMid( response.getMid() );
            replyInfo.setAttachDid( response.getDid() );
            replyInfo.setAttachUid( response.getUid() );

            // Every queued path is turned into a File in order, so the upload covers exactly the
            // files the attach-info request listed.
            ArrayList<File> fileList = new ArrayList<File>();
            for( int i = 0; i < attachFileDatas.size(); i ++ )
            {
                fileList.add( new File( attachFileDatas.get( i ) ) );
            }

            currentRequest = new NoteAttachFileRequest( this, sessionData,
                    response.getUid(), response.getBlocksize(), fileList );
            ( ( NoteAttachFileRequest )currentRequest ).setFileUploadListener( uploadListener );
            MessagingController.getInstance( this ).request( currentRequest, getResponseHandler() );
        }
        else if( "P023".equals( requestCode ) )
        {
            // This branch sends replyInfo, which still holds whatever attach ids the P032 branch
            // stored, so the reply is linked to the uploaded files.
            super.setGWTitleProgressBar( String.format( "%s %s", getString(R.string.notice_comment ), getString( R.string.message_sending ) ),  0, 100 );
            // Edit mode is checked again because the pending deletions belong in the reply request
            // only when editing.
            boolean bEdit = ( mListAdapter != null && mListAdapter.isEditable() );

            if( bEdit )
            {
                for( String id : attachDeleteIdList )
                {
                    replyInfo.addDeleteFileId( id );
                }
            }
            currentRequest = new BoardReplySendRequest( this, sessionData, replyInfo );
            MessagingController.getInstance( this ).request( currentRequest, getResponseHandler() );
        }
    }

    /**
     * Any failed request, whether list, delete or send, hides the list and shows the empty view.
     */
    @Override
    protected void onHttpError( TmozErrorInfo errorInfo )
    {
        super.onHttpError( errorInfo );
        super.setGWTitle( R.string.notice_comment );
        mProgressBar.setVisibility( View.GONE );
        mListView.setVisibility( View.GONE );
        findViewById( R.id.view_empty ).setVisibility( View.VISIBLE );
    }

    /**
     * The first load creates the adapter and binds it; later loads replace its contents so the
     * adapter's edit state survives.
     */
    private void initList( List< BoardReplyInfo > list )
    {
        if( mListAdapter == null )
        {
            mListAdapter = new NoticeListAdapter( this, R.layout.view_list_row_notice_comment, list );
            mListView.setAdapter( mListAdapter );
        }
        else
        {
            mListAdapter.clear();
            mListAdapter.addAllItems( list );
        }

        // Example: 20 rows gives 15 >= 20 false, so the more footer shows; 15 or fewer rows hide
        // it.
        moreViewVisible( PAGE_ROW_COUNT, list.size() );
        mListAdapter.notifyDataSetChanged();
    }

    private void moreViewVisible( int pageRowCount, int totalcount )
    {
        if( pageRowCount >= totalcount ) mListMoreButton.setVisibility( View.GONE );
        else mListMoreButton.setVisibility( View.VISIBLE );
    }

    /**
     * After each branch queues or changes attachments, the attach button's selected state is
     * recomputed below before the superclass gets the result.
     */
    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        View btnFiles = findViewById( R.id.btn_attachfile );
        if (requestCode == REQUEST_FILES){
            // 첨부파일
            if (resultCode == RESULT_OK){
                // Paths from the file selector are appended to the queue, so earlier picks are
                // kept.
                String[] resultFileData = data.getStringArrayExtra("AttachFiles");
                if(resultFileData == null)
                    return;
                for (int i = 0; i < resultFileData.length; i++){
                    attachFileDatas.add(resultFileData[i]);
                }
            }

        }else if (requestCode == REQUEST_FILES_MODIFY){
            //첨부파일 선택 창 리턴 (등록할 파일이 선택되었음)
            if (resultCode == RESULT_OK){
                // The editor returns the full kept list, so the queue is rebuilt from scratch:
                // local entries go back into the queue and server entries are collected by file
                // id.
                attachFileDatas.clear();
                ArrayList<NoticeFileInfo> infoList = data.getParcelableArrayListExtra("flist");
                if(infoList != null){
                    HashMap<String, NoticeFileInfo> tmpMap = new HashMap<String, NoticeFileInfo>();
                    for ( NoticeFileInfo finfo : infoList){
                        if (finfo.isLocalData()){
                            attachFileDatas.add(finfo.getFpath());
                        }else{
                            tmpMap.put(finfo.getFid(), finfo);
                        }
                    }

                    // 새 댓글 작성 중에는 서버에 올라간 첨부파일 목록이 없다
                    if (attachFileEditList != null){
                        // Example: server files a and b, editor returns local x and server a; the
                        // queue becomes [x], b goes on the delete list and the edit list becomes
                        // [a], in HashMap order.
                        for (NoticeFileInfo finfo : attachFileEditList){
                            if (!tmpMap.containsKey(finfo.getFid())){
                                attachDeleteIdList.add(finfo.getFid());
                            }
                        }
                        attachFileEditList.clear();
                        attachFileEditList.addAll(tmpMap.values());
                    }
                }
            }
        }else if (requestCode == REQUEST_CAMERA ){
            if( resultCode == RESULT_OK )
            {
                Uri cameraImageUrl = null;
                if( null == data )
                    cameraImageUrl = null;
                else
                    cameraImageUrl = data.getData();

                // The camera may return no Uri when EXTRA_OUTPUT was set, so the preset
                // cameraImagePath is used if that file exists, and the media scanner is told about
                // it.
                if( null == cameraImageUrl && null != cameraImagePath )
                {
                    File cameraFile = new File( cameraImagePath );

                    if( cameraFile.exists() )
                    {
                        cameraImageUrl = Uri.fromFile( cameraFile );
                        sendBroadcast( new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, cameraImageUrl ) );
                    }
                }
                if( null != cameraImageUrl )
                {
                    // The image path goes through imageLoader.IncodingImage with 100, and the path
                    // it returns is what gets queued.
                    String fileFullPath = imageLoader.IncodingImage( cameraImageUrl.getPath(), 100 );

                    attachFileDatas.add( fileFullPath );
                }
            }
        }else if( requestCode == REQUEST_GALLERY){
            if( resultCode == RESULT_OK )
            {
                // The picked image's file path comes from the DATA column of the first cursor row;
                // nothing is queued when that row or column is missing, and the cursor is closed
                // either way.
                Uri uri=data.getData();
                Cursor c=getContentResolver().query(uri,null,null,null,null);

                try{
                    if(c!=null && c.moveToNext() && c.getColumnIndex(MediaStore.Images.ImageColumns.DATA)>=0){
                        String path=c.getString(c.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                        String fileFullPath = imageLoader.IncodingImage( path, 100 );
                        attachFileDatas.add( fileFullPath );
                    }
                }finally{
                    if(c!=null){
                        c.close();
                    }
                }
            }
        }

        boolean bEdit = mListAdapter != null && mListAdapter.isEditable();

        // The button shows selected while local files are queued; with none queued in edit mode it
        // is unselected once no server files remain.
        if( attachFileDatas == null || attachFileDatas.isEmpty() )
        {
            if( bEdit && ( attachFileEditList == null || attachFileEditList.isEmpty() ) )
            {
                btnFiles.setSelected( false );
            }
            else
            {
                btnFiles.setSelected( true );
            }
        }
        else
        {
            btnFiles.setSelected( true );
        }

        super.onActivityResult( requestCode, resultCode, data );
    }

    private ArrayList<String> overlappedFilesFilter(ArrayList<String> datas){
        ArrayList<String> rtnDatas = new ArrayList<String>();
        HashSet<String> h = new HashSet<String>(datas);
        for (String str : h){
            rtnDatas.add(str);
        }
        return rtnDatas;
    }

    /**
     * Opens the attach source menu: file selector, camera or gallery, each ending in
     * onActivityResult with its own request code.
     */
    public void onSearchFileClick(){
        if (commentSendStatus == SEND_ING)
            return;
        if (menuDialog != null)
            return;

        menuDialog = new COptionMenu(this);
        menuDialog.addMenu(getString(R.string.select_attachfile));
        menuDialog.addMenu(getString(R.string.select_camera));
        menuDialog.addMenu(getString(R.string.select_gallery));
        menuDialog.addFocusedMenu(R.string.cancel);

        // Clearing menuDialog on dismiss lets the guard above allow the menu to open again.
        menuDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
            @Override
            public void onDismiss(DialogInterface dialog) {
                menuDialog = null;
            }
        });
        menuDialog.setCOptionMenuListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i;
                switch (v.getId())
                {
                    // Case 0 opens the file selector in all-files mode; its result is
                    // REQUEST_FILES.
                    case 0:
                        i = new Intent(NoticeCommentListActivity.this, FileSelectorDialog.class);
                        i.putExtra("SetMode", "modeFileAll");
                        startActivityForResult(i, REQUEST_FILES);

                        break;
                    case 1:
                        // The camera opens only after the permission check grants access; a denial
                        // does nothing.
                        PermissionListener permissionListener = new PermissionListener() {
                            @Override
                            public void onPermissionGranted(List<String> requestedPermissions) {
                                Intent cameraIntent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE );

                                File cameraDirectory = new File( GroupwareApp.DOWNLOAD_CACHE_DIR );

                                if( !cameraDirectory.exists() ) cameraDirectory.mkdirs();

                                // A timestamped jpg path under the download cache folder, created
                                // if missing; it is kept in cameraImagePath for the REQUEST_CAMERA
                                // fallback.
                                cameraImagePath = cameraDirectory.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";

                                cameraIntent.putExtra( MediaStore.EXTRA_OUTPUT, Uri.fromFile( new File( cameraImagePath ) ) );
                                startActivityForResult( cameraIntent, REQUEST_CAMERA );
                            }

                            @Override
                            public void onPermissionDenied(List<String> deniedPermissions) {

                            }
                        };
                        CheckPermission.checkCameraPermission(NoticeCommentListActivity.this, null, permissionListener);
                        break;
                    case 2:
                        // Case 2 picks from external images; the result is read through the
                        // content resolver under REQUEST_GALLERY.
                        Intent galleryIntent = new Intent( Intent.ACTION_PICK );
                        galleryIntent.setType( "vnd.android.cursor.dir/image" );
                        galleryIntent.setData( MediaStore.Images.Media.EXTERNAL_CONTENT_URI );
                        startActivityForResult( galleryIntent, REQUEST_GALLERY );
                        break;
                }
            }
        });
        menuDialog.show();
    }

    /**
     * Draws each comment row and holds edit mode: isEditable hides all row buttons, and selectObj
     * marks the row being edited or the row picked for deletion.
     */
    class NoticeListAdapter extends ListArrayAdapter<BoardReplyInfo>
    {
        private boolean isEditable = false;

        /**
         * Compared by reference in onDrawListView; setEditable(false) resets it to null.
         */
        private BoardReplyInfo selectObj = null;

        public NoticeListAdapter( Context context, int resId, List< BoardReplyInfo > list )
        {
            super( context, resId, list );
        }

        @Override
        public void onDrawListView( int position, final BoardReplyInfo obj, View convertView )
        {
            View viewInfo = convertView.findViewById( R.id.notice_comment_layout );
            TextView tvInfo = ( TextView )viewInfo.findViewById( R.id.notice_comment_name );
            TextView tvContent = ( TextView )viewInfo.findViewById( R.id.notice_comment_content );
            ImageView ivFileView = ( ImageView )viewInfo.findViewById( R.id.notice_comment_attachfile_img );
            TextView tvFileCount = ( TextView )viewInfo.findViewById( R.id.notice_comment_attachfile_count );
            View viewEditBtnLayout = viewInfo.findViewById( R.id.notice_comment_button_layout );
            View btnEdit = viewEditBtnLayout.findViewById( R.id.btn_comment_edit );
            View btnDel = viewEditBtnLayout.findViewById( R.id.btn_comment_delete );

            // Row views are recycled, so text, visibility and listeners are reset before each
            // bind, and a null item leaves the row blank.
            tvInfo.setText( null );
            tvContent.setText( null );
            tvFileCount.setText( null );

            ivFileView.setVisibility( View.GONE );
            tvFileCount.setVisibility( View.GONE );
            viewEditBtnLayout.setVisibility( View.GONE );

            btnEdit.setOnClickListener( null );
            btnDel.setOnClickListener( null );

            if( obj == null ) return;

            StringBuffer sbBuffer = new StringBuffer();
            // On anonymous boards the anonymous label replaces the writer's name.
            if( NoticeInfo.MenuType.MTYPE_F_ANONY.equals( noticeInfo.getMenuType() ) )
            {
                sbBuffer.append( getString( R.string.anonyous ) );
            }
            else
            {
                sbBuffer.append( obj.getWriter() );
            }

            // Example: writer Kim with date 2020-01-02 gives "Kim [2020-01-02]".
            sbBuffer.append( ' ' ).append( '[' ).append( obj.getRegistDate() ).append( ']' );

            tvInfo.setText( sbBuffer.toString() );

            tvContent.setText( obj.getContent() );

            if( obj.getAttachFileCount() != 0 )
            {
                ivFileView.setVisibility( View.VISIBLE );
                tvFileCount.setVisibility( View.VISIBLE );
                tvFileCount.setText( "(" + obj.getAttachFileCount() + ")" );
                // The file icon opens the NOTICE_FILE_LIST action with this comment's files.
                final ArrayList fileList = ( ArrayList )obj.getFileList();
                ivFileView.setOnClickListener( new View.OnClickListener()
                {
                    @Override
                    public void onClick( View v )
                    {
                        Intent i = new Intent( "com.alnelix.android.gw.action.NOTICE_FILE_LIST" );
                        i.setType( "alnelix/groupware" );
                        i.putParcelableArrayListExtra( "ext_files", fileList );
                        startActivity( i );
                    }
                } );
            }
            // Outside edit mode each row shows edit and delete buttons according to the comment's
            // own flags; the item is stored as the button tag and read back on click.
            if( !isEditable )
            {
                viewEditBtnLayout.setVisibility( View.VISIBLE );
                if (obj.getEditable()){
                    btnEdit.setVisibility(View.VISIBLE);
                    btnEdit.setTag( obj );
                    btnEdit.setOnClickListener( new View.OnClickListener(){
                        @Override
                        public void onClick( View v ){
                            Object obj = v.getTag();
                            if( obj == null || !( obj instanceof BoardReplyInfo ) ) return;
                            // The flag and selection are set before setEditTextEditMode, which
                            // reads isEditable to enter edit mode.
                            isEditable = true;
                            selectObj = ( BoardReplyInfo )obj;
                            notifyDataSetChanged();
                            setEditTextEditMode( selectObj );
                        }
                    } );
                }else{
                    btnEdit.setVisibility(View.GONE);
                }
                if (obj.getDeleteable()){
                    btnDel.setVisibility(View.VISIBLE);
                    btnDel.setTag( obj );
                    btnDel.setOnClickListener( new View.OnClickListener(){
                        @Override
                        public void onClick( View v ){
                            Object obj = v.getTag();
                            if( obj == null ) return;
                            // The row is selected before the delete request because the P090
                            // branch removes whatever is selected.
                            selectObj = ( BoardReplyInfo )obj;
                            reqeustDelete(selectObj.getBoardReplyId());
                        }
                    } );
                }else{
                    btnDel.setVisibility(View.GONE);
                }
            }
            else
            {
                viewEditBtnLayout.setVisibility( View.GONE );

                btnEdit.setTag( null );
                btnEdit.setOnClickListener( null );
                btnDel.setTag( null );
                btnDel.setOnClickListener( null );
            }

            if( isEditable )
            {
                // In edit mode only the edited row is shown as selected, and the buttons stay
                // hidden on every row.
                if( selectObj == obj )
                {
                    tvInfo.setSelected( true );
                    tvContent.setSelected( true );
                }
                else
                {
                    tvInfo.setSelected( false );
                    tvContent.setSelected( false );
                }
                viewEditBtnLayout.setVisibility( View.GONE );
            }
            else
            {
                tvInfo.setSelected( false );
                tvContent.setSelected( false );
            }
        }

        public boolean isEditable()
        {
            return isEditable;
        }

        /**
         * Turning edit mode off also clears the selection and redraws every row.
         */
        public void setEditable( boolean isEditable )
        {
            this.isEditable = isEditable;
            if( !this.isEditable ) selectObj = null;
            notifyDataSetChanged();
        }

        public BoardReplyInfo getSelectObjet()
        {
            return selectObj;
        }
    }

    /**
     * Shows a confirm dialog whose OK resends currentRequest after setRetryMode; cancelling
     * removes the progress dialog instead.
     */
    private void showRetryUploadDialog(String Errmsg){
        try{
            if (retryMsgDialog == null){
                retryMsgDialog = new DialogMessageConfirm(this);
                retryMsgDialog.setButtonGroupSection(DialogMessageConfirm.BUTTON_GROUP_CONFIRM_CANCEL);
                retryMsgDialog.setMessage(Errmsg);
                retryMsgDialog.setCancelButtonName(getString(R.string.cancel));
                retryMsgDialog.setConfirmButtonName(getString(R.string.ok));
                retryMsgDialog.setOnConfirmDialogListener(new OnConfirmDialogListener(){
                    @Override
                    public void onConfirmClick(View v, Object tag) {
                        // Resends the same request object, which setRetryMode has prepared with
                        // the failed file's info.
                        MessagingController.getInstance( NoticeCommentListActivity.this ).request( currentRequest, getResponseHandler() );
                    }
                });
                retryMsgDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        removeDialog(DIALOG_PROGRESS);
                    }
                });
                retryMsgDialog.show();
            }else{
                // A later failure reshows the existing dialog only if it is not already showing.
                if (!retryMsgDialog.isShowing())
                    retryMsgDialog.show();
            }
        }catch(Exception ex){
            // Errors while building or showing the dialog are printed and ignored, so an upload
            // callback never throws from here.
            ex.printStackTrace();
        }

    }

    /**
     * UploadFileListener 설치
     */
    FileUploadListener uploadListener = new FileUploadListener()
    {
        // Upload state shared between callbacks: the current file name and last percent feed the
        // title progress message.
        String curUploadFileName = null;
        int curPercent = 0;
        final int maxPercent = 100;

        @Override
        public void onUploadBegin( UploadFileInfo uploadFileInfo )
        {
            // Upload callbacks post their title changes through handler rather than touching views
            // directly.
            handler.post( new Runnable()
            {
                @Override
                public void run()
                {
                    NoticeCommentListActivity.super.setGWTitleProgressBar(getString( R.string.message_upload_ready ), 0, maxPercent ); 
                }
            } );
        }

        @Override
        public void onFileUploadStart( UploadFileInfo uploadFileInfo )
        {
            // The file name is stored before posting, so the following progress messages name this
            // file.
            curUploadFileName = uploadFileInfo.getCurrentFile().getName();
            handler.post( new Runnable()
            {
                @Override
                public void run()
                {
                    String message = String.format( "%s %s", curUploadFileName, getString( R.string.message_attaching ) );
                    NoticeCommentListActivity.super.setGWTitleProgressBar(message, curPercent, maxPercent ); 
                }
            } );
        }

        @Override
        public void onFileUploadEnd( UploadFileInfo uploadFileInfo )
        {
        }

        @Override
        public void onUploadFinish( UploadFileInfo uploadFileInfo )
        {
            // The finished upload only restores the normal title.
            handler.post( new Runnable()
            {
                @Override
                public void run()
                {
                    NoticeCommentListActivity.super.setGWTitle( R.string.notice_comment );
                }
            } );
        }

        @Override
        public void onFileUploadError( UploadFailException e )
        {
            // currentRequest is the NoteAttachFileRequest this listener was set on; setRetryMode
            // gives it the failed file info before the retry dialog offers a resend.
            final UploadFileInfo info = e.getFileInfo();
            handler.post( new Runnable()
            {
                @Override
                public void run()
                {
                    NoticeCommentListActivity.super.setGWTitle( R.string.notice_comment );
                    if( currentRequest != null )
                    {
                        ( ( NoteAttachFileRequest )currentRequest ).setRetryMode( info );
                    }
                    showRetryUploadDialog( getString( R.string.error_upload_fail ) );
                }
            } );
        }

        @Override
        public void onFilePartUploadStart( UploadFileInfo uploadFileInfo )
        {
        }

        @Override
        public void onFilePartUploadEnd( UploadFileInfo uploadFileInfo )
        {
        }

        @Override
        public void onProgress( int persent )
        {
            // The runnable reads curPercent when it runs, so the title shows the latest value even
            // if several updates are queued.
            curPercent = persent;
            handler.post( new Runnable()
            {
                @Override
                public void run()
                {
                    String message = String.format( "%s %s", curUploadFileName, getString( R.string.message_attaching ) );
                    NoticeCommentListActivity.super.setGWTitleProgressBar(message, curPercent, maxPercent ); 
                }
            } );
        }
    };
}

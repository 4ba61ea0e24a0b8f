/*
 * Shows a single board post fetched from the server and lets the user edit it, reply to it, delete
 * it or open its comments. onCreate builds one detail request from the BoardInfo and NoticeInfo
 * extras, onStart sends it once, and the same request is sent again after the comment screen
 * returns. onHttpReceive routes responses by protocol code: "P026" fills the screen through
 * initDetail, and "P087" closes the screen with a deleted flag. The latest detail response and
 * BoardInfo are kept in fields for the buttons and for the result returned on back.
 */
package com.alnelix.android.gw.notice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.ixriren.android.common.http.MessagingController;
import com.ixriren.android.common.http.error.TmozErrorInfo;
import com.ixriren.android.common.json.JSONUtils;
import com.ixriren.android.common.util.IntentBuilder;
import com.ixriren.android.common.util.StringUtils;
import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.http.protocol.BoardDelRequest;
import com.alnelix.android.gw.http.protocol.BoardDetailRequest;
import com.alnelix.android.gw.http.protocol.BoardDetailResponse;
import com.alnelix.android.gw.mail.common.utils.EmailHtmlUtil;
import com.alnelix.android.gw.mail.imap.MailHandler;
import com.alnelix.android.gw.note.vo.NoteFileInfo;
import com.alnelix.android.gw.notice.data.BoardInfo;
import com.alnelix.android.gw.notice.data.NoticeInfo;
import com.alnelix.android.gw.notice.data.SendNotice;

import java.util.ArrayList;

public class NoticeViewActivity extends CommonActivity
{

	public static final String EXTRA_BOARD_INFO = "ext_board_info";
	public static final String EXTRA_NOTICE_INFO = "ext_notice_info";
	public static final String EXTRA_NOTICE_DEL = "ext_delete";
	public final int REQUEST_COMMENT = 100;

	/**
	 * Set after the first request in onStart, so later onStart calls, for example on returning
	 * from the write screen, do not fetch again.
	 */
	private boolean bCreated = false; // 요청 여부 flag
	// HTTP 요청/응답 객체
	private BoardDetailRequest mRequestObject = null;
	/**
	 * Set by initDetail, so it is null until the first detail response arrives; the modify action
	 * passes it to the write screen.
	 */
	private BoardDetailResponse mResponseObject = null;

	private String title = null;
	private String boardKind = null;

	private BoardInfo boardInfo = null;
	private NoticeInfo noticeInfo = null;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		super.setGWContent( R.layout.activity_notice_view );
		super.setGWTitle( R.string.notice_main );
		super.setGWTitleButton( R.id.btn_title_left_back, R.id.btn_title_right_home );

		if ( isValidationBasicData( "com.alnelix.android.gw.action.HOME" ) ) { return; }

		Intent intent = getIntent();
		String menuId = "";
		String boardId = "";
		if ( intent != null )
		{
			noticeInfo = intent.getParcelableExtra( EXTRA_NOTICE_INFO );
			boardInfo = intent.getParcelableExtra( EXTRA_BOARD_INFO );
			// Missing extras give an empty board kind and an empty board id, but a null menu id.
			boardKind = noticeInfo != null ? noticeInfo.getBoardKind() : "";
			boardId = boardInfo != null ? boardInfo.getBoardId() : "";
			menuId = boardInfo != null ? boardInfo.getMenuId() : null;
		}

		// Built once here and reused for every detail request, including the reloads after
		// comments.
		mRequestObject = new BoardDetailRequest( this, sessionData, boardKind, menuId, boardId );
	}

	@Override
	protected void onStart()
	{
		super.onStart();

		if ( !bCreated )
		{
			MessagingController mc = MessagingController.getInstance( this );
			mc.request( mRequestObject, getResponseHandler() );
			bCreated = true;
		}
	}

	// //////////////////////////////////////////////////////////////////////////////
	// HTTP 요청 처리
	// //////////////////////////////////////////////////////////////////////////////
	@Override
	protected void onHttpReceive( String protocol, Object response )
	{
		// "P026" responses are parsed into a BoardDetailResponse; "P087" arrives after a delete
		// request.
		if ( "P026".equals( protocol ) )
		{
			String json = response.toString();
			initDetail( JSONUtils.toBeanObject( json, BoardDetailResponse.class ) );

		}
		else if ( "P087".equals( protocol ) )
		{
			// Closes the progress dialog opened by the delete button, then returns
			// EXTRA_NOTICE_DEL set to true to the caller.
			removeDialog( DIALOG_PROGRESS );

			Intent intent = new Intent();
			intent.putExtra( EXTRA_NOTICE_DEL, true );
			setResult( RESULT_OK, intent );
			finish();
		}

	}

	@Override
	protected void onHttpError( TmozErrorInfo err )
	{
		// Also closes the delete progress dialog, so a failed delete does not leave it showing.
		removeDialog( DIALOG_PROGRESS );
		super.onHttpError( err );
	}

	public void onTopButtonClick( View view )
	{
		if ( view.getId() == R.id.btn_modify )
		{
			String menuId = boardInfo != null ? boardInfo.getMenuId() : null;

			// Modify hands the write screen the whole detail response; reply below hands it the
			// board info plus the original notice info.
			SendNotice sendNotice = new SendNotice( SendNotice.BoardKind.MODIFY, menuId, mResponseObject );

			Intent intent = new Intent( "com.alnelix.android.gw.action.NOTICE_WRITE" );
			intent.putExtra( "notice_write_data", sendNotice );
			intent.setType( "alnelix/groupware" );
			startActivity( intent );
		}
		else if ( view.getId() == R.id.btn_reply )
		{
			SendNotice sendNotice = new SendNotice( SendNotice.BoardKind.REPLY, boardInfo );

			Intent intent = new Intent( "com.alnelix.android.gw.action.NOTICE_WRITE" );
			intent.putExtra( "notice_write_data", sendNotice );
			intent.putExtra( "notice_box_data", noticeInfo );
			intent.setType( "alnelix/groupware" );
			startActivity( intent );

		}
		else if ( view.getId() == R.id.btn_delete )
		{
			Bundle args = new Bundle();
			args.putString( "msg", getString( R.string.message_deleting ) );
			// The progress dialog stays up until a "P087" response or an HTTP error removes it.
			showDialog( DIALOG_PROGRESS, args );

			String menuId = boardInfo != null ? boardInfo.getMenuId() : null;
			String boardId = boardInfo != null ? boardInfo.getBoardId() : "";

			BoardDelRequest boardDelReq;

			// Only an exact match with the NOTICE kind value deletes as a notice; any other board
			// kind, including the empty one from a missing extra, is deleted as PLACARD.
			if ( BoardDelRequest.BoardKind.NOTICE.getValue().equals( boardKind ) )
			{
				boardDelReq = new BoardDelRequest( this, sessionData, BoardDelRequest.BoardKind.NOTICE, menuId, boardId, BoardDelRequest.BoardDelOption.DELETE_ALL );
			}
			else
			{

				boardDelReq = new BoardDelRequest( this, sessionData, BoardDelRequest.BoardKind.PLACARD, menuId, boardId, BoardDelRequest.BoardDelOption.DELETE_ALL );
			}

			MessagingController mc = MessagingController.getInstance( this );
			mc.request( boardDelReq, getResponseHandler() );

		}
	}

	public void goWrite( View v )
	{
		Intent intent = new Intent( "com.alnelix.android.gw.action.NOTICE_WRITE" );

		intent.setType( "alnelix/groupware" );

		startActivity( intent );
	}

	private void initDetail( BoardDetailResponse responseObject )
	{
		this.mResponseObject = responseObject;

		super.setGWTitle( responseObject.getSubject() );
		// Modify stays disabled whatever the response says; reply and delete follow the server's
		// permission flags.
		findViewById( R.id.btn_modify ).setEnabled( false );
		findViewById( R.id.btn_reply ).setEnabled( responseObject.getAnswerWriteable() );
		findViewById( R.id.btn_delete ).setEnabled( responseObject.getDeleteable() );

		title = responseObject.getSubject();

		// The new and top markers come from the BoardInfo passed in, not from the detail response.
		boolean nNew = boardInfo != null ? boardInfo.isNewNotiYn() : false;
		boolean nTop = boardInfo != null ? boardInfo.isTopNotiYn() : false;
		findViewById( R.id.notice_list_top_noti ).setVisibility( nTop ? View.VISIBLE : View.GONE );
		( (TextView) findViewById( R.id.notice_list_date ) ).setText( responseObject.getRegDate() );

		// 익명 게시판이면 작성자 이름 대신 익명으로 표시한다.
		if ( NoticeInfo.MenuType.MTYPE_F_ANONY.equals( noticeInfo.getMenuType() ) )
			( (TextView) findViewById( R.id.notice_writer_name ) ).setText( R.string.anonyous );
		else
			( (TextView) findViewById( R.id.notice_writer_name ) ).setText( responseObject.getUserName() );

		( (TextView) findViewById( R.id.notice_subject ) ).setText( title );

		findViewById( R.id.notice_icon_new ).setVisibility( nNew ? View.VISIBLE : View.GONE );

		( (TextView) findViewById( R.id.notice_view_count ) ).setText( String.format( "%d", boardInfo.getReadCount() ) );

		Button btnComment = (Button) findViewById( R.id.btn_notice_comment );
		// Comments open if new ones may be added or some already exist; with replies not addable
		// but 3 existing, the button is still enabled and comment_format is filled with 3.
		btnComment.setEnabled( responseObject.getReplyAddable() || boardInfo.getReplyCount() > 0 ? true : false );
		String fmt = getString( R.string.comment_format );
		btnComment.setText( String.format( fmt, boardInfo.getReplyCount() ) );
		btnComment.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				Intent intent = IntentBuilder.gotoAction( false, "com.alnelix.android.gw.action.NOTICE_COMMENT_LIST" );
				intent.putExtra( "ext_title", title );
				intent.putExtra( EXTRA_NOTICE_INFO, noticeInfo );
				intent.putExtra( EXTRA_BOARD_INFO, boardInfo );
				intent.setType( "alnelix/groupware" );
				startActivityForResult( intent, REQUEST_COMMENT );

			}
		} );

        WebView contentWebview = (WebView) findViewById( R.id.notice_view );
        contentWebview.setVerticalScrollbarOverlay(false);
        contentWebview.setVerticalScrollBarEnabled(true);
        contentWebview.setHorizontalScrollbarOverlay(false);
        contentWebview.setHorizontalScrollBarEnabled( true );
        // JavaScript runs in the post body, while pages loaded from file URLs may not read other
        // files or content from other origins.
        contentWebview.getSettings().setJavaScriptEnabled( true );
        contentWebview.getSettings().setAllowFileAccessFromFileURLs( false );
        contentWebview.getSettings().setAllowUniversalAccessFromFileURLs( false );
        String htmlbody = EmailHtmlUtil.setEncodingDataToHtml( "utf-8", responseObject.getContent() );
        String path = MailHandler.saveHtmlInCache( htmlbody );
		if ( path != null )
			contentWebview.loadUrl( "file://" + path );

		ViewGroup vgFiles = (ViewGroup) findViewById( R.id.note_view_files );

		// The attachment area is shown only when the server reports at least one attachment.
		int cnt = responseObject.getAttachCount();
		if ( cnt > 0 )
		{
			vgFiles.setVisibility( View.VISIBLE );

			final ArrayList<NoteFileInfo> fileList = (ArrayList<NoteFileInfo>) responseObject.getFileList();
			if ( fileList != null )
			{
				View vgTouchLayout = vgFiles.findViewById( R.id.view_touch_layout );
				vgTouchLayout.setSelected( true );

				TextView tvTitle = (TextView) vgTouchLayout.findViewById( R.id.note_file_title );
				TextView tvInfo = (TextView) vgTouchLayout.findViewById( R.id.note_file_info );
				final NoteFileInfo firstFile = fileList.get( 0 );

				// With several files the row shows the first name followed by the count of the
				// others: three files give the first name, the except string, 2 and the piece
				// string. Tapping opens the full list.
				if ( fileList.size() > 1 )
				{
					tvTitle.setText( firstFile.getFname() + getString( R.string.except ) + ( fileList.size() - 1 ) + getString( R.string.piece ) );
					tvInfo.setVisibility( View.GONE );

					vgTouchLayout.setOnClickListener( new View.OnClickListener()
					{
						@Override
						public void onClick( View v )
						{
							Intent intent = new Intent( "com.alnelix.android.gw.action.NOTICE_FILE_LIST" );
							intent.setType( "alnelix/groupware" );
							intent.putParcelableArrayListExtra( "ext_files", fileList );
							startActivity( intent );
						}
					} );

				}
				else
				{

					tvTitle.setText( firstFile.getFname() );
					// Finfo is parsed as a byte count and shown in whole kilobytes by integer
					// division: "5000" becomes 4 and is shown as "4 KB", and any value below 1024
					// shows 0 KB.
					int fosize = Integer.parseInt( firstFile.getFinfo() );
					fosize = fosize / ( 1024 );

					tvInfo.setText( StringUtils.getCommaNumber( String.valueOf( fosize ), true ) + " KB" );

					vgTouchLayout.setOnClickListener( new View.OnClickListener()
					{
						@Override
						public void onClick( View v )
						{
							// 개별 파일 다운로드 기능
							Intent intent = new Intent( "com.alnelix.android.gw.action.NOTE_FILE_LOAD" );
							intent.setType( "alnelix/groupware" );
							intent.putExtra( "file", firstFile );
							startActivity( intent );
						}
					} );
				}
			}
		}
		// Hides the loading indicator after every fill, including the reloads that
		// onActivityResult starts by showing it again.
		findViewById( R.id.note_view_file_progress ).setVisibility( View.GONE );
	}

	@Override
	public void onBackPressed()
	{
		// Returns the current BoardInfo, which the comment screen may have replaced, so the caller
		// gets the version last received.
		Intent intent = new Intent();
		intent.putExtra( EXTRA_BOARD_INFO, boardInfo );

		setResult( RESULT_OK, intent );
		finish();
	}

	// 댓글 화면에서 돌아오면 게시글 정보를 다시 요청한다.
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		if ( REQUEST_COMMENT == requestCode && RESULT_OK == resultCode )
		{
			// The comment screen's BoardInfo replaces the current one, so read and comment counts
			// are redrawn from it; the reload reuses mRequestObject, still built from the original
			// ids.
			BoardInfo info = data.getParcelableExtra( EXTRA_BOARD_INFO );
			if ( mRequestObject != null && info != null )
			{

				boardInfo = info;
				findViewById( R.id.note_view_file_progress ).setVisibility( View.VISIBLE );

				MessagingController mc = MessagingController.getInstance( this );
				mc.request( mRequestObject, getResponseHandler() );

			}
		}

	}

}

/*
 * Shows one received or sent note, passed in as a Note parcel, and fetches its detail from the
 * server when the parcel lacks it. onCreate picks the title from the box type, and initialize
 * fills in the date and text and marks an unread note read. initDetail then renders the secure
 * body and attachments, or else calls requestNoteDetail. The server answer arrives in
 * onHttpReceive, which stores the detail and attachment rows in the local note database and
 * redraws through initDetail(true). mNoteInfo is shared state throughout and is handed back on
 * back press, so status and detail changes made here reach the caller.
 */
package com.alnelix.android.gw.note;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixriren.android.common.http.MessagingController;
import com.ixriren.android.common.json.JSONUtils;
import com.ixriren.android.common.util.IntentBuilder;
import com.ixriren.android.common.util.StringUtils;
import com.ixriren.android.uc.common.database.UcDataBaseHelper;
import com.ixriren.android.uc.common.note.NoteDBHelper;
import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.http.protocol.NoteDetailRequest;
import com.alnelix.android.gw.note.vo.Note;
import com.alnelix.android.gw.note.vo.NoteDetail;
import com.alnelix.android.gw.note.vo.NoteFileInfo;
import com.alnelix.android.gw.note.vo.NotePerson;
import com.alnelix.android.gw.note.vo.SendNote;
import com.alnelix.android.gw.organize.OrganizationUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 이름: NoteViewActivity
 *
 */
public class NoteViewActivity extends CommonActivity implements View.OnClickListener {

	private static final String TAG = StringUtils.getTag(NoteViewActivity.class);

	/**
	 * Box type values read from EXTRA_TYPE; any other value, including none, gives the generic
	 * view title.
	 */
	public static final String NOTE_TYPE_NULL = null; // 쪽지함 타입 없음
	public static final String NOTE_TYPE_RECEIVED = "0"; // 쪽지함 타입 - 받은 쪽지함
	public static final String NOTE_TYPE_SENDED = "1"; // 쪽지함 타입 - 보낸 쪽지함

	public static final String EXTRA_NOTE_ID = "note_id";
	public static final String EXTRA_NOTE_DATA = "note_data";
	/**
	 * When present, the password is sent with every detail request.
	 */
	public static final String EXTRA_NOTE_PASSWORD = "note_password";
	public static final String EXTRA_TYPE = "note_type";

	private Note mNoteInfo;
	private NoteDetailRequest mNoteDetailRequest;
	private String mNoteType;

	/**
	 * 메시지 읽음 상태 변경을 위한 Handler
	 */
	private Handler mReadHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Only message 0 is handled. It writes the note's current status to the local database
			// row given by getId. Since initialize posts it after setting READ, that is the status
			// stored.
			if(msg.what == 0){
				NoteDBHelper.updateNoteStatus(getApplicationContext(), mNoteInfo.getId(), mNoteInfo.getStatus());
			}
		}
	};

	/** {@inheritDoc} */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setGWContent(R.layout.activity_note_view);

		if (isValidationBasicData("com.alnelix.android.gw.action.HOME")) {
			return;
		}
		Intent intent = getIntent();
		//타입
		mNoteType = intent.getStringExtra(EXTRA_TYPE);
		if(NOTE_TYPE_RECEIVED.equals(mNoteType)){
			super.setGWTitle(R.string.note_recv);
		} else if(NOTE_TYPE_SENDED.equals(mNoteType)){
			super.setGWTitle(R.string.note_send);
		} else{
			super.setGWTitle(R.string.note_view);
		}
		//쪽지 데이터가 넘어온 경우
		if (intent.hasExtra(EXTRA_NOTE_DATA)) {
			mNoteInfo = intent.getParcelableExtra(EXTRA_NOTE_DATA);
			// A null parcel leaves the screen with only its title set.
			if (mNoteInfo == null) {
				return;
			}
			initialize();
			//비밀번호 있는 경우
			if(getIntent().hasExtra(EXTRA_NOTE_PASSWORD)){
				// This request is sent whether or not initDetail found detail data in the parcel.
				requestNoteDetail();
			}
		}
		//쪽지 데이터가 없는 경우
		else{
			// Without note data there is no message id to request, so the screen stays empty.
			if (mNoteInfo != null) {
				requestNoteDetail();
			}
		}
	}


	/**
	 * [기능] 화면 초기화 작업
	 */
	private void initialize() {
		if (Note.NOTE_STATUS_UNREAD.equals(mNoteInfo.getStatus())) {
			mNoteInfo.setStatus(Note.NOTE_STATUS_READ);
			// The in-memory status changes at once, and the database write follows about 1000 ms
			// later through mReadHandler.
			mReadHandler.sendEmptyMessageDelayed(0, 1000);
		}
		((TextView)findViewById(R.id.note_view_date)).setText(mNoteInfo.getCustomDate());
		EditText textView = (EditText) findViewById(R.id.note_view_text);
		textView.setText(mNoteInfo.getMtext());
		//여러 줄 텍스트
		textView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		initDetail();
	}

	/**
	 * 쪽지 상세 데이터 화면 설정
	 */
	private void initDetail(){
		initDetail(false);
	}

	/**
	 * 쪽지 상세 데이터 화면 설정
	 * @param retry : 재시도 여부(파일 상태 수정될 경우)
	 */
	private void initDetail(boolean retry){
		//쪽지 상세 데이터가 있는 경우
		if(mNoteInfo.isDetailData()){
			// For a secure note, the body taken from the detail replaces the text shown from the
			// parcel.
			NoteDetail detailData = mNoteInfo.getNoteDetailData();
			//보안 쪽지인 경우 상세 본문으로 표시
			if("Y".equals(mNoteInfo.getSecuYn())){
				((TextView) findViewById(R.id.note_view_text)).setText(detailData.getMtext());
			}

			//파일
			ViewGroup root = (ViewGroup) findViewById(R.id.note_view_files);
			if("Y".equals(mNoteInfo.getFileYn())){
				root.setVisibility(View.VISIBLE);

				List<NoteFileInfo> fileInfoList = detailData.getFileList();
				//파일 디비에서 가져오기
				if(fileInfoList == null || retry){
					fileInfoList = new ArrayList<NoteFileInfo>();
					Cursor cursor = NoteDBHelper.searchNoteFileList(UcDataBaseHelper.getInstance(this).getDatabase(), mNoteInfo.getId());
					try{
						if(cursor.moveToFirst()){
							do{
								fileInfoList.add(new NoteFileInfo(cursor));
							}while(cursor.moveToNext());
						}
					} finally {
						if(cursor != null){
							cursor.close();
						}
					}
				}
				// Stored back so later calls without retry reuse this list.
				detailData.setFileList(fileInfoList);
				if(fileInfoList != null && fileInfoList.size() > 0){
					//첨부파일 파일뷰 설정
					View fileInfoView = root.findViewById(R.id.view_touch_layout);
					fileInfoView.setSelected(true);
					TextView textView = (TextView) fileInfoView.findViewById(R.id.note_file_title);
					TextView infoView = (TextView) fileInfoView.findViewById(R.id.note_file_info);
					final NoteFileInfo f = fileInfoList.get(0);
					// For example, three files show the first name, the except string, 2 and the
					// piece string. The size line is hidden and a tap opens the file list for this
					// note id.
					if(fileInfoList.size() > 1){
						textView.setText(f.getFname() + getString(R.string.except) + (fileInfoList.size() - 1) + getString(R.string.piece));
						infoView.setVisibility(View.GONE);
						fileInfoView.setOnClickListener(new View.OnClickListener(){
							@Override
							public void onClick(View v) {
								Intent intent = new Intent("com.alnelix.android.gw.action.NOTE_FILE_LIST");
								intent.setType("alnelix/groupware");
								intent.putExtra("id", mNoteInfo.getId());
								startActivity(intent);
							}
						});
	                } else {
						textView.setText(f.getFname());
						// getFinfo holds a byte count as text; integer division gives whole KB
						// before StringUtils.getCommaNumber formats it, e.g. 1536000 becomes 1500.
						infoView.setText(StringUtils.getCommaNumber(String.valueOf((Integer.parseInt(f.getFinfo()) / 1024)), true) + " KB");
						fileInfoView.setOnClickListener(new View.OnClickListener(){
							@Override
							public void onClick(View view) {
								Intent intent = new Intent("com.alnelix.android.gw.action.NOTE_FILE_LOAD");
								intent.setType("alnelix/groupware");
								intent.putExtra("file", f);
								startActivity(intent);
							}
						});
	                }
				}
			}
			//파일 로딩 프로그레스 바 제거
			findViewById(R.id.note_view_file_progress).setVisibility(View.GONE);
		}
		//쪽지 상세정보 요청
		else{
			// The file progress bar is hidden only in the branch above, so it stays visible while
			// this request is outstanding.
			requestNoteDetail();
		}
	}

	/**
	 * 쪽지 상세 데이터 요청
	 */
	private void requestNoteDetail(){
		// The server is asked by message id getMid, while local database rows use getId.
		mNoteDetailRequest = new NoteDetailRequest(this, sessionData, String.valueOf(mNoteInfo.getMid()));
		if(getIntent().hasExtra(EXTRA_NOTE_PASSWORD)){
			mNoteDetailRequest.setPassword(getIntent().getStringExtra(EXTRA_NOTE_PASSWORD));
		}
		MessagingController.getInstance(this).request(mNoteDetailRequest, getResponseHandler());
	}

	/**
	 * Quotes the original under a dashed header giving the sender name and send date, for the body
	 * of a reply.
	 */
	private String getReplyText(){
		// 답장 본문 내용 설정
		final String sender = getString(R.string.sender);
		final String send_time = getString(R.string.send_time);
		final StringBuilder str = new StringBuilder("");
		str.append("\n----------------------------------------\n");
		str.append(sender + " : " + mNoteInfo.getSenderName() + "\n");
		str.append(send_time + " : " + mNoteInfo.getCustomDate() + "\n");
		str.append("----------------------------------------\n");
		str.append(mNoteInfo.getMtext());
		return str.toString();
	}

	// [기능]상세정보 -> 답장버튼
	public void onReplyClick(View v) {
		//수신자 선택
		String[] senderIds = mNoteInfo.getSenderId().split("\\|");
		// senderId may hold several ids separated by '|' (escaped because split takes a regular
		// expression); each id is resolved to a recipient.
		List<NotePerson> receivers = OrganizationUtils.getNoteMember(this, senderIds);
		SendNote sendNoteData = new SendNote(receivers, null, getReplyText());
		Intent intent = IntentBuilder.gotoAction(true,
				"com.alnelix.android.gw.action.NOTE_WRITE");
		intent.putExtra(EXTRA_NOTE_DATA, sendNoteData);
		intent.setType("alnelix/groupware");
		startActivity(intent);
	}

	//[기능]상세정보 -> 수신처 조회버튼
	public void onReceiptClick(View v) {
		Intent intent = IntentBuilder.gotoAction(true, "com.alnelix.android.gw.action.NOTE_RECEIPT");
		intent.putExtra("msg_id", String.valueOf(mNoteInfo.getMid()));
		intent.setType("alnelix/groupware");
		startActivity(intent);
	}

	/** {@inheritDoc} */
	@Override
	protected void onHttpReceive(String protocolId, Object result) {
		// Only protocol P004, the detail response, is handled; result is read as JSON text and
		// mapped onto NoteDetail.
		if("P004".equals(protocolId)){
			NoteDetail noteDetail = JSONUtils.toBeanObject(String.valueOf(result), NoteDetail.class);
			mNoteInfo.setNoteDetailData(noteDetail);
			long id = mNoteInfo.getId();
			//업데이트
			ContentValues updateNote = new ContentValues();
			// fMid and fDid from the detail are saved on the note's local row.
			updateNote.put("fMid", noteDetail.getFmid());
			updateNote.put("fDid", noteDetail.getFdid());
			UcDataBaseHelper dbHelper = UcDataBaseHelper.getInstance(NoteViewActivity.this);
			NoteDBHelper.updateNoteData(dbHelper.getDatabase(), updateNote, id);
			//파일 삭제
			NoteDBHelper.deleteAllNoteFile(dbHelper.getDatabase(), id);
			//파일 추가
			for(NoteFileInfo f : noteDetail.getFileList()){
				try {
					NoteDBHelper.insertNoteFile(dbHelper.getDatabase(), new JSONObject(JSONUtils.toJsonString(f)), id);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			//상세 화면 설정
			initDetail(true);
		}
	}

	/**
	 * Button click listener
	 */
	@Override
	public void onClick(View v) {
	}

	@Override
	public void onBackPressed() {
		// Cancels a detail request still in flight.
		if(mNoteDetailRequest != null){
			mNoteDetailRequest.setCancel(true);
		}
		//noteInfo 리턴
		Intent resultIntent = new Intent();
		resultIntent.putExtra("note", mNoteInfo);
		// RESULT_UPDATE with the current note lets the list screen pick up the read status and any
		// detail loaded here.
		setResult(NoteListActivity.RESULT_UPDATE, resultIntent);
		finish();
	}
}

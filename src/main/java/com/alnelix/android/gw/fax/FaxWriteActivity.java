/*
 * Runs the screen for composing and sending a fax: it gathers the sender number, subject,
 * receivers, an optional reservation time and local files to attach, then sends them through a
 * chain of server requests. Each input is picked on a separate screen opened with
 * startActivityForResult. onActivityResult writes the result into mSendFax or mAttachFileDatas and
 * then calls initViewDatas to redraw every field. goSend checks the inputs and registers the
 * attachments, and onHttpReceive moves on to the file upload, the send request and finally closing
 * the screen. currentRequest always holds the step in flight, so errors can offer a retry and the
 * progress dialog's cancel can stop that step.
 */
package com.alnelix.android.gw.fax;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriren.android.common.http.FileUploadListener;
import com.ixriren.android.common.http.MessagingController;
import com.ixriren.android.common.http.data.UploadFileInfo;
import com.ixriren.android.common.http.error.TmozErrorInfo;
import com.ixriren.android.common.http.error.UploadFailException;
import com.ixriren.android.common.json.JSONUtils;
import com.ixriren.android.common.util.IntentBuilder;
import com.ixriren.android.common.util.KeyboardUtils;
import com.ixriren.android.common.util.StringUtils;
import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.GroupwareApp;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.activity.UploadFileListEditActivity;
import com.alnelix.android.gw.activity.WideWriteActivity;
import com.alnelix.android.gw.dialog.COptionMenu;
import com.alnelix.android.gw.dialog.DialogBarProgress;
import com.alnelix.android.gw.dialog.DialogMessageConfirm;
import com.alnelix.android.gw.fax.data.FaxContacts;
import com.alnelix.android.gw.fax.data.FaxReciver;
import com.alnelix.android.gw.fax.data.SendFax;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.http.protocol.GetFaxNumberListResponse;
import com.alnelix.android.gw.http.protocol.GetFaxSendRequest;
import com.alnelix.android.gw.http.protocol.NoteAttachFileRequest;
import com.alnelix.android.gw.http.protocol.NoteAttachInfoRequest;
import com.alnelix.android.gw.http.protocol.NoteAttachInfoResponse;
import com.alnelix.android.gw.mail.common.OnConfirmDialogListener;
import com.alnelix.android.gw.mail.common.dialog.FileSelectorDialog;
import com.alnelix.android.gw.note.vo.NoteFileInfo;
import com.alnelix.android.gw.organize.OrganizationUtils;
import com.alnelix.android.gw.organize.vo.EmployeeInfo;
import com.alnelix.android.gw.organize.vo.ProfileInfo;
import com.alnelix.android.gw.permission.CheckPermission;
import com.alnelix.android.gw.permission.PermissionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The fax model lives in mSendFax and the chosen file paths in mAttachFileDatas; both are created
 * in onCreate only after the basic-data check passes.
 */
public class FaxWriteActivity extends CommonActivity {

	/**
	 * These request codes share one switch in onActivityResult with the view ids used as request
	 * codes by the sender number, subject and reservation screens.
	 */
	private static final int REQUEST_DIRCT_INPUT = 1;
	private static final int REQUEST_PHONE_CONTRACT = 2;
	private static final int REQUEST_SERVER_REV_FAX_NUMBER = 3;
	private static final int REQUEST_BUSINESS_CARD_FAX_NUMBER = 4;
	private static final int REQUEST_FILES = 10;
	private static final int REQUEST_FILES_MODIFY = 11;
	private static final int REQUEST_CAMERA = 12;
	private static final int REQUEST_GALLERY = 13;
	
	/**
	 * Flipped by onReserveClick, then overwritten by the reservation screen's result, or set false
	 * when that screen is cancelled.
	 */
	private boolean bReserveOn = false;
	private SendFax mSendFax;
	private COptionMenu menuDialog;
	/**
	 * Built once by showRetryUploadDialog and reused for every later failure.
	 */
	private DialogMessageConfirm retryMsgDialog = null;
	/**
	 * Set back to null by its dismiss listener, so the next barProgressShow call builds a fresh
	 * dialog.
	 */
	private Dialog barProgressDialog = null;
	/**
	 * Local file paths in the order they were added; duplicates are only removed after a round
	 * trip through the list editor.
	 */
	private ArrayList<String> mAttachFileDatas;
	
	/**
	 * Created with the activity on the main thread; the upload listener posts its screen work
	 * here.
	 */
	private Handler handle = new Handler();

	/**
	 * onHttpError chooses its handling by this request's type, the retry dialog resends it, and
	 * the progress dialog's cancel closes its work.
	 */
	private CommonRequest currentRequest = null;

	/**
	 * Returning false means a touch is never consumed, so the event goes on to the view's normal
	 * handling.
	 */
	private View.OnTouchListener TOUCHLISTENER_NOACTION = new View.OnTouchListener() {		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return false;
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		super.setGWTitle(R.string.fax_send);
		super.setGWContent(R.layout.activity_fax_write);
		super.setGWTitleButton(R.id.btn_title_left_cancle, R.id.btn_title_right_send);

		// When this check returns true, setup stops here and mSendFax and mAttachFileDatas stay
		// null.
		if(isValidationBasicData("com.alnelix.android.gw.action.HOME")){
			return;
		}
		
		mSendFax = new SendFax();
		mAttachFileDatas = new ArrayList<String>();		
		// The logged-in user's employee record supplies the sender name, and the profile supplies
		// a default fax number.
		EmployeeInfo userInfo = OrganizationUtils.getMember(this, GroupwareApp.getLoginResponse().getUserId());
		ProfileInfo profileInfo = OrganizationUtils.getProfile(this, userInfo);
		((TextView)findViewById(R.id.fax_sender)).setText(userInfo.getEname());
		TextView sendFaxView = (TextView)findViewById(R.id.send_num);
		// A profile fax number becomes the fixed sender number and the arrow is hidden; otherwise
		// the row becomes clickable and opens onEditPerform, whose view id then comes back as the
		// request code.
		if (profileInfo.getFax() != null && profileInfo.getFax().length() > 0)
		{
			// 그룹웨어 >> 개인프로필 항목에서 FAX번호 등록시 해당 FAX번호를 셋팅한다.
			mSendFax.setSendNum(profileInfo.getFax());
			findViewById(R.id.icon_arrow).setVisibility(View.GONE);
		} 
		else
		{
			// 등록된 FAX번호 없으면 클릭 이벤트를 적용하여 FAX번호 입력하도록 한다.
			sendFaxView.setHint(R.string.hint_send_num);
			((LinearLayout)findViewById(R.id.layout_send_num)).setBackgroundResource(R.drawable.list_selector);
			findViewById(R.id.layout_send_num).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onEditPerform(v);
				}
			});
			findViewById(R.id.icon_arrow).setVisibility(View.VISIBLE);
		}
		// The receiver field cannot be typed into; receivers are added only from the picker
		// results in onActivityResult.
		findViewById(R.id.recv_num).setEnabled(false);
		
		initViewDatas();
	}

	/**
	 * Redraws all fields from mSendFax, bReserveOn and mAttachFileDatas. It runs after onCreate
	 * and after every result, so result handlers only change the model.
	 */
	public void initViewDatas() {
		((TextView)findViewById(R.id.send_num)).setText(mSendFax.getSendNum());
		((TextView)findViewById(R.id.tv_subject)).setText(mSendFax.getSubject());
		findViewById(R.id.setting_reserve_yn).setSelected(bReserveOn);
		// The date text is written only while reservation is on.
		if ( bReserveOn ) {
			((TextView)findViewById(R.id.fax_reserve_date)).setText(mSendFax.getReserveDate());
		}
		
		List<FaxReciver> faxRecivers = mSendFax.getReciverList();
		StringBuilder str = new StringBuilder();
		TextView recvNumText = (TextView)findViewById(R.id.recv_num);
		recvNumText.setText("");
		// With three receivers, the text is the first fax number, then the except string, then 2,
		// then the piece2 string.
		if ( faxRecivers.size() > 0 ) {
			str.append(faxRecivers.get(0).getFaxNum());
			if ( faxRecivers.size() > 1 ) {
				str.append(getString(R.string.except));
				str.append(faxRecivers.size() - 1);
				str.append(getString(R.string.piece2));
			}
			recvNumText.setText(str.toString());
		}
		
		TextView fileNameText = (TextView)findViewById(R.id.fax_send_file);
		fileNameText.setText("");
		if ( mAttachFileDatas.size() > 0 ) {
			// The builder is reused and emptied first, so no receiver text leaks into the file
			// summary.
			str.setLength(0);
			// Only the file name is shown: "/sdcard/docs/scan.pdf" gives "scan.pdf". With no
			// separator, lastIndexOf gives -1 and the whole string is shown.
			int nBegin = mAttachFileDatas.get(0).lastIndexOf(File.separator);
			int nEnd = mAttachFileDatas.get(0).length();
			str.append(mAttachFileDatas.get(0).substring(nBegin+1, nEnd));
			if ( mAttachFileDatas.size() > 1 ) {
				str.append(getString(R.string.except));
				str.append(mAttachFileDatas.size() - 1);
				str.append(getString(R.string.piece2));
			}
			fileNameText.setText(str.toString());
		}
	}

	/**
	 * Checks run in order: at least one receiver, a non-empty subject, at least one file. The
	 * first failure shows a warning and stops. The sender number is not checked here.
	 */
	public void goSend(View v) 
	{
		KeyboardUtils.softKeyboardLuncher(getWindow(), false);		// 키보드 숨김
		Bundle bundle = new Bundle();
		if ( this.mSendFax.getReciverList().size() < 1 ) {
			bundle.putString("msg", getString(R.string.error_fax_reciver));
			this.showDialog(DIALOG_WARN, bundle);
			return;
		}
		
		if ( !StringUtils.isNotNullString(this.mSendFax.getSubject()) ) {
			bundle.putString("msg", getString(R.string.error_subject));
			this.showDialog(DIALOG_WARN, bundle);
			return;
		}
		
		if ( this.mAttachFileDatas.size()  < 1 ) {
			bundle.putString("msg", getString(R.string.error_fax_send_file));
			this.showDialog(DIALOG_WARN, bundle);
			return;
		}
		// Starts the progress bar at 0 of 100; this also dismisses a retry dialog left from an
		// earlier failure.
		barProgressShow(null,getString(R.string.message_upload_ready), 100, 0);

		// currentRequest is set before the request goes out, so a failure can be matched to this
		// step and resent as is.
		currentRequest = new NoteAttachInfoRequest(this, sessionData, mAttachFileDatas);
		MessagingController.getInstance(this).request(currentRequest, getResponseHandler());
	}

	/**
	 * 발신번호 또는 제목 입력 화면을 띄운다.
	 */
	public void onEditPerform(View v) 
	{
	    // The clicked view's id becomes the request code, so the layout_send_num and
	    // layout_subject cases in onActivityResult read the typed text from "write_text".
	    Intent intent = IntentBuilder.gotoAction(true, "com.alnelix.android.gw.action.WIDE_WRITE");
		intent.setType("alnelix/groupware");
		
		String subject = null;
		String writeText = null;
		// For any other view id, subject and writeText stay null and neither extra is sent.
		switch (v.getId()) {
			case R.id.layout_send_num :
				subject = getString(R.string.hint_send_num);
				writeText = mSendFax.getSendNum();
				break;
				
			case R.id.layout_subject :
				subject = getString(R.string.subject2);
				// The subject is taken from the displayed text, which initViewDatas keeps equal to
				// mSendFax's subject.
				writeText = ((TextView)findViewById(R.id.tv_subject)).getText().toString();
				break;
		}
		
		// An empty current value is not passed, so the editor opens blank.
		if ( writeText != null && writeText.length() > 0 ) {			
			intent.putExtra("write_text", writeText);
		}
		
		if ( subject != null && subject.length() > 0 ) {
			intent.putExtra("subject", subject);
		}
		intent.putExtra("input_type", WideWriteActivity.InputType.SINGLE_LINE);
	    startActivityForResult(intent, v.getId());
	}
	
	public void onClickRecvNum(View v) {
		COptionMenu menu = new COptionMenu(this);
		menu.addMenu(getString(R.string.btn_input));
		menu.addMenu(getString(R.string.btn_contract));
		menu.addMenu(getString(R.string.btn_server_rev_fax_number));
		menu.addMenu(getString(R.string.btn_business_card_fax_number));

		menu.addFocusedMenu(R.string.cancel);

		// Menu items are told apart by their position 0 to 3 in the order they were added, so
		// reordering the addMenu calls changes which picker opens.
		menu.setCOptionMenuListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent;
				switch (v.getId()) {
					case 0 : 	// 직접 입력
						intent = IntentBuilder.gotoAction(true, "com.alnelix.android.gw.action.WIDE_WRITE");
						intent.putExtra("subject", getString(R.string.btn_input));
						intent.putExtra("input_type", WideWriteActivity.InputType.SINGLE_LINE);
						intent.setType("alnelix/groupware");
						startActivityForResult(intent, REQUEST_DIRCT_INPUT);
						break;
					case 1 : 	// 단말기 연락처
						intent = IntentBuilder.gotoAction(true, "com.alnelix.android.gw.action.FAX_CONTACTS");
						intent.setType("alnelix/groupware");
						startActivityForResult(intent, REQUEST_PHONE_CONTRACT);
						break;
					case 2 : 	// 서버 수신 전화번호
						intent = IntentBuilder.gotoAction(true, "com.alnelix.android.gw.action.FAX_NUM_LIST");
						// Both number lists open the same screen; only the type extra and the
						// request code differ, and their results are handled the same way.
						intent.putExtra("fax_number_type", "1");
						intent.setType("alnelix/groupware");
						startActivityForResult(intent, REQUEST_SERVER_REV_FAX_NUMBER);						
						break;
					case 3 : 	// 명함 팩스번호
						intent = IntentBuilder.gotoAction(true, "com.alnelix.android.gw.action.FAX_NUM_LIST");
						intent.putExtra("fax_number_type", "2");
						intent.setType("alnelix/groupware");
						startActivityForResult(intent, REQUEST_BUSINESS_CARD_FAX_NUMBER);						
						break;
					default:
						break;
				}	// end switch
			}
		});
		menu.show();
	}
	
	/**
	 * 첨부파일 목록
	 */
	public void onClickAttachFile(View v) {

		// When files are already attached, the list editor gets the current paths and returns the
		// edited list; otherwise the source menu opens directly.
		if (mAttachFileDatas != null && !mAttachFileDatas.isEmpty()) {
			Intent intent = new Intent(this, UploadFileListEditActivity.class);
			intent.putExtra("flist", mAttachFileDatas);
			startActivityForResult(intent, REQUEST_FILES_MODIFY);
		}
		else {
			onSearchFileClick();
		}		
	}
	
	/**
	 * 첨부파일 선택 메뉴를 출력한다.
	 */
	public void onSearchFileClick() {
		// A non-null menuDialog means the menu is up, so a repeated tap does not stack a second
		// one; the dismiss listener clears it.
		if (menuDialog != null)
			return;		
		
		menuDialog = new COptionMenu(this);
		menuDialog.addMenu(getString(R.string.select_attachfile));
		menuDialog.addMenu(getString(R.string.select_camera));
		menuDialog.addMenu(getString(R.string.select_gallery));		
		
		menuDialog.addFocusedMenu(R.string.cancel);
		
		menuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				menuDialog = null;
			}
		});
		
		menuDialog.setCOptionMenuListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case 0: { // 파일 선택
					Intent intent = new Intent(FaxWriteActivity.this, FileSelectorDialog.class);
					intent.putExtra("SetMode", "modeFileAll");
					startActivityForResult(intent, REQUEST_FILES);						
					break;		
				}
				case 1: { // 카메라					
					// The camera starts only after the permission is granted, and a denial does
					// nothing. The photo path is "<millis>.jpg" in the download cache directory
					// and is kept in cameraImagePath so the result handler can find the file.
					PermissionListener permissionListener = new PermissionListener() {
						@Override
						public void onPermissionGranted(List<String> deniedPermissions) {
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							File dirFile = new File(GroupwareApp.DOWNLOAD_CACHE_DIR);
							// The directory is created first so the camera has somewhere to write
							// its output file.
							if (!dirFile.exists())
								dirFile.mkdirs();
							
							cameraImagePath = dirFile.getAbsolutePath()
									+ File.separator
									+ System.currentTimeMillis() + ".jpg";
							intent.putExtra(MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(new File(cameraImagePath)));

							startActivityForResult(intent, REQUEST_CAMERA);	
						}

						@Override
						public void onPermissionDenied(List<String> deniedPermissions) {
							
						}
					};
					CheckPermission.checkCameraPermission(FaxWriteActivity.this
							, null, permissionListener);
					
					break;		
				}
				case 2: { // 갤러리
					// The gallery returns a content URI, which onActivityResult resolves to a file
					// path.
					Intent intent = new Intent(Intent.ACTION_PICK);
					intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
					intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, REQUEST_GALLERY);
					break;
				}
				}
			}
		});
		menuDialog.show();
	}

	/**
	 * 예약발송
	 */
	public void onReserveClick(View v) {
		// The flag flips before anything else. Turning it on opens the reservation screen with
		// this view's id as the request code, and that screen's result or cancel decides the final
		// state. Turning it off clears the date and its text at once.
		bReserveOn = !bReserveOn;
		findViewById(R.id.setting_reserve_yn).setSelected(bReserveOn);
		if (  bReserveOn == true ) {
			Intent intent = IntentBuilder.gotoAction(true, "com.alnelix.android.gw.action.FAX_RESERVE_SETTING");
			intent.setType("alnelix/groupware");
		    startActivityForResult(intent, v.getId());
		} 
		else {
			mSendFax.setReserveDate(0);			
			((TextView)findViewById(R.id.fax_reserve_date)).setText("");			
		}
	}
	
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		// Only OK results change the model. The one exception is a cancelled reservation screen,
		// which turns reservation off again because onReserveClick had already turned it on.
		if ( resultCode == RESULT_OK ) {
			FaxContacts faxContacts;
			GetFaxNumberListResponse.FaxNumberListInfo info;
			switch (requestCode) {
				case R.id.layout_send_num :
					// getPhoneNumStyle returning null counts as an invalid number: the
					// wrong-number dialog is shown and the earlier sender number stays.
					String number = data.getStringExtra("write_text");
					number = StringUtils.getPhoneNumStyle(number,"-");					
					if ( number != null ) {
						mSendFax.setSendNum(number);
					} else {
						showWrongPhoneNumDialog();
					}
					break;
					
				case R.id.layout_subject :
					String subject = data.getStringExtra("write_text");
					mSendFax.setSubject(subject);
					break;
					
				// The date is reset first and then set only when reservation is on. A time in the
				// past is replaced by now, so a time one hour ago becomes the current time.
				case R.id.setting_reserve_yn :
					bReserveOn = data.getBooleanExtra("fax_reserve_onoff", false);
					long reserveDate = data.getLongExtra("fax_reserve_data", 0);
					mSendFax.setReserveDate(0);
					if ( bReserveOn == true ) {
						if ( reserveDate < System.currentTimeMillis() ) {
							mSendFax.setReserveDate(System.currentTimeMillis());
						}
						else {
							mSendFax.setReserveDate(reserveDate);
						}
					}					
					break;
					
				// A typed receiver has an empty name, and its number goes through the same
				// formatting and rejection as the sender number.
				case REQUEST_DIRCT_INPUT : 	// 직접 입력한 수신자 번호
					if ( data.hasExtra("write_text") ) {
						String strRecvFaxNum = data.getStringExtra("write_text");
						strRecvFaxNum = StringUtils.getPhoneNumStyle(strRecvFaxNum,"-");
						if ( strRecvFaxNum != null ) {
							mSendFax.addRecivers(new FaxReciver("", strRecvFaxNum));
						} else {
							showWrongPhoneNumDialog();
						}
					}
					break;
					
				case REQUEST_PHONE_CONTRACT : 	// 선택한 연락처의 수신자 번호
					if ( data.hasExtra("fax_data") ) {
						faxContacts = data.getParcelableExtra("fax_data");
						mSendFax.addRecivers(new FaxReciver(faxContacts.getDisplayName(), faxContacts.getFaxNumber()));
					}
					break;
					
				case REQUEST_SERVER_REV_FAX_NUMBER : 	// 선택한 서버 수신 전화번호
					if ( data.hasExtra("fax_select_fax_number_data") ) {
						info = data.getParcelableExtra("fax_select_fax_number_data");
						FaxReciver receiver = new FaxReciver(info.getFaxName(), info.getFaxNum());
						mSendFax.addRecivers(receiver);
					}
					break;
					
				case REQUEST_BUSINESS_CARD_FAX_NUMBER : 	// 선택한 명함 팩스번호
					if ( data.hasExtra("fax_select_fax_number_data") ) {
						info = data.getParcelableExtra("fax_select_fax_number_data");
						FaxReciver receiver = new FaxReciver(info.getFaxName(), info.getFaxNum());
						mSendFax.addRecivers(receiver);
					}
					break;
					
				// A missing array returns at once, so neither the redraw nor
				// super.onActivityResult runs for this result.
				case REQUEST_FILES :
					String[] selectedFiles = data.getStringArrayExtra("AttachFiles");
					if (selectedFiles == null) {
						return;
					}
					// Picked paths are appended without checking for duplicates.
					for (int i = 0; i < selectedFiles.length; i++) {
						mAttachFileDatas.add(selectedFiles[i]);
					}
					break;
					
				case REQUEST_FILES_MODIFY:
					// The edited list replaces the whole attachment list. Duplicates are dropped,
					// and if the editor returns no list, no files remain attached.
					mAttachFileDatas.clear();
					ArrayList<String> flist = overlappedFilesFilter(data.getStringArrayListExtra("flist"));
					if(flist != null){
						mAttachFileDatas.addAll(flist);
					}
					break;

				case REQUEST_CAMERA: // 촬영된 Photo 정보 처리
							
					// When the result has no data URI, the file written at cameraImagePath is used
					// if it exists, and a media-scan broadcast is sent for it.
					Uri uri = null;
					if(data == null) uri = null;
					else uri = data.getData();
					
					if ( uri== null ) {								
						File file = cameraImagePath != null ? new File(cameraImagePath) : null;
						if(file != null && file.exists()) {
							uri = Uri.fromFile(file);
							sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
						}								
					} 					
					if ( uri != null ) {
						// Only the URI's path is kept, because the upload step later builds File
						// objects from these strings.
						String imagePath = uri.getPath();
						mAttachFileDatas.add(imagePath);
					}
					break;
					
				case REQUEST_GALLERY: // 갤러리로 부터 사진 선택 
					Uri images = data.getData();
					
					// Only the first row's DATA column is read as the file path; the cursor is
					// closed whenever it is non-null.
					Cursor cs = getContentResolver().query(images, null, null, null, null);
					if (cs != null && cs.moveToNext() && cs.getColumnIndex(MediaStore.Images.Media.DATA) >= 0) {
						String imgPath = cs.getString(cs.getColumnIndex(MediaStore.Images.Media.DATA));
						mAttachFileDatas.add(imgPath);
					}
					if (cs != null) {
						cs.close();								
					}
					break;
			}
		} else {
			if ( requestCode == R.id.setting_reserve_yn ) {
				bReserveOn = false;
				mSendFax.setReserveDate(0);
			}
		}
		
		// Redraws after every result, cancels included, so the screen always matches the model.
		initViewDatas();
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 중복된 파일 경로를 제거한다.
	 */
	private ArrayList<String> overlappedFilesFilter(ArrayList<String> vList){
		
		// A null list gives null. Because a HashSet is used, order is not kept: [a, b, a] becomes
		// two entries, a and b, in any order.
		if(vList == null ) return null;
		ArrayList<String> value = new ArrayList<String>();		
		HashSet<String> hs = new HashSet<String>(vList);
	
		for(String s : hs)
			value.add(s);
		return value;
	}
	
	/**
	 * Set when the camera is launched and read when its result arrives.
	 */
	private String cameraImagePath = null;
	/**
	 * Queries the external images table for its DATA column and returns the path in the last row,
	 * or null when there are no rows.
	 */
	private String getLastTakenPictureToPath() {
		String path = null;
		
		String[] projection = new String[] { MediaStore.Images.ImageColumns.DATA };
		Cursor cursor = null;
		try {			
			cursor = getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
			if (cursor != null && cursor.moveToLast()) {
				path = cursor.getString(0);
			}			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}		
		return path;
	}
	
	/**
	 * Shows a single-button notice; the model is left unchanged.
	 */
	private void showWrongPhoneNumDialog() {
		DialogMessageConfirm PopupDlg = new DialogMessageConfirm(this);
		PopupDlg.setButtonGroupSection(DialogMessageConfirm.BUTTON_GROUP_CONFIRM);
		PopupDlg.setMessage(getString(R.string.error_wrong_phone_number));
		PopupDlg.setConfirmButtonName(getString(R.string.ok));
		PopupDlg.show();
	}

	@Override
	protected void onHttpReceive(String svcID, Object resultData) {
		// The first branch stores the mid, did and uid keys from the response into mSendFax for
		// the later send request. It then uploads the files in mAttachFileDatas order using the
		// returned uid and block size.
		if ( "P032".equals(svcID) ) {			/** 첨부파일 정보등록 */
			NoteAttachInfoResponse response = JSONUtils.toBeanObject(resultData.toString(), NoteAttachInfoResponse.class);
			
			// 발송용 보관키를 임시로 SendFax에 저장해 놓는다.
			mSendFax.setMid(response.getMid());
			mSendFax.setDid(response.getDid());
			mSendFax.setUid(response.getUid());
			
			ArrayList<File> attachFiles = new ArrayList<File>();
			ArrayList<NoteFileInfo> attachNoteFiles = new ArrayList<NoteFileInfo>();
			// File.length() gives 0 for a path that no longer exists, so such a file is listed
			// with size "0".
			for (int i = 0; i < mAttachFileDatas.size(); i++) {
				File file = new File(mAttachFileDatas.get(i));
				attachFiles.add(file);
				attachNoteFiles.add(new NoteFileInfo(Long.toString(file.length()), file.getName(),null,null));
			}
			
			currentRequest = new NoteAttachFileRequest(this, sessionData, response.getUid(), response.getBlocksize(), attachFiles);
			((NoteAttachFileRequest)currentRequest).setFileUploadListener(uploadListener);
			MessagingController.getInstance(this).request(currentRequest, getResponseHandler());
		}
		else if ("P023".equals(svcID)) {			/** 팩스 발송 요청 */
			// The progress bar goes back to 0 with a sending message, and the send request is
			// built from mSendFax, which by now carries the stored keys.
			barProgressShow(null,String.format("%s %s", getString(R.string.fax_main), getString(R.string.message_sending)), 100, 0);

			currentRequest = new GetFaxSendRequest(this, sessionData, mSendFax);
			MessagingController.getInstance(this).request(currentRequest, getResponseHandler());
		}
		else if ("P040".equals(svcID)) {			/** 팩스 발송 완료 */
			// The bar shows full for a moment before being dismissed; the caller then gets
			// RESULT_OK and the screen closes.
			barProgressShow(null, getString(R.string.message_send_complete), 100, 100);

			if(barProgressDialog != null) barProgressDialog.dismiss();
			currentRequest = null;			// Clear Request
			setResult(RESULT_OK);
			finish();
		}
	}
	
    @Override
    protected void onHttpError(TmozErrorInfo errorInfo) {
    	// Failures in registering the attachments or in sending get the retry dialog. Upload
    	// failures are left to the upload listener so only one dialog appears, and any other
    	// request goes to the base handling.
    	if(barProgressDialog != null)barProgressDialog.dismiss();
    	if ((currentRequest instanceof NoteAttachInfoRequest) || (currentRequest instanceof GetFaxSendRequest)) {
    		showRetryUploadDialog(getString(R.string.error_fax_send_fail));
    	}
    	else if (currentRequest instanceof NoteAttachFileRequest) {
    		// 업로드 오류는 업로드 리스너에서 처리한다.
    	}
    	else
    		super.onHttpError(errorInfo);
    }    
	
    /**
     * 요청 실패시 재시도
     */
    private void showRetryUploadDialog(String message) {
		// The exception catch keeps a failure to build or show the dialog from reaching the
		// caller.
		try {
			// Only one retry dialog is built. A later call puts its own message on the shown
			// dialog before showing it again.
			if (retryMsgDialog == null) {
    			retryMsgDialog = new DialogMessageConfirm(this);
				retryMsgDialog.setButtonGroupSection(DialogMessageConfirm.BUTTON_GROUP_CONFIRM_CANCEL);
				retryMsgDialog.setMessage(message);
				retryMsgDialog.setCancelButtonName(getString(R.string.cancel));
				retryMsgDialog.setConfirmButtonName(getString(R.string.ok));
				retryMsgDialog.setOnConfirmDialogListener(new OnConfirmDialogListener() {
					@Override
					public void onConfirmClick(View v, Object item) {

						// Resends whatever currentRequest is at the moment of the tap; for an
						// upload, that is the request switched into retry mode by the listener.
						// The progress dialog is not reopened here.
						MessagingController.getInstance(FaxWriteActivity.this).request(currentRequest, getResponseHandler());
					}
				});
				retryMsgDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {    						
						// Cancelling the retry removes the activity-managed progress dialog.
						removeDialog(DIALOG_PROGRESS);
					}
				});
				retryMsgDialog.show();
			} else {
				retryMsgDialog.setMessage(message);
				if (!retryMsgDialog.isShowing()) {
					retryMsgDialog.show();
				}
			}

		} catch (Exception e) {
			e.printStackTrace(); 
		}
	}
    
    /**
     * Any shown retry dialog is dismissed first, so the two dialogs never show together. The first
     * call passes only the title and message, so max and progress take effect on later calls, for
     * example 100 and 100 for a full bar.
     */
    private void barProgressShow(String title, String message, int max, int progress) {
		try {
			if ( retryMsgDialog != null && retryMsgDialog.isShowing() ) {
				retryMsgDialog.dismiss();
			}
			
			if (barProgressDialog == null) {
				barProgressDialog = DialogBarProgress.show(this
															, title
															, message
															, new DialogInterface.OnCancelListener() 
															{
																@Override
																public void onCancel(DialogInterface dialog) 
																{
																	barProgressDialog.dismiss();
																}
															});
				barProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						barProgressDialog = null;
					}
				});
				/* 업로드/다운로드 취소 처리 */
				barProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						if(currentRequest != null){							
							MessagingController controller = MessagingController.getInstance(FaxWriteActivity.this);
							MessagingController.MessageWork messageWork = controller.getMessageWork(currentRequest.getServiceCode());
							if(messageWork != null)
								messageWork.close();
						}
					}
				});
				
			} else {
				DialogBarProgress.setProgressMessage(barProgressDialog
						, title
						, null
						, message
						, max
						, progress);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
    /**
	 * 공통 업로드 리스너
	 */
	FileUploadListener uploadListener = new FileUploadListener() {
		int curPercent = 0;
		final int maxPercent = 100;
		String curUploadFileName = null;
		@Override
		public void onUploadBegin(UploadFileInfo info) {
			handle.post(new Runnable() {					
				@Override
				public void run() {
				}
			});
		}
		
		@Override
		public void onFileUploadStart(UploadFileInfo info) {

			curUploadFileName = info.getCurrentFile().getName();
			handle.post(new Runnable() {					
				@Override
				public void run() {
				}
			});
		}

		@Override
		public void onFileUploadEnd(UploadFileInfo info) {
		}

		@Override
		public void onUploadFinish(UploadFileInfo info) {
			handle.post(new Runnable() {					
				@Override
				public void run() {
				}
			});
		}

		@Override
		public void onProgress(int percent) {
			curPercent = percent;
			handle.post(new Runnable() {					
				@Override
				public void run() {
				}
			});
		}

		@Override
		public void onFilePartUploadStart(UploadFileInfo info) {			
		}

		@Override
		public void onFilePartUploadEnd(UploadFileInfo info) {
		}

		@Override
		public void onFileUploadError(UploadFailException e) {		
			// The failed file's info is captured before posting. On the main thread the upload
			// request is switched to retry mode for that file, and the retry dialog's confirm then
			// resends it. The cast assumes currentRequest is still the upload request.
			final UploadFileInfo info = e.getFileInfo();
			handle.post(new Runnable() {					
				@Override
				public void run() {
					if(currentRequest != null) ((NoteAttachFileRequest)currentRequest).setRetryMode(info);
					showRetryUploadDialog(getString(R.string.error_upload_fail));
				}
			});							
		}			
	};
}

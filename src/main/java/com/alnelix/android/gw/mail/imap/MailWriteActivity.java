/*
 * Composes and sends a mail, either new or, when started with a "sendtype" extra and a "content"
 * parcel, as a reply ("re") or forward (any other non-null type). onCreate fills the fields from
 * intent extras and, for reply or forward, builds a header from the received mail. That header
 * goes either into the stored HTML, shown in a WebView, or in front of the plain text in the
 * editor. Recipients, files, camera shots and gallery images come back through onActivityResult,
 * which switches on small request codes and on view ids. sendMessageProcess picks the send path:
 * it may first download the original attachments through MailHandler, whose listener then sends.
 * requestSendMessage checks the input and sends over SMTP on a worker thread, posting the result
 * dialogs back through the UI handler.
 */
package com.alnelix.android.gw.mail.imap;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixriren.android.common.util.IntentBuilder;
import com.ixriren.android.common.util.StringUtils;
import com.ixriren.mail.MailHelper;
import com.ixriren.mail.Mail;
import com.ixriren.mail.SendMail;
import com.ixriren.mail.data.AddressInfo;
import com.ixriren.mail.data.AttachFileInfo;
import com.ixriren.mail.data.MailContentInfo;
import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.GroupwareApp;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.activity.UploadFileListActivity;
import com.alnelix.android.gw.dialog.COptionMenu;
import com.alnelix.android.gw.mail.common.dialog.CommonAlertDialog;
import com.alnelix.android.gw.mail.common.dialog.DialogCircleProgress;
import com.alnelix.android.gw.mail.common.dialog.FileSelectorDialog;
import com.alnelix.android.gw.mail.common.dialog.utils.ImageLoader;
import com.alnelix.android.gw.mail.common.utils.EmailHtmlUtil;
import com.alnelix.android.gw.mail.data.GlobalVariables;
import com.alnelix.android.gw.note.vo.NotePerson;
import com.alnelix.android.gw.organize.OrganizationUtils;
import com.alnelix.android.gw.permission.CheckPermission;
import com.alnelix.android.gw.permission.PermissionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

/**
 * 메일 사용자가 입력하는 액티비티 클래스
 */
public class MailWriteActivity extends CommonActivity {

	private static final String TAG = "MailWriteActivity";

	/** 기본 날짜 포맷 */
	public static final String DATE_FORMAT = "yyyy-MM-dd";
	/** 기본 시간 포맷 */
	public static final String TIME_FORMAT = "kk:mm:ss";

	/** 답장 쓰기 */
	public static final String WRITE_REPLY = "re";
	/** 전달 쓰기 */
	public static final String WRITE_FOWARD = "tran";

	/**
	 * Request codes for startActivityForResult; the recipient pickers and the attachment list pass
	 * their view id instead, so these small values share the onActivityResult switch with resource
	 * ids.
	 */
	private static final int REQUEST_PERSON = 1;
	private static final int REQUEST_FILES = 2;
	private static final int REQUEST_FILES_MODIFY = 3;
	private static final int REQUEST_CAMERA = 4;
	private static final int REQUEST_GALLERY = 5;

	/** 메일 핸들러 */
	private MailHandler mailHandler;

	/** 프로그래스 다이얼로그 */
	private Dialog progressDialog;

	/** 핸들러 오브젝트 */
	private Handler handler = new Handler();

	/** 옵션 메뉴 객체 */
	private COptionMenu cm;

	/** 받은편지 내용 객체 */
	private MailContentInfo recvContent = null;

	/** 메일 객체 */
	private MailHelper mail;

	/** 파일정보 저장객체 */
	private ArrayList<String> attachFileDatas = null;

	/** hander 오브젝트 저장객체 */
	private Handler imageHandler = null;

	/** 이미지 로딩 객체 */
	private ImageLoader imageLoader;

	/** 쓰기 타입 */
	private String recvType = null;

	/** 메일 전역객체 */
	private GlobalVariables gVar;

	/**
	 * Set just before the camera is launched and read back in onActivityResult when the camera
	 * result carries no data Uri.
	 */
	private String cameraImagePath = null;

	/**
	 * Runs setup in this order: layout and title buttons, mail objects, title by send type, click
	 * listeners, prefilled fields, then the reply or forward content, which can overwrite the
	 * prefilled subject and receiver.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setGWContent(R.layout.mail_write_activity);
		super.setGWTitleButton(R.id.btn_title_left_cancle, R.id.btn_title_right_send);

		// 기본 데이터 유효성 검증
		if (isValidationBasicData("com.alnelix.android.gw.action.HOME")) { return; }

		mailHandler = new MailHandler(this);
		gVar = mailHandler.getMailGlobalObject();
		// The same MailHelper serves the attachment downloads in sendMessageProcess and supplies
		// the SendMail that every requestSendMessage reuses.
		mail = MailHelper.getInstance(gVar.getRevMailBoxProtocalKind(), gVar.getUserEmailAddress());

		// Local file paths to attach; the file selector and the list editor replace it, while
		// camera and gallery results append to it.
		attachFileDatas = new ArrayList<String>();

		// 전송타입 설정(답장, 전달)
		recvType = this.getIntent().getStringExtra("sendtype");
		TextView tvTitleText = (TextView) this.findViewById(R.id.titlebar_text);
		// A null type means a new mail, "re" a reply, and any other non-null value is titled as a
		// forward.
		if (null == recvType) {
			super.setGWTitle(R.string.mail_writemail);
		} else if (recvType.equals(WRITE_REPLY)) {
			super.setGWTitle(R.string.mail_reply);
		} else {
			super.setGWTitle(R.string.mail_foward);
		}

		// 이벤트 클릭
		cm = new COptionMenu(this);
		// Shared by the receiver, cc and attach buttons. The two address buttons parse the field's
		// current text to preselect people in the picker, while the attach button only shows the
		// option menu and returns before any picker is launched.
		final View.OnClickListener addClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Vector<AddressInfo> recipentLists = null;
				switch (v.getId()) {
					case R.id.btn_add_receiver: {
						TextView etTemp = (TextView) findViewById(R.id.et_receiver);
						String str = etTemp.getText().toString();
						// For an empty field this is null, so the picker is opened with no
						// preselected people.
						recipentLists = spliteEmailAddress(Mail.ADDRESS_KIND_TO, str);
						break;
					}
					case R.id.btn_add_cc: {
						TextView etTemp = (TextView) findViewById(R.id.et_cc);
						String str = etTemp.getText().toString();
						recipentLists = spliteEmailAddress(Mail.ADDRESS_KIND_CC, str);
						break;
					}
					case R.id.btn_add_attach: {
						cm.addMenu(R.string.select_attachfile);
						cm.addMenu(R.string.select_camera);
						cm.addMenu(R.string.select_gallery);
						cm.addFocusedMenu(R.string.cancel);

						cm.setCOptionMenuListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Case 0 opens the file selector, 1 the camera after a permission
								// check, 2 the gallery; any other id does nothing.
								switch (v.getId()) {
									case 0: {
										Intent intent = new Intent(MailWriteActivity.this, FileSelectorDialog.class);
										intent.putExtra("SetMode", "modeFileAll");
										startActivityForResult(intent, REQUEST_FILES);
										break;
									}
									case 1: {
										PermissionListener permissionlistener = new PermissionListener() {
											@Override
											public void onPermissionGranted(List<String> permissions) {

												final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
												File file = new File(GroupwareApp.DOWNLOAD_CACHE_DIR);
												if (!file.exists()) {
													file.mkdirs();
												}

												// The file name is the current time in milliseconds
												// plus ".jpg", inside the download cache folder
												// created above when it is missing.
												cameraImagePath = file.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
												// When an output file is given the camera result may
												// carry no data Uri, so the path is also kept in
												// cameraImagePath for onActivityResult to fall back
												// on.
												intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraImagePath)));
												startActivityForResult(intent, REQUEST_CAMERA);
											}

											@Override
											public void onPermissionDenied(List<String> deniedPermissions) {
											}
										};
										// On denial the listener does nothing, so no camera is
										// opened and no message is shown.
										CheckPermission.checkCameraPermission(MailWriteActivity.this, null, permissionlistener);
										break;
									}
									case 2: {
										Intent intent = new Intent(Intent.ACTION_PICK);
										intent.setType(android.provider.MediaStore.Images.Media.CONTENT_TYPE);
										intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
										startActivityForResult(intent, REQUEST_GALLERY);
										break;
									}
									default:
										break;
								}
							}
						});
						cm.show();
						return;
					}
					default:
						break;
				}

				Intent intent;
				// A screen opened without "receive_to" or "receive_cc" builds the picker intent
				// through IntentBuilder.gotoAction; otherwise a plain intent with
				// FLAG_ACTIVITY_SINGLE_TOP is used.
				if (!getIntent().hasExtra("receive_to") && !getIntent().hasExtra("receive_cc")) {
					intent = IntentBuilder.gotoAction(true, "com.alnelix.android.gw.action.ORGANIZATION_SELECT_EMPLOYEE");
				} else {
					intent = new Intent("com.alnelix.android.gw.action.ORGANIZATION_SELECT_EMPLOYEE");
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				}
				intent.setType("alnelix/groupware");
				if (null != recipentLists) {
					// Uses the same "receiver_note" key that getRecipients reads from the picker's
					// result.
					intent.putParcelableArrayListExtra("receiver_note", parsingRecipients(recipentLists));
				}
				// The button's view id is the request code, so onActivityResult writes the picked
				// people back into the field of the button that was pressed.
				startActivityForResult(intent, v.getId());
			}
		};
		TextView tvTemp = (TextView) this.findViewById(R.id.et_receiver);
		// Prefilled values are shown as given; the reply or forward block below may replace the
		// subject, and for a reply also the receiver.
		String stTempReceiver = getIntent().getStringExtra("receive_to");
		if (stTempReceiver != null) {
			tvTemp.setText(stTempReceiver);
		}
		tvTemp = (TextView) this.findViewById(R.id.et_cc);
		String stTempCc = getIntent().getStringExtra("receive_cc");
		if (stTempCc != null) {
			tvTemp.setText(stTempCc);
		}
		tvTemp = (TextView) this.findViewById(R.id.et_subject);
		String stTempTitle = getIntent().getStringExtra("subject");
		if (null != stTempTitle) {
			tvTemp.setText(stTempTitle);
		}

		tvTemp = (TextView) this.findViewById(R.id.messageContent);
		String stTempContent = getIntent().getStringExtra("text");
		if (null != stTempContent) {
			tvTemp.setText(stTempContent);
		}

		View attachView = this.findViewById(R.id.et_attachfile);
		// Opens the attachment list editor only when files are present; its view id is the request
		// code handled first in onActivityResult.
		attachView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != attachFileDatas && attachFileDatas.size() > 0) {
					Intent intent = new Intent(MailWriteActivity.this, UploadFileListActivity.class);
					intent.putExtra("flist", attachFileDatas);
					startActivityForResult(intent, v.getId());
				}
			}
		});

		this.findViewById(R.id.btn_add_receiver).setOnClickListener(addClickListener);
		this.findViewById(R.id.btn_add_cc).setOnClickListener(addClickListener);
		View view = this.findViewById(R.id.btn_add_attach);
		view.setOnClickListener(addClickListener);

		Intent intent = this.getIntent();
		// The reply and forward block needs both this parcel and a send type; a send type without
		// content still sets the reply or forward title but leaves the fields as prefilled.
		recvContent = intent.getParcelableExtra("content");

		// 메일 데이터가 존재하는가?
		if (null != recvType && null != recvContent) {
			TextView tvAttFileName = (TextView) this.findViewById(R.id.et_attachfile);
			WebView webView = (WebView) this.findViewById(R.id.wv_originalContent);

			// 메일 수신자 정보구하기(0), 수신타입(1 or 2)
			HashMap<Integer, String> hmContent = recvContent.getHmContent();
			// HTML is chosen whenever key 2 exists, even if a plain text body is present too.
			boolean isHtml = hmContent.containsKey(Mail.CONTENT_HTML);
			int mailContentkey = (isHtml) ? Mail.CONTENT_HTML : Mail.CONTENT_TEXT;

			String originalMessage = recvContent.getMailContent(mailContentkey);

			String date = DateFormat.format(DATE_FORMAT + " " + TIME_FORMAT, new Date(recvContent.getDate())).toString();
			ArrayList<AddressInfo> mailSenderInfo = recvContent.getMailAddressInfo(Mail.ADDRESS_KIND_FROM);
			ArrayList<AddressInfo> mailReciverInfo = recvContent.getMailAddressInfo(Mail.ADDRESS_KIND_TO);
			// Only the first sender and the first To entry go into the header; both lists must
			// hold at least one entry, since get(0) throws on an empty list.
			String sentName = mailSenderInfo.get(0).getName();
			String senderAddress = mailSenderInfo.get(0).getMailAddress();
			String receiverName = mailReciverInfo.get(0).getName();
			String receiverAddress = mailReciverInfo.get(0).getMailAddress();

			String originalHttpContent = null;
			if (recvType.equals(WRITE_REPLY)) {
				// 답장 쓰기 일경우
				tvTemp = (TextView) this.findViewById(R.id.et_receiver);
				// The reply goes to the From address only; cc is not carried over. The prefix is
				// added each time, so replying to "Re:x" gives "Re:Re:x".
				tvTemp.setText(recvContent.getAddressString(Mail.ADDRESS_KIND_FROM));
				String subject = "Re:" + recvContent.getMailSubject();
				tvTemp = (TextView) this.findViewById(R.id.et_subject);
				tvTemp.setText(subject);

				// The last argument is the break tag only for HTML bodies, so the header ends with
				// a line break in HTML and with nothing in plain text.
				originalHttpContent = String.format(getString(R.string.original_message_reward), date, sentName, senderAddress, (isHtml) ? getString(R.string.tag_br) : "");

			} else {
				// 전달일 경우
				String subject = "Fwd:" + recvContent.getMailSubject();
				tvTemp = (TextView) this.findViewById(R.id.et_subject);
				tvTemp.setText(subject);

				// The angle brackets around each address are written as HTML entities, so the HTML
				// view shows them as "<" and ">".
				originalHttpContent = String.format(getString(R.string.original_message_foward), (sentName + "&lt;" + senderAddress + "&gt;"), date, recvContent.getMailSubject(), (receiverName + "&lt;" + receiverAddress + "&gt;"), (isHtml) ? getString(R.string.tag_br) : "");

			}

			// 웹View구성
			if (isHtml) {
				// The result replaces key 2, so getOriginalContent later appends this combined
				// HTML after the typed text; the WebView only shows it, and the editor stays free
				// for the new text.
				originalHttpContent = EmailHtmlUtil.insertTextToHtml((byte) 1, originalMessage, originalHttpContent);

				// 현재데이터만 삭제하고 추가
				hmContent.remove(Mail.CONTENT_HTML);
				hmContent.put(Mail.CONTENT_HTML, originalHttpContent);
				recvContent.setHmContent(hmContent);

				webView.loadData(EmailHtmlUtil.setEncodingDataToHtml("utf-8", originalHttpContent), "text/html", null);
			} else {

				// 새글 및 기존 메시지 + 원본 메시지
				originalMessage = originalHttpContent + originalMessage;
				// The plain text with its header goes into the editor and key 1 is removed, so
				// getOriginalContent adds no second copy when sending.
				hmContent.remove(Mail.CONTENT_TEXT);
				recvContent.setHmContent(hmContent);
				tvTemp = (TextView) this.findViewById(R.id.messageContent);
				tvTemp.setText(originalMessage);
			}

			// 첨부 이미지 설정
			ArrayList<AttachFileInfo> files = recvContent.getAttachFiles();
			if (null != files && files.size() > 0) {

				// A forward with files hides the add-attachment button and shows a summary: with
				// three files that is the first name, the "except" text, 2 and the "piece" text. A
				// reply instead empties the received attachment list.
				if (recvType.equals(WRITE_FOWARD)) {
					StringBuffer buffer = new StringBuffer();
					view.setVisibility(View.GONE);
					buffer.append(files.get(0).getAttachFileName());
					if (files.size() > 1) {
						buffer.append(getString(R.string.except));
						buffer.append(files.size() - 1);
						buffer.append(getString(R.string.piece2));
					}
					if (buffer.length() > 0) {
						tvAttFileName.setText(buffer.toString());
					}
				} else {
					recvContent.getAttachFiles().clear();
				}
			}
		}

		// The handler is made once, and ImageLoader gets the application context rather than the
		// activity.
		if (null == imageHandler) {
			imageHandler = new Handler();
		}
		imageLoader = new ImageLoader(getApplicationContext(), imageHandler);
	}

	/**
	 * Send button handler; passing recvType means null selects the new-mail path in
	 * sendMessageProcess.
	 */
	public void goSend(View v) {
		sendMessageProcess(recvType);
	}

	public void goCancle(View v) {
		// 쓰기 캔슬
		finish();
	}

	/**
	 * The progress dialog is dismissed so no window stays attached to a destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != progressDialog) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Intent 값 전달 받는 오버라이드 함수
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		StringBuffer strRet = new StringBuffer();
		switch (requestCode) {
			// The editor's returned list is deduplicated and replaces the current files; an empty
			// result clears the field text, since settingAttachFileUI needs at least one entry.
			case R.id.et_attachfile: {
				if (RESULT_OK == resultCode) {
					attachFileDatas.clear();
					ArrayList<String> flist = data.getStringArrayListExtra("flist");
					ArrayList<String> resultlist = overlappedFilesFilter(flist);
					if (null != resultlist) {
						attachFileDatas.addAll(resultlist);
					}

					TextView tvAttFileName = (TextView) this.findViewById(R.id.et_attachfile);
					if (attachFileDatas.isEmpty()) {
						tvAttFileName.setText("");
					} else {
						settingAttachFileUI();
					}
				}
				break;
			}

			// The selector's array replaces the whole list, so camera or gallery images added
			// earlier are dropped. A null array returns with both the list and the field left
			// empty.
			case REQUEST_FILES: {
				if (RESULT_OK == resultCode) {
					((TextView) findViewById(R.id.et_attachfile)).setText("");
					attachFileDatas.clear();
					String[] Files = data.getStringArrayExtra("AttachFiles");
					if (null == Files) {
						return;
					}

					for (int i = 0; i < Files.length; i++) {
						attachFileDatas.add(Files[i]);
					}
					settingAttachFileUI();
				}

				break;
			}
			case REQUEST_FILES_MODIFY: {
				break;
			}
			// 카메라
			case REQUEST_CAMERA:
				// The data Uri is used when present; otherwise the file written to cameraImagePath
				// is used and announced to the media scanner. With neither, nothing is attached.
				if (RESULT_OK == resultCode) {
					Uri imageUri = (data == null ? null : data.getData());
					if (imageUri == null && cameraImagePath != null) {
						// camera image
						File file = new File(cameraImagePath);
						if (file.exists()) {
							imageUri = Uri.fromFile(file);
							Intent scanintent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
							MailWriteActivity.this.sendBroadcast(scanintent);
						}
					}
					if (imageUri == null) break;
					String path = imageUri.getPath();
					// ImageLoader turns the picked path into the file name that is stored as the
					// attachment.
					String attachFilename = imageLoader.IncodingImage(path, 100);
					attachFileDatas.add(attachFilename);
					settingAttachFileUI();
				}
				break;
			case REQUEST_GALLERY:
				// Only the first row's DATA column is used; when the column is absent nothing is
				// added, and the label is refreshed only if the list holds any file.
				if (RESULT_OK == resultCode) {
					Uri imageUri = data.getData();
					String path = null;
					Cursor cursor = getContentResolver().query(imageUri, null, null, null, null);
					if (cursor.moveToNext() && cursor.getColumnIndex(MediaStore.Images.Media.DATA) >= 0) {
						path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
						String attachFilename = imageLoader.IncodingImage(path, 100);
						attachFileDatas.add(attachFilename);
					}
					if (!attachFileDatas.isEmpty())
						settingAttachFileUI();
					cursor.close();
				}
				break;
			// The picker's people are formatted by getRecipients and replace the whole cc field;
			// the receiver case below does the same for the To field.
			case R.id.btn_add_cc: {
				if (RESULT_OK == resultCode) {
					StringBuffer recipients = getRecipients(data);
					((TextView) findViewById(R.id.et_cc)).setText(recipients.toString());
				}
				break;
			}
			case R.id.btn_add_receiver: {
				if (RESULT_OK == resultCode) {
					StringBuffer recipients = getRecipients(data);
					((TextView) findViewById(R.id.et_receiver)).setText(recipients.toString());
				}
				break;
			}
			default:
				break;
		}

	}

	/**
	 * Needs at least one file. For "/a/b/photo.jpg" and "/c/d.pdf" it shows "photo.jpg", the
	 * "except" text, 1 and the "piece" text. A path without a separator gives lastIndexOf -1, so
	 * the whole string is shown.
	 */
	private void settingAttachFileUI() {

		TextView tvAttFileName = (TextView) this.findViewById(R.id.et_attachfile);
		StringBuffer buffer = new StringBuffer();
		int lastIndex = attachFileDatas.get(0).lastIndexOf(File.separator);
		int pathLength = attachFileDatas.get(0).length();
		buffer.append(attachFileDatas.get(0).substring(lastIndex + 1, pathLength));
		if (attachFileDatas.size() > 1) {
			buffer.append(getString(R.string.except));
			buffer.append(attachFileDatas.size() - 1);
			buffer.append(getString(R.string.piece2));
		}
		tvAttFileName.setText(buffer.toString());
	}

	/**
	 * Builds "Name<email>" entries joined by commas, and null entries are skipped. A person
	 * without an email is looked up by userId when an employee and left out otherwise. An empty
	 * name falls back to the email, giving "a@b<a@b>".
	 */
	private StringBuffer getRecipients(Intent data) {
		StringBuffer buffer = new StringBuffer();

		List<NotePerson> listNotePerson = data.getParcelableArrayListExtra("receiver_note");
		if (null != listNotePerson && !listNotePerson.isEmpty()) {
			Iterator<NotePerson> it = listNotePerson.iterator();
			while (it.hasNext()) {
				NotePerson notePerson = it.next();
				if (null == notePerson) {
					continue;
				} else {
					if (null == notePerson.email) {
						if (notePerson.isEmployeeInfo()) {
							// 수신자 이메일 주소가 없는 경우 가져오기
							notePerson.email = OrganizationUtils.getMemberEmail(MailWriteActivity.this, notePerson.userId);
						} else {
							// 대외업무 이메일주소 없을 경우 수신자에 추가 배제
							continue;
						}
					}
					if (buffer.length() > 0) {
						buffer.append(",");
					}
					buffer.append((notePerson.getName() == null || notePerson.getName().length() == 0) ? notePerson.email : notePerson.getName());
					buffer.append('<');
					buffer.append(notePerson.email);
					buffer.append('>');
				}
			}
		}

		return buffer;
	}

	/**
	 * A HashSet removes duplicates, so [x, y, x] gives two entries, but the order follows the set
	 * and not the input.
	 */
	private ArrayList<String> overlappedFilesFilter(ArrayList<String> flist) {
		ArrayList<String> result = new ArrayList<String>();

		Set<String> set = new HashSet<String>(flist);
		for (String str : set) {
			result.add(str);
		}
		return result;
	}

	/**
	 * Runs when the activity handles configuration changes itself instead of being recreated, so
	 * the layout is adjusted by hand.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		changeScreen(newConfig);
	}

	/**
	 * 스크린 전환시 발생(세로/=>가로)
	 * 
	 * @param newConfig
	 */
	private void changeScreen(Configuration newConfig) {
		// Portrait shows the top area with the writing background; landscape hides it and uses the
		// shadow background. Any other orientation value changes nothing.
		if (null == newConfig) {
			return;
		}
		View titleLayouts = this.findViewById(R.id.TopLayouts);
		View contentLayouts = this.findViewById(R.id.messageContent);
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			// 세로파일 변경
			titleLayouts.setVisibility(View.VISIBLE);
			contentLayouts.setBackgroundResource(R.drawable.space_writing);
		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			titleLayouts.setVisibility(View.GONE);
			contentLayouts.setBackgroundResource(R.drawable.img_dropshadow);
		}
	}

	/**
	 * onHttpReceive
	 * 
	 * @param action
	 * @param data void
	 */
	@Override
	protected void onHttpReceive(String action, Object data) {

	}

	/**
	 * 원본 내용 구하기
	 * 
	 * @return String 원본 내용
	 */
	private String getOriginalContent() {
		// 원본 메시지 불러오기
		HashMap<Integer, String> hmContentMessage = recvContent.getHmContent();
		// Prefers key 2, which after onCreate holds the combined header and original body in the
		// HTML case; in the plain case the editor holds them and neither key is left.
		return hmContentMessage.get(hmContentMessage.containsKey(Mail.CONTENT_HTML) ? Mail.CONTENT_HTML : Mail.CONTENT_TEXT);
	}

	/**
	 * 메일 송신 진행 처리
	 * 
	 * @param bodyType 바디타입 String
	 * @return void
	 */
	private void sendMessageProcess(String bodyType) {
		// 화면 초기화
		progressShow(getString(R.string.message_loadding));

		// 1. 답장이나 전달이면(첨부파일 유, 첨부파일무)
		if (null != bodyType) {
			// Reply and forward need the received content; without it no send is made.
			if (null == recvContent) {
				Log.e(TAG, "recvContent is null");
				return;
			}

			// 첨부파일 유
			if (recvContent.isAttachFile()) {
				// 첨부 파일 다운로드
				progressShow(getString(R.string.message_attaching));
				// The original attachments are downloaded first; sending happens later in
				// downLoadListener.onFinish. That send carries only the downloaded files, not
				// attachFileDatas.
				final ArrayList<AttachFileInfo> attachFileInfos = recvContent.getAttachFiles();
				mailHandler.setAttachFileDownLoadListener(downLoadListener);
				// Downloads read from the received mail's folder through the shared MailHelper.
				mailHandler.requestFildDownload(mail, recvContent.getMailBoxFolderName(), attachFileInfos);
			} else {
				// Without attachments to download, the original content is appended to the typed
				// body, and the user's own files are sent as a copy so the worker thread does not
				// share the list.
				String originalContent = getOriginalContent();
				// 첨부파일 무
				// 메일 송신 요청
				requestSendMessage(originalContent, new Vector<String>(attachFileDatas));
			}
		} else {
			// 2. 일반보내기
			// 2-1 첨부파일존재
			if (attachFileDatas.size() > 0) {
				// A new mail with files sends no original content.
				Vector<String> filesList = new Vector<String>();
				filesList.addAll(attachFileDatas);

				// 메일 송신 요청
				requestSendMessage(null, filesList);

			} else {
				// 2-2 첨부파일 없음
				requestSendMessage();
			}
		}
	}

	/**
	 * 메일 요청 메소드
	 * 
	 * @return void
	 */
	private void requestSendMessage() {
		// Chains to the two-argument form with null content and a null file list.
		requestSendMessage(null);
	}

	/**
	 * 메일 요청 메소드
	 * 
	 * @param originalContent : 원본 메일 내용
	 * @return void
	 */
	private void requestSendMessage(final String originalContent) {
		// Sends with no attachments by passing a null file list.
		requestSendMessage(originalContent, null);
	}

	/**
	 * 메일 요청 메소드
	 * 
	 * @param originalContent : 원본메일내용
	 * @param fileList : 첨부 파일 리스트
	 * @return void
	 */
	private void requestSendMessage(final String originalContent, final Vector<String> fileList) {
		// 2. 메일 쓰기 요청
		// 수신인 정보
		TextView etReceiver = (TextView) MailWriteActivity.this.findViewById(R.id.et_receiver);
		// 참조
		TextView etCc = (TextView) MailWriteActivity.this.findViewById(R.id.et_cc);

		// 제목
		TextView etSubject = (TextView) MailWriteActivity.this.findViewById(R.id.et_subject);
		// 내용
		TextView tvMessage = (TextView) MailWriteActivity.this.findViewById(R.id.messageContent);

		// 3. 메일 송신 실행(첨부파일, 단순메일)
		final Vector<AddressInfo> receiptLists = spliteEmailAddress(Mail.ADDRESS_KIND_TO, etReceiver.getText().toString());
		// This is null when the cc field is empty or holds no address with an "@".
		final Vector<AddressInfo> ccLists = spliteEmailAddress(Mail.ADDRESS_KIND_CC, etCc.getText().toString());
		final String subject = etSubject.getText().toString();
		// The typed text comes first and the original content after it; for example "Hi" and
		// "<p>old</p>" become "Hi<p>old</p>".
		final String messageBody = tvMessage.getText().toString() + (originalContent == null ? "" : originalContent);
		// SMTP settings come from the global mail settings: send host, port and SSL flag.
		final Properties props = MailHelper.createSmtpProperty(gVar.getSendHost(), gVar.getSendPort(), true, gVar.isSmtpSSL());

		// 에드레스 확인
		if (null == receiptLists || receiptLists.size() < 1) {
			alert(getString(R.string.error_invalide_address), false);
			return;
		}

		// 제목 확인
		if (!StringUtils.isNotNullString(subject)) {
			alert(getString(R.string.error_subject), false);
			return;
		}

		progressShow(getString(R.string.message_sending));
		// The field values are read above on the UI thread; only the final values are handed to
		// the worker, which does the network send.
		new Thread(new Runnable() {

			@Override
			public void run() {
				SendMail smail = mail.getSendMail();
				// A failed send keeps its recipients and files in the shared SendMail; this mail starts without them.
				smail.reset();
				smail.setProperties(props);
				smail.setSender(gVar.getUserEmailAddress(), gVar.getPassword(), gVar.getUserEmailAddress(), gVar.getUserName());
				smail.setAllReceipts(receiptLists);
				// Both calls add to the same SendMail, To first and then cc, each entry carrying
				// its address kind.
				smail.setAllReceipts(ccLists);
				smail.setAttachFile(fileList);
				// Every mail, including one whose typed text is plain, is sent with this HTML
				// content type.
				smail.setContentType("text/html; method=REQUEST");
				if (smail.send(subject, messageBody)) {
					if (null != progressDialog) {
						progressDialog.dismiss();
					}
					// The send runs off the main thread, so the result dialogs are posted to the
					// UI handler. A screen closed by cancelling the progress shows none.
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (!isFinishing()) sendSuccessProcess();
						}
					});
				} else {
					if (null != progressDialog) {
						progressDialog.dismiss();
					}
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (!isFinishing()) alert(getString(R.string.error_mail_send_fail));
						}
					});

				}
			}
		}).start();

	}

	/**
	 * 알림 다이얼로그 출력
	 * 
	 * @param text
	 * @return void
	 */
	private void alert(String text) {
		// Closes the screen when OK is pressed; the send failure path uses this form.
		alert(text, true);
	}

	/**
	 * 알림 다이얼로그 출력
	 * 
	 * @param text : 출력문자열
	 * @param bFinishActivity : 메시지처리 후 액티비티 종료 여부
	 * @return void
	 */
	private void alert(String text, final boolean bFinishActivity) {
		// Any progress dialog is closed first so it does not cover the alert.
		if (null != progressDialog) {
			progressDialog.dismiss();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.alert);
		builder.setMessage(text);
		builder.setPositiveButton(R.string.done, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (true == bFinishActivity) {
					finish();
				}
			}
		});

		builder.show();

	}

	/**
	 * 메일 송신 성공 프로세스
	 */
	private void sendSuccessProcess() {
		// Pressing OK closes the compose screen.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.alert);
		builder.setMessage(R.string.mail_send_success);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});

		builder.show();
	}

	/**
	 * 수신자 설정
	 * 
	 * @param list
	 * @return ArrayList<NotePerson>
	 */
	private ArrayList<NotePerson> parsingRecipients(Vector<AddressInfo> list) {
		// Returns null for a null or empty list, and skips null entries; each address becomes a
		// NotePerson of name and email for the picker.
		if (null == list || list.isEmpty()) {
			return null;
		} else {
			ArrayList<NotePerson> reList = new ArrayList<NotePerson>();
			NotePerson temp;
			for (AddressInfo info : list) {
				if (null == info) {
					continue;
				}
				temp = new NotePerson(info.getName(), info.getMailAddress());
				reList.add(temp);
			}

			return reList;
		}
	}

	/**
	 * 이메일 분리 작업
	 * 
	 * @param type
	 * @param toList
	 * @return Vector<AddressInfo>
	 */
	private Vector<AddressInfo> spliteEmailAddress(int type, String toList) {
		// Splits on commas and drops parts without "@". For "A<a@b>,c@d,e" it gives (a@b, "A") and
		// (c@d, no name), and "e" is dropped. Parts are not trimmed, so the text after ", " keeps
		// its leading space.
		if (null == toList || toList.length() == 0) {
			return null;
		}
		Vector<AddressInfo> addressInfos = new Vector<AddressInfo>();
		String[] addressList = toList.split(",");
		for (int x = 0; x < addressList.length; x++) {
			if (!addressList[x].contains("@")) {
				continue;
			}
			// < - 60 > -62
			int openBracketPos = addressList[x].indexOf("<");
			int closeBracketPos = addressList[x].lastIndexOf(">");
			// Without a closing ">", the address runs to the end, so "A<a@b" gives "a@b".
			if (-1 == closeBracketPos) {
				closeBracketPos = addressList[x].length();
			}

			String reciverName;
			String maileAddress;
			if (-1 != openBracketPos) {
				maileAddress = addressList[x].substring(openBracketPos + 1, closeBracketPos);
				reciverName = addressList[x].substring(0, openBracketPos);
				AddressInfo address = new AddressInfo(type, maileAddress, reciverName);
				addressInfos.add(address);
			} else {
				maileAddress = addressList[x];
				AddressInfo address = new AddressInfo(type, maileAddress, null);
				addressInfos.add(address);
			}
		}
		// Null instead of an empty vector, so callers check for null before using the result.
		if (0 == addressInfos.size()) {
			return null;
		}
		return addressInfos;
	}

	/**
	 * progressShow
	 * 
	 * @param message void
	 */
	private void progressShow(String message) {
		// An empty message falls back to the loading text. The first call creates the dialog, and
		// later calls only change its text.
		if (null == message || message.length() == 0) {
			message = getString(R.string.message_loadding);
		}

		if (null == progressDialog) {
			progressDialog = DialogCircleProgress.show(this, message, new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					// Cancelling the progress closes the whole screen; the posted send and
					// download callbacks check isFinishing and then show nothing.
					progressDialog.dismiss();
					finish();
				}
			});
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					// Clearing the field on dismiss lets the next progressShow create a new dialog
					// rather than update a closed one.
					progressDialog = null;
				}
			});
		} else {
			DialogCircleProgress.setProgressMessage(progressDialog, message);
		}
	}

	/** 다운로드 이벤트 집계 리스너 */
	private MailHandler.AttachFileListDownLoadListener downLoadListener = new MailHandler.AttachFileListDownLoadListener() {

		// Collects downloaded paths across items; onFinish sends a copy and then clears it, so a
		// later download starts empty.
		Vector<String> fileList = new Vector<String>();

		@Override
		public void downloadding(File file, int size, int position) throws Exception {

		}

		@Override
		public void downloadStart(File attachFile) {
		}

		@Override
		public void onFinish() {

			// Posting runs the send through the handler created with the activity, on the main
			// thread where the views are read.
			handler.post(new Runnable() {
				@Override
				public void run() {
					// A screen closed by cancelling the progress sends nothing.
					if (!isFinishing()) requestSendMessage(getOriginalContent(), new Vector<String>(fileList));
					fileList.clear();
				}
			});

		}

		@Override
		public void onItemDownSuccess(AttachFileInfo attachInfo) {
			// Each successful item adds its local download path, which becomes an attachment of
			// the send.
			fileList.add(attachInfo.getAttachDownloadPath());
		}

		@Override
		public void downloadEnd(File attachFile) {
		}

		@Override
		public void downloadError(Exception e, final File writeFailFile) {

			if (null != progressDialog) {
				progressDialog.dismiss();
			}

			handler.post(new Runnable() {
				@Override
				public void run() {
					String message = String.format("%s(%s)", getString(R.string.error_download_fail2), writeFailFile.getName());
					if (!isFinishing()) CommonAlertDialog.showDefaultDialog(MailWriteActivity.this, getString(R.string.wrong), message, getString(R.string.ok));
				}
			});
		}
	};

}

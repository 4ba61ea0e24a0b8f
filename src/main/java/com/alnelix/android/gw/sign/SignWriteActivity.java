/*
 * Lets the user enter a comment, and usually a sign password, to act on one approval document,
 * then sends the matching request and reports the result. onCreate reads the action type and the
 * document row from the intent and sets the title, buttons and hints for that type. goConfirm
 * checks the input and picks the type to send, and sendProcess builds one of three request kinds
 * and passes it to MessagingController. onHttpReceive and onHttpError close the progress dialog
 * and show either a completion dialog that finishes with RESULT_OK, or a password-error dialog
 * that reopens the password field. mSignType, mSignEnforceState and the password error counter
 * carry state between these steps.
 */
package com.alnelix.android.gw.sign;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.android.common.http.MessagingController;
import com.ixriren.android.common.http.error.TmozErrorInfo;
import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.GroupwareApp;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.dialog.COptionMenu;
import com.alnelix.android.gw.dialog.DialogMessageConfirm;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.http.protocol.LoginResponse;
import com.alnelix.android.gw.http.protocol.SignCancelRequest;
import com.alnelix.android.gw.http.protocol.SignEnforceRequest;
import com.alnelix.android.gw.http.protocol.SignListResponse;
import com.alnelix.android.gw.http.protocol.SignWriteRequest;
import com.alnelix.android.gw.mail.common.OnConfirmDialogListener;
import com.alnelix.android.gw.preference.GroupwarePreferences;

public class SignWriteActivity extends CommonActivity {
	/**
	 * Intent extra keys read in onCreate: the action type, the parcelable document row, and an
	 * optional prefilled comment used only for the enforce type.
	 */
	public static final String EXTRA_SIGN_TYPE 		= "sign_type";
	public static final String EXTRA_SIGN_DATA		= "sign_data";
	public final static String EXTRA_SIGN_ENFORCE_DATA	= "sign_enforce_data";
	
	/**
	 * Action type codes passed in EXTRA_SIGN_TYPE and sent to the server. onCreate has no branch
	 * for SIGN_WRITE_DECIDE; that type is reached only through goConfirm's decide confirmation.
	 */
	public static final int SIGN_WRITE_OK		= 1;
	public static final int SIGN_WRITE_DECIDE	= 2;
	public static final int SIGN_WRITE_POST		= 3;
	public static final int SIGN_WRITE_NO		= 4;
	public static final int SIGN_WRITE_PRE		= 5;
	public static final int SIGN_WRITE_HOLD		= 8;		// 보류

	/**
	 * Types handled by their own branches in onCreate and goConfirm; SIGN_WRITE_AGREE is sent to
	 * the server as SIGN_WRITE_OK.
	 */
	public static final int SIGN_WRITE_CANCEL	= 20;		// 회수
	public static final int SIGN_WRITE_ENFORCE	= 21;		// 후열
	public static final int SIGN_WRITE_AGREE	= 22;		// 전자합의
	
	// 결재, 후결, 반려 비밀번호 오류 카운트
	private int mSignPwErrorCount = 0;

	// 서명정보
	private LoginResponse.SignCompanyInfo mSignComInfo;
	
	// 결재 타입
	private int mSignType;
	// 결재 문서 데이터
	private SignListResponse.SignRow mSignRow;
	
	/**
	 * Password field and its container; the container can be hidden in onCreate and shown again by
	 * showErrorPwDialog.
	 */
	private EditText mEditPassword;
	private View mSignPasswordLayout;
	/**
	 * Mirrors the selected state of the decide view toggled in onDecideClick; goConfirm reads it
	 * only for OK, PRE, DECIDE and POST.
	 */
	private boolean mIsDecide;
	// 결재 후열 상태
	private int mSignEnforceState = -1;
	
	// 의견 타입
	private int mCommentType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setGWContent(R.layout.activity_sign_write);
		
		// When isValidationBasicData returns true, the rest of setup is skipped.
		if(isValidationBasicData("com.alnelix.android.gw.action.HOME")){
			return;
		}
		
		Intent intent = getIntent();
		// Without a type extra, or later without a row, setup stops and no fields or title buttons
		// are configured.
		if(!intent.hasExtra(EXTRA_SIGN_TYPE))
			return;
		
		// The SIGN_WRITE_OK default applies only if the stored value is not an int, since the
		// key's presence was just checked.
		mSignType = intent.getIntExtra(EXTRA_SIGN_TYPE, SIGN_WRITE_OK);
		if(intent.hasExtra(EXTRA_SIGN_DATA)) {
			mSignRow = intent.getParcelableExtra(EXTRA_SIGN_DATA);
		}
		
		if(mSignRow == null) {
			return;
		}
		
		mEditPassword = (EditText) findViewById(R.id.sign_write_password);
		mSignPasswordLayout = findViewById(R.id.sign_write_password_layout);
		LoginResponse response = GroupwareApp.getLoginResponse();
		// The field is hidden only when a login response exists and isEaYn is false; checkValue
		// uses the same test to skip the password rule, so a hidden field is never required.
		if(response != null && !response.isEaYn()) {
			mSignPasswordLayout.setVisibility(View.GONE);
		}
		
		// controls visibility
		switch (mSignType) {
		case SIGN_WRITE_OK:
			super.setGWTitle(R.string.sign_signing);
			super.setGWTitleLeftButton(R.id.btn_title_left_cancle);
			super.setGWTitleRightButton(R.id.btn_title_right_confirm, getString(R.string.btn_sign));
			findViewById(R.id.sign_write_layout_decide).setVisibility(View.GONE);
			mCommentType = SignWriteRequest.SIGN_COMMENT_OK;
			break;

		case SIGN_WRITE_POST:
			super.setGWTitle(R.string.sign_post);
			super.setGWTitleLeftButton(R.id.btn_title_left_cancle);
			super.setGWTitleRightButton(R.id.btn_title_right_confirm, getString(R.string.sign_post));
			findViewById(R.id.sign_write_layout_decide).setVisibility(View.GONE);
			mCommentType = SignWriteRequest.SIGN_COMMENT_OK;
			break;

		case SIGN_WRITE_NO:
			super.setGWTitle(R.string.sign_abort);
			super.setGWTitleLeftButton(R.id.btn_title_left_cancle);
			super.setGWTitleRightButton(R.id.btn_title_right_confirm, getString(R.string.btn_abort));
			findViewById(R.id.sign_write_layout_decide).setVisibility(View.GONE);
			((EditText) findViewById(R.id.sign_write_comment)).setHint(R.string.sign_comment_input2);
			mCommentType = SignWriteRequest.SIGN_COMMENT_NO;
			break;

		case SIGN_WRITE_PRE:
			super.setGWTitle(R.string.sign_pre);
			super.setGWTitleLeftButton(R.id.btn_title_left_cancle);
			super.setGWTitleRightButton(R.id.btn_title_right_confirm, getString(R.string.sign_pre));
			findViewById(R.id.sign_write_layout_decide).setVisibility(View.GONE);
			mCommentType = SignWriteRequest.SIGN_COMMENT_OK;
			break;
			
		case SIGN_WRITE_CANCEL:
			super.setGWTitle(R.string.sign_cancel);
			super.setGWTitleLeftButton(R.id.btn_title_left_cancle);
			super.setGWTitleRightButton(R.id.btn_title_right_confirm, getString(R.string.sign_cancel));
			findViewById(R.id.sign_write_layout_decide).setVisibility(View.GONE);
			((EditText) findViewById(R.id.sign_write_comment)).setHint(R.string.sign_cancel_comment_input);
			// -1 because the cancel request carries its comment through setComment, not through
			// setCommentInfo.
			mCommentType = -1;
			break;
			
		 case SIGN_WRITE_ENFORCE:
			 super.setGWTitle(R.string.sign_enforce);
			 super.setGWTitleLeftButton(R.id.btn_title_left_cancle);
			 super.setGWTitleRightButton(R.id.btn_title_right_confirm, getString(R.string.btn_save));
			 findViewById(R.id.sign_write_layout_decide).setVisibility(View.GONE);
			 // The enforce type never shows the password field, and goConfirm also skips
			 // checkValue for it.
			 findViewById(R.id.sign_write_password_layout).setVisibility(View.GONE);
			 ((EditText) findViewById(R.id.sign_write_comment)).setHint(R.string.sign_enforce_comment_input);
			 // Prefills the comment with text passed by the caller, such as an earlier enforce
			 // comment.
			 if (intent.hasExtra(SignWriteActivity.EXTRA_SIGN_ENFORCE_DATA)) {
				 ((EditText) findViewById(R.id.sign_write_comment)).setText(intent.getStringExtra(EXTRA_SIGN_ENFORCE_DATA));
			 }
			 mCommentType = -1;
			 
			 // 후열 버튼 영역
			 findViewById(R.id.sign_write_enforce_layout).setVisibility(View.VISIBLE);
			 // The starting state comes from the row's status string: one value maps to 1, another
			 // to 2, and anything else to -1 (none). Calling equals on the constant keeps a null
			 // status from throwing.
			 if ("시행".equals(mSignRow.getStatus())) {
				 setEnforceView(1);
			 } else if ("반송".equals(mSignRow.getStatus())) {
				 setEnforceView(2);
			 } else {
				 setEnforceView(-1);
			 }
			 
			 // 상태변경버튼 클릭 이벤트
			 ((TextView) findViewById(R.id.tv_enforce_state)).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					COptionMenu menu = new COptionMenu(SignWriteActivity.this);
					menu.addMenu(R.string.sign_menu_active);
					menu.addMenu(R.string.sign_menu_deactive);
					menu.addMenu(R.string.sign_menu_return);
					menu.addFocusedMenu(R.string.cancel);
					menu.setCOptionMenuListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 메뉴 순서(시행, 미시행, 반송)를 후열 상태값으로 변환
							switch (v.getId()) {
							// Ids 0, 1 and 2 map to states 1, 0 and 2; any other id, such as the
							// cancel item, leaves the state unchanged.
							case 0:
								setEnforceView(1);
								break;

							case 1:
								setEnforceView(0);
								break;
								
							case 2:
								setEnforceView(2);
								break;
							}
						}
					});
					menu.show();
				}
			});
			 break;
			 
		case SIGN_WRITE_AGREE:
			super.setGWTitle(R.string.sign_agree);
			super.setGWTitleLeftButton(R.id.btn_title_left_cancle);
			super.setGWTitleRightButton(R.id.btn_title_right_confirm, getString(R.string.btn_agree));
			findViewById(R.id.sign_write_layout_decide).setVisibility(View.GONE);
			((EditText) findViewById(R.id.sign_write_comment)).setHint(R.string.sign_agree_comment_input);
			mCommentType = SignWriteRequest.SIGN_COMMENT_OK;
			break;
		}
		
		// Company and department ids from this object go into every request built in sendProcess.
		mSignComInfo = GroupwarePreferences.getInstance(this).getSignInfo();
		GroupwarePreferences prefs = GroupwarePreferences.getInstance(this);
		// With auto password on, the stored sign password is filled in, or the login password when
		// the sign password is null or empty.
		if(prefs.isSignAutoPw()){
			
			String signPassword = prefs.getSignPassword();
			if(signPassword == null || signPassword.length() == 0){
				mEditPassword.setText(prefs.getPassword());
			}else{
				mEditPassword.setText(prefs.getSignPassword());
			}
		}
	}

	/**
	 * Stores the enforce state that sendProcess, goConfirm and onHttpReceive read, and shows its
	 * label: 0, 1 and 2 have their own strings and any other value shows the "none" label.
	 */
	private void setEnforceView(int state) {
		 // 후열 버튼 설정
		 TextView stateView = (TextView)findViewById(R.id.tv_enforce_state);
		 mSignEnforceState = state;
		 SpannableStringBuilder builder = new SpannableStringBuilder();
		 switch (mSignEnforceState) {
		 case 0:
			 builder.append(getString(R.string.sign_menu_deactive));
			 break;

		 case 1:
			 builder.append(getString(R.string.sign_menu_active));
			 break;

		 case 2:
			 builder.append(getString(R.string.sign_menu_return));
			 break;

		 default:
			 builder.append(getString(R.string.sign_menu_none));
			 break;
		 }
		 UnderlineSpan us = new UnderlineSpan();
		 // The underline covers the whole label, from 0 to its length.
		 builder.setSpan(us, 0, builder.toString().length(), 0);
		 stateView.setText(builder);
	}
	
	/**
	 * Returns true without a check when a login response says isEaYn is false; otherwise the typed
	 * password must be at least two characters long, so "a" fails and "ab" passes.
	 */
	private boolean checkValue() {
		// 비밀번호 사용하지 않는 경우
		LoginResponse response = GroupwareApp.getLoginResponse();
		if(response != null && !response.isEaYn())
			return true;
		
		String password = mEditPassword.getText().toString();
		if(password == null || password.length() < 2)
			return false;
		return true;
	}
	
	/**
	 * Flips the view's selected state and keeps mIsDecide equal to it, so each tap toggles decide
	 * mode.
	 */
	public void onDecideClick(View view) {
		mIsDecide = !view.isSelected();
		view.setSelected(mIsDecide);
	}
	
	/**
	 * Handles the confirm button. Every type except enforce must pass checkValue, then each type
	 * is sent with its own progress message.
	 */
	public void goConfirm(View view) {
		Bundle args = new Bundle();
		// 후열의 경우 비밀번호 체크 제외
		if(SIGN_WRITE_ENFORCE != mSignType &&!checkValue()) {
			args.putString("msg", getString(R.string.error_sign_pw));
			showDialog(DIALOG_WARN, args);
			mEditPassword.requestFocus();
			return;
		}
		
		switch (mSignType) {
		case SIGN_WRITE_CANCEL :
			sendProcess(SIGN_WRITE_CANCEL, getString(R.string.message_sign_cancel_process));
			return;
		case SIGN_WRITE_OK :
		case SIGN_WRITE_PRE :	/*가결*/
		case SIGN_WRITE_DECIDE :	/*전결*/
		case SIGN_WRITE_POST :	/*후결*/
			// 전결
			if(mIsDecide) {
				try {
					DialogMessageConfirm dialog = new DialogMessageConfirm(this);
					dialog.setButtonGroupSection(DialogMessageConfirm.BUTTON_GROUP_CONFIRM_CANCEL);
					dialog.setMessage(getString(R.string.sign_all_yn));
					dialog.setConfirmButtonName(getString(R.string.ok));
					dialog.setCancelButtonName(getString(R.string.cancel));
					dialog.setOnConfirmDialogListener(new OnConfirmDialogListener() {

						@Override
						public void onConfirmClick(View view, Object object) {
							sendProcess(SIGN_WRITE_DECIDE, getString(R.string.message_sign_all_process));
						}
					});
					dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						
						@Override
						public void onCancel(DialogInterface dialog) {
							sendProcess(mSignType, getString(R.string.message_sign_process));
						}
					});
					dialog.show();
				} catch(Exception e) {
					e.printStackTrace();
				}
			} else {
				sendProcess(mSignType, getString(R.string.message_sign_process));
			}
			return;
		case SIGN_WRITE_NO :
			sendProcess(SIGN_WRITE_NO, getString(R.string.message_sign_abort_process));
			return;
		case SIGN_WRITE_ENFORCE :
			// Turns the chosen enforce state into its label with the same mapping as
			// setEnforceView, so the progress message names the state being saved.
			String state = null;
			switch (mSignEnforceState) {
			case 1:
				state = getString(R.string.sign_menu_active);
				break;

			case 0:
				state = getString(R.string.sign_menu_deactive);
				break;
				
			case 2:
				state = getString(R.string.sign_menu_return);
				break;

			default:
				state = getString(R.string.sign_menu_none);
				break;
			}
			sendProcess(SIGN_WRITE_ENFORCE, String.format(getString(R.string.message_sign_enforce_process), state));
			return;
		 case SIGN_WRITE_AGREE:
			 // Agreement is sent with SIGN_WRITE_OK; sendProcess then stores OK in mSignType, so
			 // the completion dialog shows the OK message.
			 sendProcess(SIGN_WRITE_OK, getString(R.string.message_sign_process));
			 return;
		 default:
			 return;
		}
	}
	
	/**
	 * Overwrites mSignType with the type actually sent, so later dialogs read it: after a decide
	 * confirmation it holds SIGN_WRITE_DECIDE. Shows the progress dialog before building the
	 * request.
	 */
	private void sendProcess(int signtype, String msg) {
		mSignType = signtype;
		Bundle args = new Bundle();
		args.putString("msg", msg);
		showDialog(DIALOG_PROGRESS, args);
		
		CommonRequest request = null;
		switch (signtype) {
		case SIGN_WRITE_ENFORCE:
			// The enforce request sends the document aid, the current enforce state and the
			// comment, and no password.
			request = new SignEnforceRequest(this, sessionData, mSignComInfo.getCompanyId(), mSignComInfo.getDeptId(), 
												 mSignRow.getAid(),
												 mSignEnforceState,
												 ((EditText)findViewById(R.id.sign_write_comment)).getText().toString());
			break;
		case SIGN_WRITE_CANCEL:
			// The cancel request needs only the ids and the aid; the comment is attached
			// afterwards.
			request = new SignCancelRequest(this, sessionData, 
					mSignComInfo.getCompanyId(), 
					mSignComInfo.getDeptId(), 
					mSignRow.getAid());
			((SignCancelRequest)request).setComment(((EditText)findViewById(R.id.sign_write_comment)).getText().toString());
			break;
			
		default:
			// All other types use SignWriteRequest with the typed password, the row's aid and box
			// type, the type, and mCommentType together with the comment text.
			SignWriteRequest signWriteRequest = new SignWriteRequest(this, sessionData,
					mEditPassword.getText().toString(), 
					mSignComInfo.getCompanyId(), 
					mSignComInfo.getDeptId(),
					mSignRow.getAid(), 
					mSignRow.getBoxtype(), 
					signtype);
			signWriteRequest.setCommentInfo(mCommentType,((EditText)findViewById(R.id.sign_write_comment)).getText().toString());
			request = signWriteRequest;
			break;
		}
		
		MessagingController controller = MessagingController.getInstance(this);
		// The reply comes back through the shared handler to onHttpReceive or onHttpError.
		controller.request(request, getResponseHandler());
	}
	
	@Override
	protected void onHttpReceive(String protocol, Object object) {
		// Success for the sign requests: the password error counter resets, so a later wrong
		// password starts counting from one again.
		if ("P013".equals(protocol) || "P074".equals(protocol)) {// 결재, 후결
			// 비밀번호 오류카운트 초기화
			mSignPwErrorCount = 0;
			
			removeDialog(DIALOG_PROGRESS);
			
			// 설정에 비밀번호 저장
			GroupwarePreferences prefs = GroupwarePreferences.getInstance(this);
			String typedPassword = mEditPassword.getText().toString();
			String signPassword = prefs.getSignPassword();
			// A missing stored sign password counts as empty, so with auto password on, any
			// non-empty typed password differs from it and is saved.
			if(signPassword == null){
				signPassword ="";
			}
			
			// The typed password is saved first and a notice is shown; the completion dialog
			// follows only after that notice is confirmed.
			if(prefs.isSignAutoPw() && !signPassword.equals(typedPassword)){
				
				prefs.setSignPassword(typedPassword);
				try {
					DialogMessageConfirm dialog = new DialogMessageConfirm(this);
					dialog.setButtonGroupSection(DialogMessageConfirm.BUTTON_GROUP_CONFIRM);
					dialog.setMessage(getString(R.string.sign_password_auto_save));
					dialog.setConfirmButtonName(getString(R.string.ok));
					dialog.setOnConfirmDialogListener(new OnConfirmDialogListener() {
						
						@Override
						public void onConfirmClick(View view, Object object) {
							showSignCompleteDialog();
						}
					});
					dialog.show();
				} catch(Exception e) {
					e.printStackTrace();
					// If the notice dialog cannot be shown, a toast gives the same text and the
					// completion dialog still appears.
					Toast.makeText(this, R.string.sign_password_auto_save, Toast.LENGTH_LONG).show();
					showSignCompleteDialog();
				}
			}else{
				showSignCompleteDialog();
			}
			return;
		}
		
		// Reply to the cancel request: on confirm, the activity finishes with RESULT_OK.
		if ("P095".equals(protocol)) { // 회수
			removeDialog(DIALOG_PROGRESS);
			try {
				DialogMessageConfirm dialog = new DialogMessageConfirm(this);
				dialog.setButtonGroupSection(DialogMessageConfirm.BUTTON_GROUP_CONFIRM);
				dialog.setMessage(String.format(getString(R.string.sign_format_proc_complete), getString(R.string.sign_cancel)));
				dialog.setConfirmButtonName(getString(R.string.ok));
				dialog.setOnConfirmDialogListener(new OnConfirmDialogListener() {

					@Override
					public void onConfirmClick(View view, Object object) {
						setResult(Activity.RESULT_OK);
						finish();
					}
				});
				dialog.show();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		
		// Reply to the enforce request: the completion text names the state that was sent, read
		// from mSignEnforceState.
		if ("P100".equals(protocol)) { // 후열
			removeDialog(DIALOG_PROGRESS);
			try {
				DialogMessageConfirm dialog = new DialogMessageConfirm(this);
				dialog.setButtonGroupSection(DialogMessageConfirm.BUTTON_GROUP_CONFIRM);
				String message = "";
				switch (mSignEnforceState) {
				case 0:
					message = String.format(getString(R.string.sign_format_proc_complete), getString(R.string.sign_menu_deactive));
					break;

				case 1:
					message = String.format(getString(R.string.sign_format_proc_complete), getString(R.string.sign_menu_active));
					break;

				case 2:
					message = String.format(getString(R.string.sign_format_proc_complete), getString(R.string.sign_menu_return));
					break;

				default:
					message = String.format(getString(R.string.sign_format_proc_complete), getString(R.string.sign_menu_none));
					break;
				}
				dialog.setMessage(message);
				dialog.setConfirmButtonName(getString(R.string.ok));
				dialog.setOnConfirmDialogListener(new OnConfirmDialogListener() {

					@Override
					public void onConfirmClick(View view, Object object) {
						setResult(Activity.RESULT_OK);
						finish();
					}
				});
				dialog.show();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onHttpError(TmozErrorInfo errorInfo) {
		// The progress dialog closes for every error before the error code is checked.
		removeDialog(DIALOG_PROGRESS);
		String errorCode = errorInfo.getErrorCode();
		// This code is handled as a wrong sign password: the counter goes up and the user is not
		// sent to the parent handler.
		if (errorCode.equals("UC0154")) {
			mSignPwErrorCount = mSignPwErrorCount + 1;
			
			GroupwarePreferences prefs = GroupwarePreferences.getInstance(this);
			if(prefs.isSignAutoPw()){
				// 2회 이상 오류시 해결방법 안내 팝업 출력
				if (2 <= mSignPwErrorCount) {
					showErrorPwDialog(getString(R.string.error_sign_password2));
				} else {
					showErrorPwDialog(getString(R.string.error_sign_auto_input_password));
				}
			}else{
				// 2회 이상 오류시 해결방법 안내 팝업 출력
				if (2 <= mSignPwErrorCount) {
					showErrorPwDialog(getString(R.string.error_sign_password2));
				} else {
					showErrorPwDialog(getString(R.string.error_sign_password));
				}
			}
			return;
		}
		// All other error codes go to CommonActivity's handling.
		super.onHttpError(errorInfo);
	}
	
	/**
	 * Sets RESULT_OK only when isOk is true, then always finishes.
	 */
	private void finishActivity(boolean isOk) {
		if (isOk)
			setResult(Activity.RESULT_OK);
		finish();
	}
	
	/**
	 * The message is picked from mSignType as overwritten by sendProcess, so OK, DECIDE and NO
	 * each get their own text. Confirming finishes with RESULT_OK.
	 */
	private void showSignCompleteDialog() {
		String message = "";
		switch (mSignType) {
			case SIGN_WRITE_OK:
				message = getString(R.string.sign_ok_proc_complete);
				break;
			case SIGN_WRITE_DECIDE:
				message = getString(R.string.sign_decide_proc_complete);
				break;
			case SIGN_WRITE_NO:
				message = getString(R.string.sign_no_proc_complete);
				break;
		}
		try {
			DialogMessageConfirm dialog = new DialogMessageConfirm(this);
			dialog.setButtonGroupSection(DialogMessageConfirm.BUTTON_GROUP_CONFIRM);
			dialog.setMessage(message);
			dialog.setConfirmButtonName(getString(R.string.ok));
			dialog.setOnConfirmDialogListener(new OnConfirmDialogListener() {
				
				@Override
				public void onConfirmClick(View view, Object object) {
					finishActivity(true);
				}
			});
			dialog.show();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * On confirm, the password field is made visible again, even if onCreate hid it, then cleared
	 * and focused for another try.
	 */
	private void showErrorPwDialog(String message) {
		try {
			DialogMessageConfirm dialog = new DialogMessageConfirm(this);
			dialog.setButtonGroupSection(DialogMessageConfirm.BUTTON_GROUP_CONFIRM);
			dialog.setMessage(message);
			dialog.setConfirmButtonName(getString(R.string.ok));
			dialog.setOnConfirmDialogListener(new OnConfirmDialogListener() {
				
				@Override
				public void onConfirmClick(View view, Object object) {
					mSignPasswordLayout.setVisibility(View.VISIBLE);
					mEditPassword.setText("");
					mEditPassword.requestFocus();
				}
			});
			dialog.show();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}

/*
 * Main settings screen. It shows toggles for auto login, push notifications and automatic approval
 * password, along with the user ID, app version and active mail source, and it links to the
 * sub-screens. Local toggles flip the view's selected state and store the new value in
 * GroupwarePreferences at once. The push toggle instead sends SetPushYnRequest and changes only
 * when onHttpReceive handles action P096. Mail reset, note delete and note restore are gated by
 * MenuConfig and a confirmation dialog, and note deletion is refused while NoteReceiver reports an
 * update running.
 */
package com.alnelix.android.gw.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.android.common.http.MessagingController;
import com.ixriren.android.common.http.error.TmozErrorInfo;
import com.ixriren.android.common.util.IntentBuilder;
import com.ixriren.android.common.util.SystemUtils;
import com.ixriren.android.uc.common.database.UcDataBaseHelper;
import com.ixriren.android.uc.common.note.NoteDBHelper;
import com.ixriren.mail.database.MailBoxDataBaseHelper;
import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.GroupwareApp;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.config.MenuConfig;
import com.alnelix.android.gw.dialog.DialogMessageConfirm;
import com.alnelix.android.gw.http.protocol.SetPushYnRequest;
import com.alnelix.android.gw.mail.common.OnConfirmDialogListener;
import com.alnelix.android.gw.preference.GroupwarePreferences;
import com.alnelix.android.gw.receiver.NoteReceiver;

/**
 * 환경 설저 화면.
 */
public class SettingMainActivity extends CommonActivity {

	private GroupwarePreferences mPreferences;
	/**
	 * Request codes for sub-screens opened for a result. onActivityResult ignores the result code
	 * and data, so the mail source label is refreshed whatever the sub-screen returns.
	 */
	private static final int REQUEST_NOTI_INFO = 10;
	private static final int REQUEST_EXT_MAIL_INFO = 11;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setGWTitle(R.string.setting_main);
		super.setGWContent(R.layout.activity_setting_main);

		// 이전 처리 결과가 승인이 아닌경우 종료 한다.
		if (super.isValidationBasicData("com.alnelix.android.gw.action.HOME")) {
			return;
		}

		mPreferences = GroupwarePreferences.getInstance(this);
		// 자동 로그인 세팅
		findViewById(R.id.setting_main_auto).setSelected(mPreferences.isAutoLogin());
		// 푸쉬 알림 세팅
		findViewById(R.id.setting_main_notify).setSelected(GroupwareApp.getLoginResponse().isPush());
		// ID 세팅
		((TextView) findViewById(R.id.setting_main_id)).setText(mPreferences.getId());
		// 버전 정보 세팅
		((TextView) findViewById(R.id.setting_main_about)).setText(SystemUtils.getPackageVersionName(this));
		// 결재시 자동 비밀번호 입력 설정
		findViewById(R.id.setting_main_sign_auto_pw).setSelected(mPreferences.isSignAutoPw());
		// 외부 메일 사용 여부 표시
		initNotiInfo();
	}

	/**
	 * Sets the mail source label from the external mail flag: external mail text when it is on,
	 * groupware mail text otherwise.
	 */
	private void initNotiInfo() {
		mPreferences.getNotiInfo();
		if (mPreferences.getExtEmailUseYn()) {
			((TextView) findViewById(R.id.setting_ext_mail)).setText(R.string.setting_use_extern_mail);
		} else {
			((TextView) findViewById(R.id.setting_ext_mail)).setText(R.string.setting_use_groupware_mail);
		}

	}

	/**
	 * 클릭 이벤트
	 * 
	 * @Title: onAboutClick
	 * @param v
	 */
	public void onAboutClick(View v) {

		Intent intent = IntentBuilder.gotoAction(false, "com.alnelix.android.gw.action.SETTING_ABOUT");
		intent.setType("alnelix/groupware");
		startActivity(intent);
	}

	/**
	 * 클릭 이벤트
	 * 
	 * @Title: onProfileClick
	 * @param v
	 */
	public void onProfileClick(View v) {

		Intent intent = IntentBuilder.gotoAction(false, "com.alnelix.android.gw.action.SETTING_PROFILE");
		intent.setType("alnelix/groupware");
		startActivity(intent);
	}

	/**
	 * 클릭 이벤트
	 * 
	 * @Title: onAutoLoginClick
	 * @param v
	 */
	public void onAutoLoginClick(View v) {
		// The view's selected state is the source of truth, and its negation becomes both the new
		// display and the stored value. For example, selected true becomes false and is saved as
		// auto login off.
		boolean isSelected = v.isSelected();
		v.setSelected(!isSelected);
		// 환경설정에 자동로그인 설정 변경
		mPreferences.setAutoLogin(!isSelected);
	}

	/**
	 * 비밀번호 변경 클릭 이벤트
	 * 
	 * @Title: onPasswordClick
	 * @param v
	 */
	public void onPasswordClick(View v) {
		Intent intent = IntentBuilder.gotoAction(false, "com.alnelix.android.gw.action.SETTING_PASSWORD");
		intent.setType("alnelix/groupware");
		startActivity(intent);
	}

	/**
	 * 푸쉬알림 설정 클릭 이벤트
	 * 
	 * @Title: onNotificationClick
	 * @param v
	 */
	public void onNotificationClick(View v) {
		// Computes the desired state but does not flip the toggle here. The switch waits for the
		// reply in onHttpReceive, which then sets all six category flags together.
		boolean status = !v.isSelected();

		SetPushYnRequest req = new SetPushYnRequest(this, sessionData, SetPushYnRequest.FunctionType.PUCH_FT_ALL, status);
		MessagingController.getInstance(this).request(req, this.getResponseHandler());
	}

	/**
	 * 파일함 클릭 이벤트
	 * 
	 * @Title: onFileBrowserClick
	 * @param v
	 */
	public void onFileBrowserClick(View v) {
		Intent intent = IntentBuilder.gotoAction(false, "com.alnelix.android.gw.action.SETTING_FILE_BROWSER");
		intent.setType("alnelix/groupware");
		startActivity(intent);
	}

	/**
	 * 쪽지복구 클릭 이벤트
	 * 
	 * @Title: onNoteGettingBack
	 * @param v
	 */
	public void onNoteGettingBack(View v) {
		// With the note menu disabled, an explanation dialog replaces the confirmation and nothing
		// is deleted.
		if (!MenuConfig.isEnableMenu(MenuConfig.KEY_MENUFUNC_NOTE)) {
			showUnuseMenuDialog();
			return;
		}
		showNoteGettingBackDialog();
	}

	/**
	 * 쪽지전체삭제 클릭 이벤트
	 * 
	 * @Title: onNoteAllDelete
	 * @param v
	 */
	public void onNoteAllDelete(View v) {
		if (!MenuConfig.isEnableMenu(MenuConfig.KEY_MENUFUNC_NOTE)) {
			showUnuseMenuDialog();
			return;
		}
		showNoteAllDeleteDialog();
	}

	/**
	 * 푸쉬 알림 상세정보 클릭 이벤트
	 * 
	 * @Title: onNotiInfoClick
	 * @param v
	 */
	public void onNotiInfoClick(View v) {
		Intent intent = IntentBuilder.gotoAction(false, "com.alnelix.android.gw.action.SETTING_NOTI_INFO");
		intent.setType("alnelix/groupware");
		// Started for a result so that returning refreshes the mail source label through
		// initNotiInfo.
		startActivityForResult(intent, REQUEST_NOTI_INFO);
	}

	/**
	 * 메일 초기화 클릭 이벤트
	 * 
	 * @Title: onMailResetClick
	 * @param v
	 */
	public void onMailResetClick(View v) {
		if (!MenuConfig.isEnableMenu(MenuConfig.KEY_MENUFUNC_MAIL)) {
			showUnuseMenuDialog();
			return;
		}
		showDeleteDialog();
	}

	/**
	 * 메일서버설정 클릭 이벤트
	 * 
	 * @Title: onMailServerSettingClick
	 * @param v
	 */
	public void onMailServerSettingClick(View v) {
		if (!MenuConfig.isEnableMenu(MenuConfig.KEY_MENUFUNC_MAIL)) {
			showUnuseMenuDialog();
			return;
		}
		Intent intent = IntentBuilder.gotoAction(false, "com.alnelix.android.gw.action.SETTING_EXT_MAIL_INFO");
		intent.setType("alnelix/groupware");
		// Started for a result so the mail source label reflects any change made on the external
		// mail screen.
		startActivityForResult(intent, REQUEST_EXT_MAIL_INFO);
	}

	/**
	 * 결재시 자동 비밀번호 입력 설정
	 * 
	 * @Title: onSetSignAutoPw
	 * @param v
	 */
	public void onSetSignAutoPw(View v) {
		boolean status = v.isSelected();
		v.setSelected(!status);
		// Same toggle pattern as auto login: the negated selected state is both shown and stored.
		mPreferences.setSignAutoPwYn(!status);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both branches end by recomputing the mail source label. The external mail branch repeats
		// initNotiInfo's check inline.
		if (requestCode == REQUEST_NOTI_INFO) {
			initNotiInfo();
		} else if (requestCode == REQUEST_EXT_MAIL_INFO) {
			if (mPreferences.getExtEmailUseYn()) {
				((TextView) findViewById(R.id.setting_ext_mail)).setText(R.string.setting_use_extern_mail);
			} else {
				((TextView) findViewById(R.id.setting_ext_mail)).setText(R.string.setting_use_groupware_mail);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onHttpReceive(String action, Object object) {
		// On P096 the toggle flips from its current on-screen state, not from a value in the
		// reply. Selected false becomes true, push is marked on in the login response, all six
		// category flags become true and are saved, and the detail layout is shown.
		if ("P096".equals(action)) {
			View v = findViewById(R.id.setting_main_notify);
			View notiDetailLayout = findViewById(R.id.setting_noti_detail_layout);

			GroupwarePreferences preferences = GroupwarePreferences.getInstance(this);
			GroupwarePreferences.NotiInfo NotiInfo = preferences.getNotiInfo();

			boolean onOff = !v.isSelected();
			v.setSelected(onOff);
			GroupwareApp.getLoginResponse().setPush(onOff);
			NotiInfo.isMail = onOff;
			NotiInfo.isNote = onOff;
			NotiInfo.isSign = onOff;
			NotiInfo.isReport = onOff;
			NotiInfo.isNotice = onOff;
			NotiInfo.isBoard = onOff;
			preferences.setNotiInfo(NotiInfo);

			if (onOff) {
				notiDetailLayout.setVisibility(View.VISIBLE);
			} else {
				notiDetailLayout.setVisibility(View.GONE);
			}

		}
	}

	@Override
	protected void onHttpError(TmozErrorInfo errorInfo) {
		// Any request failure shows a generic network toast before base handling. The push toggle
		// stays as it was, since only onHttpReceive flips it.
		Toast.makeText(this, R.string.error_network, Toast.LENGTH_LONG).show();
		super.onHttpError(errorInfo);
	}

	private void showDeleteDialog() {

		final DialogMessageConfirm deleteConfirmDialog = new DialogMessageConfirm(this);
		deleteConfirmDialog.setButtonGroupSection(DialogMessageConfirm.BUTTON_GROUP_CONFIRM_CANCEL);
		deleteConfirmDialog.setMessage(getString(R.string.initialize_yn));
		deleteConfirmDialog.setCancelButtonName(getString(R.string.cancel));
		deleteConfirmDialog.setConfirmButtonName(getString(R.string.ok));
		deleteConfirmDialog.setOnConfirmDialogListener(new OnConfirmDialogListener() {
			@Override
			public void onConfirmClick(View v, Object data) {

				// The mailbox owner is the external address when external mail is on, otherwise
				// the login email, so only that account's messages and folders are removed. The
				// database is closed before the success dialog appears.
				MailBoxDataBaseHelper dbMail = MailBoxDataBaseHelper.getInstance(SettingMainActivity.this);
				dbMail.open();
				if (mPreferences.getExtEmailUseYn()) {
					dbMail.deleteAllMailData(mPreferences.getExtEmailID());
					dbMail.deleteAllMailFolder(mPreferences.getExtEmailID());
				} else {
					dbMail.deleteAllMailData(GroupwareApp.getLoginResponse().getEmailAddress());
					dbMail.deleteAllMailFolder(GroupwareApp.getLoginResponse().getEmailAddress());
				}
				dbMail.close();
				deleteConfirmDialog.dismiss();
				showDeleteSuccessDialog();

			}
		});
		deleteConfirmDialog.show();

	}

	private void showDeleteSuccessDialog() {
		DialogMessageConfirm alertMessage = new DialogMessageConfirm(this);
		alertMessage.setButtonGroupSection(DialogMessageConfirm.BUTTON_GROUP_CONFIRM);
		alertMessage.setMessage(getString(R.string.initialize_complete));
		alertMessage.setConfirmButtonName(getString(R.string.ok));
		alertMessage.show();
	}

	/**
	 * One-button info dialog. The helpers below follow the same pattern and differ only in their
	 * message.
	 */
	private void showUnuseMenuDialog() {

		DialogMessageConfirm alertMessage = new DialogMessageConfirm(this);
		alertMessage.setButtonGroupSection(DialogMessageConfirm.BUTTON_GROUP_CONFIRM);
		alertMessage.setMessage(getString(R.string.error_cannot_use_menu));
		alertMessage.setConfirmButtonName(getString(R.string.ok));
		alertMessage.show();
	}

	private void showNoteDeleteFailDialog() {

		DialogMessageConfirm alertMessage = new DialogMessageConfirm(this);
		alertMessage.setButtonGroupSection(DialogMessageConfirm.BUTTON_GROUP_CONFIRM);
		alertMessage.setMessage(getString(R.string.error_note_all_delete_fail));
		alertMessage.setConfirmButtonName(getString(R.string.ok));
		alertMessage.show();
	}

	private void showNotUseNoteSendingDialog() {

		DialogMessageConfirm alertMessage = new DialogMessageConfirm(this);
		alertMessage.setButtonGroupSection(DialogMessageConfirm.BUTTON_GROUP_CONFIRM);
		alertMessage.setMessage(getString(R.string.error_not_use_note_sending));
		alertMessage.setConfirmButtonName(getString(R.string.ok));
		alertMessage.show();
	}

	private void showNoteDeleteSucessDialog() {

		DialogMessageConfirm alertMessage = new DialogMessageConfirm(this);
		alertMessage.setButtonGroupSection(DialogMessageConfirm.BUTTON_GROUP_CONFIRM);
		alertMessage.setMessage(getString(R.string.message_note_all_delete_complete));
		alertMessage.setConfirmButtonName(getString(R.string.ok));
		alertMessage.show();
	}

	private void showNoteGettingBackDialog() {

		DialogMessageConfirm confirmMessage = new DialogMessageConfirm(this);
		confirmMessage.setButtonGroupSection(DialogMessageConfirm.BUTTON_GROUP_CONFIRM_CANCEL);
		confirmMessage.setMessage(getString(R.string.message_note_getting_back));
		confirmMessage.setCancelButtonName(getString(R.string.cancel));
		confirmMessage.setConfirmButtonName(getString(R.string.ok));
		confirmMessage.setOnConfirmDialogListener(new OnConfirmDialogListener() {
			@Override
			public void onConfirmClick(View v, Object data) {
				// 쪽지 수신중이면 삭제 못함
				if (NoteReceiver.isUpdateRunning()) {
					showNotUseNoteSendingDialog();
					return;
				}

				// 쪽지 전체 삭제
				boolean result = deleteAllNote();
				// On failure deleteAllNote has already shown its error dialog, so this only stops.
				if (!result) {
					return;
				}

				// Resets the stored message id only after every local note was deleted, then
				// closes the settings screen without a success dialog.
				mPreferences.resetMsgId();
				finish();

			}
		});
		confirmMessage.show();

	}

	private void showNoteAllDeleteDialog() {

		DialogMessageConfirm confirmMessage = new DialogMessageConfirm(this);
		confirmMessage.setButtonGroupSection(DialogMessageConfirm.BUTTON_GROUP_CONFIRM_CANCEL);
		confirmMessage.setMessage(getString(R.string.message_note_all_delete));
		confirmMessage.setCancelButtonName(getString(R.string.cancel));
		confirmMessage.setConfirmButtonName(getString(R.string.ok));
		confirmMessage.setOnConfirmDialogListener(new OnConfirmDialogListener() {
			@Override
			public void onConfirmClick(View v, Object data) {
				// 쪽지 수신중이면 삭제 못함
				if (NoteReceiver.isUpdateRunning()) {
					showNotUseNoteSendingDialog();
					return;
				}

				// 쪽지 전체 삭제
				boolean result = deleteAllNote();
				// On failure the error dialog has already been shown by deleteAllNote, so no
				// success dialog follows.
				if (!result) {
					return;
				}
				// 쪽지 전체 삭제 완료 다이얼로그 표시
				showNoteDeleteSucessDialog();
			}
		});
		confirmMessage.show();

	}

	/**
	 * Opens the shared UC database only if it is not already open, and leaves it open afterwards.
	 * A -1 from NoteDBHelper.deleteAllNotes is treated as failure and shows the fail dialog; any
	 * other value counts as success.
	 */
	private boolean deleteAllNote() {
		UcDataBaseHelper db = UcDataBaseHelper.getInstance(this);
		if (!db.isOpen()) {
			db.open();
		}

		int result = NoteDBHelper.deleteAllNotes(db.getDatabase());
		if (result == -1) { // 쪽지 삭제 실패
			showNoteDeleteFailDialog();
			return false;
		}
		return true;
	}
}

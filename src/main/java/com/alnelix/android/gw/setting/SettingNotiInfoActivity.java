/*
 * Shows the notification settings and sends changes to the server. The light, sound and vibration
 * toggles only change the local NotiInfo. The mail, note, sign and board toggles and the all
 * checkbox send a SetPushYnRequest, and the screen and NotiInfo change only when a "P096" reply
 * arrives. mReqType marks the one request in flight, and new requests are dropped until a reply or
 * an error clears it. NotiInfo is written back to preferences when the user presses back.
 */
package com.alnelix.android.gw.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.Toast;

import com.ixriren.android.common.http.MessagingController;
import com.ixriren.android.common.http.error.TmozErrorInfo;
import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.config.MenuConfig;
import com.alnelix.android.gw.http.protocol.SetPushYnRequest;
import com.alnelix.android.gw.http.protocol.SetPushYnRequest.FunctionType;
import com.alnelix.android.gw.preference.GroupwarePreferences;
import com.alnelix.android.gw.preference.GroupwarePreferences.NotiInfo;

public class SettingNotiInfoActivity extends CommonActivity implements OnCheckedChangeListener {

	/**
	 * Loaded from preferences in init, changed in place by clicks and replies, and saved in
	 * onBackPressed.
	 */
	private NotiInfo		mNotiInfo;
	/**
	 * Set while a push request is waiting for its reply; onHttpReceive uses it to pick which item
	 * to flip, and a non-null value blocks new requests.
	 */
	private FunctionType	mReqType;

	/**
	 * These toggles are plain Views whose selected state means on or off; only mCheckAll is a real
	 * CheckBox.
	 */
	private View			mCheckLight;
	private View			mCheckSound;
	private View			mCheckVibration;
	private View			mCheckMail;
	private View			mCheckNote;
	private View			mCheckSign;
	private View 			mCheckBoard;
	private CheckBox		mCheckAll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setGWTitle(R.string.setting_noti);
		super.setGWContent(R.layout.activity_setting_noti_info);
		
		// 공통 데이터가 정상 상태인지 체크
		if (isValidationBasicData("com.alnelix.android.gw.action.HOME"))
			return;		
		
		mCheckLight		= findViewById(R.id.noti_light_check);
		mCheckSound		= findViewById(R.id.noti_sound_check);
		mCheckVibration	= findViewById(R.id.noti_vibration_check);
		mCheckMail		= findViewById(R.id.noti_mail_check);
		mCheckNote		= findViewById(R.id.noti_note_check);
		mCheckSign		= findViewById(R.id.noti_sign_check);
		mCheckBoard		= findViewById(R.id.noti_board_check);
		mCheckAll		= (CheckBox) findViewById(R.id.noti_all_check);

		init();
	}

	/**
	 * Views must be bound in onCreate before this runs.
	 */
	private void init() {
		mNotiInfo = GroupwarePreferences.getInstance(this).getNotiInfo();

		mCheckLight.setSelected(mNotiInfo.isLight);
		mCheckSound.setSelected(mNotiInfo.isSound);
		mCheckVibration.setSelected(mNotiInfo.isVibration);

		// A disabled menu leaves its toggle disabled and its stored value is not shown.
		if (!MenuConfig.isEnableMenu(MenuConfig.KEY_MENUFUNC_MAIL)) {
			mCheckMail.setEnabled(false);
		} else {
			
			mCheckMail.setSelected(mNotiInfo.isMail);
		}
		if (!MenuConfig.isEnableMenu(MenuConfig.KEY_MENUFUNC_NOTE)) {
			mCheckNote.setEnabled(false);
		} else {
			mCheckNote.setSelected(mNotiInfo.isNote);
		}
		if (!MenuConfig.isEnableMenu(MenuConfig.KEY_MENUFUNC_SIGN)) {
			mCheckSign.setEnabled(false);
		} else {
			mCheckSign.setSelected(mNotiInfo.isSign);
		}
		if (!MenuConfig.isEnableMenu(MenuConfig.KEY_MENUFUNC_NOTICE)) {
			mCheckBoard.setEnabled(false);
		} else {
			mCheckBoard.setSelected(mNotiInfo.isBoard);
		}
		
		// All six flags must be true, including isReport and isNotice, which have no toggle here;
		// with mail, note, sign and board on but isReport off, the box stays unchecked.
		mCheckAll.setChecked(mNotiInfo.isMail && mNotiInfo.isNote && mNotiInfo.isSign && mNotiInfo.isReport && mNotiInfo.isNotice && mNotiInfo.isBoard);
		// The listener is attached after setChecked, so restoring the saved state on load sends no
		// request.
		mCheckAll.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The checkbox has already changed state when this runs; the reply handler reads that new
		// state instead of a stored copy.
		requestSetupPushYnData(FunctionType.PUCH_FT_ALL, isChecked);
	}

	public void onNotificationClick(View v) {
		// For push items the view is not changed here; it flips only after the server replies.
		boolean selected = !v.isSelected();

		if (v == mCheckLight) {
			boolean bLight = selected;
			mNotiInfo.isLight = bLight;
			mCheckLight.setSelected(bLight);
		} else if (v == mCheckSound) {
			boolean bSound = selected;
			mNotiInfo.isSound = bSound;
			mCheckSound.setSelected(bSound);
		} else if (v == mCheckVibration) {
			boolean bVibration = selected;
			mNotiInfo.isVibration = bVibration;
			mCheckVibration.setSelected(bVibration);
		} else if (v == mCheckMail) {
			requestSetupPushYnData(FunctionType.PUSH_FT_MAIL, selected);
		} else if (v == mCheckNote) {
			requestSetupPushYnData(FunctionType.PUSH_FT_NOTE, selected);
		} else if (v == mCheckSign) {
			requestSetupPushYnData(FunctionType.PUSH_FT_APPROVAL, selected);
		} else if (v == mCheckBoard) {
			requestSetupPushYnData(FunctionType.PUSH_FT_FREE, selected);
		}
	}

	/**
	 * Only one push request may be in flight; a click made before the reply is silently dropped.
	 */
	private void requestSetupPushYnData(FunctionType reqType, boolean isChecked) {
		// 이전에 보낸 요청이 없어야지만 다음 리퀘스트 보낼 수 있도록...
		if (mReqType != null) {
			// 응답을 받기 전의 요청은 무시
			return;
		} else {
			// 현재 요청한 request 값 저장
			mReqType = reqType;
		}

		MessagingController.getInstance(this).request(new SetPushYnRequest(this, sessionData, reqType, isChecked), getResponseHandler());
	}

	/***
	 * 리시브 메시지 처리 부분
	 */
	@Override
	protected void onHttpReceive(String resultCode, Object result) {
		// Other result codes are not handled here.
		if ("P096".equals(resultCode)) {
			if (FunctionType.PUSH_FT_MAIL.equals(mReqType)) {// 메일 알림
				// The reply flips the current selection instead of using the requested value; this
				// holds only because a single request is in flight. For example, mail unselected,
				// click, request true, reply flips it to selected.
				boolean isSelected = !mCheckMail.isSelected();
				// 결과에 따라 선택되거나 해제
				mCheckMail.setSelected(isSelected);
				// 선택하자
				mNotiInfo.isMail = isSelected;
			} else if (FunctionType.PUSH_FT_NOTE.equals(mReqType)) {// 쪽지 알림
				boolean isSelected = !mCheckNote.isSelected();
				// 결과에 따라 선택되거나 해제
				mCheckNote.setSelected(isSelected);
				// 선택하자
				mNotiInfo.isNote = isSelected;
			} else if (FunctionType.PUSH_FT_APPROVAL.equals(mReqType)) {// 결재 알림
				boolean isSelected = !mCheckSign.isSelected();
				// 결과에 따라 선택되거나 해제
				mCheckSign.setSelected(isSelected);
				// 선택하자
				mNotiInfo.isSign = isSelected;
			} else if (FunctionType.PUSH_FT_FREE.equals(mReqType)) { // 자유 게시판 알림
				boolean isSelected = !mCheckBoard.isSelected();
				
				// 결과에 따라 선택되거나 해제
				mCheckBoard.setSelected(isSelected);
				// 선택하자
				mNotiInfo.isBoard = isSelected;
			} else {// 전체 알림 혹은 어떠한 에러
				// This branch covers PUCH_FT_ALL and any other type, copying the checkbox state to
				// every flag and toggle.
				boolean isChecked = mCheckAll.isChecked();
				
				mNotiInfo.isMail = isChecked;
				mNotiInfo.isNote = isChecked;
				mNotiInfo.isSign = isChecked;
				mNotiInfo.isReport = isChecked;
				mNotiInfo.isNotice = isChecked;
				mNotiInfo.isBoard = isChecked;
				
				mCheckMail.setSelected(isChecked);
				mCheckNote.setSelected(isChecked);
				mCheckSign.setSelected(isChecked);
				mCheckBoard.setSelected(isChecked);
			}
			
			// setChecked here can fire onCheckedChanged, but mReqType is still set, so that call
			// sends nothing.
			mCheckAll.setChecked(mNotiInfo.isMail && mNotiInfo.isNote && mNotiInfo.isSign && mNotiInfo.isReport && mNotiInfo.isNotice && mNotiInfo.isBoard);
			mReqType = null;
		}
	}

	@Override
	protected void onHttpError(TmozErrorInfo error) {
		Toast.makeText(this, R.string.error_network, 3000).show();

		// Only the all checkbox is reverted because it is the only control changed before a reply;
		// the revert runs while mReqType is still set, so its listener call is ignored.
		if (mReqType != null && FunctionType.PUCH_FT_ALL.equals(mReqType)) {
			mCheckAll.setChecked(!mCheckAll.isChecked());
		}
		mReqType = null;
	}

	@Override
	public void onBackPressed() {
		// The settings are saved here, so leaving the screen another way does not store local
		// changes.
		super.onBackPressed();

		// 환경정보(Preference) 저장
		GroupwarePreferences.getInstance(this).setNotiInfo(mNotiInfo);
	}
}

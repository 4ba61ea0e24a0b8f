/*
 * Lets the user change the login password. checkPassword validates the three fields, checking the
 * old password against the copy stored in preferences. goConfirm then hides the keyboard, shows a
 * progress dialog and sends a PasswordRequest. The reply handler closes the dialog and the screen
 * only for result code "P019".
 */
package com.alnelix.android.gw.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixriren.android.common.http.MessagingController;
import com.ixriren.android.common.util.KeyboardUtils;
import com.ixriren.android.common.util.StringUtils;
import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.http.protocol.PasswordRequest;
import com.alnelix.android.gw.preference.GroupwarePreferences;

public class SettingPasswordActivity extends CommonActivity {

	/**
	 * Holds the stored password that the old-password field is checked against.
	 */
	private GroupwarePreferences	mPreferences;

	private EditText				mOldText;
	private EditText				mNewText;
	private EditText				mConfirmText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setGWTitle(R.string.setting_password);
		super.setGWContent(R.layout.activity_setting_password);
		super.setGWTitleButton(R.id.btn_title_left_cancle, R.id.btn_title_right_confirm);

		// 공통 데이터가 정상 상태인지 체크
		if (isValidationBasicData("com.alnelix.android.gw.action.HOME"))
			return;

		mPreferences = GroupwarePreferences.getInstance(this);

		mOldText = (EditText) findViewById(R.id.setting_password_old);
		mNewText = (EditText) findViewById(R.id.setting_password_new);
		mConfirmText = (EditText) findViewById(R.id.setting_password_confirm);
	}

	/* ==================== Response Handler ==================== */
	@Override
	protected void onHttpReceive(String resultCode, Object result) {
		// Any other result code leaves the progress dialog showing here.
		if ("P019".equals(resultCode)) {
			//  비밀번호 변경 응답 처리 부분
			removeDialog(DIALOG_PROGRESS);

			finish();
		}
	}

	/* ==================== 유틸 메소드 영역 ==================== */
	private boolean checkPassword() {
		// The checks run in order, and the first failure shows its own toast and returns false.
		// For example, a correct old password and a new one of "abc12" fails at the length check.
		String old = mOldText.getText().toString();
		String newPw = mNewText.getText().toString();
		String confirm = mConfirmText.getText().toString();

		if (!StringUtils.isNotNullString(old)) {
			Toast.makeText(this, R.string.error_setting_pw, Toast.LENGTH_SHORT).show();
			return false;
		}

		// The old password is checked locally, so a wrong entry never reaches the server.
		if (!old.equals(mPreferences.getPassword())) {
			Toast.makeText(this, R.string.error_setting_pw_nomatch, Toast.LENGTH_SHORT).show();
			return false;
		}

		if (!StringUtils.isNotNullString(newPw)) {
			Toast.makeText(this, R.string.error_setting_new_pw, Toast.LENGTH_SHORT).show();
			return false;
		}

		// Six characters is the minimum: "abc123" passes and "abc12" fails.
		if(newPw.length() < 6) {
			Toast.makeText(this, R.string.error_setting_new_pw_limit, Toast.LENGTH_SHORT).show();
			return false;
		}

		if (!StringUtils.isNotNullString(confirm)) {
			Toast.makeText(this, R.string.error_setting_new_pw_confirm, Toast.LENGTH_SHORT).show();
			return false;
		}

		// An exact, case-sensitive comparison of confirmation and new password.
		if (!confirm.equals(newPw)) {
			Toast.makeText(this, R.string.error_setting_new_pw_confirm_nomatch, Toast.LENGTH_SHORT).show();
			return false;
		}

		return true;
	}

	/* ==================== 컨트롤 이벤트 처리 영역 ==================== */
	public void goConfirm(View v) {
		// Nothing is sent unless every check passes.
		if (checkPassword()) {

			// 키보드 감춤
			KeyboardUtils.softKeyboardLuncher(getWindow(), false);
	
			// 진행 다이얼로그 표시
			Bundle params = new Bundle();
			// The progress message is passed in the dialog bundle under the "msg" key.
			params.putString("msg", getString(R.string.message_password_changing));
			showDialog(DIALOG_PROGRESS, params);
	
			//  비밀번호 변경 요청 부분 HTTP 호출 요청
			MessagingController.getInstance(this).request(new PasswordRequest(this, mOldText.getText().toString(), mNewText.getText().toString(), sessionData), getResponseHandler());
		}
	}
}

/*
 * Lets the user turn external mail on or off and edit its address, password, IMAP host and port,
 * and SMTP host and port, all kept in GroupwarePreferences. onCreate fills the fields from
 * preferences only when external mail is already on. Checking the box shows the fields and offers
 * a menu of server presets. changePreference writes the screen back to preferences, and the back
 * press, back button and home paths all call it, so leaving the screen is what saves.
 */
package com.alnelix.android.gw.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.dialog.COptionMenu;
import com.alnelix.android.gw.preference.GroupwarePreferences;

/**
 * 외부 메일 환경설정 화면.
 */
public class SettingExternMailActivity extends CommonActivity {

	private GroupwarePreferences mPreferences;

	private CheckBox externMailYN;
	private View externMailLayout;
	private EditText mailAddr, mailPassword, imapAddr, imapPort, smtpAddr, smtpPort;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setGWTitle(R.string.setting_mailsvr);
		super.setGWContent(R.layout.activity_setting_extern_mail);
		super.setGWTitleButton(R.id.btn_title_left_back, R.id.btn_title_right_home);

		// 이전 처리 결과가 승인이 아닌경우 종료 한다.
		if (super.isValidationBasicData("com.alnelix.android.gw.action.HOME")) {
			return;
		}

		mPreferences = GroupwarePreferences.getInstance(this);

		externMailYN = (CheckBox) findViewById(R.id.setting_use_extern_yn);
		externMailLayout = findViewById(R.id.setting_extern_mail_layout);

		mailAddr = (EditText) findViewById(R.id.setting_mail_addr);
		mailPassword = (EditText) findViewById(R.id.setting_mail_password);
		imapAddr = (EditText) findViewById(R.id.setting_imap_addr);
		imapPort = (EditText) findViewById(R.id.setting_imap_port);
		smtpAddr = (EditText) findViewById(R.id.setting_smtp_addr);
		smtpPort = (EditText) findViewById(R.id.setting_smtp_port);

		// The checkbox is set only here, so when the flag is false the checkbox keeps its layout
		// default and the fields stay empty.
		if (mPreferences.getExtEmailUseYn()) {
			externMailYN.setChecked(mPreferences.getExtEmailUseYn());
			externMailLayout.setVisibility(View.VISIBLE);
			mailAddr.setText(mPreferences.getExtEmailID());
			mailPassword.setText(mPreferences.getExtEmailPassword());

			imapAddr.setText(mPreferences.getExtIMapAddress());
			imapPort.setText(mPreferences.getExtIMapPort());

			smtpAddr.setText(mPreferences.getExtSmtpAddress());
			smtpPort.setText(mPreferences.getExtSmtpPort());
		}
	}

	/**
	 * Always stores the checkbox state, but writes the six text fields only while it is checked,
	 * so unchecking leaves the earlier address and server values in preferences.
	 */
	public void changePreference() {
		mPreferences.setExtEmailUseYn(externMailYN.isChecked());

		if (externMailYN.isChecked()) {
			mPreferences.setExtEmailID(mailAddr.getText().toString());
			mPreferences.setExtEmailPassword(mailPassword.getText().toString());

			mPreferences.setExtIMapAddress(imapAddr.getText().toString());
			mPreferences.setExtIMapPort(imapPort.getText().toString());

			mPreferences.setExtSmtpAddress(smtpAddr.getText().toString());
			mPreferences.setExtSmtpPort(smtpPort.getText().toString());
		}
	}

	/**
	 * Checking shows the fields and opens the preset menu. Unchecking only hides them and does not
	 * clear any text.
	 */
	public void onChecked(View v) {
		if (externMailYN.isChecked()) {

			externMailLayout.setVisibility(View.VISIBLE);

			COptionMenu coption = new COptionMenu(this);
			coption.addMenu(getString(R.string.setting_mail_google));
			coption.addMenu(getString(R.string.setting_mail_daum));
			coption.addMenu(getString(R.string.setting_mail_naver));
			coption.addMenu(getString(R.string.setting_mail_direct));
			coption.addFocusedMenu(R.string.cancel);
			coption.setCOptionMenuListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The clicked view's id is the menu row index in add order. Ids 0 to 2 fill a
					// preset IMAP host on port 993 and an SMTP host on port 465. Id 3 only focuses
					// the IMAP field for manual entry. Any other id changes nothing.
					switch (v.getId()) {
						case 0 :
							imapAddr.setText("imap.gmail.com");
							imapPort.setText("993");
							smtpAddr.setText("smtp.gmail.com");
							smtpPort.setText("465");
							break;
						case 1 :
							imapAddr.setText("imap.hanmail.net");
							imapPort.setText("993");
							smtpAddr.setText("smtp.hanmail.net");
							smtpPort.setText("465");
							break;
						case 2 :
							imapAddr.setText("imap.naver.com");
							imapPort.setText("993");
							smtpAddr.setText("smtp.naver.com");
							smtpPort.setText("465");
							break;
						case 3 :
							imapAddr.requestFocus();
							break;
					}

				}
			});
			coption.show();
		} else {
			externMailLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Saves after the superclass handling, so every system back press also stores the settings.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		changePreference();
	}

	/**
	 * Routes through onBackPressed so the title back button saves before the superclass
	 * navigation.
	 */
	@Override
	public void goBack(View v) {
		onBackPressed();
		super.goBack(v);
	}

	/**
	 * goHome here does not pass through onBackPressed, so it saves explicitly before navigating
	 * home.
	 */
	@Override
	public void goHome(View v) {
		changePreference();
		super.goHome(v, null);
	}

	@Override
	protected void onHttpReceive(String action, Object object) {
	}

}

/*
 * Shows the logged-in user's profile. It looks up the member by the login user id and then that
 * member's profile, and stops if any step yields null, leaving the layout unfilled. The photo URL
 * comes from an OrganizationImageRequest, and the remaining fields are copied from the member and
 * profile objects. No server replies are handled.
 */
package com.alnelix.android.gw.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.ixriren.android.common.util.StringUtils;
import com.ixriren.android.common.view.WebImageView;
import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.GroupwareApp;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.http.protocol.OrganizationImageRequest;
import com.alnelix.android.gw.organize.OrganizationUtils;
import com.alnelix.android.gw.organize.vo.EmployeeInfo;
import com.alnelix.android.gw.organize.vo.ProfileInfo;

public class SettingProfileActivity extends CommonActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setGWTitle(R.string.setting_profile);
		super.setGWContent(R.layout.activity_setting_profile);

		// 공통 데이터가 정상 상태인지 체크
		if (isValidationBasicData("com.alnelix.android.gw.action.HOME"))
			return;

		init();
	}

	private void init() {
		
		// 로그인 유저의 아이디 정보가 존재하지 않으면 표시하지 않음
		if (GroupwareApp.getLoginResponse().getUserId() == null) {
			// Each early return leaves every field at its layout default.
			return;
		}

		EmployeeInfo member = OrganizationUtils.getMember(this, GroupwareApp.getLoginResponse().getUserId());
		if (member == null) {
			return;
		}

		ProfileInfo profile = OrganizationUtils.getProfile(this, member);
		if (profile == null) {
			return;
		}

		// 사용자 사진 표시.
		CommonRequest request = new OrganizationImageRequest(this, sessionData, member.getEid());
		WebImageView picture = (WebImageView) findViewById(R.id.organize_info_picture);
		// The URL is the request URL, "?", then its parameters; the image view loads it itself
		// instead of going through the response handler.
		picture.setImageFromURL(request.getUrl() + "?" + request.getUrlParam());

		// 이름, 직급명
		((TextView) findViewById(R.id.organize_info_name)).setText(member.getEname() + " " + member.getPosition());

		// 메일 주소의 아이디 부분 표시.
		String mail = profile.getEmail();
		int index;
		if (!StringUtils.isNotNullString(mail) || (index = mail.indexOf('@', 0)) == -1) {
			((TextView) findViewById(R.id.organize_info_id)).setText("");
		} else {
			((TextView) findViewById(R.id.organize_info_id)).setText("(" + mail.substring(0, index) + ")");
		}
		// 부서명 표시.
		((TextView) findViewById(R.id.organize_info_team)).setText(member.getPname());

		((TextView) findViewById(R.id.setting_profile_mobile)).setText(StringUtils.getPhoneNumStyle(profile.getPhone()));
		((TextView) findViewById(R.id.setting_profile_phone)).setText(StringUtils.getPhoneNumStyle(profile.getTel()));

		((TextView) findViewById(R.id.setting_profile_mail)).setText(profile.getEmail());
		((TextView) findViewById(R.id.setting_profile_entrance)).setText(profile.getEntrance());

		((TextView) findViewById(R.id.setting_profile_part)).setText(member.getPath_nm());
		((TextView) findViewById(R.id.setting_profile_address)).setText(profile.getAddress());
		((TextView) findViewById(R.id.setting_profile_duty)).setText(member.getDuty());
	}

	/**
	 * No request here goes through the response handler, so there is nothing to process.
	 */
	@Override
	protected void onHttpReceive(String resultCode, Object result) {
		// 처리할 응답 없음
	}
}

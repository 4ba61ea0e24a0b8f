package com.ixriren.android.common.util;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * These methods only build intents. ActivityNotFoundException arises when the caller starts them.
 */
public class IntentBuilder {
	private static final String TAG = "IntentBuilder";

	/**
	 * Email 전송을 위한 Intent
	 * 
	 * @param emailAddress
	 *            수신자 이메일 주소
	 * @return email intent
	 * @throws ActivityNotFoundException
	 *             이메일을 지원하는 액티비티를 찾지 못할 경우 발생
	 */
	public static Intent getEmailIntent(String emailAddress) throws ActivityNotFoundException {

		Intent i = new Intent(Intent.ACTION_SEND);

		// 받을 사람
		i.putExtra(Intent.EXTRA_EMAIL, new String[] { emailAddress }); // 배열임

		// plain text 로 보내기 위해
		i.setType("text/plain");
		return i;
	}

	/**
	 * Email 전송을 위한 Intent
	 * 
	 * @param emailAddress
	 *            수신자 이메일 주소
	 * @param subject
	 *            제목
	 * @param body
	 *            내용
	 * @return email intent
	 * @throws ActivityNotFoundException
	 *             이메일을 지원하는 액티비티를 찾지 못할 경우 발생
	 */
	public static Intent getEmailIntent(String emailAddress, String subject, String body)
			throws ActivityNotFoundException {

		Intent i = getEmailIntent(emailAddress);

		// 내용
		i.putExtra(Intent.EXTRA_TEXT, body);

		// 제목
		i.putExtra(Intent.EXTRA_SUBJECT, subject);

		return i;
	}

	/**
	 * Email 전송을 위한 Intent
	 * 
	 * @param emailAddress
	 *            수신자 이메일 주소
	 * @param ccEmailAddress
	 *            참조 이메일 주소
	 * @param subject
	 *            제목
	 * @param body
	 *            내용
	 * @param attachedFiles
	 *            첨부파일 전체경로 리스트
	 * @return email intent
	 * @throws ActivityNotFoundException
	 *             이메일을 지원하는 액티비티를 찾지 못할 경우 발생
	 */
	public static Intent getEmailIntent(String emailAddress, String ccEmailAddress, String subject, String body,
			List<String> attachedFiles) throws ActivityNotFoundException {

		Intent i = getEmailIntent(emailAddress, subject, body);

		// 참조
		if (ccEmailAddress != null)
			i.putExtra(Intent.EXTRA_CC, new String[] { ccEmailAddress }); // 배열임

		// 첨부 파일
		ArrayList<Uri> uris = new ArrayList<Uri>();

		// Paths that are not existing regular files are skipped. EXTRA_STREAM is set whenever the
		// list is non-null, even if no file qualified.
		if (attachedFiles != null) {
			for (String file : attachedFiles) {
				File fileIn = new File(file);

				if (fileIn.isFile()) {
					uris.add(Uri.fromFile(fileIn));
				}
			}
			i.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		}

		return i;
	}

	public static Intent getEmailIntent(String emailAddress, String ccEmailAddress, String subject, String body,
			String attachedFile) throws ActivityNotFoundException {

		Intent i = getEmailIntent(emailAddress, subject, body);

		// 참조
		if (ccEmailAddress != null)
			i.putExtra(Intent.EXTRA_CC, new String[] { ccEmailAddress }); // 배열임

		// 첨부 파일

		if (attachedFile != null) {

			File fileIn = new File(attachedFile);

			if (fileIn.isFile()) {

				i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(fileIn));

			}

		}

		return i;
	}

	/**
	 * 전화걸기를 위한 Intent
	 * 
	 * @param phoneNumber
	 *            전화걸 번호
	 * @return call intent
	 * @throws ActivityNotFoundException
	 *             Intent.ACTION_CALL을 지원하는 액티비티를 찾지 못할 경우 발생
	 */
	public static Intent getCallIntent(String phoneNumber) throws ActivityNotFoundException {

		// fromParts escapes the number as the scheme-specific part. ACTION_CALL needs the
		// CALL_PHONE permission. NEW_TASK allows starting from a non-Activity context.
		Uri uri = Uri.fromParts("tel", phoneNumber, null);

		Intent i = new Intent(Intent.ACTION_CALL, uri);

		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		return i;
	}

	/**
	 * SMS보내기를 위한 Intent
	 * 
	 * @param phoneNumber
	 *            SMS 받을 번호
	 * @return sms intent
	 * @throws ActivityNotFoundException
	 *             Intent.ACTION_SENDTO 을 지원하는 액티비티를 찾지 못할 경우 발생
	 */
	public static Intent getSMSIntent(String phoneNumber) throws ActivityNotFoundException {

		Uri uri = Uri.fromParts("sms", phoneNumber, null);

		Intent i = new Intent(Intent.ACTION_SENDTO, uri);

		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		return i;
	}

	/**
	 * 멀티미디어 메시지 보내기를 위한 Intent
	 * 
	 * @param attachedFile
	 *            첨부파일 전체경로
	 * @return 멀티미디어 메시지 intent
	 * @throws ActivityNotFoundException
	 *             Intent.ACTION_SEND 을 지원하는 액티비티를 찾지 못할 경우 발생
	 */
	public static Intent getMMSIntent(String attachedFile) throws ActivityNotFoundException {

		Uri uri;

		uri = Uri.fromFile(new File(attachedFile));

		Intent i = new Intent(Intent.ACTION_SEND);

		// The MIME type decides which apps offer to send the file. The path is not checked for
		// existence.
		i.setType(FileUtils.getMimeType(attachedFile));

		i.putExtra(Intent.EXTRA_STREAM, uri);

		return i;
	}

	// 지정한 action으로 이동하기 위한 Intent
	public static Intent gotoAction(boolean bUseTask, String action) throws ActivityNotFoundException {

		Intent i = new Intent(action);
		// CLEAR_TOP is always set. SINGLE_TOP is added only when bUseTask is false, so an existing
		// top instance receives the intent instead of being recreated.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		if (!bUseTask)
			i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		return i;
	}

	// 웹 브라우져를 띄우기 위한 명령
	public static Intent getUrlView(String url) {

		Intent intent = new Intent(Intent.ACTION_VIEW);

		intent.setData(Uri.parse(url));

		return intent;
	}
}

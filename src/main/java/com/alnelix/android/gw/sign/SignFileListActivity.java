/*
 * Lists the attachments of one approval document and opens a file when its row is tapped. onCreate
 * chooses the request: with EXTRA_SIGN_BODY_ATTACH_ID it sends a SignExpensionFileRequest for that
 * id, otherwise a SignFileRequest built from the box type and aid of the SignRow extra. The P020
 * or P061 answer is parsed into a new FileAdapter, which is set on the progress frame. Tapping a
 * row starts the file-load action with request code 0, and on return the rows are redrawn so each
 * one reflects whether its local file now exists.
 */
package com.alnelix.android.gw.sign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixriren.android.common.http.MessagingController;
import com.ixriren.android.common.json.JSONUtils;
import com.ixriren.android.common.util.DateUtils;
import com.ixriren.android.common.util.StringUtils;
import com.ixriren.android.common.view.ListArrayAdapter;
import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.http.protocol.LoginResponse;
import com.alnelix.android.gw.http.protocol.SignExpensionFileRequest;
import com.alnelix.android.gw.http.protocol.SignFileRequest;
import com.alnelix.android.gw.http.protocol.SignFileResponse;
import com.alnelix.android.gw.http.protocol.SignListResponse;
import com.alnelix.android.gw.preference.GroupwarePreferences;
import com.alnelix.android.gw.view.ProgressListFrameLayout;

import java.io.File;
import java.util.List;

/**
 * @className	: SignFileListActivity.java
 * @description : 전자결재 내 첨부파일 목록 화면 및 ClassName
 */
public class SignFileListActivity extends CommonActivity {

	/**
	 * 전자결재 데이터<br>
	 * SignListResponse.SignRow 가 intent extra ({@value})
	 *
	 * @see SignListResponse.SignRow
	 */
	public static final String EXTRA_SIGN_DATA = "sign_data";

	/**
	 * 지출결의 기안의 첨부파일 목록 BodyAttachID<br>
	 * intent extra ({@value})
	 */
	public static final String EXTRA_SIGN_BODY_ATTACH_ID = "sign_body_attach_id";

	/**
	 * Shows the progress indicator until an answer arrives, then holds the list and its adapter.
	 */
	private ProgressListFrameLayout mFrameLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setGWTitle(R.string.attachfile_list);
		super.setGWContent(R.layout.frame_progress_list);

		if (isValidationBasicData("com.alnelix.android.gw.action.HOME")) {
			return;
		}
		mFrameLayout = (ProgressListFrameLayout) findViewById(R.id.frame_progress_list);

		SignListResponse.SignRow signRow = getIntent().getParcelableExtra(EXTRA_SIGN_DATA);
		LoginResponse.SignCompanyInfo signInfo = GroupwarePreferences.getInstance(this).getSignInfo();
		mFrameLayout.startProgress();

		CommonRequest request;

		// The body attach id extra takes priority; the SignRow extra is used only when that id is
		// absent.
		if (getIntent().hasExtra(EXTRA_SIGN_BODY_ATTACH_ID)) {
			request = new SignExpensionFileRequest(this, sessionData, signInfo.getCompanyId(), signInfo.getDeptId(), getIntent().getStringExtra(EXTRA_SIGN_BODY_ATTACH_ID));
		} else {
			request = new SignFileRequest(this, sessionData, signInfo.getCompanyId(), signInfo.getDeptId(), signRow.getBoxtype(), signRow.getAid());
		}


		MessagingController.getInstance(this).request(request, getResponseHandler());
	}

	@Override
	protected void onHttpReceive(String protocol, Object response) {

		// Progress stops for any protocol, including codes this screen does not handle.
		mFrameLayout.stopProgress();
		if ("P020".equals(protocol) || "P061".equals(protocol)) {
			SignFileResponse signFileResponse = JSONUtils.toBeanObject(String.valueOf(response), SignFileResponse.class);

			// Each answer builds a fresh adapter that replaces any earlier one.
			FileAdapter fileAdapter = new FileAdapter(this, R.layout.view_list_row_note_file, signFileResponse.getList());
			mFrameLayout.setListAdapter(fileAdapter);
		}

	}

	/**
	 * @className	: FileAdapter.java
	 * @description : Sign File list Adapter
	 */
	class FileAdapter extends ListArrayAdapter<SignFileResponse.SignAttachInfo> {

		public FileAdapter(Context context, int viewRow, List<SignFileResponse.SignAttachInfo> objects) {
			super(context, viewRow, objects);
		}

		@Override
		public void onDrawListView(int position, final SignFileResponse.SignAttachInfo attachInfo, View view) {
			View layout = view.findViewById(R.id.view_touch_layout);

			File file = attachInfo.getFileData();

			TextView timeText = (TextView) layout.findViewById(R.id.note_file_time);

			// A file already on the device shows its last-modified time in an unselected row;
			// otherwise the row is marked selected and the time is hidden, and visibility changes
			// only when it differs from the current state.
			if (file.isFile()) {
				layout.setSelected(false);
				timeText.setText(DateUtils.getDateFormat(file.lastModified(), "yyyy.MM.dd HH:mm:ss"));
				if (timeText.getVisibility() != View.VISIBLE) {
					timeText.setVisibility(View.VISIBLE);
				}
			} else {
				layout.setSelected(true);
				if (timeText.getVisibility() != View.GONE) {
					timeText.setVisibility(View.GONE);
				}

			}


			TextView titleText = (TextView) layout.findViewById(R.id.note_file_title);
			titleText.setText(attachInfo.getAttachName());

			TextView infoText = (TextView) layout.findViewById(R.id.note_file_info);
			// Converts to whole kilobytes by integer division: an attachSize of "2560" gives 2,
			// and anything under 1024 bytes gives 0; a non-numeric size throws
			// NumberFormatException.
			int size = Integer.parseInt(attachInfo.getAttachSize()) / 1024;
			infoText.setText(StringUtils.getCommaNumber(String.valueOf(size), true) + " KB");


			layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Passes the name, size and directory to whatever handles NOTE_FILE_LOAD;
					// request code 0 is the code onActivityResult checks.
					Intent intent = new Intent("com.alnelix.android.gw.action.NOTE_FILE_LOAD");
					intent.setType("alnelix/groupware");
					intent.putExtra("file_name", attachInfo.getAttachName());
					intent.putExtra("file_size", attachInfo.getAttachSize());
					intent.putExtra("file_path", attachInfo.getAttachDir());
					SignFileListActivity.this.startActivityForResult(intent, 0);
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On return with request code 0 the rows redraw, so onDrawListView checks each file again
		// and shows its time if the file now exists.
		if (requestCode == 0) {
			// 다른 앱 띄우고 왔을때
			FileAdapter adapter = (FileAdapter) mFrameLayout.getListAapter();
			adapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}

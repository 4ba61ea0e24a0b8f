/*
 * Shows the attachments of one mail, which arrive as a parcelable list extra, in a list whose rows
 * mark whether each file already exists in GroupwareApp.FILE_DIR_PATH. FileAdapter draws each row
 * from a MailContentResponse.FileInfo and checks the local copy for its modified time. Tapping a
 * row starts the NOTE_FILE_LOAD action with the name, size and server path, and asks it to always
 * download. When that screen returns with request code 0, onActivityResult redraws the list so the
 * rows pick up newly downloaded files.
 */
package com.alnelix.android.gw.mail.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.common.util.DateUtils;
import com.ixriren.android.common.util.StringUtils;
import com.ixriren.android.common.view.ListArrayAdapter;
import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.GroupwareApp;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.http.protocol.mail.MailContentResponse;
import com.alnelix.android.gw.note.NoteFileLoadActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 메일 첨부파일 리스트 관련 화면 
 */
public class MailFileListActivity extends CommonActivity {

	/**
	 * 첨부파일 리스트 
	 */
	public static final String EXTRA_FILE_LIST = "ext_mail_files";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.setGWTitle(R.string.attachfile_list);
		super.setGWContent(R.layout.view_list);
		
		// If the basic-data check returns true, setup stops here and no adapter is attached.
		if(super.isValidationBasicData("com.alnelix.android.gw.action.HOME"))	return;
		
		Intent intent = getIntent();
		// Without the attachment extra, the list view is left with no adapter.
		if (!intent.hasExtra(EXTRA_FILE_LIST)) return;
		
		// 첨부파일 리스트
		ArrayList<MailContentResponse.FileInfo> files = intent.getParcelableArrayListExtra(EXTRA_FILE_LIST);
		
		// set list
		ListView listView = (ListView) findViewById(R.id.list);
		// The rows use the same note-file row layout as the note attachment screen, so both
		// screens draw with the same view ids.
		listView.setAdapter(new FileAdapter(this, R.layout.view_list_row_note_file, files));
		
	}

	/**
	 * 파일 리스트 어댑터 
	 */
	class FileAdapter extends ListArrayAdapter<MailContentResponse.FileInfo> {

		/**
		 * 기본생성자 
		 * @param context 컨텍스트 
		 * @param resource 레이아웃 
		 */
		public FileAdapter(Context context, int resource, List<MailContentResponse.FileInfo> noteList) {
			super(context, resource, noteList);
		}

		/**
		 * 리스트 뷰 그리기 
		 */
		@Override
		public void onDrawListView(int position, final MailContentResponse.FileInfo fileInfo, View convertView) {
			
			// Rows are drawn into a recycled convertView, so both branches below set the selection
			// and the time visibility to overwrite what the previous item left behind.
			View touchLayout = convertView.findViewById(R.id.view_touch_layout);
			
			// 중복파일 여부 
			File file = new File(GroupwareApp.FILE_DIR_PATH, fileInfo.getFname());
			
			TextView fileTime = (TextView) touchLayout.findViewById(R.id.note_file_time);
			// A file of the same name in FILE_DIR_PATH counts as already downloaded: its row is
			// unselected and shows the file's modified time. Otherwise the row is selected and the
			// time is hidden.
			if (file.isFile()) {
				touchLayout.setSelected(false);
				
				// 파일 수정일자 
				fileTime.setText(DateUtils.getDateFormat(file.lastModified(), "yyyy.MM.dd HH:mm:ss"));
				if (fileTime.getVisibility() != View.VISIBLE) {
					fileTime.setVisibility(View.VISIBLE);
				}
			} else {
				touchLayout.setSelected(true);
				if (fileTime.getVisibility() != View.GONE) {
					fileTime.setVisibility(View.GONE);
				}
			}
			
			// 파일명 
			((TextView) touchLayout.findViewById(R.id.note_file_title)).setText(fileInfo.getFname());
			
			// 파일 사이즈
			int fileSize = Integer.parseInt(fileInfo.getFinfo()) / 1024;
			((TextView) touchLayout.findViewById(R.id.note_file_info)).setText(StringUtils.getCommaNumber(String.valueOf(fileSize), true) + " KB");
			
			// 파일 클릭
			touchLayout.setOnClickListener(new View.OnClickListener() {
				
				// The click reuses the note download screen and sends the name, the size string
				// and the server path instead of a NoteFileInfo, so that screen reads the string
				// extras. The always-download flag is set to true.
				@Override
				public void onClick(View v) {
					Intent intent = new Intent("com.alnelix.android.gw.action.NOTE_FILE_LOAD");
					intent.setType("alnelix/groupware");
					intent.putExtra(NoteFileLoadActivity.EXTRA_ALWAY_DOWNLOAD, true);
					intent.putExtra(NoteFileLoadActivity.EXTRA_NAME, fileInfo.getFname());
					intent.putExtra(NoteFileLoadActivity.EXTRA_SIZE, fileInfo.getFinfo());
					intent.putExtra(NoteFileLoadActivity.EXTRA_PATH, fileInfo.getFpath());
					// Request code 0 is the code onActivityResult checks before refreshing the
					// rows.
					startActivityForResult(intent, 0);
				}
			});
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only request code 0 triggers a redraw. notifyDataSetChanged reruns onDrawListView, which
		// checks each file on disk again.
		if(requestCode == 0){
			// 파일다운로드 액티비티에서 돌아왔을 시 갱신.
			ListView listView = (ListView) findViewById(R.id.list);
			((FileAdapter)listView.getAdapter()).notifyDataSetChanged();
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Nothing on this screen sends a request, so this callback does nothing.
	 */
	@Override
	protected void onHttpReceive(String protocol, Object result) { }

}

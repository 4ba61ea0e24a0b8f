/*
 * Lists the attachments of one note, read from the local note database using the id passed in
 * EXTRA_ID. initDetail turns every cursor row into a NoteFileInfo, closes the cursor, and hands
 * the list to FileAdapter. FileAdapter marks each row by whether the file from getFileData exists
 * on disk. Tapping a row opens the NOTE_FILE_LOAD action with the whole NoteFileInfo, and
 * returning with request code 0 redraws the rows so a finished download shows its time.
 */
package com.alnelix.android.gw.note;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.common.util.DateUtils;
import com.ixriren.android.common.util.StringUtils;
import com.ixriren.android.common.view.ListArrayAdapter;
import com.ixriren.android.uc.common.database.UcDataBaseHelper;
import com.ixriren.android.uc.common.note.NoteDBHelper;
import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.note.vo.NoteFileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 쪽지 파일 리스트 관련 화면 
 */
public class NoteFileListActivity extends CommonActivity {

	/**
	 * 아이디 Key
	 */
	public static final String EXTRA_ID = "id";
	
	/**
	 * 쪽지 아이디
	 */
	private long mNoteId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.setGWTitle(R.string.attachfile_list);
		super.setGWContent(R.layout.view_list);
		
		// If the basic-data check returns true, the database is never queried.
		if(super.isValidationBasicData("com.alnelix.android.gw.action.HOME"))	return;
		
		Intent intent = getIntent();
		// A missing extra gives id 0, which is still passed to the database query.
		mNoteId = intent.getLongExtra(EXTRA_ID, 0);
		
		this.initDetail();		
	}
	
	/**
	 * 상세 화면 item 값 표시
	 */
	private void initDetail() {
		List<NoteFileInfo> fileList = new ArrayList<NoteFileInfo>();
		// The cursor is closed in the finally block, so it is released even if building a
		// NoteFileInfo throws.
		Cursor cursor = NoteDBHelper.searchNoteFileList(UcDataBaseHelper.getInstance(this).getDatabase(), mNoteId);
		try {
			// moveToFirst returns false for an empty result, which leaves fileList empty and the
			// list blank.
			if (cursor.moveToFirst()) {
				do {
					// Each NoteFileInfo is built from the cursor's current row while the cursor is
					// still open.
					fileList.add(new NoteFileInfo(cursor));
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(new FileAdapter(this, R.layout.view_list_row_note_file, fileList));
	}
	
	/**
	 * 파일 리스트 어댑터 
	 */
	class FileAdapter extends ListArrayAdapter<NoteFileInfo> {

		/**
		 * 기본생성자 
		 * @param context 컨텍스트 
		 * @param resource 레이아웃 
		 */
		public FileAdapter(Context context, int resource, List<NoteFileInfo> fileList) {
			super(context, resource, fileList);
		}

		/**
		 * 리스트 뷰 그리기 
		 */
		@Override
		public void onDrawListView(int position, final NoteFileInfo noteFileInfo, View convertView) {
			
			// Rows are drawn into a recycled convertView, so both branches below reset the
			// selection and the time visibility.
			View touchLayout = convertView.findViewById(R.id.view_touch_layout);
			
			// 중복파일 여부 
			File file = noteFileInfo.getFileData();
			
			TextView fileTime = (TextView) touchLayout.findViewById(R.id.note_file_time);
			// A regular file at the path from getFileData counts as downloaded: its row is
			// unselected and shows the modified time. Otherwise the row is selected and the time
			// is hidden.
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
			((TextView) touchLayout.findViewById(R.id.note_file_title)).setText(noteFileInfo.getFname());
			
			// 파일 사이즈
			int fileSize = Integer.parseInt(noteFileInfo.getFinfo()) / 1024;
			((TextView) touchLayout.findViewById(R.id.note_file_info)).setText(StringUtils.getCommaNumber(String.valueOf(fileSize), true) + " KB");
			
			// 파일 클릭
			touchLayout.setOnClickListener(new View.OnClickListener() {
				
				// Only the NoteFileInfo is sent, so the load screen takes its unique name, size
				// and path from that object. EXTRA_ALWAY_DOWNLOAD is not set, so that flag stays
				// false there.
				@Override
				public void onClick(View v) {
					Intent intent = new Intent("com.alnelix.android.gw.action.NOTE_FILE_LOAD");
					intent.setType("alnelix/groupware");
					intent.putExtra(NoteFileLoadActivity.EXTRA_FILE, noteFileInfo);
					startActivityForResult(intent, 0);
				}
			});
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only request code 0 triggers the redraw, which checks every file on disk again through
		// onDrawListView.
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

/*
 * Lists the attachment records passed in as a parcelable list extra. Each row shows the name, the
 * size followed by " KB" and, only when the local file exists, its last-modified time. Tapping a
 * row starts the file-load action for a result with request code 0. When that returns, the rows
 * are redrawn so that a file now on disk shows its time.
 */
package com.alnelix.android.gw.notice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.common.util.DateUtils;
import com.ixriren.android.common.view.ListArrayAdapter;
import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.note.vo.NoteFileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * 첨부 파일 목록
 * - 전달받은 파일 정보 목록을 리스트로 보여준다.
 * </pre>
 * 
 *
 */
public class NoticeFileListActivity extends CommonActivity {

	public static final String EXTRA_FILES	= "ext_files";					// 전달받는 파일 정보 목록 전달
	
	/**
	 * This stays null when the intent has no EXTRA_FILES, and then no adapter is set.
	 */
	private ArrayList<NoteFileInfo> files = null;	// 파일 정보 목록 

	/* (non-Javadoc)
	 * @see com.alnelix.android.gw.CommonActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		super.setGWTitle(R.string.attachfile_list);
		super.setGWContent(R.layout.view_list);
		
		// 기본적으로 설정이 되어 있는지 체크
		if(isValidationBasicData("com.alnelix.android.gw.action.HOME")) return;
		
		if(getIntent().hasExtra(EXTRA_FILES)){
			files = getIntent().getParcelableArrayListExtra(EXTRA_FILES);
			
			ListView lv = (ListView)findViewById(R.id.list);
			lv.setAdapter(new FileAdapter(this, R.layout.view_list_row_note_file, files));
		}
	}
	
	/* (non-Javadoc)
	 * @see	com.alnelix.android.gw.CommonActivity#onActivityResult(int, int, android.content.Intent)
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 0) {	// 파일이 다운되고 난 뒤에 리스트를 갱신한다. 
			((FileAdapter)((ListView)findViewById(R.id.list)).getAdapter()).notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/* (non-Javadoc)
	 * @see com.alnelix.android.gw.CommonActivity#onHttpReceive(java.lang.String, java.lang.Object)
	 */
	@Override
	protected void onHttpReceive(String action, Object obj) {
	}
	
	/**
	 * 파일 리스트 아답터 
	 *
	 */
	class FileAdapter extends ListArrayAdapter<NoteFileInfo> {

		/**
		 * @param context
		 * @param textViewResourceId
		 * @param list
		 */
		public FileAdapter(Context context, int textViewResourceId,
				List<NoteFileInfo> list) {
			super(context, textViewResourceId, list);
		}

		/**
		 * 
		 * @see	com.ixriren.android.common.view.ListArrayAdapter#onDrawListView(int, java.lang.Object, android.view.View)
		 * @param position
		 * @param fileInfo
		 * @param view
		 */
		@Override
		public void onDrawListView(int position, final NoteFileInfo fileInfo, View view) {
			View itemLayout = view.findViewById(R.id.view_touch_layout);
			File fd = fileInfo.getFileData();
			TextView textView = (TextView)itemLayout.findViewById(R.id.note_file_time);
			// isFile is true only for an existing regular file, so a file not yet on disk takes
			// the else branch: the row is marked selected and the time is hidden.
			if(fd.isFile()) {
				itemLayout.setSelected(false);
				textView.setText(DateUtils.getDateFormat(fd.lastModified(),"yyyy.MM.dd HH:mm:ss"));
				// Visibility is set in both branches so that a row view never keeps the state from
				// the other case.
				if(textView.getVisibility() != View.VISIBLE) 
					textView.setVisibility(View.VISIBLE);
			} else {
				itemLayout.setSelected(true);
				if(textView.getVisibility() != View.GONE)
					textView.setVisibility(View.GONE);
			}
				
			((TextView)itemLayout.findViewById(R.id.note_file_title)).setText(fileInfo.getFname());
			((TextView)itemLayout.findViewById(R.id.note_file_info)).setText(fileInfo.getFinfo() + " KB");
			itemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The extras send the file record and always set the "file_alway_down" flag to
					// true.
					Intent intent = new Intent("com.alnelix.android.gw.action.NOTE_FILE_LOAD");
					intent.setType("alnelix/groupware");
					intent.putExtra("file", fileInfo);
					intent.putExtra("file_alway_down", true);
					startActivityForResult(intent, 0);
				}
			});
		}
		
	}
	
}

/*
 * Lists attached files passed in as a parcelable NoteFileInfo list, one row per file, showing its
 * name, its size in KB and, for files present on disk, the last-modified time. Tapping a row
 * starts the file-load action for a result. When the result comes back with request code 0, the
 * list is redrawn, so each row re-checks whether its file now exists. The nested adapter's row
 * drawing is what changes between those redraws.
 */
package com.alnelix.android.gw.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixriren.android.common.util.DateUtils;
import com.ixriren.android.common.util.StringUtils;
import com.ixriren.android.common.view.ListArrayAdapter;
import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.note.vo.NoteFileInfo;
import com.alnelix.android.gw.view.ProgressListFrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CommonFileListActivity extends CommonActivity {
	
	/**
	 * The key string differs from the constant's name, so senders must use this constant and not
	 * the name.
	 */
	public static final String EXTRA_FILELIST_DATA = "sign_data";

	private ProgressListFrameLayout mFrameLayout = null; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setGWTitle(R.string.attachfile_list);
		super.setGWContent(R.layout.frame_progress_list);

		// When the base check returns true, setup stops here and the list is never filled.
		if(super.isValidationBasicData("com.alnelix.android.gw.action.HOME")) return;
		
		mFrameLayout = (ProgressListFrameLayout)findViewById(R.id.frame_progress_list);
		
		Intent intent = getIntent();
		ArrayList<NoteFileInfo> dataList = intent.getParcelableArrayListExtra(EXTRA_FILELIST_DATA);	
		FileAdapter adapter = new FileAdapter(this, R.layout.view_list_row_note_file, dataList);
		mFrameLayout.setListAdapter(adapter);
	}
	
	
	class FileAdapter extends ListArrayAdapter<NoteFileInfo> {
		
		public FileAdapter(Context context, int layoutResource,
				List<NoteFileInfo> objects) {
			super(context, layoutResource, objects);
		}

		@Override
		public void onDrawListView(int position, final NoteFileInfo info, View view) {
			View touchLayout = view.findViewById(R.id.view_touch_layout);
			
			File fData = info.getFileData();
			TextView txtTime = (TextView)touchLayout.findViewById(R.id.note_file_time);
			// A regular file on disk shows its timestamp and an unselected row. Anything else gets
			// a selected row and a hidden time, so the selected state marks files that are not
			// present locally.
			if(fData.isFile()) {
				touchLayout.setSelected(false);
				String date = DateUtils.getDateFormat(fData.lastModified(), "yyyy.MM.dd HH:mm:ss");
				txtTime.setText(date);
				if(txtTime.getVisibility() != View.VISIBLE) txtTime.setVisibility(View.VISIBLE);
			} else {
				touchLayout.setSelected(true);
				if(txtTime.getVisibility() != View.GONE) txtTime.setVisibility(View.GONE);
			}
			
			TextView txtName = (TextView)touchLayout.findViewById(R.id.note_file_title);
			txtName.setText(info.getFname());
			
			// Finfo holds a byte count as a string, and integer division truncates it. For
			// example, "1536000" gives 1500, while any value under 1024 shows as 0 KB.
			int iFinfo = Integer.parseInt(info.getFinfo()) / 1024;
			TextView txtFinfo = (TextView)touchLayout.findViewById(R.id.note_file_info);
			txtFinfo.setText(StringUtils.getCommaNumber(String.valueOf(iFinfo), true)+" KB");
			
			touchLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					
					Intent intent = new Intent("com.alnelix.android.gw.action.NOTE_FILE_LOAD");
					intent.setType("alnelix/groupware");
					intent.putExtra("file_name", info.getFname());
					intent.putExtra("file_size", info.getFinfo());
					intent.putExtra("file_path", info.getFpath());
					// onActivityResult checks for request code 0.
					startActivityForResult(intent, 0);
				}
			});
		}
		
	};
	
	
	@Override
	protected void onHttpReceive(String key, Object result) {	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 0) //파일다운로드화면에서 파일을 다운로드한 경우
		{
			//해당 파일을 열은경우 리스트를 갱신
			FileAdapter adapter = (FileAdapter)mFrameLayout.getListAapter();
			// Redrawing re-runs onDrawListView, which picks up files that now exist and shows
			// their times.
			adapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}

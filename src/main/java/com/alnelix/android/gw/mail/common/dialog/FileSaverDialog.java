/*
 * Activity that lets the user pick a folder. It lists only the non-hidden subdirectories of the
 * current path, moves down when a row is tapped and up with the parent button, and on save returns
 * the current path under EXT_KEY_SAVE_PATH with RESULT_OK. The starting folder comes from the
 * EXT_KEY_SET_PATH extra, or the external storage root when the extra is missing.
 * moveDirectoryPath is the only place that changes mCurrentPath, and it refreshes the header and
 * the list together. Close finishes without setting a result.
 */
package com.alnelix.android.gw.mail.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alnelix.android.gw.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FileSaverDialog extends Activity implements AdapterView.OnItemClickListener {
	
	public static final String TAG = "SaveFileDialog";
	public static final String EXT_KEY_SAVE_PATH = "SavePath";
	public static final String EXT_KEY_SET_PATH = "SetPath";
	/**
	 * Read once when the class loads; the parent button is hidden when the current path equals it.
	 */
	public static final File ROOT_PATH = Environment.getExternalStorageDirectory();
	
	private TextView pathView;
	private EditText saveFileEdit;
	private File mCurrentPath;
	private File mSelectedFileForSave;
	private FileBrowserAdapter fbAdapter;
	private ListView listView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setContentView(R.layout.file_saver_dialog);
        
        Intent it = getIntent();
        // When the extra is null, the else-if condition is always true, so a missing extra always
        // starts at ROOT_PATH.
        if(it.getStringExtra(EXT_KEY_SET_PATH)!=null){
        	mCurrentPath = new File(it.getStringExtra(EXT_KEY_SET_PATH));
        }else if(ROOT_PATH.equals(mCurrentPath) || it.getStringExtra(EXT_KEY_SET_PATH) == null){
        	mCurrentPath = ROOT_PATH;
        }
        
        initSettingButtonListener();
        
        pathView = (TextView) findViewById(R.id.path_list);
        pathView.setSelected(true);
        
    	listView = (ListView)findViewById(R.id.file_list);
        listView.setOnItemClickListener(this);
        
		// The adapter keeps this same list as its items, so sort() reorders what the list shows.
		ArrayList<FileInfo> fList = new  ArrayList<FileInfo>();

		fbAdapter = new FileBrowserAdapter(this, R.layout.row, fList);
        listView.setAdapter(fbAdapter);
		
		// Must run after pathView, listView and fbAdapter are set, because moveDirectoryPath uses
		// all three.
		moveDirectoryPath(mCurrentPath);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	public void initSettingButtonListener(){
		
        // btn : 저장하기 버튼
        Button settingBtn = (Button)findViewById(R.id.save);
        settingBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
            	Intent intent = new Intent();
            	// Returns the folder currently shown, as a path string.
            	intent.putExtra(EXT_KEY_SAVE_PATH, mCurrentPath.toString());
            	setResult(RESULT_OK, intent);
            	
            	finish();
				
			}
		});
        
        Button cancelBtn  = (Button)findViewById(R.id.close);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
        
        
        TextView upParentBtn = (TextView)findViewById(R.id.up_parent);
        
        upParentBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getParentFile is null at the top of the file system, which makes
				// moveDirectoryPath return false and shows the toast. Below ROOT_PATH the button
				// stays visible, so /storage/emulated/0/Download goes up to /storage/emulated/0.
				if(!moveDirectoryPath(mCurrentPath.getParentFile())){
					Toast.makeText(FileSaverDialog.this, "This is root", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}	
	
	/**
	 * 지정한 디렉토리(path)를 선택(접근)하고 있을때 path에 해당하는 디렉토리의
	 * 정보를 화면에 표시한다.
	 * 
	 * @param path
	 *            확인하고자 하는 디렉토리 주소
	 * @return
	 * 
	 */
	private boolean moveDirectoryPath(File path) {
		// For null or a non-directory it returns false and leaves the current path and list
		// unchanged.
		if (path == null || !path.isDirectory())
			return false;
		mCurrentPath = path;
		pathView.setText(mCurrentPath.toString());
		// listFiles returns null for an unreadable directory, which settingListAdapterData shows
		// as empty.
		File[] files = path.listFiles();
		settingListAdapterData(files);
		return true;
	}
    
	/**
	 * 현재 디렉토리주소와 현재 디렉토리에 행당하는 파일들을 담는다. 현재 디렉토리에서 Parent 디렉토리 이동을 할
	 * 경우 버튼을 생성한다.
	 * 
	 * @param files
	 *            현재 디렉토리 아래의 파일과 폴더들의 File 정보를 담고 있는 file 배열
	 */
	private void settingListAdapterData(File[] files) {
		TextView upParentBtn = (TextView)findViewById(R.id.up_parent);
		TextView emptyList	 = (TextView)findViewById(R.id.empty);
		
		if (ROOT_PATH.equals(mCurrentPath)) {
			// 만약 루트 패스라면 상위디렉토리로 이동버튼을 없앤다.
			upParentBtn.setVisibility(View.GONE);
		} else {
			// 루트가 아닌경우 이동버튼을 보이게한다.
			upParentBtn.setVisibility(View.VISIBLE);
		}
		// In this branch the adapter is not cleared; the earlier rows stay in it while the list
		// view is hidden.
		if (files == null || files.length == 0) {
			// 텅빈 디렉토리폴더일 경우
			listView.setVisibility(View.GONE);
			emptyList.setText("This folder is empty...");
			emptyList.setVisibility(View.VISIBLE);
		} else {
			// mListView vs emptyList 레이아웃을 전환한다.
			listView.setVisibility(View.VISIBLE);
			emptyList.setVisibility(View.GONE);
			// Cleared first because the same adapter list is reused for every directory.
			fbAdapter.clear();
			for (int i = 0; i < files.length; ++i) {
				File file = files[i];
				if (file != null) {
					// skip plain files and hidden directories
					if (!file.isFile() && (!file.isDirectory() || !file.getName().startsWith("."))) {
						fbAdapter.add(new FileInfo(file));
					}// end if
				}// end if
			}// end for
			// Sorts the shared items list, then notifies the list so it redraws in the new order.
			fbAdapter.sort();
			fbAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FileInfo item = fbAdapter.getItem(position);

		File file = item.getFile();

		// Rows are only directories here, so a tap always opens that folder.
		if (file.isDirectory()) {
			moveDirectoryPath(file);
		} 
	}
	
	/**
	 * Shows each FileInfo as a row of the given layout, with its name and a folder icon, and with
	 * its check box hidden.
	 */
	class FileBrowserAdapter extends ArrayAdapter<FileInfo> {
		private LayoutInflater vi;
		private ArrayList<FileInfo> items;
		int ViewResourceID = -1;
		private Context mContext;

		FileBrowserAdapter(Context context,int textViewResourceId, ArrayList<FileInfo> fileList) { 
			super(context, textViewResourceId, fileList);
			this.mContext=context;
			vi = (LayoutInflater) this.getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			items = fileList;
			this.ViewResourceID = textViewResourceId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View v = convertView;
			if (v == null) {
				// A row view is inflated only when no recycled view is given.
				v = vi.inflate(this.ViewResourceID, null);
			}

			FileInfo info = items.get(position);

			if (info != null) {
				File file = info.getFile();

				TextView text = (TextView) v.findViewById(R.id.rowtext);
				ImageView iconfile = (ImageView) v.findViewById(R.id.default_file_icon);
				CheckBox checkbox = (CheckBox) v.findViewById(R.id.check_box);
				
				text.setText(file.getName());
				text.setSelected(true);

				// A readable folder with children gets the used icon. A readable folder that is
				// empty, or whose listing is null, gets the empty icon. An unreadable folder gets
				// the system icon.
				if (file.isDirectory()) {
					// 폴더인경우 표시아이콘을 바꾸어준다.
					if (file.canRead()) {
						File[] children = file.listFiles();
						if (children == null || children.length == 0) {
							iconfile.setImageResource(R.drawable.icon_folder_empty);
						} else {
							iconfile.setImageResource(R.drawable.icon_folder_used);
						}
					} else {
						iconfile.setImageResource(R.drawable.icon_folder_system);
					}
				}
				checkbox.setVisibility(View.GONE);				
			}
			return v;
		}

		/**
		 * Orders rows by full path, ignoring case. Since all rows share one parent, this amounts
		 * to name order: "Alpha" comes before "beta", which comes before "Gamma".
		 */
		public void sort() {
			Collections.sort(items, new Comparator<FileInfo>() {
				@Override
				public int compare(FileInfo first, FileInfo second) {
					return first.getFile().toString().compareToIgnoreCase(second.getFile().toString());
				}
			});
		}
	};
}

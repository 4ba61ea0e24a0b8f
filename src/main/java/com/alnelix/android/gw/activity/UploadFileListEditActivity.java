/*
 * Edits a set of attachment files: every listed file has a checkbox, and only checked files are
 * returned. The adapter holds the rows shown, while hmSelectFile, keyed by absolute path, holds
 * the checked subset. initDetail seeds both from EXTRA_LIST, row checkboxes update the map, and
 * goBack returns the checked paths that are still regular files. goAdd opens a menu for picking a
 * file, taking a photo or picking a gallery image, each started with its own request code.
 * onActivityResult turns each answer into a path for addSelectItem, which both lists and checks
 * it. cameraImagePath carries the photo's target path across the camera round trip and is kept in
 * the saved instance state.
 */
package com.alnelix.android.gw.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.common.view.ListArrayAdapter;
import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.GroupwareApp;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.dialog.COptionMenu;
import com.alnelix.android.gw.mail.common.dialog.FileSelectorDialog;
import com.alnelix.android.gw.mail.common.dialog.utils.ImageLoader;
import com.alnelix.android.gw.permission.CheckPermission;
import com.alnelix.android.gw.permission.PermissionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class UploadFileListEditActivity extends CommonActivity {

	public static final String EXTRA_LIST = "flist";

	/**
	 * Request codes that tell onActivityResult which picker answered.
	 */
	private static final int REQUEST_FILES = 1;
	private static final int REQUEST_CAMERA = 2;
	private static final int REQUEST_GALLERY = 3;

	private FileAdapter adapter = null;

	private Handler imageHandler = null;

	private ImageLoader imageLoader = null;

	/**
	 * Checked files keyed by absolute path, so a path appears at most once; goBack returns its
	 * values.
	 */
	private HashMap<String, File> hmSelectFile = new HashMap<String, File>();

	/**
	 * File path the camera is asked to write to; it is set just before the camera starts and read
	 * back when the camera returns.
	 */
	private String cameraImagePath = null;

	private static final String STATE_CAMERA_IMAGE_PATH = "cameraImagePath";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Restores the camera target path after the activity is recreated, so a photo taken
		// meanwhile can still be found in onActivityResult.
		if (savedInstanceState != null)
			cameraImagePath = savedInstanceState.getString(STATE_CAMERA_IMAGE_PATH);

		super.setGWTitle(getString(R.string.attachfile_edit));
		super.setGWTitleButton(R.id.btn_title_left_back, R.id.btn_title_right_add);
		super.setGWContent(R.layout.view_list);

		if (super.isValidationBasicData("com.alnelix.android.gw.action.HOME"))
			return;

		initDetail(getIntent().getStringArrayListExtra(EXTRA_LIST));
	}

	@Override
	protected void onHttpReceive(String requestId, Object resultData) {
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(STATE_CAMERA_IMAGE_PATH, cameraImagePath);
	}

	private void initDetail(ArrayList<String> list) {
		// The adapter starts empty and is bound before files are added, so addFile's duplicate and
		// regular-file checks also apply to the incoming list.
		adapter = new FileAdapter(UploadFileListEditActivity.this, R.layout.view_list_row_note_edit_file, new ArrayList<File>());
		ListView listview = (ListView) findViewById(R.id.list);
		listview.setAdapter(adapter);

		if (list != null) {
			for (String filename : list) {
				File tmpFile = new File(filename);
				boolean addok = adapter.addFile(tmpFile);
				// Only files the adapter accepted start checked, so missing paths and duplicates
				// are dropped from the selection.
				if (addok) {
					hmSelectFile.put(tmpFile.getAbsolutePath(), tmpFile);
				}
			}
		}

		// The handler is created once and reused if initDetail runs again.
		if (imageHandler == null)
			imageHandler = new Handler();

		imageLoader = new ImageLoader(getApplicationContext(), imageHandler);
	}

	@Override
	public void goBack(final View v) {

		Collection<File> cols = hmSelectFile.values();
		ArrayList<String> resultfileArrayList = null;

		// With nothing checked, the result extra is a null list rather than an empty one.
		if (cols == null || cols.isEmpty()) {

		} else {
			resultfileArrayList = new ArrayList<String>();
			for (File file : cols) {
				if (file == null)
					continue;

				// Checked paths that are not regular files now are left out, such as files deleted
				// since selection or files kept by addSelectItem after the adapter refused them.
				// The order follows HashMap iteration, not the list.
				if (file.isFile()) {
					resultfileArrayList.add(file.getAbsolutePath());
				}
			}
		}

		Intent intent = new Intent();
		intent.putStringArrayListExtra(EXTRA_LIST, resultfileArrayList);
		setResult(RESULT_OK, intent);
		finish();

	}

	class FileAdapter extends ListArrayAdapter<File> {

		public FileAdapter(Context context, int rowResourceId, List<File> items) {
			super(context, rowResourceId, items);
		}

		@Override
		public void onDrawListView(final int position, final File file, View convertView) {

			View layout = convertView.findViewById(R.id.view_touch_layout);

			TextView title = (TextView) layout.findViewById(R.id.note_file_title);
			title.setText(file.getName());

			CheckBox checkbox = (CheckBox) layout.findViewById(R.id.list_check);
			// The listener reads its file from the tag, so it acts on the file this row now shows
			// even when the row view is reused.
			checkbox.setTag(file);
			checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					File tmpFile = (File) buttonView.getTag();
					String checkedAbsolutePath = tmpFile.getAbsolutePath();

					if (isChecked) {
						if (!hmSelectFile.containsKey(checkedAbsolutePath)) {
							hmSelectFile.put(checkedAbsolutePath, tmpFile);
						}
					} else {
						if (hmSelectFile.containsKey(checkedAbsolutePath)) {
							hmSelectFile.remove(checkedAbsolutePath);
						}
					}
					FileAdapter.this.notifyDataSetChanged();
				}
			});

			// Checkbox state comes from hmSelectFile rather than from the reused view, so each row
			// shows its own file's selection. Because the map already matches, the listener fired
			// by setChecked neither adds nor removes anything.
			if (hmSelectFile.containsKey(file.getAbsolutePath())) {
				checkbox.setChecked(true);
			} else {
				checkbox.setChecked(false);
			}
		}

		public boolean addFile(String filename) {
			if (filename == null || filename.length() == 0) {
				return false;
			}

			return addFile(new File(filename));
		}

		public boolean addFile(File file) {
			boolean addResult = false;
			if (file == null)
				return false;

			// Directories and paths that do not exist are rejected and return false.
			if (!file.isFile())
				return false;

			if (!isFileExsit(file)) {
				this.add(file);
				addResult = true;
			}
			return addResult;
		}

		private boolean isFileExsit(File file) {
			if (isEmpty())
				return false;

			// Linear scan that compares absolute paths and skips null items, so its cost grows
			// with the number of rows.
			for (int index = 0; index < getCount(); index++) {
				File tmpFile = getItem(index);
				if (tmpFile != null) {
					if (file.getAbsolutePath().equals(tmpFile.getAbsolutePath())) {
						return true;
					}
				}
			}

			return false;
		}
	}

	public void goAdd(final View v) {
		onSearchFileClick();
	}

	/*************************************************************************************************
	 * 
	 * 첨부파일, 카메라, 갤러리 선택 메뉴 표시
	 * 
	 *************************************************************************************************/
	public void onSearchFileClick() {
		COptionMenu optionMenu = new COptionMenu(this);
		{
			// Three picker entries plus a cancel entry; the listener below handles ids 0, 1 and 2.
			String[] menu = new String[3];
			menu[0] = getString(R.string.select_attachfile);
			menu[1] = getString(R.string.select_camera);
			menu[2] = getString(R.string.select_gallery);
			optionMenu.addMenu(menu[0]);
			optionMenu.addMenu(menu[1]);
			optionMenu.addMenu(menu[2]);
			optionMenu.addFocusedMenu(R.string.cancel);
		}

		optionMenu.setCOptionMenuListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case 0:
					Intent dialogIntent = new Intent(UploadFileListEditActivity.this, FileSelectorDialog.class);
					dialogIntent.putExtra("SetMode", "modeFileAll");
					startActivityForResult(dialogIntent, REQUEST_FILES);
					break;
				case 1:
					// The camera is started only after the permission check grants access; on
					// denial nothing happens.
					final PermissionListener listener = new PermissionListener() {
						@Override
						public void onPermissionGranted(List<String> permissions) {
							Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							// The target folder is created if needed, and the file name is the
							// current time in milliseconds plus .jpg, so each capture gets a new
							// name.
							File finalDirectory = new File(GroupwareApp.DOWNLOAD_CACHE_DIR);

							if (!finalDirectory.exists()) {
								finalDirectory.mkdirs();
							}
							cameraImagePath = finalDirectory.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";

							captureIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraImagePath)));
							startActivityForResult(captureIntent, REQUEST_CAMERA);
						}

						@Override
						public void onPermissionDenied(List<String> denyPermission) {
						}
					};
					// 카메라 권한 체크.
					CheckPermission.checkCameraPermission(UploadFileListEditActivity.this, null, listener);
					break;
				case 2:
					// Asks for one image from the MediaStore images collection; the result is a
					// content URI that onActivityResult resolves.
					Intent intent = new Intent(Intent.ACTION_PICK);
					intent.setType(android.provider.MediaStore.Images.Media.CONTENT_TYPE);
					intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, REQUEST_GALLERY);
					break;
				}
			}
		});
		optionMenu.show();
	}

	private ArrayList<String> overlappedFilesFilter(ArrayList<String> resultList) {
		ArrayList<String> uniqueResultList = new ArrayList<String>();
		// Removes duplicate strings through a HashSet, so the order of the returned list is
		// unspecified.
		HashSet<String> uniqueData = new HashSet<String>(resultList);
		for (String s : uniqueData)
			uniqueResultList.add(s);

		return uniqueResultList;
	}

	// =============================================================
	// 3. 이벤트 처리
	// =============================================================

	/** 문서 첨부 선택 이벤트 처리 */
	private void addSelectItem(String strFile) {
		if (strFile == null || strFile.length() == 0)
			return;

		File targetFile = new File(strFile);
		if (adapter != null) {
			// addFile may refuse the file, yet it is still put in the selection map.
			adapter.addFile(targetFile);
		}
		hmSelectFile.put(targetFile.getAbsolutePath(), targetFile);
	}

	/** 파일탐색기, 카메라, 갤러리 결과 처리 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_FILES) {
			if (resultCode == RESULT_OK) {
				// The file selector returns its paths in the AttachFiles string array. A null
				// array returns early, before super.onActivityResult is called.
				String[] strFile = data.getStringArrayExtra("AttachFiles");
				if (strFile == null)
					return;
				for (int i = 0; i < strFile.length; ++i) {
					addSelectItem(strFile[i]);
				}
			}
		} else if (requestCode == REQUEST_CAMERA) {
			if (resultCode == RESULT_OK) {
				Uri resultUrl = (data == null) ? null : data.getData();
				// When the camera returns no URI, the photo is looked for at cameraImagePath. If
				// that file exists it is used, and a media scan broadcast is sent so the image is
				// indexed.
				if (resultUrl == null) {
					File file = new File(cameraImagePath);
					if (file.exists()) {
						Uri fileUri = Uri.fromFile(file);
						resultUrl = fileUri;
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
					}
				}
				if (resultUrl != null) {
					addSelectItem(resultUrl.getPath());
				}
			}
		} else if (requestCode == REQUEST_GALLERY) {
			if (resultCode == RESULT_OK) {
				Uri originalUri = data.getData();
				// The picked content URI is queried, and the first row's MediaStore DATA column
				// gives the file path. Without a row or that column nothing is added, and the
				// cursor is closed either way.
				Cursor cursor = this.getContentResolver().query(originalUri, null, null, null, null);
				if (cursor != null) {
					if (cursor.moveToNext()) {
						int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
						if (column_index >= 0) {
							String albumPath = cursor.getString(column_index);
							addSelectItem(albumPath);
						}
					}
					cursor.close();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}

/*
 * Shows a list of attachment files passed in as path strings, lets the user delete rows, and
 * returns the remaining paths. onCreate sets up the title bar and content, then initDetail turns
 * the EXTRA_LIST paths into File objects, drops duplicates and binds them to a FileAdapter. Each
 * row's delete button removes its file from the adapter. goConfirm sends whatever the adapter
 * still holds back under EXTRA_LIST with RESULT_OK.
 */
package com.alnelix.android.gw.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.common.util.StringUtils;
import com.ixriren.android.common.view.ListArrayAdapter;
import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class UploadFileListActivity extends CommonActivity {
	/**
	 * Intent extra key for the list of file paths, used both for the input and for the result.
	 */
	public static final String EXTRA_LIST = "flist";

	private FileAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.setGWTitle(getString(R.string.attachfile_list));
		super.setGWTitleButton(R.id.btn_title_left_cancle, R.id.btn_title_right_confirm);
		super.setGWContent(R.layout.view_list);

		// When the base class check returns true the screen stops here, and no list or adapter is
		// built.
		if (super.isValidationBasicData("com.alnelix.android.gw.action.HOME"))
			return;

		initDetail(getIntent().getStringArrayListExtra(EXTRA_LIST));
	}

	@Override
	protected void onHttpReceive(String requestId, Object resultData) {
	}

	private void initDetail(ArrayList<String> list) {
		final List<File> fileList = new ArrayList<File>();
		// A missing extra gives an empty list rather than an error.
		if (list != null) {
			for (String filename : list) {
				fileList.add(new File(filename));
			}
		}

		List<File> uniqueFileList = overlappedFilesFilter(fileList);

		ListView listview = (ListView) findViewById(R.id.list);

		adapter = new FileAdapter(UploadFileListActivity.this, R.layout.view_list_row_note_del_file, uniqueFileList);
		listview.setAdapter(adapter);
	}

	private List<File> overlappedFilesFilter(List<File> resultList) {
		List<File> uniqueResultList = new ArrayList<File>();
		// File equality compares path names, so the same path given twice collapses to one entry.
		// The HashSet also drops the original order: for example, [/a, /b, /a] yields /a and /b in
		// either order.
		HashSet<File> uniqueData = new HashSet<File>(resultList);
		for (File s : uniqueData)
			uniqueResultList.add(s);

		return uniqueResultList;
	}

	class FileAdapter extends ListArrayAdapter<File> {

		public FileAdapter(Context context, int rowResourceId, List<File> items) {
			super(context, rowResourceId, items);
		}

		@Override
		public void onDrawListView(final int position, final File file, View convertView) {

			View layout = convertView.findViewById(R.id.view_touch_layout);

			// Regular files are drawn unselected, while directories or paths that no longer exist
			// are drawn selected.
			if (file.isFile()) {
				layout.setSelected(false);
			} else {
				layout.setSelected(true);
			}

			TextView title = (TextView) layout.findViewById(R.id.note_file_title);
			title.setText(file.getName());

			// Integer division truncates to whole kilobytes. For example, 2560 bytes shows 2 KB,
			// anything under 1024 bytes shows 0 KB, and a missing file has length 0.
			int fileSize = (int) (file.length() / 1024);

			TextView desc = (TextView) layout.findViewById(R.id.note_file_info);
			desc.setText(StringUtils.getCommaNumber(String.valueOf(fileSize), true) + " KB");

			View button = layout.findViewById(R.id.btn_file_del);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Removes this row's file from the adapter's items, so the next goConfirm
					// omits it.
					FileAdapter.this.remove(file);
					FileAdapter.this.notifyDataSetChanged();
				}
			});
		}
	}

	public void goConfirm(final View v) {
		Intent intent = new Intent();
		ArrayList<String> resultfileArrayList = new ArrayList<String>();
		// Reads the adapter's current items, so rows deleted above are left out of the result.
		for (int index = 0; index < adapter.getCount(); index++) {
			resultfileArrayList.add(adapter.getItem(index).getAbsolutePath());
		}
		intent.putStringArrayListExtra(EXTRA_LIST, resultfileArrayList);
		setResult(RESULT_OK, intent);
		finish();
	}
}

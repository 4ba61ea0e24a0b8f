/*
 * Lists the regular files in the app's download directory and lets the user open, delete or attach
 * each one to a new note. init reads the directory, skips folders and hidden entries, builds a
 * fresh FileAdapter and sorts it. Tapping the title switches between name order and newest-first
 * order. A successful delete starts a slide-out animation and posts message 0 to mHandler, which
 * re-runs init 300 ms later to rebuild the list from disk.
 */
package com.alnelix.android.gw.setting;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.android.common.util.FileUtils;
import com.ixriren.android.common.util.IntentBuilder;
import com.ixriren.android.common.view.ListArrayAdapter;
import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.GroupwareApp;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.config.ActionConfig;
import com.alnelix.android.gw.note.vo.NoteFileInfo;
import com.alnelix.android.gw.note.vo.SendNote;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 다운로드 파일 관리 화면.
 */
public class SettingFileBrowserActivity extends CommonActivity {

	GroupwarePreferences mPreferences;

	/**
	 * NAME sorts ascending by file name; RECVDATE sorts by modification time, newest first.
	 */
	private enum SORT {
		NAME, RECVDATE
	};

	/**
	 * Starts as NAME. It is kept across init calls, so a rebuilt list keeps the chosen order.
	 */
	SORT mItemSortType = SORT.NAME;

	/**
	 * Bound to the thread that creates the activity. Message 0 triggers a full reload through
	 * init; other codes are ignored.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
				case 0 :
					init();
					break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setGWTitle(R.string.setting_downloadfile_manager);
		super.setGWContent(R.layout.view_list);

		// 이전 처리 결과가 승인이 아닌경우 종료 한다.
		if (super.isValidationBasicData("com.alnelix.android.gw.action.HOME")) {
			return;
		}
		// Runs before the title listener is attached, so mFileAdapter exists by the time a tap can
		// call sortFiles.
		init();

		findViewById(R.id.txt_title_word).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mItemSortType == SORT.NAME) {
					mItemSortType = SORT.RECVDATE;
				} else {
					mItemSortType = SORT.NAME;
				}
				sortFiles();
			}
		});
	}

	private void init() {
		ArrayList<File> arrayList = new ArrayList<File>();
		File[] fileArr = FileUtils.getFileList(GroupwareApp.FILE_DIR_PATH, null);
		ListView listView = (ListView) findViewById(R.id.list);

		for (int i = 0; i < fileArr.length; i++) {
			File f = fileArr[i];
			if (f.isDirectory() || f.isHidden())
				continue;
			arrayList.add(f);
		}

		// Each call replaces the adapter, which drops the old list. sortFiles then reapplies
		// mItemSortType to the new one.
		mFileAdapter = new FileAdapter(this, R.layout.view_list_row_setting_file, arrayList);
		listView.setAdapter(mFileAdapter);
		sortFiles();
	}

	FileAdapter mFileAdapter;

	private void sortFiles() {
		if (mItemSortType == SORT.RECVDATE) {
			mFileAdapter.sort(new Comparator<File>() {
				@Override
				public int compare(File lhs, File rhs) {
					// Nulls compare as equal, and the larger lastModified sorts first. For lhs
					// 1000 and rhs 2000 it returns 1, so the newer rhs comes before lhs.
					if (lhs == null || rhs == null) {
						return 0;
					} else if (lhs.lastModified() < rhs.lastModified()) {
						return 1;
					} else if (lhs.lastModified() == rhs.lastModified()) {
						return 0;
					} else {
						return -1;
					}

				}
			});
		} else {
			mFileAdapter.sort(new Comparator<File>() {
				@Override
				public int compare(File lhs, File rhs) {
					if (lhs == null || rhs == null) {
						return 0;
					} else {
						// Case-sensitive String order, so "B.txt" sorts before "a.txt" because
						// uppercase letters have smaller char codes.
						return lhs.getName().compareTo(rhs.getName());
					}

				}
			});
		}
	}

	/**
	 * Binds one row per File. The slide-out animation is loaded once per adapter and shared by all
	 * rows.
	 */
	class FileAdapter extends ListArrayAdapter<File> {

		private Animation anim;

		public FileAdapter(Context context, int textViewResourceId, List<File> objects) {
			super(context, textViewResourceId, objects);
			anim = AnimationUtils.loadAnimation(context, R.anim.push_right_out);
		}

		@Override
		public void onDrawListView(final int position, final File item, View v) {
			// Listeners are set again on every bind, so a recycled row always acts on the File it
			// currently shows.
			final ViewGroup mainView = (ViewGroup) v.findViewById(R.id.layout_file);
			// 파일명
			((TextView) mainView.findViewById(R.id.file_list_name)).setText(item.getName());

			mainView.findViewById(R.id.file_list_note).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sendNode(item);
				}
			});
			mainView.findViewById(R.id.file_list_del).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The animation and the delayed reload run only when File.delete reports
					// success. On failure the row stays and a toast is shown.
					if (item.delete()) {
						mainView.startAnimation(anim);
						mHandler.sendMessageDelayed(Message.obtain(mHandler, 0, position, 0), 300);
					} else {
						Toast.makeText(getContext(), R.string.error_delete_fail, Toast.LENGTH_LONG).show();
					}
				}
			});

			mainView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// ActionConfig builds the viewing intent. When no installed app can handle
						// it, startActivity throws ActivityNotFoundException, which is caught to
						// show a toast.
						startActivity(ActionConfig.getFileView(SettingFileBrowserActivity.this, item));
					} catch (ActivityNotFoundException e) {
						Toast.makeText(getContext(), R.string.error_nosupport_app, Toast.LENGTH_LONG).show();
					}
				}
			});
		}
	}

	/**
	 * Wraps the file as the only attachment of a SendNote, with its size in bytes as a string,
	 * name, absolute path and a MIME type from the name. It then opens note writing with that note
	 * under the add_attachfile extra.
	 */
	private void sendNode(File file) {
		List<NoteFileInfo> noteFileInfos = new ArrayList<NoteFileInfo>();
		noteFileInfos.add(new NoteFileInfo(String.valueOf(file.length()), file.getName(), file.getAbsolutePath(), FileUtils.getMimeType(file.getName())));
		SendNote sendNote = new SendNote(null, noteFileInfos, null);

		Intent intent = IntentBuilder.gotoAction(true, "com.alnelix.android.gw.action.NOTE_WRITE");
		intent.putExtra("add_attachfile", sendNote);
		intent.setType("alnelix/groupware");
		startActivity(intent);
	}

	@Override
	protected void onHttpReceive(String action, Object object) {

	}

}

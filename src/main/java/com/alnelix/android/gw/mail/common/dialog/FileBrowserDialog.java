/*
 * Shows a dimmed, untitled activity that browses the external storage directory as a list,
 * starting at its root, with folders listed before files. Tapping a folder or the path text
 * changes the current directory through moveDirectoryPath, which reloads the adapter from
 * listFiles and re-marks any entry whose key is in hmCheckable. A button bar switches between a
 * normal mode with navigation buttons and a check mode with checkboxes and copy, move and delete
 * buttons, while pasteMode decides whether the paste button shows. Create-folder, rename and
 * delete run through managed dialogs that call FileControl and then reload the current directory.
 */
package com.alnelix.android.gw.mail.common.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.alnelix.android.gw.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Serves as its own listener for item clicks, long clicks and touches; the touch listener only
 * updates the arrow images of the menu bar.
 */
public class FileBrowserDialog extends Activity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, View.OnTouchListener {

	public static final String TAG = "FileBrowserDialog";
	public static final int BROWSER_EXPLORER_MODE = 100;
	public static final int BROWSER_FILE_SELECTOR_MODE = 101;
	public static final int BROWSER_SAVE_MODE = 102;

	/**
	 * Starting point of browsing: onCreate opens it and the Home button jumps back to it.
	 */
	public static final File ROOT_PATH = Environment.getExternalStorageDirectory();

	/**
	 * Values of currentMode: NORMAL_MODE hides the row checkboxes, and CHECK_MODE shows them and
	 * swaps in the edit buttons.
	 */
	private static final int NORMAL_MODE = 0;
	private static final int CHECK_MODE = 1;
	/**
	 * Values of pasteMode; any value other than NONE_PASTE shows the paste button, but only
	 * outside check mode.
	 */
	private static final int NONE_PASTE = 10;
	private static final int COPY_PASTE = 11;
	private static final int MOVE_PASTE = 12;
	/**
	 * Ids passed to showDialog and resolved in onCreateDialog and onPrepareDialog.
	 */
	private static final int DIALOG_NEW_FOLDER = 21;
	private static final int DIALOG_DELETE = 22;
	private static final int DIALOG_RENAME = 23;
	private static final int DIALOG_COPYING = 24;

	private int currentMode = NORMAL_MODE;
	private int pasteMode = NONE_PASTE;

	private ListView listView;
	private FileBrowserAdapter fbAdapter;

	private TextView pathView;

	private File mCurrentPath;
	private HorizontalScrollView menuScrollView;

	/**
	 * Checked entries from all folders, keyed by absolute path followed by "true" for a file or
	 * "false" otherwise, e.g. "/sdcard/a.txt" gives "/sdcard/a.txttrue". The same key is built in
	 * settingListAdapterData and onCheckedChanged, so checks survive leaving and re-entering a
	 * folder until a button clears the map.
	 */
	private HashMap<String, File> hmCheckable = new HashMap<String, File>();
	/**
	 * Holds a name only, not a path; rename resolves it against mCurrentPath, so the entry must be
	 * in the current folder.
	 */
	private String mSelectedFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the call throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		setContentView(R.layout.file_browser_dialog);
		// The listeners are wired after setContentView because they look up buttons in that
		// layout.
		initSettingButtonListener();

		listView = (ListView) findViewById(R.id.file_list);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);

		// settingBrowserMode resets currentMode to NORMAL_MODE before modeButtonVisible applies it
		// to the buttons.
		settingBrowserMode();
		modeButtonVisible();

		menuScrollView = (HorizontalScrollView) findViewById(R.id.menu_scroll);
		menuScrollView.setOnTouchListener(this);

		pathView = (TextView) findViewById(R.id.path_list);
		pathView.setSelected(true);
		
		pathView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			 	// getParentFile returns null at the filesystem root, which moveDirectoryPath
			 	// rejects, so the toast appears there.
			 	if(!moveDirectoryPath(mCurrentPath.getParentFile())){ 
			 		Toast.makeText(FileBrowserDialog.this, "This is root", Toast.LENGTH_SHORT).show();
			 	}
			}
		});

		// The adapter must exist before the first moveDirectoryPath call, which fills it.
		fbAdapter = new FileBrowserAdapter(this, R.layout.row, new ArrayList<FileInfo>());
		listView.setAdapter(fbAdapter);

		moveDirectoryPath(ROOT_PATH);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void setSelectedItem(File file) {
		mSelectedFile = file.getName();
	}

	private String getSelectedItem() {
		return mSelectedFile;
	}

	//File control method start
	@Override
	protected Dialog onCreateDialog(int id) {
		// Managed dialogs are built once per id and then reused, so the listeners of the dialog
		// built here keep this FileControl instance.
		final FileControl fileControl = new FileControl();

		AlertDialog d = null;
		switch (id) {
		case DIALOG_NEW_FOLDER:
			View rViewNewFolder = LayoutInflater.from(this).inflate(R.layout.custom_dialog, null);
			final EditText newFolderNameEdit = (EditText) rViewNewFolder.findViewById(R.id.editName);
			d = new AlertDialog.Builder(this)
					.setTitle("Create New Folder")
					.setView(rViewNewFolder)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									boolean result = false;
									// mCurrentPath is read when OK is pressed, so the folder goes
									// into whichever folder is current at that moment.
									result = fileControl.createNewFolder(mCurrentPath.toString(), newFolderNameEdit.getText().toString());

									if (result)
										Toast.makeText(FileBrowserDialog.this, "Maked folder", Toast.LENGTH_SHORT).show();
									else
										Toast.makeText(FileBrowserDialog.this, "Fail to make folder", Toast.LENGTH_SHORT).show();

									// Reloads the list whether or not creation succeeded, so it
									// matches the disk either way.
									moveDirectoryPath(mCurrentPath);
								}
							}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create();
			return d;
		case DIALOG_DELETE:
			d = new AlertDialog.Builder(this)
					.setTitle("Do you really delete file?")
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									long fiilListCount = 0;
									// Every key in hmCheckable is processed, including entries
									// checked in other folders before navigating here.
									for (Iterator keyIterator = hmCheckable.keySet().iterator(); keyIterator.hasNext();) {
										String key = (String) keyIterator.next();
										if (hmCheckable.containsKey(key)) {
											fiilListCount = fileControl.fileScan(hmCheckable.get(key));
											fileControl.fileDelete(hmCheckable.get(key));
										}
									}
									Toast.makeText(FileBrowserDialog.this, "Delete " + fiilListCount + " files", Toast.LENGTH_SHORT).show();
									// The delete button already set currentMode to NORMAL_MODE, so
									// this hides the edit buttons; the map is cleared before the
									// reload so no row comes back checked.
									modeButtonVisible();
									hmCheckable.clear();
									moveDirectoryPath(mCurrentPath);
								}
							}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create();
			return d;
		case DIALOG_RENAME:
			View rViewRename = LayoutInflater.from(this).inflate(R.layout.custom_dialog, null);
			final EditText newNameEdit = (EditText) rViewRename.findViewById(R.id.editName);
			d = new AlertDialog.Builder(this)
					.setTitle("Rename")
					.setView(rViewRename)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									// mSelectedFile stays null until a long press sets it, so
									// opening Rename from the button bar first can reach this
									// branch.
									if (getSelectedItem() == null) {
										Toast.makeText(FileBrowserDialog.this, "Fail to change file", Toast.LENGTH_SHORT).show();
										return;
									}
									// Both the old and the new name are resolved in the current
									// folder, so the entry is renamed in place.
									boolean result = fileControl.renameFileOrFolder(
											new File(mCurrentPath, getSelectedItem()), new File(mCurrentPath,
													newNameEdit.getText().toString()));
									if (result)
										Toast.makeText(FileBrowserDialog.this, "Changed file", Toast.LENGTH_SHORT).show();
									else
										Toast.makeText(FileBrowserDialog.this, "Fail to change file", Toast.LENGTH_SHORT).show();

									moveDirectoryPath(mCurrentPath);
								}
							}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create();
			return d;
		}
		return super.onCreateDialog(id);

	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		switch (id) {
		case DIALOG_DELETE:
			((AlertDialog) dialog).setTitle("Do you really delete file?");
			break;
		case DIALOG_NEW_FOLDER:
			TextView newFolderField = (TextView) dialog.findViewById(R.id.fileName);
			newFolderField.setText(mCurrentPath.toString());
			newFolderField = (TextView) dialog.findViewById(R.id.editName);
			// Offers New_Folder as the default name each time the dialog opens.
			newFolderField.setText("New_Folder");
			break;
		case DIALOG_RENAME:
			TextView renameField = (TextView) dialog.findViewById(R.id.editName);
			// Prefills the current name of the entry chosen by long press.
			renameField.setText(getSelectedItem());
			renameField = (TextView) dialog.findViewById(R.id.fileName);

			break;
		}
	}

	/**
	 * Returns false and leaves all state unchanged for a null path or a path that is not a
	 * directory; otherwise it updates the path text and reloads the list. Callers that only need a
	 * refresh pass mCurrentPath.
	 */
	private boolean moveDirectoryPath(File newPath) {
		if ((newPath == null) || (newPath.isDirectory() == false))
			return false;

		mCurrentPath = newPath;
		pathView.setText(mCurrentPath.toString());
		// listFiles returns null when the folder can't be listed, which settingListAdapterData
		// treats as empty.
		settingListAdapterData(mCurrentPath.listFiles());
		return true;
	}

	private void settingListAdapterData(File[] filesArr) {
		TextView emptyView = (TextView) findViewById(R.id.empty);
		// A null or empty listing clears the rows and shows the empty message in their place.
		if ((filesArr == null) || (filesArr.length == 0)) {
			fbAdapter.clear();
			emptyView.setGravity(Gravity.CENTER);
			emptyView.setText("This folder is empty...");
			emptyView.setVisibility(View.VISIBLE);
			return;
		}
		emptyView.setVisibility(View.GONE);

		fbAdapter.clear();

		for (int i = 0; i < filesArr.length; i++) {
			File item = filesArr[i];
			if (item == null)
				continue;

			// Must match the key built in onCheckedChanged, or a checked entry would come back
			// unchecked after a reload.
			String checkKey = item.getAbsolutePath() + Boolean.toString(item.isFile());
			if (hmCheckable.containsKey(checkKey)) {
				FileInfo addItem = new FileInfo(item, true);
				fbAdapter.add(addItem);
			} else {
				FileInfo addItem = new FileInfo(item, false);
				fbAdapter.add(addItem);
			}
		}

		// Sorting runs before the notify, so the list redraws once, in its final order.
		fbAdapter.sortFileAndFolderFromItems();
		fbAdapter.notifyDataSetChanged();
	}

	/**
	 * Shows the menu flipper, hides the save button and resets currentMode to NORMAL_MODE.
	 */
	public void settingBrowserMode() {
		Button buttonSave = (Button) findViewById(R.id.save);
		ViewFlipper vf = (ViewFlipper) findViewById(R.id.menu_flipper);
		vf.setVisibility(View.VISIBLE);
		buttonSave.setVisibility(View.GONE);
		currentMode = NORMAL_MODE;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Folders are entered; files only show a toast with their name.
		FileInfo clickItem = fbAdapter.getItem(position);

		File clickFile = clickItem.getFile();
		if (clickFile.isDirectory()) {
			moveDirectoryPath(clickFile);
		} else
			Toast.makeText(FileBrowserDialog.this, "It's file " + clickFile.getName(), Toast.LENGTH_SHORT).show();

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads the backing list directly; it holds the same entries as getItem because the
		// adapter was built on it.
		FileInfo clickItem = fbAdapter.items.get(position);
		File file = clickItem.getFile();

		if (file != null) {
			setSelectedItem(file);
			showDialog(DIALOG_RENAME);
		}
		// Returns true, so the long press is consumed and no item click follows.
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView leftArrow = (ImageView) findViewById(R.id.left_arrow);
		ImageView rightArrow = (ImageView) findViewById(R.id.right_arrow);

		LinearLayout hScroll = (LinearLayout) findViewById(R.id.menu);
		// Runs on each touch of the menu scroll view and shows or blanks the arrow images
		// according to the scroll position.
		int hScrollWidthPx = hScroll.getWidth();
		int arrowWidthPx = 35;
		int pxEdge = 40;
		int mhScrollWidth = hScrollWidthPx + arrowWidthPx + pxEdge;
		boolean isHScroll = true;

		if (mhScrollWidth > 480)
			isHScroll = true;
		else
			isHScroll = false;

		// The bar counts as scrollable when the menu width plus 35 plus 40 exceeds 480. For
		// example, a 500 px menu gives 575, so it scrolls and its right end is at scrollX 95. At
		// scrollX 0 only the right arrow shows, at 95 only the left, and in between both. When the
		// bar is not scrollable, the arrows are left as they are.
		int maxScrollableHorizontal = mhScrollWidth - 480;

		//left arrow image change
		if (isHScroll && (menuScrollView.getScrollX() > 0)) {
			leftArrow.setImageResource(R.drawable.left_arrow);
			if (menuScrollView.getScrollX() == maxScrollableHorizontal)
				rightArrow.setImageResource(Resources.ID_NULL);
		} 
		//right arrow image change
		if (isHScroll && (menuScrollView.getScrollX() < maxScrollableHorizontal)) {
			rightArrow.setImageResource(R.drawable.right_arrow);
			if (menuScrollView.getScrollX() == 0)
				leftArrow.setImageResource(Resources.ID_NULL);
		}
		// Returning false lets the scroll view handle the touch itself, so scrolling continues.
		return false;
	}
	
	/**
	 * Wires the button bar; each handler updates currentMode and pasteMode before calling
	 * modeButtonVisible, so the bar reflects the new state.
	 */
	public void initSettingButtonListener() {
		((Button) findViewById(R.id.home)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Home and Parent leave check mode before navigating.
				currentMode = NORMAL_MODE;
				modeButtonVisible();
				moveDirectoryPath(ROOT_PATH);
			}
		});
		((Button) findViewById(R.id.parentFolder)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentMode = NORMAL_MODE;
				modeButtonVisible();				
				if(!moveDirectoryPath(mCurrentPath.getParentFile())){ 
					Toast.makeText(FileBrowserDialog.this, "This is root", Toast.LENGTH_SHORT).show();
				}
			}
		});
		((Button) findViewById(R.id.paste)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pasteMode == COPY_PASTE) {
					// no copy or move is carried out here
				}
				// Paste returns to normal mode, clears the paste state and all checks, then
				// reloads the folder.
				currentMode = NORMAL_MODE;
				pasteMode = NONE_PASTE;
				modeButtonVisible();
				hmCheckable.clear();
				moveDirectoryPath(mCurrentPath);
			}
		});
		((Button) findViewById(R.id.checkMode)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only enters check mode; notifyDataSetChanged redraws the rows so getView shows
				// their checkboxes.
				if (currentMode == NORMAL_MODE)
					currentMode = CHECK_MODE;
				modeButtonVisible();
				fbAdapter.notifyDataSetChanged();
			}
		});
		((Button) findViewById(R.id.edit_cancel)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The paste state is reset only when leaving check mode, while the checks are
				// dropped either way.
				if (currentMode == CHECK_MODE) {
					currentMode = NORMAL_MODE;
					pasteMode = NONE_PASTE;
				}
				modeButtonVisible();
				hmCheckable.clear();
				moveDirectoryPath(mCurrentPath);
			}
		});
		((Button) findViewById(R.id.copy)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Copy and Move leave check mode but keep hmCheckable, so the paste button appears
				// with the selection still intact.
				currentMode = NORMAL_MODE;
				pasteMode = COPY_PASTE;
				modeButtonVisible();
				fbAdapter.notifyDataSetChanged();
			}
		});
		((Button) findViewById(R.id.move)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				currentMode = NORMAL_MODE;
				pasteMode = MOVE_PASTE;
				modeButtonVisible();
				fbAdapter.notifyDataSetChanged();
			}
		});
		((Button) findViewById(R.id.delete)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The mode is reset before the confirmation appears; the checks stay in
				// hmCheckable until OK deletes them.
				currentMode = NORMAL_MODE;
				pasteMode = NONE_PASTE;
				showDialog(DIALOG_DELETE);
			}
		});
		((Button) findViewById(R.id.newFolder)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(DIALOG_NEW_FOLDER);
			}
		});
		((Button) findViewById(R.id.rename)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses whatever name the last long press stored, which may still be null.
				showDialog(DIALOG_RENAME);
			}
		});
		((Button) findViewById(R.id.close)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears the checks before closing the activity.
				hmCheckable.clear();
				finish();
			}
		});
	}

	/**
	 * Applies currentMode to the button bar. The paste button shows only when pasteMode is set and
	 * currentMode is not CHECK_MODE; for example, after Copy the state is NORMAL_MODE with
	 * COPY_PASTE, so paste shows next to the navigation buttons.
	 */
	private void modeButtonVisible() {
		Button editCancelButton = (Button) findViewById(R.id.edit_cancel);
		Button copyButton = (Button) findViewById(R.id.copy);
		Button moveButton = (Button) findViewById(R.id.move);
		Button deleteButton = (Button) findViewById(R.id.delete);
		Button homeButton = (Button) findViewById(R.id.home);
		Button parentFolderButton = (Button) findViewById(R.id.parentFolder);
		Button checkModeButton = (Button) findViewById(R.id.checkMode);
		switch (currentMode) {
		case NORMAL_MODE:
			editCancelButton.setVisibility(View.GONE);
			copyButton.setVisibility(View.GONE);
			moveButton.setVisibility(View.GONE);
			deleteButton.setVisibility(View.GONE);
			homeButton.setVisibility(View.VISIBLE);
			parentFolderButton.setVisibility(View.VISIBLE);
			checkModeButton.setVisibility(View.VISIBLE);
			break;
		case CHECK_MODE:
			editCancelButton.setVisibility(View.VISIBLE);
			copyButton.setVisibility(View.VISIBLE);
			moveButton.setVisibility(View.VISIBLE);
			deleteButton.setVisibility(View.VISIBLE);
			homeButton.setVisibility(View.GONE);
			parentFolderButton.setVisibility(View.GONE);
			checkModeButton.setVisibility(View.GONE);
		}
		Button pasteButton = (Button) findViewById(R.id.paste);
		if ((pasteMode != NONE_PASTE) && (currentMode != CHECK_MODE))
			pasteButton.setVisibility(View.VISIBLE);
		else
			pasteButton.setVisibility(View.GONE);
	}

	/**
	 * Adapter for FileInfo rows that shows or hides the checkboxes according to the enclosing
	 * currentMode and feeds checkbox changes into hmCheckable.
	 */
	class FileBrowserAdapter extends ArrayAdapter<FileInfo> implements CompoundButton.OnCheckedChangeListener {
		private Context mContext;
		/**
		 * The same list passed to the ArrayAdapter constructor, which uses it as its backing list;
		 * clear and add through the adapter change it too, and reordering it reorders the rows.
		 */
		private ArrayList<FileInfo> items;
		private LayoutInflater vi;
		int textViewResourceId = -1;

		FileBrowserAdapter(Context parentContext, int layoutID, ArrayList<FileInfo> fileListDatas) {
			super(parentContext, layoutID, fileListDatas);
			mContext = parentContext;
			vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			items = fileListDatas;
			textViewResourceId = layoutID;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Reuses convertView when one is given; otherwise inflates the row layout passed to
			// the constructor.
			if (v == null)
				v = vi.inflate(textViewResourceId, null);
			FileInfo info = items.get(position);
			if (info != null) {
				File file = info.getFile();

				TextView nameText = (TextView) v.findViewById(R.id.rowtext);
				ImageView defaultFileIcon = (ImageView) v.findViewById(R.id.default_file_icon);
				CheckBox checkBox = (CheckBox) v.findViewById(R.id.check_box);

				// The tag is set before setChecked, so a listener still attached to a recycled row
				// resolves to the item now being bound and only writes back that item's own state.
				checkBox.setTag(String.valueOf(position));
				switch (currentMode) {
				case NORMAL_MODE:
					checkBox.setVisibility(View.GONE);
					break;
				case CHECK_MODE:
					checkBox.setVisibility(View.VISIBLE);
					break;
				}
				checkBox.setChecked(info.isChecked());

				nameText.setText(file.getName());

				if (file.isDirectory()) { //folder
					if (file.canRead()) {
						defaultFileIcon.setImageResource(R.drawable.folder_icon);
					} else {
						defaultFileIcon.setImageResource(R.drawable.system_folder_icon);
					}
				} else { // file
					String ext = file.getName();
					// Takes the text after the last dot; a name without a dot yields the whole
					// name. For example, "photo.JPG" gives "JPG", which matches ignoring case.
					ext = ext.substring(ext.lastIndexOf('.') + 1, ext.length());
					if (ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("bmp")
							|| ext.equalsIgnoreCase("gif")) {
						BitmapFactory.Options option = new BitmapFactory.Options();
						// Decodes the thumbnail at a quarter of the width and height, a sixteenth
						// of the pixels.
						option.inSampleSize = 4;
						defaultFileIcon.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath(), option));
					} else {
						defaultFileIcon.setImageResource(R.drawable.file_icon);
					}
				}
				// Attached after setChecked, so on a freshly inflated row the initial check fires
				// no callback.
				checkBox.setOnCheckedChangeListener(this);
			}
			return v;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// The tag holds the row position as a string, set in getView.
			String checkBoxTag = (String) buttonView.getTag();
			long index = -1;
			if ((checkBoxTag == null) || (checkBoxTag.length() == 0))
				index = -1;
			else
				index = Long.parseLong(checkBoxTag);

			FileInfo fileInfo = items.get((int) index);
			if (fileInfo == null)
				return;

			File file = fileInfo.getFile();
			if (file == null)
				return;

			// Keeps the row model in step with the box, so redraws and reloads show the same
			// state.
			fileInfo.setChecked(isChecked);

			// set to check menue
			String checkKey = file.getAbsolutePath() + Boolean.toString(file.isFile());

			// Adds the entry on check and removes it on uncheck; checking it again keeps the
			// existing entry.
			if (isChecked) {
				if (hmCheckable.containsKey(checkKey) == false)
					hmCheckable.put(checkKey, file);
			} else {
				hmCheckable.remove(checkKey);
			}
		}

		/**
		 * Splits items into folders and files, sorts each group, and refills items with the
		 * folders first.
		 */
		public void sortFileAndFolderFromItems() {
			ArrayList<FileInfo> folders = new ArrayList<FileInfo>();
			ArrayList<FileInfo> files = new ArrayList<FileInfo>();
			for (int i = 0; i < items.size(); i++) {
				if ((items.get(i)).getFile().isDirectory())
					folders.add(items.get(i));
				else {
					files.add(items.get(i));
				}
			}
			items.clear();
			sort(folders);
			sort(files);

			items.addAll(folders);
			items.addAll(files);
		}

		public void sort(ArrayList<FileInfo> targetArrayList) {
			Collections.sort(targetArrayList, new Comparator<FileInfo>() {
				public int compare(FileInfo first, FileInfo second) {
					// Compares full path strings ignoring case; entries of one folder share the
					// same prefix, so this orders them by name.
					return first.getFile().toString().compareToIgnoreCase(second.getFile().toString());
				}
			});
		}
	}
}

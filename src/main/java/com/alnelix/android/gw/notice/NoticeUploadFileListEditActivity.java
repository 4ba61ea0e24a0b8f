/*
 * Lets the user pick which files to attach. It shows a checklist of the files passed in by the
 * caller, plus any the user adds from a file picker, the camera or the image gallery, and returns
 * the checked ones when the user goes back. The map hmSelectFile, keyed by file path, is the one
 * record of what is checked: the initial list, each newly added file and each checkbox toggle
 * update it, and goBack reads only from it. FileAdapter holds every file shown, checked or not,
 * and refuses a second file with the same path. The camera output path is kept in cameraImagePath
 * across activity recreation so the camera result can still be found.
 */
package com.alnelix.android.gw.notice;

import android.content.ContentResolver;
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
import com.alnelix.android.gw.notice.data.NoticeFileInfo;
import com.alnelix.android.gw.permission.CheckPermission;
import com.alnelix.android.gw.permission.PermissionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class NoticeUploadFileListEditActivity extends CommonActivity
{

	public static final String EXTRA_LIST = "flist";

	/**
	 * Created in initDetail, so it stays null when onCreate returns early after failed validation;
	 * the null checks in onActivityResult then skip adding files.
	 */
	private FileAdapter adapter = null;

	private Handler imageHandler = null;
	private ImageLoader imageLoader = null;
	/**
	 * Checked files keyed by path; both insertion and lookup use getFpath(), so two entries with
	 * the same path collapse into one.
	 */
	private HashMap<String, NoticeFileInfo> hmSelectFile = new HashMap<String, NoticeFileInfo>();
	private static final int REQUEST_FILES = 1;
	private static final int REQUEST_CAMERA = 2;
	private static final int REQUEST_GALLERY = 3;
	/**
	 * Absolute path the camera is told to write to; set in the camera permission callback and read
	 * back in onActivityResult when the camera returns no URI.
	 */
	private String cameraImagePath = null;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		// Restores the pending camera path saved in onSaveInstanceState, so a capture started
		// before the activity was recreated can still be picked up.
		if ( savedInstanceState != null )
			cameraImagePath = savedInstanceState.getString( "cameraImagePath" );

		super.setGWTitle( getString( R.string.attachfile_edit ) );
		super.setGWTitleButton( R.id.btn_title_left_back, R.id.btn_title_right_add );
		super.setGWContent( R.layout.view_list );

		if ( isValidationBasicData( "com.alnelix.android.gw.action.HOME" ) ) { return; }

		Intent intent = getIntent();

		// May be null when the caller passes no list; initDetail then starts with an empty
		// adapter.
		ArrayList<NoticeFileInfo> inputList = intent.getParcelableArrayListExtra( EXTRA_LIST );

		initDetail( inputList );
	}

	@Override
	protected void onSaveInstanceState( Bundle outState )
	{
		super.onSaveInstanceState( outState );
		outState.putString( "cameraImagePath", cameraImagePath );
	}

	private void initDetail( ArrayList<NoticeFileInfo> inputList )
	{
		adapter = new FileAdapter( this, R.layout.view_list_row_note_edit_file, new ArrayList<NoticeFileInfo>() );

		ListView listView = (ListView) findViewById( R.id.list );
		listView.setAdapter( adapter );

		// Every supplied file that the adapter accepts starts checked; items addItem rejects are
		// left out of the selection too.
		if ( inputList != null )
			for ( NoticeFileInfo fileInfo : inputList )
				if ( adapter.addItem( fileInfo ) )
					hmSelectFile.put( fileInfo.getFpath(), fileInfo );

		if ( imageHandler == null )
		{
			imageHandler = new Handler();
		}

		imageLoader = new ImageLoader( this.getApplicationContext(), imageHandler );
	}

	@Override
	public void goBack( View v )
	{
		// Stays null when nothing is checked, so the caller receives a null extra rather than an
		// empty list.
		ArrayList<NoticeFileInfo> list = null;

		Collection<NoticeFileInfo> cNoticeFileInfo = hmSelectFile.values();

		if ( cNoticeFileInfo == null || cNoticeFileInfo.isEmpty() ) {}
		else
		{
			list = new ArrayList<NoticeFileInfo>();

			for ( NoticeFileInfo fileInfo : cNoticeFileInfo )
			{
				// Null map values are dropped from the returned list.
				if ( fileInfo == null ) { continue; }
				list.add( fileInfo );
			}
		}

		Intent intent = new Intent();

		intent.putParcelableArrayListExtra( EXTRA_LIST, list );
		setResult( RESULT_OK, intent );
		finish();
	}

	public void goAdd( View v )
	{

		onSearchFileClick();
	}

	public void onSearchFileClick()
	{
		COptionMenu optionMenu = new COptionMenu( this );
		optionMenu.addMenu( getString( R.string.select_attachfile ) );
		optionMenu.addMenu( getString( R.string.select_camera ) );
		optionMenu.addMenu( getString( R.string.select_gallery ) );
		optionMenu.addFocusedMenu( R.string.cancel );

		optionMenu.setCOptionMenuListener( new View.OnClickListener()
		{

			@Override
			public void onClick( View v )
			{
				// Ids 0, 1 and 2 open the file picker, the camera and the gallery; any other id,
				// such as the cancel entry's, does nothing.
				switch ( v.getId() )
				{
				case 0:
				{
					Intent intent = new Intent( NoticeUploadFileListEditActivity.this, FileSelectorDialog.class );
					intent.putExtra( "SetMode", "modeFileAll" );
					startActivityForResult( intent, REQUEST_FILES );
				}
					break;
				case 1:
					PermissionListener permissionlistener = new PermissionListener()
					{
						@Override
						public void onPermissionGranted( List<String> listPermissions )
						{
							Intent cameraIntent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE );

							// Creates the cache directory on first use so the camera has somewhere
							// to write.
							File imageDir = new File( GroupwareApp.DOWNLOAD_CACHE_DIR );
							if ( !imageDir.exists() )
							{
								imageDir.mkdirs();
							}

							// The file name is the current time in milliseconds, so each capture
							// gets a new file.
							cameraImagePath = imageDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";

							// The camera app writes the full image to this file, and its result
							// intent may then carry no data URI.
							cameraIntent.putExtra( android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile( new File( cameraImagePath ) ) );

							startActivityForResult( cameraIntent, REQUEST_CAMERA );
						}

						// A denied permission adds nothing and starts no camera.
						@Override
						public void onPermissionDenied( List<String> listPermissions )
						{

						}
					};

					CheckPermission.checkCameraPermission( NoticeUploadFileListEditActivity.this, null, permissionlistener );
					break;
				case 2:

					Intent intent = new Intent( Intent.ACTION_PICK );
					intent.setType( MediaStore.Images.Media.CONTENT_TYPE );
					intent.setData( MediaStore.Images.Media.EXTERNAL_CONTENT_URI );
					startActivityForResult( intent, REQUEST_GALLERY );

					break;
				}

			}

		} );
		optionMenu.show();
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		if ( requestCode == REQUEST_FILES )
		{
			if ( resultCode == RESULT_OK )
			{
				// Paths chosen in the file picker; addFile skips empty paths, anything that is not
				// an existing regular file, and paths already listed.
				String[] attachFiles = data.getStringArrayExtra( "AttachFiles" );
				if ( attachFiles == null )
					return;

				for ( int i = 0; i < attachFiles.length; i++ )
				{
					if ( adapter != null )
					{
						adapter.addFile( attachFiles[i] );
					}
				}
			}

		}
		else if ( requestCode == REQUEST_CAMERA )
		{
			if ( resultCode == RESULT_OK )
			{

				Uri uri = null;

				if ( data == null )
				{
					uri = null;
				}
				else
				{
					uri = data.getData();
				}

				// No URI returned: fall back to the file the camera was asked to write
				if ( uri == null )
				{
					// cameraImagePath comes from the permission callback or the saved instance
					// state; if the camera wrote no file there, nothing is added.
					File image = new File( cameraImagePath );

					if ( image.exists() )
					{
						uri = Uri.fromFile( image );
						// Asks the media scanner to index the new photo so gallery apps can see
						// it.
						sendBroadcast( new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri ) );
					}
				}
				if ( adapter != null && uri != null )
				{
					// For a file URI, getPath() is the filesystem path that addFile needs.
					adapter.addFile( uri.getPath() );
				}
			}

		}
		else if ( requestCode == REQUEST_GALLERY )
		{
			if ( resultCode == RESULT_OK )
			{
				Uri fileUri = data.getData();

				ContentResolver contentResolver = this.getContentResolver();
				// Resolves the picked content URI to a filesystem path through its "_data" column;
				// if no row or no such column comes back, nothing is added.
				Cursor cursor = contentResolver.query( fileUri, null, null, null, null );
				String filePath = null;
				if ( cursor != null && cursor.moveToNext() && cursor.getColumnIndex( "_data" ) >= 0 )
				{
					filePath = cursor.getString( cursor.getColumnIndex( "_data" ) );

					if ( adapter != null )
					{
						adapter.addFile( filePath );
					}
				}

				// The cursor is closed whether or not a path was found.
				if ( cursor != null )
				{
					cursor.close();
				}

			}
		}
		super.onActivityResult( requestCode, resultCode, data );
	}

	// //////////////////////////////////////////////////////////////////////////////
	// HTTP 요청 처리
	// //////////////////////////////////////////////////////////////////////////////
	@Override
	protected void onHttpReceive( String tagName, Object response )
	{}

	// ///////////////////////////////////////////////////////////////////////////////
	// Inner Class
	// ///////////////////////////////////////////////////////////////////////////////
	class FileAdapter extends ListArrayAdapter<NoticeFileInfo>
	{
		/**
		 * Backs the list with the given mutable list; initDetail passes a fresh empty one and
		 * fills it through addItem and addFile.
		 */
		public FileAdapter( Context context, int resId, List<NoticeFileInfo> objects )
		{
			super( context, resId, objects );
		}

		@Override
		public void onDrawListView( int position, final NoticeFileInfo data, View convertView )
		{
			// Row views are recycled, so the tag and listener are reset for this row's file before
			// its checked state is set.
			View vgTouchLayout = convertView.findViewById( R.id.view_touch_layout );

			TextView fileNameTextView = (TextView) vgTouchLayout.findViewById( R.id.note_file_title );
			fileNameTextView.setText( data.getFname() );

			CheckBox checkBox = (CheckBox) vgTouchLayout.findViewById( R.id.list_check );
			checkBox.setTag( data );
			// Toggling a row adds or removes its path in hmSelectFile; the containsKey guards make
			// an event for a state the map already has change nothing.
			checkBox.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged( CompoundButton buttonView, boolean isChecked )
				{
					NoticeFileInfo fileInfo = (NoticeFileInfo) buttonView.getTag();
					String keyPath = fileInfo.getFpath();

					if ( isChecked )
					{
						if ( !hmSelectFile.containsKey( keyPath ) )
						{
							hmSelectFile.put( keyPath, data );
						}
					}
					else
					{
						if ( hmSelectFile.containsKey( keyPath ) )
						{
							hmSelectFile.remove( keyPath );
						}
					}

					FileAdapter.this.notifyDataSetChanged();

				}
			} );

			// The listener is already attached, so a recycled checkbox that changes state here
			// fires it; the map already matches the new state, so the guards leave it unchanged.
			if ( hmSelectFile.containsKey( data.getFpath() ) )
			{
				checkBox.setChecked( true );
			}
			else
			{
				checkBox.setChecked( false );
			}
		}

		/**
		 * Unlike addFile, this does not mark the item as checked.
		 */
		public boolean addNoticeFileInfo( NoticeFileInfo data )
		{
			if ( data == null ) { return false; }

			return addItem( data );
		}

		public boolean addFile( String path )
		{

			if ( path == null || path.length() == 0 ) { return false; }
			File file = new File( path );

			return addFile( file );
		}

		public boolean addFile( File file )
		{

			if ( file == null ) { return false; }
			// Rejects directories and paths that do not exist, so a stale picker or camera path
			// adds nothing.
			if ( !file.isFile() ) { return false; }

			boolean bAdd = false;

			// Duplicates are found by comparing the file's absolute path with each listed item's
			// stored path; adding the same photo twice leaves one row.
			boolean bExsit = isFileExsit( file );

			if ( !bExsit )
			{
				NoticeFileInfo info = new NoticeFileInfo( file );
				add( info );
				// New files start checked, so goBack returns them unless the user unticks them.
				hmSelectFile.put( info.getFpath(), info );
				bAdd = true;
			}
			return bAdd;
		}

		private boolean isFileExsit( File file )
		{
			if ( isEmpty() ) { return false; }

			boolean bExist = false;
			for ( int index = 0; index < getCount(); index++ )
			{
				NoticeFileInfo fi = getItem( index );
				if ( fi == null ) { continue; }
				if ( file.getAbsolutePath().equals( fi.getFpath() ) )
				{
					bExist = true;
					break;
				}
			}

			return bExist;
		}

	}
}

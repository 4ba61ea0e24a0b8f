/*
 * Takes a shared stream URI, resolves it to a filesystem path and copies that file into the app's
 * file directory under the same name. A path that cannot be resolved, or that lies inside the
 * app's own data directory, is rejected with a toast. After a successful copy it opens the file
 * browser through the home redirect if a session exists, or otherwise opens login with a move
 * marker. A failed copy deletes the partial target. Every path ends in finish().
 */
package com.alnelix.android.gw.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.ixriren.android.common.util.IntentBuilder;
import com.alnelix.android.gw.GroupwareApp;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.config.ActionConfig;
import com.alnelix.android.gw.data.SessionData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ShareActionActivity extends Activity {
	
	/**
	 * Put in the login intent under EXTRA_ACTION_MOVE_SEPERATOR when a copy succeeds without a
	 * session.
	 */
	public static final int ACTION_MOVE_FILE_MANAGER = 10;
	public static final int ACTION_MOVE_NONE = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_c2dm);
		GroupwareApp.settingStickMode();

		Intent intent = getIntent();
		if(intent != null && intent.hasExtra(Intent.EXTRA_STREAM))
		{
			Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
			String path = uriToPath(uri);
			// A path inside the app's own data directory is treated like one that could not be
			// resolved.
			if(path != null && isAppPrivatePath(new File(path)))
			{
				path = null;
			}

			
			if(path == null) 
			{
				Toast.makeText(this,  getString(R.string.error_share_action), 3000).show();
				finish();
				return;
			}
			
			
			File fSrc = new File(path);
			// The target keeps only the source's file name, so sharing two different photo.jpg
			// files leaves only the second.
			File fTag = new File(GroupwareApp.FILE_DIR_PATH + File.separator + fSrc.getName());
			// If the source does not exist, nothing is copied and no message is shown.
			if(fSrc.exists())
			{
				
				InputStream inStream = null;
				OutputStream outStream = null;
				boolean isCopySuccess = false;
				try {
					
					if(fTag.exists())
					{
						fTag.delete();
					}
					
					fTag.createNewFile();
					inStream = new FileInputStream(fSrc); 			    
					outStream = new FileOutputStream(fTag);
			    
					byte[] buf = new byte[8192];
					int len;
					
					// read returns -1 at the end of the stream, and each pass writes only the len
					// bytes actually read.
					while ((len = inStream.read(buf)) > -1) {
						outStream.write(buf, 0, len);
					}
			    
					outStream.flush();
					outStream.close();
					inStream.close();
					// The flag is set only after the whole copy and both closes succeed; any
					// IOException leaves it false.
					isCopySuccess = true;
					
		        } catch (IOException e) {
		            e.printStackTrace();
		            isCopySuccess = false;
		        } finally {
		        	// Closing again after the closes above has no effect; this block matters when
		        	// an exception skips them.
		        	if (inStream != null) {
						try {
							inStream.close();
						} catch (IOException e) {
						}
		        	}
		        	if (outStream != null) {
						try {
							outStream.close();
						} catch (IOException e) {
						}
		        	}
		        }
				
				
				if(isCopySuccess)
				{
					Toast.makeText(this, getString(R.string.message_share_action_finish), 3000).show();
					
					
					GroupwareApp groupwareApp = (GroupwareApp) getApplication();
					
					SessionData data = groupwareApp.getSessionData();
					if(data == null)
					{
						// NEW_TASK is added here alongside CLEAR_TOP and SINGLE_TOP.
						final int flag = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK;
						Intent loginActivity = IntentBuilder.gotoAction (false, "com.alnelix.android.gw.action.LOGIN");
						loginActivity.addFlags (flag);
						loginActivity.putExtra("EXTRA_ACTION_MOVE_SEPERATOR", ACTION_MOVE_FILE_MANAGER);
						loginActivity.setType("alnelix/groupware");
						
						startActivity(loginActivity);	
					}
					else
					{
						ActionConfig.goHomeRedirect(ShareActionActivity.this, "com.alnelix.android.gw.action.SETTING_FILE_BROWSER", null);
					}
				}
				else
				{
					// Removes the partial copy so a failed share leaves no truncated file behind.
					if(fTag.isFile())
					{
						fTag.delete();
					}
				}
			}
		}
		
		finish();
	}
	
	/**
	 * Canonical paths resolve links and ".." segments before the comparison. The separator suffix
	 * makes /data/data/x match /data/data/x/files/a but not /data/data/xy. If canonicalisation
	 * fails, the path counts as private and the share is rejected.
	 */
	private boolean isAppPrivatePath(File file) {
		try {
			String target = file.getCanonicalPath();
			String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
			return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
		} catch (IOException e) {
			return true;
		}
	}
	
	/**
	 * Returns null for a null cursor or a missing DATA column instead of failing. Otherwise it
	 * matches the content and file handling, e.g. a file URI gives its path.
	 */
	public String uriToPath(Uri uri) {
		if (uri == null) {
			return null;
		}

		String realPath = null;
		if (uri.getScheme().equalsIgnoreCase ("content")) {
			String[] projection = { MediaStore.Images.Media.DATA };
			Cursor cs_file = getContentResolver().query(uri, projection, null, null, null);
			if (cs_file != null) {
				try {
					if (cs_file.getCount() > 0) {
						cs_file.moveToFirst();
						int dataIndex = cs_file.getColumnIndex(MediaStore.Images.Media.DATA);
						if (dataIndex >= 0) {
							realPath = cs_file.getString(dataIndex);
						}
					}
				} finally {
					cs_file.close();
				}
			}
		} else if (uri.getScheme().equalsIgnoreCase ("file")) {
			realPath = uri.getPath();
		}

		return realPath;
	}
}

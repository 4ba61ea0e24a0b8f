/*
 * Serves files to other apps through content URIs. openAssetFile maps a URI path to a file in the
 * app's assets, and openFile maps it to a read-only descriptor under external storage.
 * constructUri builds such URIs by putting the provider's authority in front of relative paths.
 * Query, insert, update, delete and getType all throw UnsupportedOperationException, so opening
 * files is the only thing the provider does.
 */
package com.ixriren.android.common.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.ixriren.android.common.util.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class LocalFileContentProvider extends ContentProvider {

	// The authority is the name of the content provider. It's the first part of the URI for contents.
	private static final String URI_PREFIX = "content://com.ixriren.android.common.localfile";
	private static final String TAG = "LocalFileContentProvider";

	public static String constructUri(String path) {
		String tempPath = path;
		
        Uri uri = Uri.parse(path);
        if (!uri.isAbsolute()) {
            tempPath = LocalFileContentProvider.URI_PREFIX + path;
        }
        
		return tempPath;
    }
	
	@Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        	Log.e(TAG, "openAssetFile Uri="+uri.toString());
            AssetManager assets = getContext().getAssets();
            new File(uri.getPath());
            // Drops the leading slash because AssetManager paths are relative to the assets root,
            // so "/img/a.png" becomes "img/a.png".
            String path = uri.getPath().substring(1);
            Log.e(TAG, "openAssetFile file="+path);
            if (path == null) {
                throw new FileNotFoundException();
            }

            AssetFileDescriptor afd = null;
			try {
				// openFd only works for assets stored uncompressed in the package; any IOException
				// is rethrown as FileNotFoundException because that is the only checked exception
				// the override may throw.
				afd = assets.openFd(path);
			} catch (IOException e) {
				e.printStackTrace();
				throw new FileNotFoundException(path);
			}
            return afd;
    }
	
	@Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			Log.e(TAG, "openFile Uri="+uri.toString());
	        File file = new File(FileUtils.getSdcardDirectory(), uri.getPath());
	        Log.e(TAG, "openFile file="+file.getAbsolutePath());
	        try {
	        	// Canonical paths resolve ".." and symbolic links, so a URI such as "/../x" that
	        	// lands outside external storage is rejected; adding the separator keeps a sibling
	        	// such as "/sdcard2/x" from passing the prefix test against "/sdcard".
	        	String base = new File(FileUtils.getSdcardDirectory(), "").getCanonicalPath();
	        	if (!file.getCanonicalPath().startsWith(base + File.separator)) {
	        		throw new FileNotFoundException(uri.getPath());
	        	}
	        } catch (IOException e) {
	        	throw new FileNotFoundException(uri.getPath());
	        }
	        ParcelFileDescriptor pfd = null;
	        try {
				pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				throw e;
			}
	 
	        return (pfd);
	}
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Method is not supported by this Content Provider.
		throw new UnsupportedOperationException("Not supported by this provider");
	}

	@Override
	public String getType(Uri uri) {
		// Method is not supported by this Content Provider.
		throw new UnsupportedOperationException("Not supported by this provider");
	}
	
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Method is not supported by this Content Provider.
		throw new UnsupportedOperationException("Not supported by this provider");
	}

	@Override
	public boolean onCreate() {
		// There is nothing to set up; returning true reports that the provider loaded.
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Method is not supported by this Content Provider.
		throw new UnsupportedOperationException("Not supported by this provider");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Method is not supported by this Content Provider.
		throw new UnsupportedOperationException("Not supported by this provider");
	}
}

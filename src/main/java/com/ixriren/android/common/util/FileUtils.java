/*
 * File helpers built on java.io and the Android storage APIs: MIME lookup by extension, directory
 * creation, zip extraction into a directory, filtered directory listing, and line-by-line text
 * reading that reports progress through OnReadFileListener. unZip relies on makeDirectory and on
 * getEntryFile, which checks that each extracted path stays inside the target directory. The path
 * overload of readFileLine delegates to the File overload. getSdcardDirectory and
 * getAssetDirectory return root locations that other code resolves paths against.
 */
package com.ixriren.android.common.util;

import android.os.Environment;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 파일 관련 유틸 함수들을 제공하는 유틸 클래스.
 * 
 */
public class FileUtils {
    public final static String ASSET_ROOT = "file:///android_asset";    // assets 디렉토리로 접근하기 위한 로컬 주소.
    
	/**
	 * During a read, onFileReadStart comes first, then one onFileReadding call per line, then
	 * onFileReadEnd; if an exception occurs after the start, onFileReadException is called instead
	 * of the end callback.
	 */
	public interface OnReadFileListener {
		public void onFileReadStart(File file );
		public boolean onFileReadding(File file , byte[] fileBuffer );
		public void onFileReadException(File file , Exception e );
		public void onFileReadEnd(File file );
	}
	
	/**
	 * Takes the text after the last dot and lowercases it for the lookup, so "photo.JPG" gives
	 * image/jpeg. When the map knows no type, the extension is returned as written instead of a
	 * MIME type, so "f.xyz" yields "xyz"; a name with no dot has an empty extension.
	 */
	public static String getMimeType(String url) {
		String extension;
		if (url.indexOf('.') < 0) {
			extension = "";
		} else {
			extension = url.substring(url.lastIndexOf(".") + 1, url.length());
		}
		MimeTypeMap mime = MimeTypeMap.getSingleton();
		if(mime.getMimeTypeFromExtension(extension.toLowerCase()) == null) {
			return extension;
		} else {
			return mime.getMimeTypeFromExtension(extension.toLowerCase());
		}
    }
    
    /**
     * 디렉토리 생성
     * @param file
     * @return 디렉토리 존재 또는 생성 성공 여부
     */
    public static boolean makeDirectory(File file) {
        boolean bResult = false;
        try {
            if (file != null) {
                // True when the path already exists, whether as a directory or a file, or when
                // mkdirs created it along with any missing parents.
                bResult = file.exists() || file.mkdirs();
            } else {
                bResult = false;
            }
        } catch (SecurityException se) {
            bResult = false;
            Log.e("FileUtils.class", se.getMessage());
        }

        return bResult;
    }

    public static boolean makeDirectory(File parent, String child) {
        File dir = new File(parent, child);
        return makeDirectory(dir);
    }
	
    public static String getSdcardDirectory() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
    
    /**
     * 압축해재
     * @param dir
     * @param zip
     * @throws IllegalAccessException
     * @throws FileNotFoundException
     * @throws IOException
     */
    public static void unZip(String dir, File zip) throws IllegalAccessException, FileNotFoundException, IOException {
        if (!zip.isFile()) {
            throw new IllegalAccessException("!zip.isFile()");
        }
        
        FileInputStream fis = new FileInputStream(zip);
        ZipInputStream zis = new ZipInputStream(fis);
        
        FileOutputStream fos;
        ZipEntry ze;
        byte[] buffer = new byte[1024];
        int len;
        
        File dirFile = new File(dir);
        makeDirectory(dirFile);
        
        try {
            BEFOR: while ((ze = zis.getNextEntry()) != null) {
                String name = ze.getName();
                
                // A directory entry only creates its directory; file entries are handled below.
                if (ze.isDirectory()) {
                    FileUtils.makeDirectory(getEntryFile(dirFile, name));
                    continue BEFOR;
                }

                File file = getEntryFile(dirFile, name);
                // An entry whose name contains a slash needs its parent directories first, because
                // a zip need not list directory entries before the files inside them.
                if (ze.getName().indexOf("/") != -1) {
                    if (!FileUtils.makeDirectory(file.getParentFile())) {
                        throw new IOException(name + "make failed");
                    }
                }
                
                fos = new FileOutputStream(file);
                // Copies the current entry in 1024-byte chunks; read returns -1 at the end of this
                // entry, not at the end of the archive.
                while ((len = zis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                zis.closeEntry();
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Closing the ZipInputStream also closes the underlying FileInputStream.
            zis.close();
        }
    }

    /**
     * Rejects any entry name that resolves outside dir after canonicalization, such as "../x", by
     * throwing an IOException that aborts unZip; a name that resolves to dir itself, such as "./",
     * is allowed.
     */
    private static File getEntryFile(File dir, String name) throws IOException {
        File file = new File(dir, name);
        String dirPath = dir.getCanonicalPath();
        String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
        String filePath = file.getCanonicalPath();
        if (!filePath.equals(dirPath) && !filePath.startsWith(prefix)) {
            throw new IOException(name + " is outside of " + dirPath);
        }
        return file;
    }
    
    /**
     * 파일 리스트 받아오기.
     * @param path
     * @param ext      없을 시 전체리스트
     * @return
     */
    public static File[] getFileList(String path, final String ext) {
        File file = new File(path);
        // listFiles returns null when path is not a readable directory.
        return file.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                // dir is the directory being listed, so a hidden directory yields an empty array.
                if (dir.isHidden() == true) {
                    return false;
                }
                // With no ext, every name that does not start with a dot passes. Otherwise a
                // case-sensitive suffix test applies, so "txt" matches both "a.txt" and "atxt".
                if (ext == null) {
                    if (filename.startsWith(".")) {
                        return false;
                    }
                    return true;
                }
                return filename.endsWith(ext);
            }
        });
    }
    
    /**
     * 파일 입력 및 읽기 한다.
     * @param path
     * @param listener
     * @return 성공 여부 - boolean
     */
    public static boolean readFileLine(String path, OnReadFileListener listener) {
        boolean bResult = false;

        // A null or empty path returns false without calling the listener.
        if (path == null || path.length() == 0) {
            return bResult;
        }
        File file = new File(path);

        bResult = readFileLine(file, listener);

        return bResult;
    }
    
    /**
     * 파일 입력 및 읽기 한다.
     * @param file
     * @param listener
     * @return 성공 여부 - boolean
     */
    public static boolean readFileLine(File file, OnReadFileListener listener) {
        boolean bResult = false;

        // A missing path or a directory returns false without calling the listener.
        if (file == null || file.isFile() == false) {
            return bResult;
        }

        BufferedReader inputStream = null;
        try {
            if (listener != null) {
                listener.onFileReadStart(file);
            }
            // FileReader decodes with the platform default charset, and each line goes to the
            // listener re-encoded by getBytes, without its line terminator.
            inputStream = new BufferedReader(new FileReader(file), 1024);
            String line = null;
            while ((line = inputStream.readLine()) != null) {
                if (listener != null) {
                    listener.onFileReadding(file, (line == null) ? null : line.getBytes());
                }
            }
            if (listener != null) {
                listener.onFileReadEnd(file);
            }
            // Reached only after every line was read and the end was reported; any exception,
            // including one thrown by a listener callback, leads to onFileReadException and a
            // false result.
            bResult = true;
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onFileReadException(file, e);
            }
        } finally {
            // Errors on close are swallowed so they cannot change the result that was already
            // decided.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException ignored) {
            }
        }
        return bResult;
    }

	public static String getAssetDirectory() {
		return ASSET_ROOT;
	}
}

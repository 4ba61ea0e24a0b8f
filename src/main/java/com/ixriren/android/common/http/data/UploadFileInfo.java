/*
 * Holds where a multi-file, block-by-block upload currently stands: the block size, the file count
 * and current file index, the part count and current part index of that file, and the current
 * File. Values are only stored and returned, and no setter checks that an index stays below its
 * count. UploadFailException carries an instance so callers can see where an upload stopped.
 */
package com.ixriren.android.common.http.data;

import java.io.File;

public class UploadFileInfo {
    
    private long mBlockSize;
    private int mTotalFileCount;
    private int mFileIndex;
    private int mTotalFilePartCount;
    private int mFilePartIndex;
    private File mCurrentFile = null;
    
    public UploadFileInfo() {
    }
    
    /**
     * Resets every field to zero or null so that one instance can be reused for the next upload.
     */
    public void clear() {
        mBlockSize = 0L;
        mTotalFileCount = 0;
        mFileIndex = 0;
        mTotalFilePartCount = 0;
        mFilePartIndex = 0;
        mCurrentFile = null;
    }
    
    public void setBlockSize(long blockSize) {
        mBlockSize = blockSize;
    }
    
    public long getBlockSize() {
        return mBlockSize;
    }
    
    public void setTotalFileCount(int count) {
        mTotalFileCount = count;
    }
    
    public int getTotalFileCount() {
        return mTotalFileCount;
    }
    
    public void setFileIndex(int index) {
        mFileIndex = index;
    }
    
    public int getFileIndex() {
        return mFileIndex;
    }
    
    public void setTotalFilePartCount(int count) {
        mTotalFilePartCount = count;
    }
    
    public int getTotalFilePartCount() {
        return mTotalFilePartCount;
    }
    
    public void setFilePartIndex(int index) {
        mFilePartIndex = index;
    }
    
    public int getFilePartIndex() {
        return mFilePartIndex;
    }
    
    public void setCurrentFile(File file) {
        mCurrentFile = file;
    }
    
    public File getCurrentFile() {
        return mCurrentFile;
    }
    
}

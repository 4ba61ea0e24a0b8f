/*
 * Reports a failed upload with one of the codes below and, when built from a code, with the
 * UploadFileInfo at the point of failure.
 */
package com.ixriren.android.common.http.error;

import com.ixriren.android.common.http.data.UploadFileInfo;

public class UploadFailException extends Exception {

    private static final long serialVersionUID = -8523357912628500981L;

    public static final int NO_ERROR = 0;
    public static final int FILE_LIST_NOT_FOUND = -100;
    public static final int INVALID_RESOPNSE = -101;
    public static final int NETWORK_ERROR = -102;
    public static final int UNKNOWN_ERROR = -103;
    
    private int mCode;
    private UploadFileInfo mInfo;
    

    public UploadFailException(String message) {
        super(message);
        // The message-only form always reports UNKNOWN_ERROR and leaves the file info null.
        mCode = UNKNOWN_ERROR;
    }

    public UploadFailException(int code, UploadFileInfo info) {
        // Names the current file, or uses an empty name when there is none. For example, a.jpg
        // with code -102 gives "a.jpg - upload fail( -102 )". A null info throws
        // NullPointerException here.
        super(String.format("%s - upload fail( %d )", (info.getCurrentFile() != null)? info.getCurrentFile().getName() : "", code));
        mInfo = info;
        mCode = code;
    }
    

    public int getErrorCode() {
        return mCode;
    }
    
    public UploadFileInfo getFileInfo() {
        return mInfo;
    }

    public void printStackTrace() {
        super.printStackTrace();
    }
}

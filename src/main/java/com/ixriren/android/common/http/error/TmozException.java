/*
 * Exception that can carry a TmozErrorInfo. Only the TmozErrorInfo and code-with-description
 * constructors set it, so getImError() returns null for the other constructors.
 */
package com.ixriren.android.common.http.error;

public class TmozException extends Exception {

    private TmozErrorInfo mError;


    public TmozException(String message) {
        super(message);
    }
    
    public TmozException(TmozErrorInfo error) {
        super(error.getDescription());
        mError = error;
    }

    public TmozException(Throwable e) {
        super(e);
    }

    public TmozException(String msg, Throwable e) {
        super(msg, e);
    }

    public TmozException(int code, String description) {
        // Uses an empty request id, and the description becomes the message.
        this(new TmozErrorInfo("", code, description));
    }

    public TmozErrorInfo getImError() {
        return mError;
    }

    public void printStackTrace() {
        super.printStackTrace();
    }
}

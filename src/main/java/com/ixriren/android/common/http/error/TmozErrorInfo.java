/*
 * Describes one error as a request id, a code and a description, and can be passed between Android
 * components as a Parcelable or serialized. The code is kept as a string, so int codes from the
 * constant table and non-numeric server codes share one field, and getCode() turns it back into an
 * int. writeToParcel and the Parcel constructor handle the three fields in the same order: request
 * id, code, description.
 */
package com.ixriren.android.common.http.error;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TmozErrorInfo implements Parcelable, Serializable {

    // TmozException forcing error code
    public static final int NO_ERROR = 0;
    public static final int ILLEGAL_CONTACT_LIST_MANAGER_STATE = -100;
    public static final int CONTACT_LIST_EXISTS = -101;
    public static final int CONTACT_LIST_NOT_FOUND = -102;
    public static final int ILLEGAL_CONTACT_ADDRESS = -500;
    public static final int CONTACT_EXISTS_IN_LIST = -501;
    public static final int CANT_ADD_BLOCKED_CONTACT = -600;
    public static final int PARSER_ERROR = -700;
    public static final int SERIALIZER_ERROR = -750;
    public static final int NETWORK_ERROR = -800;
    public static final int ILLEGAL_SERVER_RESPONSE = -900;
	public static final int UNKNOWN_ERROR = -1000;
	public static final int UNKNOWN_TOKEN = -1100;
	public static final int APP_VERSION_ERROR = -1200;

    // login error code
    public static final int UNKNOWN_LOGIN_ERROR = -300;
    public static final int NOT_LOGGED_IN = -301;
    public static final int NOT_LOGGED_OUT = -302;

    // server connection error code
    public static final int INVALID_HOST_NAME = -200;
    public static final int UNKNOWN_SERVER = -201;
    public static final int CANT_CONNECT_TO_SERVER = -202;
    public static final int INVALID_USERNAME = -203;
    public static final int INVALID_SESSION_CONTEXT = -204;

    // subscribe/put error code
    public static final int UNSUPPORTED_CIR_CHANNEL = -400;

    // ETC PASER CODE
    public static final int ERROR_CODE_PARSER = -2000;

    /**
     * Any of these may be null, and toString then prints "null" in place of the missing code or
     * description.
     */
    private String mRequestId;
    private String mCode;
    private String mDescription;

    /**
     * <pre>
     * int형 코드를 String으로 변환하여 생성한다.
     * </pre>
     * 
     * @param requestId
     * @param code
     * @param description
     */
    public TmozErrorInfo(String requestId, int code, String description) {
        // The int is stored as its decimal string, for example -800 becomes "-800", so getCode()
        // later returns -800 again.
        this(requestId, String.valueOf(code), description);
    }

    public TmozErrorInfo(String requestId, String code, String description) {
        mRequestId = requestId;
        mCode = code;
        mDescription = description;
    }

    /**
     * Reads the fields in the order writeToParcel wrote them, and changing one order without the
     * other would swap values.
     */
    public TmozErrorInfo(Parcel source) {
        mRequestId = source.readString();
        mCode = source.readString();
        mDescription = source.readString();
    }

    /**
     * <pre>
     * 코드 문자열을 int로 변환하여 반환한다.
     * 변환에 실패하면 ERROR_CODE_PARSER를 반환한다.
     * </pre>
     * 
     * @return
     */
    public int getCode() {
        // A code such as "E01", or a null code, makes parseInt throw NumberFormatException, and
        // ERROR_CODE_PARSER (-2000) is returned. A caller cannot tell this apart from a stored
        // "-2000".
        try {
            return Integer.parseInt(mCode);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return ERROR_CODE_PARSER;
        }
    }

    /**
     * Returns the raw string without parsing, so non-numeric codes are kept here.
     */
    public String getErrorCode() {
        return mCode;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getRequestId() {
        return mRequestId;
    }

    @Override
    public String toString() {
        return mCode + " - " + mDescription;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mRequestId);
        dest.writeString(mCode);
        dest.writeString(mDescription);
    }

    /**
     * Android uses this to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<TmozErrorInfo> CREATOR = new Creator<TmozErrorInfo>() {
        public TmozErrorInfo createFromParcel(Parcel source) {
            return new TmozErrorInfo(source);
        }

        public TmozErrorInfo[] newArray(int size) {
            return new TmozErrorInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content is reported.
        return 0;
    }
}

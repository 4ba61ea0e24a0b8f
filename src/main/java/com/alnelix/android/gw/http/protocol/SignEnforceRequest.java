/*
 * Builds the request that sets the state of one document. It sends the company, department,
 * document id, a numeric state and a content text as JSON in the "request" parameter, with the
 * user values taken from GroupwarePreferences.
 */
package com.alnelix.android.gw.http.protocol;

import android.content.Context;

import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import org.json.JSONObject;

public class SignEnforceRequest extends CommonRequest {

    /**
     * These constants are the named values for the state argument. The constructor does not check
     * that the state it receives is one of them.
     */
    public static final int ENFORCE_TYPE_NONE = 0;

    public static final int ENFORCE_TYPE_ACTIVE = 1;

    public static final int ENFORCE_TYPE_RETURN = 2;

    private String mCompanyId;
    private String mDeptId;
    private String mDocId;
    private int mState;
    private String mContent;

    public SignEnforceRequest(Context context, SessionData session, String companyId, String deptId, String docId, int state, String content) {
        super(context, session);
        mCompanyId = companyId;
        mDeptId = deptId;
        mDocId = docId;
        mState = state;
        mContent = content;
    }

    @Override
    public JSONObject getJSONObject() {
        GroupwarePreferences prefs = new GroupwarePreferences(getContext());
        JSONObject object = new JSONObject();
        try {
            object.put("mobileGwid", prefs.getCompCode());
            object.put("userid", prefs.getId());
            object.put("CompanyID", mCompanyId);
            object.put("DeptID", mDeptId);
            object.put("docID", mDocId);
            // The state is sent as a string, so ENFORCE_TYPE_RETURN goes out as "2" rather than as
            // a JSON number.
            object.put("state", Integer.toString(mState));
            object.put("content", mContent);
        }
        catch ( Exception e ) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public String getUrlParam() {
        return "request=" + getJSONObject().toString();
    }

    @Override
    public String getServiceCode() {
        return "P100";
    }

    @Override
    public int getTransferSystem() {
        return 2;
    }

}

/*
 * Builds the login call from the gateway id, user id and password given to the constructor, plus
 * sync markers and device details, in two forms: a JSON body and a UTF-8 form-encoded query
 * string. When the reset flag is set, the sync markers are fixed constants; otherwise they come
 * from GroupwarePreferences. Both builders emit the same keys in the same order, so a field added
 * to one belongs in the other too.
 */
package com.alnelix.android.gw.http.protocol;

import android.content.Context;

import com.ixriren.android.common.util.SystemUtils;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.preference.C2DMPreferences;
import com.alnelix.android.gw.preference.GroupwarePreferences;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpMessage;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest extends CommonRequest {
	
	/**
	 * Used only for the device-ID lookup; every other lookup goes through getContext().
	 */
	private Context mContext;
	private String mMobileGwid = null;
	private String mUserid = null;
	private String mPasswd = null;
	/**
	 * Makes both builders send fixed sync markers instead of the stored ones.
	 */
	private boolean mIsReset = false;
	
	public LoginRequest(Context context, String mobileGwid, String userid, String passwd, boolean reset) {
		// Passes null where MainRequest passes its SessionData.
		super(context, null);
		mContext = context;
		mMobileGwid = mobileGwid;
		mUserid = userid;
		mPasswd = passwd;
		mIsReset = reset;
	}

	@Override
	public JSONObject getJSONObject() {
		JSONObject object = new JSONObject();
		try {
			object.put("mobileGwid", mMobileGwid);
			object.put("userid", mUserid);
			object.put("passwd", mPasswd);
			// With reset, the four markers are constants whatever is stored; for example, Msgid is
			// "0" and docid is empty.
			if(mIsReset){
			object.put("lastorderdt", "19700101000000");
			object.put("docid", "");
			object.put("mailid", "");
			object.put("Msgid", "0");
			}else{
				// On Android's JSONObject, putting a null value removes the key, so any marker the
				// preferences return as null is left out of the body.
				GroupwarePreferences pre= GroupwarePreferences.getInstance(getContext());
				object.put("lastorderdt", pre.getLastorderdt());
				object.put("docid", pre.getDoCid());
				object.put("mailid", pre.getMailId());
				object.put("Msgid", pre.getRevMsgId());
			}
			object.put("Menufact", "02");
			object.put("Phone_RegID", C2DMPreferences.getInstance(getContext()).getGCM());
			object.put("Device_ID", SystemUtils.getUniqueDeviceID(mContext));
			object.put("program_cd", "11");
			object.put("app_ver", String.valueOf(SystemUtils.getPackageVersionCode(getContext())));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	@Override
	public String getUrlParam() {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("mobileGwid", mMobileGwid));		
		pairs.add(new BasicNameValuePair("userid", mUserid));
		pairs.add(new BasicNameValuePair("passwd", mPasswd));
		if(mIsReset){
			pairs.add(new BasicNameValuePair("lastorderdt", "19700101000000"));
			pairs.add(new BasicNameValuePair("docid", ""));
			pairs.add(new BasicNameValuePair("mailid", ""));
			pairs.add(new BasicNameValuePair("Msgid", "0"));
		}else{
			GroupwarePreferences pre= GroupwarePreferences.getInstance(getContext());
            pairs.add(new BasicNameValuePair("lastorderdt", pre.getLastorderdt()));
            pairs.add(new BasicNameValuePair("docid", pre.getDoCid()));
            pairs.add(new BasicNameValuePair("mailid", pre.getMailId()));
            pairs.add(new BasicNameValuePair("Msgid", pre.getRevMsgId()));                
        }
        pairs.add(new BasicNameValuePair("Menufact", "02"));                
        pairs.add(new BasicNameValuePair("Phone_RegID", C2DMPreferences.getInstance(getContext()).getGCM()));
        pairs.add(new BasicNameValuePair("Device_ID", SystemUtils.getUniqueDeviceID(mContext)));
        pairs.add(new BasicNameValuePair("program_cd", "11"));
        pairs.add(new BasicNameValuePair("app_ver", String.valueOf(SystemUtils.getPackageVersionCode(getContext()))));
		// Joins the pairs as name=value with & and percent-encodes each name and value as UTF-8,
		// so characters such as & or = inside a password cannot split the query.
		return URLEncodedUtils.format(pairs, "UTF-8");
	}

	@Override
	public HttpMessage getHeaders() {
		return null;
	}
	
	@Override
	public String getServiceCode(){
		return "P065";
	}
	
	@Override
	public int getTransferSystem(){
		return 2;
	}
}

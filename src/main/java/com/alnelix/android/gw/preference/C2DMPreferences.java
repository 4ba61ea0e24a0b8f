/*
 * Stores push registration ids in a private SharedPreferences file, one key for the C2DM id and
 * one for the GCM id, reachable through a lazily created shared instance. Storing a GCM id first
 * clears the C2DM id, so getC2DM returns null afterwards.
 */
package com.alnelix.android.gw.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixriren.android.common.util.StringUtils;

public class C2DMPreferences {
	private static final String TAG = StringUtils.getTag(C2DMPreferences.class);
	private static C2DMPreferences mInstance = null;
	private static final String PREFERENCE_NAME = "Ixriren.GW.C2DM";
	private static final String KEY_C2DM_ID = "registration";
	private static final String KEY_GCM_ID = "gcm_registration";
	

	private Context mContext;
	private SharedPreferences mSharedPreferences;
	
	public C2DMPreferences(Context context) {
		this.mContext = context;
		mSharedPreferences = mContext.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE);
	}
	
	/**
	 * Synchronized so concurrent first calls create one instance; only the first caller's context
	 * is kept, and later contexts are ignored.
	 */
	public static synchronized C2DMPreferences getInstance(final Context context) {
		if (mInstance == null) {
			mInstance = new C2DMPreferences(context);
		}
		return mInstance;
	}
	public String getC2DM() {
		return mSharedPreferences.getString(KEY_C2DM_ID, null);
	}

    public void setC2DM(final String registrationId) {
        // commit writes synchronously; its success result is discarded. Passing null removes the
        // key, so getC2DM then returns null.
        mSharedPreferences.edit().putString(KEY_C2DM_ID, registrationId).commit();
    }

    public String getGCM() {
        return mSharedPreferences.getString(KEY_GCM_ID, null);
    }

    public void setGCM(final String registrationId) {
        // Two separate commits, so the C2DM removal and the GCM write are not applied as one step.
        setC2DM(null);
        mSharedPreferences.edit().putString(KEY_GCM_ID, registrationId).commit();
    }
}

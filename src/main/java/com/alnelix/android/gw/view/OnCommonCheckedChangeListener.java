package com.alnelix.android.gw.view;

import android.view.View;

/**
 * Shared by the check views; buttonView is the view whose state changed.
 */
public interface OnCommonCheckedChangeListener {

    /**
     * Called when the checked state of a compound button has changed.
     *
     * @param buttonView The compound button view whose state has changed.
     * @param isChecked  The new checked state of buttonView.
     */
    void onCheckedChanged(View buttonView, boolean isChecked);
}

package com.alnelix.android.gw.view;

import android.view.View;

/**
 * A variant that reports a Common3StateCheckBox.CheckState value instead of a boolean.
 */
public interface OnCommon3StateCheckedChangeListener {

    /**
     * Called when the checked state of a compound button has changed.
     *
     * @param buttonView The compound button view whose state has changed.
     * @param state  The new checked state of buttonView.
     */
	void onCheckedChanged(View buttonView,
			Common3StateCheckBox.CheckState state);
}

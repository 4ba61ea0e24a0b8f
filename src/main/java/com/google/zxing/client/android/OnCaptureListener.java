/*
 * Gives code the capture activity's Handler and Context through two getters.
 */
package com.google.zxing.client.android;

import android.content.Context;
import android.os.Handler;

public interface OnCaptureListener {
	Handler getCaptureActivityHandler();
	Context getCaptureActivityContext();
}

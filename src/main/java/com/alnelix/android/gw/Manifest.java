package com.alnelix.android.gw;

/** * 수동으로 추가 하고 싶은 항목은 여기에 추가 한다. */
public final class Manifest {
	/**
	 * Custom permission names under the app package, for code that needs a permission string.
	 */
	public static final class permission {
		public static final String manifestReceiver = "com.alnelix.android.gw.permission.manifestReceiver";
		public static final String	C2D_MESSAGE= "com.alnelix.android.gw.permission.C2D_MESSAGE";
	}
}

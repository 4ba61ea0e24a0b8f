/*
 * Lazily creates one ProtocolControl on the first getInstance call and returns it afterwards; it
 * holds no state.
 */
package com.alnelix.android.gw.http;

public class ProtocolControl {

	private static ProtocolControl mProtocol;
	
	public static ProtocolControl getInstance() {
		if( mProtocol == null ) {
			mProtocol = new ProtocolControl();
		}
		return mProtocol;
	}
	
	
}

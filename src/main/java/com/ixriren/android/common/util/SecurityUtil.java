package com.ixriren.android.common.util;

import com.ixriren.android.common.encrypt.Crypto;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class SecurityUtil {

	/**
	 * 지정된 값을 주어진 키 값을 이용하여 암호화 한다. 
	 * 
	 * <pre>
	 *  SecurityUtil.seedEncodeData(&quot;key&quot;, &quot;plain&quot;) ====&gt; &quot;encoded&quot;
	 * </pre>
	 * 
	 *  
	 */

	public static String seedEncodeData(String key, String inputValue) throws SecurityException, IOException,
			NullPointerException {
		// Null or empty input is rejected with NullPointerException; the key is passed on
		// unchecked.
		if (!StringUtils.isNotNullString(inputValue)) throw new NullPointerException("InputValue is null.");

		// Leading and trailing spaces are dropped before encoding, so they are never part of the
		// encoded value.
		inputValue = inputValue.trim();

		Crypto crypto = new Crypto();
		return crypto.encodeData(inputValue, key);
	}

	/**
	 * 지정된 값을 주어진 키 값을 이용하여 복호화 한다. 
	 * 
	 * <pre>
	 *  SecurityUtil.seedDecodeData(&quot;key&quot;, &quot;encoded&quot;) ====&gt; &quot;plain&quot;
	 * </pre>
	 * 
	 *  
	 */

	public static String seedDecodeData(String key, String inputValue) throws SecurityException, UnsupportedEncodingException,
			NullPointerException {
		if (!StringUtils.isNotNullString(inputValue)) throw new NullPointerException("InputValue is null.");

		// Trimming here matches the encode side, so surrounding spaces in stored ciphertext do not
		// reach the decoder.
		inputValue = inputValue.trim();

		Crypto crypto = new Crypto();
		return crypto.decodeData(inputValue, key);
	}
}

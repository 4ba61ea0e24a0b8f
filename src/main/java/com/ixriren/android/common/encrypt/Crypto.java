package com.ixriren.android.common.encrypt;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * SEED (KISA, RFC 4269) 암복호화, done by BouncyCastle's SEEDEngine.
 * <ul>
 * <li>Key: the UTF-8 bytes of the given key string, cut to 16 bytes or padded with zero bytes
 * up to 16 (SEED takes a 128-bit key).</li>
 * <li>Mode: CBC with an all-zero IV and PKCS7 padding, so the same text and key always give the
 * same result.</li>
 * <li>Text: the plain text is UTF-8; the encoded text is the Base64 of the cipher bytes (one
 * line, no line breaks).</li>
 * </ul>
 */
public class Crypto {

	private static final int KEY_LENGTH = 16;
	private static final String CHARSET = "UTF-8";

	/**
	 * 암호화
	 * @param plain 평문
	 * @param key 키 문자열
	 * @return Base64 암호문
	 */
	public String encodeData(String plain, String key) throws UnsupportedEncodingException {
		try {
			byte[] encoded = process(true, plain.getBytes(CHARSET), key);
			return Base64.encodeToString(encoded, Base64.NO_WRAP);
		} catch (InvalidCipherTextException e) {
			throw new SecurityException(e);
		}
	}

	/**
	 * 복호화
	 * @param encoded encodeData 가 만든 Base64 암호문
	 * @param key 키 문자열
	 * @return 평문
	 * @throws SecurityException when the text is not valid Base64 or does not decrypt with this
	 *             key (bad length or padding)
	 */
	public String decodeData(String encoded, String key) throws UnsupportedEncodingException {
		try {
			byte[] plain = process(false, Base64.decode(encoded, Base64.NO_WRAP), key);
			return new String(plain, CHARSET);
		} catch (InvalidCipherTextException e) {
			throw new SecurityException(e);
		} catch (DataLengthException e) {
			throw new SecurityException(e);
		} catch (IllegalArgumentException e) {
			throw new SecurityException(e);
		}
	}

	private static byte[] process(boolean encrypt, byte[] input, String key)
			throws UnsupportedEncodingException, InvalidCipherTextException {
		byte[] keyBytes = Arrays.copyOf(key.getBytes(CHARSET), KEY_LENGTH);
		PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(new SEEDEngine()));
		cipher.init(encrypt, new ParametersWithIV(new KeyParameter(keyBytes), new byte[cipher.getBlockSize()]));
		byte[] output = new byte[cipher.getOutputSize(input.length)];
		int length = cipher.processBytes(input, 0, input.length, output, 0);
		length += cipher.doFinal(output, length);
		return Arrays.copyOf(output, length);
	}
}

/*
 * Scans a string's bytes once in the constructor and sorts them into counts: digits, ASCII
 * letters, listed punctuation, byte pairs the code treats as Korean, and anything else. Only the
 * unknown count is public, so a caller can test whether decoded text contains unrecognised bytes.
 */
package com.ixriren.mail.util;

public class CheckDecode {
	int numCount = 0;
	int alphaCount = 0;
	int koreanCount = 0;
	int extCount = 0;
	int unknownCount = 0;
	final static String exts = " )(*&^%$#@!~.,/{}[]|\\+-=_<>`";
	final static int extLength = exts.length();

	public CheckDecode(String s) {
		// getBytes uses the platform default charset, so the counts depend on that setting.
		byte[] bytes = s.getBytes();
		boolean findKorean = false;

		for (int i = 0; i < bytes.length; i++) {
			if (findKorean == true) { // 한글 체크
				// Java bytes are signed, so (byte) 0xA1 to (byte) 0xFE is the range -95 to -2,
				// which holds every high byte in that span.
				if (bytes[i] >= (byte) 0x0a1 && bytes[i] <= (byte) 0xfe) {
					findKorean = false;
					koreanCount++;
				} else {
					findKorean = false;
					unknownCount++;
				}
			} else if (bytes[i] >= '0' && bytes[i] <= '9') { // 숫자 체크
				numCount++;
			} else if ((bytes[i] >= 'A' && bytes[i] <= 'Z') ||
					(bytes[i] >= 'a' && bytes[i] <= 'z')) { // 영문 체크
				alphaCount++;
			} else if ((bytes[i] >= (byte) 0xB0 && bytes[i] <= (byte) 0xC8) ||
					bytes[i] == (byte) 0xA4) { // 한글의 일부인지 체크
				// Only sets a flag, so the next byte is judged as a trailing byte; a lead byte at
				// the very end of the input is counted nowhere.
				findKorean = true;
			} else {
				// 특수문자 체크
				boolean extFound = false;
				for (int j = 0; j < extLength; j++) {
					if(bytes[i] == (byte) exts.charAt(j)) {
						extFound = true;
						break;
					}
				}

				// 기타
				if (extFound) {
					extCount++;
				} else {
					unknownCount++;
				}
			}
		}
	}

	public int getUnknownCount() {
		return unknownCount;
	}
}

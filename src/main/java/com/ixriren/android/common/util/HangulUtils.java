package com.ixriren.android.common.util;

/**
 * 한글 관련 유틸
 */
public class HangulUtils {

	/** 한글 음절 시작 (가) */
	private static final char HANGUL_BEGIN = 0xAC00;
	/** 한글 음절 끝 (힣) */
	private static final char HANGUL_END = 0xD7A3;
	/** 초성 하나당 음절 수 (중성 21 x 종성 28) */
	private static final int SYLLABLES_PER_INITIAL = 21 * 28;
	/** 초성 19자 (음절 순서) */
	private static final char[] INITIAL_SOUNDS = { 'ㄱ', 'ㄲ', 'ㄴ', 'ㄷ', 'ㄸ', 'ㄹ', 'ㅁ', 'ㅂ', 'ㅃ', 'ㅅ', 'ㅆ', 'ㅇ',
			'ㅈ', 'ㅉ', 'ㅊ', 'ㅋ', 'ㅌ', 'ㅍ', 'ㅎ' };

	/**
	 * 문자열의 각 한글 음절을 초성으로 바꾼다. ("홍길동" -> "ㅎㄱㄷ")
	 * <br>Other characters (Latin letters, digits, lone jamo) are kept as they are.
	 * @param value 문자열
	 * @return 초성 문자열
	 */
	public static String getHangulInitialSound(String value) {
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c >= HANGUL_BEGIN && c <= HANGUL_END) {
				sb.append(INITIAL_SOUNDS[(c - HANGUL_BEGIN) / SYLLABLES_PER_INITIAL]);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}

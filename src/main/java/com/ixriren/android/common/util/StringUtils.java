package com.ixriren.android.common.util;

import android.telephony.PhoneNumberUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

	/**
	 * SIF GLOBALLY MAKE TAG
	 *
	 * @param clazz
	 * @return Class name tag
	 */
	public static String getTag(Class<?> clazz) {
		return "[" + clazz.getSimpleName() + "]";
	}

    /**
     * This method used to null check.
     * @param target      input string
     * @return boolean    if string's length > 0  -> true
     */
    public static boolean isNotNullString(String target){
        boolean isNotNull = true;
        // Only null and "" count as empty; a whitespace-only string like "  " returns true.
        if(target == null || target.equals("")){
            return false;
        }
        return isNotNull;
    }

	/**
	 * 금액을 천단위 구분 기호를 이용하여 표시하기 위한 소수점 2자리 포맷
	 */
	private static DecimalFormat decimalFormat = new DecimalFormat("###,###.##");
	
	/**
	 * 숫자인지 여부
	 * @param number		입력된 숫자 스트링
	 * @param scale			Scale
	 * @return
	 */
	public static boolean isNum(String number, int scale) {
		// Any text BigDecimal accepts passes, including "-1.5" and "1E3". A comma makes it fail.
		if (!isNotNullString(number)) return false;
		
		try {
			new BigDecimal(number);
			return true;
		} catch (NumberFormatException ex) {
		}
		return false;
	}

	/**
	 * 숫자인지 여부
	 * @param number		입력된 숫자 스트링
	 * @return
	 */
	public static boolean isNum(String number) {
		if (number == null) return false;
		
		return isNum(number, number.length());
	}
	

	/**
	 * 숫자 형식 스트링을 BigDecimal 형태로 변환
	 * 
	 * 
	 * @param number	양의 숫자, 음의 숫자, 소수점 형태의 숫자
	 * @return
	 */
	public static BigDecimal getNumber(String number) {
		return getNumber(number, 2, false);
	}
	public static BigDecimal getNumber(String number, int scale, boolean roundMode) {
		if(isNotNullString(number)){
			// 콤마 삭제
			number = (number.indexOf(",") > -1) ? number.replaceAll(",", "") : number;
			try{
				// ROUND_DOWN truncates toward zero: "1.239" becomes 1.23 and "-1.239" becomes
				// -1.23, while HALF_UP gives 1.24. Empty or unparseable input yields ZERO, never
				// null.
				return new BigDecimal(number).setScale(scale, roundMode ? BigDecimal.ROUND_HALF_UP : BigDecimal.ROUND_DOWN);
			}catch(NumberFormatException nfe){
			}
		}
		return BigDecimal.ZERO;
	}
	
	/**
	 * 숫자 형식 스트링의 세자리가 콤마(,)로 구분된 스트링으로 리턴
	 *  
	 * 	@param number 
	 *  			객채
	 *  			ex) 1234567890 --> "1,234,567,890"
	 * 				
	 * @return     콤마로 구분된 숫자 스트링으로 리턴한다.
	 */

	public static String getCommaNumber(Object number) {
		// String.valueOf(null) is "null", which fails to parse, so a null argument returns "".
		return getCommaNumber(String.valueOf(number), false);
	}
	
	/**
	 * 숫자 형식 스트링의 세자리가 콤마(,)로 구분된 스트링으로 리턴
	 *  
	 * 	@param number 
	 *  			양의 숫자, 음의 숫자, 소수점 형태의 숫자
	 *  			ex) 1234567890 --> "1,234,567,890"
	 * 				
	 * @return     콤마로 구분된 숫자 스트링으로 리턴한다.
	 */
	public static String getCommaNumber(String number) {
		return getCommaNumber(number, 2, false);
	}
	public static String getCommaNumber(String number, boolean roundUp) {
		return getCommaNumber(number, 2, roundUp);
	}
	public static String getCommaNumber(String number, int scale, boolean roundUp) {
		if(isNotNullString(number)){
			// 콤마 삭제
			number = (number.indexOf(",") > -1) ? number.replaceAll(",", "") : number;
			
			try {
				// The shared pattern drops trailing zeros: "1234.50" gives "1,234.5" and "1000"
				// gives "1,000". Empty or unparseable input returns "".
				return decimalFormat.format(new BigDecimal(number).setScale(scale, roundUp ? BigDecimal.ROUND_HALF_UP : BigDecimal.ROUND_DOWN));
			} catch (NumberFormatException nfe) {
			}
		}
		return "";
	}

	/**
	 * 문자열 앞에 "0" 붙이기
	 * 
	 * @param str
	 *            입력한 문자열
	 * @param cutNum
	 *            맞출 길이
	 * @return
	 */

	public static String zeroPaddingNumber(String str, int cutNum) {
		if (str == null) return null;
		
		// Non-numeric text is returned unchanged rather than padded.
		if (!isNum(str)) return str;

		int len = (str == null || str.length() == 0) ? 0 : str.getBytes().length;
		// A cutNum of zero or less, or one shorter than the input, returns the input unchanged.
		// For example, ("42", 5) gives "00042".
		if (cutNum <= 0 || cutNum < len) return str;

		int leadLen = cutNum - len;

		if (leadLen > 0) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < leadLen; i++) {
				sb.append("0");
			}
			return sb.append(str).toString();	
		} else {
			return str;
		}
	}

	/**
	 * 문자열 앞에 "0" 붙이기
	 * 
	 * @param number
	 *            입력한 숫자
	 * @param cutNum
	 *            맞출 길이
	 * @return
	 */

	public static String zeroPaddingNumber(int number, int cutNum) {		
		return zeroPaddingNumber(String.valueOf(number), cutNum);
	}

	/**
	 * 숫자 문자열안에서 .(dot) 이하 절삭
	 * 
	 * @param price
	 *            입력한 문자열
	 * @return 절삭된 문자열
	 */

	public static String removeDotPrice(String price) {
		if (price == null || price.length() == 0) {
			return price;
		} else {
			final int index = (price == null) ? -1 : price.indexOf('.');
			// Cuts at the first dot without rounding: "1999.99" gives "1999".
			return (index != -1) ? price.substring(0, index) : price;
		}
	}

	/**
	 * 숫자형태의 스트링에서 ,를 붙여줌
	 * 
	 * @param stringValue
	 *            다른 글자가 포함되지 않은 숫자형태의 문자열이여야 함
	 * @param isGwan
	 *            true 일 경우 값이 0 이면 빈 문자열을 리턴
	 * @return String
	 */
	public static String makeStringWithComma(String stringValue, boolean isGwan) {
		
		if (!isNotNullString(stringValue)) {
			return "";
		}
		
		String strReturnValue = "";
		int nIndex = stringValue.indexOf(".");

		if (nIndex >= 0) {
			// A dot selects double formatting with exactly two decimals, so "1234.5" gives
			// "1,234.50". Text that does not parse throws NumberFormatException instead of
			// returning "".
			double dValue = Double.parseDouble(stringValue);

			if (isGwan) { // 값이 0 일 경우 "0"을 표시하지 않음
				if (dValue == 0) {
					return "";
				}
			}

			DecimalFormat df = new DecimalFormat("###,##0.00");
			strReturnValue = df.format(dValue);
		} else {
			// Without a dot the value must fit a long: "1234" gives "1,234". Anything else throws
			// NumberFormatException.
			long lValue = Long.parseLong(stringValue);

			if (isGwan) { // 값이 0 일 경우 "0"을 표시하지 않음
				if (lValue == 0) return "";
			}

			DecimalFormat df = new DecimalFormat("###,###");
			strReturnValue = df.format(lValue);
		}

		return strReturnValue;
	}

	/**
	 * 지정한 위치에 \n을 한 번 추가 하는 함수
	 * 
	 * @param original
	 *            \n없는 문자열
	 * @param chunkSize
	 *            \n를 추가 하는 위치 예를 들어 a="12345678" 일 경우
	 *            insertNewLine(a,3); -> 리턴값 : "123\n45678"
	 * @return
	 */
	public static String insertNewLine(String original, int chunkSize) {
		if (original == null || original.length() == 0) {
			return original;
		} else {
			// At most one newline is inserted. A negative chunkSize throws
			// StringIndexOutOfBoundsException.
			if (original.length() > chunkSize) {
				StringBuilder sb = new StringBuilder(original);
				sb.insert(chunkSize, "\n");

				original = sb.toString();
			}
		}
		return original;
	}

	/**
	 * 음수나 "0"이 아닌 경우 앞에 "+"를 붙임
	 * 
	 * @param str
	 *            입력 문자열
	 * @return 수정된 문자열
	 */
	public static String addPlus(String str) {
		// Only the literal "0" is left alone; "0.0" and "00" still get a "+".
		if (str != null && str.length() != 0 && str.charAt(0) != '-' && !str.equals("0")) {
			StringBuilder sb = new StringBuilder(str);
			sb.insert(0, "+");
			return sb.toString();
		} else {
			return str;
		}
	}

	/**
	 * 사업자번호 형식 리턴 (0000000000 -> 000-00-00000)
	 * 
	 * @param number
	 * @return
	 */
	public static String getCompanyNumberFormat(String number) {
		if (number == null || number.length() == 0) return number;

		int length = number.length();

		StringBuilder b = new StringBuilder();

		for (int i = 0; i < length; i++) {
			char c = number.charAt(i);

			if (c < '0' || c > '9') {
				return number;
			}

			// Dashes go before indexes 3 and 5: "1234567890" gives "123-45-67890". Length is not
			// checked, and any non-digit returns the input unchanged.
			if (i == 3 || i == 5) {
				b.append('-');
			}

			b.append(c);
		}

		return b.toString();
	}

	/**
	 * 전화번호 배열 리턴 (010-1234-5678 -> { 010, 1234, 5678 })
	 * 
	 * @param number
	 * @return
	 */
	public static String[] getPhoneNumArray(String number) {
		// The parts depend on how PhoneNumberUtils formats the number; the input is split on "-"
		// only.
		return PhoneNumberUtils.formatNumber(number).split("-");
	}

	/**
	 * 전화번호인지 여부 확인
	 * 
	 * @param number
	 * @return
	 */
	public static boolean isPhoneNum(String number) {
		String[] numberArray = getPhoneNumArray(number);
		// A number counts as a phone number only when formatting yields exactly three parts and
		// the last has four digits.
		if ((numberArray != null) && (numberArray.length == 3) && (numberArray[2].length() == 4)) {
			return true;
		}
		return false;
	}

	/**
	 * 전화번호를 형식에 맞게 표시해서 String으로 리턴(010-1234-5678)
	 * 
	 * @param number
	 * @return
	 */
	public static String getPhoneNumStyle(String number) {
		return PhoneNumberUtils.formatNumber(number);
	}

	/**
	 * 전화번호를 형식에 맞게 표시해서 String으로 리턴(010-1234-5678)
	 * 
	 * @param number
	 *            전화번호
	 * @param separator
	 *            구분자값 null or 빈 문자열("") 일 경우 "-"
	 * @return
	 */
	public static String getPhoneNumStyle(String number, String separator) {
		if (number == null) return null;
		if(number.length() > 7){
			number = number.replace("(", "");
			number = number.replace(")", "-");
		}
		// Input that already contains "-" is returned as is, without reformatting.
		if(number.indexOf("-") != -1) return number;
		if ((separator == null) || separator.length() == 0) {
			separator = "-";
		}
		// Prefixes are tried in this order and the first match wins. Matching is done only for
		// more than 7 digits.
		final String[] sPhone = { "02", "051", "053", "032", "062", "042", "052", "031", "033", "043", "041", "063", "061", "054", "055", "064" };
		String resultstr = "";
		String teltxt = "";
		teltxt = number.trim();
		teltxt = PhoneNumberUtils.stripSeparators(teltxt);
		teltxt = teltxt.trim();

		StringBuilder s = new StringBuilder();

		if (teltxt.length() > 7) {
			for (String element : sPhone) {
				if (teltxt.indexOf(element) == 0) {
					resultstr = element;
					teltxt = teltxt.substring(element.length());
					break;
				}
			}
		}

		if (resultstr.length() > 0) {
			s.append(resultstr);
			s.append(separator);
		}
		int n = 0;
		// With no listed prefix, numbers over 8 digits take a 3-digit first group: "01012345678"
		// gives "010-1234-5678".
		if (resultstr.length() == 0 && teltxt.length() > 8) {
			s.append(teltxt.substring(n, n + 3));
			s.append(separator);
			n += 3;
		}
		int nLength = teltxt.length() - n;

		// Fewer than 7 digits left after the prefix returns null.
		if (nLength < 7) return null;

		// The middle group has 4 digits when the remainder is a multiple of 4 or longer than 8,
		// otherwise 3. For example, "0212345678" gives "02-1234-5678" and "021234567" gives
		// "02-123-4567".
		if (nLength % 4 == 0 || nLength > 8) {
			s.append(teltxt.substring(n, n + 4));
			s.append(separator);
			n += 4;
		} else {
			s.append(teltxt.substring(n, n + 3));
			s.append(separator);
			n += 3;
		}

		s.append(teltxt.substring(n, n + 4));

		return s.toString();
	}

	/**
	 * 주민번호 형식 리턴 (000000-0000000)
	 * 
	 * @param number
	 *            주민번호
	 * @return "-"가 들어간 주민번호
	 */
	public static String getRegistrationNumber(String number) {
		if (!isNotNullString(number)) return number;
		int length = number.length();

		StringBuilder b = new StringBuilder();
		for (int i = 0; i < length; i++) {
			char c = number.charAt(i);

			if (c < '0' || c > '9') return number;

			// A dash goes before the 7th digit: "1234561234567" gives "123456-1234567". Any
			// non-digit returns the input unchanged.
			if (i == 6) {
				b.append('-');
			}

			b.append(c);
		}
		return b.toString();
	}

	/**
	 * 한국식 주민번호가 적합한지 여부
	 * 
	 * @param number
	 *            주민번호
	 * @return 적합여부
	 */
	public static boolean isKoreanRegistrationNumber(String number) {
		if (!isNotNullString(number) || !isNum(number)) return false;

		char[] chNum = number.toCharArray();
		// Only the first 13 digits are examined. The first 12 digits are weighted 2 to 9, then 2
		// to 5. The check digit is (11 - sum % 11) % 10.
		if (chNum.length < 13) return false;
		int sum = 0;
		for (int i = 0; i < 12; i++) {
			sum += Character.getNumericValue(chNum[i]) * ((i % 8) + 2);
		}
		int result = (11 - (sum % 11)) % 10;

		return result == Character.getNumericValue(chNum[12]) ? true : false;
	}

	/**
	 * 외국식 주민번호(외국인번호)가 적합한지 여부
	 * 
	 * @param number
	 *            주민번호
	 * @return 적합여부
	 */
	public static boolean isForeignerRegistrationNumber(String number) {
		if (!isNotNullString(number) || !isNum(number)) return false;
		
		char[] chNum = number.toCharArray();
		if (chNum.length < 13) return false;
		int sum = 0;
		for (int i = 0; i < 12; i++) {
			// The weights run 9 down to 2, then 9 down to 6. The remainder is mapped 0 to 1 and 10
			// to 0, then 2 is added modulo 10 to get the check digit.
			sum += Character.getNumericValue(chNum[i]) * (9 - (i % 8));
		}
		int result = sum % 11;
		if (result == 0) {
			result = 1;
		} else if (result == 10) {
			result = 0;
		}
		result += 2;
		
		if (result > 9) {
			result -= 10;
		}
		return result == Character.getNumericValue(chNum[12]) ? true : false;
	}

	/**
	 * 사업자 번호 적합 여부 리턴
	 * 
	 * @param number
	 *            사업자 번호
	 * @return
	 */
	public static boolean isCompanyNumber(String number) {
		if (!isNotNullString(number) || !isNum(number)) return false;
		
		char[] array = number.toCharArray();
		if (array.length < 10) return false;
		int[] valueArray = { 1, 3, 7, 1, 3, 7, 1, 3, 5 };
		int sum = 0;
		for (int i = 0; i < 8; i++) {
			sum += Character.getNumericValue(array[i]) * valueArray[i];
		}
		// The ninth digit's product adds its tens and units separately: a digit of 7 gives 35,
		// which adds 3 + 5 = 8. The number is valid when the total, including the tenth digit,
		// ends in 0.
		int value = Character.getNumericValue(array[8]) * valueArray[8];
		sum += (value / 10) + (value % 10);
		sum += Character.getNumericValue(array[9]);

		value = sum % 10;

		return value == 0 ? true : false;
	}

	/**
	 * 지정된 특수문자 제거
	 * 
	 * @param str
	 *            문자열
	 * @return 특수기호가 삭제된 문자값
	 */
	public static String getSpecialCharacterDelete(String str) {
		if(!isNotNullString(str)) return str;
		
		// Removes only these characters: ~ # $ ^ & * [ ] + \ ' , { }.
		Pattern pt = Pattern.compile("[~#$^&\\*\\[\\]\\+\\\\',\\{\\}]");
		Matcher mt = pt.matcher(str);

		return mt.replaceAll("");
	}

}

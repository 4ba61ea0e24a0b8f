package com.alnelix.android.gw.diary.data;

/**
 * <pre>
 * 일정 조회 타입별 코드값
 * </pre>
 */
public enum DiaryRequestType {
	// 전체
	ALL("0", "전체"),
	// 공개 일정
	PUBLIC("1", "공개"),
	// 부서 일정
	PART("2", "부서"),
	// 개인 일정
	PRIVATE("3", "개인"),
	;
	
	private DiaryRequestType(String code, String name) {
		mTypeCode = code;
		mTypeName = name;
	}
	
	private String mTypeCode;
	private String mTypeName;

	/**
	 * 일정 조회타입값 얻기
	 * @return 일정 조회타입값
	 */
	public String getValue() {
		return mTypeCode;
	}
	
	/**
	 * 일정 조회타입명 얻기
	 * @return 일정 조회타입명
	 */
	public String getName() {
		return mTypeName;
	}
	
	/**
	 * 일정 조회타입 값으로 비교
	 * @param _type 비교할 일정 조회타입
	 * @return true : 일치 , false : 불일치 
	 */
	public boolean equals(DiaryRequestType _type) {
		// This overload compares codes and does not override Object.equals. A null argument throws
		// NullPointerException.
		return mTypeCode.equals(_type.getValue());
	}
	
	/**
	 * 일정 조회타입 값으로 비교
	 * @param _type  비교할 일정 조회타입
	 * @return true : 일치 , false : 불일치
	 */
	public boolean equals(String _type) {
		return mTypeCode.equals(_type);
	}
	
	/**
	 * Matching is by code string, so "3" gives PRIVATE. Null, unknown codes and "100" return null,
	 * because ALL is "0" here.
	 */
	public static DiaryRequestType stringToDiaryType(String type) {
		if (ALL.equals(type)) {
			return ALL;
		} else if (PUBLIC.equals(type)) {
			return PUBLIC;
		} else if (PART.equals(type)) {
			return PART;
		} else if (PRIVATE.equals(type)){
			return PRIVATE;
		}
		
		return null;
	}
}

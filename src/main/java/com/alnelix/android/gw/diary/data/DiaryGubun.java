/*
 * Enumerates diary categories, each pairing a server code string with a Korean display label, and
 * maps a received code back to its constant by scanning the values.
 */
package com.alnelix.android.gw.diary.data;

public enum DiaryGubun
{
	ALL("", "전체"),
	EDUCATION("10", "교육"),
	MEETING("20", "회의"),
	EVENT("60", "행사"),
	ETC("70", "기타"),
    CEO("81", "CEO"),
    ManagementDirector("82", "경영본부장"),
    BizDirector("83", "사업본부장"),
    BizTrip("84", "출장자"),
    VacationPerson("50", "휴가자"),
	;
	
	private String mClassCode;
	private String mClassName;
	
	DiaryGubun(String classCode, String className)
	{
		mClassCode = classCode;
		mClassName = className;
	}
	
	public String getValue()
	{
		return mClassCode;
	}
	
	public String getName()
	{
		return mClassName;
	}
	
	public boolean equals(DiaryGubun diaryClassCode)
	{
		return (mClassCode.equals(diaryClassCode.getValue()));
	}
	
	/**
	 * Compares code strings only, so ALL matches just the empty string and a null argument yields
	 * false.
	 */
	public boolean equals(String diaryClassCode)
	{
		return (mClassCode.equals(diaryClassCode));
	}

	/**
	 * Returns null for a null input or a code no constant has. The call below resolves to the
	 * String overload, so "20" yields MEETING.
	 */
	public static DiaryGubun stringToDiaryGubun(String value)
	{
		if(value == null)
	    {
			return null;
	    }
		
        DiaryGubun classCode = null;

        for (DiaryGubun val : DiaryGubun.values())
        {
            if ((val != null) && (val.equals(value)))
            {
            	classCode = val;
                break;
            }
        }

        return classCode;
	}
}

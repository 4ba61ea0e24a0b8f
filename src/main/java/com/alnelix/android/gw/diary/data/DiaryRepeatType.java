/*
 * Models a repeat rule as enum constants that each carry their own mutable settings: DAY keeps a
 * RepeatTerm, WEEK a RepeatDay, MON a RepeatWeek plus a RepeatDay, and YEAR a RepeatMonth plus a
 * day of month. Each constant accepts only the setters matching its own settings and throws
 * UnsupportedOperationException for the rest, while null arguments are ignored. getRepeatInfo and
 * getRepeatInfo2 render those settings as code strings through the nested enums' toString. Because
 * enum constants are singletons, a setter call changes what every holder of that constant reads
 * afterwards.
 */
package com.alnelix.android.gw.diary.data;

public enum DiaryRepeatType {

	// 일간 :
	DAY("DAY") {
		// Starts as EVERYDAY, so getRepeatInfo returns "01" until setRepeatInfo(RepeatTerm)
		// receives a non-null term.
		private RepeatTerm repeatTerm = RepeatTerm.EVERYDAY;
		
		@Override
		public String getRepeatInfo() {
			return repeatTerm.toString();
		}

		@Override
		public String getRepeatInfo2() {
			return "";
		}

		@Override
		public void setRepeatInfo(RepeatTerm term) {
			if(term == null) {
				return;
			}
			repeatTerm = term;
		}

		@Override
		public void setRepeatInfo(RepeatWeek wk) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void setRepeatInfo(RepeatMonth mon) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void setRepeatInfo(RepeatDay day) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void setRepeatInfo2(RepeatDay day) {
			throw new UnsupportedOperationException();			
		}

		@Override
		public void setRepeatInfo2(int d) {
			throw new UnsupportedOperationException();
		}
	},
	
	//주간	:
	WEEK("WEEK") {
		// Starts as SUNDAY, so getRepeatInfo returns "01" until a non-null RepeatDay is set.
		private RepeatDay repeatDay = RepeatDay.SUNDAY;

		@Override
		public String getRepeatInfo() {
			return repeatDay.toString();
		}

		@Override
		public String getRepeatInfo2() {
			return "";
		}

		@Override
		public void setRepeatInfo(RepeatDay day) {
			if(day == null) {
				return;
			}
			repeatDay = day;
		}
		
		@Override
		public void setRepeatInfo2(RepeatDay day) {
			throw new UnsupportedOperationException();			
		}

		@Override
		public void setRepeatInfo2(int d) {
			throw new UnsupportedOperationException();
		}


		@Override
		public void setRepeatInfo(RepeatTerm term) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void setRepeatInfo(RepeatWeek wk) {
			throw new UnsupportedOperationException();			
		}

		@Override
		public void setRepeatInfo(RepeatMonth mon) {
			throw new UnsupportedOperationException();
		}
	},
	
	//월간 : 매월 첫번째 일요일
	MON("MON") {
		// The week goes to getRepeatInfo and the weekday to getRepeatInfo2; the defaults give " 1"
		// and "01".
		private RepeatWeek repeatWeek = RepeatWeek.FIRST;
		private RepeatDay repeatDay = RepeatDay.SUNDAY;
		@Override
		public String getRepeatInfo() {
			return repeatWeek.toString();
		}

		@Override
		public String getRepeatInfo2() {
			return repeatDay.toString();
		}

		@Override
		public void setRepeatInfo(RepeatDay day) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void setRepeatInfo(RepeatWeek wk) {
			if(wk == null) {
				return;
			}
			repeatWeek = wk;
		}

		@Override
		public void setRepeatInfo(RepeatMonth mon) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void setRepeatInfo2(RepeatDay day) {
			if(day == null) {
				return;
			}
			repeatDay = day;
		}
		@Override
		public void setRepeatInfo2(int d) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void setRepeatInfo(RepeatTerm term) {
			throw new UnsupportedOperationException();
		}
	},

	//연간	: 매년 1월 1일
	YEAR("YEAR") {
		private RepeatMonth repeatMonth = RepeatMonth.JANUARY;
		private int repeatDayOfMonth = 1;
		
		@Override
		public String getRepeatInfo() {
			return repeatMonth.toString();
		}

		@Override
		public String getRepeatInfo2() {
			// %2d pads with a space, not a zero: day 5 gives " 5", day 12 gives "12".
			return String.format("%2d", repeatDayOfMonth);
		}

		@Override
		public void setRepeatInfo(RepeatDay day) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void setRepeatInfo(RepeatWeek wk) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void setRepeatInfo(RepeatMonth mon) {
			if(mon == null) {
				return;
			}
			repeatMonth = mon;
		}

		@Override
		public void setRepeatInfo2(RepeatDay day) {
			throw new UnsupportedOperationException();
		}

		// The day is not checked against the month, so FEBRUARY with 31 is kept.
		@Override
		public void setRepeatInfo2(int d) {
			// 1 ~ 31 범위 밖의 날짜는 무시
			if(1 > d ||
				31 < d) {
				return;
			}
			repeatDayOfMonth = d;
		}

		@Override
		public void setRepeatInfo(RepeatTerm term) {
			throw new UnsupportedOperationException();
		}
	};
	
	private DiaryRepeatType(String v) {
		val = v;
	}
	
	private String val = null;
	
	public String getValue() {
		return val;
	}
	
	/**
	 * This overloads rather than overrides Object.equals and compares the string codes; a null
	 * argument throws NullPointerException.
	 */
	public boolean equals(DiaryRepeatType type) {
		return val.equals(type.getValue());
	}

	/**
	 * Linear scan over values(); str is the receiver of equals, so null str throws
	 * NullPointerException, and an unknown code returns null.
	 */
	public static DiaryRepeatType convertStringToRepeatType(String str) {
		for (DiaryRepeatType item : values()) {
			if (str.equals(item.getValue())) {
				return item;
			}
		}
		
		return null;
	}
	
	public abstract String getRepeatInfo();
	
	public abstract String getRepeatInfo2();
	
	public abstract void setRepeatInfo(RepeatTerm term);
	
	public abstract void setRepeatInfo(RepeatWeek wk);
	
	public abstract void setRepeatInfo(RepeatMonth mon);
	
	public abstract void setRepeatInfo(RepeatDay day);
	
	public abstract void setRepeatInfo2(RepeatDay day);
	
	public abstract void setRepeatInfo2(int d);
	
	
	public enum RepeatTerm {
		EVERYDAY("01"),
		BETWEEN_MON_AND_FRI("02");
		
		private RepeatTerm(String r) {
			val = r;
		}
		
		private String val = null;
		
		/**
		 * toString returns the code, not the constant name, so callers needing "EVERYDAY" must use
		 * name().
		 */
		@Override
		public String toString() {
			return val;
		}
		
		/**
		 * The item is the receiver of equals, so a null or unknown str returns null instead of
		 * throwing.
		 */
		public static RepeatTerm convertStringToRepeatTerm(String str) {
			for (RepeatTerm item : values()) {
				if (item.toString().equals(str)) {
					return item;
				}
			}
			return null;
		}
	}

	public enum RepeatDay {
		SUNDAY("01"),
		MONDAY("02"),
		TUESDAY("03"),
		WEDNESDAY("04"),
		THURSDAY("05"),
		FRIDAY("06"),
		SATURDAY("07");

		private RepeatDay(String d) {
			val = d;
		}

		private String val = null;

		/**
		 * Codes are two-digit strings from "01" for SUNDAY to "07" for SATURDAY.
		 */
		@Override
		public String toString() {
			return val;
		}

		public static RepeatDay convertStringToRepeatDay(String str) {
			for (RepeatDay item : values()) {
				if (item.toString().equals(str)) {
					return item;
				}
			}
			return null;
		}
	}

	public enum RepeatWeek {
		FIRST(1),
		SECOND(2),
		THIRD(3),
		FOURTH(4),
		FIFTH(5),
		SIXTH(6);

		private RepeatWeek(int w) {
			val = w;
		}

		private int val;

		public int getValue() {
			return val;
		}

		@Override
		public String toString() {
			// Space-padded to width two, so THIRD renders as " 3", unlike RepeatDay's zero-padded
			// codes.
			return String.format("%2d", val);
		}

		/**
		 * Returns null for any n outside 1 to 6.
		 */
		public static RepeatWeek convertIntToRepeatWeek(int n) {
			for (RepeatWeek item : values()) {
				if (n == item.getValue()) {
					return item;
				}
			}
			return null;
		}
	}

	public enum RepeatMonth {
		JANUARY(1),
		FEBRUARY(2),
		MARCH(3),
		APRIL(4),
		MAY(5),
		JUNE(6),
		JULY(7),
		AUGUST(8),
		SEPTEMBER(9),
		OCTOBER(10),
		NOVEMBER(11),
		DECEMBER(12);

		private RepeatMonth(int m) {
			val = m;
		}

		private int val;

		public int getValue() {
			return val;
		}

		@Override
		public String toString() {
			// Same space padding as RepeatWeek: MARCH gives " 3", OCTOBER gives "10".
			return String.format("%2d", val);
		}

		/**
		 * Returns null for any n outside 1 to 12.
		 */
		public static RepeatMonth convertIntToRepeatMonth(int n) {
			for (RepeatMonth item : values()) {
				if (n == item.getValue()) {
					return item;
				}
			}
			return null;
		}
	}
}

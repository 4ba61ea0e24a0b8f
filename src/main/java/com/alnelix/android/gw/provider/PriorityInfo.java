package com.alnelix.android.gw.provider;

/**
 * One slot of a preference queue in ManagerPhoneContactInfoHelper: the contact data type it
 * stands for (a ContactsContract Email/Phone TYPE_* value) and the last value seen of that type.
 */
public class PriorityInfo {

	private final int type;
	private String value;

	public PriorityInfo(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}

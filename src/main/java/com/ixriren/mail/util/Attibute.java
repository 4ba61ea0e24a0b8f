/*
 * Holds one parsed HTML attribute as a key, a value and whether the value was double-quoted, and
 * writes it back out as key=value text.
 */
package com.ixriren.mail.util;

class Attibute {
	
	private boolean isDoubleQuotationMark = false;
	private String key = null;
	private String value = null;
	
	Attibute(boolean isDBLQuatation, String key, String value) {
		this.isDoubleQuotationMark = isDBLQuatation;
		this.key = key;
		this.value = value;
		
		// A null value becomes an empty string, so getValue returns null only after
		// setValue(null).
		if(this.value == null) {
			this.value = "";
		}
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
	
	public void setValue(String value) {
		this.value = value;
	}
	
	/**
	 * Returns null when the key is null; quotes are added back only if the parsed value was
	 * quoted, so the quoting style survives a round trip.
	 */
	public String getAttibuteText() {
		if(key == null) return null;
		
		StringBuffer sb = new StringBuffer();
		sb.append(key);
		sb.append('=');

		if(isDoubleQuotationMark) {
			sb.append('"');
		}
		
		sb.append(value == null ? "" : value);
		
		if(isDoubleQuotationMark) {
			sb.append('"');
		}
		
		return sb.toString();
	}
}

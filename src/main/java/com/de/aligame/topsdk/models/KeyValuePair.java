/*
 * Holds a key and a value, and converts them to and from a single string joined by an underscore.
 */
package com.de.aligame.topsdk.models;

import android.text.TextUtils;

public class KeyValuePair {
	private static final String CONNECT_SYMBOL = "_";
	
	public String key;
	public String value;

	public KeyValuePair(String key, String value) {
		this.key = key;
		this.value = value;
	}

	/**
	 * 自定义格式字符串转成 KeyValuePair
	 * 
	 * @param preKeyValue
	 * @return
	 */
	public static KeyValuePair getKeyValueFromStr(String preKeyValue) {
		KeyValuePair kv = null;
		if (!TextUtils.isEmpty(preKeyValue)) {
			// Splits at the first underscore, so "a_b_c" gives key "a" and value "b_c". Input such
			// as "_a", "a_", or text without an underscore yields null.
			int pos = preKeyValue.indexOf(CONNECT_SYMBOL);
			if (pos > 0 && pos != preKeyValue.length() - 1) {// pos不能在一头一尾
				kv = new KeyValuePair(preKeyValue.substring(0, pos),
						preKeyValue.substring(pos + 1));
			}
		}

		return kv;
	}

	/**
	 * KeyValuePair 拼装成字符串
	 * 
	 * @param kv
	 * @return
	 */
	public static String getStrFromKeyValue(KeyValuePair kv) {
		return kv == null ? null : kv.toString();
	}
	
	public String toString() {
		// Returns null when either part is empty, so getStrFromKeyValue can return null even for a
		// non-null pair.
		if (!TextUtils.isEmpty(this.key) && !TextUtils.isEmpty(this.value)) {
			return this.key + CONNECT_SYMBOL + this.value;
		}
		
		return null;
	}
}

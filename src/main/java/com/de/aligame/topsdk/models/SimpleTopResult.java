/*
 * Holds a reply's success flag, error code and message as raw strings, with no parsing.
 */
package com.de.aligame.topsdk.models;

public class SimpleTopResult {
	private String is_success;
	private String s_error_code;
	private String s_message;
	
	public String getIs_success() {
		return is_success;
	}
	public String getS_error_code() {
		return s_error_code;
	}
	public String getS_message() {
		return s_message;
	}
}

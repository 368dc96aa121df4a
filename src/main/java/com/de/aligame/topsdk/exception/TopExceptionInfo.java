package com.de.aligame.topsdk.exception;

/**
 * Codes are strings so they fit BdSdkException.errCode. 2xxx codes are response errors.
 */
public enum TopExceptionInfo {
	/**
	 * invalid param
	 */
	BE_COMMON_ERROR_PARAM_INVLID("1001"),
	
	/**
	 * network err
	 */
	BE_NETWORK_ERROR("1002"),
	
	
	/////////////////////////////////////////////////////////////////
	// rsp err
	/////////////////////////////////////////////////////////////////
	
	/**
	 * rsp is null
	 */
	BE_RSP_ERR_IS_NULL("2001"),
	
	/**
	 * auth expaired;
	 */
	BE_RSP_ERR_AUTH_EXPAIRED("2002"),
	
	/**
	 * rspdata is invalid;
	 */
	BE_RSP_ERR_RSP_IS_INVALID("2003"),
	/**
	 * The lone semicolon ends the list, so new constants go above it.
	 */
	;
	
	
	String code;
	
	TopExceptionInfo(String code) {
		this.code = code;
	}
	
	
	public final String getCode() {
		return code;
	}
}

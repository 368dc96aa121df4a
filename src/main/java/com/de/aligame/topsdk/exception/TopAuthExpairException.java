/*
 * Exception for an expired authorization, filled from the matching TopExceptionInfo code. Its
 * message is the constant's name, because the enum does not override toString.
 */
package com.de.aligame.topsdk.exception;

public class TopAuthExpairException extends BdSdkException {
	private static final long serialVersionUID = 1L;

	public TopAuthExpairException() {
		errCode = TopExceptionInfo.BE_RSP_ERR_AUTH_EXPAIRED.getCode();
		errMsg = TopExceptionInfo.BE_RSP_ERR_AUTH_EXPAIRED.toString();
	}
}

/*
 * Checked exception that carries a string error code and message, which are "-1" and "unknown"
 * when it is built without arguments. Subclasses assign the protected fields directly, and
 * toString prints the class name, code and message.
 */
package com.de.aligame.topsdk.exception;

/**
 * baodian 的总的异常，是所有其它异常的基类<br>
 */
public class BdSdkException extends Exception {

	private static final long serialVersionUID = 1L;
	protected String errCode = "-1";
	protected String errMsg = "unknown";

	public BdSdkException() {
	}

	public BdSdkException(String errCode, String errMsg) {
		this.errCode = errCode;
		this.errMsg = errMsg;
	}

	public final String getErrCode() {
		return errCode;
	}

	public final String getErrMsg() {
		return errMsg;
	}

	@Override
	public String toString() {
		return String.format("%s : errCode = %s - errMsg = %s", this.getClass()
				.getName(), errCode, errMsg);
	}
}

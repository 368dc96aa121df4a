/*
 * Base for response entities, with two static checks that turn a bad response into a
 * BdSdkException: one for a null response, and one for an auth-expired or unsuccessful reply.
 * isDataValid returns true here.
 */
package com.de.aligame.topsdk.models;

import com.de.aligame.topsdk.exception.BdSdkException;
import com.de.aligame.topsdk.exception.TopAuthExpairException;
import com.de.aligame.topsdk.exception.TopExceptionInfo;
import com.taobao.de.aligame.http.model.TopErrorRsp;

/**
 * 淘宝所有网络请求的 Rsp Entity 的基类<br>
 */
public abstract class BaodianRspBase extends TopErrorRsp {
	public boolean isDataValid(){
		return true;
	}
	
	/**
	 * 如果为空，就抛出异常
	 * @param rsp
	 * @throws BdSdkException 如果 rsp 为空，就抛出异常
	 */
	public static void checkRspException(BaodianRspBase rsp) throws BdSdkException {
		// The overload is chosen by static type, so a BaodianRspBase argument gets only this null
		// test and not the status test.
		if (rsp == null) {
			throw new BdSdkException(TopExceptionInfo.BE_RSP_ERR_IS_NULL.getCode(), TopExceptionInfo.BE_RSP_ERR_IS_NULL.toString());
		}
	}
	
	/**
	 * 如果出错，就抛出异常
	 * @param rsp
	 * @throws BdSdkException 授权过期或请求不成功时抛出异常
	 */
	public static void checkRspException(TopErrorRsp rsp) throws BdSdkException {
		// Expects a non-null rsp. Expiry is tested first, so an expired reply throws
		// TopAuthExpairException even if it is also marked unsuccessful.
		if (rsp.isAuthInvalide()) {// 授权过期
			throw new TopAuthExpairException();
		}
		
		if (!rsp.isTopSuccess()) {
			String errCode = rsp.getRspErrCode();
			String message = rsp.getRspErrMsg();
			throw new BdSdkException(errCode, message);
		}
	}
}

package com.de.aligame.api;

/**
 * Receives the authorization results for the listener passed to GalriTix.init.
 */
public interface IAuthListener {
	//鉴权返回成功，返回结果为鉴权的结果码
	void onAuthSucess(int code);
	//取消鉴权
	void onAuthCancel();
	//鉴权错误
	void onAuthError(int code, String msg);
	//注销
	void onLogout();
}

package com.de.aligame.api;

/**
 * sdk 初始化流程，
 * 回调有两种：
 * 1.初始化成功，返回信息
 * 2.初始化失败，返回失败信息
 * 
 * 客户端接到此回调后，继续其它相关流程
 *
 */
public interface IInitListener {
	void onInitFinish();

	/**
	 * GalriTix.init calls this directly with "context is null." when context is null.
	 */
	void onInitError(String msg);
}

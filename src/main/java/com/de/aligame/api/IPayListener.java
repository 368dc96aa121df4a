package com.de.aligame.api;

/**
 * 支付流程回调
 *
 */
public interface IPayListener {

	/**
	 * 支付成功
	 * @param amount 充值金额
	 */
	void onSuccess(String productName,int amount);

	/**
	 * 支付被取消
	 * @param amount 充值金额
	 */
	void onCancel(String productName,int amount);

	/**
	 * 充值错误
	 * @param errorMessage 错误信息
	 */
	void onError(String productName, int amount, String errorMessage);

}

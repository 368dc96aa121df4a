/*
 * Gson model of a charge order holding alipay_order_id, tb_order_id, the pay_info string and a
 * redirect URL; ChargeAndConsume treats it as usable only when pay_info is non-empty.
 */
package com.de.aligame.tv.models;

import com.google.gson.annotations.SerializedName;

public class CoinChargeOrder {
	@SerializedName("alipay_order_id")
	private String alipay_order_id;
	@SerializedName("pay_info")
	private String pay_info;
	@SerializedName("redirect_url")
	private String redirect_url;
	@SerializedName("tb_order_id")
	private String tb_order_id;

	/**
	 * An explicit no-arg constructor, which Gson can use to create the object before filling
	 * fields; every field starts null.
	 */
	public CoinChargeOrder() {

	}

	public String getAlipay_order_id() {
		return alipay_order_id;
	}

	public String getPay_info() {
		return pay_info;
	}

	public String getRedirect_url() {
		return redirect_url;
	}

	public String getTb_order_id() {
		return tb_order_id;
	}

	public void setAlipay_order_id(String alipay_order_id) {
		this.alipay_order_id = alipay_order_id;
	}

	public void setPay_info(String pay_info) {
		this.pay_info = pay_info;
	}

	public void setRedirect_url(String redirect_url) {
		this.redirect_url = redirect_url;
	}

	public void setTb_order_id(String tb_order_id) {
		this.tb_order_id = tb_order_id;
	}
}

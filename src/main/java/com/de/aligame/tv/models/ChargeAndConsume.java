/*
 * Gson model for the charge-to-consume response: the body sits under a field named after its JSON
 * key and holds one CoinChargeOrder, and getChargeOrder and isDataValid both read through that
 * body.
 */
package com.de.aligame.tv.models;

import android.text.TextUtils;

import com.de.aligame.topsdk.models.BaodianRspBase;
import com.google.gson.annotations.SerializedName;

/***
 * 充值响应数据基类
 * 
 */
public class ChargeAndConsume extends BaodianRspBase {

	public static class ChargeAndConsumeRespBody {
		@SerializedName("coin_charge_order")
		private CoinChargeOrder coin_charge_order;

		public CoinChargeOrder getCoin_charge_order() {
			return coin_charge_order;
		}

		public void setCoin_charge_order(CoinChargeOrder coin_charge_order) {
			this.coin_charge_order = coin_charge_order;
		}
	}

	private ChargeAndConsumeRespBody baodian_charge_chargetoconsume_response;

	public ChargeAndConsumeRespBody getBaodian_charge_chargetoconsume_response() {
		return baodian_charge_chargetoconsume_response;
	}

	public CoinChargeOrder getChargeOrder() {
		// Returns null when the body is missing; the order itself may also be null.
		if (baodian_charge_chargetoconsume_response != null) {
			return baodian_charge_chargetoconsume_response.coin_charge_order;
		}
		return null;
	}

	@Override
	public boolean isDataValid() {
		// Valid only when the order carries a non-empty pay_info; an order with only ids still
		// fails.
		return (baodian_charge_chargetoconsume_response != null)
				&& (baodian_charge_chargetoconsume_response.coin_charge_order != null)
				&& (!TextUtils
						.isEmpty(baodian_charge_chargetoconsume_response.coin_charge_order
								.getPay_info()));
	}

	public void setBaodian_charge_chargetoconsume_response(
			ChargeAndConsumeRespBody baodian_charge_chargetoconsume_response) {
		this.baodian_charge_chargetoconsume_response = baodian_charge_chargetoconsume_response;
	}
}

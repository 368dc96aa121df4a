package com.velmenex.mobile.util;

import com.velmenex.mobile.GameCenter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** The order server's answer to an order request, with the payment and the request's params. */
public class OrderInfo {
	private String mOrderId;
	private GameCenter.Payment mPayment;
	private Map<String, String> mParams;

	/** The order in a JSON answer {"code":0,"order_id":..}; null on bad input or a failure code. */
	public static OrderInfo parseJson(String json) {
		if (json == null) {
			return null;
		}
		try {
			JSONObject obj = new JSONObject(json);
			if (obj.optInt("code", -1) != 0) {
				return null;
			}
			OrderInfo info = new OrderInfo();
			info.mOrderId = obj.optString("order_id", "");
			return info;
		} catch (JSONException e) {
			return null;
		}
	}

	public void setPayment(GameCenter.Payment payment) {
		mPayment = payment;
	}

	public void setParams(Map<String, String> params) {
		mParams = params;
	}

	public Map<String, String> getParams() {
		return mParams;
	}

	@Override
	public String toString() {
		return "OrderInfo{orderId=" + mOrderId + ", params=" + mParams + "}";
	}
}

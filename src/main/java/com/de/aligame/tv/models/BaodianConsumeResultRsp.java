/*
 * Gson model for baodian_consumeresult_get_response, whose coin_consume_order child is parsed into
 * ConsumeResponse.CoinConsumeOrder; isDataValid needs both the wrapper and that order.
 */
package com.de.aligame.tv.models;

import com.de.aligame.topsdk.models.BaodianRspBase;
import com.google.gson.annotations.SerializedName;

public class BaodianConsumeResultRsp extends BaodianRspBase {

	@SerializedName("baodian_consumeresult_get_response")
	private ResultRsp rsp;

	public ResultRsp getRsp() {
		return rsp;
	}

	@Override
	public boolean isDataValid() {
		// Only presence is checked; nothing inside the order is inspected.
		return (rsp != null) && (rsp.getResult() != null);
	}

	public void setRsp(ResultRsp rsp) {
		this.rsp = rsp;
	}

	public static class ResultRsp {
		@SerializedName("coin_consume_order")
		private ConsumeResponse.CoinConsumeOrder result;

		public ConsumeResponse.CoinConsumeOrder getResult() {
			return result;
		}

		public void setResult(ConsumeResponse.CoinConsumeOrder result) {
			this.result = result;
		}
	}
}

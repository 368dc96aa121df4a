/*
 * Response entity for the server date reply. It exposes the raw server_date text and parses it to
 * a long.
 */
package com.de.aligame.topsdk.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * 服务器时钟同步
 */
public class SyncServerRspData extends BaodianRspBase {

	@SerializedName("baodian_server_date_get_response")
	private SyncServerResult result;

	public SyncServerResult getResult() {
		return result;
	}

	/**
	 * Returns 0 when the result or its date is missing, or when Long.valueOf throws. Any exception
	 * is swallowed. For example, "1700" gives 1700, while "17a" gives 0.
	 */
	public long getServerTime() {
		long serverTime = 0;
		try {
			if (result != null && !TextUtils.isEmpty(result.server_date)){
				serverTime = Long.valueOf(result.server_date);
			}
		} catch (Exception e) {	}

		return serverTime;
	}

	public void setResult(SyncServerResult result) {
		this.result = result;
	}

	public class SyncServerResult {
		@SerializedName("server_date")
		private String server_date;

		public String getServer_date() {
			return server_date;
		}

		public void setServer_date(String server_date) {
			this.server_date = server_date;
		}
	}
}

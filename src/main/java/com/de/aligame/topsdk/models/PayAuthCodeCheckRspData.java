/*
 * Response entity mapping the auth code check reply field onto a SimpleTopResult.
 */
package com.de.aligame.topsdk.models;

import com.google.gson.annotations.SerializedName;

public class PayAuthCodeCheckRspData extends BaodianRspBase {
	@SerializedName("baodian_authcode_check_response")
	private SimpleTopResult result;

	public SimpleTopResult getResult() {
		return result;
	}
}

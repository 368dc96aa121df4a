/*
 * Response entity mapping the auth code send reply field to a SimpleTopResult.
 */
package com.de.aligame.topsdk.models;

import com.google.gson.annotations.SerializedName;

public class PayAuthCodeSendRspData extends BaodianRspBase {
	@SerializedName("baodian_authcode_send_response")
	private SimpleTopResult result;
	
	public SimpleTopResult getResult() {
		return result;
	}
}

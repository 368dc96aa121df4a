/*
 * Response entity whose annotated JSON field holds a SimpleTopResult for loan cancel.
 */
package com.de.aligame.topsdk.models;

import com.google.gson.annotations.SerializedName;

public class LoanCancelRspData extends BaodianRspBase {
	@SerializedName("baodian_loan_cancel_response")
	private SimpleTopResult result;

	public SimpleTopResult getResult() {
		return result;
	}
}

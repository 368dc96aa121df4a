/*
 * Gson model for de_activity_securitytoken_apply_response: the nested model carries one boolean
 * result, and isDataValid reports only whether that object was present.
 */
package com.de.aligame.tv.models;

import com.de.aligame.topsdk.models.BaodianRspBase;
import com.google.gson.annotations.SerializedName;

public class ActivityStateRsp extends BaodianRspBase {

	private static final String ACTIVTITY_STATE_RESULT = "result";

	public static class ActivityStateModel {
		/**
		 * No annotation, so it is read from the JSON key result; an absent key leaves false.
		 */
		private boolean result;

		public boolean getResult() {
			return result;
		}

		public void setResult(boolean result) {
			this.result = result;
		}
	}

	@SerializedName("de_activity_securitytoken_apply_response")
	private ActivityStateModel model;

	public ActivityStateModel getModel() {
		return model;
	}

	@Override
	public boolean isDataValid() {
		if (getModel() != null) {
			return true;
		}
		return false;
	}

	public void setModel(ActivityStateModel model) {
		this.model = model;
	}
}

/*
 * Gson model for de_openservice_updatepack_response, whose updateinfo child is parsed into
 * AppUpdateInfo; isDataValid needs both levels present before the info is usable.
 */
package com.de.aligame.tv.models;

import com.de.aligame.topsdk.models.BaodianRspBase;
import com.google.gson.annotations.SerializedName;

/***
 * UpdateInfo基本响应子类
 * 
 */
public class AppUpdateRsp extends BaodianRspBase {
	public static class AppUpdateContent {
		@SerializedName(APP_UPDATE_INFO_TAG_UPDATE_INFO)
		AppUpdateInfo info;

		public AppUpdateInfo getInfo() {
			return info;
		}

		public void setInfo(AppUpdateInfo info) {
			this.info = info;
		}

	}

	private static final String APP_UPDATE_INFO_TAG_UPDATE_INFO = "updateinfo";

	@SerializedName("de_openservice_updatepack_response")
	private AppUpdateContent appUpdateContent;

	public AppUpdateContent getAppUpdateContent() {
		return appUpdateContent;
	}

	@Override
	public boolean isDataValid() {
		if ((appUpdateContent == null)
				|| (appUpdateContent.getInfo() == null)) {
			return false;
		}
		return true;
	}

	public void setAppUpdateContent(AppUpdateContent appUpdateContent) {
		this.appUpdateContent = appUpdateContent;
	}

}

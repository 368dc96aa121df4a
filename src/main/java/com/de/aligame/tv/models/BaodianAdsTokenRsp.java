/*
 * Gson model for deg_adtoken_get_response, holding a token and two links; isDataValid accepts the
 * response once a token is present.
 */
package com.de.aligame.tv.models;

import com.de.aligame.topsdk.models.BaodianRspBase;
import com.google.gson.annotations.SerializedName;

public class BaodianAdsTokenRsp extends BaodianRspBase {
	
	public static class BaodianAdsTokenInfo {
		/**
		 * No annotations, so link1, link2 and token are read from JSON keys with exactly those
		 * names.
		 */
		private String link1;
		private String link2;
		private String token;
		
		public String getLink1() {
			return link1;
		}
		public String getLink2() {
			return link2;
		}
		public String getToken() {
			return token;
		}
		public void setLink1(String link1) {
			this.link1 = link1;
		}
		public void setLink2(String link2) {
			this.link2 = link2;
		}
		public void setToken(String token) {
			this.token = token;
		}
	}
	
	@SerializedName("deg_adtoken_get_response")
	private BaodianAdsTokenInfo adsTokenInfo;

	public BaodianAdsTokenInfo getAdsTokenInfo() {
		return adsTokenInfo;
	}
	
    @Override
	public boolean isDataValid() {
		// Only null is rejected; an empty token string still counts as valid, and missing links
		// are not checked.
		return (adsTokenInfo != null) && (adsTokenInfo.getToken() != null);
	}

	public void setAdsTokenInfo(BaodianAdsTokenInfo adsTokenInfo) {
		this.adsTokenInfo = adsTokenInfo;
	}
}

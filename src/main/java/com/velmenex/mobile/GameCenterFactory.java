package com.velmenex.mobile;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** Creates the app's game center; MainActivity instantiates a subclass by name. */
public class GameCenterFactory {

	public GameCenter create(Activity activity) {
		return new DefaultGameCenter();
	}

	/** A game center with no platform behind it. */
	public static class DefaultGameCenter implements GameCenter {

		@Override
		public boolean isAvailabe() {
			return false;
		}

		@Override
		public String getName() {
			return "";
		}

		@Override
		public int getFeatures() {
			return 0;
		}

		@Override
		public int getPurchaseFeatures() {
			return 0;
		}

		@Override
		public boolean isLoggedIn() {
			return false;
		}

		@Override
		public boolean login() {
			return false;
		}

		@Override
		public boolean login(int flags) {
			return login();
		}

		@Override
		public int getLoginState() {
			return isLoggedIn() ? 1 : 0;
		}

		@Override
		public boolean logout() {
			return false;
		}

		@Override
		public boolean switchAccount() {
			return false;
		}

		@Override
		public boolean register(String tip) {
			return false;
		}

		@Override
		public String getSessionId() {
			return "";
		}

		@Override
		public String getAuthToken() {
			return "";
		}

		@Override
		public String getUserName() {
			return "";
		}

		@Override
		public String getUserId() {
			return "";
		}

		@Override
		public String getUserTag() {
			return "";
		}

		@Override
		public String getUserAvatar() {
			return "";
		}

		@Override
		public boolean hide(String where) {
			return false;
		}

		@Override
		public void setListener(Listener listener) {
		}

		@Override
		public String generateOrderId() {
			return "";
		}

		@Override
		public boolean recharge(RechargeArgs args) {
			return false;
		}

		@Override
		public boolean canMakePurchase() {
			return false;
		}

		@Override
		public List<Product> getProducts() {
			return new ArrayList<Product>();
		}

		@Override
		public boolean purchase(Payment payment) {
			return false;
		}

		@Override
		public void queryProducts() {
		}

		@Override
		public boolean isQueryingProducts() {
			return false;
		}

		@Override
		public boolean setProperty(String key, String value) {
			return false;
		}

		@Override
		public String getProperty(String key) {
			if ("UserName".equals(key)) {
				return getUserName();
			} else if ("UserId".equals(key)) {
				return getUserId();
			} else if ("SessionId".equals(key)) {
				return getSessionId();
			}
			return "";
		}

		@Override
		public boolean hasProperty(String key) {
			return "UserName".equals(key) || "UserId".equals(key) || "SessionId".equals(key);
		}

		@Override
		public boolean sendMessage(Message message) {
			return false;
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onPause() {
		}

		@Override
		public void onResume() {
		}

		@Override
		public void onStop() {
		}

		@Override
		public void onDestroy() {
		}
	}
}

package com.velmenex.mobile;

import android.app.Activity;

import java.util.List;

/** The game's account and purchase platform, as the shell and the native game see it. */
public interface GameCenter {

	int FEATURE_USERMANAGMENT = 1;
	int FEATURE_APPUPDATE = 8;
	int FEATURE_PURCHASE = 16;

	/** The game center's events, handed on to the game. */
	abstract class Listener {
		public abstract void onLogin(Activity activity, GameCenter gameCenter);

		public abstract void onLogout(Activity activity, GameCenter gameCenter);

		public abstract void onLeave(Activity activity, GameCenter gameCenter);

		public abstract void onPay(Activity activity, GameCenter gameCenter, int status);

		public abstract void onMessage(Activity activity, GameCenter gameCenter, int status, Message message);
	}

	class Product {
		public String identifier;
		public String description;
		public String detail;
		public String currency;
		public String source;
		public String ext1;
		public String ext2;
		public float price;
		public int features;
		public int priority;
	}

	class Payment {
		public String identifier;
		public String orderId;
		public String userId;
		public String description;
		public int zoneId;
	}

	class Message {
		public String id;
		public String message;
		public String ext1;
		public String ext2;
	}

	class RechargeArgs {
	}

	boolean isAvailabe();

	String getName();

	int getFeatures();

	int getPurchaseFeatures();

	boolean isLoggedIn();

	boolean login();

	boolean login(int flags);

	int getLoginState();

	boolean logout();

	boolean switchAccount();

	boolean register(String tip);

	String getSessionId();

	String getAuthToken();

	String getUserName();

	String getUserId();

	String getUserTag();

	String getUserAvatar();

	boolean hide(String where);

	void setListener(Listener listener);

	String generateOrderId();

	boolean recharge(RechargeArgs args);

	boolean canMakePurchase();

	List<Product> getProducts();

	boolean purchase(Payment payment);

	void queryProducts();

	boolean isQueryingProducts();

	boolean setProperty(String key, String value);

	String getProperty(String key);

	boolean hasProperty(String key);

	boolean sendMessage(Message message);

	void onStart();

	void onPause();

	void onResume();

	void onStop();

	void onDestroy();
}

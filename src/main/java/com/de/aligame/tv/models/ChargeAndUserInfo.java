/*
 * Gson model for baodian_deposit_get_response: the body wraps one UserCoinDeposit parsed from
 * user_coin_deposit, carrying balance, credit, auth code, game point and account flags.
 * isDataValid treats the response as usable only when id and nick are both non-empty, and
 * BaodianUserInfo relies on that check before copying the fields out.
 */
package com.de.aligame.tv.models;

import android.text.TextUtils;

import com.de.aligame.topsdk.models.BaodianRspBase;
import com.google.gson.annotations.SerializedName;

/***
 * 用户余额数据结构，包括充值接口响应封装基类
 * 
 * 
 */
public class ChargeAndUserInfo extends BaodianRspBase {
	public static class ChargeAndUserInfoRespBody {
		@SerializedName("user_coin_deposit")
		private UserCoinDeposit userInfo;

		public UserCoinDeposit getUserInfo() {
			return userInfo;
		}

		public void setUserInfo(UserCoinDeposit userInfo) {
			this.userInfo = userInfo;
		}
	}

	// 用户余额数据
	public static class UserCoinDeposit {
		/**
		 * credit, credit_limit, deposit and gamePoint are ints, so an absent key reads as 0 rather
		 * than null; credit_period stays a raw string.
		 */
		@SerializedName("credit")
		private int credit;
		@SerializedName("credit_limit")
		private int credit_limit;
		@SerializedName("credit_period")
		private String credit_period;
		@SerializedName("deposit")
		private int deposit;
		/**
		 * Keys are mixed: gamePoint and userAuthCode are camelCase in the JSON while the rest are
		 * snake_case, and each must match exactly.
		 */
		@SerializedName("gamePoint")
		private int gamePoint;
		@SerializedName("is_expired")
		private boolean is_expired;
		/**
		 * price is a double, the only fractional value in this model.
		 */
		@SerializedName("price")
		private double price;
		@SerializedName("userAuthCode")
		private String userAuthCode;
		@SerializedName("user_nick")
		private String user_nick;
		@SerializedName("user_str_id")
		private String user_str_id;
		/**
		 * Starts as true; Gson builds this class through its no-arg constructor, so when
		 * enable_pay is absent the field keeps true, whereas new_user and is_expired default to
		 * false.
		 */
		@SerializedName("enable_pay")
		private boolean isBindAlipay = true;
		@SerializedName("new_user")
		private boolean isNewUser;

		public int getCredit() {
			return credit;
		}

		//			获得额度
		public int getCredit_limit() {
			return credit_limit;
		}

		public String getCredit_period() {
			return credit_period;
		}

		//			获得余额
		public int getDeposit() {
			return deposit;
		}

		//			GamePoint
		public int getGamePoint() {
			return gamePoint;
		}

		public double getPrice() {
			return price;
		}

		public String getUserAuthCode() {
			return userAuthCode;
		}

		public String getUser_nick() {
			return user_nick;
		}

		public String getUser_str_id() {
			return user_str_id;
		}

		public boolean isBindAlipay() {
			return isBindAlipay;
		}

		public boolean isIs_expired() {
			return is_expired;
		}

		public boolean isNewUser() {
			return isNewUser;
		}

		public void setBindAlipay(boolean isBindAlipay) {
			this.isBindAlipay = isBindAlipay;
		}

		public void setCredit(int credit) {
			this.credit = credit;
		}

		public void setCredit_limit(int credit_limit) {
			this.credit_limit = credit_limit;
		}

		public void setCredit_period(String credit_period) {
			this.credit_period = credit_period;
		}

		public void setDeposit(int deposit) {
			this.deposit = deposit;
		}

		public void setGamePoint(int gamePoint) {
			this.gamePoint = gamePoint;
		}

		public void setIs_expired(boolean is_expired) {
			this.is_expired = is_expired;
		}

		public void setNewUser(boolean isNewUser) {
			this.isNewUser = isNewUser;
		}

		public void setPrice(double price) {
			this.price = price;
		}

		public void setUserAuthCode(String userAuthCode) {
			this.userAuthCode = userAuthCode;
		}

		public void setUser_nick(String user_nick) {
			this.user_nick = user_nick;
		}

		public void setUser_str_id(String user_str_id) {
			this.user_str_id = user_str_id;
		}
	}

	@SerializedName("baodian_deposit_get_response")
	private ChargeAndUserInfoRespBody respBody;

	public ChargeAndUserInfoRespBody getRespBody() {
		return respBody;
	}

	@Override
	public boolean isDataValid() {
		// Reads the nested private fields directly, which the enclosing class may do; a user
		// missing either id or nick makes the whole response invalid even when balances are
		// present.
		return ((respBody != null) && (respBody.userInfo != null)
				&& !TextUtils.isEmpty(respBody.userInfo.user_str_id) && !TextUtils
					.isEmpty(respBody.userInfo.user_nick));
	}

	public void setRespBody(ChargeAndUserInfoRespBody respBody) {
		this.respBody = respBody;
	}
}

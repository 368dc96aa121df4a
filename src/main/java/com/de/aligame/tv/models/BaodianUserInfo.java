/*
 * Flattens a deposit response into a plain user record: the ChargeAndUserInfo constructor copies
 * nick, id, balance, credit, auth code and game point out of the nested deposit object. The
 * four-argument constructor fills only nick, id, balance and auth code, leaving credit and game
 * point at 0.
 */
package com.de.aligame.tv.models;

import android.text.TextUtils;

/**
 * 定义保底的一些信息
 * 
 * 
 */
public class BaodianUserInfo {
	private int baodianBalance;// 保底币余额
	private int credit;// 保底币信用额度

	private int gamePoint;// 游戏积分
	private String userAuthCode;// 用户授权码

	private String userId;// 保底用户ID
	private String userNick;// 保底昵称

	public BaodianUserInfo(ChargeAndUserInfo caInfo) {
		if (caInfo != null && caInfo.isDataValid()) {
			// ChargeAndUserInfo.isDataValid has already confirmed that respBody and the deposit
			// object are non-null, so this chain does not hit null; on invalid input every field
			// keeps its default.
			ChargeAndUserInfo.UserCoinDeposit userDeposit = caInfo
					.getRespBody().getUserInfo();

			this.userNick = userDeposit.getUser_nick();
			this.userId = userDeposit.getUser_str_id();
			this.baodianBalance = userDeposit.getDeposit();
			this.credit = userDeposit.getCredit();

			this.userAuthCode = userDeposit.getUserAuthCode();
			this.gamePoint = userDeposit.getGamePoint();
		}
	}

	public BaodianUserInfo(String nick, String userId, int baodianBalance,
			String authCode) {
		this.userNick = nick;
		this.userId = userId;
		this.baodianBalance = baodianBalance;
		this.userAuthCode = authCode;
	}

	public static BaodianUserInfo buildBdUserInfo(ChargeAndUserInfo caInfo) {
		// Returns null rather than an empty record when the response is missing or invalid, so
		// callers must check the result.
		if (caInfo != null && caInfo.isDataValid()) {
			return new BaodianUserInfo(caInfo);
		}
		return null;
	}

	// 			获取保底币余额
	public int getBaodianBalance() {
		return baodianBalance;
	}

	//			获取保底信用额度
	public int getCredit() {
		return credit;
	}

	// 			获取游戏积分
	public int getGamePoint() {
		return gamePoint;
	}

	//			获取用户授权码
	public String getUserAuthCode() {
		return userAuthCode;
	}

	//			获取保底用户ID
	public String getUserId() {
		return userId;
	}

	//			获取用户昵称
	public String getUserNick() {
		return userNick;
	}

	public boolean isAvailable() {
		// Requires both id and nick to be non-empty, the same two fields
		// ChargeAndUserInfo.isDataValid checks.
		return !TextUtils.isEmpty(this.userId)
				&& !TextUtils.isEmpty(this.userNick);
	}

	public void setBaodianBalance(int balance) {
		this.baodianBalance = balance;
	}

	public void setCredit(int credit) {
		this.credit = credit;
	}
	
	public void setUserAuthCode(String authCode) {
		this.userAuthCode = authCode;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserNick(String nick) {
		this.userNick = nick;
	}
}

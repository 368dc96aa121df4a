/*
 * Serializable auth token entity whose fields map to JSON by annotation. It holds the access and
 * refresh tokens, several expiry values, the user id, the nickname and the token type. isAvailable
 * counts the token as usable whenever the access token is non-empty, without looking at any expiry
 * value. The setters store values as given, except the nickname setter, which URL-decodes
 * non-empty input.
 */
package com.de.aligame.topsdk.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.net.URLDecoder;

/**
 * 读取 AliGameSystem 提供的 token 信息
 */
public class TbAuthToken extends BaodianRspBase implements Serializable {
	/**
	 * A fixed id keeps serialized instances readable while the field layout stays compatible.
	 */
	private static final long serialVersionUID = 4272702918555800523L;

	@SerializedName("access_token")
	private String accessToken;
	
	// 有效期
	@SerializedName("expires_in")
	private long expiresIn;
	
	/**
	 * These expiry values are stored as received and are not interpreted or compared anywhere in
	 * this class.
	 */
	@SerializedName("r1_expires_in")
	private long r1EexpiresIn;
	
	@SerializedName("r2_expires_in")
	private long r2ExpiresIn;
	
	@SerializedName("re_expires_in")
	private long reExpiresIn;
	
	@SerializedName("refresh_token")
	private String refreshToken;

	@SerializedName("taobao_user_id")
	private String tbUserId;
	
	// 昵称
	@SerializedName("taobao_user_nick")
	private String tbUserNick;

	@SerializedName("token_type")
	private String tokenType;

	@SerializedName("w1_expires_in")
	private long w1ExpiresIn;
	
	@SerializedName("w2_expires_in")
	private long w2ExpiresIn;

	public String getAccessToken() {
		return accessToken;
	}

	public long getExpiresIn() {
		return expiresIn;
	}

	public long getR1EexpiresIn() {
		return r1EexpiresIn;
	}

	public long getR2ExpiresIn() {
		return r2ExpiresIn;
	}

	public long getReExpiresIn() {
		return reExpiresIn;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public String getTbUserId() {
		return tbUserId;
	}

	public String getTbUserNick() {
		return tbUserNick;
	}

	public String getTokenType() {
		return tokenType;
	}

	public long getW1ExpiresIn() {
		return w1ExpiresIn;
	}

	public long getW2ExpiresIn() {
		return w2ExpiresIn;
	}
	
	/**
	 * Checks only accessToken, so an empty token counts as unavailable whatever expiresIn holds.
	 */
	public boolean isAvailable(){
	    return !TextUtils.isEmpty(accessToken);
	}

	public void setAccessToken(String accessToken) {
	    this.accessToken = accessToken;
	}

	public void setExpiresIn(long expiresIn) {
	    this.expiresIn = expiresIn;
	}

	public void setR1EexpiresIn(long r1EexpiresIn) {
	    this.r1EexpiresIn = r1EexpiresIn;
	}

	public void setR2ExpiresIn(long r2ExpiresIn) {
	    this.r2ExpiresIn = r2ExpiresIn;
	}

	public void setReExpiresIn(long reExpiresIn) {
	    this.reExpiresIn = reExpiresIn;
	}

	public void setRefreshToken(String refreshToken) {
	    this.refreshToken = refreshToken;
	}

	public void setTbUserId(String tbUserId) {
	    this.tbUserId = tbUserId;
	}

	/**
	 * Stores the raw value first, then replaces it with the decoded form when it is non-empty, so
	 * null or empty input is kept as is. URLDecoder.decode(String) uses the platform default
	 * charset and turns '+' into a space, so "a%20b+c" becomes "a b c".
	 */
	public void setTbUserNick(String tbUserNick) {
	    this.tbUserNick = tbUserNick;
        if (!TextUtils.isEmpty(tbUserNick)) {
        	// 昵称做 URL 解码
            this.tbUserNick = URLDecoder.decode(tbUserNick);
        } 
	}

	public void setTokenType(String tokenType) {
	    this.tokenType = tokenType;
	}

	public void setW1ExpiresIn(long w1ExpiresIn) {
	    this.w1ExpiresIn = w1ExpiresIn;
	}

	public void setW2ExpiresIn(long w2ExpiresIn) {
	    this.w2ExpiresIn = w2ExpiresIn;
	}
}

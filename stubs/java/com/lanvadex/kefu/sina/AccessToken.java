/*
 * Stand-in for the Sina Weibo SDK's AccessToken (the SDK was copied into the app as
 * com.lanvadex.kefu.sina): the OAuth2 access token the app's requests carry.
 */
package com.lanvadex.kefu.sina;

/**
 * 新浪微博 OAuth2 访问令牌
 */
public class AccessToken {

	private String mToken;// access_token
	private String mSecret;// 应用密钥

	public AccessToken(String token, String secret) {
		this.mToken = token;
		this.mSecret = secret;
	}

	public String getToken() {
		return mToken;
	}
}

/*
 * Stand-in for the Sina Weibo SDK's Oauth2AccessTokenHeader (the SDK was copied into the app as
 * com.lanvadex.kefu.sina): the Authorization header of a request.
 */
package com.lanvadex.kefu.sina;

/**
 * OAuth2 授权请求头：Authorization: OAuth2 access_token
 */
public class Oauth2AccessTokenHeader {

	public String getAuthHeader(AccessToken token) {
		if (token == null || token.getToken() == null || token.getToken().length() == 0) {
			return null;
		}
		return "OAuth2 " + token.getToken();
	}
}

package com.talrilia.forex.tencent;

/**
 * Reads the reply of a Tencent OAuth 2.0 authorisation into an OAuthV2.
 */
public class OAuthV2Client {

	/**
	 * The reply is "access_token=...&expires_in=...&openid=..." (other keys are skipped). Returns
	 * whether it held both an access token and an openid; the OAuthV2 gets whatever it held.
	 */
	public static boolean parseAccessTokenAndOpenId(String responseData, OAuthV2 oAuth) {
		boolean hasToken = false;
		boolean hasOpenid = false;
		for (String pair : responseData.split("&")) {
			int i = pair.indexOf('=');
			if (i < 0) {
				continue;
			}
			String key = pair.substring(0, i);
			String value = pair.substring(i + 1);
			if ("access_token".equals(key)) {
				oAuth.setAccessToken(value);
				hasToken = QStrOperate.hasValue(value);
			} else if ("expires_in".equals(key)) {
				oAuth.setExpiresIn(value);
			} else if ("openid".equals(key)) {
				oAuth.setOpenid(value);
				hasOpenid = QStrOperate.hasValue(value);
			}
		}
		return hasToken && hasOpenid;
	}
}

/*
 * Stand-in for the Tencent WeChat OpenSDK's WXAPIFactory. The IWXAPI it makes opens WeChat
 * (package com.tencent.mm) through its launch intent when it is installed, else answers false.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public class WXAPIFactory {

	private static final String WX_PACKAGE = "com.tencent.mm";

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean openWXApp() {
				Intent launch = context.getPackageManager().getLaunchIntentForPackage(WX_PACKAGE);
				if (launch == null) {
					return false; // 未安装微信
				}
				launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(launch);
				return true;
			}
		};
	}
}

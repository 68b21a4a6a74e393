/*
 * Declares callbacks, each named with a runOnAndroid prefix, for checking or starting an app,
 * opening a web view, sending a text or email, calling, and getting a contact.
 */
package com.lanvadex.kefu.aidi;

public interface ActivityWebJsInterface {
	int runOnAndroidIsAppInstalled(String packageName, String appName);

	void runOnAndroidStartApp(String packageName, String activityName);

	void runOnAndroidOpenWebView(String url, String title);

	void runOnAndroidSendTextMessage(String phoneNumber, String body,
			String number);

	void runOnAndroidSendEmail(String email, String extra, String ext,
			String extra1);

	void runOnAndroidMakePhoneCall(String phoneNumber, String accName);

	void runOnAndroidGetContact(String extra);
}

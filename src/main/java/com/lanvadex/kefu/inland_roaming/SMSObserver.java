/*
 * Turns content-change callbacks into a bare handler message. Each onChange logs and posts message
 * 0 to the Handler the observer was built with, so the owner reacts on that Handler's thread.
 */
package com.lanvadex.kefu.inland_roaming;

import android.database.ContentObserver;
import android.os.Handler;

import com.lanvadex.kefu.util.ULog;

public class SMSObserver extends ContentObserver {
	private static final String SMS_URI_ALL = "content://sms/";
	private static final String SMS_URI_DRAFT = "content://sms/draft";
	private static final String SMS_URI_FAILED = "content://sms/failed";
	private static final String SMS_URI_INBOX = "content://sms/inbox";
	private static final String SMS_URI_OUTBOX = "content://sms/outbox";
	private static final String SMS_URI_QUEUED = "content://sms/queued";
	private static final String SMS_URI_SEND = "content://sms/sent";
	private static final String TAG = "SMSObserver";
	private Handler handler;
	
	public SMSObserver(Handler handler) {
		super(handler);
		ULog.i(TAG, "onNew");
		this.handler = handler;
	}
	
	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		ULog.i(TAG, "onChange");
		// The constructor accepts a null Handler, and this check then means no message is posted.
		if(handler != null) {
			handler.sendEmptyMessage(0);
		}
	}
}

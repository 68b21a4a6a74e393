package com.lanvadex.kefu.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.SmsContentObserver;

/**
 * 
 * SMS广播：动态注册短信库监听。
 * 
 */
public class SMSDatabaseMonitor extends BroadcastReceiver {

	/**
	 * Static so that every receiver instance registers and unregisters the same observer object.
	 */
	private static ContentObserver smsContentObserver;
	private Activity activity;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(
				"com.lanvadex.kefu.action.SMS_DATABASE_MONITOR")) {
			if (!GlobalVar.sms_global_broadcast_isEixst) {// 不存在 可设置注册
				activity = GlobalVar.smsDatabaseMonitorStartActivity;
				// The observer is built only on the first registration, so a later change to
				// GlobalVar.smsDatabaseMonitorStartActivity does not reach it.
				if (smsContentObserver == null) {
					smsContentObserver = new SmsContentObserver(new Handler(),
							activity, context);
				}

				Uri SMS_INBOX = Uri.parse("content://sms");
				context.getContentResolver().registerContentObserver(SMS_INBOX,
						true, smsContentObserver);
				GlobalVar.sms_global_broadcast_isEixst = true;
			}
		}
	}

	/**
	 * 取消注册SMS动态广播
	 * 
	 * @param contex
	 */
	public void unregisterSMSDatabaseMonitor(Context contex) {
		if (GlobalVar.sms_global_broadcast_isEixst) {
			GlobalVar.sms_global_broadcast_isEixst = false;
			contex.getContentResolver().unregisterContentObserver(
					smsContentObserver);
		}
	}

	/**
	 * 如果未注册则注册SMSDatabaseMonitor广播
	 * 
	 * @param context
	 */
	public void registerSMSDatabaseMonitor(Context context) {
		if (!GlobalVar.sms_global_broadcast_isEixst) {
			activity = GlobalVar.smsDatabaseMonitorStartActivity;
			if (smsContentObserver == null) {
				smsContentObserver = new SmsContentObserver(new Handler(),
						activity, context);
			}

			Uri SMS_INBOX = Uri.parse("content://sms");
			context.getContentResolver().registerContentObserver(SMS_INBOX,
					true, smsContentObserver);

			GlobalVar.sms_global_broadcast_isEixst = true;
		}
	}
	
	
	
}

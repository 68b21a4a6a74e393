/*
 * Watches the SMS store for changes and copies newly arrived inbox messages into the app's
 * sms_chat_table. On each change it compares the inbox count with GlobalVar.previousCount, which
 * TelephonyOneselfFunctionUtil.startSend also sets just before sending, so only growth past that
 * baseline leads to a copy. Each stored row is followed by an SMS_ADD_SUCESS broadcast.
 */
package com.lanvadex.kefu.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.lanvadex.kefu.bean.SMSChatInfo;
import com.lanvadex.kefu.dao.SMSChatDao;

import java.util.List;

public class SmsContentObserver extends ContentObserver{
	private List<SMSChatInfo> infos;
	private Activity activity;
	public static final String SMS_URI_ALL = "content://sms/";
    public static final String SMS_URI_INBOX = "content://sms/inbox";
    public static final String SMS_URI_SEND = "content://sms/sent";
    public static final String SMS_URI_DRAFT = "content://sms/draft";
    private Context context;
	public SmsContentObserver(Handler handler,Activity activity,Context context) {
		super(handler);
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void onChange(boolean selfChange) {
		Uri smsInboxUri = Uri.parse(SMS_URI_INBOX);
		SMSHandler smsHandler = new SMSHandler(activity, smsInboxUri);
		int count_new=new SMSHandler(activity, smsInboxUri).count();
		// An equal or smaller count, such as after a deletion, does nothing and leaves the
		// baseline unchanged.
		if(GlobalVar.previousCount<count_new){
			infos = smsHandler.getSmsInfo2();
			// The baseline is re-read after fetching, so with 10 stored and 12 now, 12 becomes the
			// new baseline.
			GlobalVar.previousCount=new SMSHandler(activity, smsInboxUri).count();
			for (SMSChatInfo info : infos) {
				SMSChatDao dao = new SMSChatDao(context);
				ContentValues value = new ContentValues();
				value.put("sFlag", info.getsFlag());
				value.put("sName", GlobalVar.userName);
				value.put("sMsg", info.getsMsg());
				value.put("sDate", DateUtil.chatDate());
				dao.insert("sms_chat_table", value);
				dao.close();
				context.sendBroadcast(new Intent("com.lanvadex.kefu.action.SMS_ADD_SUCESS"));
			}
			super.onChange(selfChange);
		}
	}
}

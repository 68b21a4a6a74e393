/*
 * Lists the intent action strings that the app's receivers compare with equals against
 * intent.getAction(), so a sender must use exactly the same text.
 */
package com.lanvadex.kefu.broadcast;

/**
 * The values mix the platform SMS action, actions qualified with the app's package, and three
 * short unqualified names for service replies and for SMS send and delivery reports.
 */
public class BroadcastType {

    //SMS到来
    public static final String TYPE_SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
    //数据入库
    public static final String TYPE_SMS_ADD_SUCESS = "com.lanvadex.kefu.action.SMS_ADD_SUCESS";
    //sms数据库监测广播
    public static final String TYPE_SMS_DATABASE_MONITOR = "com.lanvadex.kefu.action.SMS_DATABASE_MONITOR";
    //token 失效广播
    public static final String TYPE_TOKEN_INVALID = "com.lanvadex.kefu.action.TOKEN_BROADCAST";

    //activity finish()广播
    public static final String TYPE_ACTIVITY_FINISH = "com.lanvadex.kefu.action.ACTIVITYFINISH";

    //在线客服回复广播
    public static final String ONLINE_SERVICE_RESPONSE = "SERVICE_RESPONSE";
    //短信发送广播
    public static final String SENT_SMS_ACTION = "SENT_SMS_ACTION";
    //接收短信回执广播
    public static final String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";
    //开始发送sms
    public static final String TYPE_SMS_START_SEND = "com.lanvadex.kefu.action.SMS_START_SEND";

}

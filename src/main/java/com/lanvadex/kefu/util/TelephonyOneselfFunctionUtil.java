/*
 * Sends SMS command codes, reports their outcome, and reads SIM details. sendSMS pushes the code
 * onto SMSStack, logs it as a row in sms_chat_table, registers the sent and delivered receivers
 * once by way of flags in GlobalVar, and then calls startSend. startSend records the inbox count
 * as the baseline SmsContentObserver compares against and hands the text to SmsManager. The two
 * receivers turn the resulting PendingIntent broadcasts into toasts, and unregisterReceiver undoes
 * the registration and resets the flags.
 */
package com.lanvadex.kefu.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.lanvadex.kefu.bean.SIMEntity;
import com.lanvadex.kefu.dao.SMSChatDao;

/**
 * 短信相关信息
 * 
 */

public class TelephonyOneselfFunctionUtil {

	/**
	 * 记录并发送短信指令
	 * 
	 * @param context
	 * @param destinationAddress
	 *            收件人手机号
	 * @param scAddress
	 * @param instrCode
	 *            短信指令
	 * @param msg
	 *            指令名称
	 */
	public static void sendSMS(Context context, String destinationAddress,
			String scAddress, String instrCode, String msg) {
		// The code is queued first, so it stays queued even when the later steps throw.
		SMSStack.getIntance().add(instrCode);
		
		try {
			SMSChatDao dao = new SMSChatDao(context);
			ContentValues value = new ContentValues();
			value.put("sFlag", 1);
			value.put("sName", GlobalVar.userName);
			// The stored text adds the name in parentheses, so code "A1" with name "查询" is stored
			// as "A1(查询)" while only "A1" is sent by startSend below; a null or empty name stores
			// the bare code.
			if(msg != null && !"".equals(msg)){
				value.put("sMsg", instrCode+"("+msg+")");
			}else{
				value.put("sMsg", instrCode);
			}
			value.put("sDate", DateUtil.chatDate());
			dao.insert("sms_chat_table", value);
			dao.close();
			GlobalVar.send_sms_count = (GlobalVar.send_sms_count+1);
			context.sendBroadcast(new Intent("com.lanvadex.kefu.action.SMS_ADD_SUCESS"));
			
			// The GlobalVar flags keep each receiver registered only once across calls;
			// unregisterReceiver clears them so the next send registers again.
			if (!GlobalVar.Regist_sendMessage) {
				// ---register the BroadcastReceiver---
				context.registerReceiver(sendMessage, new IntentFilter(
						"SENT_SMS_ACTION"));
				GlobalVar.Regist_sendMessage = true;
			}
			
			if (!GlobalVar.Regist_getMessage) {
				// ---register the DeliverBroadcastReceiver---
				context.registerReceiver(getMessage, new IntentFilter(
						"DELIVERED_SMS_ACTION"));
				GlobalVar.Regist_getMessage = true;
			}
			startSend(context, destinationAddress, null, instrCode);
		} catch (Exception e) {
			// Failures in logging, registration or sending are printed and swallowed, and by then
			// the chat row and broadcast may already exist.
			e.printStackTrace();
		}
	}


	/**
	 * Receives the delivery report for messages sent through startSend; result codes not listed
	 * show no toast.
	 */
	private static BroadcastReceiver getMessage = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			switch (getResultCode()) {
			case Activity.RESULT_OK:
				Toast.makeText(context, "短信已送达", Toast.LENGTH_SHORT).show();
				break;
			case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
				Toast.makeText(context, "SMS Delivery:RESULT_ERROR_GENERIC_FAILURE!",
						Toast.LENGTH_SHORT).show();
				break;
			case SmsManager.RESULT_ERROR_NO_SERVICE:
				Toast.makeText(context, "SMS Delivery:RESULT_ERROR_NO_SERVICE!",
						Toast.LENGTH_SHORT).show();
				break;
			case SmsManager.RESULT_ERROR_NULL_PDU:
				Toast.makeText(context, "RESULT_ERROR_NULL_PDU!",
						Toast.LENGTH_SHORT).show();
				break;
			case SmsManager.RESULT_ERROR_RADIO_OFF:
				Toast.makeText(context, "SMS Delivery:RESULT_ERROR_RADIO_OFF!",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * Receives the send result, and on a generic failure also broadcasts SMS_START_SEND; codes not
	 * listed, such as radio off, show no toast.
	 */
	private static BroadcastReceiver sendMessage = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			switch (getResultCode()) {
			case Activity.RESULT_OK:
				Toast.makeText(context, "短信发送成功", Toast.LENGTH_SHORT).show();
				break;
			case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
				Toast.makeText(context, "短信发送失败", Toast.LENGTH_SHORT).show();
				context.sendBroadcast(new Intent("com.lanvadex.kefu.action.SMS_START_SEND"));
				break;
			case SmsManager.RESULT_ERROR_NULL_PDU:
				Toast.makeText(context, "RESULT_ERROR_NULL_PDU!", Toast.LENGTH_LONG).show();
				break;
			case SmsManager.RESULT_ERROR_NO_SERVICE:
				Toast.makeText(context, "RESULT_ERROR_NO_SERVICE!", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	public static SIMEntity getSIMInfo(Context ctx) {
		SIMEntity sim = null;
		TelephonyManager phoneMgr = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		sim = new SIMEntity();
		// Only the six listed states are copied, and any other value leaves the SIMEntity default
		// in place.
		if (phoneMgr.getSimState() == TelephonyManager.SIM_STATE_NETWORK_LOCKED) {
			sim.setSimState(phoneMgr.getSimState());
		} else if (phoneMgr.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
			sim.setSimState(phoneMgr.getSimState());
		} else if (phoneMgr.getSimState() == TelephonyManager.SIM_STATE_PUK_REQUIRED) {
			sim.setSimState(phoneMgr.getSimState());
		} else if (phoneMgr.getSimState() == TelephonyManager.SIM_STATE_PIN_REQUIRED) {
			sim.setSimState(phoneMgr.getSimState());
		} else if (phoneMgr.getSimState() == TelephonyManager.SIM_STATE_READY) {
			sim.setSimState(phoneMgr.getSimState());
		} else if (phoneMgr.getSimState() == TelephonyManager.SIM_STATE_UNKNOWN) {
			sim.setSimState(phoneMgr.getSimState());
		}
		// Each SIM field is copied only when the platform returns non-null, so the entity's
		// default stays otherwise.
		if (phoneMgr.getSimSerialNumber() != null) {

			sim.setSimSerialNumber(phoneMgr.getSimSerialNumber());
		}
		if (phoneMgr.getSimOperator() != null) {

			sim.setSimOperator(phoneMgr.getSimOperator());
		}
		if (phoneMgr.getSimOperatorName() != null) {
			sim.setSimOperatorName(phoneMgr.getSimOperatorName());
		}
		if (phoneMgr.getSimCountryIso() != null) {
			sim.setSimCountryIso(phoneMgr.getSimCountryIso());
		}

		return sim;
	}




	// 取消注册广播
	public static void unregisterReceiver(Context context) {
		// 卸载广播
		if (GlobalVar.Regist_sendMessage) {
			// Android ties a receiver to the context that registered it, so this should get the
			// same context that sendSMS used.
			context.unregisterReceiver(sendMessage);
			GlobalVar.Regist_sendMessage = false;
		}
		if (GlobalVar.Regist_getMessage) {
			context.unregisterReceiver(getMessage);
			GlobalVar.Regist_getMessage = false;
		}
	}


	// 记录当前收件箱短信数后发送短信
	public static void startSend(Context context, String destinationAddress,
			String scAddress, String text) {
		SmsManager sm = SmsManager.getDefault();
		Intent itSend = new Intent("SENT_SMS_ACTION");
		// Request code 0 and flags 0 make every call reuse one PendingIntent per action, so the
		// reports carry nothing that tells messages apart.
		PendingIntent mSendPI = PendingIntent.getBroadcast(context, 0, itSend,
				0);
		Intent itDeliver = new Intent("DELIVERED_SMS_ACTION");
		PendingIntent mDeliverPI = PendingIntent.getBroadcast(context, 0,
				itDeliver, 0);
		SMSHandler _SmsHandler_inbox = new SMSHandler(GlobalVar.smsDatabaseMonitorStartActivity, 
				 Uri.parse("content://sms/inbox")); // 监听收件箱
		 // The inbox count is stored before sending, so SmsContentObserver copies only messages
		 // that arrive afterwards.
		 GlobalVar.previousCount=_SmsHandler_inbox.count();
		sm.sendTextMessage(destinationAddress, null, text, mSendPI, mDeliverPI);
	}

	public static void getPhoneType(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		  switch (telephonyManager.getPhoneType()) {  
          case TelephonyManager.PHONE_TYPE_GSM:  
              break;  
          case TelephonyManager.PHONE_TYPE_CDMA:  
              break;  
          default:  
              
      }  
	}
}

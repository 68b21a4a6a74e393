/*
 * On the SMS_START_SEND broadcast, takes the oldest entry from the shared SMSStack (index 0, first
 * in first out), stores it in GlobalVar.currentMsg and sends it to 10001; an empty stack does
 * nothing.
 */
package com.lanvadex.kefu.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.SMSStack;
import com.lanvadex.kefu.util.TelephonyOneselfFunctionUtil;

/**
 * 
 * 负责已点击的智洽助手SMS回复 再出栈操作的SMS请求
 * 
 * 
 */
public class SMSPopStackBoradcast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction() != null) {
			if (intent.getAction().equals(
					"com.lanvadex.kefu.action.SMS_START_SEND")) {
				if (SMSStack.getIntance().size() > 0) {
					String msg = (String) SMSStack.getIntance().get(0);
					SMSStack.getIntance().remove(0);
					GlobalVar.currentMsg = msg;
					TelephonyOneselfFunctionUtil.startSend(context, "10001",
							null, msg);
				}
			}
		}
	}
}

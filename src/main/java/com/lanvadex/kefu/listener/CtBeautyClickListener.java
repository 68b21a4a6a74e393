/*
 * Handles taps on the icons of a popup menu. Each tap first closes the popup, then the tapped
 * view's id picks the action: a weibo flow, email, the online service screen, or launching another
 * app and logging the jump. Two further helpers work outside onClick: one shows a login prompt for
 * certain bottom-bar ids, and the other opens LoginActivity, tagged with the caller's class name.
 */
package com.lanvadex.kefu.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.activity.LoginActivity;
import com.lanvadex.kefu.sina.AuthoSharePreference_1;
import com.lanvadex.kefu.sinaclient.SinaWebClientActivity;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.util.ActivityTransferStation;
import com.lanvadex.kefu.util.AllAndroidMethod;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class CtBeautyClickListener implements View.OnClickListener{
    private Context mContext = null;
    private PopupWindow popupWindow;
	private String apkSavePath = "";
	private IWXAPI api;
	
    public CtBeautyClickListener(Context mContext, PopupWindow popupWindow) {
		this.mContext = mContext;
		this.popupWindow = popupWindow;
		this.apkSavePath = Tools.APKdownPath;
		api = WXAPIFactory.createWXAPI(mContext, "WX_APP_ID_PLACEHOLDER", false);
	}
	
	@Override
	public void onClick(View v) {
		// Dismissing before the switch closes the popup on every tap, including ids the switch
		// ignores.
		popupWindow.dismiss();
		switch (v.getId()) {
		case R.id.weibo_img:
            Intent mintent = new Intent();
			// The bind path runs only when both token and secret are empty; if either one is
			// stored, the web client opens directly.
			if(TextUtils.isEmpty(AuthoSharePreference_1.getToken(mContext)) && TextUtils.isEmpty(AuthoSharePreference_1.getSecret(mContext))) {
				// A one-element list holding "1" is handed to bundlerWeibo as given.
				List<String> string = new ArrayList<String>();
				string.add("1");
				new AllAndroidMethod().bundlerWeibo(mContext,string);
			} else {
		 		mintent.setClass(mContext, SinaWebClientActivity.class);
		 		// CLEAR_TOP finishes any activities above an existing SinaWebClientActivity in the
		 		// task instead of stacking a second copy.
		 		mintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            mContext.startActivity(mintent);
			}
			break;
		case R.id.email_img:
			ToolsUtil.Call189Email(mContext);
			break;
		case R.id.online_img:
			ActivityTransferStation position = new ActivityTransferStation(mContext);
			position.onlineService();
			break;
		case R.id.yixin_img:
			// The target app is found by package and activity names from string resources; the
			// last argument is a display label.
			ToolsUtil.getInstance().CallApk8ActName(mContext,
					mContext.getResources().getString(
							R.string.packageName_yixin), mContext
							.getResources().getString(R.string.actName_yixin),
					"易信");
			// Only the constructor is called and the object is not kept; the endpoint and the code
			// 26 are passed to it as they stand.
			new JumpVisitorLogs(mContext,
					"http://app.service.example:8004/clientuni/services/ClientAction/PostJump", 26);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The Activity parameter shadows the mContext field. Ids other than the two bottom-bar ones
	 * show nothing.
	 */
	public void showSetNetwork(Activity mContext, int type) {
        if (type == R.id.bottom_appmanager) {
	        PromptManager.showLoginDialog(mContext, "您好，请登录后查看？");
        }
        if (type == R.id.bottom_feedback_yj) {
      	  PromptManager.showLoginDialog(mContext, "您好，请登录后进行反馈？");
        }
	}
	
	/**
	 * The caller's className travels to LoginActivity under the extra key "sourceActivity", and
	 * CLEAR_TOP reuses an existing LoginActivity in the task.
	 */
	public void redirectLoginActivity(String className) {
        Intent noSetHeadImageIntent = new Intent();
        noSetHeadImageIntent.setClass(mContext, LoginActivity.class);
        Bundle extras = new Bundle();
        extras.putString("sourceActivity", className);
        noSetHeadImageIntent.putExtras(extras);
        noSetHeadImageIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(noSetHeadImageIntent);
	}

}

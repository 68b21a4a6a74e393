/*
 * Routes taps to the online-service, SMS-service, dial-helper and activity-area screens. Every
 * route except the dial helper first checks the network and shows a toast when it is down. If no
 * user name is known, or the name did not come from the network, the user goes to LoginActivity
 * with the target's class name in the "sourceActivity" extra; otherwise the target opens directly.
 * The activity area also posts a click report on a background thread, then loads activity data on
 * a worker thread and opens SALEActivity only for result code "200" with the start flag "1".
 */
package com.lanvadex.kefu.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanvadex.kefu.activity.DialhelperActivity;
import com.lanvadex.kefu.activity.LoginActivity;
import com.lanvadex.kefu.activity.OnlineServiceActivity;
import com.lanvadex.kefu.activity.SALEActivity;
import com.lanvadex.kefu.activity.SMSServiceActivity;
import com.lanvadex.kefu.bean.ActivityEnty;
import com.lanvadex.kefu.bean.MyApp;

import java.util.HashMap;
import java.util.Map;

/**
 * 类功能说明 ：用于开启活动页面 - 即跳转至活动页面的支转
 */
public class ActivityTransferStation {
	private Context context;
	private ActivityEnty activity;//活动信息

	private Dialog dialog;//进度条对话框
	/**
	 * A Handler built without a Looper argument binds to the Looper of the constructing thread, so
	 * this object must be created on a thread that has one, such as the main thread.
	 */
	private Handler refreshHandler=new Handler();
	
	public ActivityTransferStation(Context context) {
		super();
		this.context = context;
	}

	//跳转在线客服界面
	public void onlineService() {
		try {
			if (!Tools.isNetworkAvailable(context)) {
				ToolsUtil.ShowToast_long(context, "网络异常，请稍后重试！");
				return;
			}else{
				// Both conditions count: a non-empty name that was not confirmed from the network
				// still goes to login.
				if(TextUtils.isEmpty(GlobalVar.userName)||!GlobalVar.isUserNameFromNet) {//若是未进行用户身份识别,则进行其收集用户数据
					// The target class name goes with the login screen so it can continue to that
					// screen afterwards.
					redirectLoginActivity(OnlineServiceActivity.class.getName(), new Bundle());
				}else {//已有用户信息,直接跳转至在线客服界面
					ActToolsUtil.JumpOnlineServiceActivity(context,null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//跳转短信客服界面
	public void smsService() {
		if (!Tools.isNetworkAvailable(context)) {
			ToolsUtil.ShowToast_long(context, "网络异常，请稍后重试！");
		} else if (TextUtils.isEmpty(GlobalVar.userName) || !GlobalVar.isUserNameFromNet) {//未识别用户身份时先登录
			redirectLoginActivity(SMSServiceActivity.class.getName(), new Bundle());
		} else {
			context.startActivity(new Intent(context, SMSServiceActivity.class));
		}
	}

	//跳转拨号查询助手界面
	public void dialHelper() {
		Intent intent=new Intent();
		intent.setClass(context, DialhelperActivity.class);
		context.startActivity(intent);
	}
	

	//跳转活动专区页面
	public void acitvity() {
		try {
			if (!Tools.isNetworkAvailable(context)) {
				ToolsUtil.ShowToast_long(context, "网络异常，请稍后重试！");
				return;
			}else{
				//1.上报点击数
				new Thread(new Runnable() {
					@Override
					public void run() {
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("token", ((MyApp)context.getApplicationContext()).getToken());
						params.put("appId", "026");
						params.put("jumpDest", "活动专区");
						RequestRefreshUtil.HttpPostRequest("http://app.service.example:8004/clientuni/services/ClientAction/PostJump", params,context,
								refreshHandler, 0, 1);
						
					}
				}).start();
				//2.跳转至活动专区
				if (!TextUtils.isEmpty(GlobalVar.userName)&&GlobalVar.isUserNameFromNet) {
					// The loading dialog opened here is closed by the worker thread in
					// initActivityData.
					PromptManager.showLoddingDialog(context);
				 initActivityData();
				}else{
					redirectLoginActivity("com.lanvadex.kefu.activity.ActivityAreaActivity", new Bundle());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void redirectLoginActivity(String className, Bundle extras) {
		Intent intent = new Intent();
		intent.setClass(context, LoginActivity.class);
		// This writes into the caller's Bundle and replaces any value already stored under
		// "sourceActivity".
		extras.putString("sourceActivity", className);
		intent.putExtras(extras);
		if(null!=dialog&&dialog.isShowing()){
			dialog.cancel();
		}
		context.startActivity(intent);
	}

	// 初始化活动数据
	public void initActivityData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The worker thread needs its own Looper so the toasts shown from it can work;
					// each call starts a new thread, so prepare runs once per thread.
					Looper.prepare();
					//获取活动数据
					String url=String.format("http://app.service.example:8004/ClientUniActivity/services/marketing/indexPage?reqParam={\"token\":\"%s\",\"channel\":\"%s\"}",((MyApp)context.getApplicationContext()).getToken(),ToolsUtil.getInstance().getChannelId(context));
					String result = RequestRefreshUtil.HttpGetRequest(url,context,refreshHandler, 0, 1);
					activity=(ActivityEnty) new JSONUtil<ActivityEnty>().JsonStrToObject(result, ActivityEnty.class);
					// Closing before the branches clears the dialog whether the code goes on to
					// navigate or to show a toast.
					PromptManager.closeLoddingDialog();

					if(activity!=null){
						// Result codes are compared as strings: "200" with isStart "0" shows "not
						// started", and a code outside 200–203, such as "500", shows nothing.
						if("200".equals(activity.getResCode())){
							//获取活动数据成功
							if("1".equals(activity.getIsStart())){
								Intent intent = new Intent();
								// With CLEAR_TOP, if SALEActivity is already in the task, the
								// activities above it are removed.
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								// Passing the entity as an extra requires ActivityEnty to be
								// Serializable or Parcelable.
								intent.putExtra("activity", activity);
								intent.setClass(context, SALEActivity.class);
								context.startActivity(intent);
							}else{
								ToolsUtil.ShowToast_short(context, "活动尚未开始");
							}
						}else if("201".equals(activity.getResCode())){
							ToolsUtil.ShowToast_short(context, "请求参数错误");
						}else if("202".equals(activity.getResCode())){
							ToolsUtil.ShowToast_short(context, "会话失效，请重新登录");
						}else if("203".equals(activity.getResCode())){
							ToolsUtil.ShowToast_short(context, "当前渠道号不能参加活动");
						}
					}else{
						ToolsUtil.ShowToast_short(context, "当前暂无活动");
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A failed request, failed parsing or failed start of the screen all end here
					// with one generic toast.
					ToolsUtil.ShowToast_short(context, "数据初始化异常，请稍后再试");
				} finally{
					PromptManager.closeLoddingDialog();
					// This runs the thread's message queue so the messages queued by the toasts
					// get handled.
					Looper.loop();
				}
			}
		}).start();
        
		
	}

}

/*
 * Refreshes the logged-in member's name and level from a server and copies them into the local
 * member record. UpdateMemberInfo acts only when a network is available, starting a background
 * thread that calls getMemberInfo. On a 200/success reply, getMemberInfo sets GlobalVar.user and
 * GlobalVar.userLevel and stores the name in preferences. The thread then sends MSG_TYPE, and the
 * handler calls updateSPMember with those globals on its own thread.
 */
package com.lanvadex.kefu.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lanvadex.kefu.bean.MemberBaseInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从服务端获取会员信息并更新本地记录
 */
public class UpdateMemberDataUtil 
{
	private final String TAG = "UpdateMemberDataUtil";
	private final int MSG_TYPE = 1;
	private MemberBaseUtil memberservice;
	private Context mContext;
	private SharedPreferences spf_userInfo;
	
	public UpdateMemberDataUtil(Context mContext)
	{
		this.mContext = mContext;
		memberservice = new MemberBaseUtil(mContext);
		spf_userInfo = mContext.getSharedPreferences("spf_userInfos", Context.MODE_PRIVATE);    
	}

	/**
	 * 更新member表登录信息,查找依据为电话号码
	 */
	public  void  updateSPMember(Context ctx,String userPhone, String userName, String userGrade) 
	{
		MemberBaseInfo mbt = memberservice.find(userPhone);
		// A record changes only if one exists for the phone and the new name is non-empty;
		// otherwise nothing is written.
		if ( mbt != null && !TextUtils.isEmpty(userName) )
		{
			mbt.setMemberName(userName);
			mbt.setUserLevel(userGrade);
			mbt.setMemberPhone(userPhone);
			memberservice.update(mbt);
		}
	}
	
	public void UpdateMemberInfo()
	{
		if(Tools.isNetworkAvailable(mContext)){
			startThread(MSG_TYPE);
		}		
	}
	
	/**
	 * 开启线程，从服务端获取用户信息
	 */
	private void startThread(int type)
	{
		//开启线程，耗时操作写这里
		new ThreadEx()
		{
			public void run() 
			{
				super.run();
				switch (type)
				{
				case MSG_TYPE:
					getMemberInfo();
					break;
				}
				// Sent after getMemberInfo returns whether or not it succeeded, so updateSPMember
				// uses whatever values the globals hold at that point.
				handler.sendEmptyMessage(MSG_TYPE);
			}
			
		}.start(type);
		
	}
	
	/**
	 * 获取用户信息
	 */
	public void getMemberInfo()
	{
		String key = GlobalVar.user_key;
		String mobile = GlobalVar.userName;
		// A 17-digit timestamp precise to the millisecond.
		String reqTime = DateUtil.FormatDate("yyyyMMddHHmmssSSS");
		String sign = "";
		String infos = "{\"key\":\"%s\",\"mobile\":\"%s\",\"reqTime\":\"%s\",\"sign\":\"%s\",\"apn\":\"%s\"}";
		
		String jsonPamas = String.format(infos, key, mobile, reqTime, sign, GlobalVar.apn.toUpperCase());
		
		String json = GetPostRequestAutoRefreshUtil.HttpPostRequest("http://app.kefu.example:8004/clientuni/services/user/custInfo",jsonPamas,mContext);	
		
		ULog.i(TAG, json);
		
		try
		{
			// Each field is read only if its name appears anywhere in the reply text; a missing
			// resCode or reason stays empty, so the success check below fails.
			String resCode = "", reason = "", userName = "", userLevel = "";
			JSONObject _jsonObject = new JSONObject(json);
			if (json.contains("resCode"))
				resCode = _jsonObject.getString("resCode");
			if (json.contains("reason"))
				reason = _jsonObject.getString("reason");
			if (json.contains("userName"))
				userName = _jsonObject.getString("userName");
			if (json.contains("userLevel"))
				userLevel = _jsonObject.getString("userLevel");

			if (resCode.equals("200") && reason.equals("success"))
			{
				GlobalVar.user = userName;
				GlobalVar.userLevel = userLevel;
				
				SharedPreferences.Editor editor = spf_userInfo.edit();
				editor.putString("_user", GlobalVar.user);
				// commit writes synchronously, which blocks only the background thread this runs
				// on.
				editor.commit();
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Built with no looper argument, so this object must be constructed on a thread that has a
	 * Looper, such as the main thread, and handleMessage runs there.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			switch (msg.what) 
			{
			case MSG_TYPE:
				updateSPMember(mContext, GlobalVar.userName, GlobalVar.user, GlobalVar.userLevel);
				break;
			}
		}
	};
}

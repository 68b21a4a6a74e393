/*
 * Backs the app's home screen: it fetches banners, notices, app lists, discount and user data from
 * HTTP endpoints, parses the JSON into bean objects, and hands results back by return value, by
 * Handler messages, or both. Most network methods first check connectivity, treat an empty body or
 * the literal "interface_fault" as failure, and swallow exceptions into a null, empty or default
 * result. Login state flows through shared statics: verifyIdentity2 fills the mobile number and
 * user key in GlobalVar, and getUserShowInfo then uses them to fetch the display name and VIP
 * level. App-list results are cached in SharedPreferences and a local DAO together with a
 * timestamp, and getIntalledList later matches them against installed packages to build the home
 * grid.
 */
package com.lanvadex.kefu.dao;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.activity.AboutActivity;
import com.lanvadex.kefu.activity.AppDetail_DcActivity;
import com.lanvadex.kefu.activity.ChannelsActivity;
import com.lanvadex.kefu.activity.FeedBackActivity;
import com.lanvadex.kefu.activity.HotlineMainActivity;
import com.lanvadex.kefu.activity.MoreActivity;
import com.lanvadex.kefu.activity.NoticesMainActivity;
import com.lanvadex.kefu.activity.PersonalCenterActivity;
import com.lanvadex.kefu.activity.Server_Net;
import com.lanvadex.kefu.adpter.MainPageGridViewAdapter;
import com.lanvadex.kefu.bean.ActivityShare;
import com.lanvadex.kefu.bean.Advertisemen;
import com.lanvadex.kefu.bean.DiscountInfo;
import com.lanvadex.kefu.bean.FlowPercentage;
import com.lanvadex.kefu.bean.IndexBanner;
import com.lanvadex.kefu.bean.InitParam;
import com.lanvadex.kefu.bean.InviteCode;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.bean.MyAppInfo;
import com.lanvadex.kefu.bean.ParamQuery;
import com.lanvadex.kefu.bean.ParamQueryItems;
import com.lanvadex.kefu.bean.SysNotice;
import com.lanvadex.kefu.bean.SysNoticeImg;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.frame.FrameLayoutAppManager;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.util.ActivityTransferStation;
import com.lanvadex.kefu.util.AppUpdateType;
import com.lanvadex.kefu.util.DataUtil;
import com.lanvadex.kefu.util.DateUtil;
import com.lanvadex.kefu.util.FileUtil;
import com.lanvadex.kefu.util.GetPostRequestAutoRefreshUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.JSONUtil;
import com.lanvadex.kefu.util.MD5Helper;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.RequestRefreshUtil;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;
import com.lanvadex.kefu.view.SimpleBlueDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state of its own; every result is either returned, posted to a caller's
 * Handler, or written into GlobalVar, SurfingConstant, AppUpdateType or the MyApp application
 * object.
 */
public class IndexDaoNew {
	private static final String TAG = "IndexDaoNew";
	
	private IndexDaoNew(){
		
	}
	
	/**
	 * Lazily created by getInstance; only the non-static methods need it.
	 */
	private static IndexDaoNew indexDaoNew = null;
	
	/**
	 * Creates the single instance on the first call and returns that same object on every later
	 * call, with no locking around the null check.
	 */
	public static IndexDaoNew getInstance(){
		if(indexDaoNew == null){
			indexDaoNew = new IndexDaoNew();
		}
		return indexDaoNew;
	}
	
	/**
	 * 接口 获取首页广告
	 */
	public  List<IndexBanner> getBannerInfo(String url,Context mContext,Handler handler){
		// Starts as an empty list, but every failure path falls through to return null, so callers
		// get null rather than an empty list. Results go both ways: message 16 for an empty body,
		// 17 for "interface_fault", and 18 carrying the list, which is also returned.
		List<IndexBanner> indexBanners = new ArrayList<IndexBanner>();
		try{
			// With no network the method posts no message at all and returns null, so a caller
			// waiting on the Handler hears nothing.
			boolean res = Tools.isNetworkAvailable(mContext);
			if (res) {
				String jsonStr = GetPostRequestAutoRefreshUtil.HttpGetRequest(url,mContext);
				try {
					if(TextUtils.isEmpty(jsonStr)){
						handler.sendEmptyMessage(16);
					}else if("interface_fault".equals(jsonStr)){
						handler.sendEmptyMessage(17);
					}
					else{
						JSONObject jsonObject = new JSONObject(jsonStr);
						// The banner array sits under the "item" key as a JSON string and is
						// converted in one step by JSONUtil into IndexBanner beans.
						String jsonString = jsonObject.getString("item");
						// 将json字符串转换为list集合
						JSONUtil<IndexBanner> jsonUtil = new JSONUtil<IndexBanner>();
						indexBanners = jsonUtil.JsonStrToObjectList(jsonString, IndexBanner.class);
						// An empty or unparsable list sends no message and ends in the null return
						// below.
						if(indexBanners!=null&&indexBanners.size()>0)
						{
							Message message = new Message();
							message.what = 18;
							message.obj = indexBanners;
							handler.sendMessage(message);
							return indexBanners;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}


			}
		}catch(Exception ex){
			ex.printStackTrace();
		}

		return null;
	}
	
	/**
	 * 接口 获取充值折扣信息
	 */
	public  DiscountInfo getDiscount(Context mContext,Handler handler,int successConstant,int failConstant){
		// The URL is built from the token held by the MyApp application object, so the context
		// must belong to that application or the cast throws (and is caught, returning null).
		try{
			String url = SurfingConstant.rechargeDiscountInfoUrl(((MyApp)mContext.getApplicationContext()).getToken());
			boolean res = Tools.isNetworkAvailable(mContext);
			if (res) {
				ULog.d(TAG, "接口获取折扣信息url："+url);
				// RequestRefreshUtil gets the caller's success and failure codes, so it may post
				// its own messages to the same handler before message 33 is sent below.
				String jsonStr = RequestRefreshUtil.HttpGetRequest(url,mContext,handler, successConstant, failConstant);
				ULog.d(TAG, "接口获取折扣信息："+jsonStr);
				if(!TextUtils.isEmpty(jsonStr))
				{
					DiscountInfo enty = new DiscountInfo();
					JSONObject jsonObject = new JSONObject(jsonStr);
					
					// Each key is looked for as text in the raw body before getString, so a
					// missing key leaves that field unset instead of throwing.
					if(jsonStr.contains("discount")){
						String discount = jsonObject.getString("discount");
						if(discount!=null) enty.setDiscount(discount);
					}
					if(jsonStr.contains("disDesc")){
						String disDesc = jsonObject.getString("disDesc");
						if(disDesc!=null) enty.setDisDesc(disDesc);
					}

					// enty is never null here, so message 33 with the DiscountInfo is always sent
					// once a non-empty body has parsed.
					if(enty!=null){
						Message message = new Message();
						message.what = 33;
						message.obj = enty;
						handler.sendMessage(message);
					}
					return enty;
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 接口 检查首页底部公告是否有更新
	 */
	public  int getNoticCheckInfo(String url,Context mContext,Handler handler){
		// Returns 0 on every path; the real answer reaches the caller only as message 21, with the
		// server's isNew value in arg1, or as message 22 for any failure, including an empty body,
		// "interface_fault", a missing isNew key or a network exception.
		try{
			ULog.d(TAG, "首页底部公告更新检查URL："+url);
			String jsonStr = GetPostRequestAutoRefreshUtil.HttpGetRequest(url,mContext);
			ULog.d(TAG, "首页底部公告更新检查结果："+jsonStr);
			try {
				if(TextUtils.isEmpty(jsonStr)){
					handler.sendEmptyMessage(22);
				}else if("interface_fault".equals(jsonStr)){
					handler.sendEmptyMessage(22);
				}else{
					JSONObject jsonObject = new JSONObject(jsonStr);
					int isNew = jsonObject.getInt("isNew");
					Message message = new Message();
					message.what = 21;
					message.arg1=isNew;
					handler.sendMessage(message);
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(22);
				e.printStackTrace();
			}
		}catch(Exception ex){
			handler.sendEmptyMessage(22);
			ex.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * 接口 获取用户信息查询
	 */
	public static void getUserChinessName(Context mContext,Handler handler) {
		
		 // The five result fields start as empty strings, so a key that is absent from the
		 // response keeps "" and fails the "200"/"success" test below.
		 JSONObject _jsonObject;
	      String resCode="";
	      String reason = "";
	      String userName="";
	      String userLevel ="";
        
		mContext.getSharedPreferences("spf_userInfos", Context.MODE_PRIVATE);
		String json=null;
		// The user key and mobile come from state filled in by verifyIdentity2, so that method has
		// to succeed first for this request to carry real values.
		String key = GlobalVar.user_key;
		String mobile = ((MyApp)mContext.
				getApplicationContext()).getUserName();
		// The request time has millisecond precision (17 digits), and the sign field is sent empty
		// in this request.
		String reqTime=DateUtil.FormatDate("yyyyMMddHHmmssSSS");
		String sign = "";
		String imsiinfo = "{\"key\":\"%s\",\"mobile\":\"%s\",\"reqTime\":\"%s\",\"sign\":\"%s\",\"apn\":\"%s\"}";
		// String.format fills the five %s slots in order: key, mobile, reqTime, sign and the
		// upper-cased APN type.
		String jsonPamas = String.format(imsiinfo, key,mobile,reqTime,sign,Tools.getApnType(mContext).toUpperCase());
		json=GetPostRequestAutoRefreshUtil.HttpPostRequest(
				"http://api.service.example:8004/clientuni/services/user/custInfo",jsonPamas,mContext);
		
		ULog.d("devlog","用户信息查询返回url:http://api.service.example:8004/clientuni/services/user/custInfo");
		ULog.d("devlog","用户信息查询返回json:"+json);
		//是否VIP用户
		String token = MyApp.getInstance().getToken();
		String requestVipUrl = SurfingConstant.getVIPEnjoyableUrl(token);
		// The VIP lookup is a second, independent request; its outcome only sets
		// GlobalVar.custLevel and does not affect which message is sent.
		String resultVIP = RequestRefreshUtil.HttpGetRequest(requestVipUrl,mContext,handler, -20140311, -20140310);
		ULog.d("devlog", "VIP查询尊享查询requestUrl:"+requestVipUrl);
		ULog.d("devlog", "VIP查询尊享查询result:"+resultVIP);
		if(!TextUtils.isEmpty(resultVIP)){
			// A body wrapped in square brackets is unwrapped to the single object inside, so
			// "[{...}]" becomes "{...}" before parsing.
			if(resultVIP.startsWith("[") && resultVIP.endsWith("]")){
				resultVIP = resultVIP.substring(1,resultVIP.lastIndexOf("]"));
			}
			// "error" is treated as a failure marker from the request helper and skips parsing.
			if(!"error".equals(resultVIP)){
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(resultVIP);
					GlobalVar.custLevel = jsonObject.getString("custLevel");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		ULog.i("IndexDaoNew", "http获取用户姓名--->  "+json);
				        try {
				        	// Counts every attempt to parse the user-info reply, whether or not it
				        	// succeeds.
				        	reqcount++;
								_jsonObject = new JSONObject(json);
				                if(json.contains("resCode"))
				                resCode = _jsonObject.getString("resCode");
				                if(json.contains("reason"))
				                	reason = _jsonObject.getString("reason");
				                if(json.contains("userName"))
				               	 userName = _jsonObject.getString("userName");
				                if(json.contains("userLevel"))
				               	 userLevel = _jsonObject.getString("userLevel");
				                // Only a reply with both resCode "200" and reason "success"
				                // updates the stored name and level and posts 40089102; a
				                // non-empty userName is written both to MyApp and to
				                // GlobalVar.user.
				                if (resCode.equals("200") && reason.equals("success")) {
				                	if (!TextUtils.isEmpty(userName)) {
										((MyApp)mContext.getApplicationContext()).setUser(userName);
										GlobalVar.user=userName;
				                	}
									if (!TextUtils.isEmpty(userLevel)) {
										GlobalVar.userLevel=userLevel;
									}
				        			 handler.sendEmptyMessage(40089102);
				        		}
								if(resCode.equals("1001")){
									handler.sendEmptyMessage(40089007);
								}else{
									handler.sendEmptyMessage(40089007);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								// A reply that is not valid JSON also ends with message 40089007.
								handler.sendEmptyMessage(40089007);
							}
	}
	
/**
	 * 接口 获取用户信息查询
	 */
	public  static void getUserShowInfo(Context mContext,Handler handler){
		// Runs the user-info lookup only when a mobile number is already stored in MyApp;
		// otherwise it returns without posting any message.
		if (!TextUtils.isEmpty(((MyApp)mContext.
				getApplicationContext()).getUserName())) {
			getUserChinessName(mContext, handler);
		}
	}
	
	
	
	/**
	 * 接口 获取号码反查
	 * @param mContext
	 * @param handler
	 */
	
	public static void verifyIdentity2(Context mContext,Handler handler) {
		// Looks up the phone number from the SIM subscriber ID. It runs the request only when the
		// ID starts with one of the three listed prefixes or is null; any other ID goes straight
		// to failure message 40089101.
		ULog.i("IndexDaoNew", "imsi2开始获取手机号");
		TelephonyManager telephonyManager =	(TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		 if ((telephonyManager.getSubscriberId()!=null&&telephonyManager.getSubscriberId().startsWith("46003"))
				 ||(telephonyManager.getSubscriberId()!=null&&telephonyManager.getSubscriberId().startsWith("46011"))
				 ||(telephonyManager.getSubscriberId()!=null&&telephonyManager.getSubscriberId().startsWith("46012")) || telephonyManager.getSubscriberId() == null) {
		String imsi = telephonyManager.getSubscriberId();	
		String reqTime=DateUtil.FormatDate("yyyyMMddHHmmssSSS");
		// The sign is an MD5 hash of a query-like string joining the IMSI, the request time and a
		// fixed key, so the server can check both values. The same reqTime must be used in the
		// sign and in the JSON body.
		String sign = "imsi="+imsi+"&reqTime="+reqTime+"&key=IMSI_SIGN_KEY";
		String imsiinfo = "{\"imsi\":\"%s\",\"reqTime\":\"%s\",\"sign\":\"%s\"}";
		String jsonPamas = String.format(imsiinfo, imsi,reqTime,MD5Helper.MD5Encode(sign));
		String json=GetPostRequestAutoRefreshUtil.HttpPostRequest("http://api.service.example:8004/clientuni/services/user/imsi2",jsonPamas,mContext);
		
		ULog.d("IndexDaoNew", "imsi反查url:http://api.service.example:8004/clientuni/services/user/imsi2");
		
		 JSONObject _jsonObject;
	        String resCode="";
	        String reason = "";
	        String mobile="";
	        String user_key="";
	        // Every send is guarded by a null check, so this method can also be called with no
	        // handler just to fill the stored number silently.
	        if(TextUtils.isEmpty(json))
	        {
	        	if(handler!=null)
	        		handler.sendEmptyMessage(40089101);
	        }
	        else
	        {
		        try {
						_jsonObject = new JSONObject(json);
		                if(json.contains("resCode"))
		                resCode = _jsonObject.getString("resCode");
		                if(json.contains("reason"))
		                	reason = _jsonObject.getString("reason");
		                if(json.contains("mobile"))
		               	 mobile = _jsonObject.getString("mobile");
		                if(json.contains("key"))
		               	 user_key = _jsonObject.getString("key");
		                // On success the mobile number and key are stored in MyApp and GlobalVar
		                // before getUserShowInfo runs, because that lookup reads them. It runs
		                // synchronously on this same thread, so its messages (40089102 or
		                // 40089007) are posted before 40089100.
		                if (resCode.equals("200") && reason.equals("success")) {
		                	((MyApp)mContext.getApplicationContext()).setUserName(mobile);
		                	GlobalVar.userName=mobile;
		                	GlobalVar.user_key=user_key;
		                	// Marks the session as logged in and the login type as "0".
		                	SurfingConstant.isLogin="0";
		                	if(handler!=null)
		                		getUserShowInfo(mContext,handler);
		                	SurfingConstant.loginType="0";
		                	GlobalVar.isUserNameFromNet=true;
		                	if(handler!=null)handler.sendEmptyMessage(40089100);
		       		 }
		                else
		                {
		                	if(handler!=null)handler.sendEmptyMessage(40089101);
		                }
					} catch (JSONException e) {
						e.printStackTrace();
						// Only a parse failure clears isUserNameFromNet; a well-formed reply with
						// another resCode leaves the flag as it was.
						GlobalVar.isUserNameFromNet=false;
						if(handler!=null)handler.sendEmptyMessage(40089101);					
						}
	        }
		ULog.i("IndexDaoNew", "imsi2获取到手机号-->  "+((MyApp)mContext.getApplicationContext()).getUserName());
	}
		else{

				if(handler!=null)handler.sendEmptyMessage(40089101);

		}
		
	}
	
	/**
	 * Fetches the details of one app by appid. It returns a list of MyAppInfo (null on any
	 * failure) and caches the first entry locally. With no network it posts 404 and returns null
	 * at once.
	 */
	public static ArrayList<MyAppInfo>  loadList(Context context,String appid,Handler Newhandler) {
		if(!Tools.isNetworkAvailable(context)){
			Newhandler.sendEmptyMessage(404);
			return null;
		}
		else{
			String token = ((MyApp)context.getApplicationContext()).getToken();
			String url = SurfingConstant.getURL_GetAppInfo(token,appid);
			ULog.d("应用详情查询url：", url);
			ArrayList<MyAppInfo> list = null;
			try {
				// Uses the shared token-refresh helper with codes -20140311 and -20140310, which
				// it may post to Newhandler.
				String result = RequestRefreshUtil.HttpGetRequest(url,context,Newhandler, -20140311, -20140310);
				ULog.d("应用详情查询：", result);
				if(!TextUtils.isEmpty(result)){
					JSONObject object = new JSONObject(result);
					// resCode is compared as the string "200"; a numeric 200 in the JSON fails
					// this test and the method returns null.
					if (object.get("resCode").equals("200")) {
						if(object.get("items")!=null){
							list = new ArrayList<MyAppInfo>();
							JSONArray jsonArr = new JSONArray(object.getString("items"));
							// Every field read with getString must be present in every item or a
							// JSONException aborts the whole parse and the method returns null.
							for (int i = 0; (jsonArr != null)&&(i<jsonArr.length()); i++) {
								MyAppInfo mMyAppInfo = new MyAppInfo();
								JSONObject jsonObject1 = jsonArr.getJSONObject(i);
								mMyAppInfo.setId(String.valueOf(jsonObject1.getString("id")));//唯一标识
								mMyAppInfo.setName(String.valueOf(jsonObject1.getString("name")));//应用名称
								mMyAppInfo.setAppId(String.valueOf(jsonObject1.getString("appId")));//所属平台
								
								String imgAddress = String.valueOf(jsonObject1.getString("imgAddress"));
									mMyAppInfo.setImgAddress(imgAddress);//icon地址
								
								mMyAppInfo.setVersion(String.valueOf(jsonObject1.getString("version")));//应用版本
								mMyAppInfo.setVersionUpdateTime(String.valueOf(jsonObject1.getString("versionUpdateTime")));//版本更新时间
		
								String down_url = String.valueOf(jsonObject1.getString("downAddress"));//应用下载地址
									mMyAppInfo.setDownAddress(down_url);
								
								mMyAppInfo.setApplyTypeId(String.valueOf(jsonObject1.getString("applyTypeId")));//应用类型
								
								String appsize=String.valueOf(jsonObject1.getString("appSize"));
								if(TextUtils.isEmpty(appsize)||!"null".equals(appsize))
								{
									mMyAppInfo.setAppSize(FileUtil.FormatFileSize(Long.parseLong("0")));
								}
								
								// appEntry fills both the entry and the package-name fields, so
								// app matching later relies on this value being a package name.
								mMyAppInfo.setAppEntry(String.valueOf(jsonObject1.getString("appEntry")));//包名或URL
								
								String appEntry = String.valueOf(jsonObject1.getString("appEntry"));
								mMyAppInfo.setAppPackageName(appEntry);//包名
	
								
								// These presence tests search the whole response text, so once a
								// key appears in any item, getString is called on every item; an
								// item without that key then throws and the method returns null.
								if(result.contains("appClassName"))
								mMyAppInfo.setAppClassName(String.valueOf(jsonObject1.getString("appClassName")));//类名 跳转的类
								if(result.contains("appApk"))
								mMyAppInfo.setAppApk(String.valueOf(jsonObject1.getString("appApk")));//apk的名字
								if(result.contains("childappShowType"))
								mMyAppInfo.setChildappShowType(String.valueOf(jsonObject1.getString("childappShowType")));//展示方式
								if(result.contains("childappType"))
								mMyAppInfo.setChildappType(String.valueOf(jsonObject1.getString("childappType")));//应用类型
								if(result.contains("childappWapaddr"))
								mMyAppInfo.setChildappWapaddr(String.valueOf(jsonObject1.getString("childappWapaddr")));//h5应用的url
								if(result.contains("childappKey"))
								mMyAppInfo.setChildappKey(String.valueOf(jsonObject1.getString("childappKey")));
								if(result.contains("childappChannel"))
								mMyAppInfo.setChildappChannel(String.valueOf(jsonObject1.getString("childappChannel")));//渠道号
								
								if(result.contains("updateIconAddr"))
								mMyAppInfo.setUpdateIconAddr(String.valueOf(jsonObject1.getString("updateIconAddr")));//应用更新icon
								if(result.contains("uninstIconAddr"))
								mMyAppInfo.setUninstIconAddr(String.valueOf(jsonObject1.getString("uninstIconAddr")));//应用卸载icon
								
								if(result.contains("configurable"))
								mMyAppInfo.setConfigurable(String.valueOf(jsonObject1.getString("configurable")));
								if(result.contains("province"))
								mMyAppInfo.setProvince(String.valueOf(jsonObject1.getString("province")));//省份编码
								
								// initParam arrives as a nested object and is reparsed from its
								// string form into an InitParam bean.
								if(result.contains("initParam")&&jsonObject1.get("initParam")!=null){
									JSONObject initParamObj = new JSONObject(jsonObject1.get("initParam").toString());
									InitParam initParam = new InitParam();
									if(initParamObj.getString("encryptType")!=null)
										initParam.setEncryptType(String.valueOf(initParamObj.getString("encryptType")));
									if(initParamObj.getString("ivstr")!=null)
										initParam.setIvstr(String.valueOf(initParamObj.getString("ivstr")));//向量密钥
									if(initParamObj.getString("skey")!=null)
										initParam.setSkey(String.valueOf(initParamObj.getString("skey")));	//秘钥		
									if(initParamObj.getString("subjoinParam")!=null)
										initParam.setSubjoinParam(String.valueOf(initParamObj.getString("subjoinParam")));
									mMyAppInfo.setInitParam(initParam);
								}
								
								list.add(mMyAppInfo);
							}
							
							if(list!=null && list.size()>0){
								ULog.d("NewIndexActivity","应用详情使用网络数据");
								// Only the first parsed item is stored in AppInfoDao. An existing
								// row for that appId is deleted and reinserted, so the cache
								// always holds the latest copy.
								AppInfoDao dao=new AppInfoDao(context);
								if(dao.queryByAppId(list.get(0).getAppId())!=null) {
									ULog.d("NewIndexActivity","本地已经存在，删除掉，重新保存");
									dao.delete(list.get(0).getAppId());
									dao.insert(list.get(0));
									}
								else{
									dao.insert(list.get(0));
									ULog.d("NewIndexActivity","本地不存在,本地保存成功");
									}
								SharedPreferences spf_time = context.getSharedPreferences("cacheTime_detail_data", Context.MODE_PRIVATE);
								//保存缓存 时间
								String curtime = DateUtil.getCurrentDate("yyyyMMddHHmmss");

								SharedPreferences.Editor editor1 = spf_time.edit();
								// The cache-time key joins appid, the fixed text
								// "cacheTime_detail" and the current user name, so each user keeps
								// their own timestamp per app. commit writes synchronously.
								editor1.putString(appid+"cacheTime_detail"+((MyApp)context.getApplicationContext()).getUserName(), curtime);
								editor1.commit();

								ULog.d("NewIndexActivity","保存缓存时间：" + appid+"cacheTime_detail"+((MyApp)context.getApplicationContext()).getUserName());
								}
							else{
								
								list = null;	
							}
						}
						else{
							
							list = null;
						}
					}
					else{
						
						list = null;
					}
						
				}
				else{
					
					list = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				list = null;
			}
			return list;
			}
	}
	
	/**
	 * 获取邀请码
	 */
	public ActivityShare getInviteCode(Context mContext,Handler refreshHandler,String token){
		// Parses the whole response into an ActivityShare bean; any failure returns null. Codes 0
		// and 1 are passed to the refresh helper as its success and failure messages.
		ActivityShare shareContent = null;
		try {
			String url = SurfingConstant.getURL_invitation_code(token);
			ULog.d("invitelog", "获取邀请码url:"+url);
			String result = RequestRefreshUtil.HttpGetRequest(url,mContext,refreshHandler,0,1);
			ULog.d("invitelog", "获取邀请码result:"+result);
			shareContent = (ActivityShare) new JSONUtil<ActivityShare>().JsonStrToObject(result, ActivityShare.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return shareContent;
	}
	
	/**
	 * 提交邀请码
	 */
	public InviteCode inviteSubmit(Context mContext,Handler refreshHandler,String token,String activityID,String code){
		// Submits the code through a URL built from the token and the code alone; activityID does
		// not take part in the request. Any failure returns null.
		InviteCode inviteCode = null;
		try {
			String url = SurfingConstant.getURL_invitation_code_land(token, code);
			ULog.d("invitelog", "邀请码提交url:"+url);
			String result = RequestRefreshUtil.HttpGetRequest(url,mContext,refreshHandler,0,1);
			ULog.d("invitelog", "邀请码提交result--->"+result);
			inviteCode = (InviteCode) new JSONUtil<InviteCode>().JsonStrToObject(result, InviteCode.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return inviteCode;
	}
	
	/**
	 * 接口 获取应用列表
	 * @param _url  
	 * @param mContext
	 * @return
	 */
	public  List<MyAppInfo> getListFromUrl(String _url,Context mContext){
		// Fills the default query parameters (osType "1", id "0", commercalSign "1" and the
		// current token) and delegates to the static three-argument overload, which also caches
		// the result.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("osType", "1");
		map.put("id", "0");
		map.put("commercalSign", "1");
		String token = ((MyApp)mContext.getApplicationContext()).getToken();
		map.put("token", token);
		return getListFromUrl(_url, mContext, map);
	}
	
	/**
	 * Builds the fixed set of nine home-grid shortcuts without any network. Each entry pairs a
	 * drawable with an activity class name, and some also carry a package name or an H5 address;
	 * the list order is the display order.
	 */
	public  List<MyAppInfo> fillLocalData(Context context){

		List<MyAppInfo> list = new ArrayList<MyAppInfo>();
		//1、消息提醒
		MyAppInfo info1 = new MyAppInfo();
		info1.setId("434");
		info1.setAppId("019");
		info1.setName("消息提醒");
		info1.setImgdra(R.drawable.icon_noticemain);
		// childappType "5" is used for entries that open an in-app activity by class name; entries
		// 3 and 6 use "2" and "4".
		info1.setChildappType("5");
		info1.setAppPackageName("");//包名
		info1.setAppClassName("com.lanvadex.kefu.activity.NoticesMainActivity");
		
		//2、查询办理
		MyAppInfo info2 = new MyAppInfo();
		info2.setId("435");
		info2.setAppId("1408507");
		info2.setName("查询办理");
		info2.setImgdra(R.drawable.icon_querybusiness);
		info2.setChildappType("5");
		info2.setAppClassName("com.lanvadex.kefu.frame.FrameLayoutQueryBusiness");
		//3、搜搜问问
		MyAppInfo info3 = new MyAppInfo();
		info3.setId("436");
		info3.setAppId("202");
		info3.setName("搜搜问问");
		info3.setImgdra(R.drawable.icon_loading);
		info3.setChildappType("2");
		info3.setAppPackageName("com.cndatacom.know10000.view");//包名
		info3.setAppClassName("com.cndatacom.know10000.view.LoadingActivity");
		info3.setChildappWapaddr("http://m.knowledge.example/v3/xiaozhi/");//h5应用的url
		
		//4、附近网点
		MyAppInfo info4 = new MyAppInfo();
		info4.setId("437");
		info4.setAppId("001");
		info4.setName("附近网点");
		info4.setImgdra(R.drawable.icon_servernet);
		info4.setChildappType("5");
		info4.setAppClassName("com.lanvadex.kefu.activity.Server_Net");//完整类名
		
		//5、积分俱乐部
		MyAppInfo info5 = new MyAppInfo();
		info5.setId("438");
		info5.setAppId("203");
		info5.setName("积分俱乐部");
		info5.setImgdra(R.drawable.icon_integralclub);
		info5.setChildappType("5");
		info5.setAppClassName("com.lanvadex.kefu.activity.IntegralClubActivity");
		
		//6、宽带报障
		MyAppInfo info6 = new MyAppInfo();
		info6.setId("439");
		info6.setAppId("033");
		info6.setName("宽带报障");
		info6.setImgdra(R.drawable.icon_broadbandobatacle);
		info6.setChildappType("4");
		info6.setAppPackageName("com.lanvadex.kefu.activity");//包名
		info6.setAppClassName("com.lanvadex.kefu.activity.BroadbandObstacleActivity");
		
		//7、玩转手机
		MyAppInfo info7 = new MyAppInfo();
		info7.setId("440");
		info7.setAppId("505");
		info7.setName("玩转手机");
		info7.setImgdra(R.drawable.icon_playphone);
		info7.setChildappType("5");
		info7.setAppClassName("com.lanvadex.kefu.activity.PlayPhoneActivity");
		
		//8、城市名片
		MyAppInfo info8 = new MyAppInfo();
		info8.setId("441");
		info8.setAppId("028");
		info8.setName("城市名片");
		info8.setImgdra(R.drawable.icon_inlandroamcity);
		info8.setChildappType("5");
		info8.setAppClassName("com.lanvadex.kefu.inland_roaming.InlandRoamingCityDetailActivity");
		
		//9、联系我们
		MyAppInfo info9 = new MyAppInfo();
		info9.setId("442");
		info9.setAppId("030");
		info9.setName("联系我们");
		info9.setImgdra(R.drawable.icon_channel);
		info9.setChildappType("5");
		info9.setAppClassName("com.lanvadex.kefu.activity.ChannelsActivity");
		
		list.add(info1);
		list.add(info2);
		list.add(info3);
		list.add(info4);
		list.add(info5);
		list.add(info6);
		list.add(info7);
		list.add(info8);
		list.add(info9);

		return list;
	}
	/* 获取已安装包名集合 */
	public List<PackageInfo> getAllIntalledList(Context context) {
		// Returns null, not an empty list, if the package manager call throws, so callers must
		// check for null.
		List<PackageInfo> packages = null;
		try {
			packages = context.getPackageManager().getInstalledPackages(0);
		} catch (Exception e) {
			ULog.w("IndexDaoNew", "获取已安装包信息出错+"+e.toString());
		}
		return packages;// 获取所有已安装程序的包信息
	}
	
	/**
	 * 接口 获取我安装的应用
	 * @param listfromUrl 数据源
	 * @param packages 设备上已安装的包列表
	 * @return
	 */
	public List<MyAppInfo> getIntalledList(List<MyAppInfo> listfromUrl,List<MyAppInfo> noticeList,
			List<PackageInfo> packages,Context mContext) {
		// Builds the home grid from the server app list (listfromUrl) and the installed packages.
		// An installed app whose package matches goes to intalledData, unless it is one of the
		// four special packages, which go to the caller's noticeList. Entries with an H5 address
		// and childappType "2" are added as web items. The result is padded with blanks to a
		// multiple of 8.
		List<MyAppInfo> intalledData = new ArrayList<MyAppInfo>();
		fillLocalData(mContext);
		ULog.d("devlog","本地获取appsize:" + intalledData.size());
		// If either list is null or empty, all matching is skipped and only the padding runs,
		// giving 8 blank entries.
		if (listfromUrl != null && listfromUrl.size() > 0 && packages != null
				&& packages.size() > 0) {
			try {
				// Both branches find the same matches and only the loop nesting differs. Here
				// results follow the server list order, and H5 items are mixed in; in the else
				// branch matches follow the installed-package order and H5 items are appended at
				// the end.
				if (listfromUrl.size() <= packages.size())// 应用列表不多于已安装包时，外层遍历应用列表
				{
					for (int i = 0; i < listfromUrl.size(); i++) {
						// When a server entry is one of the three special apps, its download
						// address is stored in a static in AppUpdateType for later update checks,
						// and any grid entry with that package name is replaced by the server
						// entry.
						if(listfromUrl.get(i).getAppPackageName().equals(mContext.getResources().getString(R.string.myphone_packageName))){
							AppUpdateType.myPhone_downurl = listfromUrl.get(i).getDownAddress();
							ULog.d("devlog","检索到我的手机时，给静态变量赋值");
							for(int m=0;m<intalledData.size();m++){
								if(intalledData.get(m).getAppPackageName().equals(mContext.getResources().getString(R.string.myphone_packageName))){
									intalledData.set(m, listfromUrl.get(i));
									break;
								}
							}
						}else if(listfromUrl.get(i).getAppPackageName().equals(mContext.getResources().getString(R.string.jf10000_packageName))){
							AppUpdateType.jf10000_downurl = listfromUrl.get(i).getDownAddress();
							for(int m=0;m<intalledData.size();m++){
								if(intalledData.get(m).getAppPackageName().equals(mContext.getResources().getString(R.string.jf10000_packageName))){
									intalledData.set(m, listfromUrl.get(i));
									break;
								}
							}
						}else if(listfromUrl.get(i).getAppPackageName().equals(mContext.getResources().getString(R.string.know10000_packageName))){
							AppUpdateType.know10000_downurl = listfromUrl.get(i).getDownAddress();
							for(int m=0;m<intalledData.size();m++){
								if(intalledData.get(m).getAppPackageName().equals(mContext.getResources().getString(R.string.know10000_packageName))){
									intalledData.set(m, listfromUrl.get(i));
									break;
								}
							}
						}
						
						for (int j = 0; j < packages.size(); j++) {// 循环应用客户端上所有包名
							if (packages.get(j).packageName
									.equals(listfromUrl.get(i)
											.getAppPackageName())
											)// 判断已安装应用包名 是否 和 前端数据一致
							{
								
								// The app's own package matches nothing and is neither shown in
								// the grid nor added to noticeList.
								if(packages.get(j).packageName.equals("com.lanvadex.kefu")){
									
								}else if (packages.get(j).packageName
										.equals(mContext.getResources()
												.getString(
														R.string.myphone_packageName))
										|| packages.get(j).packageName
												.equals(mContext.getResources()
														.getString(
																R.string.jf10000_packageName))
										|| packages.get(j).packageName
												.equals(mContext.getResources()
														.getString(
																R.string.jf10000_packageName_old))
										|| packages.get(j).packageName
												.equals(mContext.getResources()
														.getString(
																R.string.know10000_packageName))) {
									noticeList.add(listfromUrl.get(i)); 
								} else {
									// applyIconType "2" keeps an installed app out of the grid.
									if (!"2".equals(listfromUrl.get(i).getApplyIconType())) {
										intalledData.add(listfromUrl.get(i));
									}
								}
								
							}
						}
						String childappWapaddr = listfromUrl.get(i).getChildappWapaddr();
						// "null" is compared as text because the parsers store String.valueOf of
						// JSON values, so a JSON null can arrive as the four-letter string.
						if(!TextUtils.isEmpty(childappWapaddr)&&!"null".equals(childappWapaddr)) {
							//h5应用的url不为空时，以网页的形式加入列表
							if(!"2".equals(listfromUrl.get(i).getApplyIconType())) {
								if("2".equals(listfromUrl.get(i).getChildappType())){
									intalledData.add(listfromUrl.get(i));
								}
							}
						}
					}
				} else if (listfromUrl.size() > packages.size())// 应用列表多于已安装包时，外层遍历已安装包
				{
					for (int j = 0; j < packages.size(); j++) {
						for (int i = 0; i < listfromUrl.size(); i++) {
							if(listfromUrl.get(i).getAppPackageName().equals(mContext.getResources().getString(R.string.myphone_packageName))){
								AppUpdateType.myPhone_downurl = listfromUrl.get(i).getDownAddress();
								ULog.d("devlog","检索到我的手机时，给静态变量赋值");
								for(int m=0;m<intalledData.size();m++){
									if(intalledData.get(m).getAppPackageName().equals(mContext.getResources().getString(R.string.myphone_packageName))){
										intalledData.set(m, listfromUrl.get(i));
										break;
									}
								}
							}else if(listfromUrl.get(i).getAppPackageName().equals(mContext.getResources().getString(R.string.jf10000_packageName))){
								AppUpdateType.jf10000_downurl = listfromUrl.get(i).getDownAddress();
								for(int m=0;m<intalledData.size();m++){
									if(intalledData.get(m).getAppPackageName().equals(mContext.getResources().getString(R.string.jf10000_packageName))){
										intalledData.set(m, listfromUrl.get(i));
										break;
									}
								}
							}else if(listfromUrl.get(i).getAppPackageName().equals(mContext.getResources().getString(R.string.know10000_packageName))){
								AppUpdateType.know10000_downurl = listfromUrl.get(i).getDownAddress();
								for(int m=0;m<intalledData.size();m++){
									if(intalledData.get(m).getAppPackageName().equals(mContext.getResources().getString(R.string.know10000_packageName))){
										intalledData.set(m, listfromUrl.get(i));
										break;
									}
								}
							}
							if (packages.get(j).packageName
									.equals(listfromUrl.get(i)
											.getAppPackageName()))// 判断已安装应用包名
																	// 是否 和 前端数据一致
							{
								// Same filtering as the first branch: own package skipped, the
								// four special packages go to noticeList, and applyIconType "2" is
								// excluded.
								if(!packages.get(j).packageName.equals("com.lanvadex.kefu")){
									if (packages.get(j).packageName
											.equals(mContext.getResources()
													.getString(
															R.string.myphone_packageName))
											|| packages.get(j).packageName
													.equals(mContext
															.getResources()
															.getString(
																	R.string.jf10000_packageName))
											|| packages.get(j).packageName
													.equals(mContext
															.getResources()
															.getString(
																	R.string.jf10000_packageName_old))
											|| packages.get(j).packageName
													.equals(mContext
															.getResources()
															.getString(
																	R.string.know10000_packageName))) {
										noticeList.add(listfromUrl.get(i));
									} else {
										if(!"2".equals(listfromUrl.get(i).getApplyIconType())) {
											intalledData.add(listfromUrl.get(i));
										}
									}
								}
								
							}
						}
					}
					//H5应用添加到列表
					for(int i = 0; i < listfromUrl.size(); i++) {
						String childappWapaddr = listfromUrl.get(i).getChildappWapaddr();
						if(!TextUtils.isEmpty(childappWapaddr)&&!"null".equals(childappWapaddr)) {
							//h5应用的url不为空时，以网页的形式加入列表
							if(!"2".equals(listfromUrl.get(i).getApplyIconType())) {
								if("2".equals(listfromUrl.get(i).getChildappType())){
									intalledData.add(listfromUrl.get(i));
								}
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// An exception returns the entries matched so far without padding, so the count
				// need not be a multiple of 8 on this path.
				return intalledData;
			}
		}
		int temp;
		if(intalledData!=null)
		{
			ULog.d("IndexDaoNew", "总的获取size:"+intalledData.size());
			ULog.d("IndexDaoNew", "intalledData size:"+intalledData.size());
			 // 补齐空白项，使总数为8的倍数
			 if(intalledData.size()<=8)
			 {
				 
				 temp = 8-intalledData.size();  
			 }
			 else if(intalledData.size()%8!=0){
				 
				 temp = 8-intalledData.size()%8;
			 }
			 else{
				 
				temp=0;
			 }
			 
				MyAppInfo emptyInfo = null;
				for(int i=0;i<temp;++i)
				{
					emptyInfo = new MyAppInfo();
					// Blank cells are marked by the package name "空白" and an empty name, which
					// lets other code tell them apart from real apps.
					emptyInfo.setAppPackageName("空白");
					emptyInfo.setName("");
					intalledData.add(emptyInfo);
				}
				ULog.d("IndexDaoNew", "intalledData size:"+intalledData.size());
		}
		
		return intalledData;
	}

	/**
	 * 卸载应用
	 * @param appname
	 * @param packagename
	 * @param mContext
	 * @throws Exception 
	 */
	public void UninstallApp(String appname, final String packagename, final Context mContext,final MainPageGridViewAdapter mainPageGridViewAdapter) throws Exception {
		// Shows a confirm dialog before removing the package. Both buttons leave shake/delete mode
		// on the grid adapter if it is active, so the grid drops out of edit mode whichever is
		// chosen.
		new SimpleBlueDialog.Builder(mContext)
		.setMessage("您确认要卸载“"+appname+"”吗")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Tools.uninstall is called first, and the adapter is refreshed right after
				// whether or not shake mode was on.
				Tools.uninstall(mContext, packagename);
				if(mainPageGridViewAdapter.isShake())
				{
					mainPageGridViewAdapter.setShake(false);
					mainPageGridViewAdapter.setDeleteMode(false);
				}
				mainPageGridViewAdapter.notifyDataSetChanged();
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// On cancel the adapter is refreshed only when it was in shake mode, since nothing
				// else changed.
				if(mainPageGridViewAdapter.isShake())
				{
					mainPageGridViewAdapter.setShake(false);
					mainPageGridViewAdapter.setDeleteMode(false);
					mainPageGridViewAdapter.notifyDataSetChanged();
				}
				dialog.dismiss();
			}
		})
		.create().show();
	}

	public void clearData(SharedPreferences spf_showuserInfo,SharedPreferences spf_userInfo,Context context)
	{
		// Overwrites the stored user values with empty strings instead of removing the keys: one
		// key in the first preferences file and three in the second. commit writes synchronously.
		SharedPreferences.Editor editor_show = spf_showuserInfo.edit();
		editor_show.putString("showuserInfo", "");
		editor_show.commit();
		SharedPreferences.Editor editor = spf_userInfo.edit();
		editor.putString("_userInfo", "");
		editor.putString("_userName", "");
		editor.putString("_user", "");
		editor.commit();
	}

	//获取Map  的方法
	public Map<String, Object> createMap(String token,
			String appId, String version, String channel) {
		// channel is left out of the map entirely when null, while the other three values are put
		// even when null.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", token);
		map.put("appId", appId);
		map.put("version",version);
		if (channel != null) {
			map.put("channel", channel);
		}
		return map;
	}
	
	/**
	 * 根据点点传入的参数typeCode跳转到相应的功能界面
	 * @param context  上下文
	 * @param intent   intent
	 */
	public void DcToActivity(Context context, Intent intent) {
		// Handles a launch that came with start parameters. It runs only when
		// GlobalVar.start_params is non-empty and GlobalVar.toDc is set, parses the parameters as
		// JSON, and opens the screen named by typeCode. Both flags are cleared at the end, so the
		// jump happens once per launch.
		if (!TextUtils.isEmpty(GlobalVar.start_params)) {//是从点点跳转过来的
			if(GlobalVar.toDc){
				
				String typeCode="";
				JSONObject params;
				try {
					params = new JSONObject(GlobalVar.start_params);
				
				try {
						// The key test is a plain substring search on the raw parameter text, so a
						// value containing "typeCode" would also pass and a missing real key then
						// throws into the catch below.
						if(GlobalVar.start_params.contains("typeCode"))
						{
							typeCode = params.getString("typeCode");
						}

						// Each matching code reuses the caller's intent with a new target class
						// and FLAG_ACTIVITY_CLEAR_TOP. Codes that match none of the branches start
						// nothing.
						if (!TextUtils.isEmpty(typeCode)) {
							if(typeCode.equals("personalCenter")){
								intent.setClass(context, PersonalCenterActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								context.startActivity(intent);
							}else if(typeCode.equals("nearby")){
								intent.setClass(context, Server_Net.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								context.startActivity(intent);
							}else if(typeCode.equals("vendorNumber")){//免费电话服务中心
								// The hotline screen opens only with a network connection and is
								// told through the isFromDC extra where it came from; offline it
								// shows a short toast instead.
								if(Tools.isNetworkAvailable(context)){
									intent.setClass(context, HotlineMainActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.putExtra("isFromDC", true);
									context.startActivity(intent);
								}
								else{
									ToolsUtil.ShowToast_short(context, "网络异常，请稍后重试！");
								}
								
							}else if(typeCode.equals("appManage")){
								// The app manager opens only when
								// GlobalVar.isNetworkAppInstalledActivityDestory is true;
								// otherwise the code is ignored.
								if(GlobalVar.isNetworkAppInstalledActivityDestory)
								{
									intent.setClass(context, FrameLayoutAppManager.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									context.startActivity(intent);
								}
							}else if(typeCode.equals("Voice")){//语音客服
								intent.setClass(context, ChannelsActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								context.startActivity(intent);
							}else if(typeCode.equals("More")){//设置
								intent.setClass(context, MoreActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								context.startActivity(intent);
							}else if(typeCode.equals("About")){
								intent.setClass(context, AboutActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								context.startActivity(intent);
							}else if(typeCode.equals("feedBack")){//意见反馈
								// Feedback needs a logged-in user; without a stored user name it
								// shows a login dialog that names the feedback activity as the
								// destination.
								if(TextUtils.isEmpty(GlobalVar.userName)){
									String message = "您好，请登录后进行反馈？";
									PromptManager.showLoginDialog(context, message, "com.lanvadex.kefu.activity.FeedBackActivity");
								}else{
									intent.setClass(context, FeedBackActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									context.startActivity(intent);
								}
								
							}else if(typeCode.equals("ctbeauty05")){
								// These customer-service codes all clear GlobalVar.reGetToken;
								// ctbeauty05 and ctbeauty01/weiboService do nothing else.
								GlobalVar.reGetToken = false;
							}else if(typeCode.equals("ctbeauty02")||typeCode.equals("emailService")){//邮件客服
								// The cast assumes the context is an Activity; any other context
								// throws, which the catch below turns into clearing toDc.
								LayoutInflater layoutInflater =((Activity) context).getLayoutInflater();
								LinearLayout layout =(LinearLayout)layoutInflater.inflate(R.layout.emailsendlist, null);
								ToolsUtil.Call189Email(context, layout);
								GlobalVar.reGetToken = false;
							}else if(typeCode.equals("ctbeauty01")||typeCode.equals("weiboService")){//微博客服
								GlobalVar.reGetToken = false;
							}else if(typeCode.equals("ctbeauty04")||typeCode.equals("onlineService")){//在线客服
								new ActivityTransferStation(context).onlineService();
								GlobalVar.reGetToken = false;
							}else if(typeCode.equals("ctbeauty03")){
							    ToolsUtil.ShowToast_short(context, "敬请期待！");
							    GlobalVar.reGetToken = false;
							}
							else if(typeCode.equals("yixinService")){
								ToolsUtil.getInstance().CallApk8ActName(context,context.getResources().getString(R.string.packageName_yixin),context.getResources().getString(R.string.actName_yixin),"易信");
								GlobalVar.reGetToken = false;
							}
							else if(typeCode.equals("notices")){
								intent.setClass(context, NoticesMainActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								context.startActivity(intent);
							}else if(typeCode.equals("contactservice")){
								intent.setClass(context, ChannelsActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								context.startActivity(intent);
							}else if(typeCode.equals("personalcenter")){
								intent.setClass(context,PersonalCenterActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								context.startActivity(intent);
							}
							
						}
						//携带应用参数时跳转到应用详情
						if(!TextUtils.isEmpty(GlobalVar.start_params)){
							// Runs after and independently of the typeCode branch, so a parameter
							// set with both a typeCode and app fields can start two activities.
							// All five app fields must exist, or getString throws and the detail
							// screen is not opened.
							if (GlobalVar.start_params.contains("imgUrl")
									&& GlobalVar.start_params.contains("apply_id")) {

								String imgUrl = params.getString("imgUrl");
								String apply_id = params.getString("apply_id");
								String appSize = params.getString("appSize");
								String appName = params.getString("appName");
								String point = params.getString("point");

								Bundle bundle = new Bundle();
								bundle.putString("imgUrl", imgUrl);
								bundle.putString("apply_id", apply_id);
								bundle.putString("appSize", appSize);
								bundle.putString("appName", appName);
								bundle.putString("point", point);

								intent.putExtras(bundle);
								intent.setClass(context, AppDetail_DcActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								context.startActivity(intent);
							}

							
						}
					}catch (Exception e) {
						e.printStackTrace();
						GlobalVar.toDc = false;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					GlobalVar.toDc = false;
				}
				// Cleared after both catch blocks as well, so failed parameters are dropped too
				// and are not retried on the next call.
				GlobalVar.toDc = false;
				GlobalVar.start_params = "";
				
			}
		}
	}
	
	
	/**
	 * 获取列表中最新的创建日期
	 * @param maxDate
	 * @param _url
	 * @param mContext
	 * @return
	 */

	public static String getMDate(String maxDate,String _url,Context mContext) {
		// Returns the latest createDate among the fetched items, starting from maxDate. Both
		// values must use the "yyyy-MM-dd HH:mm:ss" format, because computeTime reads fixed
		// character positions.
		String mdate = maxDate;
		try {
			if (_url != null) {
				String jsonStr = GetPostRequestAutoRefreshUtil.HttpGetRequest(_url,mContext);
				
				// A body that is neither opened nor closed by a bracket is wrapped as a
				// one-element array, so only the first element's "items" list is scanned.
				if (!jsonStr.startsWith("[") && !jsonStr.endsWith("]")) {
					jsonStr = "[" + jsonStr + "]";
				}
				try {
					JSONArray jsonArr = new JSONArray(jsonStr);
					JSONObject _jsonObject;
					_jsonObject = jsonArr.getJSONObject(0);
					JSONArray jsonArray = new JSONArray(_jsonObject
							.getString("items"));
					for (int j = 0; (jsonArray != null)
							&& (j < jsonArray.length()); j++) {
						JSONObject jsonObject = jsonArray.getJSONObject(j);
						SimpleDateFormat dateFormat = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						// Items whose createDate is the text "null" are skipped. Parsing and
						// re-formatting a date normalises it to the same 19-character layout as
						// maxDate.
						if (!jsonObject.getString("createDate").equals("null")
								&& jsonObject.getString("createDate") != null) {
							Date validDate = dateFormat.parse(jsonObject.getString("createDate"));
							String _createDate = dateFormat.format(validDate);
							// A positive hour difference means this item's date is later than the
							// best so far, so it becomes the new maximum.
							if (computeTime(_createDate, mdate) > 0) {
								mdate = _createDate;
							}

						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		} catch (Exception ex) {
			// A badly formed date string that throws a non-JSON exception ends the scan here, and
			// the date found up to that point is returned.
			ex.printStackTrace();
		}

		return mdate;
	}

	/**
	 * Returns current minus target in hours as a double, so a current time 90 minutes later gives
	 * 1.5 and an earlier one a negative number. Each field is cut from fixed offsets: year 0–4,
	 * month 5–7, day 8–10, hour 11–13, minute 14–16, second 17–19.
	 */
	public static double computeTime(String current, String target) {
		double h = 0;
		String old = target;
		String now = current;
		ULog.i("IndexDaoNew", "current = " + current);
		try {
			int old_yyyy = Integer.parseInt(old.substring(0, 4));
			int old_mm = Integer.parseInt(old.substring(5, 7));
			int old_dd = Integer.parseInt(old.substring(8, 10));
			int old_hh = Integer.parseInt(old.substring(11, 13));
			int old_mi = Integer.parseInt(old.substring(14, 16));
			int old_ss = Integer.parseInt(old.substring(17, 19));
			int now_yyyy = Integer.parseInt(now.substring(0, 4));
			int now_mm = Integer.parseInt(now.substring(5, 7));
			int now_dd = Integer.parseInt(now.substring(8, 10));
			int now_hh = Integer.parseInt(now.substring(11, 13));
			int now_mi = Integer.parseInt(now.substring(14, 16));
			int now_ss = Integer.parseInt(now.substring(17, 19));
			// The month is reduced by one because GregorianCalendar months start at zero. Both
			// calendars get the same year offset, so the offset largely cancels in the difference.
			GregorianCalendar gcOld = new GregorianCalendar(old_yyyy - 1900,
					old_mm - 1, old_dd, old_hh, old_mi, old_ss);
			GregorianCalendar gcNow = new GregorianCalendar(now_yyyy - 1900,
					now_mm - 1, now_dd, now_hh, now_mi, now_ss);
			double sa = gcNow.getTimeInMillis() - gcOld.getTimeInMillis();
			h = sa / (60 * 60 * 1000);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return h;
	}
	
	/**
	 * 获取首页跑马灯公告列表
	 * @param _url
	 * @param mContext
	 * @return
	 */
	public static List<Advertisemen> getNoticesList(String _url, Context mContext) {
		// Always returns a list, never null: empty with no network, on "interface_fault" or an
		// empty body, and partly filled if an item fails to parse midway.
		String result="";
		List<Advertisemen> list = new ArrayList<Advertisemen>();
		try {
			boolean res = Tools.isNetworkAvailable(mContext);
			if (res) {
				result=GetPostRequestAutoRefreshUtil
						.HttpGetRequest(_url,mContext);
				if(result.equals("interface_fault")||TextUtils.isEmpty(result)){
					return list;
				}
				ULog.d("首页跑马灯公告 result:", result);
				JSONObject object = new JSONObject(result);

				// Same resCode rule as the other list parsers: only the string "200" passes.
				if (object.get("resCode").equals("200")) {

					if (object.get("items") != null) {
						JSONArray jsonArr = new JSONArray(object.getString("items"));
						for (int i = 0; (jsonArr != null)
								&& (i < jsonArr.length()); i++) {
							JSONObject jsonObject1 = jsonArr.getJSONObject(i);
							Advertisemen ad = new Advertisemen();
							ad.setId(jsonObject1.getString("ID"));
							ad.setTitle(jsonObject1.getString("TITLE"));
							// TYPE and ISPARAPWD are read as integers, and all six upper-case keys
							// must exist in each item or parsing stops at that item.
							ad.setType(jsonObject1.getInt("TYPE"));
								ad.setAddress(jsonObject1.getString("ADADDR"));
							ad.setIsparapwd(jsonObject1.getInt("ISPARAPWD"));
							ad.setTypename(jsonObject1.getString("TYPENAME"));
							list.add(ad);
						}
					} 
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 接口  查询客户端本地缓存图标等是否过期
	 * @param _url 
	 * @param mContext
	 */
	public static String getCacheResult(String _url,Context mContext) {
		// Returns the server's "refresh" value when resCode is 200, and "" with no network, on a
		// fault or empty body, or on any exception. A parsed reply with any other resCode returns
		// the raw response text unchanged.
		String result="";
		try {
			boolean res = Tools.isNetworkAvailable(mContext);
			if (res) {
				result=GetPostRequestAutoRefreshUtil
						.HttpGetRequest(_url,mContext);
				if (!result.equals("interface_fault") && !TextUtils.isEmpty(result)) {
					ULog.d("查询客户端本地缓存图标等是否过期 result:", result);
					JSONObject object = new JSONObject(result);
					// resCode is accepted either as the string "200" or as anything whose text
					// parses to the integer 200; a non-numeric code fails Integer.valueOf and
					// takes the exception path.
					if (object.get("resCode") != null
							&& (object.get("resCode").equals("200") || Integer
									.valueOf(object.get("resCode").toString()) == 200)) {
	
						// get throws when "refresh" is absent, so the else branch is reached only
						// when the call returns normally; a missing key ends in "" through the
						// catch.
						if (object.get("refresh") != null) {
								result=object.getString("refresh");
						} else {
							result = "";
						}
					}
				} else {
					result = "";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = "";
		}

		return result;
	}
	
	/**
	 * Reads carousel images from a top-level array whose elements each hold an "item" array, and
	 * prefixes a fixed image host to every relative IMGURL.
	 */
	public static List<SysNoticeImg> getSysNoticeImgs(Context mContext,String _url) 
	{  
		List<SysNoticeImg> mSysnoticeimgs=new ArrayList<SysNoticeImg>();
		try {

			boolean res = Tools.isNetworkAvailable(mContext);
			if (res) {
				String jsonStr = GetPostRequestAutoRefreshUtil
						.HttpGetRequest(_url,mContext);
				
				
				try {
					JSONArray topjsonArr = new JSONArray(jsonStr);
					JSONObject _jsonObject;
					JSONObject jsonObject = null;
					for (int i = 0; (topjsonArr != null)
							&& (i < topjsonArr.length()); i++) {
						_jsonObject = topjsonArr.getJSONObject(i);
						JSONArray jsonArray = new JSONArray(_jsonObject
								.getString("item"));
						for (int j = 0; j < jsonArray.length(); j++) {
							jsonObject = jsonArray.getJSONObject(j);
							SysNoticeImg mSysNoticeImg=new SysNoticeImg();
							// The casts assume IMGURL, ADDESC and ADADDR are JSON strings; another
							// type throws ClassCastException, which the outer catch absorbs,
							// keeping the images parsed so far.
							String url_img="http://img.service.example:8005"+(String) jsonObject
									.get("IMGURL");
							String titles=(String) jsonObject
									.get("ADDESC");
							String adaddr=(String) jsonObject
									.get("ADADDR");
							int type=jsonObject
									.getInt("type");
							int id=jsonObject
									.getInt("ID");
							mSysNoticeImg.setIMGURL(url_img);
							mSysNoticeImg.setTITLE(titles);
							mSysNoticeImg.setADADDR(adaddr);
							mSysNoticeImg.setTYPE(type);
							mSysNoticeImg.setID(id);
							mSysnoticeimgs.add(mSysNoticeImg);
						}
					}
					
					//组合界面展示的轮播图，首张与尾张重复
					if(mSysnoticeimgs!=null&&mSysnoticeimgs.size()>0)
					{
						SysNoticeImg first = mSysnoticeimgs.get(0);
						SysNoticeImg last = mSysnoticeimgs.get(mSysnoticeimgs.size()-1);
						if(mSysnoticeimgs.size()!=1)
						{
						 mSysnoticeimgs.add(0, last);	
						 mSysnoticeimgs.add(first);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return mSysnoticeimgs;
	}
	
	/**
	 * Fetches the home app list with the given query map and parses each item into MyAppInfo. On
	 * success it caches the list and its fetch time. It returns an empty list with no network, on
	 * a fault or empty body, or on a non-"200" resCode.
	 */
	public static List<MyAppInfo> getListFromUrl(String _url,Context mContext,Map<String, Object> map){
		List<MyAppInfo> list = new ArrayList<MyAppInfo>();
		if (Tools.isNetworkAvailable(mContext)) {
		try {
			
			String result=GetPostRequestAutoRefreshUtil.HttpGetRequest(_url, map, mContext);
			if(result.equals("interface_fault")||TextUtils.isEmpty(result)){
				return list;
			}
			ULog.d("首页icon url:", _url);
			ULog.d("首页icon result:", result);
			JSONObject object = new JSONObject(result);

			if (object.get("resCode").equals("200")) {

				if (object.get("items") != null) {
					String string = object.getString("items");

					JSONArray jsonArr = new JSONArray(string);

					for (int i = 0; (jsonArr != null)
							&& (i < jsonArr.length()); i++) {
						MyAppInfo mMyAppInfo = new MyAppInfo();
						JSONObject jsonObject1 = jsonArr.getJSONObject(i);

						String appIdStr=String.valueOf(jsonObject1
								.getString("appId"));
						mMyAppInfo.setAppId(appIdStr+"");

						String idStr=String.valueOf(jsonObject1
								.getString("id"));
						mMyAppInfo.setId(idStr+"");

						String nameStr=String
								.valueOf(jsonObject1
										.getString("name"));
						mMyAppInfo.setName(nameStr+"");

						String imgAddressStr=String
										.valueOf(jsonObject1
												.getString("imgAddress"));
									mMyAppInfo.setImgAddress(imgAddressStr+"");
						
						
						// The key tests here and below search the whole response text, so once a
						// key appears in any item, every item must carry it or getString throws
						// and parsing stops.
						if(result.contains("secondImgAddress"))	
						{
							String secondImgAddress = String
									.valueOf(jsonObject1
											.getString("secondImgAddress"));
									mMyAppInfo.setSecondImgAddress(secondImgAddress+"");
						}
						
						String version=String.valueOf(jsonObject1
								.getString("version"));
						mMyAppInfo.setVersion(version+"");

						String versionUpdateTime=String
								.valueOf(jsonObject1
										.getString("versionUpdateTime"));
						mMyAppInfo
								.setVersionUpdateTime(versionUpdateTime+"");

						String down_url = String
								.valueOf(jsonObject1
										.getString("downAddress"));

							mMyAppInfo.setDownAddress(down_url);
							
						String appsize=String.valueOf(jsonObject1.getString("appSize"));
						if(TextUtils.isEmpty(appsize)||!"null".equals(appsize))
						{
							mMyAppInfo.setAppSize(FileUtil.FormatFileSize(Long.parseLong("0")));
						}

						String appEntry=String.valueOf(jsonObject1
								.getString("appEntry"));
						mMyAppInfo.setAppEntry(appEntry+"");

						String appEntry2 = String.valueOf(jsonObject1
								.getString("appEntry"));
							// appEntry is stored as the package name; getIntalledList matches
							// installed apps on this value.
							mMyAppInfo.setAppPackageName(appEntry2+"");
						
						if(result.contains("appClassName"))
							mMyAppInfo.setAppClassName(String.valueOf(jsonObject1.getString("appClassName")));//类名
						
						if(result.contains("appApk"))
							mMyAppInfo.setAppApk(String.valueOf(jsonObject1.getString("appApk")));//apk的名字
						if(result.contains("childappShowType"))
							mMyAppInfo.setChildappShowType(String.valueOf(jsonObject1.getString("childappShowType")));
						if(result.contains("childappType"))
							mMyAppInfo.setChildappType(String.valueOf(jsonObject1.getString("childappType")));
						if(result.contains("childappWapaddr"))
							mMyAppInfo.setChildappWapaddr(String.valueOf(jsonObject1.getString("childappWapaddr")));
						if(result.contains("childappKey"))
							mMyAppInfo.setChildappKey(String.valueOf(jsonObject1.getString("childappKey")));
						if(result.contains("childappChannel"))
							mMyAppInfo.setChildappChannel(String.valueOf(jsonObject1.getString("childappChannel")));
						
						if(result.contains("updateIconAddr"))
							mMyAppInfo.setUpdateIconAddr(String.valueOf(jsonObject1.getString("updateIconAddr")));//应用更新icon
						if(result.contains("uninstIconAddr"))
							mMyAppInfo.setUninstIconAddr(String.valueOf(jsonObject1.getString("uninstIconAddr")));//应用卸载icon
						
						if(result.contains("configurable"))
							mMyAppInfo.setConfigurable(String.valueOf(jsonObject1.getString("configurable")));
						if(result.contains("province"))
							mMyAppInfo.setProvince(String.valueOf(jsonObject1.getString("province")));//省份编码
						
						if(result.contains("initParam")&&jsonObject1.get("initParam")!=null){
							String initParamStr = jsonObject1.get("initParam").toString();
							JSONObject initParamObj = new JSONObject(initParamStr);
							InitParam initParam = new InitParam();
							if(initParamObj.getString("encryptType")!=null)
								initParam.setEncryptType(String.valueOf(initParamObj.getString("encryptType")));
							if(initParamObj.getString("ivstr")!=null)
								initParam.setIvstr(String.valueOf(initParamObj.getString("ivstr")));//向量密钥
							if(initParamObj.getString("skey")!=null)
								initParam.setSkey(String.valueOf(initParamObj.getString("skey")));	//秘钥		
							if(initParamObj.getString("subjoinParam")!=null)
								initParam.setSubjoinParam(String.valueOf(initParamObj.getString("subjoinParam")));
							mMyAppInfo.setInitParam(initParam);
						}

						list.add(mMyAppInfo);
					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			// On a parse error the items gathered so far are returned without being cached.
			return list;
		}
		if(list!=null&&list.size()>0)
		{
			// The list cache key and the cache-time key both end with the user name plus the
			// client version. Switching either user or app version reads a different cache entry.
			DataUtil dataUtil=new DataUtil();
			String cacheKeyPrefix="data_applisturlitems";
			dataUtil.saveListInfo(list,cacheKeyPrefix+((MyApp)mContext
                            .getApplicationContext())
                            .getUserName()
                            + Tools.getClientVersion(mContext), mContext);

			ULog.i("缓存首页icon列表", "保存成功"+list.size());
			
			SharedPreferences spf_time = mContext.getSharedPreferences("cacheTime_data", Context.MODE_PRIVATE);
			//保存缓存 时间
			String curtime = DateUtil.getCurrentDate("yyyyMMddHHmmss");
			
			SharedPreferences.Editor editor1 = spf_time.edit();
			editor1.putString("cacheTime"+((MyApp)mContext.getApplicationContext()).getUserName()+
					Tools.getClientVersion(mContext), curtime);
			editor1.commit();
		}
		}
		return list;
	}
	
	/**
	 * 获取反馈总数
	 * @param murl
	 * @param mContext
	 * @return
	 */
	public static Integer getFeedBackDataFromUrl(String murl,Context mContext) {
		// Returns null when the body is not JSON or has no totalCount. A non-numeric totalCount
		// throws NumberFormatException, which is not caught here and reaches the caller.
		Integer result_Num=null;
		String result=GetPostRequestAutoRefreshUtil.HttpGetRequest(murl,mContext);
		JSONObject _jsonObject;
		try {
			_jsonObject = new JSONObject(result);
			if(result.contains("totalCount"))
			{
				result_Num =Integer.parseInt(_jsonObject.getString("totalCount"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result_Num;
	}
	/**
	 * Appends every notice on the fetched page to the caller's dataArrayList and returns the page
	 * count for pages of four. For totalCount 10 that gives 10 % 4 = 2, so 10 / 4 + 1 = 3 pages.
	 * With several top-level elements, the last one's count wins.
	 */
	public static int addItemToNoticeArrayList(Context mContext,
			ArrayList<SysNotice> dataArrayList, String _url) {

		int maxPage = 0;
		String jsonStr = GetPostRequestAutoRefreshUtil.HttpGetRequest(_url,mContext);

		try {
			JSONArray jsonArr = new JSONArray(jsonStr);
			JSONObject _jsonObject;
			JSONObject jsonObject;
			int amount=4;
			for (int i = 0; (jsonArr != null) && (i < jsonArr.length()); i++) {
				_jsonObject = jsonArr.getJSONObject(i);
				int totalCount=Integer.parseInt(_jsonObject
						.getString("totalCount"));
				if(totalCount%amount>0){
					maxPage = totalCount/amount +1;
				}else{
					maxPage = totalCount/amount ;
				}
				
				JSONArray jsonArray = new JSONArray(_jsonObject
						.getString("item"));
				
				// The loop condition tests jsonArr, the outer array, which is non-null here, so
				// only the length of this element's item array limits the loop.
				for (int j = 0; (jsonArr != null) && (j < jsonArray.length()); j++) {

					jsonObject = jsonArray.getJSONObject(j);
					String rn = jsonObject.getString("ID");
					// TITLE, CREATETIME and pic are cast to String; a null or numeric value there
					// throws ClassCastException, which is not caught by the JSONException handler.
					String title = (String) jsonObject.get("TITLE");
					String ctt = jsonObject.getString("CONTENT");
					String createtime = (String) jsonObject.get("CREATETIME");
					String pic = (String) jsonObject.get("pic");
					
					SysNotice mSysNotice = new SysNotice();
					mSysNotice.setTitle(title);
					mSysNotice.setRn(rn);
					mSysNotice.setCreatetime(createtime);
					mSysNotice.setCtt(ctt);
					mSysNotice.setPic(pic);
					
					dataArrayList.add(mSysNotice);
					
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return maxPage;
	}
	
	public String getSwitchCode(Context context,String url){
		// Returns the server's respCode, or "500" when the body is empty or anything fails, so
		// callers can treat "500" as the single failure value.
		String respCode="500";
		String result = null;
		try {
			
			result = GetPostRequestAutoRefreshUtil.HttpGetRequest(url,context);
			ULog.d(TAG, "请求提醒设置总开关方法url:" + url);
			ULog.d(TAG, "请求提醒设置总开关方法result:" + result);

			if(!TextUtils.isEmpty(result)){
				// A body of the form "[{...}]" is unwrapped to its one object before parsing, as
				// in the other single-object readers.
				if(result.startsWith("[") && result.endsWith("]")){
					result = result.substring(1,result.lastIndexOf("]"));
				}
				JSONObject jsonObject = new JSONObject(result);
				
				respCode = jsonObject.getString("respCode");
				
				ULog.d(TAG, "respCode:" + respCode);
			}
		} catch (Exception e) {
			e.printStackTrace();
			respCode = "500";
		} 
		
		return respCode;
	}

	public List<ParamQueryItems> getParamQuery(Context context){
		String token = ((MyApp)context.getApplicationContext()).getToken();
		// Starts as an empty list, so an empty body, a failed parse or an exception all return an
		// empty list; only a parsed ParamQuery replaces it with its own items.
		List<ParamQueryItems> dataArrayList = new ArrayList<ParamQueryItems>();
		String result = null;
		//新接口调用地址
		String paramQueryUrl;
		try {
			paramQueryUrl = SurfingConstant.getURL_ParamQuery(token);
			result = GetPostRequestAutoRefreshUtil.HttpGetRequest(paramQueryUrl, context);
			ULog.d(TAG, "请求第三方url接口url:" + paramQueryUrl);
			ULog.d(TAG, "请求第三方url接口result:" + result);
			if(!TextUtils.isEmpty(result)){
				if(result.startsWith("[") && result.endsWith("]")){
					result = result.substring(1,result.lastIndexOf("]"));
				}
				JSONUtil<ParamQuery> jsonUtil = new JSONUtil<ParamQuery>();
				ParamQuery paramQuery = (ParamQuery) jsonUtil.JsonStrToObject(result, ParamQuery.class);
				if(paramQuery != null){
					dataArrayList = paramQuery.getItems();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataArrayList;
	}       
	
	
	/**
	 * 查询提醒基础页面url
	 * 提醒列表页面url
	 * 提醒开关url
	 * @param dataArrayList
	 */
	public void dataProcessing(List<ParamQueryItems> dataArrayList) {
		// Copies the configured URLs into GlobalVar by matching each item's display name against
		// three fixed labels. Unmatched names are ignored, and if a label repeats, the last item
		// with it wins.
		ULog.d(TAG, "---dataProcessing---");
		if(dataArrayList != null && dataArrayList.size() > 0){
			for (int i = 0; i < dataArrayList.size(); i++) {
				ParamQueryItems queryItems = dataArrayList.get(i);
				String paramUrl = queryItems.getParamUrl();
				String paramName = queryItems.getParamName();
				ULog.d(TAG, "paramUrl:" + paramUrl);
				ULog.d(TAG, "paramName:" + paramName);
				//从接口获取我的提醒基础配置页面url
				if("我的提醒基础配置页面".equals(paramName)){//myremind_base
					GlobalVar.myremind_base = paramUrl;
					ULog.d(TAG, "GlobalVar.myremind_base:" + GlobalVar.myremind_base);
				}else if("我的提醒列表页面".equals(paramName)){//myremind_list
					GlobalVar.myremind_list = paramUrl;
					ULog.d(TAG, "GlobalVar.myremind_list:" + GlobalVar.myremind_list);
				}else if("消息开关".equals(paramName)){
					GlobalVar.myremind_switch = paramUrl;
					ULog.d(TAG, "GlobalVar.myremind_switch:" + GlobalVar.myremind_switch);
				}
			}
		}
	}
	
	/**
	 * 流量使用排名
	 */
public void getFlowPercent(final Context context,final Handler mHandler){
	// Requests the user's flow-usage ranking on a background thread and reports back with message
	// 1001 carrying a FlowPercentage, or 1002 on failure. It returns early, with no message, only
	// when the used-flow value is empty while a token exists.
	final String token = MyApp.getInstance().getToken();		
		if(TextUtils.isEmpty(SurfingConstant.userExpenses_usedFlow)&&!TextUtils.isEmpty(token)){
			return;
		}
		final String url = "http://api.service.example:8004/clientuni/services/allLindsOf/flowPercentage?reqParam=";
		final HashMap<String ,Object> map = new HashMap<String,Object>();
		ULog.e(TAG,"已使用流量是："+SurfingConstant.userExpenses_usedFlow);
		// The used-flow value is read from SurfingConstant at call time and put into the map
		// before the thread starts.
		map.put("flow", SurfingConstant.userExpenses_usedFlow);
		map.put("token", token);
		new Thread(){
			@Override
			public void run() {
				// The request runs off the main thread; the refresh helper may also post its own
				// codes 222 and 333 to the same handler.
				String result=RequestRefreshUtil.HttpGetRequest(url,map,context,mHandler,
						222, 333);
				ULog.e(TAG,"流量排名百分比请求成功！！具体json是："+result);
				if(!TextUtils.isEmpty(result)){
				try {
					FlowPercentage fp = (FlowPercentage) new JSONUtil<FlowPercentage>().JsonStrToObject(result, FlowPercentage.class);
					// Success requires a parsed object whose resCode is "200"; any other reply, or
					// a parse exception, posts the failure code.
					if(fp!=null&&!"error".equals(fp)&&"200".equals(fp.getResCode())){
						Message message=new Message();
						message.what=GET_FLOW_PERCENTAGE_SUCCESS;
						message.obj=fp;
						mHandler.sendMessage(message);
					}else{
						mHandler.sendEmptyMessage(GET_FLOW_PERCENTAGE_FAIL);
					}
				} catch (Exception e) {
					mHandler.sendEmptyMessage(GET_FLOW_PERCENTAGE_FAIL);
				}
					}
			};
		}.start();
		// The visitor-log record is created right after the thread starts, without waiting for the
		// request to finish.
		new JumpVisitorLogs(context,"022","6",null,"流量使用排名");
	}
	
	/**
	 * Counts the calls to getUserChinessName that reach the user-info parse; static, so shared
	 * across the whole process.
	 */
	private static int reqcount=0;
	/**
	 * Message codes for getFlowPercent's handler; they are separate from the 222 and 333 codes
	 * given to the request helper.
	 */
	private static final int GET_FLOW_PERCENTAGE_SUCCESS = 1001;
	private static final int GET_FLOW_PERCENTAGE_FAIL = 1002;
}

/*
 * Routes taps on app entries, and jumps from push messages, to the matching screen, web page or
 * installed app. JumpTo dispatches on the child-app type of the first MyAppInfo in a list: "1" is
 * the app-classroom package, "2" is a web address and "5" is an activity class name. JumpToHtml5
 * opens one web entry, and JumpMethod maps an appId code to a target screen. The web paths append
 * a ReqParam JSON built from the MyApp user name and token and from GlobalVar and SurfingConstant
 * fields. Static flags in GlobalVar, AppUpdateType, SurfingConstant and FrameLayoutRecharge are
 * written before each screen starts, so those writes must come first.
 */
package com.lanvadex.kefu.index;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.activity.ActivityAreaActivity;
import com.lanvadex.kefu.activity.ActivityWebContentActivity;
import com.lanvadex.kefu.activity.ActivityWebContentActivityMore;
import com.lanvadex.kefu.activity.BroadbandObstacleActivity;
import com.lanvadex.kefu.activity.ChannelsActivity;
import com.lanvadex.kefu.activity.ChildAppActivity;
import com.lanvadex.kefu.activity.FeedBackActivity;
import com.lanvadex.kefu.activity.FlowManageActivity;
import com.lanvadex.kefu.activity.HotlineMainActivity;
import com.lanvadex.kefu.activity.InterRoamMainActivity;
import com.lanvadex.kefu.activity.LoginActivity;
import com.lanvadex.kefu.activity.Mains;
import com.lanvadex.kefu.activity.NoticesActivity;
import com.lanvadex.kefu.activity.NoticesMainActivity;
import com.lanvadex.kefu.activity.NowPageFee;
import com.lanvadex.kefu.activity.NowPageFlow;
import com.lanvadex.kefu.activity.NowPagePoint;
import com.lanvadex.kefu.activity.PasswordResetActivity;
import com.lanvadex.kefu.activity.PersonalCenterActivity;
import com.lanvadex.kefu.activity.PlayPhoneActivity;
import com.lanvadex.kefu.activity.RechargeFeeActivity;
import com.lanvadex.kefu.activity.RechargeFlowActivity;
import com.lanvadex.kefu.activity.Server_Net;
import com.lanvadex.kefu.activity.SysNoticeDetail;
import com.lanvadex.kefu.activity.UserFeeActivity;
import com.lanvadex.kefu.activity.UserPackageFlowActivity;
import com.lanvadex.kefu.activity.UserPointActivity;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.bean.MyAppInfo;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.dao.IndexDaoNew;
import com.lanvadex.kefu.dao.TokenDao;
import com.lanvadex.kefu.frame.FrameLayoutAppManager;
import com.lanvadex.kefu.frame.FrameLayoutRecharge;
import com.lanvadex.kefu.inland_roaming.InlandRoamingCityDetailActivity;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.util.ActToolsUtil;
import com.lanvadex.kefu.util.ActivityTransferStation;
import com.lanvadex.kefu.util.AppUpdateType;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.RequestRefreshUtil;
import com.lanvadex.kefu.util.TextUtil;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndexJumpUtils {

	/**
	 * Lazily created shared instance. Because this field has the same name as the class, the plain
	 * name IndexJumpUtils inside the methods below refers to this field, not to the type.
	 */
	private static IndexJumpUtils IndexJumpUtils = null;

	/** 获取唯一的实例 **/
	public static IndexJumpUtils getInstance() {
		// Created on the first call and returned unchanged on every later call.
		if (IndexJumpUtils == null) {
			IndexJumpUtils = new IndexJumpUtils();
		}
		return IndexJumpUtils;
	}
	/**
	 * 主要用于更多里面的条目跳转
	 * @param mContext
	 * @param view
	 * @param list
	 */
	public void JumpTo(Context mContext, View view, ArrayList<MyAppInfo> list) {
		// A null or empty list shows the "数据异常" toast. Otherwise only element 0 is used, and any
		// further entries are ignored.
		if (list != null && list.size() > 0) {
			MyAppInfo info = list.get(0);
			ULog.d("跳转类型：",info.getChildappType());
			// Type "1" needs a non-empty download address, and it only acts when the package name
			// equals the app-classroom package resource; any other package falls through and
			// nothing happens.
			if ("1".equals(info.getChildappType()) && !TextUtil.isEmpty(info.getDownAddress())) {
				if (info.getAppPackageName().equals(mContext.getResources().getString(R.string.appclassroom_packageName))) { 
					// Kept in a shared static so that Act2ClassRoom and the update logic can read
					// the download address after this method returns.
					AppUpdateType.appClass_downurl = info.getDownAddress();
					if (!TextUtils.isEmpty(AppUpdateType.appClass_downurl)) {
						GlobalVar.toDc = true;
						GlobalVar.reGetToken = true;
						boolean isrefresh = false;
						// Scans installed non-system packages for the classroom package, so that
						// its installed versionName can be compared with the version the entry
						// offers.
						List<PackageInfo> packageList = IndexDaoNew.getInstance().getAllIntalledList(mContext);
						for (int i = 0; i < packageList.size(); i++) {
							PackageInfo packageInfo = packageList.get(i);
							if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {// 非系统应用
								if(!TextUtils.isEmpty(info.getAppPackageName()) && info.getAppPackageName().equals(packageList.get(i).packageName)){
									ULog.d("精品推荐跳转到应用教室：", "info.getVersion():" +info.getVersion());
									ULog.d("精品推荐跳转到应用教室：", "packageList.get(i).versionName:" +packageList.get(i).versionName);
									// isrefresh becomes true only when the entry has a version and
									// Tools.HasUpdate reports it as newer than the installed
									// versionName. Appending "" turns a null versionName into the
									// text "null". The loop stops at the first match; if the
									// package is not installed, isrefresh stays false.
									isrefresh = (!TextUtil.isEmpty(info.getVersion()) && 
											Tools.HasUpdate(info.getVersion(), packageList.get(i).versionName+"")) ? true:false;
									break;
								}								
							}
						}
						// An available update is recorded as a forced update ("1"). With no
						// update, both flags are cleared so that values from an earlier jump do
						// not carry over.
						if (isrefresh) {
							ULog.d("chenggs", "---有更新---");
							AppUpdateType.appClassHasUpdate = true;  
							AppUpdateType.appClassForceUpdate = "1";
						} else {
							ULog.d("chenggs", "---无更新---");
							AppUpdateType.appClassHasUpdate = false;
							AppUpdateType.appClassForceUpdate = "";
						}
						// Launches the classroom flow with the shared download path. The return
						// skips the token request in the else branch.
						ActToolsUtil.Act2ClassRoom(view,false,mContext, Tools.APKdownPath, false, false, "", "", "",
								"");
						return ;
					}else{
						// Reached only when the stored address is empty. It requests token
						// parameters and passes a new Handler.
						TokenDao.getTokenParameter(mContext, new Handler());
					}					
				}
			}else if ("2".equals(info.getChildappType())) {
				// Type "2" opens a web page. The literal text "null" counts as a missing address,
				// the same as an empty one.
				String childappWapaddr = info.getChildappWapaddr();
				if (!TextUtils.isEmpty(childappWapaddr) && !"null".equals(childappWapaddr)) {
					ULog.d(mContext.getClass().getName(), "跳转网页WEB应用" + info.getName());
					ULog.d(mContext.getClass().getName(), "跳转网页WEB应用" + childappWapaddr);
					try {
						StringBuffer jumpWebUrl = new StringBuffer();
						jumpWebUrl.append(childappWapaddr);
						// The separator depends on whether the address already has a query. For
						// example, "page" becomes "page?ReqParam={...}" and "page?a=1" becomes
						// "page?a=1&ReqParam={...}".
						if (!childappWapaddr.contains("?")) {
							jumpWebUrl.append("?ReqParam=");
						} else {
							jumpWebUrl.append("&ReqParam=");
						}
						// Builds the JSON by plain string concatenation, so each value is inserted
						// exactly as it is. The casts require the application object to be a
						// MyApp; a ClassCastException here is caught below and only printed.
						String intentParamStr = "{\"mobile\":\""
								+ ((MyApp) mContext
										.getApplicationContext())
										.getUserName() + "\",\"token\":\""
								+ ((MyApp) mContext
										.getApplicationContext())
										.getToken() + "\",\"loginType\":\""
								+ SurfingConstant.loginType
								+ "\",\"isLogin\":\""
								+ SurfingConstant.isLogin
								+ "\",\"province\":\""
								+ GlobalVar.Province
								+ "\",\"userName\":\""
								+ GlobalVar.user
								+ "\",\"userLevel\":\""
								+ GlobalVar.custLevel
								+ "\",\"userType\":\""
								+ GlobalVar.userLevel
								+ "\",\"channel\":\""
								+ ToolsUtil
										.getInstance()
										.getChannelId(
												mContext)
								+ "\",\"appId\":" + "\"tykf\"}";
						jumpWebUrl
								.append(intentParamStr);
						Intent intent = new Intent(
								mContext,
								ActivityWebContentActivity.class);
						ULog.d(mContext.getClass().getName(), "jumpWebUrl:"+ childappWapaddr);
						// The full URL, including ReqParam, goes in HTMLURL and the entry name
						// becomes the page title in HEADNAME.
						intent.putExtra("HTMLURL", jumpWebUrl.toString());
						intent.putExtra("HEADNAME", info.getName());
						mContext.startActivity(intent);
					} catch (ActivityNotFoundException e) {
						ToolsUtil.ShowToast_short(mContext,
								"地址异常");
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// An empty or "null" address shows the R.string.wait message instead of
					// opening a page.
					ToolsUtil.ShowToast_short(mContext,mContext.getResources().getString(R.string.wait));
				}
			}else if ("5".equals(info.getChildappType())) {
				// Type "5" loads the named class by reflection. Any failure, including a null or
				// unknown class name, leaves classname null and leads to the "请配置跳转地址" toast.
				Class<?> classname = null;
				try {
					classname = Class.forName(info.getAppClassName());
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (classname != null) {
					ULog.d("跳转：", classname +"");
						// Classes are compared by identity. Five of them are redirected: the three
						// query screens go to their NowPage counterparts, and the two recharge
						// screens go through the ActToolsUtil helpers.
						if (classname == UserFeeActivity.class) {
							Intent it = new Intent(mContext,NowPageFee.class);
							mContext.startActivity(it);
						} else if (classname == UserPointActivity.class) {
							Intent it = new Intent(mContext,NowPagePoint.class);
							mContext.startActivity(it);
						} else if (classname == UserPackageFlowActivity.class) {
							Intent it = new Intent(mContext,NowPageFlow.class);
							mContext.startActivity(it);
						} else if (classname == RechargeFeeActivity.class) {
							ActToolsUtil.AddFee(mContext,true);
						} else if (classname == RechargeFlowActivity.class) {
							ActToolsUtil.AddFlow(mContext,true);
				        } else {
				            	// Every other loaded class is started directly with CLEAR_TOP, so
				            	// an existing instance in the task is brought forward and the
				            	// activities above it are closed.
				            	Intent intent = new Intent(mContext,classname);
				            	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								mContext.startActivity(intent);
				        }
		        } else {
		            ToolsUtil.ShowToast_short(mContext,"请配置跳转地址");
		        }
			} else {
				// Any child-app type other than "1", "2" or "5" only shows a type-error toast.
				ToolsUtil.ShowToast_short(mContext,"数据异常,类型错误");
			}
		}else{
			ToolsUtil.ShowToast_short(mContext,"数据异常");
		}		
	}
	
	/***
	 * 跳转网页
	 * @param context
	 * @param object
	 */
	public void JumpToHtml5(Context context, Object object) {
		// The argument must be a MyAppInfo; the cast happens before the try, so any other type
		// throws to the caller.
		MyAppInfo info = (MyAppInfo)object;
		String childappWapaddr = info.getChildappWapaddr();
		// As in JumpTo, an empty address or the text "null" is treated as missing and reported
		// with "地址异常".
		if (!TextUtils.isEmpty(childappWapaddr)
				&& !"null".equals(childappWapaddr)) {
			ULog.d(context.getClass().getName(), "跳转网页WEB应用" + info.getName());
			ULog.d(context.getClass().getName(), "跳转网页WEB应用"
					+ childappWapaddr);
			// Builds the same ReqParam URL as the type "2" branch of JumpTo, but opens
			// ActivityWebContentActivityMore, and every failure shows "地址异常".
			try {
					StringBuffer jumpWebUrl = new StringBuffer();
					jumpWebUrl.append(childappWapaddr);
					if (!childappWapaddr.contains("?")) {
						jumpWebUrl.append("?ReqParam=");
					} else {
						jumpWebUrl.append("&ReqParam=");
					}
					String intentParamStr = "{\"mobile\":\""
							+ ((MyApp) context
									.getApplicationContext())
									.getUserName() + "\",\"token\":\""
							+ ((MyApp) context
									.getApplicationContext())
									.getToken() + "\",\"loginType\":\""
							+ SurfingConstant.loginType
							+ "\",\"isLogin\":\""
							+ SurfingConstant.isLogin
							+ "\",\"province\":\""
							+ GlobalVar.Province
							+ "\",\"userName\":\""
							+ GlobalVar.user
							+ "\",\"userLevel\":\""
							+ GlobalVar.custLevel
							+ "\",\"userType\":\""
							+ GlobalVar.userLevel
							+ "\",\"channel\":\""
							+ ToolsUtil
									.getInstance()
									.getChannelId(
											context)
							+ "\",\"appId\":" + "\"tykf\"}";
					jumpWebUrl
							.append(intentParamStr);
					Intent intent = new Intent(
							context,
							ActivityWebContentActivityMore.class);
					ULog.d(context.getClass().getName(), "jumpWebUrl:"+ childappWapaddr);
					intent.putExtra("HTMLURL", jumpWebUrl.toString());
					intent.putExtra("HEADNAME", info.getName());
					context.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					ToolsUtil.ShowToast_short(context,
							"地址异常");
					e.printStackTrace();
				} catch (Exception e) {
					ToolsUtil.ShowToast_short(context,
							"地址异常");
					e.printStackTrace();
				}
			} else {
				ToolsUtil.ShowToast_short(context,
						"地址异常");
			}		
	}
	
	
	
	
	/**
	 * 点击某几个条目需要登录，跳转到登录界面,需要传递onCreate里面的this
	 * 
	 * @param context
	 *            void
	 */
	public void redirectLoginActivity(Context context, String className) {
		// Opens LoginActivity with the class name to return to stored under "sourceActivity".
		// CLEAR_TOP reuses a login screen that is already in the task.
		Intent intent = new Intent();
		intent.setClass(context, LoginActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("sourceActivity", className);
		intent.putExtras(bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	/***
	 * 极光推送跳转逻辑
	 * @param appId
	 * @param objId
	 * @param content
	 * @param isJpushJump
	 * @param context
	 * @param handler
	 */
	public void JumpMethod(String appId, String objId,String content,boolean isJpushJump,
							final Context context,final Handler handler) {
		// Shared by several branches, which either call setClass on it or replace it with a new
		// Intent.
		Intent intent = new Intent();
		ULog.d("chenggs", "---JumpMethod---");
		ULog.d("chenggs", "---JumpMethod-appId--"+appId);
		ULog.d("chenggs", "---JumpMethod-isJpushJump--"+isJpushJump);
		ULog.d("chenggs", "---JumpMethod-objId--"+objId);
		// Cleared at the start of each jump, and also before the branches that only request a
		// token.
		GlobalVar.reGetToken = false;
		// A push jump (isJpushJump true) is handled only while isFromJpushFirst is set. Jumps
		// started inside the app are always handled.
		if(SurfingConstant.isFromJpushFirst || !isJpushJump){//是从极光第一次跳转进来的或者是主动跳转
			// Code "0" with an objId opens the notice detail, passing the ID and marking it as
			// coming from a push.
			if ("0".equals(appId) && !TextUtils.isEmpty(objId)) {//系统公告
				Intent intentNotices = new Intent(context, SysNoticeDetail.class);
				intentNotices.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				if(!TextUtils.isEmpty(objId)){
					intentNotices.putExtra("ID", objId);
					intentNotices.putExtra("isFromJpush", true);
				}
				context.startActivity(intentNotices);
			} else if ("001".equals(appId)) {//覆盖查询
				Intent intentServiceNet = new Intent(context, Server_Net.class);
				intentServiceNet.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intentServiceNet);
			} else if ("004".equals(appId)) {//故障申告：不跳转
			} else if ("005".equals(appId)) {//热线服务
				Intent intentHotline = new Intent(context, HotlineMainActivity.class);
				intentHotline.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intentHotline);
			} else if ("006".equals(appId)) {//密码重置：不跳转
			}else if ("007".equals(appId)) { //在线客服 IM（坐席客服）
				// Code "007" hands the jump to ActivityTransferStation.onlineService.
				new ActivityTransferStation(context).onlineService();
			}else if ("008".equals(appId)) { //易信
				// Code "008" launches another installed app, using the package and activity names
				// taken from string resources.
				ToolsUtil.getInstance().CallApk8ActName(
						context,
						context.getResources().getString(
								R.string.packageName_yixin),context.getResources().getString(
										R.string.actName_yixin), "易信");
			}else if ("009".equals(appId)) {//网络APP安装
				// With no token yet, "009" (and "016" below) shows a loading dialog and asks for a
				// token through the caller's handler. The early return skips the reset at the end,
				// so isFromJpushFirst stays set and a retry is still allowed.
				if (TextUtils.isEmpty(
						((MyApp) context
								.getApplicationContext())
								.getToken())) {
					PromptManager
							.showLoddingDialog(context);
					TokenDao.getTokenParameter(context,
							handler);
					return ;
				} else {
					// The app manager is started only while
					// GlobalVar.isNetworkAppInstalledActivityDestory is true; otherwise this code
					// does nothing.
					if(GlobalVar.isNetworkAppInstalledActivityDestory){
						intent.setClass(context, FrameLayoutAppManager.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					    context.startActivity(intent);
					  }
				}
			}else if("010".equals(appId)){//退订说明：不跳转
			}else if("011".equals(appId)){//个人中心
				Intent i = new Intent(context, PersonalCenterActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(i);
			}else if("013".equals(appId)){//意见反馈
				Intent intent2 = new Intent();
				String userName = GlobalVar.userName;
				// Feedback needs a network connection. It treats the user as logged in only when
				// userName is non-empty and isUserNameFromNet is true; otherwise it sends the user
				// to login with FeedBackActivity as the source.
				if (Tools.isNetworkAvailable(context)) {// 判断是可可以接入互联网
					if (!TextUtils.isEmpty(userName) && GlobalVar.isUserNameFromNet) {
						intent2.setClass(context, FeedBackActivity.class);
						intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(intent2);
					} else {
						Intent intent3 = new Intent();
						intent3.setClass(context, LoginActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("sourceActivity", "com.lanvadex.kefu.activity.FeedBackActivity");
						intent3.putExtras(bundle);
						intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(intent3);
					}
				} else {
					ToolsUtil.ShowToast_short(context,context.getResources().getString(R.string.showToast_error));
				}
			}else if("014".equals(appId)){//更多应用
				// Code "014" opens ChildAppActivity with fixed id, title and type extras, and with
				// isJumpVisitorLog set to false.
				intent = new Intent();
				intent.setClass(context,ChildAppActivity.class);
				intent.putExtra("id", "474");
				intent.putExtra("title", "更多");
				intent.putExtra("type", "5");
				intent.putExtra("isJumpVisitorLog", false);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				new JumpVisitorLogs(
						context,
						"http://api.service.example:8004/clientuni/services/ClientAction/PostJump",
								19);
				context.startActivity(intent);
			}else if("015".equals(appId)){//国际漫游
				Intent i = new Intent(context, InterRoamMainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(i);
			}else if("016".equals(appId)){//软件推荐
				if (TextUtils.isEmpty(
						((MyApp) context
								.getApplicationContext())
								.getToken())) {
					PromptManager
							.showLoddingDialog(context);
					TokenDao.getTokenParameter(context,
							handler);
					return ;
				} else{
					if(GlobalVar.isNetworkAppInstalledActivityDestory){
						intent.setClass(context, FrameLayoutAppManager.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(intent);
					}
				}
			}else if("019".equals(appId)){//3.公告
				// Without an objId, code "019" opens the notice list. With one, it opens
				// NoticesActivity filtered by that ntype and logs the visit, but only when the
				// network is available.
				if(TextUtils.isEmpty(objId)){
					Intent i = new Intent(context, NoticesMainActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(i);
				}else {
					intent = new Intent(context,NoticesActivity.class);
					intent.putExtra("ntype", objId);
					if (Tools.isNetworkAvailable(context)) {
						context.startActivity(intent);
						new JumpVisitorLogs(context, "019", objId, null, null);
					} else {
						ToolsUtil.ShowToast_long(context,"网络异常，请稍后重试");
					}
				}
			}else if("020".equals(appId)){//查询套餐
				// Codes "020" to "022" reuse the shared intent to open the fee, point or flow
				// query screens.
				intent.setClass(context,NowPageFee.class);//套餐页面
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
			}else if("021".equals(appId)){//查询积分					
				intent.setClass(context,NowPagePoint.class);//积分页面
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
			}else if("022".equals(appId)){//查询流量					
				intent.setClass(context,NowPageFlow.class);//流量页面
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
			}else if("023".equals(appId)){//套餐充值
				Intent intent1 = new Intent(context,
						FrameLayoutRecharge.class);
				intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The static currIndex is set before the screen starts: 0 here, and 1 for code
				// "035".
				FrameLayoutRecharge.currIndex = 0;
				context.startActivity(intent1);
			}else if("024".equals(appId)){//密码重置				
				// Unlike most branches, this one starts the password reset screen without
				// CLEAR_TOP.
				intent=new Intent(context, PasswordResetActivity.class);//密码重置
				context.startActivity(intent);
			}else if("025".equals(appId)){//里外来电转换
				intent.setClass(context, InlandRoamingCityDetailActivity.class);//里外来电转换
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
			}else if("026".equals(appId)){//活动专区
				// isLogin equal to "0" is treated as logged in here; any other value sends the
				// user to login with ActivityAreaActivity as the source.
				if ("0".equals(SurfingConstant.isLogin)) {
					if(TextUtils.isEmpty(content)){
						Intent ActivityArea = new Intent(context,
								ActivityAreaActivity.class);
						context.startActivity(ActivityArea);
						final Context context0 = context;
						final Handler handler0 = handler;
						// Posts the jump record with the token, appId "026" and destination off
						// the main thread, passing the caller's handler to HttpPostRequest.
						new Thread(new Runnable() {
							@Override
							public void run() {
								Map<String,Object> params = new HashMap<String, Object>();
								params.put("token", ((MyApp) context.getApplicationContext()).getToken());
								params.put("appId", "026");
								params.put("jumpDest", "活动专区");
								RequestRefreshUtil.HttpPostRequest("http://api.service.example:8004/clientuni/services/ClientAction/PostJump", params, context0, handler0, 0, 1);
							}
						}).start();
					}else{
						String token = ((MyApp) context.getApplicationContext()).getToken();
						// Treats content as a URL that already has a query. For example, content
						// "page?x=1", token "T" and channel "C" give "page?x=1&token=T&channel=C".
						String htmlUrlString = content + "&token=" + token  + "&channel="
								+ ToolsUtil.getInstance().getChannelId(context);
						ULog.d("chenggs", "跳转网页地址："+content);
						Intent intent1 = new Intent(context,
								ActivityWebContentActivity.class);
						intent1.putExtra("HTMLURL", htmlUrlString);
						context.startActivity(intent1);
					}
				} else {
					Intent intent2 = new Intent();
					intent2.setClass(context, LoginActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("sourceActivity",
							"com.lanvadex.kefu.activity.ActivityAreaActivity");
					intent2.putExtras(bundle);
					intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intent2);
				}
			}else if("027".equals(appId)){//往月清单
				intent=new Intent();
				intent.setClass(context,PersonalCenterActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
			}else if("028".equals(appId)){//流量管理				
				Intent i = new Intent(context, FlowManageActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("flowStatistics", true);
				context.startActivity(i);
			}else if("030".equals(appId)){//频道订阅
				intent.setClass(context,ChannelsActivity.class);//频道订阅页
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
			}else if("031".equals(appId)){//全部应用
				// Code "031" logs the jump first. A non-empty userName and Province count as
				// logged in; the code then sets nMoreFlag, clears NewIndexActivity.clickView and
				// loads the app info through NewIndexActivity's handler.
				new JumpVisitorLogs(
						context,
						"http://api.service.example:8004/clientuni/services/ClientAction/PostJump",
								37);
				if (!TextUtils.isEmpty(GlobalVar.userName) && 
						!TextUtils.isEmpty(GlobalVar.Province)) {// 判断是登录状态
					SurfingConstant.nMoreFlag=1;
					NewIndexActivity.clickView=null;
					NewIndexActivity.GetAppInfo(context,NewIndexActivity.Newhandler, appId);
				} else{
					// Called through the static field of the same name, so it depends on
					// getInstance having already set that field.
					IndexJumpUtils.redirectLoginActivity(context,"com.lanvadex.kefu.activity.MoreActivity");
				}
			}else if("033".equals(appId)){//宽带障碍申告
				if (!TextUtil.isEmpty(GlobalVar.userName)){
					intent.setClass(context, BroadbandObstacleActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intent);
				}else{
					intent.setClass(context, BroadbandObstacleActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intent);
				}
			}else if("034".equals(appId)){//订单查询
				// Code "034" only shows a long toast and opens nothing.
				Toast.makeText(context, "功能暂停使用！", Toast.LENGTH_LONG).show();
			}else if("035".equals(appId)){//流量充值
				Intent intent2 = new Intent(context,
						FrameLayoutRecharge.class);
				intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				FrameLayoutRecharge.currIndex = 1;
				context.startActivity(intent2);
			}else if("036".equals(appId)){//个人信息
				// Code "036" loads the app info through NewIndexActivity when logged in; otherwise
				// it goes to login with PersonalCenterActivity as the source.
				if ("0".equals(SurfingConstant.isLogin)) {
					NewIndexActivity.clickView=null;
					NewIndexActivity.GetAppInfo(context,NewIndexActivity.Newhandler, appId);
				} else {
					IndexJumpUtils.redirectLoginActivity(context,"com.lanvadex.kefu.activity.PersonalCenterActivity");
				}
			}else if("038".equals(appId)){//个人消息
				// Code "038" opens the notice list with NTYPE "-3" when logged in; otherwise login
				// returns to NewIndexActivity.
				if ("0".equals(SurfingConstant.isLogin)) {
					Intent i = new Intent();
					i.setClass(context, NoticesMainActivity.class);
					i.putExtra("NTYPE", "-3");
					context.startActivity(i);
				} else {
					IndexJumpUtils.redirectLoginActivity(context, NewIndexActivity.class
							.getName());
				}
			}else if("505".equals(appId)){//玩转手机
				// Code "505" opens PlayPhoneActivity with a fixed id, type and title, and passes
				// the appId along.
				intent.setClass(context, PlayPhoneActivity.class);
				intent.putExtra("id", "404");
				intent.putExtra("appid", appId);
				intent.putExtra("title","玩转手机");
				intent.putExtra("type", "5");
				context.startActivity(intent);
			}else if("201".equals(appId)){//天翼客服				
				// Code "201" uses content directly as the page URL; if content is empty, nothing
				// happens.
				if(!TextUtils.isEmpty(content)){
					intent.setClass(context, ActivityWebContentActivity.class);
					intent.putExtra("HTMLURL", content);
					intent.putExtra("HEADNAME", "天翼客服");
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intent);
				}		
			}else {
				// Any code not matched above opens Mains with CLEAR_TOP.
				if(SurfingConstant.isFromJpushFirst || !isJpushJump){//是从极光第一次跳转进来的或者是主动跳转
					ULog.d("chenggs", "---开始跳转Mains---");	
					Intent i = new Intent(context, Mains.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(i);	
				}
			} 
			// Reached by every handled code, including the codes whose branches do nothing, but
			// not by the token-request returns. After this, push jumps are ignored until
			// isFromJpushFirst is set true again.
			SurfingConstant.isFromJpushFirst = false;//当前方法已经调用过了
		}
	}
}

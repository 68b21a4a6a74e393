/*
 * Routes the user from this app to companion apps and to in-app recharge, query, login and
 * online-service screens. Each Act2 method follows the same pattern. It checks whether the target
 * package is installed. If an AppUpdateType update flag is set and the call did not come from an
 * update, it hands off to ToolsUtil.HasUpdateDc. Otherwise it builds any start parameters,
 * launches through a ToolsUtil call and may post a JumpVisitorLogs record. Shared state lives in
 * static fields of AppUpdateType, GlobalVar, SurfingConstant and FrameLayoutRecharge, not in this
 * class, whose only field is its singleton.
 */
package com.lanvadex.kefu.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.activity.LoginActivity;
import com.lanvadex.kefu.activity.OnlineServiceActivity;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.dao.TokenDao;
import com.lanvadex.kefu.frame.FrameLayoutRecharge;
import com.lanvadex.kefu.frame.FrameLayoutZt;
import com.lanvadex.kefu.index.NewIndexActivity;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.view.SimpleBlueDialog;

public class ActToolsUtil {

	/**
	 * Holds the singleton; none of the routing methods read it, because they are all static.
	 */
	private static ActToolsUtil actToolsUtil;

	/**
	 * Creates the instance lazily on the first call and returns that same object on later calls.
	 */
	public static ActToolsUtil getInstance() {
		if (actToolsUtil == null) {
			actToolsUtil = new ActToolsUtil();
		}
		return actToolsUtil;
	}

	/**
	 * 跳转我的手机
	 */
	public static void Act2MyPhone(View view, Context context, String apkSavePath,
			boolean isJumpVisitorLog, boolean fromUpdate, String type,
			String favoriteObjId, String appFrom, String clean_up,
			String show_guide) {
		// The update prompt needs three things together: an update is flagged, fromUpdate is false
		// and the app is installed. If the app is missing, the launch branch runs and CallDcApp is
		// given the download URL and save path along with the package and activity names.
		Resources mResource = context.getResources();
		boolean isApkExist = Tools.checkApkExist(context,
				mResource.getString(R.string.myphone_packageName));
		// Example: with myPhoneHasUpdate true, fromUpdate false and the app installed, only
		// HasUpdateDc runs, with no launch and no visitor log. With fromUpdate true the same call
		// goes straight to the launch branch, so true always skips the prompt.
		if (AppUpdateType.myPhoneHasUpdate && !fromUpdate && isApkExist) {
			ToolsUtil.HasUpdateDc(view, context, apkSavePath,
					mResource.getString(R.string.appname_myphone),
					AppUpdateType.myPhone_downurl, "",
					"http://app.kefu.example:8004/clientuni/services/ClientAction/PostJump", 0,
					AppUpdateType.myPhoneForceUpdate, "", "", "");
		} else {
			ToolsUtil.CallDcApp(false, context,
					mResource.getString(R.string.myphone_packageName),
					mResource.getString(R.string.myphone_actName),
					AppUpdateType.myPhone_downurl, apkSavePath,
					mResource.getString(R.string.appname_myphone), type,
					favoriteObjId, appFrom, clean_up, show_guide);
			// The visitor log is posted only on the launch branch and only when the caller asks
			// for it. It uses the same numeric code that the update branch passes to HasUpdateDc.
			if (isJumpVisitorLog) {
				new JumpVisitorLogs(context,
						"http://app.kefu.example:8004/clientuni/services/ClientAction/PostJump", 0);
			}
		}

	}

	/**
	 * 跳转流量管理
	 */
	public static void Act2DcAppFlow(View view, Context context, String apkSavePath,
			boolean isJumpVisitorLog, boolean fromUpdate) {
		// Flow management needs a signed-in user. TextUtils.isEmpty treats both null and "" as
		// missing. In that case the user is sent to login with the home activity's class name as
		// the source, and nothing is launched.
		if (TextUtils.isEmpty(((MyApp) context.getApplicationContext())
				.getUserName())) {
			ToolsUtil.redirectLoginActivity(context, NewIndexActivity.class.getName(), 0,
					false, true);
		} else {
			// Uses the same package and update flags as Act2MyPhone, but the update dialog gets a
			// fixed label instead of the app-name resource.
			boolean isApkExist = Tools.checkApkExist(context, context
					.getResources().getString(R.string.myphone_packageName));
			if (AppUpdateType.myPhoneHasUpdate && !fromUpdate && isApkExist) {
				ToolsUtil.HasUpdateDc(view, context, apkSavePath, "流量管理",
						AppUpdateType.myPhone_downurl, "",
						"http://app.kefu.example:8004/clientuni/services/ClientAction/PostJump",
						0,
						AppUpdateType.myPhoneForceUpdate, "", "", "");
			} else {
				// Passes the current and total flow values from GlobalVar as they stand at call
				// time, along with the flow-manager activity name from resources.
				ToolsUtil.CallDcAppFlow(view, context,
						context.getResources().getString(
								R.string.myphone_packageName),
						context.getResources().getString(
								R.string.myphone_flowmanager_actName),
						GlobalVar.curflow, GlobalVar.countflow,
						AppUpdateType.myPhone_downurl, apkSavePath, context
								.getResources().getString(
										R.string.appname_myphone), "", "");
				if (isJumpVisitorLog) {
					new JumpVisitorLogs(context,
							"http://app.kefu.example:8004/clientuni/services/ClientAction/PostJump",
							0);
				}
			}
		}
	}

	/**
	 * 跳转玩家指南
	 */
	public static void Act2PlayerGuide(View view, boolean isDetail,
			Context context, String apkSavePath, boolean isJumpVisitorLog,
			boolean fromUpdate, String type, String favoriteObjId,
			String appFrom, String clean_up) {
		Resources mResource = context.getResources();
		boolean isApkExist = Tools.checkApkExist(context,
				mResource.getString(R.string.playerguide_packageName));
		// Uses the same gate as the other launchers, keyed on the player-guide flags. isDetail is
		// forwarded unchanged to CallDcApp on the launch branch.
		if (AppUpdateType.playerGuideHasUpdate && !fromUpdate && isApkExist) {
			ToolsUtil.HasUpdateDc(view, context, apkSavePath,
					mResource.getString(R.string.appname_playerguide),
					AppUpdateType.playerGuide_downurl, "",
					"http://app.kefu.example:8004/clientuni/services/ClientAction/PostJump",
					1,
					AppUpdateType.playerGuideForceUpdate, "", "", "");
		} else {
			ToolsUtil.CallDcApp(isDetail, context,
					mResource.getString(R.string.playerguide_packageName),
					mResource.getString(R.string.playerguide_actName),
					AppUpdateType.playerGuide_downurl, apkSavePath,
					mResource.getString(R.string.appname_playerguide), type,
					favoriteObjId, appFrom, clean_up, "");
			if (isJumpVisitorLog) {
				new JumpVisitorLogs(context,
						"http://app.kefu.example:8004/clientuni/services/ClientAction/PostJump",
						1);
			}
		}

	}

	/**
	 * Behaves like the ten-argument overload, except that isFrom is forwarded as an extra trailing
	 * argument to CallDcApp. The update branch does not use isFrom.
	 */
	public static void Act2PlayerGuide(View view, boolean isDetail,
			Context context, String apkSavePath, boolean isJumpVisitorLog,
			boolean fromUpdate, String type, String favoriteObjId,
			String appFrom, String clean_up, String isFrom) {
		Resources mResource = context.getResources();
		boolean isApkExist = Tools.checkApkExist(context,
				mResource.getString(R.string.playerguide_packageName));
		if (AppUpdateType.playerGuideHasUpdate && !fromUpdate && isApkExist) {
			ToolsUtil.HasUpdateDc(view, context, apkSavePath,
					mResource.getString(R.string.appname_playerguide),
					AppUpdateType.playerGuide_downurl, "",
					"http://app.kefu.example:8004/clientuni/services/ClientAction/PostJump",
					1,
					AppUpdateType.playerGuideForceUpdate, "", "", "");
		} else {
			ToolsUtil.CallDcApp(isDetail, context,
					mResource.getString(R.string.playerguide_packageName),
					mResource.getString(R.string.playerguide_actName),
					AppUpdateType.playerGuide_downurl, apkSavePath,
					mResource.getString(R.string.appname_playerguide), type,
					favoriteObjId, appFrom, clean_up, "", isFrom);
			if (isJumpVisitorLog) {
				new JumpVisitorLogs(context,
						"http://app.kefu.example:8004/clientuni/services/ClientAction/PostJump",
						1);
			}
		}

	}

	/**
	 * 跳转应用课堂
	 */
	public static void Act2ClassRoom(View view, boolean isDetail,
			Context context, String apkSavePath, boolean isJumpVisitorLog,
			boolean fromUpdate, String type, String favoriteObjId,
			String appFrom, String clean_up) {
		Resources mResource = context.getResources();
		boolean isApkExist = Tools.checkApkExist(context,
				mResource.getString(R.string.appclassroom_packageName));
		// Uses the same gate, keyed on the app-class flags. Code 2 is shared by the update prompt
		// and the visitor log, so both are recorded under it.
		if (AppUpdateType.appClassHasUpdate && !fromUpdate && isApkExist) {
			ToolsUtil.HasUpdateDc(view, context, apkSavePath,
					mResource.getString(R.string.appname_appclassroom),
					AppUpdateType.appClass_downurl, "",
					"http://app.kefu.example:8004/clientuni/services/ClientAction/PostJump",
					2,
					AppUpdateType.appClassForceUpdate, "", "", "");
		} else {
			ToolsUtil.CallDcApp(isDetail, context,
					mResource.getString(R.string.appclassroom_packageName),
					context.getResources().getString(
							R.string.appclassroom_actName),
					AppUpdateType.appClass_downurl, apkSavePath,
					mResource.getString(R.string.appname_appclassroom), type,
					favoriteObjId, appFrom, clean_up, "");
			if (isJumpVisitorLog) {
				new JumpVisitorLogs(context,
						"http://app.kefu.example:8004/clientuni/services/ClientAction/PostJump",
						2);
			}
		}
	}

	
	/**
	 * 跳转10000知道
	 */

	public static void Act2Know10000(View view, Context context,
			String apkSavePath, String token, boolean fromUpdate, String type) {
		// Unlike the launchers above, this one has no isJumpVisitorLog flag and always posts a
		// visitor log on the launch branch.
		Resources mResource = context.getResources();
		boolean isApkExist = Tools.checkApkExist(context,
				mResource.getString(R.string.know10000_packageName));
		if (AppUpdateType.know10000HasUpdate && !fromUpdate && isApkExist) {
			ToolsUtil.HasUpdateDc(view, context, apkSavePath, "10000知道",
					AppUpdateType.know10000_downurl, "",
					"http://app.kefu.example:8004/clientuni/services/ClientAction/PostJump",
					16,
					AppUpdateType.know10000ForceUpdate, "", "", "");
		} else {
			// 传给对方应用的登录标志与本地取值相反
			String isLogin = SurfingConstant.isLogin;
			// Only "0" and "1" are swapped; any other value is passed on unchanged. Example: a
			// stored "0" is sent as "1", and a stored "1" is sent as "0".
			if (isLogin.equals("0")) {
				isLogin = "1";
			} else if (isLogin.equals("1")) {
				isLogin = "0";
			}
			String ClientVersion = ((MyApp) context.getApplicationContext())
					.getClientVersion();
			// The parameter string and the signature are built from the same seven inputs in the
			// same order. Changing one call without the other makes the two describe different
			// data.
			String reqParam = SurfingConstant.getParam_10000zd(GlobalVar.userName,
					isLogin, "tykf", ClientVersion, token, type,
					SurfingConstant.Know10000_Keyword);
			String _sign = SurfingConstant.getSign_10000zd(GlobalVar.userName,
					isLogin, "tykf", ClientVersion, token, type,
					SurfingConstant.Know10000_Keyword);
			// Starts a named activity inside the target package and passes the parameter string
			// and its signature. The download URL and save path go along with them.
			ToolsUtil.CallAppWithActName(view, context,
					AppUpdateType.know10000_downurl, apkSavePath, "10000知道",
					mResource.getString(R.string.know10000_packageName),
					"com.cndatacom.know10000.view.LoadingActivity", reqParam,
					_sign);
			new JumpVisitorLogs(context, "http://app.kefu.example:8004/clientuni/services/ClientAction/PostJump",
					16);
		}
	}
	/**
	 * 跳转10000知道（首页入口）
	 */
	public static void Act2Know10000(View view, Context context,
			String apkSavePath, String token, boolean fromUpdate) {
		// Home-screen entry point: delegates to the full overload with type fixed to "main".
		Act2Know10000(view, context, apkSavePath, token, fromUpdate, "main");
	}

	/**
	 * 跳转天翼积分
	 */
	public static void Act2Jf10000(View view, Context context,
			String apkSavePath, String token, boolean isJumpVisitorLog,
			boolean fromUpdate) {
		boolean isApkExist = Tools.checkApkExist(context, context
				.getResources().getString(R.string.jf10000_packageName));
		// Uses the same gate, keyed on the points-app flags, with code 10 for both the prompt and
		// the visitor log.
		if (AppUpdateType.jf10000HasUpdate && !fromUpdate && isApkExist) {
			ToolsUtil.HasUpdateDc(view, context, apkSavePath, "天翼积分",
					AppUpdateType.jf10000_downurl, "",
					"http://app.kefu.example:8004/clientuni/services/ClientAction/PostJump",
					10,
					AppUpdateType.jf10000ForceUpdate, "", "", "");
		} else {
			String downurl = AppUpdateType.jf10000_downurl;
			// Builds the start parameters as a JSON string by concatenation. Mobile and token come
			// from MyApp, loginType and isLogin from SurfingConstant, and appId is fixed. Unlike
			// the swap in Act2Know10000, isLogin is sent as stored.
			String startParams = "{\"mobile\":\""
					+ ((MyApp) context.getApplicationContext()).getUserName()
					+ "\",\"token\":\""
					+ ((MyApp) context.getApplicationContext()).getToken()
					+ "\",\"loginType\":\"" + SurfingConstant.loginType
					+ "\",\"isLogin\":\"" + SurfingConstant.isLogin
					+ "\",\"appId\":\"tykf\"}";
			// sign stays null and is passed to OpenApp as it is.
			String sign = null;

			ULog.i("jf10000", "start_params加密前");

			// 加密启动参数
			String SKEY = "SKEY_PLACEHOLDER";
			String IVSTR = "IV16_PLACEHOLDER";
			// If encryption throws, the stack trace is printed and startParams keeps the plain
			// JSON, which is still passed to OpenApp.
			try {
				startParams = CryptUtils.Encrypt(SKEY, IVSTR, startParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The final argument is an empty activity name; Act2Jf100002 passes a specific
			// activity class name in that position.
			ToolsUtil.OpenApp(view, context, downurl, apkSavePath, startParams, sign,
					context.getResources()
							.getString(R.string.jf10000_packageName), "天翼积分", "");
			if (isJumpVisitorLog) {
				new JumpVisitorLogs(context,
						"http://app.kefu.example:8004/clientuni/services/ClientAction/PostJump",
						10);
			}
		}
	}

	/**
	 * 跳转天翼积分，并指定启动的Activity
	 */
	public static void Act2Jf100002(View view, Context context,
			String apkSavePath, String token, boolean isJumpVisitorLog,
			boolean fromUpdate) {
		// Matches Act2Jf10000 step for step, including the gate, the JSON build, the encryption
		// and the logging. The one difference is that OpenApp's last argument names the activity
		// to start.
		boolean isApkExist = Tools.checkApkExist(context, context
				.getResources().getString(R.string.jf10000_packageName));
		if (AppUpdateType.jf10000HasUpdate && !fromUpdate && isApkExist) {
			ToolsUtil.HasUpdateDc(view, context, apkSavePath, "天翼积分",
					AppUpdateType.jf10000_downurl, "",
					"http://app.kefu.example:8004/clientuni/services/ClientAction/PostJump",
					10,
					AppUpdateType.jf10000ForceUpdate, "", "", "");
		} else {
			String downurl = AppUpdateType.jf10000_downurl;
			String startParams = "{\"mobile\":\""
					+ ((MyApp) context.getApplicationContext()).getUserName()
					+ "\",\"token\":\""
					+ ((MyApp) context.getApplicationContext()).getToken()
					+ "\",\"loginType\":\"" + SurfingConstant.loginType
					+ "\",\"isLogin\":\"" + SurfingConstant.isLogin
					+ "\",\"appId\":\"tykf\"}";
			String sign = null;
			ULog.i("jf10000", "start_params加密前");
			// 加密启动参数
			String SKEY = "SKEY_PLACEHOLDER";
			String IVSTR = "IV16_PLACEHOLDER";
			try {
				startParams = CryptUtils.Encrypt(SKEY, IVSTR, startParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Only this call differs from Act2Jf10000: its final argument names the activity class
			// instead of being empty.
			ToolsUtil.OpenApp(
					view,
					context,
					downurl,
					apkSavePath,
					startParams,
					sign,
					context.getResources()
							.getString(R.string.jf10000_packageName),
					"天翼积分",
					"com.zewei.tyjf.activity.JfActivity");
			if (isJumpVisitorLog) {
				new JumpVisitorLogs(context,
						"http://app.kefu.example:8004/clientuni/services/ClientAction/PostJump",
						10);
			}
		}
	}
	/**
	 * 跳转兑积分
	 */
	public static void Act2DuiJiFen(final Context context, View view,
			Handler handler) {
		// Looks for the old package name first. If it is present, the user is asked to uninstall
		// it, and this call launches nothing either way.
		boolean isOld = PackageUpdateJudge.packageNameIsOld(context, context
				.getResources().getString(R.string.jf10000_packageName_old));
		if (isOld) {
			new SimpleBlueDialog.Builder(context)
					.setTitle("提示：")
					.setMessage("有相同应用的旧版本存在，是否卸载？")
					.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Builds a system uninstall request: the DELETE action with a
									// "package:" URI naming the old package.
									Intent i = new Intent();
									Uri uri = Uri
											.parse("package:"
													+ context
															.getResources()
															.getString(
																	R.string.jf10000_packageName_old));
									i.setAction("android.intent.action.DELETE");
									i.setData(uri);
									context.startActivity(i);
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Cancel only closes the dialog; the user has to trigger this
									// method again to proceed.
									dialog.dismiss();
								}
							}).create().show();
		} else {
			// If a download URL is known, launches through Act2Jf100002 with no visitor log and
			// fromUpdate false, so the update prompt can still appear. Any exception during
			// launch, SecurityException included, becomes the same short toast.
			if (!TextUtils.isEmpty(AppUpdateType.jf10000_downurl)) {
				try {
					Act2Jf100002(view, context, Tools.APKdownPath,
							((MyApp) context.getApplicationContext()).getToken(), false,
							false);
				} catch (SecurityException e) {
					ToolsUtil.ShowToast_short(context, "请下载最新版本！");
				} catch (Exception e) {
					ToolsUtil.ShowToast_short(context, "请下载最新版本！");
				}
				// Sits after the try block, so it is cleared whether or not the launch threw.
				GlobalVar.reGetToken = false;
			} else if (handler != null) {
				TokenDao.getTokenParameter(context, handler);
			}
		}
	}
	  
	/**
	 * 跳转其他应用
	 */
	public static void Act2OtherApp(View view, Context context,String appid,String name,
			String apkSavePath, String token, boolean fromUpdate,
			String apkName, String packagename, String clsName,
			String appDownUrl, String cancleEvent, String logUrl,
			int jumplogType, String ifForceUpdate,String type,String keyWord) {

		// A generic launcher driven entirely by its arguments. Here the update prompt is shown
		// when fromUpdate is true and the package is installed, which inverts the fromUpdate test
		// used by the fixed-app methods above.
		boolean isApkExist = Tools.checkApkExist(context, packagename);

		if (fromUpdate && isApkExist) {
			ToolsUtil.HasUpdateDc(view, context, apkSavePath, apkName,
					appDownUrl, "", logUrl, jumplogType,
					ifForceUpdate, "", "", "");
		} else {
			// Applies the same login-flag swap as Act2Know10000: "0" and "1" are exchanged and any
			// other value passes through.
			String isLogin = SurfingConstant.isLogin;
			if (isLogin.equals("0")) {
				isLogin = "1";
			} else if (isLogin.equals("1")) {
				isLogin = "0";
			}
			String ClientVersion = ((MyApp) context.getApplicationContext())
					.getClientVersion();
			// Uses the same parameter and signature builders as Act2Know10000, but with the
			// caller's type and keyWord in place of the fixed keyword.
			String reqParam = SurfingConstant.getParam_10000zd(GlobalVar.userName,
					isLogin, "tykf", ClientVersion, token, type,
					keyWord);
			String _sign = SurfingConstant.getSign_10000zd(GlobalVar.userName,
					isLogin, "tykf", ClientVersion, token, type,
					keyWord);
			ToolsUtil.CallAppWithActName(view, context,
					appDownUrl, apkSavePath, apkName,
					packagename,
					clsName,
					reqParam, _sign);
			// Logs by appid and name rather than a numeric code, and does so on every launch with
			// no opt-out flag.
			new JumpVisitorLogs(context, "http://app.kefu.example:8004/clientuni/services/ClientAction/PostJump",appid,name);
		}
	}

	/**
	 * 跳转到加话费充值界面
	 * 
	 * @param context
	 * @param isJumpVisitorLog
	 */
	public static void AddFee(Context context, boolean isJumpVisitorLog) {
		// Opens the recharge screen. FLAG_ACTIVITY_CLEAR_TOP reuses an instance already in the
		// task and clears the activities above it.
		Intent intentfee = new Intent(context, FrameLayoutRecharge.class);
		intentfee.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intentfee.putExtra("isJumpVisitorLog", isJumpVisitorLog);
		// The recharge tab is chosen through a static field set before startActivity: 0 here, 1 in
		// AddFlow. Because the field is shared static state, the most recent call decides.
		FrameLayoutRecharge.currIndex = 0;
		context.startActivity(intentfee);
	}

	/**
	 * Matches AddFee except that it selects tab 1.
	 */
	public static void AddFlow(Context context, boolean isJumpVisitorLog) {
		Intent intentflow = new Intent(context, FrameLayoutRecharge.class);
		intentflow.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intentflow.putExtra("isJumpVisitorLog", isJumpVisitorLog);
		FrameLayoutRecharge.currIndex = 1;
		context.startActivity(intentflow);
	}
	
	public static void QueryFlow(Context context, boolean isJumpVisitorLog){
		// The query screens pick their tab through the CURRINDEX extra instead of a static field:
		// 0 for flow, 1 for fee, 2 for points.
		Intent intentQueryFlow = new Intent();
		intentQueryFlow.setClass(context, FrameLayoutZt.class);
		intentQueryFlow.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intentQueryFlow.putExtra(FrameLayoutZt.CURRINDEX, 0);
		intentQueryFlow.putExtra("isJumpVisitorLog", isJumpVisitorLog);
		context.startActivity(intentQueryFlow);
		// Reset only after startActivity returns; the same reset follows each of the three query
		// methods.
		GlobalVar.reGetToken = false;
	}
	
	public static void QueryPoint(Context context, boolean isJumpVisitorLog){
		Intent intentQueryPoint = new Intent();
		intentQueryPoint.setClass(context, FrameLayoutZt.class);
		intentQueryPoint.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intentQueryPoint.putExtra(FrameLayoutZt.CURRINDEX, 2);
		intentQueryPoint.putExtra("isJumpVisitorLog", isJumpVisitorLog);
		context.startActivity(intentQueryPoint);
		GlobalVar.reGetToken = false;
	}
	
	public static void QueryFee(Context context, boolean isJumpVisitorLog){
		Intent intentQueryFee = new Intent();
		intentQueryFee.setClass(context, FrameLayoutZt.class);
		intentQueryFee.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intentQueryFee.putExtra(FrameLayoutZt.CURRINDEX, 1);
		intentQueryFee.putExtra("isJumpVisitorLog", isJumpVisitorLog);
		context.startActivity(intentQueryFee);
		GlobalVar.reGetToken = false;
	}
	
	
	/**
	 * context must be an Activity. It is cast and finished right after the login screen starts,
	 * and a non-Activity context throws ClassCastException. className reaches LoginActivity under
	 * the key "sourceActivity".
	 */
	public static void JumpLoginFinishSelf(Context context, String className) {
		Intent intent = new Intent();
		intent.setClass(context, LoginActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("sourceActivity", className);
		intent.putExtras(bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
		((Activity) context).finish();
	}
	
	/**
	 * Opens online service with the caller's text under the "im_content" extra and no other
	 * extras.
	 */
	public static void JumpOnlineServiceActivity(Context context, String im_content){
		Intent intent = new Intent(context, OnlineServiceActivity.class);
		intent.putExtra("im_content", im_content);
		context.startActivity(intent);
	}

	/**
	 * 插件页跳转在线客服：带上是否记录访问日志和插件包名
	 */
	public static void JumpOnlineServiceActivity(Context context, String im_content, boolean isJumpVisitorLog, String packageName){
		// Adds the log flag and the plugin package name as extras on top of "im_content", using
		// the same key names the other screens here read for the log flag.
		Intent intent = new Intent(context, OnlineServiceActivity.class);
		intent.putExtra("im_content", im_content);
		intent.putExtra("isJumpVisitorLog", isJumpVisitorLog);
		intent.putExtra("packageName", packageName);
		context.startActivity(intent);
	}
}

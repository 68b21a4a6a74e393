/*
 * Handles taps on home-page grid tiles. It reads the data stored in each tile's hidden TextViews
 * and the MyAppInfo entry at the same position, runs the visit-log call, and then branches on the
 * app type string "1" to "5". Type 1 handles native apps: in delete mode it uninstalls them;
 * otherwise it downloads the APK, offers to install a fully downloaded local copy, or opens the
 * installed package. Types 2 and 3 open a web page in ActivityWebContentActivity with user
 * parameters appended; type 2 sends them as a JSON ReqParam that can be DES3-encrypted. Types 4
 * and 5 start an activity loaded by class name, or LoginActivity for certain app names when
 * isLogin is "1". init must run before the first click, because onItemClick reads the context,
 * adapter and list it stores.
 */
package com.lanvadex.kefu.listener;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.activity.ActivityWebContentActivity;
import com.lanvadex.kefu.activity.LoginActivity;
import com.lanvadex.kefu.adpter.MainPageGridViewAdapter;
import com.lanvadex.kefu.bean.CallDcAppParam;
import com.lanvadex.kefu.bean.InitParam;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.bean.MyAppInfo;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.dao.IndexDaoNew;
import com.lanvadex.kefu.index.NewIndexActivity;
import com.lanvadex.kefu.network.download.FileService;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.util.ApkUpdater;
import com.lanvadex.kefu.util.DES3;
import com.lanvadex.kefu.util.FileUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;
import com.lanvadex.kefu.view.SimpleBlueDialog;
import com.lanvadex.kefu.view.MyShortEditGridView;

import java.io.File;
import java.util.List;

/**
 * One instance is meant to serve a whole grid, with init called once before the grid can deliver
 * clicks.
 */
public class IndexAppOnClickListener implements AdapterView.OnItemClickListener {

	@SuppressWarnings("unused")
	private static String TAG = IndexAppOnClickListener.class.getSimpleName();

	private Context context;
	private MainPageGridViewAdapter mainPageGridViewAdapter;
	private Intent intent;
	private Handler handler;
	private List<MyAppInfo> appList;
	// 本地安装包目录
	private String apkSavePath = Tools.APKdownPath;

	/**
	 * appList must be the same list, in the same order, that the adapter shows, because
	 * onItemClick uses the click position as an index into it.
	 */
	public void init(Context context,
			MainPageGridViewAdapter mainPageGridViewAdapter, Handler handler,
			List<MyAppInfo> appList) {
		this.context = context;
		this.mainPageGridViewAdapter = mainPageGridViewAdapter;
		this.intent = new Intent();
		this.handler = handler;
		this.appList = appList;
	}

	@SuppressWarnings("deprecation")
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Most per-app values come from the tapped view's TextViews rather than from appList, so
		// the adapter has to fill every one of these ids for each tile.
		String applyid, appname, packagename, childappWapaddr, tv_appType, chooseUpdateUrl, mChooseUpdate;
		applyid = ((TextView) v.findViewById(R.id.chooseapplyid)).getText()
				.toString();
		appname = ((TextView) v.findViewById(R.id.tv_iconName)).getText()
				.toString();
		packagename = ((TextView) v.findViewById(R.id.chooseClick)).getText()
				.toString();
		childappWapaddr = ((TextView) v.findViewById(R.id.webHtmlUrl))
				.getText().toString();
		tv_appType = ((TextView) v.findViewById(R.id.tv_appType)).getText()
				.toString();
		chooseUpdateUrl = ((TextView) v.findViewById(R.id.chooseUpdateUrl))
				.getText().toString();
		mChooseUpdate = ((TextView) v.findViewById(R.id.chooseUpdate)).getText().toString();
		String en_type = "";
		String desKey = "";
		String ivs = "";
		String appId = "";
		// The click position indexes appList directly; if the adapter and the list fall out of
		// step, the wrong app's settings are used.
		appId = appList.get(position).getAppId();
		InitParam ipmp = appList.get(position).getInitParam();
		// Without an InitParam, the encryption type, key and IV stay empty, so the type 2 branch
		// never encrypts.
		if (ipmp != null) {
			en_type = appList.get(position).getInitParam().getEncryptType();
			desKey = appList.get(position).getInitParam().getSkey();
			ivs = appList.get(position).getInitParam().getIvstr();
		}
		ULog.d(TAG, "encryptType  " + en_type);
		ULog.i(TAG, "Item applyid " + applyid);
		ULog.i(TAG, "chooseUpdateUrl " + chooseUpdateUrl);
		ULog.i(TAG, "packagename " + packagename);
		ULog.i(TAG, "appId " + appId);
		// The flag is "1" only when the app name contains the fixed marker text, and "0"
		// otherwise; it goes to the visit-log constructor with the app id and name.
		String jump_app = "0";
		if (appname != null && appname.contains("宽带报障")) {
			jump_app = "1";
		}
		// The constructor runs on every click, before any branch, including clicks that end with
		// no further action; the object is not kept.
		new JumpVisitorLogs(context, appId, jump_app, null, appname);
		((MyApp) context.getApplicationContext()).setApplyid(applyid);
		// Type 1 handles native apps. A package name equal to the excluded literal skips this
		// branch and every later branch as well.
		if ("1".equals(tv_appType) && !"空白".equals(packagename)) {

			CallDcAppParam.titleName = appname;
			// An empty value or the literal text "null" gives an empty flow string. Any other
			// value is parsed with Double.valueOf and then formatted.
			if (!TextUtils.isEmpty(SurfingConstant.userExpenses_usedFlow)
					&& !SurfingConstant.userExpenses_usedFlow.equals("null")) {
				Double currentUsed = Double
						.valueOf(SurfingConstant.userExpenses_usedFlow);
				ULog.d(TAG, "currentUsed = " + currentUsed);
				CallDcAppParam.curflow = FileUtil.FormatFileMb2Kb(currentUsed);

			} else {
				CallDcAppParam.curflow = "";
			}
			if (!TextUtils.isEmpty(SurfingConstant.userExpenses_totalFlow)
					&& !SurfingConstant.userExpenses_totalFlow.equals("null")) {
				Double currentCount = Double
						.valueOf(SurfingConstant.userExpenses_totalFlow);
				ULog.d(TAG, "currentCount = " + currentCount);
				CallDcAppParam.countflow = FileUtil
						.FormatFileMb2Kb(currentCount);
			} else {
				CallDcAppParam.countflow = "";
			}

			// Only app names containing this text also set the type and client version; for other
			// apps those static fields keep whatever value they held before.
			if (appname.contains("搜搜问问")) {
				CallDcAppParam.type = "xiaozhi";
				CallDcAppParam.version = ((MyApp) context
						.getApplicationContext()).getClientVersion();
			}

			if (packagename != null && !"".equals(packagename)) {
				GlobalVar.reGetToken = false;

				// Shake mode is turned on by a long press. The first tap while shaking only
				// switches delete mode on; a tap while delete mode is on uninstalls the app, but
				// only if it is installed.
				if (mainPageGridViewAdapter.isShake()) {

					if (mainPageGridViewAdapter.isDeleteMode()) {

						try {
							boolean exist = Tools.checkApkExist(context,
									packagename);
							if (exist) {
								IndexDaoNew.getInstance().UninstallApp(
										appname, packagename, context,
										mainPageGridViewAdapter);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {
						mainPageGridViewAdapter.setDeleteMode(true);
					}
				} else {
					// The outer check excluded only an exact match with the literal; this one also
					// stops on any package name that contains it.
					if (TextUtils.isEmpty(packagename)
							|| packagename.contains("空白")) {
						return;
					}
					ULog.e("kefu_dev", "packagename:" + packagename);
					ULog.d(TAG, "chooseUpdateUrl:" + chooseUpdateUrl);
					// A forced-update flag of "1" always downloads, passing true as the last
					// argument; every other download path passes false.
					if ("1".equals(mChooseUpdate)) {
						MyShortEditGridView.DownLoadApk(context,
								chooseUpdateUrl, appname, packagename, applyid,
								true);
					} else {
						if (!TextUtils.isEmpty(chooseUpdateUrl)) {
							boolean isInstallable = false;
							List<File> apklist = ToolsUtil
									.getAllFiles(new File(apkSavePath));
							// The APK file name is the last path segment of the update URL; for
							// example, "a/b/app.apk" gives "app.apk". If the URL has no "/",
							// lastIndexOf returns -1 and the whole URL is used.
							final String apkName = ""
									+ chooseUpdateUrl.substring(
											chooseUpdateUrl.lastIndexOf("/") + 1,
											chooseUpdateUrl.length());
							if (ToolsUtil.ApkFileisExisted(apklist, apkName)) {
								// 本地安装包大小与记录的下载大小一致时才可安装
								for (int i = 0; i < apklist.size(); i++) {
									if (apklist.get(i).getName()
											.equals(apkName)) {
										long size = 0;
										String path = apkSavePath + apkName;
										File dataFile = new File(path);
										// 判断需要下载的文件是否存在
										if (dataFile.exists()) {
											size = dataFile.length();
										}
										int saveSize = FileService
												.getInstance(context)
												.getComplex(chooseUpdateUrl);
										if (saveSize == size) {
											isInstallable = true;
											break;
										}
									} else {
										isInstallable = false;
									}
								}
								// Choosing OK installs the local file from apkSavePath. Choosing
								// Cancel closes the dialog and opens the installed app instead.
								if (isInstallable) {
									new SimpleBlueDialog.Builder(context)
											.setTitle(
													"检测到“"
															+ appname
																	.replaceAll(
																			"流量管理",
																			"我的手机")
															+ "”有更新版本!")
											.setMessage("是否安装？")
											.setPositiveButton(
													"确定",
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int which) {
															ApkUpdater
																	.setupApk(
																			context,
																			apkName,
																			apkSavePath);
														}
													})
											.setNegativeButton(
													"取消",
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int which) {
															dialog.cancel();
															MyShortEditGridView.openAppByPackageName_Index(
																	context,
																	packagename);
														}
													}).create().show();
								} else {
									MyShortEditGridView.DownLoadApk(context,
											chooseUpdateUrl, appname,
											packagename, applyid, false);
								}

							} else {
								MyShortEditGridView.DownLoadApk(context,
										chooseUpdateUrl, appname, packagename,
										applyid, false);
							}
						} else {
							// When there is no update URL, the installed package is simply opened.
							MyShortEditGridView.openAppByPackageName_Index(
									context, packagename);
						}
					}
				}
			}
		} else if ("2".equals(tv_appType) && !"空白".equals(packagename)) {
			if (!TextUtils.isEmpty(childappWapaddr)
					&& !"null".equals(childappWapaddr)) {
				ULog.d(TAG, "跳转网页WEB应用" + appname);
				ULog.e("kefu_dev", "跳转网页WEB应用" + appname + "asd--->" + appId);
				ULog.e("kefu_dev", "childappWapaddr" + childappWapaddr);
				try {
					StringBuffer intentUrl = new StringBuffer();
					intentUrl.append(childappWapaddr);
					// The separator depends on whether the address already has a query. For
					// example, "page.html" becomes "page.html?ReqParam=" and "page.html?x=1"
					// becomes "page.html?x=1&ReqParam=".
					if (!childappWapaddr.contains("?")) {
						intentUrl.append("?ReqParam=");
					} else {
						intentUrl.append("&ReqParam=");
					}
					ULog.e("kefu_dev", "跳转网页WEB应用" + childappWapaddr);
					// 用户参数以JSON形式附加在ReqParam中
					String intentParam = "{" + 
					"\"mobile\":\"" + ((MyApp) context.getApplicationContext()).getUserName() + "\"" + 
					",\"token\":\"" + ((MyApp) context.getApplicationContext()).getToken() + "\"" + 
					",\"loginType\":\"" + SurfingConstant.loginType + "\"" + 
					",\"isLogin\":\"" + SurfingConstant.isLogin + "\"" + 
					",\"province\":\"" + GlobalVar.Province + "\"" +
					",\"userName\":\"" + GlobalVar.user + "\"" +
					",\"userLevel\":\"" + GlobalVar.custLevel + "\"" +
					",\"userType\":\"" + GlobalVar.userLevel + "\"" +
					",\"channel\":\"" + ToolsUtil.getInstance().getChannelId(context) + "\"" +
					",\"appId\":\"tykf\"" + 
					"}";
					// Encryption applies only when the app's encryption type is "2". If
					// DES3.encrypt throws, the exception is only printed and the plain JSON is
					// appended instead.
					if ("2".equals(en_type)
							&& !TextUtils.isEmpty(intentParam)) {
						try {
							intentParam = DES3.encrypt(intentParam,desKey,ivs);
							ULog.d("kefu_crypto", "DES3工具类加密后：" + intentParam);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					intentUrl.append(intentParam);
					final Intent intent = new Intent(context,
							ActivityWebContentActivity.class);
					// The finished URL and the app name go to the web activity as the HTMLURL and
					// HEADNAME extras.
					intent.putExtra("HTMLURL", intentUrl.toString());
					intent.putExtra("HEADNAME", appname);
					context.startActivity(intent);
				} catch (android.content.ActivityNotFoundException ex) {
					ToolsUtil.ShowToast_short(context, "地址异常");
					ex.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if ("3".equals(tv_appType) && !"空白".equals(packagename)) {

			if (!TextUtils.isEmpty(childappWapaddr)
					&& !"null".equals(childappWapaddr)) {
				ULog.d(TAG, "跳转活动专区应用" + appname);
				ULog.e("kefu_dev", "跳转活动专区应用" + appname);
				ULog.d(TAG, "跳转活动专区应用" + childappWapaddr);
				try {
					String htmlUrlString = childappWapaddr;
					if (!htmlUrlString.contains("?")) {
						htmlUrlString += "?";
					} else {
						htmlUrlString += "&";
					}
					htmlUrlString += "mobile="
							+ ((MyApp) context.getApplicationContext())
									.getUserName();
					htmlUrlString += "&loginType="
							+ SurfingConstant.loginType;
					htmlUrlString += "&isLogin=" + SurfingConstant.isLogin;
					htmlUrlString += "&province=" + GlobalVar.Province;
					htmlUrlString += "&appId=tykf" ;
					htmlUrlString += "&token="
							+ ((MyApp) context.getApplicationContext())
									.getToken();
					htmlUrlString += "&channel="
							+ ToolsUtil.getInstance().getChannelId(context);
					final Intent intent = new Intent(context,
							ActivityWebContentActivity.class);
					intent.putExtra("HTMLURL", htmlUrlString);
					intent.putExtra("HEADNAME", appname);
					context.startActivity(intent);
				} catch (android.content.ActivityNotFoundException ex) {
					ToolsUtil.ShowToast_short(context, "地址异常");
					ex.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} else if ("4".equals(tv_appType) && !"空白".equals(packagename)) {
			ULog.d(TAG, appList.get(position).getAppClassName()+"");
			Class<?> classname = null;
			try {
				// The class name comes from the app's configuration; if it cannot be loaded,
				// classname stays null and a toast asks for a jump address to be configured.
				classname = Class.forName(appList.get(position)
						.getAppClassName());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (classname != null) {
				// When isLogin is "1", an exact match on this app name opens LoginActivity with
				// NewIndexActivity named as the source, instead of the configured class.
				if ("1".equals(SurfingConstant.isLogin)
						&& "搜搜问问".equals(appname)) {
					Intent intent = new Intent(context, LoginActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("sourceActivity",
							NewIndexActivity.class.getName());
					intent.putExtras(bundle);
					context.startActivity(intent);
				} else {
					ULog.e("kefu_dev", "classname4--->" + classname);
					// This reuses the intent field that init created, replacing it with a new
					// Intent for the loaded class.
					intent = new Intent(context, classname);
					intent.putExtra("id", appList.get(position).getId());
					intent.putExtra("title", appList.get(position).getName());

					intent.putExtra("type", appList.get(position)
							.getChildappType());
					intent.putExtra("isJumpVisitorLog", false);
					context.startActivity(intent);
				}
			} else {
				ToolsUtil.ShowToast_short(context, "请配置跳转地址");
			}
		} else if ("5".equals(tv_appType) && !"空白".equals(packagename) && !TextUtils.isEmpty(appList.get(position).getAppClassName())) {
			ULog.d("appList.get(position).getAppClassName():", appList.get(position).getAppClassName() + "");

			Class<?> classname = null;
			try {
				classname = Class.forName(appList.get(position)
						.getAppClassName().toString().trim());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (classname != null) {

				if (("1".equals(SurfingConstant.isLogin) && "搜搜问问"
						.equals(appname))
						|| ("1".equals(SurfingConstant.isLogin) && "宽带报障"
								.equals(appname))) {
					Intent intent = new Intent(context, LoginActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("sourceActivity",
							NewIndexActivity.class.getName());
					intent.putExtras(bundle);
					context.startActivity(intent);
				} else {
					intent = new Intent(context, classname);
					intent.putExtra("id", appList.get(position).getId());
					intent.putExtra("appid", appList.get(position).getAppId());
					intent.putExtra("title", appList.get(position).getName());

					intent.putExtra("type", appList.get(position)
							.getChildappType());
					intent.putExtra("isJumpVisitorLog", false);
					context.startActivity(intent);
				}

			} else {
				ToolsUtil.ShowToast_short(context, "请配置跳转地址");
			}
		}
	}
}

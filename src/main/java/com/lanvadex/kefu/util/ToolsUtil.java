/*
 * Static helpers for a customer-service Android app: routing parsed voice commands to screens,
 * launching companion apps, opening dialer, SMS and browser intents, showing toasts and dialogs,
 * checking digit strings and phone numbers, and fetching small JSON configs. The companion-app
 * launchers share one path: if the package is installed they start it with an explicit intent.
 * Otherwise getAllFiles and ApkFileisExisted look for a same-named APK under the download folder,
 * and its length is compared with the size FileService records for the URL; the user is then
 * offered an install or a download. State is shared through static fields (the reused toast, the
 * last click time) and through GlobalVar and SurfingConstant fields that these methods both read
 * and write.
 */
package com.lanvadex.kefu.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.activity.AboutActivity;
import com.lanvadex.kefu.activity.ChannelsActivity;
import com.lanvadex.kefu.activity.FeedBackActivity;
import com.lanvadex.kefu.activity.HotlineMainActivity;
import com.lanvadex.kefu.activity.InterRoamMainActivity;
import com.lanvadex.kefu.activity.LoginActivity;
import com.lanvadex.kefu.activity.PersonalCenterActivity;
import com.lanvadex.kefu.activity.SearchResultActivity;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.bean.ParamQuery;
import com.lanvadex.kefu.bean.Tips;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.frame.FrameLayoutAppManager;
import com.lanvadex.kefu.frame.FrameLayoutServiceNet;
import com.lanvadex.kefu.frame.FrameLayoutZt;
import com.lanvadex.kefu.network.download.FileService;
import com.lanvadex.kefu.parse.XmlPullParserUtil;
import com.lanvadex.kefu.thread.EmailServiceAsyncTask;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.view.SimpleBlueDialog;

import java.io.File;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class ToolsUtil {

	private static final String TAG = "ToolsUtil";
	/**
	 * Created on the first getInstance call; only the instance methods below (voice routing, phone
	 * checks, channel id, dialog) need it.
	 */
	private static ToolsUtil toolsutils;
	/**
	 * One Toast is shared by ShowToast_short and ShowToast_long, so a new message replaces the
	 * visible text instead of queuing another toast.
	 */
	private static Toast toast = null;
	/**
	 * Time in milliseconds of the last click that isFastClick let through; it starts at 0, so the
	 * first call is never treated as fast.
	 */
	private static long LAST_TIME;
	/**
	 * Download folder for companion APKs, copied from Tools.APKdownPath when the class loads; the
	 * methods build file paths by appending the APK name, so it is expected to end with a
	 * separator.
	 */
	private static String apkPath = Tools.APKdownPath;
	private static String texts = "";
	/**
	 * Extra key under which CallAppWithActName passes the caller's request parameter to the
	 * launched app.
	 */
	public static final String START_PARAMS_NEW = "ReqParam";
	/**
	 * Extra key used by OpenApp and the CallDcApp and CallDcAppFlow methods for the JSON start
	 * parameters.
	 */
	public static final String START_PARAMS = "start_params";
	/**
	 * Filename filter that keeps entries whose names end with the given suffix; the match is
	 * case-sensitive, so ".apk" does not match "GAME.APK".
	 */
	public static class FileFilter implements FilenameFilter {
		String type = "";

		public FileFilter(String type) {
			this.type = type;
		}

		@Override
		public boolean accept(File dir, String filename) {
			// Only the name is tested; directories pass too when their names end with the suffix.
			return filename.endsWith(type);
		}
	}

	/**
	 * Lazily creates the single instance; later calls return the same object.
	 */
	public static ToolsUtil getInstance() {
		if (toolsutils == null) {
			toolsutils = new ToolsUtil();
		}
		return toolsutils;
	}

	// 获取目录下所有apk文件
	public static List<File> getAllFiles(File root) {
		// Lists the entries directly under root whose names end in ".apk" and collects the
		// non-directories; the caller gets an empty list when nothing matches.
		List<File> apklist = new ArrayList<File>();
		FileFilter filter = new FileFilter(".apk");
		File[] files = root.listFiles(filter);
		// listFiles returns null when root is not a readable directory, so an empty list comes
		// back in that case as well as when no APK names are found.
		if (files == null || root == null || root.listFiles(filter).length <= 0) {
			return apklist;
		} else {
			for (File f : root.listFiles(new FileFilter(".apk"))) {
				if (f.isDirectory()) {
					getAllFiles(f);
				} else {
					apklist.add(f);
				}
			}
			return apklist;
		}

	}

	/**
	 * 弹出Toast消息(短)
	 */
	public static void ShowToast_short(Context context, String msg) {
		// The first call creates the toast from the application context, so it does not hold on to
		// an Activity; later calls only change its text.
		if (toast == null) {
			// The duration is fixed at creation, so whichever of the two toast methods runs first
			// decides how long every later toast stays up.
			toast = Toast.makeText(context.getApplicationContext(), msg,
					Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
		}
		toast.show();
	}

	/**
	 * 弹出Toast消息(长)
	 */
	public static void ShowToast_long(Context context, String msg) {
		// Same sharing rule as ShowToast_short: if the toast already exists only its text changes,
		// and it keeps the duration it was created with.
		if (toast == null) {
			toast = Toast.makeText(context.getApplicationContext(), msg,
					Toast.LENGTH_LONG);
		} else {
			toast.setText(msg);
		}
		toast.show();
	}

	/**
	 * 调用服务端发邮箱 189
	 */
	public static void Call189Email(Context context) {
		// Builds the service query: the two channel names are URL-encoded and the province comes
		// from GlobalVar.Area at call time, so that field must be set before this runs.
		String parseUrl = "http://content.helpdesk.example:8005/public/sjkf/line/ServiceAcount?"
				+ "CustomServiceChannel=" 
				+ URLEncoder.encode("189邮箱")
				+ "&ChannelPlatform=" 
				+ URLEncoder.encode("189客服邮箱")
				+ "&Province="
				+ GlobalVar.Area;
		// The request runs in EmailServiceAsyncTask; this method returns at once and shows nothing
		// itself.
		new EmailServiceAsyncTask(context).execute(parseUrl);
	}
	
	/**
	 * 
	 * 语音功能跳转
	 * 
	 */
	public void VoiceJump2Activity(Context mContext, String xml) {
		// Maps a recognised voice command to a screen. The parsed text is tested against keyword
		// branches in a fixed order; each branch that acts sets GlobalVar.voiceMatch, and when
		// none matched the text is handed to the search screen.
		String token = ((MyApp) mContext.getApplicationContext()).getToken();
		Intent intent = new Intent();
		// CLEAR_TOP means that if the target activity is already in the task, the activities above
		// it are closed rather than a second copy being stacked.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		String category, search, rawtext;
		// Starts true and is cleared only when GlobalVar.voiceMatch is true at the end, so it ends
		// up as the opposite of that flag.
		boolean bMatch = true;
		// Read once at the start; the feedback and business-hall branches use it to choose between
		// opening a screen and showing the offline toast.
		boolean Networknable = Tools.isNetworkAvailable(mContext);
		ULog.i("ToolsUtil", xml);

		// Both the category and the raw spoken text are pulled from the recognizer's XML by tag
		// name.
		category = XmlPullParserUtil.parse2Str(xml, "category");
		rawtext = XmlPullParserUtil.parse2Str(xml, "rawtext");
		boolean cate = TextUtils.isEmpty(category);
		// The category wins when present; the raw text is used only when no category was parsed.
		search = cate ? rawtext : category;
		// Example: category "应用教室" with rawtext "打开应用管理" would otherwise hit the classroom branch,
		// but search is replaced with "应用管理" so the app-manager branch opens instead.
		if (!TextUtils.isEmpty(rawtext) && !cate
				&& category.contains("应用教室")
				&& rawtext.contains("应用管理")) {
			// "应用教室2应用管理"这种情况按应用管理处理
			search = "应用管理";
		}

		// With an empty search no branch runs, so GlobalVar.voiceMatch keeps the value from the
		// previous call, and that value decides whether the search screen opens below.
		if (!TextUtils.isEmpty(search)) {
			// Branches use contains for broad keywords and equals for short ones, and the first
			// match wins; reordering them changes which screen a phrase such as "应用教室" reaches.
			if (search.contains("我的手机")) {
				// GlobalVar.toDc is set before each companion-app jump and cleared for in-app
				// screens; other code reads it.
				GlobalVar.toDc = true;
				ActToolsUtil.Act2MyPhone(null, mContext, apkPath, false, false,"","","","0","");
				GlobalVar.voiceMatch = true;
			} else if (search.contains("本机使用指南")) {
				GlobalVar.toDc = true;
				// The guide activity is addressed by package and class names from resources; if it
				// cannot be started, the catch shows a prompt to install the companion app.
				try {
					Intent intent11 = new Intent(
							"com.tydic.view.guide.Guide");
					intent11.setComponent(new ComponentName(mContext
							.getResources().getString(
									R.string.myphone_packageName),
							mContext.getResources()
									.getString(
											R.string.myphone_guide_actName)));
					intent11.putExtra("type", "");
					((Activity) mContext).startActivity(intent11);
				} catch (Exception e) {
					e.printStackTrace();
					ShowToast_short(mContext, "请先安装我的手机");
				}
				GlobalVar.voiceMatch = true;
			} else if (search.contains("一键清理")) { 
				GlobalVar.toDc = true;
				ActToolsUtil.Act2MyPhone(null, mContext, apkPath, false, false, "", "", "","1","");
				GlobalVar.voiceMatch = true;
			} else if (search.contains("玩家攻略")) {// 存在歧义
				GlobalVar.toDc = true;
				ActToolsUtil.Act2PlayerGuide(null, false, mContext, apkPath,false, false,"","","","");
				GlobalVar.voiceMatch = true;
			} else if (search.contains("应用教室")) {
				GlobalVar.toDc = true;
				ActToolsUtil.Act2ClassRoom(null, false, mContext, apkPath,false, false, "", "","","");
				GlobalVar.voiceMatch = true;
			} else if (search.equals("关于")) {
				GlobalVar.toDc = false;
				// Opening is skipped when the current context is already the About screen, so
				// repeating the command does not stack a second copy.
				if (!mContext.getClass().getName().toString().contains("AboutActivity")) {
					intent.setClass(mContext, AboutActivity.class);
					mContext.startActivity(intent);
				}
				GlobalVar.voiceMatch = true;
			} else if (search.equals("个人中心")) {// 存在歧义
				GlobalVar.toDc = true;
				if (!mContext.getClass().getName().toString().contains("Personal_Center")) {
					intent.setClass(mContext, PersonalCenterActivity.class);
					mContext.startActivity(intent);
				}
				GlobalVar.voiceMatch = true;
				
			} else if (search.equals("意见反馈")) {
				GlobalVar.toDc = false;
				// Feedback needs a logged-in user: offline shows the error toast, no user name
				// goes to login with this screen recorded as sourceActivity, and otherwise
				// feedback opens directly.
				if (!mContext.getClass().getName().toString().contains("FeedBack")) {
					String userName = GlobalVar.userName;
					if (Networknable) { // 在线
						if (userName == null || "".equals(userName)) {
							try {
								Intent intents = new Intent();
								intents.setClass(mContext, LoginActivity.class);
								Bundle bundle = new Bundle();
								// LoginActivity reads this class name to know where to go after a
								// successful login.
								bundle.putString("sourceActivity",
										"com.lanvadex.kefu.activity.FeedBackActivity");
								intents.putExtras(bundle);
								mContext.startActivity(intents);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {// 已登录，直接进入意见反馈
							intent.setClass(mContext, FeedBackActivity.class);
							mContext.startActivity(intent);
						}
					} else {
						ShowToast_short(mContext, mContext.getResources().getString(R.string.showToast_error));
					}
				}
				GlobalVar.voiceMatch = true;
				
		    } else if (!search.equals("套餐") && !search.equals("流量") && !search.equals("流量查询") 
						&&!search.contains("套餐查询") && !search.contains("掌厅") && !search.contains("掌上营业厅")) {
				if (!search.equals("话费") && !search.contains("话费查询")
						&& !search.equals("账单") && !search.contains("账单查询")) {
					if (!search.equals("积分") && !search.contains("积分查询")) {
						if (!search.contains("天翼积分") && !search.contains("积分兑换")) {
							if (!search.contains("10000知道") && !search.contains("知道")) {
								if (!search.contains("短信客服") && !search.equals("短信")) {
									// Reached only when none of the business-hall, points,
									// knowledge or SMS keywords matched.
									if (search.contains("应用管理")) {
										intent.setClass(mContext, FrameLayoutAppManager.class);
										mContext.startActivity(intent);
										GlobalVar.voiceMatch = true;
									} else if (search.contains("热线")) {
										intent.setClass(mContext, HotlineMainActivity.class);
										mContext.startActivity(intent);
										GlobalVar.voiceMatch = true;
									} else if (search.contains("网点")) {
										intent.setClass(mContext, FrameLayoutServiceNet.class);
										mContext.startActivity(intent);
										GlobalVar.voiceMatch = true;
									} else if (!search.contains("邮箱客服")
											&& !search.contains("邮件") && !search.contains("189")) {
										if (search.contains("在线客服")) {
											new ActivityTransferStation(mContext).onlineService();
											GlobalVar.voiceMatch = true;
										} else if (search.contains("微博")) {
											// Counts as a match but opens nothing, so the search
											// screen is also skipped.
											GlobalVar.voiceMatch = true;
										} else if (search.contains("国际漫游")) {
											intent.setClass(mContext, InterRoamMainActivity.class);
											intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											mContext.startActivity(intent);
											GlobalVar.voiceMatch = true;
										} else {
											// No keyword matched, so the search screen opens at
											// the end.
											GlobalVar.voiceMatch = false;
										}
									} else {
										Call189Email(mContext);
										GlobalVar.voiceMatch = true;
									}
								} else {
									// SMS keywords are treated as unmatched, so they also go to
									// the search screen.
									GlobalVar.voiceMatch = false;
								}
							} else {
								// Text containing "知道" opens the knowledge app through
								// ActToolsUtil, using the session token read at the top.
								ActToolsUtil.Act2Know10000(null, mContext, apkPath, token, false, "main");
								GlobalVar.voiceMatch = true;
							}
						} else {
							// Points-exchange keywords open the points companion app, again with
							// the session token.
							ActToolsUtil.Act2Jf10000(null, mContext, apkPath, token, true, false);
							GlobalVar.voiceMatch = true;
						}
					} else {
						// Plain "积分" or "积分查询" opens the business hall at tab 2 when online;
						// offline only shows the error toast, and either way the command counts as
						// matched.
						if (Networknable) {
							intent.setClass(mContext, FrameLayoutZt.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra(FrameLayoutZt.CURRINDEX, 2);
							mContext.startActivity(intent);
						} else {
							ShowToast_short(mContext, mContext.getResources().getString(R.string.showToast_error));
						}
						GlobalVar.voiceMatch = true;
					}
				} else {
					// Bill or balance keywords open the business hall at tab 1 under the same
					// online rule.
					if (Networknable) {
						intent.setClass(mContext, FrameLayoutZt.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra(FrameLayoutZt.CURRINDEX, 1);
						mContext.startActivity(intent);
					} else {
						ShowToast_short(mContext, mContext.getResources().getString(R.string.showToast_error));
					}
					GlobalVar.voiceMatch = true;
				}
			}else {
				// Package, data-usage and business-hall keywords open the business hall at tab 0.
				if (Networknable) {
					intent.setClass(mContext, FrameLayoutZt.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra(FrameLayoutZt.CURRINDEX, 0);
					mContext.startActivity(intent);
				} else {
					ShowToast_short(mContext, mContext.getResources().getString(R.string.showToast_error));
				}
				GlobalVar.voiceMatch = true;
			}
		}
		
		// voiceMatch is shared global state that the branches above set; it is converted here into
		// the local decision.
		if(GlobalVar.voiceMatch){
			bMatch = false;
		}
		if (bMatch) {
			if(!TextUtils.isEmpty(search)){
				// The search text is stored globally so that SearchResultActivity can read it.
				GlobalVar.search_key = new StringBuilder(search).toString() ; // 搜索文本
			}
			// The intent may already carry CLEAR_TOP from the top of the method; this extra tells
			// the results screen the query came from voice.
			intent.putExtra("search_type", "语音搜索");
			intent.setClass(mContext, SearchResultActivity.class);
			((Activity) mContext).startActivity(intent);
		}
	}

	/**
	 * 调用服务端发邮箱 189
	 */
	public static void Call189Email(Context context,LinearLayout layout) {
		// Same query as the one-argument overload; the layout is handed to the task so it can
		// update that view.
		String parseUrl = "http://content.helpdesk.example:8005/public/sjkf/line/ServiceAcount?"+"CustomServiceChannel="+URLEncoder.encode("189邮箱")+"&ChannelPlatform="+URLEncoder.encode("189客服邮箱")+"&Province="+GlobalVar.Area;		
		new EmailServiceAsyncTask(context,layout).execute(parseUrl);
		// The instance is not stored, so whatever logging it does must start from its constructor;
		// the last argument is passed as given.
		new JumpVisitorLogs(context,"http://app.helpdesk.example:8004/clientuni/services/ClientAction/PostJump", 5);
	}
	
	public static void CallPhoneDial(Context context,String phonenum) {
		// ACTION_DIAL only opens the dialer with the number filled in; the user still presses
		// call, and no call permission is needed.
		Intent intent=new Intent("android.intent.action.DIAL",Uri.parse("tel:"+phonenum));   
		context.startActivity(intent);    		
	}

	public static void CallPhoneCALL(Context context,String phonenum) {
		// Also uses ACTION_DIAL, so it behaves exactly like CallPhoneDial.
		Intent intent=new Intent("android.intent.action.DIAL",Uri.parse("tel:"+phonenum));   
		context.startActivity(intent);    			
	}

	public static void DirectPhoneCALL(Context context,String phonenum) {
		// ACTION_CALL places the call at once and needs the CALL_PHONE permission; without it the
		// platform throws SecurityException to the caller.
		Intent intent=new Intent("android.intent.action.CALL",Uri.parse("tel:"+phonenum));   
		context.startActivity(intent);    			
		
	}
	
	public static void SendSMS(Context context, String sendInfo, String sendTo){
		// Opens the user's messaging app with recipient and body filled in; nothing is sent until
		// the user confirms there.
		String s = "smsto:" + sendTo;
		Uri uri = Uri.parse(s);
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		it.putExtra("sms_body", sendInfo);
		context.startActivity(it);
	}

	public static void SendSMS2(Context context, String sendInfo, String sendTo){
		// Sends directly through SmsManager, which needs the SEND_SMS permission.
		SmsManager smsManager = SmsManager.getDefault();;
		// divideMessage splits text that exceeds one SMS into parts, and each part is sent as its
		// own message.
		ArrayList<String> texts = smsManager.divideMessage(sendInfo);
		for(String text : texts){
		    smsManager.sendTextMessage(sendTo, null, text, null, null);
		}
		// The toast appears as soon as the parts are handed off; no sent or delivery intents are
		// passed, so it does not reflect actual delivery.
		Toast.makeText(context,"短信发送成功", Toast.LENGTH_SHORT).show();
	}

	public static void OpenWeb(Context context, String url) {
		// The URL is parsed as given, so it needs a scheme such as http; if no app handles it,
		// startActivity throws ActivityNotFoundException.
		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(it);
	}

    public static boolean immIsActive(Context context) {
    	// Returns whether any input method is currently active for this app, which is not the same
    	// as the soft keyboard being on screen.
    	InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    	return imm.isActive();
    }
	/**
	 * 检查应用是否被安装，如果安装直接调用；没有安装，检查是否在下载列表
	 * 
	 * @param param
	 *            包名、Activity名、ReqParam、Sign
	 */
	@SuppressWarnings("unused")
	public static void CallAppWithActName(View v, final Context context, final String url,
			final String apkPath, String appname, String... param) {
		try {
			// The APK name is the part after the last slash: a URL ending in "/files/app.apk"
			// gives "app.apk". A URL with no slash gives the whole string, and a null URL throws
			// and lands in the final catch.
			final String apkName = url.substring(url.lastIndexOf("/") + 1, url.length());
			// param must hold package name, activity name, request parameter and signature in that
			// order; fewer than four values throw ArrayIndexOutOfBoundsException, which the final
			// catch turns into the update toast.
			String package_name = param[0];//
			String api_act_name = param[1];
			String mTitle = "您的手机尚未安装此应用";

			// Becomes true only through the break below, when a same-named file's length equals
			// the size recorded for the URL.
			boolean isInstall = false;

			// 0 判断apk是否已安装，已安装直接跳转
			boolean hasdownloaded = Tools.checkApkExist(context, package_name);

			// 检查是否在下载列表
			List<File> apklist = getAllFiles(new File(apkPath));
			// The installed check is by package name; the downloaded-file list was read above
			// either way.
			if (hasdownloaded) { // 已经安装
				String ReqParam = param[2];
				ULog.d("devA", "10000知道ReqParam:"+ReqParam);
				String Sign = param[3];
				Intent intent = new Intent();
				// Empty request parameter or signature values are left out of the intent, so the
				// target app sees those extras as missing.
				if (!TextUtils.isEmpty(ReqParam)) {
					intent.putExtra(START_PARAMS_NEW, ReqParam);
				}
				if (!TextUtils.isEmpty(Sign)) {
					intent.putExtra("Sign", Sign);
				}

				// Launches the named activity of the other package directly; if that activity is
				// not exported, startActivity throws SecurityException, caught below.
				ComponentName cn = new ComponentName(package_name, api_act_name);
				intent.setComponent(cn);
				context.startActivity(intent);

			} else {
				// 2、判断是否下载中
				if (TextUtils.isEmpty(url)) {
					// An empty URL gives no way to download, so only the network-error text is
					// shown.
					ShowToast_short(
							context,
							context.getResources().getString(
									R.string.network_isbad));
				} else {
					// A file with the right name must exist first; the loop then confirms it is
					// complete.
					if (ApkFileisExisted(apklist, apkName)) {
						for (int i = 0; i < apklist.size(); i++) {
							String apklistName = apklist.get(i).getName();
							if (apklistName.equals(apkName)) {
								long apkSize = 0;
								// Example: apkPath "/sdcard/dl/" and apkName "app.apk" give
								// "/sdcard/dl/app.apk"; without a trailing separator the path
								// would not point at the listed file.
								String filePath = apkPath + apkName;
								File file = new File(filePath);
								if (file.exists()) {
									apkSize = file.length();
								}
								// The expected length comes from what FileService stored for this
								// URL; a partial download has fewer bytes and is offered for
								// download again instead of install.
								int saveSize = FileService.getInstance(context)
										.getComplex(url); // 真实长度
								// The int is widened to long for the comparison, so files of 2 GB
								// or more cannot match.
								if (saveSize == apkSize) {
									isInstall = true;// 已下载
									break;
								}
							} else
								isInstall = false;// 未下载
						}
					}
					// A complete file gives the install prompt; anything else, including a missing
					// or partial file, gives the download prompt.
					if (isInstall) { // 直接安装
						new SimpleBlueDialog.Builder(context)
								.setTitle(mTitle)
								.setMessage("是否安装？")
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												// Installs the APK from apkPath; the user can still
												// cancel in the system installer.
												ApkUpdater.setupApk(context,
														apkName, apkPath);
											}
										})
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												dialog.cancel();
											}
										}).create().show();
					} else { // 下载
						new SimpleBlueDialog.Builder(context)
								.setTitle(mTitle)
								.setMessage("您可下载安装？")
								.setPositiveButton(
										"确定",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// Connectivity is checked when the user taps
												// confirm, not when the dialog is built.
												if (Tools
														.isNetworkAvailable(context)) {
													Intent intent = new Intent();
													intent.setClass(context,
															FrameLayoutAppManager.class);
													// Tab index 1 of the app manager together with the
													// URL; HasUpdateDc opens the same screen with index
													// 0.
													intent.putExtra(
															"appManagerActivityIndex",
															1);
													intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
													intent.putExtra(
															"appManagerActivityUrl",
															url);
													context.startActivity(intent);
												} else {
													ToolsUtil
															.ShowToast_short(
																	context,
																	"网络异常，请稍后重试！");
												}
											}
										})
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												dialog.cancel();
											}
										}).create().show();
					}

				}
			}
		} catch (Resources.NotFoundException e) {
			// A missing resource is only logged, so the user sees nothing.
			e.printStackTrace();
		} catch (SecurityException e) {
			// Thrown when the other app's activity cannot be started by this app; the user is
			// asked to update.
			ShowToast_short(context, "请下载最新版本");
		} catch (Exception e) {
			ShowToast_short(context, "请下载最新版本");
			e.printStackTrace();
		}
	}

	/**
	 * 跳转到其他应用程序，使用包名而非Activity名
	 * 已安装直接跳转，没有安装检查是否在下载列表，如果下载完成，提示安装;否则提示下载安装
	 * 
	 * @param v
	 * @param context
	 * @param url
	 *            apk下载地址
	 * @param apkPath
	 *            apk下载目录
	 * @param param1
	 *            启动参数
	 * @param package_name
	 *            应用程序apk包名
	 * @param appname
	 *            应用程序名称
	 * @param className
	 *            跳转的Activity名，为空时跳转启动界面
	 */
	public static void OpenApp(View v, final Context context, final String url,
			final String apkPath, String param1, String param2,
			String package_name, String appname, String className) {

		try {
			String _packageName = "";
			String _className = "";
			// The download folder is scanned before the installed check, although only the
			// not-installed branch uses the list.
			List<File> apklist = getAllFiles(new File(apkPath));
			// Same last-path-segment rule as in CallAppWithActName: "/x/y.apk" gives "y.apk".
			final String apkName = url
					.substring(url.lastIndexOf("/") + 1, url.length());
			boolean isInstall = false;
			// 1、判断是否存在安装包
			boolean hasdownloaded = ApkFileisExisted(apklist, apkName);
			// 2、判断是否安装
			boolean isApkInstalled = Tools.checkApkExist(context, package_name);

			// Installed: the package's first MAIN activity is resolved and started. Not installed:
			// the same file-size check as above decides between an install and a download prompt.
			if (isApkInstalled) // 已经安装
			{
				PackageInfo pi;
				try {
					pi = context.getPackageManager().getPackageInfo(
							package_name, 0);
					Intent resolveIntent = new Intent(Intent.ACTION_MAIN,
							null);
					resolveIntent.setPackage(pi.packageName);

					PackageManager pm = context.getPackageManager();
					// Lists every activity of that package that answers ACTION_MAIN, not only the
					// launcher one.
					List<ResolveInfo> infos = pm.queryIntentActivities(resolveIntent,
							0);
					// Takes the first resolved entry; if the package exposes none, nothing is
					// launched and no message is shown.
					ResolveInfo ri = infos.isEmpty() ? null : infos.iterator().next();

					if (ri != null) {
						// With no class name the resolved activity is launched; otherwise the
						// caller's class inside the resolved package is used.
						if (TextUtils.isEmpty(className)) {
							{
								_packageName = ri.activityInfo.packageName;
								_className = ri.activityInfo.name;
								Intent intent = new Intent(Intent.ACTION_MAIN);
								if (!TextUtils.isEmpty(param1)) {
									intent.putExtra("start_params", param1);
								}
								intent.addCategory(Intent.CATEGORY_LAUNCHER);
								// setAction replaces the ACTION_MAIN given to the constructor, so
								// the intent goes out with ACTION_VIEW, the launcher category and
								// the explicit component.
								intent.setAction(Intent.ACTION_VIEW);
								ComponentName cn = new ComponentName(
										_packageName, _className);
								intent.setComponent(cn);
								context.startActivity(intent);
							}
						} else {
							{
								// Only the package name is taken from the resolved entry; the
								// caller's class name must exist in that package or startActivity
								// throws.
								_packageName = ri.activityInfo.packageName;
								Intent intent = new Intent();
								if (!TextUtils.isEmpty(param1)) {
									intent.putExtra("start_params", param1);
								}
								intent.addCategory(Intent.CATEGORY_DEFAULT);
								ComponentName cn = new ComponentName(
										_packageName, className);
								intent.setComponent(cn);
								context.startActivity(intent);
							}

						}

					}
				} catch (PackageManager.NameNotFoundException e) {
					// Thrown by getPackageInfo if the package is removed between the installed
					// check and this call.
					e.printStackTrace();
				} catch (SecurityException e) {
					ShowToast_short(context, "跳转错误，请更新版本！");
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else { // 未安装

				// hasdownloaded here means a same-named file exists; the loop still checks its
				// size before install is offered.
				if (hasdownloaded) { // 已下载
					for (int i = 0; i < apklist.size(); i++) {
						String apklistName = apklist.get(i).getName();
						if (apklistName.equals(apkName)) {
							long apkSize = 0;
							String filePath = apkPath + apkName;
							File file = new File(filePath);
							if (file.exists()) {
								apkSize = file.length();
							}
							int saveSize = FileService.getInstance(context)
									.getComplex(url); // 获取真实长度
							if (saveSize == apkSize) {
								isInstall = true;// 已下载
								break;
							}
						} else
							isInstall = false;// 未下载
					}
				}

				// Install prompt for a complete file; cancel uses dismiss instead of cancel, so
				// any cancel listener is not called.
				if (isInstall) {
					new SimpleBlueDialog.Builder(context).setTitle("您的手机尚未安装此应用")
							.setMessage("是否安装？")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									ApkUpdater
											.setupApk(context, apkName, apkPath);
								}
							})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											dialog.dismiss();
										}
									}).create().show();
				} else {
					new SimpleBlueDialog.Builder(context).setTitle("您的手机尚未安装此应用")
							.setMessage("您可下载安装？")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// If the user confirms the download while offline, only a
									// toast appears and the dialog closes.
									if (Tools.isNetworkAvailable(context)) {
										Intent intent = new Intent();
										intent.setClass(context,
												FrameLayoutAppManager.class);
										intent.putExtra(
												"appManagerActivityIndex", 1);
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										intent.putExtra("appManagerActivityUrl",
												url);
										context.startActivity(intent);
									} else {
										ToolsUtil.ShowToast_short(context,
												"网络异常，请稍后重试！");
									}
								}
							})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											dialog.dismiss();
										}
									}).create().show();
				}

			}
		} catch (Exception e) {
			// Any other failure, including a null URL, is only logged.
			e.printStackTrace();
		}
	}

	/**
	 * 进入页面时检查网络，无网络则提示用户设置网络
	 */
	public static void isNetworkError(Context context) {
		// The check runs once when called; the dialog appears only when Tools.isNetworkAvailable
		// is false.
		if (!Tools.isNetworkAvailable(context)) {
			CheckNetwork(context);
		}
	}

	/**
	 * 语音交互：进入语音客服
	 */
	public static void VoiceJump(Context context) {
		// CLEAR_TOP returns to an existing channels screen rather than adding another one.
		Intent intent = new Intent(context, ChannelsActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	/**
	 * 跳转第三方应用（网页）时传递的用户参数ReqParam
	 */
	public static String getThirdAppParams(Context context) {
		// Builds a flat JSON object by string concatenation from the app's user name and token,
		// the login flags in SurfingConstant and the user fields in GlobalVar.
		MyApp app = (MyApp) context.getApplicationContext();
		return "{\"mobile\":\"" + app.getUserName() + "\",\"token\":\"" + app.getToken()
				+ "\",\"loginType\":\"" + SurfingConstant.loginType + "\",\"isLogin\":\"" + SurfingConstant.isLogin
				+ "\",\"province\":\"" + GlobalVar.Province + "\",\"userName\":\"" + GlobalVar.user
				+ "\",\"userLevel\":\"" + GlobalVar.custLevel + "\",\"userType\":\"" + GlobalVar.userLevel
				+ "\",\"channel\":\"" + getInstance().getChannelId(context) + "\",\"appId\":\"tykf\"}";
	}

	/**
	 * 无网络时提示用户设置网络
	 * 
	 * @param context
	 */
	public static void CheckNetwork(final Context context) {
		// Shows a no-network dialog whose confirm button opens the network settings through
		// AllAndroidMethod.setNetWork.
		AlertDialog alertDialog = null;
		// The labels are swapped between the positive and negative slots on newer versions, so
		// that "确定" stays on the same side of the dialog when the platform's button order changes
		// at Ice Cream Sandwich.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			alertDialog = new AlertDialog.Builder(context)
					.setMessage(
							context.getResources().getString(R.string.not_net))
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The dialog closes on its own after either button, so the
									// cancel handlers need no body.
									new AllAndroidMethod().setNetWork(context);
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).show();
		} else {
			alertDialog = new AlertDialog.Builder(context)
					.setMessage(
							context.getResources().getString(R.string.not_net))
					.setPositiveButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).setNegativeButton("确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									new AllAndroidMethod().setNetWork(context);
								}
							}).show();
		}
		// Returning false leaves the back key to the default handling, so back still closes the
		// dialog.
		alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					int repeatCount = event.getRepeatCount();

				}
				return false;
			}
		});
		// Set after show, yet it still applies: taps outside do not close the dialog, while back
		// and the buttons do.
		alertDialog.setCanceledOnTouchOutside(false);

	}

	/**
	 * apk是否已经存在
	 * 
	 * @param apklist
	 * @param apkName
	 * @return
	 */
	public static boolean ApkFileisExisted(List<File> apklist, String apkName) {
		// Exact, case-sensitive name comparison over the list; returns true at the first match and
		// false for an empty list.
		boolean isExisted = false;
		for (int i = 0; i < apklist.size(); i++) {
			String apklistName = apklist.get(i).getName() + "";
			if (apklistName.equals(apkName)) {
				isExisted = true;
				return isExisted;
			}
		}

		return isExisted;
	}

	public void CallApk8ActName(Context context, String package_name,String act_name, String appname) {
		try {
			// NEW_TASK with the launcher category starts the named activity in its own task.
			Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName(package_name, act_name));
            ((Activity)context).startActivity(intent);
		} catch (Exception e) {
			// Any failure, including a context that is not an Activity, shows the same "install
			// first" toast.
			e.printStackTrace();
			ShowToast_short(context, "请先安装" + appname);
		}
	}
	public static void CallApkByPackageName(Context context, String packageName, String appName) {
		PackageInfo pi;
		try {
			// getPackageInfo throws NameNotFoundException when the package is not installed, which
			// leads to the install toast.
			pi = context.getPackageManager().getPackageInfo(packageName, 0);
            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
            resolveIntent.setPackage(pi.packageName);

            PackageManager pm = context.getPackageManager();
            // The flag value is passed through to queryIntentActivities as written.
            List< ResolveInfo > apps = pm.queryIntentActivities(resolveIntent, 0x00002000);
            // The first MAIN activity of the package is launched; an empty result launches nothing
            // and shows no message.
            ResolveInfo ri = apps.isEmpty() ? null : apps.iterator().next();

            if (ri != null) {
		        String _packageName = ri.activityInfo.packageName;
		        String _className = ri.activityInfo.name;
		        // The intent carries only a category and a component; the explicit component is
		        // what selects the target.
		        Intent intent = new Intent();
		        intent.addCategory(Intent.CATEGORY_LAUNCHER);
		        ComponentName cn = new ComponentName(_packageName,
		                _className);
		        intent
		                .setComponent(cn);
		        context.startActivity(intent);
            }
		} catch (PackageManager.NameNotFoundException e) {
			// Only the not-installed case is caught here; other exceptions reach the caller.
			e.printStackTrace();
			ShowToast_short(context, "请先安装" + appName);
		} 
		
	}

	public static void Voice2Str(EditText edittext, String textStr) {
		// The cursor position is read before setText so that the insert point is kept from before
		// the refresh.
		int index = edittext.getSelectionEnd();
		edittext.setText(edittext.getText());
		edittext.requestFocus();
		String rawtext = "";
		if (!TextUtils.isEmpty(textStr)) {
			// Only the raw recognised text is inserted; an empty input inserts nothing.
			rawtext = XmlPullParserUtil.parse2Str(textStr, "rawtext"); 
		}
		String result = rawtext;
		Editable edit = edittext.getEditableText();// 获取EditText的文字
		// Example: text "abc", cursor at 1 and rawtext "xy" give "axybc" with the cursor moved to
		// 3. A cursor at the end or at -1 appends, and the cursor is not moved.
		if (index < 0 || index >= edit.length()) {
			edit.append(result);
		} else {
			edit.insert(index, result);// 光标所在位置插入文字
			edittext.setSelection(index + result.length());// 将光标移至增加文字后
		}
	}

	/**
	 * 使用个人流量跳转 curflow 当前使用流量
	 * countflow 套餐总流量
	 */
	public static void CallDcAppFlow(View v, final Context context,
			String package_name, String api_act_name, String curflow, String countflow,final String url,
			final String apkPath, String appname, String type, String favoriteObjId) {
		try {
			// The token comes from the application object, which must be MyApp for the cast to
			// work.
			String token = ((MyApp) context.getApplicationContext()).getToken();

			// Taken from the part after the last slash, as in the other launchers; a null URL
			// throws NullPointerException, which the catch below does not handle.
			final String apkName = url.substring(url.lastIndexOf("/") + 1, url.length());

			String mTitle = "您的手机尚未安装此应用";

			boolean isInstall = false;

			// 0 判断apk是否已安装，已安装直接跳转
			boolean hasdownloaded = Tools.checkApkExist(context, package_name);

			// 检查是否在下载列表
			List<File> apklist = getAllFiles(new File(apkPath));

			// The installed app is started with a fixed action, the default category and an
			// explicit component.
			if (hasdownloaded) { // 已安装
				// The caller's current and total usage go into the JSON parameter together with
				// fixed values for the last three arguments.
				String params = SurfingConstant.getJsonParam_appforDcflow(token,
						package_name, type, favoriteObjId,
						SurfingConstant.isLogin, curflow, countflow, "NR", "0","");
				ULog.i("ToolsUtil", params);
				Intent intent = new Intent("com.tydic.action.flowmanager");
				Bundle bundle = new Bundle();
				// Passed in a Bundle under START_PARAMS; intent.putExtras copies the bundle's
				// entries into the intent.
				bundle.putString(START_PARAMS, params);
				intent.putExtras(bundle);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				ComponentName cn = new ComponentName(package_name, api_act_name);
				intent.setComponent(cn);
				context.startActivity(intent);
			} else {
				// 2、判断是否下载中
				if (TextUtils.isEmpty(url)) {
					// This path uses a long toast created directly, bypassing the shared toast.
					Toast.makeText(
							context,
							context.getResources().getString(
									R.string.network_isbad), Toast.LENGTH_LONG)
							.show();
				} else {

					// Same completeness check as CallAppWithActName: the name must match and the
					// length must equal the size FileService recorded.
					if (ApkFileisExisted(apklist, apkName)) {
						for (int i = 0; i < apklist.size(); i++) {
							String apklistName = apklist.get(i).getName();
							if (apklistName.equals(apkName)) {
								long apkSize = 0;
								String filePath = apkPath + apkName;
								File file = new File(filePath);
								if (file.exists()) {
									apkSize = file.length();
								}
								int saveSize = FileService.getInstance(context)
										.getComplex(url); // 真实长度
								if (saveSize == apkSize) {
									isInstall = true;// 已下载
									break;
								}
							} else
								isInstall = false;// 未下载
						}
					}
					if (isInstall) { // 直接安装
						new SimpleBlueDialog.Builder(context).setTitle(mTitle)
								.setMessage("是否安装？")
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										ApkUpdater.setupApk(context, apkName,
												apkPath);
									}
								}).setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										dialog.cancel();
									}
								}).create().show();
					} else { // 下载
						new SimpleBlueDialog.Builder(context).setTitle(mTitle)
								.setMessage("您可下载安装？")
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {

										if (Tools.isNetworkAvailable(context)) {
											Intent intent = new Intent();
											intent.setClass(context,
													FrameLayoutAppManager.class);
											intent.putExtra(
													"appManagerActivityIndex",
													1);
											intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											intent.putExtra(
													"appManagerActivityUrl",
													url);
											context.startActivity(intent);
										} else {
											ToolsUtil
													.ShowToast_short(context,
															"网络异常，请稍后重试！");
										}
									}
								}).setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										dialog.cancel();
									}
								}).create().show();
					}
				}
			}
		} catch (Resources.NotFoundException e) {
			// Only Resources.NotFoundException is caught, so a failed startActivity reaches the
			// caller.
			e.printStackTrace();
		}
	}
	
	

	/**
	 * 检查应用是否被安装，如果安装直接调用 没有安装，检查是否在下载列表
	 */
	@SuppressWarnings("unused")
	public static void CallDcApp(boolean isDetail, final Context context,String package_name, String api_act_name,final String url,
			final String apkPath, String appname, String type, String favoriteObjId, String appFrom,String clean_up,String show_guide) {
		try {
			// params stays empty unless package_name equals one of the three companion package
			// names held in resources.
			String params = "";
			final String apkName = url.substring(url.lastIndexOf("/") + 1, url.length());
			String mTitle = "您的手机尚未安装此应用";
			String title = "";
			String token = "";
			// The cast requires the application class to be MyApp.
			token = ((MyApp)context.getApplicationContext()).getToken();
			// 判断apk是否存在
			boolean hasdownloaded = Tools.checkApkExist(context, package_name);
			// 检查是否在下载列表
			List<File> apklist = getAllFiles(new File(apkPath));
			boolean isInstall = false;
			// Installed apps are started either on a detail screen (isDetail) or on their first
			// MAIN activity with JSON start parameters; otherwise the usual install or download
			// prompt is shown.
			if (hasdownloaded) {
				PackageInfo pi;
				try {
					pi = context.getPackageManager().getPackageInfo(
							package_name, 0);
					Intent resolveIntent = new Intent(Intent.ACTION_MAIN,
							null);
					resolveIntent.setPackage(pi.packageName);
					PackageManager pm = context.getPackageManager();

					List<ResolveInfo> infos = pm.queryIntentActivities(resolveIntent,
							0);
					// ri is used only as a check that the package exposes a MAIN activity before
					// anything is launched.
					ResolveInfo ri = infos.isEmpty() ? null : infos.iterator().next();
					String act_action = "";
					if (ri != null) {
						// Detail mode picks the action, class and extras by comparing package_name
						// with the package names stored in resources.
						if (isDetail) {
							Intent intent = new Intent();
							// For this package only the title is set, so the action stays empty
							// and the caller's api_act_name is used.
							if (package_name.equals(context.getResources()
									.getString(R.string.myphone_packageName))) {
								title = context.getResources().getString(
										R.string.appname_myphone);
							}else if(package_name.equals(context.getResources()
									.getString(R.string.playerguide_packageName))){
								// The caller's api_act_name is replaced with the fixed guide
								// detail class, and the content id goes in as "infoId".
								title = context.getResources().getString(R.string.appname_playerguide);
								act_action = "com.tydic.action.playersRaiderDetail";
								api_act_name = "com.tydic.appclassroom.PlayersRaiderDetailActive";
								intent.putExtra("infoId", favoriteObjId);
								intent.putExtra("titleName", title);
								intent.putExtra("token", token);
								intent.putExtra("islogin",SurfingConstant.isLogin);
								
								ULog.i(TAG, "infoId："+favoriteObjId+"  titleName："+title+"  islogin："+SurfingConstant.isLogin);
								
							}else if (package_name.equals(context.getResources()
									.getString(R.string.appclassroom_packageName))) {
								// The classroom detail uses "id" for the content and takes appFrom
								// from SurfingConstant, not from the parameter.
								title = context.getResources().getString(R.string.appname_appclassroom);
								act_action = "com.tydic.action.detail";
								api_act_name = "com.tydic.classroom.view.detail.Detail_V2";
								intent.putExtra("id", favoriteObjId);
								intent.putExtra("appFrom", SurfingConstant.appFrom); // 控制是客服还是数合
								intent.putExtra("token", token);
								intent.putExtra("islogin",SurfingConstant.isLogin);
								ULog.i(TAG, "id："+favoriteObjId+"  appFrom："+title+"  islogin："+SurfingConstant.isLogin);
								
							}
							try{// 数合接口
								// The second setAction replaces the first, so the action sent is
								// act_action, which is empty for the first package.
								intent.setAction(Intent.ACTION_VIEW);
								intent.setAction(act_action);
								intent.setComponent(new ComponentName(
										package_name, api_act_name));
								context.startActivity(intent);
							}catch(Exception e){
								// A missing detail activity shows "没有找到应用界面" instead of reaching
								// the outer handler.
								e.printStackTrace();
								ShowToast_short(context, "没有找到应用界面");
							}
						} else {
							// The launched activity is the resolved MAIN activity, whatever
							// api_act_name says.
							String _packageName = ri.activityInfo.packageName;
							String _className = ri.activityInfo.name;
							// A blank value or the literal text "null" clears GlobalVar.curflow;
							// otherwise the value must parse as a number.
							if (!TextUtils
									.isEmpty(SurfingConstant.userExpenses_usedFlow)
									&& !SurfingConstant.userExpenses_usedFlow
											.equals("null")) {
								// Double.valueOf throws NumberFormatException for non-numeric
								// text, which neither catch in this method handles.
								Double currentUsed = Double
										.valueOf(SurfingConstant.userExpenses_usedFlow);
								ULog.d("ToolsUtil", "currentUsed = " + currentUsed);
								// The MB figure is formatted by FileUtil.FormatFileMb2Kb and
								// stored globally, where the overload with isFrom and other
								// callers read it.
								GlobalVar.curflow = FileUtil
										.FormatFileMb2Kb(currentUsed);

							} else {
								GlobalVar.curflow = "";
							}
							if (!TextUtils
									.isEmpty(SurfingConstant.userExpenses_totalFlow)
									&& !SurfingConstant.userExpenses_totalFlow
											.equals("null")) {
								Double currentCount = Double
										.valueOf(SurfingConstant.userExpenses_totalFlow);
								ULog.d("ToolsUtil", "currentCount = " + currentCount);
								GlobalVar.countflow = FileUtil
										.FormatFileMb2Kb(currentCount);
							} else {
								GlobalVar.countflow = "";
							}

							// Each package gets its own parameter builder; only the phone-manager
							// package's JSON includes the usage figures and the clean-up and guide
							// flags.
							Intent intent = new Intent();
							if (package_name.equals(context.getResources()
									.getString(R.string.myphone_packageName))) {
								params = SurfingConstant
										.getJsonParam_appforDcflow(
												token,
												context.getResources()
														.getString(
																R.string.myphone_packageName),
												type, favoriteObjId,
												SurfingConstant.isLogin,
												GlobalVar.curflow,
												GlobalVar.countflow, appFrom,clean_up,show_guide);
							} else if(package_name.equals(context.getResources()
									.getString(R.string.playerguide_packageName))){
								params = SurfingConstant.getJsonParam_appforDc(
										token, context.getResources()
												.getString(
														R.string.playerguide_packageName), type, favoriteObjId,
										SurfingConstant.isLogin,  appFrom);
							}else if (package_name.equals(context.getResources()
									.getString(R.string.appclassroom_packageName))) {
								params = SurfingConstant.getJsonParam_appforDc(
										token, context.getResources()
												.getString(
														R.string.appclassroom_packageName), type, favoriteObjId,
										SurfingConstant.isLogin,  appFrom);
							}

							// The JSON string travels under START_PARAMS, the same key
							// CallDcAppFlow uses.
							Bundle bundle = new Bundle();

							bundle.putString(START_PARAMS, params);
							ULog.i(TAG,"参数：    "+params);
							intent.putExtras(bundle);
							ComponentName comp = new ComponentName(
									_packageName, _className);
							intent.setComponent(comp);
							// start the activity by the intent
							intent.setAction(Intent.ACTION_VIEW);
							// The intent carries ACTION_VIEW, the START_PARAMS bundle and an
							// explicit component.
							context.startActivity(intent);
						}
					}
				} catch (PackageManager.NameNotFoundException e) {
					// Thrown if the package vanishes between checkApkExist and getPackageInfo; it
					// is only logged.
					e.printStackTrace();
				}
			} else {
				// Not installed: an empty URL shows the network-error toast; otherwise the same
				// file-size check chooses between install and download.
				if (TextUtils.isEmpty(url)) {
					ShowToast_short(context,context.getResources().getString(R.string.network_isbad));
				} else {
					if (ApkFileisExisted(apklist, apkName)) {
						for (int i = 0; i < apklist.size(); i++) {
							String apklistName = apklist.get(i).getName();
							if (apklistName.equals(apkName)) {
								long apkSize = 0;
								String filePath = apkPath + apkName;
								File file = new File(filePath);
								if (file.exists()) {
									apkSize = file.length();
								}
								int saveSize = FileService.getInstance(context)
										.getComplex(url); // 真实长度
								if (saveSize == apkSize) {
									isInstall = true;// 已下载
									break;
								}
							} else
								isInstall = false;// 未下载
						}
					}
					if (isInstall) { // 直接安装
						new SimpleBlueDialog.Builder(context).setTitle(mTitle)
								.setMessage("是否安装？")
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										ApkUpdater.setupApk(context, apkName,
												apkPath);
									}
								}).setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										dialog.cancel();
									}
								}).create().show();
					} else { // 下载
						new SimpleBlueDialog.Builder(context).setTitle(mTitle)
								.setMessage("您可下载安装？")
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {

										if (Tools.isNetworkAvailable(context)) {
											Intent intent = new Intent();
											intent.setClass(context,
													FrameLayoutAppManager.class);
											intent.putExtra(
													"appManagerActivityIndex",
													1);
											intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											intent.putExtra(
													"appManagerActivityUrl",
													url);
											context.startActivity(intent);
										} else {
											ToolsUtil
													.ShowToast_short(context,
															"网络异常，请稍后重试！");
										}
									}
								}).setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										dialog.cancel();
									}
								}).create().show();
					}

				}
			}
		} catch (Resources.NotFoundException e) {
			// Only resource lookups are caught; a null URL or other runtime failure reaches the
			// caller.
			e.printStackTrace();
		}
	}

	/**
	 * 检查应用是否被安装，如果安装直接调用 没有安装，检查是否在下载列表
	 */
	@SuppressWarnings("unused")
	public static void CallDcApp(boolean isDetail, final Context context,
			String package_name, String api_act_name, final String url,
			final String apkPath, String appname, String type, String favoriteObjId, String appFrom,String clean_up,String show_guide, String isFrom) {
		try {
			// Same flow as the previous overload, with two differences: isFrom selects an
			// alternate guide detail class, and the non-detail path reads the usage figures
			// already stored in GlobalVar instead of recomputing them.
			String params = "";
			final String apkName = url.substring(url.lastIndexOf("/") + 1,
					url.length());
			String mTitle = "您的手机尚未安装此应用";
			String title = "";
			String token = "";
			token = ((MyApp)context.getApplicationContext()).getToken();
			// 判断apk是否存在
			boolean hasdownloaded = Tools.checkApkExist(context, package_name);

			// 检查是否在下载列表
			List<File> apklist = getAllFiles(new File(apkPath));

			boolean isInstall = false;

			// Installed branch; detail and launch handling mirror the overload above.
			if (hasdownloaded) {

				PackageInfo pi;
				try {
					pi = context.getPackageManager().getPackageInfo(
							package_name, 0);
					Intent resolveIntent = new Intent(Intent.ACTION_MAIN,
							null);
					resolveIntent.setPackage(pi.packageName);
					PackageManager pm = context.getPackageManager();

					List<ResolveInfo> infos = pm.queryIntentActivities(resolveIntent, 0);
					ResolveInfo ri = infos.isEmpty() ? null : infos.iterator().next();
					// 获取到app的intent;
					String act_action = "";
					if (ri != null) {
						if (isDetail) {
							Intent intent = new Intent();
							if (package_name.equals(context.getResources()
									.getString(R.string.myphone_packageName))) {
								title = context.getResources().getString(
										R.string.appname_myphone);
							}else if(package_name.equals(context.getResources()
									.getString(R.string.playerguide_packageName))){
								title = context.getResources().getString(R.string.appname_playerguide);
								act_action = "com.tydic.action.playersRaiderDetail";
								api_act_name = "com.tydic.appclassroom.PlayersRaiderDetailActive";
								intent.putExtra("infoId", favoriteObjId);
								intent.putExtra("titleName", title);
								intent.putExtra("token", token);
								intent.putExtra("islogin",SurfingConstant.isLogin);
								
								
								// isFrom=1 时使用新的详情界面
								if(isFrom != null && !"null".equals(isFrom) && !TextUtil.isEmpty(isFrom) && "1".equals(isFrom)){
									// With isFrom equal to "1" the guide detail opens a different
									// class; any other value keeps the default.
									api_act_name = "com.tydic.appclassroom.PlayersRaiderDetailActivity";
								}
								
								ULog.i(TAG, "infoId："+favoriteObjId+"  titleName："+title+"  islogin："+SurfingConstant.isLogin);
								
							}else if (package_name.equals(context.getResources()
									.getString(R.string.appclassroom_packageName))) {
								title = context.getResources().getString(R.string.appname_appclassroom);
								act_action = "com.tydic.action.detail";
								api_act_name = "com.tydic.classroom.view.detail.Detail_V2";
								intent.putExtra("id", favoriteObjId);
								intent.putExtra("appFrom", SurfingConstant.appFrom); // 控制是客服还是数合
								intent.putExtra("token", token);
								intent.putExtra("islogin",SurfingConstant.isLogin);
								ULog.i(TAG, "id："+favoriteObjId+"  appFrom："+title+"  islogin："+SurfingConstant.isLogin);
								
							}
							try{// 数合接口
								intent.setAction(Intent.ACTION_VIEW);
								intent.setAction(act_action);
								intent.setComponent(new ComponentName(
										package_name, api_act_name));
								context.startActivity(intent);
							}catch(Exception e){
								e.printStackTrace();
								ShowToast_short(context, "没有找到应用界面");
							}
						} else {
							String _packageName = ri.activityInfo.packageName;
							String _className = ri.activityInfo.name;
							// GlobalVar.curflow and countflow are used as they are, so they must
							// already hold the values computed by the other overload or by other
							// callers.
							Intent intent = new Intent();
							if (package_name.equals(context.getResources()
									.getString(R.string.myphone_packageName))) {
								params = SurfingConstant
										.getJsonParam_appforDcflow(
												token,
												context.getResources()
														.getString(
																R.string.myphone_packageName),
												type, favoriteObjId,
												SurfingConstant.isLogin,
												GlobalVar.curflow,
												GlobalVar.countflow, appFrom,clean_up,show_guide);
							} else if(package_name.equals(context.getResources()
									.getString(R.string.playerguide_packageName))){
								params = SurfingConstant.getJsonParam_appforDc(
										token, context.getResources()
												.getString(
														R.string.playerguide_packageName), type, favoriteObjId,
										SurfingConstant.isLogin,  appFrom);
							}else if (package_name.equals(context.getResources()
									.getString(R.string.appclassroom_packageName))) {
								params = SurfingConstant.getJsonParam_appforDc(
										token, context.getResources()
												.getString(
														R.string.appclassroom_packageName), type, favoriteObjId,
										SurfingConstant.isLogin,  appFrom);
							}
							Bundle bundle = new Bundle();

							bundle.putString(START_PARAMS, params);
							ULog.i(TAG,"参数：    "+params);
							intent.putExtras(bundle);
							ComponentName comp = new ComponentName(
									_packageName, _className);
							intent.setComponent(comp);
							// 通过intent启动应用的实例
							intent.setAction(Intent.ACTION_VIEW);
							context.startActivity(intent);
						}
					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}

			} else {
				// An empty URL shows the error twice: once through the shared short toast and once
				// through a separate long toast.
				if (TextUtils.isEmpty(url)) {
					ShowToast_short(context,context.getResources().getString(R.string.network_isbad));
					Toast.makeText(
							context,
							context.getResources().getString(
									R.string.network_isbad), Toast.LENGTH_LONG)
							.show();
				} else {
					// Completeness check: same-named file whose length equals the size recorded
					// for the URL.
					if (ApkFileisExisted(apklist, apkName)) {
						for (int i = 0; i < apklist.size(); i++) {
							String apklistName = apklist.get(i).getName();
							if (apklistName.equals(apkName)) {
								long apkSize = 0;
								String filePath = apkPath + apkName;
								File file = new File(filePath);
								if (file.exists()) {
									apkSize = file.length();
								}
								int saveSize = FileService.getInstance(context)
										.getComplex(url); // 真实长度
								if (saveSize == apkSize) {
									isInstall = true;// 已下载
									break;
								}
							} else
								isInstall = false;// 未下载
						}
					}
					if (isInstall) { // 直接安装
						new SimpleBlueDialog.Builder(context).setTitle(mTitle)
								.setMessage("是否安装？")
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										ApkUpdater.setupApk(context, apkName,
												apkPath);
									}
								}).setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										dialog.cancel();
									}
								}).create().show();
					} else { // 下载
						new SimpleBlueDialog.Builder(context).setTitle(mTitle)
								.setMessage("您可下载安装？")
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {

										if (Tools.isNetworkAvailable(context)) {
											Intent intent = new Intent();
											intent.setClass(context,
													FrameLayoutAppManager.class);
											intent.putExtra(
													"appManagerActivityIndex",
													1);
											intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											intent.putExtra(
													"appManagerActivityUrl",
													url);
											context.startActivity(intent);
										} else {
											ToolsUtil
													.ShowToast_short(context,
															"网络异常，请稍后重试！");
										}
									}
								}).setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										dialog.cancel();
									}
								}).create().show();
					}

				}
			}
		} catch (Resources.NotFoundException e) {
			// Only Resources.NotFoundException is caught here.
			e.printStackTrace();
		}
	}
	

	/**
	 * 提示升级
	 * 
	 * @param v
	 * @param mContext
	 * @param apkPath
	 *            apk下载目录
	 * @param appname
	 *            应用名称
	 * @param url
	 *            apk下载地址
	 * @param forceUpdate
	 *            "1" 强制更新，"0" 非强制更新
	 */
	public static void HasUpdateDc(final View v, final Context mContext,final String apkPath, final String appname, 
			final String url,String cancleEvent,String LogUrl,int jumplogType, String forceUpdate, final String type,
			final String favoriteObjId, final String appFrom) {
		try {
			// Offers an update for a companion app. forceUpdate "1" also reopens the current app
			// on cancel, "0" only closes the dialog, and any other value shows nothing.
			List<File> apklist = getAllFiles(new File(apkPath));
			// Same last-segment APK name as the other launchers; a null URL throws and is caught
			// at the end.
			final String apkName = url.substring(url.lastIndexOf("/") + 1, url.length());
			
            // Captured as final so the dialog callbacks can pass it to the points and knowledge
            // apps.
            final String token = ((MyApp) mContext.getApplicationContext()).getToken();
			boolean isInstall = false;
			
			// forceUpdate is compared with equals, so a null value throws NullPointerException and
			// is only logged by the outer catch.
			if(forceUpdate.equals("1")){
				// A same-named file whose length equals the recorded size gives an install prompt;
				// a partial file gives a download prompt.
				if (ApkFileisExisted(apklist, apkName)) {
					for (int i = 0; i < apklist.size(); i++) {
						String apklistName = apklist.get(i).getName();
						if (apklistName.equals(apkName)) {
							long apkSize = 0;
							String filePath = apkPath + apkName;
							File file = new File(filePath);
							if (file.exists()) {
								apkSize = file.length();
							}
							int saveSize = FileService.getInstance(mContext)
									.getComplex(url); // 真实长度
							if (saveSize == apkSize) {
								isInstall = true;// 已下载
								break;
							}
						} else {
							isInstall = false;
						}

					}
					if (isInstall) {
						new SimpleBlueDialog.Builder(mContext)
								.setTitle("检测到“"+appname.replaceAll("流量管理", "我的手机")+"”有更新版本!")
								.setMessage("是否安装？")
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												ApkUpdater
														.setupApk(
																mContext,
																apkName,
																apkPath);

											}
										})
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// Cancelling closes the dialog and then opens the
												// current version of the app through ActToolsUtil,
												// chosen by its display name.
												dialog.cancel();
												// appname must equal one of these six literals
												// exactly; any other name only closes the dialog.
												if(appname.equals("我的手机")){
													 ActToolsUtil.Act2MyPhone(null,mContext,
																apkPath,false,true, type,
																favoriteObjId, appFrom,"","");
												}else if(appname.equals("玩家攻略")){
													ActToolsUtil.Act2PlayerGuide(
															v,
															false,mContext,apkPath,false,true, type,
															favoriteObjId, appFrom,"");
												}else if(appname.equals("应用教室")){
													ActToolsUtil.Act2ClassRoom(
																v,
																		false,
																		mContext,apkPath,false,true, type,
																		favoriteObjId, appFrom,"");
												}else if(appname.equals("流量管理")){
													ActToolsUtil.Act2DcAppFlow(v, mContext, apkPath, false, true);
												}else if(appname.equals("天翼积分")){
													ActToolsUtil.Act2Jf10000(v, mContext, apkPath, token, false, true);
												}else if(appname.equals("10000知道")){
													// Errors starting the knowledge app are turned into
													// an update toast so the dialog callback does not
													// crash.
													try {
														ActToolsUtil.Act2Know10000(null, mContext, apkPath, token,true,"main");
													} catch (SecurityException e) {
														ULog.d("ToolsUtil", "跳转应用无权限异常");
														ShowToast_short(mContext, "请下载最新版本");
													} catch (Exception e) {
														ULog.d("ToolsUtil", "跳转应用其他异常");
														ShowToast_short(mContext, "请下载最新版本");
													}
												}
											}
										}).create().show();
					} else {
						new SimpleBlueDialog.Builder(mContext)
								.setTitle("检测到“"+appname.replaceAll("流量管理", "我的手机")+"”有更新版本!")
								.setMessage("您确认要下载更新吗").setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												// 跳转到下载列表
												Intent intent = new Intent();
												// Download prompt: confirm opens the app manager at
												// tab 0 with the URL, without checking the network
												// first.
												intent.setClass(
														mContext,
														FrameLayoutAppManager.class);
												intent.putExtra(
														"appManagerActivityIndex",
														0);
												intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
												intent.putExtra(
														"appManagerActivityUrl",
														url);
												mContext.startActivity(intent);
											}
										})
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.cancel();
												if(appname.equals("我的手机")){
													 ActToolsUtil.Act2MyPhone(
																v,	mContext,
																apkPath,false,true, type,
																favoriteObjId, appFrom,"","");
												}else if(appname.equals("玩家攻略")){
													ActToolsUtil.Act2PlayerGuide(
															v,false,
															mContext,apkPath,false,true, type,
															favoriteObjId, appFrom,"");
												}else if(appname.equals("应用教室")){
													ActToolsUtil.Act2ClassRoom(
																v,false,
																		mContext,apkPath,false,true, type,
																		favoriteObjId, appFrom,"");
												}else if(appname.equals("流量管理")){
													ActToolsUtil.Act2DcAppFlow(v, mContext, apkPath, false, true);
												}else if(appname.equals("天翼积分")){
													ActToolsUtil.Act2Jf10000(v, mContext, apkPath, token, false, true);
												}else if(appname.equals("10000知道")){
													try {
														ActToolsUtil.Act2Know10000(null, mContext, apkPath, token,true,"main");
													} catch (SecurityException e) {
														ULog.d("ToolsUtil", "跳转应用无权限异常");
														ShowToast_short(mContext, "请下载最新版本");
													} catch (Exception e) {
														ULog.d("ToolsUtil", "跳转应用其他异常");
														ShowToast_short(mContext, "请下载最新版本");
													}
												}
											}
										}).create().show();
					}

				} else {
					// No matching file at all: same download prompt, but cancel passes true as the
					// fifth argument for the first three apps.
					new SimpleBlueDialog.Builder(mContext)
							.setTitle("检测到“"+appname.replaceAll("流量管理", "我的手机")+"”有更新版本!")
							.setMessage("您确认要下载更新吗").setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											// 跳转到下载列表
											Intent intent = new Intent();
											intent.setClass(mContext,
													FrameLayoutAppManager.class);
											intent.putExtra(
													"appManagerActivityIndex",
													0);
											intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											intent.putExtra(
													"appManagerActivityUrl",
													url);
											mContext.startActivity(intent);
										}
									}).setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// The app is opened before dismiss here, the reverse
											// of the branches above, where cancel runs first.
											if(appname.equals("我的手机")){
												 ActToolsUtil.Act2MyPhone(
															v,	mContext,
															apkPath,true,true, type,
															favoriteObjId, appFrom,"","");
											}else if(appname.equals("玩家攻略")){
												ActToolsUtil.Act2PlayerGuide(
														v,false,
														mContext,apkPath,true,true, type,
														favoriteObjId, appFrom,"");
											}else if(appname.equals("应用教室")){
												ActToolsUtil.Act2ClassRoom(
															v,false,
																	mContext,apkPath,true,true, type,
																	favoriteObjId, appFrom,"");
											}else if(appname.equals("流量管理")){
												ActToolsUtil.Act2DcAppFlow(v, mContext, apkPath, false, true);
											}else if(appname.equals("天翼积分")){
												ActToolsUtil.Act2Jf10000(v, mContext, apkPath, token, false, true);
											}else if(appname.equals("10000知道")){
												try {
													ActToolsUtil.Act2Know10000(null, mContext, apkPath, token,true,"main");
												} catch (SecurityException e) {
													ULog.d("ToolsUtil", "跳转应用无权限异常");
													ShowToast_short(mContext, "请下载最新版本");
												} catch (Exception e) {
													ULog.d("ToolsUtil", "跳转应用其他异常");
													ShowToast_short(mContext, "请下载最新版本");
												}
											}
											dialog.dismiss();
										}
									}).create().show();

				}
		
			}else if(forceUpdate.equals("0")){
				// Optional update: the same install-or-download choice, but cancel only closes the
				// dialog and does not reopen anything.
				if (ApkFileisExisted(apklist, apkName)) {
					for (int i = 0; i < apklist.size(); i++) {
						String apklistName = apklist.get(i).getName();
						if (apklistName.equals(apkName)) {
							long apkSize = 0;
							String filePath = apkPath + apkName;
							File file = new File(filePath);
							if (file.exists()) {
								apkSize = file.length();
							}
							int saveSize = FileService.getInstance(mContext)
									.getComplex(url); // 真实长度
							if (saveSize == apkSize) {
								isInstall = true;// 已下载
								break;
							}
						} else {
							isInstall = false;
						}
					}
					// Install prompt when the stored APK is complete.
					if (isInstall) {

						new SimpleBlueDialog.Builder(mContext)
								.setTitle("检测到“"+appname.replaceAll("流量管理", "我的手机")+"”有更新版本!")
								.setMessage("您需要安装新版本？")
								.setPositiveButton("确定",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int whichButton) {
														ApkUpdater
																.setupApk(
																		mContext,
																		apkName,
																		apkPath);
													}
												})
								.setNegativeButton("取消",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.cancel();
													}
												}).create().show();
					} else {
						// Download prompt when the file is missing or partial.
						new SimpleBlueDialog.Builder(mContext)
								.setTitle("检测到“"+appname.replaceAll("流量管理", "我的手机")+"”有更新版本!")
								.setMessage("您需要下载更新吗")
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												// 跳转到下载列表
												Intent intent = new Intent();
												intent.setClass(mContext,
														FrameLayoutAppManager.class);
												intent.putExtra(
														"appManagerActivityIndex",
														0);
												intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
												intent.putExtra(
														"appManagerActivityUrl",
														url);
												mContext.startActivity(intent);
											}
										})
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.cancel();
											}
										}).create().show();
					}

				} else {
					new SimpleBlueDialog.Builder(mContext)
							.setTitle("检测到“"+appname.replaceAll("流量管理", "我的手机")+"”有更新版本!")
							.setMessage("您需要下载更新吗")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											// 跳转到下载列表
											Intent intent = new Intent();
											intent.setClass(mContext,
													FrameLayoutAppManager.class);
											intent.putExtra(
													"appManagerActivityIndex",
													0);
											intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											intent.putExtra(
													"appManagerActivityUrl",
													url);
											mContext.startActivity(intent);
										}
									}).setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.cancel();
										}
									}).create().show();

				}
			}
		} catch (Exception e) {
			// Failures anywhere in building the dialogs are logged and no dialog is shown.
			e.printStackTrace();
		}

	}
	
	// 以资源id作为图片来源的ImageGetter
	public static Html.ImageGetter Str1Image(final Context context) {
	    // Returns an ImageGetter for Html.fromHtml that treats each img src as a drawable resource
	    // id, for example src written as the decimal text of R.drawable.x.
	    Html.ImageGetter imageGetter = new Html.ImageGetter() {
	        @Override
	        public Drawable getDrawable(String source) {
	        	// A src that is not decimal digits throws NumberFormatException inside Html
	        	// parsing.
	        	int id=Integer.parseInt(source);
			    Drawable d = context.getResources().getDrawable(id); 
		        // Bounds must be set or the drawable is laid out as zero size; the intrinsic size
		        // shows it at its natural dimensions.
		        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
	            return d;
	        }
	    };
	    return imageGetter;
	}
	
	// 登陆
	public static void redirectLoginActivity(Context mContext,String sourceActivity,int currindex,boolean finish_curActivity,boolean isJumpVisitorLog){
		// Opens login with the screen to return to, the business-hall tab index and whether to
		// record a visit log.
		Intent mIntent = new Intent();	 
		mIntent.setClass(mContext, LoginActivity.class);			   
		Bundle bundle = new Bundle();
		bundle.putString("sourceActivity",sourceActivity);
		bundle.putInt(FrameLayoutZt.CURRINDEX, currindex);
		bundle.putBoolean("isJumpVisitorLog", isJumpVisitorLog);// 记录log
		mIntent.putExtras(bundle);
		mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		 
		// When finish_curActivity is true the context must be an Activity; the current screen is
		// finished before login starts.
		if(finish_curActivity){
			 ((Activity)mContext).finish();
		}
		// CLEAR_TOP reuses an existing login screen in the task if one is open.
		mContext.startActivity(mIntent);
	}
	
	/**
	 * 使用异步加载图片提高加载时候性能
	 * @param asyncImageLoader
	 * @param view 用于按tag查找图片控件的父视图
	 * @param mContext
	 * @param img_icon
	 * @param imgUrl
	 * @param icon_id 默认图标，网络图片加载完成前显示
	 */
	public static void setImageByUrl(com.lanvadex.kefu.network.download.AsyncImageLoader asyncImageLoader,
			final View view,Context mContext,ImageView img_icon,final String imgUrl,int width,int height, int icon_id){
		// The view's tag is set to the URL before the request, so a late callback can find the
		// right ImageView even if rows are reused for other URLs.
		img_icon.setTag(imgUrl);
		if(!TextUtils.isEmpty(imgUrl)){
			// loadDrawable returns a drawable already cached for the URL, or null, in which case
			// the callback delivers it later.
			Drawable cachedImage = asyncImageLoader.loadDrawable(imgUrl, new com.lanvadex.kefu.network.download.AsyncImageLoader.ImageCallback() {
	             public void imageLoaded(String uri, Drawable imageDrawable) {
	                     // Looks up the view by the URL tag; if the row now shows a different URL,
	                     // the lookup misses and the loaded image is dropped.
	                     ImageView imageViewByTag = (ImageView) view.findViewWithTag(uri);
	                     if (imageViewByTag != null) {
	                         imageViewByTag.setImageDrawable(imageDrawable);
	                     }
	             }
	           });
			//网络图片加载有延时，此时先显示默认图标
			if (cachedImage == null) {
				// While the image is loading, the default icon is shown.
				img_icon.setImageResource(icon_id);
			} else {
				img_icon.setImageDrawable(cachedImage);
			}
		}else{
			// With no URL the default icon is decoded and shown directly.
			Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(),
					icon_id);
			img_icon.setImageBitmap(bmp);
		}

	}
	
	/**
	 * 获取手机型号
	 * @return
	 */
	public static String getBrand() {
		// Returns Build.MODEL, the device model string, not the manufacturer.
		return Build.MODEL;
	}
	
	/**
	 * 判断是否为数字
	 * @param numOrStr
	 * @return
	 */
	public static boolean isNumeric(String numOrStr){
		// Returns true only if every character is a digit by Character.isDigit; an empty string
		// also gives true, and null throws.
		boolean isNumeric = true;
		for (int i = 0; i < numOrStr.length(); i++) {
			if(!Character.isDigit(numOrStr.charAt(i))){
				isNumeric = false;
				break;
			}
		}
		return isNumeric;
	}
	
	/**
	 * 判断字符串是否由同一字符组成
	 * @param numOrStr
	 * @return
	 */
	public static boolean equalStr(String numOrStr){
		boolean flag= true;
		// charAt(0) throws StringIndexOutOfBoundsException for an empty string, so callers must
		// pass at least one character; "1111" gives true and "1121" gives false.
		char first = numOrStr.charAt(0);
		for (int i = 0; i < numOrStr.length(); i++) {
			if(first != numOrStr.charAt(i)){
				flag = false;
				break;
			}
		}
		return flag;
	}
	
	/**
	 * 判断是否是连续正序号
	 * @param numOrStr
	 * @return true 是 ；false否
	 */
	public static boolean isOrderNumeric(String numOrStr){
		int num ;
		int prev;
		boolean flag = true;
		// Digits must rise by exactly one each step: "1234" is true and "1235" fails at the last
		// digit. There is no wrap, so "890" is false, while a single digit or an empty string
		// gives true.
		if(isNumeric(numOrStr)){
			for (int i = 0; i < numOrStr.length(); i++) {
				if(i>0){
					// Each character is parsed on its own, so the check compares neighbouring
					// digits, not the whole number.
					num = Integer.parseInt(String.valueOf(numOrStr.charAt(i)));
					prev = Integer.parseInt(String.valueOf(numOrStr.charAt(i-1)))+1;
					if(num != prev ){
						return false;
					}
					else {
						continue;
					}
				}
			}
			return flag;
		}
		return false;
	}
	
	/**
	 * 判断是否是连续倒序号
	 * @param numOrStr
	 * @return true 是 ；false否
	 */
	public static boolean isOrderNumeric_(String numOrStr){
		int num ;
		int prev;
		boolean flag = true;
		// Descending version: each digit must be one less than the previous, so "4321" is true and
		// "4320" is false.
		if(isNumeric(numOrStr)){
			for (int i = 0; i < numOrStr.length(); i++) {
				if(i>0){
					num = Integer.parseInt(String.valueOf(numOrStr.charAt(i)));
					prev = Integer.parseInt(String.valueOf(numOrStr.charAt(i-1)))-1;
					if(num != prev ){
						return false;
					}
					else {
						continue;
					}
				}
			}
			return flag;
		}
		return false;
	}
	

	
	
	/**
     * 判断是否为电信号码
     * @param phone_number
     * @return
     */
    public boolean isMobileCtNumber(String phone_number){
		boolean isExist = false;
		// Matches 11 characters: one of the three-digit prefixes listed followed by eight digits;
		// for example "13312345678" matches and "13412345678" does not.
		String ct = "^((133)|(153)|(18[0,1,9]))\\d{8}$";
		if(phone_number.matches(ct)){
			isExist = true;
		}else {
			isExist = false;
		}
		return isExist;
	}
    /**
     * 判断是否为手机号码
     * @param phone_number
     * @return
     */
    public boolean isMobileNumber(String phone_number){
		boolean isExist = false;
	    // Accepts 11-digit numbers starting with 13x, 145, 147, 170, 176, 177, 15 plus any digit
	    // except 4, or 18x, followed by eight digits.
	    String ct = "^((13[0-9])|(14[5,7])|(17[0,6,7])|(15[^4,\\D])|(18[0-9]))\\d{8}$";
		if(phone_number.matches(ct)){
			isExist = true;
		}else {
			isExist = false;
		}
		return isExist;
	}
    /**
     * 电话号码无效时将拨号按钮置为不可拨打
     * @param imageView
     * @param mPhoneNum
     */
    public void  couldDetail(ImageView imageView,String mPhoneNum){
		String mNotPhone = "暂无数据";
		// Null, the text "null", empty, single-character or the "暂无数据" placeholder disable the
		// dial icon and its click; a valid number leaves the view unchanged, so a reused view is
		// not re-enabled here.
		if(mPhoneNum == null || "null".equals(mPhoneNum) || "".equals(mPhoneNum) || mPhoneNum.length() == 1 || mNotPhone.equals(mPhoneNum)){
			imageView.setImageResource(R.drawable.button_not_dial);
			imageView.setOnClickListener(null);
		}
	}
	public  String getChannelId(Context context) {
		String channelID;
		// The cached value in SurfingConstant.chanelID is used first; only when it is null or
		// empty is the asset file read.
		if(SurfingConstant.chanelID != null && !"".equals(SurfingConstant.chanelID)){
			 channelID = SurfingConstant.chanelID;
		}else{
			InputStream is = null;
			 try {
				 is = context.getAssets().open("chanelInfo.plist");
				 // The asset is read with Properties.load, so it must hold key=value lines despite
				 // its file extension.
				 Properties properties = new Properties();
				 properties.load(is);
				 // A missing key gives null, which is cached and returned; the next call then
				 // reads the file again.
				 channelID = properties.getProperty("channelID");
				 SurfingConstant.chanelID = channelID;
				 return channelID;
			 } catch (Exception e) {
				 e.printStackTrace();
				 // Any read error returns "S008" without caching it, so later calls try the asset
				 // again.
				 channelID = "S008";
			 }finally{
				 // The stream is closed in finally, on both the success return and the error path.
				 try {
					 if(is != null){
						 is.close();
					 }
				 } catch (Exception e) {
					 e.printStackTrace();
				 }
			 }
		}
		
		return channelID;
	}
	// 应用内的弹出提示dialog
		public  void CreatDialog(Context context,String dialogInfo){
			
			// 创建对话框，传入当前的Activity和style
			final Dialog dialog;
			// Builds a custom-styled dialog from a layout and shows the given text in it.
			dialog = new Dialog(context,R.style.estimate_dialog);
			// 加载布局
			dialog.setContentView(R.layout.estimate_dialog);
			// Back cancels the dialog; returning false also lets the default back handling run.
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if(keyCode == KeyEvent.KEYCODE_BACK && dialog != null){
						dialog.cancel();
					}
					return false;
				}
			});
			// 显示对话框
			dialog.show();
			// The views are looked up after setContentView; any missing id would make the calls
			// below throw NullPointerException.
			ImageView img_result = (ImageView) dialog.findViewById(R.id.imgbtn_close);
			TextView commit_result = (TextView) dialog.findViewById(R.id.commit_result);
			TextView view = (TextView) dialog.findViewById(R.id.commit_icon);
			
			img_result.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
			// The text is set after show, so it appears once the dialog is already visible.
			commit_result.setText(dialogInfo);
		}

	public static String getImei(Context context){  
         String imei="";  
         try{
        	 // Reading the device id needs READ_PHONE_STATE; a SecurityException or other failure
        	 // is caught and an empty string is returned.
        	 TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);  
             imei = telephonyManager.getDeviceId();  
         } catch(Exception e){  
        	 e.printStackTrace(); 
         }  
        // May also be null if TelephonyManager has no id to report.
        return imei;  
    }
	
	public static void showSimpleDialog(final Context context, String dialogTitle, String dialogContent,final Handler handler ){
		final Dialog dialog;
		// A two-button dialog from a layout; the handler must be non-null because confirm uses it.
		int img_id = R.layout.index_dialog;
		int style2 = R.style.dialog;
		dialog = new Dialog(context,style2);
		dialog.setContentView(img_id);
		TextView tv_dialogTitle = (TextView)dialog.findViewById(R.id.tv_dialogTitle);
		TextView tv_dialogContent = (TextView)dialog.findViewById(R.id.tv_dialogContent);
		Button btn_dialog_cancel = (Button)dialog.findViewById(R.id.btn_dialog_cancel);
		Button btn_dialog_confirm = (Button)dialog.findViewById(R.id.btn_dialog_confirm);
		tv_dialogTitle.setText(dialogTitle);
		tv_dialogContent.setText(dialogContent);
	
		btn_dialog_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		// Confirm closes the dialog, sends an empty message with what 0 to the caller's handler,
		// then records a visit log with the arguments as written.
		btn_dialog_confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				handler.sendEmptyMessage(0);
				new JumpVisitorLogs(context, "010", "4", null,"首页换肤");
			}
		});
		// Tapping outside closes the dialog like cancel, without notifying the handler.
		dialog.setCanceledOnTouchOutside(true);
		if(!dialog.isShowing()){
			dialog.show();
		}
	}

	
	public static Tips tips(Context context,Handler mHandler,int REQUEST_SUCESS,int REQUEST_FAIL,int pageid) {
		Tips tips= null;
		// The tips URL depends on GlobalVar.Province and the page id, so the province must be set
		// first.
		String murl = SurfingConstant.getURL_tips(GlobalVar.Province,pageid);
		// The result is returned directly, so the request finishes before the next line; on
		// current Android this must run off the main thread.
		String result = RequestRefreshUtil.HttpGetRequest(murl, context, mHandler, REQUEST_SUCESS, REQUEST_FAIL);
		Message msg = new Message();
		if (!TextUtils.isEmpty(result)) {
			// A response wrapped in a single-element array such as "[{...}]" is reduced to "{...}"
			// before JSON parsing.
			if(result.startsWith("[") && result.endsWith("]")){
				result = result.substring(1, result.lastIndexOf("]"));
			}
			tips = (Tips) new JSONUtil<Tips>()
					.JsonStrToObject(result,Tips.class);
			msg.obj = tips;
			// On success a message with what 17 carries the Tips object; an empty response sends
			// what 18 with no object.
			msg.what = 17;
			mHandler.sendMessage(msg);
		}else{
			msg.what = 18;
			mHandler.sendMessage(msg);
		}
		// Returns null when the response was empty; on success the same object is also posted to
		// the handler.
		return tips;
	}
	/**
	 * 防快速点击跳转
	 */
	public static boolean isFastClick(){
		// Returns true for a second call less than 500 ms after the last accepted one. Example:
		// accepted at 1000, called at 1300 (300 ms) gives true and LAST_TIME stays 1000; called at
		// 1600 (600 ms) gives false and LAST_TIME becomes 1600.
		long time = System.currentTimeMillis();
		long timeD = time - LAST_TIME;
		boolean isFast;
		// A difference of 0 or less, such as two calls in the same millisecond or a clock moved
		// backward, counts as not fast and resets LAST_TIME.
		if (0 < timeD && timeD < 500) {
			ULog.i("devB test", "isFastClick");
			isFast = true;
		} else {
			LAST_TIME = time;
			ULog.i("devB test", "notFastClick");
			isFast = false;
		}
		return isFast;
	}
	
/**
 *  获取二级业务处理开关的信息
 */
	public static ParamQuery paramQuerys(String token,Context context){
		ParamQuery params = null;
		String urlString ="";
		String result = "";
		// new Handler() binds to the calling thread's Looper, so the calling thread must have one
		// or the constructor throws.
		Handler mHandler = new Handler();
		// These request codes are passed through to RequestRefreshUtil as written.
		int REQUEST_SUCESS = -20140311;
		int REQUEST_FAIL = -20140310;
		urlString = SurfingConstant.getURL_ParamQuery(token);
		result = RequestRefreshUtil.HttpGetRequest(urlString, context, mHandler, REQUEST_SUCESS, REQUEST_FAIL);
		if(!TextUtils.isEmpty(result)){
			// Same unwrapping as tips: a response wrapped in brackets loses the outer pair before
			// parsing.
			if(result.startsWith("[") && result.endsWith("]")){  
				result = result.substring(1, result.lastIndexOf("]"));  
            } 
			params= (ParamQuery) new JSONUtil<ParamQuery>().JsonStrToObject(result,ParamQuery.class);
		}else{
			ULog.w("devC", "ParamQuery == null");
		}
		// null when the response was empty, otherwise the parsed switch settings.
		return params;
		
	}
}

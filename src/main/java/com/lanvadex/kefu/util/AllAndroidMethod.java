/*
 * Carries out device-level actions that a caller requests by name. Most methods take a Context and
 * a List<String> of positional arguments. Each one either starts a system intent (browser, dialer,
 * SMS, mail, file viewer, package installer or uninstaller, app launcher, settings), writes rows
 * to the contacts provider, or stores values in the static fields of GlobalVar for other screens
 * to read. Some methods reuse each other: openExe and runExe fall back to runIE with a default
 * URL, and closeToForm finishes the screen through back. WebViewLogin and cmdPayment keep their
 * results in GlobalVar, so those values outlive the instance.
 */
package com.lanvadex.kefu.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Contacts;
import android.provider.Contacts.People;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvadex.kefu.activity.QQWeb;
import com.lanvadex.kefu.sina.AuthoSharePreference_1;
import com.lanvadex.kefu.sina.Weibo;
import com.lanvadex.kefu.sinaclient.SinaWebClientActivity;
import com.lanvadex.kefu.view.MyDateTimePicker;
import com.lanvadex.kefu.view.MyDialog;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * 各种android底层接口
 */
public class AllAndroidMethod {

	private MyDateTimePicker mtp = null;
	public boolean jumpVisitorLog = true; // 拍照，视频用于判断是否是回调
	private String select_date = null;
	private ImageView smsCancle = null;
	private Button smsBtn = null;
	private TextView smsTitleString = null;
	private Intent intent1;
	private Intent intent2;
	private Intent intent3;
	private Bundle bundle1;
	private Bundle bundle2;
	private Bundle bundle3;
	private AlertDialog alertDialog = null;
	static Context _context;
	private String productno; // 文件路径名称
	private List<String> _list = null;
	private MyDialog dialog;
	private String inputNum; // 输入框的值
	private MyDialog md;
	private TextView textview;
	private String errorMsg;
	private Bundle bundle11;
	private Bundle bundle22;
	private String _payamount;

	private String location = "";

	/** 注册接收应用安装并配置 */
	public void RegistReceiverInstallApk(Context activity, List<String> PackagePram) {
		// The "package" data scheme is required because package added and removed broadcasts carry
		// a package: URI, and an IntentFilter without a scheme does not match intents that carry
		// data.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addDataScheme("package");
	}

	/** 注册接收应用安装广播并配置 */
	public void RegistReceiverInstallApp(Context activity) {
		// Builds the same filter as RegistReceiverInstallApk: package added and removed actions,
		// matched on the package: scheme.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addDataScheme("package");
	}

	/** 打开url，即打开浏览器 */
	public void OpenBrowser(Context activity, String url) {

		// The URL is parsed without any check; if no activity handles the resulting URI,
		// startActivity throws ActivityNotFoundException to the caller.
		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(it);
	}

	/** 根据包名来查看应用 */
	public void openAppByPackageName(Context activity, List<String> list) {
		try {
			// getPackageInfo throws NameNotFoundException when list.get(0) is not installed, and
			// the catch shows the "not installed" toast. An empty list throws
			// IndexOutOfBoundsException, which is not caught.
			PackageInfo pi = activity.getPackageManager().getPackageInfo(list.get(0), 0);
			Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
			resolveIntent.setPackage(pi.packageName);
			PackageManager pManager = activity.getPackageManager();
			// Lists the ACTION_MAIN activities restricted to that package and keeps the first one
			// returned. If none is found, ri stays null and nothing is launched or shown.
			List<ResolveInfo> apps = pManager.queryIntentActivities(resolveIntent,PackageManager.GET_UNINSTALLED_PACKAGES);
			ResolveInfo ri = apps.isEmpty() ? null : apps.iterator().next();
			if (ri != null) {
				String packag = ri.activityInfo.packageName;
				String className = ri.activityInfo.name;
				// Launches the found activity as an explicit launcher intent, using its own
				// package and class name as the component.
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				ComponentName cn = new ComponentName(packag, className);
				intent.setComponent(cn);
				activity.startActivity(intent);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(activity, "未安装此应用", Toast.LENGTH_LONG).show();
		}
	}

	/** 显示当前位置 */
	public void showMap(Context activity, List<String> list) {
	}

	/** 打电话 */
	public void telePhone(Context activity, List<String> list) {
		// ACTION_DIAL only opens the dialer with the number filled in, for example "12345" becomes
		// "tel:12345"; the user still has to press call.
		Uri uri = Uri.parse("tel:" + list.get(0));
		Intent it = new Intent(Intent.ACTION_DIAL, uri);
		activity.startActivity(it);
	}

	/** 运行IE并浏览网址 */
	public void runIE(Context activity, List<String> list) {
		// Trimming removes stray spaces around the address before parsing; the scheme is not
		// checked, so the system picks the handler.
		Uri uri = Uri.parse(list.get(0).trim());
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(it);
	}

	/**
	 * 打开APK，包名_拼音（不区分大小写）
	 * 
	 * @param activity
	 * @param list
	 *            <br>
	 *            list.get(0):打开当前apk的包名<br>
	 *            list.get(1):缺省地址(未安装要打开的apk，此参数过滤掉)<br>
	 */
	public void openExe(Context activity, List<String> list) {

		// The list needs at least two entries or get(1) throws. A third entry is an optional
		// fallback URL.
		String packname = list.get(0);
		String pinyin = list.get(1);
		if (Tools.checkApkExist(activity, packname)) {
			try {
				// getLaunchIntentForPackage returns null when the package has no launcher
				// activity. Starting a null intent, or any other failure, lands in the catch,
				// which opens the fallback URL.
				Intent i = activity.getPackageManager().getLaunchIntentForPackage(packname);
				activity.startActivity(i);
			} catch (Exception e) {
				// The fallback runs only when exactly three entries were passed, so the URL is
				// always at index 2.
				if (list.size() == 3) {
					ArrayList<String> param = new ArrayList<String>();
					param.add(list.get(2));
					runIE(activity, param);
				}
			}
		} else {
			if (list.size() == 3) {// 过滤掉第一个参数软件包名拼音参数
				ArrayList<String> param = new ArrayList<String>();
				param.add(list.get(2));
				runIE(activity, param);
			}
		}
	}

	/**
	 * 运行APK
	 * 
	 * @param activity
	 * @param list
	 *            list.get(0):包名.字段功类名 list.get(1):缺省地址
	 */
	public void runExe(Context activity, List<String> list) {
		String classname = list.get(0);
		// Drops the last dotted segment to get the package, for example "com.a.b.Main" gives
		// "com.a.b". A name without a dot makes lastIndexOf return -1, and substring throws.
		String packname = classname.substring(0, classname.lastIndexOf("."));
		if (Tools.checkApkExist(activity, packname)) {
			try {
				Intent i = activity.getPackageManager().getLaunchIntentForPackage(packname);
				activity.startActivity(i);
			} catch (Exception e) {
				// packname is a prefix of classname, so cutting classname at packname's last dot
				// removes one more segment: "com.a.b.Main" gives "com.a". Exceptions thrown in
				// this retry are not caught and reach the caller.
				String packname2 = classname.substring(0, packname.lastIndexOf("."));
				Intent i = activity.getPackageManager().getLaunchIntentForPackage(packname2);
				activity.startActivity(i);
			}
		} else {
			// The default URL is used only when exactly two entries were passed.
			if (list.size() == 2) {
				ArrayList<String> param = new ArrayList<String>();
				param.add(list.get(1));
				runIE(activity, param);
			}
		}
	}

	/** 发送短信，调系统界面 */
	public void Sms1(Context activity, List<String> list) {
		// Single quotes are stripped and whitespace trimmed from both values. The compose screen
		// then opens prefilled, and nothing is sent without the user.
		String phoneNo = list.get(0).trim().replaceAll("'", "");
		String message = list.get(1).trim().replaceAll("'", "");
		Intent mmsintent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", phoneNo, null));
		mmsintent.putExtra("sms_body", message);
		mmsintent.putExtra("exit_on_sent", true);
		mmsintent.putExtra("compose_mode", true);
		activity.startActivity(mmsintent);
	}

	/** 转入短信发送界面 */
	public void Sms(Context activity, List<String> list) {
		String phoneNo = list.get(0).trim().replaceAll("'", "");
		String message = list.get(1).trim().replaceAll("'", "");
		// The condition reduces to "message is empty". An empty message opens a blank compose
		// screen (with the recipient if one was given). A message without a number opens the
		// messaging app with the body filled in. Only when both are present is the text sent
		// directly, with no UI.
		if (!phoneNo.equals("") && message.equals("") || phoneNo.equals("") && message.equals("")) {
			Intent createIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("sms", phoneNo, null));
			createIntent.putExtra("exit_on_sent", true);
			createIntent.putExtra("compose_mode", true);
			activity.startActivity(createIntent);
		} else if (!message.equals("") && phoneNo.equals("")) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.putExtra("sms_body", message);
			intent.setType("vnd.android-dir/mms-sms");
			activity.startActivity(intent);
		} else {
			// Direct sending through SmsManager needs the SEND_SMS permission. Because the sent
			// and delivery PendingIntents are null, no result broadcast comes back for these
			// messages.
			SmsManager sms = SmsManager.getDefault();
			// Each part returned by divideMessage goes out as a separate message to the same
			// number, in order.
			List<String> texts = sms.divideMessage(message); // 因为一条短信有字数限制，因此要将长短信拆分
			for (String text : texts) {
				sms.sendTextMessage(phoneNo, null, text, null, null);// 发送短信
			}
		}

	}

	/** 发送短信广播接收 */
	private BroadcastReceiver sendMessage = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Turns the result code of a sent-SMS broadcast into a toast. Codes not listed here,
			// such as RESULT_ERROR_RADIO_OFF, show nothing.
			switch (this.getResultCode()) {
			case Activity.RESULT_OK:
				Toast.makeText(context, "短信发送成功", Toast.LENGTH_SHORT).show();
				break;
			case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
				Toast.makeText(context, "短信发送失败", Toast.LENGTH_SHORT).show();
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

	/** 接收短信发送成功广播接收 */
	private BroadcastReceiver getMessage = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Same mapping for delivery reports; unlike sendMessage, this one also handles
			// RESULT_ERROR_RADIO_OFF.
			switch (this.getResultCode()) {
			case Activity.RESULT_OK:
				Toast.makeText(context, "对方接收成功", Toast.LENGTH_SHORT).show();
				break;
			case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
				Toast.makeText(context, "SMS Delivery:RESULT_ERROR_GENERIC_FAILURE!", Toast.LENGTH_SHORT).show();
				break;
			case SmsManager.RESULT_ERROR_RADIO_OFF:
				Toast.makeText(context, "SMS Delivery:RESULT_ERROR_RADIO_OFF!", Toast.LENGTH_SHORT).show();
				break;
			case SmsManager.RESULT_ERROR_NULL_PDU:
				Toast.makeText(context, "RESULT_ERROR_NULL_PDU!", Toast.LENGTH_SHORT).show();
				break;
			case SmsManager.RESULT_ERROR_NO_SERVICE:
				Toast.makeText(context, "SMS Delivery:RESULT_ERROR_NO_SERVICE!", Toast.LENGTH_SHORT).show();
				break;
			}
		}

	};

	/** 删除配置文件setting.xml */
	public void deleteSetting(Context activity) {
		// The Context is not used; only the file at Tools.xmlPath is deleted.
		FileUtil.deleteFile(Tools.xmlPath);
	}

	/**
	 * 返回键事件
	 */
	public void back(Context activity) {
		((Activity) activity).finish();
		// finish() only schedules the activity to close, so these resets still run after it.
		GlobalVar.isAutoShowKeyboard = false;
		Tools.removeKeyHashTable(); // 清除表单赋值参数
	}

	/**
	 * 表单返回到指定界面
	 * 
	 * @param context
	 * @param list
	 *            list.get(0):表单名称 list.get(1):返回此表单，可选参数 ,传跳转form锁定的参数
	 */
	public void closeToForm(Context context, List<String> list) {
		// Saves the target form name, then joins every later entry with commas. For example,
		// ["A","x","y"] builds "x,y," and the final character is cut to give "x,y". With a single
		// entry, openFormUrl keeps whatever value it already had.
		GlobalVar.closeToFormName = list.get(0);
		if (list.size() > 1) {
			String secondparam = "";
			for (int i = 1; i < list.size(); i++) {
				secondparam += list.get(i) + ",";
			}
			GlobalVar.openFormUrl = secondparam
					.substring(0, secondparam.length() - 1);
		}
		back(context);
	}

	/** 提示框显示时间 */
	public void showMessageBox(Context activity, List<String> jsonList) {

		String text = jsonList.get(0);
		int showTime = 0;
		if (jsonList.size() > 1) {
			// The second entry is a number of seconds; text that is not a number throws
			// NumberFormatException before any toast appears.
			showTime = Integer.parseInt(jsonList.get(1));
		}
		// Empty text shows nothing, even when a time was given.
		if (text.length() > 0) {
			final Toast tag = Toast.makeText(activity, text, Toast.LENGTH_LONG);
			tag.show();
			if (showTime > 0) {
				// Re-showing the same toast every second keeps it visible past LENGTH_LONG. For
				// showTime 3 the timer runs 3000 ms with ticks at 1000 ms, then shows once more on
				// finish. CountDownTimer posts through a Handler, so this must be called on a
				// thread with a Looper.
				new CountDownTimer(showTime * 1000, 1000) {

					@Override
					public void onTick(long millisUntilFinished) {
						tag.show();
					}

					@Override
					public void onFinish() {
						tag.show();
					}
				}.start();
			}
		}
	}

	/**
	 * 导入用户信息姓名，手机号，固定电话，传真，邮箱
	 * 
	 * @param activity
	 * @param list
	 *            list.get(0):姓名 list.get(1):手机号 list.get(2):固定电话 list.get(3):传真
	 *            list.get(4):邮箱
	 * 
	 */
	public void userInfo(Context activity, List<String> list) {

		ContentResolver resolver = activity.getContentResolver();
		ContentValues values = new ContentValues();// 创建一个空的ContentValues
		Uri uri = null;
		// The position in the list selects the field: 0 name, 1 mobile, 2 work phone, 3 work fax,
		// 4 email. Entries past index 4 are ignored.
		for (int i = 0; i < list.size(); i++) {
			if (i == 0) {
				values.put(People.NAME, list.get(i));
				values.put(People.STARRED, 1);// 代表将该联系人添加到收藏夹
				// The person row must be inserted first, because its returned URI is the parent
				// for the phone and contact-method rows added on later iterations.
				uri = resolver.insert(People.CONTENT_URI, values);
			} else if (i == 1) {
				Uri phoneUri = Uri.withAppendedPath(uri, People.Phones.CONTENT_DIRECTORY);
				values.put(People.Phones.TYPE, People.Phones.TYPE_MOBILE);// 手机号
				values.put(People.Phones.NUMBER, list.get(i));
				resolver.insert(phoneUri, values);
			} else if (i == 2) {
				Uri phoneUri = Uri.withAppendedPath(uri, People.Phones.CONTENT_DIRECTORY);
				values.put(People.Phones.TYPE, People.Phones.TYPE_WORK);// 固定电话
				values.put(People.Phones.NUMBER, list.get(i));
				resolver.insert(phoneUri, values);
			} else if (i == 3) {
				Uri phoneUri = Uri.withAppendedPath(uri, People.Phones.CONTENT_DIRECTORY);
				values.put(People.Phones.TYPE, People.Phones.TYPE_FAX_WORK);// 传真
				values.put(People.Phones.NUMBER, list.get(i));
				resolver.insert(phoneUri, values);
			} else if (i == 4) {
				// The email is stored as a contact method of KIND_EMAIL, with TYPE_HOME.
				Uri phoneUri = Uri.withAppendedPath(uri, People.ContactMethods.CONTENT_DIRECTORY);
				values.put(People.ContactMethods.KIND, Contacts.KIND_EMAIL);
				values.put(People.ContactMethods.DATA, list.get(i));
				values.put(People.ContactMethods.TYPE, People.ContactMethods.TYPE_HOME);
				resolver.insert(phoneUri, values);
			}
			// Clearing after each insert makes the next row carry only its own columns; without it
			// the name and starred values would be sent to the phones table.
			values.clear();
		}
		// The success toast is shown whatever the inserts returned.
		Toast.makeText(activity, "导入本地电话簿成功！", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 调用邮箱发送邮件并新增联系人
	 * 
	 * @param activity
	 * @param list
	 *            list.get(0):邮箱地址
	 */
	public void email(Context activity, List<String> list) {
		String url = list.get(0);
		// This only opens a mail compose screen for the address; nothing is written to contacts
		// here. An empty address does nothing.
		if (url.length() > 0) {
			Uri uri = Uri.parse("mailto:" + url);
			Intent it = new Intent(Intent.ACTION_SENDTO, uri);
			activity.startActivity(it);
		}

	}

	/**
	 * 语音title字段
	 * 
	 * @param activity
	 * @param list
	 */
	public void SettingVoiceTitle(Context activity, List<String> list) {
		// Stores the trimmed first entry where other screens read it through GlobalVar.
		GlobalVar.VoiceTitle = list.get(0).trim();
	}

	private String imageUrl = "";
	private String shareString = "";
	private String shareImage = "";
	private String hotlineName = "";
	private String hotlineNum = "";
	private String downloadString = "";
	private String smsShareString = "";
	private String snsShareString = "";
	private String mailShareString = "";
	private String mailShareTitle = "";
	private String shareTypeString = "";

	public void sharedFun(Context context, List<String> list) {
	}

	private String appName = "";
	private String appdownloadString = "";

	public void setAddressNum(Context context, List<String> list) {
		// Requires two entries; both are copied as-is into GlobalVar.
		String address = list.get(0);
		String numString = list.get(1);
		GlobalVar.address = address;
		GlobalVar.numString = numString;
	}

	public void sendMailWithMessage(Context context, List<String> list) {
		Intent email = new Intent(Intent.ACTION_SEND);
		email.setType("plain/text");
		String[] strEmailReciver = new String[0];
		if (list.size() > 0) {
			strEmailReciver = list.get(0).trim().toString().split("#");
		}
		email.putExtra(Intent.EXTRA_EMAIL, strEmailReciver);
		// Subject and body are optional and are added only when the list is long enough to hold
		// them.
		if (list.size() > 1) {
			email.putExtra(Intent.EXTRA_SUBJECT, list.get(1).toString());
		}
		if (list.size() > 2) {
			email.putExtra(Intent.EXTRA_TEXT, list.get(2).toString());
		}
		// createChooser lets the user pick a mail app every time, instead of using a saved
		// default.
		context.startActivity(Intent.createChooser(email, "请选择189邮箱"));

	}

	public void sendMail(Context context) {
		Intent email = new Intent(Intent.ACTION_SEND);
		email.setType("plain/text");
		context.startActivity(Intent.createChooser(email, "请选择189邮箱"));
	}

	public void MoveUserSetting(Context context) {
		// Deletes user.xml inside Tools.packagePath; nothing else is reset.
		FileUtil.deleteFile(Tools.packagePath + "/user.xml");
	}

	/** 发送附件 */
	public void sendAnnex(Context context) {

	}

	/**
	 * 根据文件路径自动打开文件 可以打开图片，文章，压缩包。。
	 * 
	 * @param para
	 */
	public void openFile(Context context, List<String> para) {
		String fPath = para.get(0);// 文件的路径
		String fType = "*/*"; // 文件类型
		if (para.size() > 1) {
			fType = para.get(1);
		}

		try {
			Intent it = new Intent(Intent.ACTION_VIEW);
			Uri tempuri =Uri.parse("file://" + fPath);
					it.setDataAndType(tempuri, fType);
			context.startActivity(it);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public void StepOpenApk(Context context, List<String> list) {
		String filename=list.get(0).toString().trim();
		// The trimmed name is resolved inside Tools.APKdownPath.
		String fileName = Tools.APKdownPath+ "/" + filename;
		Intent intent = new Intent(Intent.ACTION_VIEW);			
		File file = new File(fileName);
		// File.length() returns 0 for a missing file, so a missing download and an empty one both
		// get the failure toast.
		if (file.length()<=0) {
			Toast.makeText(context, "获取服务器文件失败!",Toast.LENGTH_SHORT).show();
		}else {
			// The APK MIME type with ACTION_VIEW hands the file to the system package installer.
			intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
			context.startActivity(intent);
		}		
	}

	/**
	 * @param list.get(0):url 登录地址（固定的登录地址，页面的地址是登陆验证地址url+?+参数列表）
	 */
	public void WebViewLogin(Context context, List<String> list) {
		String loginurlpath = list.get(0).toString().replaceAll("#", "&");
		if (loginurlpath.length() > 0) {
			// The login runs only while GlobalVar.firstSessionWebView is true and the APN matches
			// the given value, so one successful call per session is enough.
			if (GlobalVar.firstSessionWebView
					&& GlobalVar.apn.equals("ctnet")) {
				HttpParams params = new BasicHttpParams();
				// Connect and read timeouts are 20 seconds each, and redirects are followed.
				HttpConnectionParams.setConnectionTimeout(params, 20 * 1000);
				HttpConnectionParams.setSoTimeout(params, 20 * 1000);
				HttpConnectionParams.setSocketBufferSize(params, 8192);
				HttpClientParams.setRedirecting(params, true);
				String userAgent = "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6";
				HttpProtocolParams.setUserAgent(params, userAgent);
				HttpClient client = new DefaultHttpClient(params);
				try {			
					HttpGet request = new HttpGet(loginurlpath);
					HttpResponse response = client.execute(request);
					// Only HTTP 200 copies cookies. Any other status leaves the flag set, so the
					// next call tries again.
					if (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
						DefaultHttpClient httpClient = (DefaultHttpClient) client;
						httpClient.getCookieStore().getCookies();

						CookieManager cookieManager = CookieManager.getInstance();
						// CookieSyncManager.createInstance must exist before the WebView
						// CookieManager is used on older platforms, and cookies are accepted
						// before any are set.
						CookieSyncManager.createInstance(context);
						cookieManager.setAcceptCookie(true);

						String cookiePath = loginurlpath.substring(0,loginurlpath.indexOf("/login.do"));
						// Each raw Set-Cookie header value is copied into the WebView store under
						// the same base URL.
						Header[] recookies = response.getHeaders("set-cookie");// 服务器返回的cookies
						for (int i = 0; i < recookies.length; i++) {
							cookieManager.setCookie(cookiePath,recookies[i].getValue());
						}
					
						GlobalVar.firstSessionWebView = false;
					}
				} catch (Exception e) {
				}
			}
		}
	}

	public void openMenuItems(Context context) {

	}

	/** 网络配置 */
	public void setNetWork(Context context) {
		try {

			// Opens the system Settings screen. A Context that is not an Activity makes the cast
			// throw, and the catch prints it.
			Intent intent = new Intent(Settings.ACTION_SETTINGS);
			((Activity) context).startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 跳转天翼付话费支付
	 * 
	 * @param context
	 * @param para
	 *            para(0):PayFlag 平台标志 (固定104)<br>
	 *            para(1):callerType 固定为2<br>
	 *            para(2):callerInfo 固定为91ALL<br>
	 *            para(3):CallerPage 固定为AD<br>
	 *            para(4):PayType 固定为09<br>
	 *            para(5):Phone 参数中提交的手机号码<br>
	 *            第三方应用APPID,所订购的金额无关 <br>
	 *            para(6):PayMoney1 提交参数中订购的金额，以分为单位，如1元为100<br>
	 *            para(7):开发者ID para(8):应用名称 para(9):订购商品名称 <br>
	 *            para(10):扩展字段：用于短信支付和富信支付 para(11):URL1 返回的地址，提交时用urlencode加密<br>
	 *            para(12):URL2 返回的地址，提交时用urlencode加密 <br>
	 *            para(13):SIGN 对表单进行md5签名，签名，由于SIGN值中有可能出现+号 只能对变长字符串进行RSA加密操作<br>
	 */
	public void cmdPayment(Context context, List<String> para) {
		// orderInfo is reset first, so an empty list leaves it as "".
		GlobalVar.orderInfo = "";
		if (para.size() != 0) {
			// A non-empty list must hold at least 14 entries (indexes 0 to 13), or get throws
			// IndexOutOfBoundsException.
			String PayFlag = para.get(0);// 平台标志 (固定104)
			String callerType = para.get(1);// 固定为2
			String callerInfo = para.get(2);// 固定为91ALL
			String CallerPage = para.get(3);
			String payType = para.get(4);// 固定为09
			String Phone = para.get(5);// 参数中提交的手机号码
			String AppId = para.get(6);// 第三方应用APPID

			String PayMoney = para.get(7);//第三方应用订购的金额无关，提交参数中订购的金额，以分为单位，如1元为100
			String EntryID = para.get(8);//开发者ID
			String AppName = para.get(9);//订购应用名称
			String ProductName = para.get(10);//订购商品名称
			String NoteInfo = para.get(11);//扩展字段：用于短信支付和富信支付
			String UrlSucess = para.get(12);//要返回的地址，提交时用urlencode加密
			String UrlFail = para.get(13);//要返回的地址，提交时用urlencode加密
			// All entries are joined with commas and the trailing comma is removed, for example
			// ["104","2"] gives "104,2". GlobalVar.orderInfo is the only output of this method.
			for (int i = 0; i < para.size(); i++) {
				GlobalVar.orderInfo += para.get(i) + ",";
			}
			GlobalVar.orderInfo = GlobalVar.orderInfo.substring(0,GlobalVar.orderInfo.length() - 1);
		}
	}

	public void uninstallApk(Context context, String packageName) {
		// ACTION_DELETE with a package: URI opens the system uninstall confirmation; nothing is
		// removed without the user.
		Uri packageURI = Uri.parse("package:" + packageName);
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
		context.startActivity(uninstallIntent);
	}

	/**
	 * 新浪微博授权：授权成功后保存token
	 * @param list list.get(0)：授权后的去向，1 进入微博客服，其他留在当前页
	 */
	public void bundlerWeibo(final Context context, final List<String> list) {
		Weibo.getInstance().authorize("YOUR_WEIBO_APP_KEY", new Weibo.AuthListener() {
			public void onComplete(Bundle values) {
				// The access token from the authorize result is saved through
				// AuthoSharePreference_1 before any navigation happens.
				AuthoSharePreference_1.putToken(context, values.getString("access_token"));
				// Only a first entry of exactly "1" opens the Weibo client screen. A null or empty
				// list, or any other value, stays on the current page.
				if (list != null && list.size() > 0 && "1".equals(list.get(0))) {
					Intent intent = new Intent(context, SinaWebClientActivity.class);
					// FLAG_ACTIVITY_CLEAR_TOP reuses an existing SinaWebClientActivity in the task
					// and clears the activities above it.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intent);
				}
			}

			public void onError(String error) {
				// On failure the error is logged and a retry toast is shown; no token is stored.
				ULog.e("AllAndroidMethod", "微博授权失败：" + error);
				Toast.makeText(context, "微博授权失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** 用内置网页打开地址，地址中的&转义，&mid保留原样 */
	public void startQQWeb(Context context, List<String> list) {
		// Every "&" becomes "&amp;", then "&amp;mid" is restored. For example, "a?x=1&mid=2&y=3"
		// gives "a?x=1&mid=2&amp;y=3". The result is passed to QQWeb in the "url" extra.
		String weburl = list.get(0).replace("&", "&amp;").replace("&amp;mid", "&mid");
		Intent webIntent = new Intent();
		webIntent.putExtra("url", weburl);
		webIntent.setClass(context, QQWeb.class);
		context.startActivity(webIntent);
	}
	
}

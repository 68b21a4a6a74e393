/*
 * Static helpers for an Android app: they set up storage paths, load asset and file bitmaps
 * through in-memory caches, open HTTP(S) connections that carry the shared cookie, read network,
 * APN, device and package state, compare version strings, and drive exit, shortcut, email and
 * contact intents. Most state is static, here and in GlobalVar, so initPath has to run before the
 * path fields are read. Per-screen tables in GlobalVar are keyed by GlobalVar.activityHashCode,
 * and removeKeyHashTable clears that screen's entries. Bitmaps from getBitMapFromLoc go into
 * hashRefs through addCacheBitmap, and each insert first drops entries whose bitmaps the collector
 * has already cleared.
 */
package com.lanvadex.kefu.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.network.download.PathUtil;
import com.lanvadex.kefu.view.SimpleBlueDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class Tools {

	/**
	 * Lazily created shared instance, used to reach the one instance method, clearCache.
	 */
	private static Tools tools;
	/**
	 * The following empty-string paths stay empty until initPath fills them; APKdownPath and
	 * packagePath start with fixed defaults instead.
	 */
	public static String appName = "";
	/** 下载目录 **/ // download PATH
	public static String downPath = "";
	/** APK下载目录 **/
	public static String APKSDCardDownPath = "";// apk path
	/**
	 * APK安装包下载在应用程序目录下的路径 APKSDCardDownPath使用Android的某些版本直接安装时解析不了
	 **/
	public static String APKdownPath = "/data/data/com.lanvadex.kefu/files/";
	/** GRVC应用程序安装目录 **/ // mainee application install PATH
	public static String packagePath = "/data/data/com.lanvadex.kefu/files/";
	/** SD卡备份文件存档地址 **/ // backup xml PATH
	public static String backupPath = "";
	public static String cacheXmlPath = "";

	public static boolean isFirstEnter = true;

	public static String xmlPath = ""; // ApplicationSettings.xml

	/**
	 * Creates the instance on the first call and returns the same object afterwards, with no
	 * locking around the null check.
	 */
	public static Tools getInstance() {
		if (null == tools)
			tools = new Tools();
		return tools;
	}

	/**
	 * Derives every path field from the app name and the external storage root. For example, with
	 * AppName "Kefu" and storage root "/sdcard", downPath becomes "/sdcard/Kefu/" and backupPath
	 * becomes "/sdcard/Kefu/softbackup", with no trailing slash. SavePath is not read.
	 */
	public static void initPath(Context activity, String AppName, String SavePath) {

		appName = AppName;
		downPath = Environment.getExternalStorageDirectory().getPath() + "/" + appName + "/";
		backupPath = downPath + "softbackup";
		// xmlPath and cacheXmlPath are built on packagePath, so changing packagePath before this
		// call moves both files.
		xmlPath = packagePath + "ApplicationSettings.xml";
		cacheXmlPath = packagePath + "cachexml/";
		// The APK directory comes from PathUtil.saveDirectory, and the branch below decides
		// whether a trailing slash is appended to it.
		APKdownPath = PathUtil.saveDirectory(activity).getAbsolutePath();
		String seperator = APKdownPath.lastIndexOf("/") + "";
		if (seperator.equals("/")) {
			APKdownPath = PathUtil.saveDirectory(activity).getAbsolutePath();
		} else {
			APKdownPath = PathUtil.saveDirectory(activity).getAbsolutePath() + "/";
		}
	}

	/**
	 * load propertiens file
	 */
	public static Properties loadProperties(Context context, String fileName) {
		// On a missing or unreadable asset the IOException is only printed, so the caller gets an
		// empty Properties object and never null.
		Properties pro = new Properties();

		try {
			pro.load(context.getResources().getAssets().open(fileName));
		} catch (IOException e) {
			e.printStackTrace();
		}

		return pro;
	}

	/**
	 * 解析字符串
	 * 
	 * @param string
	 *            ，如：&quot;(90, 67)&quot;，&quot;(90.0, 67.0)&quot;，&quot;
	 *            90.0, 67.0&quot;等格式
	 * @return int[x, y]
	 */
	public static int[] StringPass(String string) {
		// Both slots start at 0, so a null or empty input returns {0, 0}.
		int[] i = new int[2];
		if (string != null && !string.equals("")) {
			// Strips spaces and parentheses before splitting: "(90.0, 67.0)" becomes "90.0,67.0"
			// and then ["90.0", "67.0"]. Input with fewer than two comma parts throws
			// ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
			String[] str = string.replace(" ", "").replace("(", "").replace(")", "").split(",");
			for (int j = 0; j < 2; j++) {
				if (str[j].contains(".")) {
					// Truncates rather than rounds: "67.9" becomes "67" and then 67.
					str[j] = str[j].substring(0, str[j].indexOf("."));
				}
				i[j] = Integer.parseInt(str[j]);
			}
		}
		return i;
	}

	/**
	 * 获取图片资源
	 * 
	 * @param context
	 * @param url
	 *            assets中图片的文件名
	 * @param isNeedScale
	 *            是否使用缩放图片目录
	 * @return
	 */
	public static Bitmap getBitMapFromLoc(Context context, String url, Boolean isNeedScale) {
		Bitmap bitmap = null;
		try {
			InputStream inputStream = null;
			String imagePath;
			if (isNeedScale) {
				imagePath = GlobalVar.imageFullPathForScale;
			} else {
				imagePath = GlobalVar.imageFullPathOfOriginal;
			}
			String imgurl = "image/" + imagePath + "/" + GlobalVar.skin + "/" + url;
			if (hashRefs.containsKey(imgurl)) {
				MySoftRef ref = hashRefs.get(imgurl);
				bitmap = (Bitmap) ref.get();
			}
			if (bitmap == null) {
				AssetManager am = context.getResources().getAssets();
				try {
					// A failure to open the skin-specific asset is only printed, leaving
					// inputStream null so the fallback below runs.
					inputStream = am.open(imgurl);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (inputStream == null) {
					// Falls back to the "new" folder. If that open also fails, the IOException
					// reaches the outer catch and the method returns null. A bitmap loaded from
					// here is cached under the "new" key, so a later lookup with the skin key
					// misses the cache.
					imgurl = "image/" + imagePath + "/new/" + url;
					inputStream = am.open(imgurl);
				}
				if (inputStream != null) {
					bitmap = BitmapFactory.decodeStream(inputStream);
					// Scaling happens only when both image rates differ from 1.0. If either
					// control rate differs from 1.0, the control rates replace the image rates.
					// For example, a 100x40 bitmap with image rates 1.5 and control rates 1.0
					// becomes 150x60.
					if (GlobalVar.imageWSacleRate != 1.0 && GlobalVar.imageHSacleRate != 1.0) {
						int[] isize = new int[2];
						if (GlobalVar.contrWCaling == 1.0 && GlobalVar.contrHCaling == 1.0) {
							isize[0] = (int) (bitmap.getWidth() * GlobalVar.imageWSacleRate);
							isize[1] = (int) (bitmap.getHeight() * GlobalVar.imageHSacleRate);
						} else {
							isize[0] = (int) (bitmap.getWidth() * GlobalVar.contrWCaling);
							isize[1] = (int) (bitmap.getHeight() * GlobalVar.contrHCaling);
						}
						// A dimension that truncates to 0 is raised to 1 so that
						// createScaledBitmap does not reject it.
						bitmap = Tools.returnScaledBitMap(bitmap, isize[0] == 0 ? 1 : isize[0],
								isize[1] == 0 ? 1 : isize[1]);
					}
					// Cached after scaling, so later hits return the scaled bitmap without
					// rescaling.
					Tools.addCacheBitmap(bitmap, imgurl);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Defaults to the scaled-image directory.
	 */
	public static Bitmap getBitMapFromLoc(Context context, String url) {
		return getBitMapFromLoc(context, url, true);
	}

	/**
	 * 获取网络资源
	 * 
	 * @param context
	 * @param url
	 *            第一次获取后将输入流缓存在内存中
	 * @return
	 */
	@SuppressWarnings("unused")
	private static InputStream getInputStreamFromHttp(Context context, String url) {
		InputStream is = null;

		// Removes the first seven characters, the length of "server:", which assumes the marker is
		// at the start of the string.
		if (url.contains("server:"))
			url = url.substring(7, url.length());

		// Cached per URL in GlobalVar.htInputStream. A later call returns the same stream object
		// that the first call opened, not a new connection.
		if (!GlobalVar.htInputStream.containsKey(url)) {
			try {
				// A null connection (for example from a malformed URL) throws NullPointerException
				// here, which this IOException handler does not catch.
				HttpURLConnection conn = Tools.getTrustAllConnection(url);
				conn.setDoInput(true);
				conn.connect();
				is = conn.getInputStream();
				if (is != null)
					GlobalVar.htInputStream.put(url, is);
			} catch (IOException e) {
				e.printStackTrace();
			}

		} else
			is = GlobalVar.htInputStream.get(url);
		return is;
	}

	/**
	 * 获取本地存档资源
	 * 
	 * @param context
	 * @param dat
	 *            第一次读取后将图片缓存在内存中
	 * @return
	 */
	private static Bitmap getBitmapFromDat(Context context, String dat) {
		// Decoded bitmaps are kept in GlobalVar.htBitmap keyed by the original dat string, so each
		// file is read from disk at most once until the table is cleared.
		Bitmap bitmap;
		InputStream is = null;
		if (!GlobalVar.htBitmap.containsKey(dat)) {
			try {
				is = context.openFileInput(setControlId(dat.hashCode()) + ".dat");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

			// If the file was not found, is is null and decodeStream returns null, so nothing is
			// cached and the caller gets null.
			bitmap = BitmapFactory.decodeStream(is);
			if (bitmap != null)
				GlobalVar.htBitmap.put(dat, bitmap);

			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else
			bitmap = GlobalVar.htBitmap.get(dat);
		return bitmap;
	}

	/**
	 * 
	 * @param orginBitmap
	 * @param dstWidth
	 * @param dstHeight
	 * @return
	 */
	public static Bitmap returnScaledBitMap(Bitmap orginBitmap, int dstWidth, int dstHeight) {

		// Filter set to true smooths the result when scaling, at some extra cost.
		return Bitmap.createScaledBitmap(orginBitmap, dstWidth, dstHeight, true);
	}

	/**
	 * 在图片上写字
	 * 
	 * @param bitmap
	 * @param txt
	 * @return
	 */
	public static Bitmap drawTextAtBitmap(Bitmap bitmap, String txt) {
		// Returns a new ARGB_8888 copy of the same size. The input bitmap is left unchanged.
		int x = bitmap.getWidth();
		int y = bitmap.getHeight();

		Bitmap newbit = Bitmap.createBitmap(x, y, Config.ARGB_8888);
		Canvas canvas = new Canvas(newbit);
		Paint p = new Paint();
		canvas.drawBitmap(bitmap, 0, 0, p);

		p.setColor(Color.RED);
		p.setTextSize(10f);
		// Red text of size 10, with its left edge at x 2 and its baseline at y 20. Text longer
		// than the width is clipped.
		canvas.drawText(txt, 2, 20, p);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return newbit;
	}

	/**
	 * 正整数<0时取相反数
	 * 
	 * @param id
	 * @return
	 */
	public static int setControlId(int id) {
		// Makes a hash code non-negative so it can serve as a file name or id: -5 becomes 5.
		// Integer.MIN_VALUE stays negative, because its negation overflows back to itself.
		return id < 0 ? -id : id;
	}

	/**
	 * 移除activity对应的hashtable值
	 */
	public static void removeKeyHashTable() {
		// control id
		if (GlobalVar.htControlId.containsKey(GlobalVar.activityHashCode))
			GlobalVar.htControlId.remove(GlobalVar.activityHashCode);
		// action
		if (GlobalVar.htAction.containsKey(GlobalVar.activityHashCode))
			GlobalVar.htAction.remove(GlobalVar.activityHashCode);
		// local
		if (GlobalVar.htLocal.containsKey(GlobalVar.activityHashCode))
			GlobalVar.htLocal.remove(GlobalVar.activityHashCode);
		// menu item
		if (GlobalVar.htMenuItem.containsKey(GlobalVar.activityHashCode))
			GlobalVar.htMenuItem.remove(GlobalVar.activityHashCode);
		// mouse panel
		if (GlobalVar.htMouseGesturePanel.containsKey(GlobalVar.activityHashCode))
			GlobalVar.htMouseGesturePanel.remove(GlobalVar.activityHashCode);
		if (GlobalVar.T_HTTABCONTROL.containsKey(GlobalVar.activityHashCode))
			GlobalVar.T_HTTABCONTROL.remove(GlobalVar.activityHashCode);

		// 移除该画面对应的上下文及页面数据
		if (GlobalVar.htBody.containsKey(GlobalVar.activityHashCode)) {
			// The body table has to be read before its entry is removed, because the "Name" value
			// is what keys the context entry.
			Hashtable<String, String> htbody = GlobalVar.htBody.get(GlobalVar.activityHashCode);
			if (htbody.containsKey("Name")) {
				GlobalVar.htContext.remove(htbody.get("Name"));
			}
			GlobalVar.htBody.remove(GlobalVar.activityHashCode);
		}
		if (GlobalVar.htBody.containsKey(GlobalVar.activityHashCode)) {
			Hashtable<String, String> htbody = GlobalVar.htBody.get(GlobalVar.activityHashCode);
			String rmKey = "";
			if (htbody.containsKey("Name")) {
				for (String htKey : GlobalVar.htContext.keySet()) {
					if (htKey.contains(htbody.get("Name")))
						rmKey = htKey;
				}
				GlobalVar.htContext.remove(rmKey);
			}
			GlobalVar.htBody.remove(GlobalVar.activityHashCode);
		}
	}

	/**
	 * 清空所有缓存数据
	 */
	public static void removeAllKeyHashTable() {
		try {
			GlobalVar.htControlId.clear();
			GlobalVar.htAction.clear();
			GlobalVar.htMenuItem.clear();
			GlobalVar.htMouseGesturePanel.clear();
			GlobalVar.T_HTTABCONTROL.clear();
			// hash
			GlobalVar.htContext.clear();
			GlobalVar.htBody.clear();
			GlobalVar.htBitmap.clear();
			GlobalVar.htDrawable.clear();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据字节数进行图片压缩
	 * 
	 * @param path
	 */
	public static Bitmap fitSizeImg(String path) {
		// A null or empty path returns null without touching the file system.
		if (path != null && path.length() >= 1) {

			/** 根据字节数大小对图片进行压缩 **/
			File file = new File(path);
			int inSampleSize = 1; // 默认像素压缩比例
			Options opts = new Options();
			// The sample size is chosen from the file's byte length, not from its pixel size. For
			// example, a 100 KB file falls in the under-300 KB band and gets inSampleSize 4, which
			// asks the decoder for roughly a quarter of each dimension. A missing file has length
			// 0 and gets 1.
			if (file.length() < 1024 * 20) { // 20k
				inSampleSize = 1;
			} else if (file.length() < 1024 * 50) { // 50k
				inSampleSize = 2;
			} else if (file.length() < 1024 * 300) { // 300k
				inSampleSize = 4;
			} else if (file.length() < 1024 * 800) { // 800k
				inSampleSize = 6;
			} else if (file.length() < 1024 * 1024) { // 1M
				inSampleSize = 8;
			} else {
				inSampleSize = 10;
			}

			opts.inSampleSize = inSampleSize;
			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), opts);
			return bitmap;
		} else {
			return null;
		}
	}

	/**
	 * 为https连接设置默认的SSL上下文（使用系统的证书校验）
	 */
	public static void trustEveryone() {
		try {
			// Passing null key and trust managers makes the TLS context use the platform defaults.
			// The resulting factory becomes the default for every HttpsURLConnection created
			// afterwards in the process.
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, null, new SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A malformed URL is only printed, and the null URL is passed on. Its openConnection call then
	 * throws inside the overload's catch, so the caller receives null instead of an exception.
	 */
	public static HttpURLConnection getTrustAllConnection(String fileUrl) throws IOException {
		URL url = null;
		try {
			url = new URL(fileUrl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return getTrustAllConnection(url);
	}

	/**
	 * Resets the default TLS socket factory on every call, then attaches GlobalVar.G_COOKIE when
	 * it is non-empty. Any exception is printed and yields a null connection, so callers must
	 * check for null.
	 */
	public static HttpURLConnection getTrustAllConnection(URL fileUrl) throws IOException {
		HttpURLConnection conn = null;
		try {
			trustEveryone();
			conn = (HttpURLConnection) fileUrl.openConnection();
			// 传进cookie
			if (GlobalVar.G_COOKIE.length() > 0) {
				conn.setRequestProperty("Cookie", GlobalVar.G_COOKIE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return conn;
	}

	/**
	 * 网络连接判断
	 * 
	 * @param context
	 * @return 当前是否使用WiFi网络
	 */
	public static boolean isWiFiActive(Context inContext) {
		// Uses the application context so that a short-lived Activity is not tied to the system
		// service.
		Context context = inContext.getApplicationContext();
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					// Matches on the network's type name "WIFI", and only a connected entry
					// counts.
					if (info[i].getTypeName().equals("WIFI") && info[i].isConnected()) {
						// 当前使用了WIFI网络
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * isNetworkAvailable
	 * 
	 * @param context
	 * @return boolean
	 */
	public static boolean isNetworkAvailable(Context context) {
		// True as soon as any network reports CONNECTED, whatever its type.
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * getApnType
	 * 
	 * @param context
	 * @return String
	 */
	public static String getApnType(Context context) {
		// "ctnet" is the fallback result. Any failure, such as a null cursor, an empty cursor or a
		// missing "user" column, is caught and leaves it unchanged.
		String apntype = "ctnet";
		try {
			if (!isWiFiActive(context)) {
				Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");
				Cursor c = context.getContentResolver().query(PREFERRED_APN_URI, null, null, null,
						null);
				c.moveToFirst();
				String s = "";
				for (int i = 0; i < c.getColumnCount(); i++) {
					s += c.getColumnName(i) + "," + c.getString(i) + "|";
				}
				String user = c.getString(c.getColumnIndex("user"));
				// The user column is matched by prefix, and a "ctnet" prefix returns at once. A
				// value with neither prefix keeps the default "ctnet".
				if (user.startsWith("ctnet")) {
					return "ctnet";
				}
				if (user.startsWith("ctwap")) {
					apntype = "ctwap";
				}
			} else {
				apntype = "wifi";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return apntype;
	}

	/**
	 * getImei
	 * 
	 * @param context
	 * @return String
	 */
	public static String getImei(Context context) {
		String mImei = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Any exception from the telephony service yields the empty string. The value from
			// getDeviceId is otherwise returned as given.
			mImei = telephonyManager.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mImei;
	}

	/**
	 * setAPN
	 * 
	 * @param context
	 * @param user
	 */
	public static void setAPN(Context context, String user) {
		ContentResolver resolver = context.getContentResolver();
		// Returns without querying when the name is empty or already matches GlobalVar.apn,
		// ignoring case.
		if (user.length() == 0 || user.equalsIgnoreCase(GlobalVar.apn)) {
			return;
		}
		try {
			// The LIKE pattern user + "%" matches every carrier row whose user starts with the
			// name, and the first row returned is taken.
			Cursor c = resolver.query(Uri.parse("content://telephony/carriers/"), null, "user like ?",
					new String[] { user + "%" }, null);
			c.moveToFirst();
			int _id = c.getInt(c.getColumnIndex("_id"));
			ContentValues values = new ContentValues();
			values.put("apn_id", _id);
			resolver.update(Uri.parse("content://telephony/carriers/preferapn"), values, null,
					null);
			// GlobalVar.apn is updated only after the preferred-APN update returned without
			// throwing, so a failed switch keeps the old value.
			GlobalVar.apn = user;
			Toast.makeText(context, "切换至" + user, 60000).show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void Exit(Context context) {

		// 清空SharedPreferences中保持值
		SharedPreferences spf_userInfo = context.getSharedPreferences("spf_userInfos",
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = spf_userInfo.edit();

		editor.putString("_userInfo", "");
		editor.putString("_userName", "");
		editor.putString("_user", "");

		editor.commit();

		try {
			// Deletes the download tree under GlobalVar.downAddress. A failure is printed and does
			// not stop the exit.
			File dirFile = new File(GlobalVar.downAddress);
			delete(dirFile);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try {
			// 退出程序实现，移除所有缓存数据并杀掉该应用程序的进程
			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			String packageName = context.getPackageName();
			// Caches are cleared on both branches before the process ends. On API 8 and above,
			// System.exit(0) ends the process right after killBackgroundProcesses, so no code
			// after this call runs.
			if (Build.VERSION.SDK_INT < 8) {
				Tools.removeAllKeyHashTable();
				am.restartPackage(packageName);
			} else {
				Tools.removeAllKeyHashTable();
				am.killBackgroundProcesses(packageName);
				System.exit(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes depth-first, children before the directory itself. The first child that fails to
	 * delete stops the loop, and the following dir.delete then fails on the non-empty directory,
	 * so false travels up to the caller.
	 */
	private static boolean delete(File dir) {
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = delete(new File(dir, children[i]));
				if (!success) {
					break;
				}
			}
		}

		if (dir.getName().equals("IdealMSC")) {
			if (dir.getName().equals(Tools.APKdownPath))
				return true;
			else
				return dir.delete();
		}
		return dir.delete();
	}

	// 显示退出对话框
	public static void ShowExitDialog(final Context context) {
		// Confirming runs Exit, which ends the process. Cancelling only dismisses the dialog.
		new SimpleBlueDialog.Builder(context).setIcon(R.drawable.alert_dialog_icon)
				.setTitle("退出应用程序").setMessage("您确定要退出 天翼客服吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Exit(context);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}

				}).create().show();

	}

	// ----------------- 验证包名是否存在 -------------------//
	public static boolean checkApkExist(Context context, String packageName) {
		// Null or empty names return false without querying.
		if (packageName == null || "".equals(packageName))
			return false;
		try {
			// GET_UNINSTALLED_PACKAGES also finds packages that were uninstalled but kept their
			// data, so those count as existing.
			context.getPackageManager().getApplicationInfo(packageName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 卸载应用程序
	 *
	 * @param context
	 * @param apkName
	 *            包名
	 */
	public static void uninstall(Context context, String apkName) {
		// Starts the system uninstall screen. The user still has to confirm, and this method
		// returns at once.
		Uri packageURI = Uri.parse("package:" + apkName);
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
		context.startActivity(uninstallIntent);
	}

	/**
	 * getClientVersion 获取当前版本号
	 * 
	 * @return String
	 */
	public static String getClientVersion(Context context) {

		String clientVersion = "";

		PackageManager pm = context.getPackageManager();

		try {
			// Looks up this app's own package, so NameNotFoundException is not expected. If it
			// happens, the version stays empty.
			PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
			clientVersion = info.versionName;
		} catch (NameNotFoundException e) {
			ULog.e("getClientVersion", clientVersion);
		}
		ULog.i("getClientVersion", clientVersion);
		// Returns the filtered form, for example "8.0.0.ctch-50000130_0" becomes "8.0.0.", while
		// getClientVersionName returns the raw string.
		return Tools.StringFilterNum(clientVersion);
	}

	/**
	 * AppVersion 获取指定应用的版本号
	 * 
	 * @return String
	 */
	public static String getAppVersion(Context context, String packageName) {
		String clientVersion = "";
		try {
			// Scans every installed package for an exact name match. If nothing matches, the
			// result stays empty, and StringFilterNum("") returns "".
			List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
			for (int i = 0; i < packages.size(); i++) {
				PackageInfo packageInfo = packages.get(i);
				if (packageName.equals(packageInfo.packageName)) {
					clientVersion = packageInfo.versionName;
					break;
				}
			}

		} catch (Exception e) {
			ULog.e("Tools", "getAppVersionError = " + e.toString());
		}

		return Tools.StringFilterNum(clientVersion);
	}

	public static String getClientVersionName(Context context) {

		String clientVersion = "";

		PackageManager pm = context.getPackageManager();

		try {
			PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
			clientVersion = info.versionName;
		} catch (NameNotFoundException e) {
			ULog.e("getClientVersion", clientVersion);
		}
		ULog.i("getClientVersion", clientVersion);
		return clientVersion;
	}

	/**
	 * 去除字符串中的ctch后缀及字母
	 * 
	 * @param str
	 * @return
	 */
	public static String StringFilterNum(String str) {
		// Null or empty input returns "".
		String numberic = "";
		if (!TextUtils.isEmpty(str)) {
			// 8.0.0.ctch-50000130_0
			if (str.contains("ctch")) {
				// Everything from the last "ctch" to the end is cut. replaceAll treats that text
				// as a regular expression, so a suffix containing regex metacharacters may not be
				// removed as plain text.
				String ctch = str.substring(str.lastIndexOf("ctch"));
				String befortStr = str;
				str = befortStr.replaceAll(ctch, "");
			}
			String regEx = "[a-zA-Z]";
			Pattern p = Pattern.compile(regEx);
			Matcher m = p.matcher(str);
			// Removes ASCII letters only. "8.0.0.ctch-50000130_0" first becomes "8.0.0.", and then
			// stays "8.0.0." because no letters remain. Digits, dots and other characters are
			// kept.
			numberic = m.replaceAll("").trim();
		}
		return numberic;
	}

	public static void addShortcutToDesktop(Context context) {
		// 读取判断是否存在快捷方式
		SharedPreferences isFirst = context.getSharedPreferences("shortcut222",
				Context.MODE_PRIVATE);
		// The "shortcut1" flag in the "shortcut222" preferences makes the shortcut broadcast go
		// out at most once per install.
		Boolean existCheck = isFirst.getBoolean("shortcut1", false);
		if (!existCheck) {
			Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
			shortcut.putExtra("duplicate", false);
			// 名字
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
					context.getString(com.lanvadex.kefu.R.string.app_name));
			// 图标
			Parcelable icon = Intent.ShortcutIconResource.fromContext(context,
					com.lanvadex.kefu.R.drawable.icon_kf);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
			// 下一次启动的意图
			Intent intent = new Intent(context, context.getClass())
					.setAction(Intent.ACTION_MAIN);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
			// 发送广播
			context.sendBroadcast(shortcut);
			// 保存到本地
			SharedPreferences settings = context.getSharedPreferences("shortcut222",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			// The flag is set as soon as the broadcast is sent, whether or not the launcher
			// accepted it.
			editor.putBoolean("shortcut1", true);
			editor.commit();
		}
	}

	// 引用图片池优化
	private static ReferenceQueue<Bitmap> q = new ReferenceQueue<Bitmap>();

	/**
	 * A soft reference that remembers its cache key, so a cleared reference taken from the queue
	 * can be matched back to its hashRefs entry.
	 */
	private static class MySoftRef extends SoftReference<Bitmap> {
		private String _key = "0";

		public MySoftRef(Bitmap bmp, ReferenceQueue<Bitmap> q, String key) {
			super(bmp, q);
			_key = key;
		}
	}

	/**
	 * Maps asset path to soft bitmap reference. The bitmaps can be collected under memory pressure
	 * while their keys stay until cleanCache removes them.
	 */
	private static Hashtable<String, MySoftRef> hashRefs = new Hashtable<String, MySoftRef>();

	/**
	 * Purges dead entries before inserting. A put with an existing key replaces the older
	 * reference.
	 */
	private static void addCacheBitmap(Bitmap bmp, String key) {
		cleanCache();
		MySoftRef ref = new MySoftRef(bmp, q, key);
		hashRefs.put(key, ref);
	}

	private static void cleanCache() {
		MySoftRef ref = null;
		// Drains every reference the collector has cleared so far, without blocking.
		while ((ref = (MySoftRef) q.poll()) != null) {
			hashRefs.remove(ref._key);
		}
	}

	/**
	 * Instance method, reached through getInstance. It empties the whole bitmap cache and then
	 * asks the VM for collection and finalization, which the VM may ignore.
	 */
	public void clearCache() {
		cleanCache();
		hashRefs.clear();
		System.gc();
		System.runFinalization();
	}

	// 比较版本号
	/**
	 * url --v6.0.0 cur v6.0.0 split {6, 0, 0} length =3
	 */
	public static boolean HasUpdate(String str_version_new, String str_version_cur) {
		boolean isUpadate = false;
		try {
			String[] new_version = StringFilterNum(str_version_new).split("\\.");
			String[] cur_version = StringFilterNum(str_version_cur).split("\\.");
			// Equal lengths compare component by component: new "22.0.0" against current "8.0.0"
			// stops at 8 < 22 and returns true.
			if (cur_version.length == new_version.length) {// 如当前版本8.0.0.ctch
															// 版本22.0.0
				for (int k = 0; k < new_version.length; k++) {
					if (Integer.parseInt(cur_version[k]) < Integer.parseInt(new_version[k])) {
						isUpadate = true;
						break;
					} else if (Integer.parseInt(cur_version[k]) > Integer.parseInt(new_version[k])) {
						isUpadate = false;
						break;
					}
				}
			} else if (cur_version.length > new_version.length) {// 如当前版本8.0.0.ctch
																	// 版本22.0
				for (int k = 0; k < new_version.length; k++) {
					if (Integer.parseInt(cur_version[k]) < Integer.parseInt(new_version[k])) {
						isUpadate = true;
						break;
					} else if (Integer.parseInt(cur_version[k]) > Integer.parseInt(new_version[k])) {
						isUpadate = false;
						break;
					}
				}
			} else if (cur_version.length < new_version.length) {// 如当前版本8.0.ctch
																	// 版本22.0.0
				// 对空缺位置进行补零操作
				str_version_cur = TextUtils.join(".", cur_version);
				for (int m = 0; m < new_version.length - cur_version.length; m++) {
					str_version_cur += ".0";
				}
				cur_version = str_version_cur.split("\\.");
				for (int k = 0; k < cur_version.length; k++) {
					if (Integer.parseInt(cur_version[k]) < Integer.parseInt(new_version[k])) {
						isUpadate = true;
						break;
					} else if (Integer.parseInt(cur_version[k]) > Integer.parseInt(new_version[k])) {
						isUpadate = false;
						break;
					}
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return isUpadate;
	}

	public static String getNetWorkName(Context _Context) {
		String netName = "";
		// The Wi-Fi SSID is read whenever any network is connected, including mobile-only
		// connections. A null or empty SSID becomes "".
		if (isNetworkAvailable(_Context)) {
			WifiManager wifiManager = (WifiManager) _Context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			netName = wifiInfo.getSSID();
			if (TextUtils.isEmpty(netName)) {
				netName = "";
			}
		}
		return netName;
	}

	// 对一个图片对象的点击事件：对图片添加颜色滤镜的效果
	public static void onTonchAnimasForColor(final ImageView imageview) {
		imageview.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Tints the image on press with a translucent color, and clears the tint on
					// release or cancel.
					imageview.setColorFilter(Color.argb(170, 218, 240, 242));
					break;
				case MotionEvent.ACTION_CANCEL:
					imageview.setColorFilter(0);
					break;
				case MotionEvent.ACTION_UP:
					imageview.setColorFilter(0);
					break;
				}
				// Returning false leaves the event unconsumed, so the view's own handling, such as
				// its click listener, still runs.
				return false;
			}
		});

	}

	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel instead of 4, so a 100x100 image takes about 20,000 bytes
		// instead of 40,000, with alpha dropped.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;

		// 获取资源图片
		InputStream is = context.getResources().openRawResource(resId);
		return BitmapFactory.decodeStream(is, new Rect(), opt);

	}

	public static final int DATE_DIALOG_ID = 0;

	private static long lastClickTime;

	/**
	 * 防止频繁点击导致控件重复点击问题
	 * 
	 * @return
	 */
	public static boolean isFastDoubleClick() {
		// Measures from the last accepted click, because a rejected click does not update
		// lastClickTime. For example, calls at t0, t0+500 ms and t0+1200 ms return false, true and
		// false. A zero or negative gap, such as after a clock change, counts as a new click.
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;

		if (0 < timeD && timeD < 1000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
	// ///////////////////////////////////////////////////////////////////////
	// /////////////////////////邮件--- start
	// /////////////////////////////////
	public static void sendEmail(Context context, String reciver, String title, String content) {
		Intent myIntent = new Intent(android.content.Intent.ACTION_SEND);
		myIntent.setType("plain/text");
		if (!TextUtils.isEmpty(reciver)) { // 需要写入的邮件的地址
			// A comma-separated string becomes the recipient array: "a,b" gives two recipients. No
			// recipients are set when the string is empty.
			myIntent.putExtra(android.content.Intent.EXTRA_EMAIL, reciver.split(","));
		}
		myIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, title); // 所需要传递的标题
		myIntent.putExtra(android.content.Intent.EXTRA_TEXT, content); // 所需要传递的正文文字
		((Activity) context).startActivity(Intent.createChooser(myIntent, "Choose\u00a0Email\u00a0Client"));
	}

	// ///////////////////////////////////////////////////////////////////////
	// /////////////////////////邮件--- end
	// /////////////////////////////////
	// ///////////////////////////////////////////////////////////////////////
	// /////////////////////////联系人--- start
	// /////////////////////////////////

	static final int PICK_CONTACT_REQUEST = 14101410;

	/**
	 * The context must be an Activity. The picked contact comes back to that activity's
	 * onActivityResult with PICK_CONTACT_REQUEST as the request code.
	 */
	public static void getContacts(Context context) {
		Intent intent = new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI);
		((Activity) context).startActivityForResult(intent, PICK_CONTACT_REQUEST);
	}

	@SuppressWarnings("deprecation")
	public static void getContactInfo(Context context, Intent data, WebView webview) {
		// Expects the Intent returned by the contact picker. managedQuery ties the cursor to the
		// activity's lifecycle.
		Uri contactData = data.getData();
		Cursor cursor = ((Activity) context).managedQuery(contactData, null, null, null, null);
		String contactId, name, hasPhone;
		if (cursor.moveToFirst()) {
			name = cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME));
			contactId = cursor.getString(cursor.getColumnIndex(Contacts._ID));
			// has_phone_number列的值为"1"表示有电话号码
			if (cursor.getString(cursor.getColumnIndex(Contacts.HAS_PHONE_NUMBER)).equalsIgnoreCase("1")) {
				hasPhone = "true";
			} else {
				hasPhone = "false";
			}
			if (Boolean.parseBoolean(hasPhone)) {
				// Fetches every phone row whose contact id equals the picked contact's id. This
				// cursor is closed explicitly because it is not managed by the activity.
				Cursor phones = ((Activity) context).getContentResolver().query(
						Phone.CONTENT_URI, null,
						Phone.CONTACT_ID + " = " + contactId, null, null);
				while (phones.moveToNext()) {
					String phoneNumber = phones.getString(phones
							.getColumnIndex(Phone.NUMBER));
				}
				phones.close();
			}
		}

	}

	// ///////////////////////////////////////////////////////////////////////
	// /////////////////////////联系人--- end
	// /////////////////////////////////
}

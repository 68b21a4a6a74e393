/*
 * Checks a version-info XML document against the running app's version and, when they differ,
 * offers a download and install of the new package. analysisVersionInfoXml copies the VersionInfo
 * fields into static fields and GlobalVar.htGlobal, then shows the update dialog. Accepting it
 * calls downFile, whose background thread writes the file into Tools.downPath. Meanwhile
 * handlerProgress polls the static downedSize and totalSize to drive the shared ProgressDialog
 * pBar. A finished download goes to setup, which launches the package installer, or to a handler
 * message that asks the user to allow non-market installs. All state is static, so only one
 * download at a time is tracked through downThread and downFlag.
 */
package com.lanvadex.kefu.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.Hashtable;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Updater {

	/**
	 * Created when the class loads, so it posts to the looper of the thread that first touches
	 * Updater; setup relies on it because downFile calls setup from its worker thread.
	 */
	private static Handler handler = new Handler();
	
	/**
	 * Message 0 redraws the download percentage and schedules itself again; message 1 expects a
	 * Context in obj and shows the prompt to open security settings.
	 */
	static Handler handlerProgress = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what){
			//update
			case 0 :
				// The sizes are doubles, so the division is not truncated: 512000 of 2048000 bytes
				// gives 0.25 * 100 = 25.
				int tempPro = (int) (downedSize/totalSize*100);
				pBar.setProgress(tempPro);
				// Keeps polling every 300 ms until downFile removes the pending message 0 after
				// the copy loop ends.
				handlerProgress.sendEmptyMessageDelayed(0, 300);
				pBar.setCanceledOnTouchOutside(false);
				
				break;
			case 1:
				final Context mContext1 = (Context)msg.obj;
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext1);
				// Both branches build the same dialog and differ only in the order in which the
				// two buttons are added to the builder.
				if(android.os.Build.VERSION.SDK_INT < 14){
					builder.setTitle("禁止安装")
				       .setMessage("为了安全起见，您的手机已设置为禁止安装不是从Android电子市场中获取的应用程序。")
				       .setPositiveButton("设置", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								mContext1.startActivity(new Intent().setAction(android.provider.Settings.ACTION_SECURITY_SETTINGS));
								// Records that the user was sent to the security settings screen.
								flag=true;
								dialog.cancel();
							}
						})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								
							}
						}).show();
				}else{
					builder.setTitle("禁止安装")
					   .setMessage("为了安全起见，您的手机已设置为禁止安装不是从Android电子市场中获取的应用程序。")
					   .setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								
							}
						})
						.setPositiveButton("设置", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								mContext1.startActivity(new Intent().setAction(android.provider.Settings.ACTION_SECURITY_SETTINGS));
								flag=true;
								dialog.cancel();
							}
						}).show();
				}
				break;
			}
		}
	};	
	
	/**
	 * An empty value means no new version was reported, and analysisVersionInfoXml then shows no
	 * dialog.
	 */
	private static String newVersion="";
	static String fileUrl="";
	private static String ForceFlag="";
	public static ProgressDialog pBar;
	public static String fileName="";
	/**
	 * Written by the download thread and read by handlerProgress on the looper thread to compute
	 * the percentage.
	 */
	static double downedSize=0.0;
	static double totalSize=0.0;
	public static boolean flag = false;
	static Thread downThread = null;
	/**
	 * The copy loop in downFile runs only while this is true; the progress dialog's cancel
	 * listener clears it.
	 */
	static boolean downFlag = true;

	public static Thread getDownThread() {
		return downThread;
	}

	public static void setDownThread(Thread downThread) {
		Updater.downThread = downThread;
	}

	public static boolean isDownFlag() {
		return downFlag;
	}

	public static void setDownFlag(boolean downFlag) {
		Updater.downFlag = downFlag;
	}

	public static String getForceFlag() {
		return ForceFlag;
	}


	public static void setForceFlag(String forceFlag) {
		ForceFlag = forceFlag;
	}

	public static String getNewVersion() {
		return newVersion;
	}

	
	public static void setNewVersion(String newVersion) {
		Updater.newVersion = newVersion;
	}

	public static String getFileUrl() {
		return fileUrl;
	}

	public static void setFileUrl(String fileUrl) {
		Updater.fileUrl = fileUrl;
	}

	/**
	 * Reads only the first VersionInfo element and takes each child element's first child node
	 * value as its text, or "" when the element is empty. Keys match case-insensitively, and a
	 * repeated key overwrites the earlier value.
	 */
	public static void analysisVersionInfoXml(final Context context,
			Document doc) {
		String key = "", value = "";
		Hashtable<String, String> ht = new Hashtable<String, String>();

		NodeList nodesVersionInfo = doc.getDocumentElement()
				.getElementsByTagName("VersionInfo");
		if (nodesVersionInfo.getLength() > 0) {
			Node varNode = nodesVersionInfo.item(0);

			if (null != varNode && varNode.getNodeType() == Element.ELEMENT_NODE
					&& varNode.getChildNodes().getLength() > 0) {
				for (int j = 0; j < varNode.getChildNodes().getLength(); j++) {
					Node innerItemNode = varNode.getChildNodes().item(j);
					if (innerItemNode.getNodeType() == Element.ELEMENT_NODE) {
						key = innerItemNode.getNodeName();
						if (innerItemNode.hasChildNodes()) {
							value = innerItemNode.getFirstChild().getNodeValue();
						} else {
							value = "";
						}
						if (key.equalsIgnoreCase("NewVersion")) {
							newVersion = value;
							GlobalVar.htGlobal.put("newVersion", value);
						} else if (key.equalsIgnoreCase("UpdaterFile")) {
							fileUrl = value;
							// When a VPN URL is set, the part of the address from "/upload/"
							// onward is moved onto GlobalVar.commUrl, so the value must contain
							// "/upload/". The hashtable keeps the address as received.
							if (fileUrl.length() > 0 && GlobalVar.vpnUrl.length() > 0) {
								fileUrl = GlobalVar.commUrl + fileUrl.substring(fileUrl.indexOf("/upload/"));
							}
							GlobalVar.htGlobal.put("fileUrl", value);
						} else if (key.equalsIgnoreCase("ForceFlag")) {
							ForceFlag = value;
							GlobalVar.htGlobal.put("ForceFlag", value);
						} else if (key.equalsIgnoreCase("VersionDesc")) {
							GlobalVar.htGlobal.put("VersionDesc", value);
						}
					}
				}
			}

			Dialog updateDialog;
			
			// No dialog is shown when CurVersion is absent, when no new version was read, or when
			// the strings match exactly; "1.0" and "1.0.0" count as different.
			if (GlobalVar.htGlobal.containsKey("CurVersion")) {
				String curVersion = GlobalVar.htGlobal.get("CurVersion");

				if ("".equals(newVersion) || newVersion.equals(curVersion)) {
					return;
				}

				String versionDesc = GlobalVar.htGlobal.get("VersionDesc");

				if(android.os.Build.VERSION.SDK_INT < 14){
					updateDialog = new AlertDialog.Builder(context)
							.setTitle("新版本可用")
							.setMessage(versionDesc)
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int whichButton) {

											// A download starts only with mounted external storage
											// and a non-empty address; otherwise a toast explains
											// which is missing.
											if (Environment.getExternalStorageState()
													.equals(Environment.MEDIA_MOUNTED)) {
												if (fileUrl.equals("")) {
													Toast.makeText(context,
															"未找到下载地址！",
															5000).show();
												} else {

													// A fresh dialog replaces pBar on every attempt;
													// style 1 is the horizontal bar, and max 100 matches
													// the percentage computed in handlerProgress.
													pBar = new ProgressDialog(
															context);

													pBar.setProgress(0);
													pBar.setMax(100);
													pBar.setProgressStyle(1);
													pBar.setTitle("正在下载");
													pBar.setMessage("请稍候...");
													// Cancelling only clears downFlag; the worker thread
													// sees it at its next read, stops copying and skips
													// the install step.
													pBar.setOnCancelListener(new DialogInterface.OnCancelListener() {

														@Override
														public void onCancel(DialogInterface dialog) {
															if (downThread != null && downThread.isAlive()) {
																downFlag = false;
															}
															downThread = null;
														}
													});
													downFile(context);
												}
											} else {
												Toast.makeText(context,
														"未找到sdcard,应用更新失败！",
														5000)
														.show();
											}

										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int whichButton) {
											// With ForceFlag equal to "ture" in any case,
											// declining the update closes the app through
											// Tools.Exit; otherwise the dialog simply closes.
											if (ForceFlag
													.equalsIgnoreCase("ture")) {
												Tools.Exit(context);
											}
										}

									}).create();
				}else{
					updateDialog = new AlertDialog.Builder(context)
					.setTitle("新版本可用")
					.setMessage(versionDesc)
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									if (ForceFlag.equalsIgnoreCase("ture")) {
										Tools.Exit(context);
									}
								}
							})
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {

									if (Environment
											.getExternalStorageState()
											.equals(Environment.MEDIA_MOUNTED)) {
										if (fileUrl.equals("")) {
											Toast.makeText(context,
													"未找到下载地址！",
													5000).show();
										} else {

											pBar = new ProgressDialog(context);

											pBar.setProgress(0);
											pBar.setMax(100);
											pBar.setProgressStyle(1);
											pBar.setTitle("正在下载");
											pBar.setMessage("请稍候...");
											pBar.setOnCancelListener(new DialogInterface.OnCancelListener() {

												@Override
												public void onCancel(DialogInterface dialog) {
													if (downThread != null &&
															downThread.isAlive()) {
														downFlag = false;
													}
													downThread = null;
												}
											});
											downFile(context);
										}
									} else {
										Toast.makeText(context,
												"未找到sdcard,应用更新失败！",
												5000).show();
									}

								}
							}).create();
				}

				updateDialog.show();
				// Attached after show; on a first Back press with the force flag set it exits the
				// app, and it returns false on every path, so the dialog still handles the key
				// itself.
				updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
			            if (ForceFlag.equalsIgnoreCase("ture") && keyCode == KeyEvent.KEYCODE_BACK
			                    && event.getRepeatCount() == 0) {
			               
			            	Tools.Exit(context); 
			            }
			            else{
			           
			            	return false;    
			            } 
			            return false;  
					}
				});
			}

		}
	}	
	
	/**
	 * Expects pBar to be built and fileUrl to be non-empty. downFlag is reset first so that a
	 * cancel from an earlier download does not stop this one, and downThread is replaced by the
	 * new thread.
	 */
	public static void downFile(final Context context) {
		pBar.show();
		downFlag = true;
		downThread = new Thread() {
			public void run() {
				int counter = 0;
				// Uses the last path segment as the local name, e.g. ".../upload/app.apk" gives
				// "app.apk".
				fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
				HttpParams params = new BasicHttpParams();
				
				///// wap网络
				if(GlobalVar.apn.equals("ctwap")){
					HttpHost proxy = new HttpHost("10.0.0.200", 80);
				    params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
				}
				
				SchemeRegistry schemeRegistry = new SchemeRegistry();
				schemeRegistry.register(new Scheme("http", PlainSocketFactory
						.getSocketFactory(), 80));
				schemeRegistry.register(new Scheme("https",
						SSLSocketFactory.getSocketFactory(), 443));
				
				HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

				// 参数设置
				HttpProtocolParams.setContentCharset(params, "utf8");
				ClientConnectionManager manager = new ThreadSafeClientConnManager(
						params, schemeRegistry);

				DefaultHttpClient client = new DefaultHttpClient(manager, params);

				HttpGet httpGet = new HttpGet(fileUrl);
				// The stored cookie string is sent only when it is non-empty.
				if(GlobalVar.G_COOKIE.length()>0){
					httpGet.addHeader("Cookie", GlobalVar.G_COOKIE);
				}	
				// 取得HTTP response
				HttpResponse response;
				InputStream is = null;
				try {
					response = client.execute(httpGet);
					HttpEntity entity = response.getEntity();
					// HttpEntity reports a negative length when the server sends no
					// Content-Length, and that value feeds the percentage directly.
					totalSize = entity.getContentLength();
					is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					if (is != null) {
						File file = new File(Tools.downPath);
						if (!file.exists()) {
							// mkdir creates only the last directory level, so the parent of
							// Tools.downPath must already exist.
							file.mkdir();
						}
						file = new File(Tools.downPath, fileName);
						fileOutputStream = new FileOutputStream(file);

						byte[] buf = new byte[1024];
						downedSize = 0;
						
						handlerProgress.sendEmptyMessage(0);
						// Stops at end of stream or when a cancel clears downFlag; a cancelled
						// download leaves its partial file in place.
						while ((counter = is.read(buf)) != -1 && downFlag) {
							fileOutputStream.write(buf, 0, counter);
							downedSize += counter;
						}
					}
					fileOutputStream.flush();
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
                   
					handlerProgress.removeMessages(0);
					// downFlag still true means the user did not cancel, so the finished file
					// moves on to installation.
					if (downFlag) {
						pBar.dismiss();
						// A setting of 1 allows installs from outside the market and goes straight
						// to setup; any other value, with 0 as the default, posts message 1 so the
						// settings prompt is built on the handler's thread.
						int enabled = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0);
						if (enabled == 1){
							setup(context, fileName);
						}else{
							Message msg = new Message();
							msg.what = 1;
							msg.obj = context;
							handlerProgress.sendMessage(msg);
						}
					}
				} catch (SocketTimeoutException e1) {
					e1.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						if (is != null) {
							is.close();
						}
						// Each download builds its own client, so its connection manager is shut
						// down here along with the stream.
						client.getConnectionManager().shutdown();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		};
		downThread.start();
	}

	/**
	 * The path is built by plain concatenation, so it names the file written by downFile only when
	 * Tools.downPath ends with a separator. The file at Tools.xmlPath is deleted before the
	 * installer opens.
	 */
	public static void setup(final Context context, final String fileName) {
		handler.post(new Runnable() {
			public void run() {
				String installFilePath = Tools.downPath + fileName;
				FileUtil.deleteFile(Tools.xmlPath);
				Intent intent = new Intent(Intent.ACTION_VIEW);

				intent.setDataAndType(Uri.fromFile(new File(installFilePath)),
						"application/vnd.android.package-archive");
				context.startActivity(intent);
			}
		});
	}
}

/*
 * Runs a version-check screen. onCreate shows a loading dialog and starts a worker thread that
 * loads the client parameter list, from a static cache or over HTTP, then posts message 17 to a
 * handler bound to the UI thread. That handler picks items out of the list by paramName and,
 * depending on isHuanGOUser and the "0"/"1" flags held in the items' paramUrl, shows one of two
 * app dialogs, posts message 16 to itself, or starts a second thread that runs AppUpdateTaskGet
 * with the same handler. Message 16 fills the update dialog from static AppUpdateType fields, and
 * dismissing that dialog finishes the activity.
 */
package com.lanvadex.kefu.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.bean.ParamQuery;
import com.lanvadex.kefu.bean.ParamQueryItems;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.dao.IndexDaoNew;
import com.lanvadex.kefu.thread.AppUpdateTaskGet;
import com.lanvadex.kefu.util.AppUpdateType;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.GetPostRequestAutoRefreshUtil;
import com.lanvadex.kefu.util.JSONUtil;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.ThreadEx;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;
import com.lanvadex.kefu.view.MyCustomDialog;
import com.lanvadex.kefu.view.MyCustomDialog_HuanGoUser;
import com.lanvadex.kefu.view.MyCustomDialog_NotHuanGoUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 检查升级
 */
public class CheckUpdateActivity extends MyBaseActivity
{
	private static String TAG = "CheckUpdateActivity";
	private Context mContext;

	/**
	 * Static, so once a non-empty list is fetched, later opens of this screen in the same process
	 * skip the HTTP request and reuse it.
	 */
	public static List<ParamQueryItems> paramQueryItemsCache = new ArrayList<ParamQueryItems>();// 静态缓存

	/**
	 * Set from the response status; also static, so on a cache hit it keeps the value from the
	 * earlier fetch. Only "1" selects the isHuanGOUser branch in message 17.
	 */
	public static String isHuanGOUser = "0";

	/**
	 * Each dialog is created lazily on first use and then reused, so repeated messages update one
	 * instance instead of stacking new windows.
	 */
	private MyCustomDialog mDialog = null;
	private MyCustomDialog_NotHuanGoUser mDialog_notHuango = null;
	private MyCustomDialog_HuanGoUser mDialog_huango = null;

	String mUrl = null;
	/**
	 * Holds the token request parameters for the parameter query; the update thread later replaces
	 * it with the map built by IndexDaoNew.
	 */
	private Map<String, Object> map = null;

	/**
	 * Keeps the last list delivered by message 17; a message whose obj is null leaves the earlier
	 * value in place.
	 */
	private List<ParamQueryItems> paramQueryItems = null;

	private String version_app = "";

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back cancels the update dialog if it exists, and the key is still passed to the base
		// class afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (mDialog != null)
			{
				mDialog.cancel();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private String apkSavePath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		mContext = this;
		LayoutInflater inflater = LayoutInflater.from(this);
		View views = inflater.inflate(R.layout.usermanual, null);
		setContentView(views);
		CommonView.headView(this, views, "检查版本更新");

		map = new HashMap<String, Object>();

		// Read before startThread so the download path and client version are ready when the
		// update task is built.
		apkSavePath = Tools.APKdownPath;
		version_app = ((MyApp) mContext.getApplicationContext())
				.getClientVersion();
		startThread();// 开始异步请求版本信息
	}

	public void startThread()
	{
		// 先网络请求查询是否是欢go用户，再决定请求哪些版本信息接口
		PromptManager.showLoddingDialog(mContext);
		// Network I/O runs on this worker thread; results only reach the UI through handler
		// messages.
		new ThreadEx()
		{
			public void run()
			{
				super.run();
				getUpdateContent();
			}
		}.start();
	}

	/**
	 * 获取版本升级内容
	 */
	private void getUpdateContent()
	{
		String token = ((MyApp) getApplicationContext()).getToken();
		String url = SurfingConstant.getURL_ParamQuery(token);
		getParamQuery(url, token);
	}

	/**
	 * 客户端参数查询
	 * 
	 * @param _url
	 */
	private void getParamQuery(String _url, String token)
	{
		ULog.e("yyf", "asd_url--->" + _url);
		// One Message per call; the cache hit, the HTTP path and the exception path each send it
		// with what 17, so the handler always gets a reply and can close or replace the loading
		// dialog.
		Message msg = new Message();

		List<ParamQueryItems> dataArrayList = new ArrayList<ParamQueryItems>();

		String result;
		try
		{
			// Cache hit: the cached list goes straight to the handler and isHuanGOUser keeps its
			// earlier value.
			if (paramQueryItemsCache != null && paramQueryItemsCache.size() > 0)
			{
				msg.obj = paramQueryItemsCache;
				msg.what = 17;
				handler.sendMessage(msg);
				ULog.i(TAG, "getParamQuery静态缓存");
			}
			else
			{
				ULog.i(TAG, "getParamQuery请求接口");
				map.put("token", token);
				result = GetPostRequestAutoRefreshUtil.HttpGetRequest(_url, map,
						this);

				ULog.e("yyf", "应用升级查询--result--->" + result);
				ULog.e("yyf", "应用升级查询--->" + _url);

				if (!TextUtils.isEmpty(result))
				{
					// A response wrapped as a JSON array is cut down to its inner text, for
					// example "[{"a":1}]" becomes "{"a":1}", so it parses as one ParamQuery
					// object.
					if (result.startsWith("[") && result.endsWith("]"))
					{
						result = result.substring(1,
								result.lastIndexOf("]"));
					}
					ParamQuery paramQuery = new JSONUtil<ParamQuery>()
							.JsonStrToObject(result, ParamQuery.class);
					
					if (paramQuery != null)
					{
						dataArrayList = paramQuery.getItems();
						isHuanGOUser = paramQuery.getStatus();
					}
					// When parsing fails or the item list is empty, msg.obj stays null and the
					// cache is not overwritten, though the status may already have been updated.
					if (dataArrayList != null && dataArrayList.size() > 0)
					{
						paramQueryItemsCache = dataArrayList;// 缓存参数列表
						msg.obj = dataArrayList;
					}
					msg.what = 17;
					handler.sendMessage(msg);
				}
				else
				{
					// An empty response still sends message 17 with null obj, which leads the
					// handler to its fallback update path.
					msg.what = 17;
					handler.sendMessage(msg);
				}
			}
		}
		catch (Exception e)
		{
			ULog.e("yyf", "getParamQuery---getParamQuery");
			e.printStackTrace();
			msg.what = 17;
			handler.sendMessage(msg);
		}
	}

	/**
	 * The int selects the work to run; only 40089011 is handled, and it fetches the client's own
	 * version through AppUpdateTaskGet.
	 */
	private void startThread(int type)
	{
		final int _type = type;
		new Thread(new Runnable()
		{
			public void run()
			{
				// Looper.prepare is called without Looper.loop, so this thread gains a Looper but
				// never processes messages on it.
				Looper.prepare();
				switch (_type)
				{
				case 40089011:
					map = IndexDaoNew.getInstance().createMap(
							((MyApp) getApplicationContext()).getToken(), "0",
							version_app,
							ToolsUtil.getInstance().getChannelId(mContext));

					AppUpdateTaskGet appUpdateTask = new AppUpdateTaskGet(
							mContext, "应用大厅", version_app, map, apkSavePath,
							handler);
					// The same token, "0", version and channel id are passed both in the map and
					// to SurfingConstant.GetAppVersion to build the request URL.
					appUpdateTask.execute(SurfingConstant.GetAppVersion(
							((MyApp) getApplicationContext()).getToken(), "0",
							version_app,
							ToolsUtil.getInstance().getChannelId(mContext)));
					break;
				}
			}
		}).start();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	String updateContent;
	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs on the UI
	 * thread and may touch dialogs.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			// Shows the result stored in AppUpdateType: an empty ClientNewVersion means the
			// current version is shown as up to date; otherwise the update text is shown.
			case 16:
				PromptManager.closeLoddingDialog();
				updateContent = AppUpdateType.ClientUpdateContent;
				mUrl = AppUpdateType.ClientDownUrl;
				if (mDialog == null)
				{
					mDialog = new MyCustomDialog(mContext,
							R.style.MyCustomdialog_theme, mUrl, "",
							Tools.APKdownPath, "update");
					// Dismissing the update dialog ends this screen.
					mDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
					{
						@Override
						public void onDismiss(DialogInterface dialog)
						{
							CheckUpdateActivity.this.finish();
						}
					});
				}
				mDialog.setCancelable(true);
				mDialog.setCanceledOnTouchOutside(false);

				if (!isFinishing() && !mDialog.isShowing())
				{
					mDialog.show();
				}

				// The up-to-date text is applied only while the dialog is showing, which the check
				// above ensures unless the activity is finishing.
				if (TextUtils.isEmpty(AppUpdateType.ClientNewVersion))
				{
					if (!isFinishing() && mDialog != null && mDialog.isShowing())
					{
						mDialog.setTitle(getResources().getString(
								R.string.unupdate));
						mDialog.setMessage("        您的当前版本号是："
								+ Tools.getClientVersion(mContext) + "，已是最新版本，无需更新！");
						mDialog.setButton();
					}
				}
				else
				{
					if (!isFinishing() && !mDialog.isShowing())
					{
						mDialog.show();
					}
					mDialog.setTitle(getResources().getString(R.string.update));
					mDialog.setMessage(updateContent);
				}
				break;
			// Looks items up by exact paramName; when a name appears more than once, the last
			// match wins.
			case 17:
				// A null obj keeps the previous list; if none was ever stored, the else branch at
				// the end runs the client update check.
				if (msg.obj != null) paramQueryItems = (List<ParamQueryItems>) msg.obj;
					
				if (paramQueryItems != null && paramQueryItems.size() > 0)
				{
					ParamQueryItems isHuangoUserHint = null;
					ParamQueryItems tykfPqIsUpdate = null;
					ParamQueryItems huangoIsHint = null;
					ParamQueryItems huangoHint = null;
					ParamQueryItems huangoDownLoad = null;
					ParamQueryItems huangoAPPInfo = null;
					
					for (int i=0;i<paramQueryItems.size();i++)
					{
						if("happyGoUninstallAndriodTip".equals(paramQueryItems.get(i).getParamName()))
							isHuangoUserHint = paramQueryItems.get(i);
						if("天翼客服安卓是否更新".equals(paramQueryItems.get(i).getParamName()))
							tykfPqIsUpdate = paramQueryItems.get(i);
						if("欢go安卓下载是否提示".equals(paramQueryItems.get(i).getParamName()))
							huangoIsHint = paramQueryItems.get(i);
						if("欢go安卓下载描述".equals(paramQueryItems.get(i).getParamName()))
							huangoHint = paramQueryItems.get(i);
						if("欢go安卓下载地址".equals(paramQueryItems.get(i).getParamName()))
							huangoDownLoad = paramQueryItems.get(i);
						if("欢go包名".equals(paramQueryItems.get(i).getParamName()))
							huangoAPPInfo = paramQueryItems.get(i);
						
					}
					// 欢go更新
					if ("1".equals(isHuanGOUser))
					{
						// The dialog is shown only when the item named "欢go包名" has a non-empty
						// paramDesc; otherwise nothing is shown and only a log line is written.
						String appname = "";
						
						if (huangoAPPInfo != null)
						{
							appname = huangoAPPInfo.getParamDesc();
							ULog.d("chenggs", "欢Go客户端appname：" + appname);
						}
						
						PromptManager.closeLoddingDialog();
						if (!TextUtils.isEmpty(appname))
						{
							if (mDialog_huango == null)
							{
								mDialog_huango = new MyCustomDialog_HuanGoUser(mContext,
										R.style.MyCustomdialog_theme, "", appname,
										Tools.APKdownPath, "update");
							}
							mDialog_huango.setCancelable(true);
							mDialog_huango.setCanceledOnTouchOutside(false);
							if (!isFinishing() && !mDialog_huango.isShowing())
							{
								mDialog_huango.show();
							}
							mDialog_huango.setTitle("" + appname);
							if(isHuangoUserHint != null)
							mDialog_huango.setMessage(isHuangoUserHint
									.getParamDesc());
							
							// Writes false to Version_Update_isTip in the private "Version_Update"
							// preferences; commit writes synchronously on the UI thread.
							SharedPreferences spfSave = getSharedPreferences("Version_Update", 0);
							spfSave.edit().putBoolean("Version_Update_isTip",false).commit();
						}
						else
							ULog.d("chenggs", "欢Go安卓下载appName为空");
					}
					else
					{
						// 天翼客服安卓版本更新跳转
						if (tykfPqIsUpdate != null)
						{
							// paramUrl holds a flag: "0" goes on to the download-prompt check, "1"
							// runs the client update thread, and any other value does nothing.
							if ("0"
									.equals(tykfPqIsUpdate.getParamUrl()))
							{
								// A missing item or an unknown flag value falls back to message
								// 16, the same as "0".
								if (huangoIsHint != null)
								{
									if ("0"
											.equals(huangoIsHint.getParamUrl()))
									{
										ULog.d("chenggs", "不需要更新欢Go客户端");
										handler.sendEmptyMessage(16);
									}
									else if ("1"
											.equals(huangoIsHint.getParamUrl()))
									{
										String url = null;
										String appname ="";
										if (huangoDownLoad != null)
										{
											url = huangoDownLoad.getParamUrl();
											ULog.d("chenggs", "欢Go客户端下载地址：" + url);
										}
										if (huangoAPPInfo != null)
										{
											appname = huangoAPPInfo.getParamDesc();
											ULog.d("chenggs", "欢Go客户端appname：" + appname);
										}
										// Both the download URL and the app name must be
										// non-empty, or the prompt is skipped and only logged.
										if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(appname))
										{
											if (mDialog_notHuango == null)
											{
												mDialog_notHuango = new MyCustomDialog_NotHuanGoUser(mContext,
														R.style.MyCustomdialog_theme, url, appname,
														Tools.APKdownPath, "update");
												// This listener does nothing, so unlike the update
												// dialog, dismissing this prompt leaves the activity
												// open.
												mDialog_notHuango.setOnDismissListener(new DialogInterface.OnDismissListener() {
													@Override
													public void onDismiss(DialogInterface dialog) {
													}
												});
											}
											mDialog_notHuango.setCancelable(true);
											mDialog_notHuango.setCanceledOnTouchOutside(false);
											if (!isFinishing()
													&& !mDialog_notHuango.isShowing()) {
												mDialog_notHuango.show();
											}
											mDialog_notHuango.setTitle(""+appname);
											if(huangoHint !=null)
											mDialog_notHuango.setMessage(huangoHint
													.getParamDesc());
										}
										else
											ULog.d("chenggs", "欢Go安卓下载appName或地址为空");
									}
									else
									{
										ULog.d("chenggs", "欢Go安卓下载是否提示isnull");
										handler.sendEmptyMessage(16);
									}
								}
								else
								{
									ULog.d("chenggs", "欢Go安卓下载是否提示isnull");
									handler.sendEmptyMessage(16);
								}
							}
							else if ("1"
									.equals(tykfPqIsUpdate.getParamUrl()))
							{
								ULog.d("chenggs", "需要更新天翼客服客户端-->原有逻辑");
								// 原有逻辑进行天翼客服客户端的更新
								if (Tools.isNetworkAvailable(mContext))
									startThread(40089011);
							}
						}
						else
						{
							ULog.d("chenggs", "天翼客服安卓是否更新isnull");
							ULog.d("chenggs", "需要更新天翼客服客户端-->原有逻辑");
							// 原有逻辑进行天翼客服客户端的更新
							if (Tools.isNetworkAvailable(mContext))
								startThread(40089011);
						}
					}
				}
				else
				{
					// With no usable parameter list, the client update check runs when the network
					// is available; otherwise the loading dialog is closed.
					ULog.d("chenggs", "需要更新天翼客服客户端-->原有逻辑");
					// 原有逻辑进行天翼客服客户端的更新
					if (Tools.isNetworkAvailable(mContext))
						startThread(40089011);
					else
						PromptManager.closeLoddingDialog();
				}
				break;
			}
		}
	};
}

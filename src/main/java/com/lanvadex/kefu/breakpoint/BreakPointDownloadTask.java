/*
 * Runs a resumable download of an app package. The background step looks up or creates a
 * DownloaderBreakPoint for the URL and returns its download info, unless that URL is already
 * downloading. The UI step then opens a progress dialog and starts the download. mHandler receives
 * progress on the main thread and advances the dialog with the same URL key. When progress reaches
 * the max, it clears the downloader, closes the dialog, installs the APK, clears the app's update
 * flag and logs the download.
 */
package com.lanvadex.kefu.breakpoint;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.thread.AppVisitorLogs;
import com.lanvadex.kefu.util.ApkUpdater;
import com.lanvadex.kefu.util.AppUpdateType;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ULog;

import java.util.HashMap;
import java.util.Map;

public class BreakPointDownloadTask extends AsyncTask<String, Integer, LoadBreakPointInfo> {

	/**
	 * Keyed by URL, like ProgressDialogs; an entry is removed only when mHandler sees its download
	 * complete.
	 */
	private Map<String, DownloaderBreakPoint> downloaderBreakPoints = new HashMap<String, DownloaderBreakPoint>();
	private Map<String, ProgressDialog> ProgressDialogs = new HashMap<String, ProgressDialog>();
	private Context context;
	DownloaderBreakPoint downloaderBreakPoint = null;
	String urlstr = null;
	private String appname;
	
	public BreakPointDownloadTask(Context context, String appname) {
		this.context = context;
		this.appname = appname;
	}
	
	@Override
	protected void onPreExecute() {

	}

	@Override
	protected LoadBreakPointInfo doInBackground(String... params) { // 异步任务
		// params must hold the URL, the local file path and a decimal thread count, in that order;
		// a non-numeric count throws NumberFormatException.
		urlstr = params[0];
		String localfile = params[1];
		int threadcount = Integer.parseInt(params[2]);
		downloaderBreakPoint = downloaderBreakPoints.get(urlstr);

		if (downloaderBreakPoint == null) { // 判断是否已经初始化(单下载)

			// mHandler is passed in so the downloader can post progress messages back to the main
			// thread.
			downloaderBreakPoint = new DownloaderBreakPoint(urlstr, localfile, threadcount, context, mHandler);
			downloaderBreakPoints.put(urlstr, downloaderBreakPoint);
		}
		if (downloaderBreakPoint.isdownloading()) { // 判断是否正在下载
			// Returning null makes onPostExecute do nothing, so a running download is neither
			// shown again nor restarted.
			return null;
		}
		return downloaderBreakPoint.getDownloaderInfors(); // 得到下载信息类

	}

	@Override
	protected void onPostExecute(LoadBreakPointInfo loadBreakPointInfo) { // 在主线程执行
		if (loadBreakPointInfo != null) {
			showProgress(loadBreakPointInfo, urlstr);
			downloaderBreakPoint.download();
		}
	}

	private  void showProgress(LoadBreakPointInfo loadBreakPointInfo, String url) {
		ProgressDialog pBar = ProgressDialogs.get(url);
		// Only one dialog is made per URL. Max is the file size and the start value is the
		// completed amount, so a resumed download opens at, for example, 300 of 1000.
		if (pBar == null) {
			pBar = new ProgressDialog(context);
			pBar.setMax(loadBreakPointInfo.getFileSize());
			pBar.setProgress(loadBreakPointInfo.getComplete());
			ProgressDialogs.put(url, pBar);
			pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pBar.setTitle("正在下载");
			pBar.setMessage("请稍候...");

			pBar.setCancelable(true);
			pBar.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface arg0) {
				}
			});
			pBar.setCanceledOnTouchOutside(false);		// 当点到其他区域时, dialog不消失
			pBar.show();
		}
	}

	/**
	 * Throws NullPointerException if no downloader is registered for the URL.
	 */
	public void pauseDownload(String urlstr) {
		downloaderBreakPoints.get(urlstr).pause();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 下载进度更新: obj 为下载地址, arg1 为新增长度
			if (msg.what == 1) {
				String url = (String) msg.obj;
				int length = msg.arg1;
				ProgressDialog bar = ProgressDialogs.get(url);
				if (bar != null) {
					bar.incrementProgressBy(length);
					// Completion needs exact equality, for example a max of 1000 reached by
					// increments of 600 and 400.
					if (bar.getProgress() == bar.getMax()) {
						ProgressDialogs.remove(url);
						// delete and reset run before the map entry is removed, since get returns
						// null after removal.
						downloaderBreakPoints.get(url).delete(url);
						downloaderBreakPoints.get(url).reset();
						downloaderBreakPoints.remove(url);
						bar.cancel();
						
						// The file name is the last path segment of the URL, so ".../app.apk"
						// gives "app.apk", which is looked up under Tools.APKdownPath.
						String fileName= url.substring(url.lastIndexOf("/")+1);
						ApkUpdater.setupApk(context, fileName,Tools.APKdownPath);
						
						// Each check clears only the flag matching the app name this task was
						// built with.
						if(appname.equals("我的手机")&&AppUpdateType.myPhoneHasUpdate) {
							AppUpdateType.myPhoneHasUpdate = false;
						}
						
						if(appname.equals("应用教室")&&AppUpdateType.appClassHasUpdate) {
							AppUpdateType.appClassHasUpdate = false;
						}
						
						if(appname.equals("玩家攻略")&&AppUpdateType.playerGuideHasUpdate) {
							AppUpdateType.playerGuideHasUpdate = false;
						}
						
						if(appname.equals("天翼积分")&&AppUpdateType.jf10000HasUpdate) {
							AppUpdateType.jf10000HasUpdate = false;
						}
						
						if(appname.equals("10000知道")&&AppUpdateType.know10000HasUpdate) {
							AppUpdateType.know10000HasUpdate = false;
						}
						
						SurfingConstant.isDownloaded = true;
						ULog.i("ServiceBreakPoint", "下载入库");
						new AppVisitorLogs(context, "AppDownLoad", ((MyApp)context.getApplicationContext()).getApplyid(),
								"http://downloads.example:8004/clientuni/services/AppManage/PostAppDownload");
					}
				}
			}
		}
	};

}

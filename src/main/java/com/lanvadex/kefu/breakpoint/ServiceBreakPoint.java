/*
 * Runs resumable APK downloads keyed by URL and keeps their progress UI up to date on the main
 * thread. startDownload starts an AsyncTask that reuses or creates one DownloaderBreakPoint per
 * URL in a shared map. Back on the UI thread, it registers a hidden progress bar for that URL
 * (and, in list mode, a TextView) before calling download(). The downloader is given mHandler,
 * whose messages carry the URL and an amount to add to that URL's bar. When a bar reaches its max,
 * the handler installs the APK, sets click handlers, logs a download or update event and removes
 * the URL from the maps. isPbar, fixed at construction, chooses between a single-view mode and a
 * list mode that publishes percentages to the adapters.
 */
package com.lanvadex.kefu.breakpoint;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.adpter.InstallableAppAdapter;
import com.lanvadex.kefu.adpter.InstalledAppAdapter;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.bean.MyAppInstallInfo;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.thread.AppVisitorLogs;
import com.lanvadex.kefu.util.ActToolsUtil;
import com.lanvadex.kefu.util.ApkUpdater;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;
import com.lanvadex.kefu.util.memInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 断点续传服务类
 */
public class ServiceBreakPoint{
	
	private final String TAG = "ServiceBreakPoint";
	//是否显示进度条
	private boolean isPbar = false;
	//下载百分比集合
	private  Map<String,Integer> percents=new HashMap<String,Integer>();
	//adapter
	private InstalledAppAdapter adapter_installed;
	//所有要下载应用  
	private InstallableAppAdapter adapter;
	private  String appname;
	private  View mV;
	private Context context;
	/**
	 * Passed as the third AsyncTask parameter and parsed back with Integer.parseInt in
	 * doInBackground.
	 */
	private  String threadcount = "1";//线程数
	/**
	 * One downloader per URL. Entries are added in doInBackground and removed when the handler
	 * sees completion, so a later start for the same URL builds a fresh downloader.
	 */
	private Map<String,DownloaderBreakPoint> downloaderBreakPoints= new HashMap<String,DownloaderBreakPoint>();
	/**
	 * Bars created in showProgress are hidden and act as byte counters: max is the file size and
	 * progress is the amount done.
	 */
	private  Map<String, ProgressBar> ProgressBars = new HashMap<String, ProgressBar>();
	//保存百分比TextView
	private  Map<String, TextView> TextViews = new HashMap<String, TextView>();
	
	// 更新进度条
	private Handler mHandler = new Handler() {
		// Only what == 1 is handled. obj is the download URL and arg1 is the amount to add to that
		// URL's bar.
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				String urlstr = (String) msg.obj;
				int length = msg.arg1;
				ProgressBar bar = ProgressBars.get(urlstr);
				TextView textview = TextViews.get(urlstr);
				if (isPbar) {// 如果isPbar为true，增加进度条
					ULog.d("devlog", "isPbar is true");
					// If no bar is registered for the URL, for example after completion removed
					// it, the message is ignored.
					if (bar != null) {
						// ProgressBar clamps progress to its max. With a size of 1000 and
						// increments of 400, 400 and 300, progress goes 400, 800, then 1000, and
						// the equality test below passes on the third message.
						bar.incrementProgressBy(length);
						// 下载完成后改變狀態
						if (bar.getProgress() == bar.getMax()) {
							
							//如果没有外部存储设备，则需要检查内存
							if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
								// Without mounted external storage, free memory is compared with
								// GlobalVar.mymemInfo. Returning here leaves the bar and
								// downloader in place, so the next message repeats this check.
								long mCount = memInfo.getmem_UNUSED(context);//获取可用内存大小
								if (mCount < GlobalVar.mymemInfo) {
									Toast.makeText(context, "内存不足.请清理内存后重试！",
											Toast.LENGTH_SHORT).show();
									return ;
								}
							}
							
							// The file name is the text after the last '/', so "a/b/app.apk" gives
							// "app.apk". With no '/', lastIndexOf returns -1 and the whole URL is
							// used.
							String fileName = urlstr.substring(urlstr
									.lastIndexOf("/") + 1);

							ULog.d("devlog", "下载完成后文件名称："+fileName);
							if (mV != null) {
								// A later click opens one of five screens chosen by an exact
								// appname match, or otherwise installs the APK from
								// Tools.APKdownPath.
								OnClickListener clickListen = new OnClickListener() {
									public void onClick(View v) {
										// 原生APP
										String mToken = ((MyApp) context
												.getApplicationContext()).getToken();
										if (appname.equals("我的手机")) {
											ActToolsUtil.Act2MyPhone(v, context,
													Tools.APKdownPath, false,false,
													"", "", "", "", "");

										} else if (appname.equals("应用教室")) {

											ActToolsUtil.Act2ClassRoom(v,false, context,
													Tools.APKdownPath, false, false,
													"", "", "", "");
										} else if (appname.equals("玩家攻略")) {
											ActToolsUtil.Act2PlayerGuide(v, false,context,
													Tools.APKdownPath,false, false,
													"", "", "", ""); 
										
										} else if (appname.equals("天翼积分")) {

											ActToolsUtil.Act2Jf10000(v, context,
													Tools.APKdownPath, mToken, false,
													false);

										} else if (appname.equals("10000知道")) {
											ActToolsUtil.Act2Know10000(v, context, Tools.APKdownPath, mToken, false, "main");
										} else { 
											//如果不是原生应用，则直接安装。
											ApkUpdater.setupApk(context, fileName,Tools.APKdownPath);
										}
									}
								};
								// Replaces any earlier listener on mV, such as the one set in
								// showProgress.
								mV.setOnClickListener(clickListen);
							}
							ToolsUtil.ShowToast_short(context, "下载完成！");
							// Installation starts right away, independent of the click listener
							// above.
							ApkUpdater.setupApk(context, fileName,Tools.APKdownPath);
							SurfingConstant.isDownloaded = true;
							if (MyAppInstallInfo.appIsUpdate) {
								ULog.i("ServiceBreakPoint", "更新入库");
								// The instance is not stored; only its construction happens here.
								AppVisitorLogs appVisitorLogs = new AppVisitorLogs(
										context,
										"AppUpdate",
										((MyApp)context.getApplicationContext()).getApplyid(),
										"http://api.service.example:8004/clientuni/services/AppManage/PostAppUpdate");
							} else {
								ULog.i("ServiceBreakPoint", "下载入库");
								AppVisitorLogs appVisitorLogs = new AppVisitorLogs(
										context,
										"AppDownLoad",
										((MyApp)context.getApplicationContext()).getApplyid(),
										"http://api.service.example:8004/clientuni/services/AppManage/PostAppDownload");
							}
							
							ProgressBars.remove(urlstr);
							// Both get calls must come before remove, since after remove the
							// lookup would return null.
							downloaderBreakPoints.get(urlstr).delete(urlstr);
							downloaderBreakPoints.get(urlstr).reset();
							downloaderBreakPoints.remove(urlstr);
						}
					}
				}
				else{//进度条以隐藏，不再显示，需要加百分比。 ，应用管理，“安装”按钮
					if (bar != null) {
						ULog.d("devlog", "isPbar is false");
						bar.incrementProgressBy(length);// 进度条增加指定长度
						// In list mode the bar stays hidden and progress is shown as a percentage.
						bar.setVisibility(ProgressBar.GONE);
						// 完成度
						int result = bar.getProgress() * 100 / bar.getMax();
						percents.put(urlstr, result);
						if(adapter_installed != null){
							ULog.d("ServiceBreakPoint",
									"adapter.getUrlIndexs().get(url)"
							+ adapter_installed.getUrlIndexs().get(urlstr));
							// The row index comes from the adapter's URL-to-index map, so only
							// that row is refreshed.
							adapter_installed.updateView(adapter_installed.getUrlIndexs().get(urlstr));
						}
						if (adapter != null) {
							ULog.d("ServiceBreakPoint",
									"adapter.getUrlIndexs().get(url)"
							+ adapter.getUrlIndexs().get(urlstr));
							adapter.updateView(adapter.getUrlIndexs().get(
									urlstr));
						}
						// 下载完成后改變狀態
						if (bar.getProgress() == bar.getMax()) {
							// Each adapter's download count is decremented when this URL
							// completes.
							if (adapter != null) {
								adapter.decreaseDownloadCount();
							}
							if(adapter_installed != null){
								adapter_installed.decreaseDownloadCount();
							}
							
							//如果没有外部存储设备，则需要检查内存
							if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
								long mCount = memInfo.getmem_UNUSED(context);//获取可用内存大小
								ULog.d("memlog", "mCount===="+mCount);
								if (mCount < GlobalVar.mymemInfo) {
									Toast.makeText(context, "内存不足.请清理内存后重试！",
											Toast.LENGTH_SHORT).show();
									return ;
								}
							}
							
							// The bar's parent row is cast to RelativeLayout. The row's start and
							// pause buttons are then hidden and its install button shown.
							RelativeLayout layout=(RelativeLayout) bar.getParent();
									ULog.i("ServiceBreakPoint",
									layout + "");
							String fileName = urlstr.substring(urlstr
									.lastIndexOf("/") + 1);
							ULog.d("devlog", "下载完成后文件名称："+fileName);
							//直接安装
							ApkUpdater.setupApk(context, fileName,Tools.APKdownPath);
							if (layout != null) {
								layout.removeView(bar);
								if(textview != null){
									layout.removeView(textview);
								}
								// The buttons are looked up by id inside this row only, not in the
								// whole screen.
								ImageView btn_start = (ImageView) layout
										.findViewById(R.id.img_download);
								ImageView btn_pause = (ImageView) layout
										.findViewById(R.id.img_pause);
								ImageView btn_instatll = (ImageView) layout
										.findViewById(R.id.img_install);
								btn_instatll.setVisibility(ImageView.VISIBLE);
								btn_instatll.setOnClickListener(new OnClickListener() {
									
									public void onClick(View v) {
										// 原生APP
										String mToken = ((MyApp) context
												.getApplicationContext()).getToken();
										if (appname.equals("我的手机")) {
											ActToolsUtil.Act2MyPhone(v, context,
													Tools.APKdownPath, false,false,
													"", "", "", "", "");

										} else if (appname.equals("应用教室")) {

											ActToolsUtil.Act2ClassRoom(v, false,context,
													Tools.APKdownPath, false,false,
													"", "", "", "");
										} else if (appname.equals("玩家攻略")) {
											ActToolsUtil.Act2PlayerGuide(v, false,
													context,
													Tools.APKdownPath, false, false,
													"", "", "", "");
										} else if (appname.equals("天翼积分")) {

											ActToolsUtil.Act2Jf10000(v, context,
													Tools.APKdownPath, mToken, false,
													false);

										} else if (appname.equals("10000知道")) {
											ActToolsUtil.Act2Know10000(null, context, Tools.APKdownPath, mToken, false, "main");
										} else { 
											//如果不是原生应用，则直接安装。
											ApkUpdater.setupApk(context, fileName,Tools.APKdownPath);
										}	
									}
								});
								
								btn_pause.setVisibility(ImageView.GONE);
								btn_start.setVisibility(ImageView.GONE);
							}
							
							// The TextView is removed as well, so a restart of this URL rebuilds
							// the row state through showProgress.
							ProgressBars.remove(urlstr);
							TextViews.remove(urlstr);
							downloaderBreakPoints.get(urlstr).delete(urlstr);
							downloaderBreakPoints.get(urlstr).reset();
							downloaderBreakPoints.remove(urlstr);
							SurfingConstant.isDownloaded = true;
							if (MyAppInstallInfo.appIsUpdate) {
								ULog.i("ServiceBreakPoint", "更新入库");
								AppVisitorLogs appVisitorLogs = new AppVisitorLogs(
										context,
										"AppUpdate",
										((MyApp)context.getApplicationContext()).getApplyid(),
										"http://api.service.example:8004/clientuni/services/AppManage/PostAppUpdate");
							} else {
								ULog.i("ServiceBreakPoint", "下载入库");
								AppVisitorLogs appVisitorLogs = new AppVisitorLogs(
										context,
										"AppDownLoad",
										((MyApp)context.getApplicationContext()).getApplyid(),
										"http://api.service.example:8004/clientuni/services/AppManage/PostAppDownload");
							}
						}
					}
				}
			}
		};
	};
	
	/**
	 * isPbar cannot change later. It decides the branch used by both the handler and showProgress.
	 */
	public ServiceBreakPoint(Context context,String appname,boolean isPbar) {
		this.context = context;
		this.appname = appname;
		this.isPbar = isPbar;
	}

	/**
	 * 传递listview的adaper
	 */
	public void setAdapter(InstallableAppAdapter adapter){
		// Optional. Every use of either adapter is guarded by a null check.
		this.adapter = adapter;
	}
	public void setAdapter_installed(InstalledAppAdapter adapter_installed){
		this.adapter_installed = adapter_installed;
	}
	//获取下载百分比
	public Map<String, Integer> getPercents(){
		// Returns the live map, which the handler keeps updating.
		return  percents;
	}
	
	/*
	 * 停止下载
	 */
	public void stopDownload() {
		// Pauses every non-null downloader but leaves it in the map, so a later startDownload
		// finds it and resumes.
		Iterator<Map.Entry<String, DownloaderBreakPoint>> iter=downloaderBreakPoints.entrySet().iterator();
		while (iter.hasNext()) { 
			Map.Entry<String, DownloaderBreakPoint> entry = iter.next(); 
			DownloaderBreakPoint val= entry.getValue(); 
			if(val != null){
				val.pause();
				ULog.d("ServiceBreakPoint", "val.url ="+val.getDownloaderInfors().getUrlstring());
			}
		}
	}
	public void startDownload(View v, String urlstr,boolean isBreakPoint) {
		// Does nothing unless isBreakPoint is true. A null v keeps the previously stored view.
		if (isBreakPoint) {
			if (v != null) {
				this.mV = v;
			}
			// Static flag shared with InstalledAppAdapter: set to true here and to false in
			// pauseDownload.
			InstalledAppAdapter.ispause = true;
			String resouceName = urlstr.substring(urlstr.lastIndexOf("/") + 1);
			// The local path is Tools.APKdownPath plus the file name taken from the URL.
			String localfile = Tools.APKdownPath + resouceName;
			DownloadTask downloadTask = new DownloadTask(v);// 新建下载任务
			downloadTask.execute(urlstr, localfile, threadcount);// 执行下载任务
		}
	}
	
	/**
	 * Parameters are, in order: URL, local file path and thread count as a string.
	 */
	class DownloadTask extends AsyncTask<String, Integer, LoadBreakPointInfo> {
		DownloaderBreakPoint	downloaderBreakPoint=null;
		View v=null;
		String urlstr=null;

		public DownloadTask(View v) {
			this.v=v;
		}
		 
		protected void onPreExecute() {
		
		}
		
		protected LoadBreakPointInfo doInBackground(String... params) {
			urlstr = params[0];
			String localfile = params[1];
			int threadcount = Integer.parseInt(params[2]);
			downloaderBreakPoint= downloaderBreakPoints.get(urlstr); 
			
			if (downloaderBreakPoint == null) { 
				downloaderBreakPoint= new DownloaderBreakPoint(urlstr, localfile, threadcount, context, mHandler);// 初始化下载器
				downloaderBreakPoints.put(urlstr, downloaderBreakPoint);
			}
			// Returning null when this URL is already downloading makes onPostExecute skip a
			// second download() call.
			if (downloaderBreakPoint.isdownloading())
				return null;
			return downloaderBreakPoint.getDownloaderInfors();
		}
		
		protected void onPostExecute(LoadBreakPointInfo loadBreakPointInfo) {
			if(loadBreakPointInfo!=null){
				// Runs on the UI thread. The bar is registered before download() starts, so
				// progress messages for this URL find it.
				ServiceBreakPoint.this.showProgress(loadBreakPointInfo, urlstr, v);
				downloaderBreakPoint.download();// 开始下载
			}
		}
	}

	/**
	 * Each URL's bar is created only once, with max set to the file size and progress to the
	 * amount already complete, so a resumed download keeps its place. In single-view mode the
	 * toast shows on every call, but v's listener is set only when the bar is first created.
	 */
	private void showProgress(LoadBreakPointInfo loadBreakPointInfo,
			String url, View v) {
		ProgressBar bar = ProgressBars.get(url);
		TextView textview = TextViews.get(url);
		if (isPbar) {
			ToolsUtil.ShowToast_short(context,"开始下载，应用管理中查看下载信息");
			if (bar == null) {
				bar = new ProgressBar(context, null,
						android.R.attr.progressBarStyleHorizontal);
				bar.setVisibility(ProgressBar.GONE);
				bar.setMax(loadBreakPointInfo.getFileSize());
				bar.setProgress(loadBreakPointInfo.getComplete());
				ProgressBars.put(url, bar);
				if (v != null) {
					v.setOnClickListener(new OnClickListener() {
						
						public void onClick(View v) {
							ToolsUtil.ShowToast_short(context,"正在下载");
						}
					});
				}
				
			} 
		} else {
			if (bar == null) {
				bar = new ProgressBar(context, null,
						android.R.attr.progressBarStyleHorizontal);
				bar.setVisibility(ProgressBar.GONE);
				bar.setMax(loadBreakPointInfo.getFileSize());
				bar.setProgress(loadBreakPointInfo.getComplete());
				ProgressBars.put(url, bar);
			}
			
			if (textview == null) {
				textview = new TextView(context);//新建一个textview用来显示下载百分比
				// The percentage is reset to 0 only when the TextView is first created, and the
				// matching rows are redrawn.
				percents.put(url, 0);
				if (adapter != null) {
					adapter.updateView(adapter.getUrlIndexs().get(url));
				}
				if(adapter_installed != null){
					adapter_installed.updateView(adapter_installed.getUrlIndexs().get(url));
				}
				ULog.d("ServiceBreakPoint",
						"downUrl = " + url);
				TextViews.put(url, textview);
			}
			
		}
	}
	
	/*
	 * 暂停下载
	 */
	public void pauseDownload(View v ,String urlstr) {
		// Pausing keeps the downloader in the map, so its saved state is reused by the next
		// startDownload.
		InstalledAppAdapter.ispause = false;
		if(downloaderBreakPoints.get(urlstr)!=null){
			downloaderBreakPoints.get(urlstr).pause();
		}
	}
	
	/**
	 * 删除指定文件夹下所有文件
	 * @param directory 文件夹
	 */
	private static void deleteFilesByDirectory(File directory) {
		// Removes only the directory's direct entries. File.delete returns false for a non-empty
		// subdirectory, and that result is ignored.
		if (directory != null && directory.exists() && directory.isDirectory()) {
			for (File item : directory.listFiles()) {
				item.delete();
			}
		}
	}
}

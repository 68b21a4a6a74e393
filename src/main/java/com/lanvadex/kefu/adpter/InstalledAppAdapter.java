/*
 * Backs a ListView of app entries, where each row shows a name, rating, size and icon, plus action
 * buttons whose visibility follows the entry's downloading, pausing and done flags. getView builds
 * or reuses a row, reads download percentages from the shared ServiceBreakPoint keyed by download
 * URL, and compares the entry's version with the matching non-system installed package to choose
 * between an update path and an uninstall action. Click handlers start, pause, delete, install or
 * uninstall through ServiceBreakPoint, ApkUpdater and Tools, and they cap concurrent downloads
 * with downloadCount. updateView refreshes one visible row in place, and setData must be called
 * before the list asks for its count.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.async.MyImageLoader;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.bean.MyAppInstallInfo;
import com.lanvadex.kefu.breakpoint.DaoBreakPoint;
import com.lanvadex.kefu.breakpoint.DownloadBreakPointInfo;
import com.lanvadex.kefu.breakpoint.IntalledAppInfo;
import com.lanvadex.kefu.breakpoint.ServiceBreakPoint;
import com.lanvadex.kefu.util.ApkUpdater;
import com.lanvadex.kefu.util.FileUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;
import com.lanvadex.kefu.util.memInfo;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InstalledAppAdapter extends BaseAdapter {
	private static final String TAG = "InstalledAppAdapter";
	private Context context;
	private List<IntalledAppInfo> data;
	/**
	 * Static, so every adapter instance shares it; when true, the uninstall button's click first
	 * pauses that row's download.
	 */
	public static boolean ispause = false;
	private LayoutInflater mInflater;
	/**
	 * Downloads started from this adapter: start clicks refuse at 2 or more, and it is lowered on
	 * pause and when a download reaches 100 percent, never below zero.
	 */
	private int downloadCount = 0;
	/**
	 * Its getPercents map, keyed by download URL, drives the progress text and the detection of
	 * finished downloads.
	 */
	private ServiceBreakPoint mServiceBreakPoint;
	private MyImageLoader mImageLoader;
	/**
	 * Set through setFlagBusy and checked in getView before the row icon is loaded.
	 */
	private boolean mBusy = false;
	/**
	 * Maps each download URL to the first position getView bound it at; an existing entry is never
	 * overwritten, so with duplicate URLs the first position stays.
	 */
	private Map<String, Integer> urlIndexs = new HashMap<String, Integer>();
	/**
	 * Breakpoint records last read from the local database for an update row's URL.
	 */
	private List<DownloadBreakPointInfo> infos;
	/**
	 * Scratch value holding the size text of the row currently being bound.
	 */
	private String appSize = "";
	/**
	 * Recomputed at the start of every package scan in getView; true only when Tools.HasUpdate
	 * reports a newer version for the row's installed package.
	 */
	private boolean isupdate = false;
	/**
	 * Once set by pauseData(), every later getView call asks ServiceBreakPoint to pause the bound
	 * row's URL.
	 */
	private boolean pauseData = false;

	/**
	 * Needed by updateView to turn a data index into a child view of the list.
	 */
	private ListView mListView;// 引用listview

	/**
	 * Creates its own ServiceBreakPoint and registers this adapter with it; mListView must be the
	 * list this adapter backs, or updateView will look up the wrong child views.
	 */
	public InstalledAppAdapter(Context context, ListView mListView) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		mServiceBreakPoint = new ServiceBreakPoint(context, "", false);
		mServiceBreakPoint.setAdapter_installed(this);
		mImageLoader = new MyImageLoader(context);
		this.mListView = mListView;
	}

	public Map<String, Integer> getUrlIndexs() {
		return urlIndexs;
	}

	public int getDownloadCount() {
		return downloadCount;
	}

	public void stopDownload() {
		mServiceBreakPoint.stopDownload();
	}

	/**
	 * Negative values are clamped, so setDownloadCount(-1) stores 0.
	 */
	public void setDownloadCount(int downloadCount) {
		this.downloadCount = downloadCount;
		if (this.downloadCount < 0) {
			this.downloadCount = 0;
		}
	}

	/**
	 * Floored at 0, so a pause followed by a completion of the same download cannot drive the
	 * count negative.
	 */
	public void decreaseDownloadCount() {
		this.downloadCount--;
		if (this.downloadCount < 0) {
			this.downloadCount = 0;
		}
	}

	public void setFlagBusy(boolean busy) {
		this.mBusy = busy;
	}

	public ServiceBreakPoint getServiceBreakPoint() {
		return mServiceBreakPoint;
	}

	private boolean pauseDown = false;

	public void setPauseDown(boolean pause) {
		this.pauseDown = pause;
	}

	public MyImageLoader getmImageLoader() {
		return mImageLoader;
	}

	public List<IntalledAppInfo> getData() {
		return data;
	}

	/**
	 * Keeps the given list itself, so later changes to it show on the next refresh; getCount and
	 * getItem throw a NullPointerException before this is called.
	 */
	public void setData(List<IntalledAppInfo> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	/**
	 * Sticky flag: nothing here sets it back to false.
	 */
	public void pauseData() {
		pauseData = true;

	}

	/**
	 * Binds one row; later button-state steps override earlier ones, so the final visibility
	 * depends on the order below.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int positionTemp = position;
		final IntalledAppInfo bean = data.get(position);
		// Lets outside code find a row's position from its download URL through getUrlIndexs.
		if (urlIndexs.get(bean.getDown_url()) == null) {
			urlIndexs.put(bean.getDown_url(), position);
		}
		ViewHolder holder = null;
		// The holder is cached in the view's tag, so recycled rows skip the findViewById lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_installedapp, null);
			holder = new ViewHolder();
			holder.resouceName = (TextView) convertView.findViewById(R.id.app_name);
			holder.txtappSize = (TextView) convertView.findViewById(R.id.app_size);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.app_ratingbar);
			holder.icon = (ImageView) convertView.findViewById(R.id.app_icon);
			holder.startDownload = (ImageView) convertView.findViewById(R.id.img_download);
			holder.pauseDownload = (ImageView) convertView.findViewById(R.id.img_pause);
			holder.installDownload = (ImageView) convertView.findViewById(R.id.img_install);
			holder.uninstall = (ImageView) convertView.findViewById(R.id.img_uninstall);
			holder.progressText = (TextView) convertView.findViewById(R.id.progressText);
			holder.delete = (ImageView) convertView.findViewById(R.id.img_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (bean.isDownloading() && !bean.isDoneDownLoading()) {
			// 如果正在下载则显示进度
			holder.progressText.setVisibility(View.GONE);
			// A stored percent below 100 is shown, e.g. 42 becomes "42%"; with no entry for the
			// URL the text stays hidden.
			if (mServiceBreakPoint.getPercents().get(bean.getDown_url()) != null&& mServiceBreakPoint.getPercents().get(bean.getDown_url()) != 100) {
				holder.progressText.setVisibility(View.VISIBLE);
				holder.progressText.setText(mServiceBreakPoint.getPercents().get(bean.getDown_url()) + "%");
			} else if (mServiceBreakPoint.getPercents().get(bean.getDown_url()) != null&& mServiceBreakPoint.getPercents().get(bean.getDown_url()) == 100) {
				ULog.d(TAG, "is Done+" + position);
				// At 100 the entry becomes done and the counter drops; notifyDataSetChanged
				// rebinds the rows, and the done branch then shows install and delete.
				bean.setDownloading(false);
				bean.setDoneDownLoading(true);
				decreaseDownloadCount();
				notifyDataSetChanged();
			}

		} else {
			holder.progressText.setVisibility(View.GONE);
		}

		// Images are reset each time because a recycled row may still carry another row's update
		// or uninstall image.
		holder.installDownload.setImageResource(R.drawable.appinstall);
		holder.startDownload.setImageResource(R.drawable.appupdate);
		isupdate = false;
		// Each bind queries every installed package; only a non-system package whose name equals
		// bean.getEntry() sets isupdate, so an entry with no match takes the uninstall path.
		PackageManager pm = context.getPackageManager();
		// 获取所有已安装程序的包信息
		List<PackageInfo> packages = pm.getInstalledPackages(0);
		for (int i = 0; i < packages.size(); i++) {
			PackageInfo packageInfo = packages.get(i);
			/**
			 * 判断是否为系统预装的应用程序。如果是系统的，则跳过。
			 * 这里运用到位运算，个位是1为系统自带。
			 */
			if ((packageInfo.applicationInfo.flags & packageInfo.applicationInfo.FLAG_SYSTEM) == 0) {
				String cur_versionCode = "", new_versionCode = "";
				boolean isname = false;
				// Any exception here leaves isname false, so that package is ignored.
				try {
					cur_versionCode = packageInfo.versionName + "";
					new_versionCode = bean.getVersion() + "";// // 版本号
					String ipackageName = packageInfo.packageName;
					isname = ipackageName.equals(bean.getEntry());// 包名
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (isname) {
					isupdate = Tools.HasUpdate(new_versionCode, cur_versionCode);
				}
			}
		}
		// Applied in order: downloading, then pausing, then done, so done wins over paused; the
		// isupdate block below overrides these again.
		if (!bean.isDownloading()) {
			// 如果没有开始下载则显示开始下载按钮
			ULog.d(TAG, "start is init visible");
			holder.startDownload.setVisibility(View.VISIBLE);
			holder.pauseDownload.setVisibility(View.GONE);
			holder.installDownload.setVisibility(View.GONE);
			holder.delete.setVisibility(View.GONE);
			holder.uninstall.setVisibility(View.VISIBLE);
		} else {
			// 否则显示暂停下载按钮
			holder.startDownload.setVisibility(View.GONE);
			holder.pauseDownload.setVisibility(View.VISIBLE);
			holder.installDownload.setVisibility(View.GONE);
			holder.delete.setVisibility(View.GONE);
			holder.uninstall.setVisibility(View.VISIBLE);

		}
		if (bean.isPausing()) {
			// 如果提前手动点击了暂停，则显示为开始下载
			holder.startDownload.setVisibility(View.VISIBLE);
			holder.pauseDownload.setVisibility(View.GONE);
			holder.installDownload.setVisibility(View.GONE);
			holder.delete.setVisibility(View.GONE);
			holder.uninstall.setVisibility(View.VISIBLE);
		}
		if (bean.isDoneDownLoading()) {
			// 如果下载完成则显示 安装按钮
			holder.startDownload.setVisibility(View.GONE);
			holder.pauseDownload.setVisibility(View.GONE);
			holder.installDownload.setVisibility(View.VISIBLE);
			holder.delete.setVisibility(View.VISIBLE);
			holder.uninstall.setVisibility(View.VISIBLE);
		}
		// 已调用pauseData()时暂停该项下载
		if (pauseData) {
			mServiceBreakPoint.pauseDownload(holder.startDownload, bean.getDown_url());
		}
		holder.delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 删除已下载的apk文件和进度记录，并（更改应用下载状态 正在下载--》false；暂停--》false；下载完成=》false）,并通过notifi刷新界面。
				ApkUpdater.deleteFileFromUrl(bean.getDown_url(), Tools.APKdownPath);
				// Dropping the percent entry stops the next bind from seeing 100 and marking the
				// entry done again.
				mServiceBreakPoint.getPercents().remove(bean.getDown_url());
				bean.setDownloading(false);
				bean.setPausing(false);
				bean.setDoneDownLoading(false);
				notifyDataSetChanged();
			}
		});

		// Parsed only when non-empty; a non-numeric point throws NumberFormatException out of
		// getView.
		if (!TextUtils.isEmpty(bean.getPoint()))
			holder.ratingBar.setRating(Float.parseFloat(bean.getPoint()));
		appSize = bean.getSize();
		// The size text goes through Tools.StringFilterNum, and a non-empty result is parsed as a
		// long and formatted by FileUtil.FormatFileSize; otherwise the label is left as it was.
		if (!TextUtils.isEmpty(Tools.StringFilterNum(appSize))) {
			appSize = FileUtil.FormatFileSize((Long.parseLong(Tools.StringFilterNum(appSize))));
			holder.txtappSize.setText("大小：" + appSize);
		}
		// The placeholder is set first so a recycled row does not keep the previous icon while the
		// loader fetches the new one.
		holder.icon.setImageResource(R.drawable.img_default);
		if (!mBusy) {
			mImageLoader.DisplayImage(bean.getImgUrl(), holder.icon, false, false);
		} else {

			mImageLoader.DisplayImage(bean.getImgUrl(), holder.icon, false, false);
		}

		if (isupdate) {

			// Update path: the local APK is matched by the URL's last path segment, e.g.
			// "a/b/app.apk" gives "app.apk".
			holder.uninstall.setVisibility(View.VISIBLE);
			// 获取指定目录下的所有文件目录及其文件名。
			List<File> apklist = ToolsUtil.getAllFiles(new File(Tools.APKdownPath));
			String apkName = bean.getDown_url().substring(bean.getDown_url().lastIndexOf("/") + 1);
			// 遍历比较 名称是否相同
			for (int i = 0; i < apklist.size(); i++) {
				if (apklist.get(i).getName().equals(apkName)) {
					long fileSize = 0;
					String filePath = Tools.APKdownPath + apkName;
					File file = new File(filePath);
					// fileSize stays 0 when the file is missing, which sends the row to the
					// start-download branch.
					if (file.exists()) {
						fileSize = file.length();
					}
					// 从本地数据库里获取几个断点信息实体类。
					infos = DaoBreakPoint.getInstance(context).getInfos(bean.getDown_url());
					// 如果没有断点信息并且fileSize大于0 则说明已下载完毕，显示安装按钮。并设置按钮图片为 更新
					if (infos != null && infos.size() <= 0 && fileSize > 0) {
						holder.startDownload.setVisibility(View.GONE);
						holder.pauseDownload.setVisibility(View.GONE);
						holder.installDownload.setVisibility(View.VISIBLE);
						holder.installDownload.setImageResource(R.drawable.appupdate);// 安装按钮点击更新
						holder.installDownload.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// The memory check runs only when external storage is not mounted;
								// free memory below GlobalVar.mymemInfo cancels the install with a
								// toast.
								if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
									long mCount = memInfo.getmem_UNUSED(context);
									ULog.d(TAG,"mCount===="+mCount);
									if(mCount<GlobalVar.mymemInfo) {
										ToolsUtil.ShowToast_short(context, "内存不足.请清理内存后重试！");
										return;
									}
								}
								// The static MyAppInstallInfo fields and the application's apply
								// id are set before each action, so they describe the most
								// recently clicked row.
								MyAppInstallInfo.imgUrl = bean.getImgUrl();
								MyAppInstallInfo.appName = bean.getName();
								((MyApp) context.getApplicationContext()).setApplyid(bean.getApply_id());
								MyAppInstallInfo.appIsUpdate = false;
								ApkUpdater.setupApk(context,bean.getDown_url().substring(bean.getDown_url().lastIndexOf("/") + 1),Tools.APKdownPath);
							}
						});

						// Stops at the first file that is ready to install, so a later match
						// cannot reset the buttons to start.
						break;
					} else {
						// 否则显示开始下载
						holder.startDownload.setVisibility(View.VISIBLE);
						holder.pauseDownload.setVisibility(View.GONE);
						holder.installDownload.setVisibility(View.GONE);
					}
				}
			}
		} else {
			// Non-update path: the install button is reused with the uninstall image and action,
			// and the separate uninstall button is hidden.
			holder.uninstall.setVisibility(View.GONE);
			holder.startDownload.setVisibility(View.GONE);
			holder.pauseDownload.setVisibility(View.GONE);
			holder.installDownload.setVisibility(View.VISIBLE);
			holder.installDownload.setImageResource(R.drawable.appuninstall);
			holder.installDownload.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Tools.uninstall(context, bean.getEntry());
					MyAppInstallInfo.imgUrl = bean.getImgUrl();
					MyAppInstallInfo.appName = bean.getName();
					((MyApp) context.getApplicationContext()).setApplyid(bean.getApply_id());
					MyAppInstallInfo.appIsUpdate = false;
				}
			});

		}

		holder.uninstall.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ispause) {
					mServiceBreakPoint.pauseDownload(v, bean.getDown_url());
				}
				Tools.uninstall(context, bean.getEntry());
				MyAppInstallInfo.imgUrl = bean.getImgUrl();
				MyAppInstallInfo.appName = bean.getName();
				((MyApp) context.getApplicationContext()).setApplyid(bean.getApply_id());
				MyAppInstallInfo.appIsUpdate = false;
			}
		});
		holder.startDownload.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// The check comes before any state change: with 2 running, a third click only
				// shows the toast and returns.
				if (downloadCount >= 2) {// 最多只能同时开始下载2个任务
					ToolsUtil.ShowToast_short(context, "同时只能开始2个下载任务，请完成已开始的任务之后再点选其他应用进行下载。");
					return;
				}
				MyAppInstallInfo.imgUrl = bean.getImgUrl();
				MyAppInstallInfo.appName = bean.getName();
				((MyApp) context.getApplicationContext()).setApplyid(bean.getApply_id());
				MyAppInstallInfo.appIsUpdate = true;
				downloadCount++;
				// Looks the entry up again by the bound position at click time instead of using
				// the captured bean.
				IntalledAppInfo beanTemp = data.get(positionTemp);
				ULog.d(TAG, "onStartClick " + positionTemp);
				ULog.d(TAG, "download url" + beanTemp.getDown_url());
				beanTemp.setDownloading(true);
				beanTemp.setPausing(false);
				mServiceBreakPoint.startDownload(v, beanTemp.getDown_url(), true);
				// Rebinds only this row so the pause button shows without a full list refresh.
				updateView(position);
			}
		});

		holder.pauseDownload.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike the pause handler that updateView installs, this one leaves the pausing
				// flag and downloadCount unchanged.
				mServiceBreakPoint.pauseDownload(v, bean.getDown_url());
			}
		});

		holder.resouceName.setText(bean.getName());

		return convertView;
	}

	/**
	 * Child views of one row, stored as the row view's tag and shared by getView and updateView.
	 */
	static class ViewHolder {
		TextView resouceName;
		RatingBar ratingBar;
		TextView txtappSize;
		ImageView icon;
		ImageView startDownload;
		ImageView pauseDownload;
		ImageView installDownload;
		ImageView uninstall;
		TextView progressText;
		ImageView delete;
	}

	/**
	 * Child index is the data index minus the first visible position, e.g. item 7 with position 5
	 * first gives child 2; a negative result or a missing child is skipped. Any exception is
	 * swallowed.
	 */
	public void updateView(final Integer itemIndex) {
		if (itemIndex == null) {
			return;
		}
		int index = itemIndex.intValue();
		try {
			final int index2 = index;
			int visiblePosition = mListView.getFirstVisiblePosition();
			final IntalledAppInfo bean = data.get(itemIndex);
			if (itemIndex - visiblePosition >= 0) {
				View view = mListView.getChildAt(itemIndex.intValue() - visiblePosition);
				if (view != null) {
					// The views are looked up again and written into the same holder object that
					// getView uses, so both keep matching references.
					ViewHolder holder = (ViewHolder) view.getTag();
					holder.resouceName = (TextView) view.findViewById(R.id.app_name);
					holder.txtappSize = (TextView) view.findViewById(R.id.app_size);
					holder.ratingBar = (RatingBar) view.findViewById(R.id.app_ratingbar);
					holder.icon = (ImageView) view.findViewById(R.id.app_icon);
					holder.startDownload = (ImageView) view.findViewById(R.id.img_download);
					holder.pauseDownload = (ImageView) view.findViewById(R.id.img_pause);
					holder.installDownload = (ImageView) view.findViewById(R.id.img_install);
					holder.uninstall = (ImageView) view.findViewById(R.id.img_uninstall);
					holder.progressText = (TextView) view.findViewById(R.id.progressText);
					holder.delete = (ImageView) view.findViewById(R.id.img_delete);

					// The listeners are rebound with the bean and index captured by this call,
					// replacing the ones set in getView.
					holder.startDownload.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							ULog.d(TAG, "onStartClick " + index2);

							if (downloadCount >= 2) {// 最多只能同时开始下载2个任务
								ToolsUtil.ShowToast_short(context, "同时只能开始2个下载任务，请完成已开始的任务之后再点选其他应用进行下载。");
								return;
							}
							MyAppInstallInfo.imgUrl = bean.getImgUrl();
							MyAppInstallInfo.appName = bean.getName();
							((MyApp) context.getApplicationContext()).setApplyid(bean.getApply_id());
							MyAppInstallInfo.appIsUpdate = true;
							downloadCount++;
							bean.setDownloading(true);
							bean.setPausing(false);
							mServiceBreakPoint.startDownload(v, bean.getDown_url(), true);
							updateView(index2);
						}
					});
					holder.delete.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// 删除已下载的apk文件和进度记录，
							// 并（更改应用下载状态 正在下载--》false；暂停--》false；下载完成=》false）,并通过notifi刷新界面。
							ApkUpdater.deleteFileFromUrl(bean.getDown_url(), Tools.APKdownPath);
							mServiceBreakPoint.getPercents().remove(bean.getDown_url());
							bean.setDownloading(false);
							bean.setPausing(false);
							bean.setDoneDownLoading(false);
							notifyDataSetChanged();
						}
					});
					// Lowers the count, marks the entry paused, pauses through the service, then
					// rebinds the row so the start button reappears.
					holder.pauseDownload.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							ULog.d(TAG, "onPauseClick " + index2);
							decreaseDownloadCount();
							bean.setPausing(true);
							mServiceBreakPoint.pauseDownload(v, bean.getDown_url());
							updateView(index2);
						}
					});

					// Same override order as getView: downloading, then pausing, then done.
					if (!bean.isDownloading()) {
						holder.startDownload.setVisibility(View.VISIBLE);
						holder.pauseDownload.setVisibility(View.GONE);
						holder.installDownload.setVisibility(View.GONE);
						holder.delete.setVisibility(View.GONE);
						holder.uninstall.setVisibility(View.VISIBLE);
					} else {
						holder.startDownload.setVisibility(View.GONE);
						holder.pauseDownload.setVisibility(View.VISIBLE);
						holder.installDownload.setVisibility(View.GONE);
						holder.delete.setVisibility(View.GONE);
						holder.uninstall.setVisibility(View.VISIBLE);
					}
					if (bean.isPausing()) {
						holder.startDownload.setVisibility(View.VISIBLE);
						holder.pauseDownload.setVisibility(View.GONE);
						holder.installDownload.setVisibility(View.GONE);
						holder.delete.setVisibility(View.GONE);
						holder.uninstall.setVisibility(View.VISIBLE);
					}
					if (bean.isDoneDownLoading()) {
						holder.startDownload.setVisibility(View.GONE);
						holder.pauseDownload.setVisibility(View.GONE);
						holder.installDownload.setVisibility(View.VISIBLE);
						holder.delete.setVisibility(View.VISIBLE);
						holder.uninstall.setVisibility(View.VISIBLE);
					}
					// Rebinds the install action with the same storage and memory check as
					// getView's update path.
					holder.installDownload.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

								long mCount = memInfo.getmem_UNUSED(context);
									ULog.d(TAG,"mCount===="+mCount);
								if(mCount<GlobalVar.mymemInfo) {
									ToolsUtil.ShowToast_short(context, "内存不足.请清理内存后重试！");
									return;
								}
							}
							MyAppInstallInfo.imgUrl = bean.getImgUrl();
							MyAppInstallInfo.appName = bean.getName();
							((MyApp) context.getApplicationContext()).setApplyid(bean.getApply_id());
							MyAppInstallInfo.appIsUpdate = false;
								ApkUpdater.setupApk(context,bean.getDown_url().substring(bean.getDown_url().lastIndexOf("/") + 1),Tools.APKdownPath);
							}
					});
					// The same progress rule as getView: reaching 100 marks the entry done and
					// triggers a full rebind.
					if (bean.isDownloading() && !bean.isDoneDownLoading()) {
						// 如果正在下载则显示进度
						holder.progressText.setVisibility(View.GONE);
						if (mServiceBreakPoint.getPercents().get(bean.getDown_url()) != null&& mServiceBreakPoint.getPercents().get(bean.getDown_url()) != 100) {
							holder.progressText.setVisibility(View.VISIBLE);
							holder.progressText.setText(mServiceBreakPoint.getPercents().get(bean.getDown_url()) + "%");
						} else if (mServiceBreakPoint.getPercents().get(bean.getDown_url()) != null&& mServiceBreakPoint.getPercents().get(bean.getDown_url()) == 100) {
							bean.setDownloading(false);
							bean.setDoneDownLoading(true);
							decreaseDownloadCount();
							notifyDataSetChanged();
						}

					} else {
						holder.progressText.setVisibility(View.GONE);
					}
				}
			}
		} catch (Exception e) {
		}
	}

}

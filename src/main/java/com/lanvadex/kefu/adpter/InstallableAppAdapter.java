/*
 * Fills a ListView with installable apps, where each row shows name, size, rating, icon and
 * download controls whose visibility follows the item's downloading, pausing and done flags.
 * Downloads run through a ServiceBreakPoint built in the constructor; it is handed this adapter
 * and keeps a percent map keyed by download URL, which getView and updateView read to show
 * progress and to mark an item done at 100. A counter caps concurrent downloads at two: start
 * clicks raise it, and pause clicks and completion lower it, never below zero. updateView redraws
 * one visible row in place, while other changes call notifyDataSetChanged.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import com.lanvadex.kefu.breakpoint.IntallableAppInfo;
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

public class InstallableAppAdapter extends BaseAdapter {
	private final static String TAG = "InstallableAppAdapter";
	private Context context;
	private MyImageLoader mImageLoader;
	private boolean mBusy = false;
	private LayoutInflater mInflater;
	private List<IntallableAppInfo> data;
	private ServiceBreakPoint mServiceBreakPoint;
	private int downloadCount=0;//用于记录正在下载的应用个数，超过2个会进行限制

	public int getDownloadCount() {
		return downloadCount;
	}
	private ListView mListView;

    /**
     * Creates the download helper and registers this adapter with it so progress can reach the
     * list; the ListView is kept for updateView's row lookups.
     */
    public InstallableAppAdapter(Context context,ListView mListView) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		mServiceBreakPoint=new ServiceBreakPoint(context,"",false);
		mServiceBreakPoint.setAdapter(this);
		mImageLoader=new MyImageLoader(context);
		this.mListView=mListView;
	}
    public void stopDownload(){
    	mServiceBreakPoint.stopDownload();
    }
	/**
	 * Negative counts are clamped, so setDownloadCount(-1) stores 0.
	 */
	public void setDownloadCount(int count){
		downloadCount=count;
		if (downloadCount < 0)
			downloadCount = 0;
	}
	/**
	 * Flooring at zero means an extra pause or completion when the count is already 0 leaves it at
	 * 0, so it cannot go negative and allow more than two starts.
	 */
	public void decreaseDownloadCount(){
		downloadCount--;
		if (downloadCount < 0)
			downloadCount = 0;
	}
	/**
	 * getView reads this flag just before loading each row's icon.
	 */
	public void setFlagBusy(boolean flag){
		mBusy = flag;
	}
	public ServiceBreakPoint getServiceBreakPoint() {
		return mServiceBreakPoint;
	}

	/**
	 * Row views are looked up once per inflated row and stored as its tag, so a recycled row skips
	 * findViewById.
	 */
	static class ViewHolder {
		TextView resouceName;
		TextView txtappSize;
		RatingBar _RatingBar;
		ImageView icon;
		//start下载，pause暂停下载，install安装，delete 删除
		ImageView startDownload, pauseDownload, installDownload, delete;
		TextView progressText;
	}
	/**
	 * Maps each download URL to the first position getView saw it at; later positions with the
	 * same URL never overwrite it.
	 */
	private Map<String, Integer> urlIndexs=new HashMap<String, Integer>();

	public Map<String, Integer> getUrlIndexs() {
		return urlIndexs;
	}
	public MyImageLoader getmImageLoader() {
		return mImageLoader;
	}
	/**
	 * infos holds the last breakpoint records read in getView, and appSize is scratch text for the
	 * row being bound.
	 */
	private List<DownloadBreakPointInfo> infos;
	private String appSize = "";
	/**
	 * Once pauseData() sets this, every later getView call asks the helper to pause that row's
	 * URL; nothing in this class clears it.
	 */
	private boolean pauseData = false;
	public List<IntallableAppInfo> getData() {
		return data;
	}
	public void setData(List<IntallableAppInfo> data) {
		this.data = data;
	}
	public void pauseData(){
		pauseData=true;
	}
	/**
	 * setData must be called first, since a null list makes this throw.
	 */
	@Override
	public int getCount() {
		return data.size();
	}
	@Override
	public Object getItem(int i) {
		return data.get(i);
	}
	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		final IntallableAppInfo bean = data.get(position);
		// A final copy that the click listeners use to reread the item from data when clicked.
		final int positionTemp = position;
		// Only the first position for a URL is recorded.
		if (urlIndexs.get(bean.getDown_url())==null) {
			urlIndexs.put(bean.getDown_url(), position);
		}
		// A fresh row is inflated and its views cached, otherwise the recycled row's holder is
		// reused.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.list_item_installableapp, null);
			holder = new ViewHolder();
			holder.resouceName = (TextView) convertView
					.findViewById(R.id.app_name);
			holder.txtappSize = (TextView) convertView
					.findViewById(R.id.app_size);
			holder._RatingBar = (RatingBar) convertView
					.findViewById(R.id.app_ratingbar);
			holder.icon = (ImageView) convertView.findViewById(R.id.app_icon);
			holder.startDownload = (ImageView) convertView
					.findViewById(R.id.img_download);
			holder.pauseDownload = (ImageView) convertView
					.findViewById(R.id.img_pause);
			holder.installDownload = (ImageView) convertView
					.findViewById(R.id.img_install);
			holder.progressText = (TextView) convertView
					.findViewById(R.id.progressText);
			holder.delete = (ImageView) convertView
					.findViewById(R.id.img_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Progress text shows only for an active, unfinished download whose percent entry exists
		// and is not 100. At exactly 100 the item is flipped to done, the counter is lowered and
		// the whole list refreshed, so getView runs again and this row then shows install and
		// delete. With no entry the text stays hidden.
		if (bean.isDownloading() && !bean.isDoneDownLoading()) {
			holder.progressText.setVisibility(View.GONE);
			if (mServiceBreakPoint.getPercents().get(bean.getDown_url()) != null
					&& mServiceBreakPoint.getPercents().get(bean.getDown_url())!=100) {
				holder.progressText.setVisibility(View.VISIBLE);
				holder.progressText.setText(mServiceBreakPoint.getPercents().get(bean.getDown_url())+ "%");
			} else if (mServiceBreakPoint.getPercents().get(bean.getDown_url()) != null
					&& mServiceBreakPoint.getPercents().get(bean.getDown_url())==100){
				ULog.d(TAG,"is Done+"+position);
				bean.setDownloading(false);
				bean.setDoneDownLoading(true);
				this.decreaseDownloadCount();
				this.notifyDataSetChanged();
			}
		} else {
			holder.progressText.setVisibility(View.GONE);
		}
		// The rating is parsed from the point string when it is non-empty; Float.parseFloat throws
		// if it is not a number.
		if (!TextUtils.isEmpty(bean.getPoint())) {
			holder._RatingBar.setRating(Float.parseFloat(bean.getPoint()));
		}
		// Only the digits are kept and formatted as a file size, so "12345" is passed to
		// FormatFileSize as 12345; if no digits remain, the size text is not set.
		this.appSize = bean.getSize();
		if (!TextUtils.isEmpty(Tools.StringFilterNum(this.appSize))) {
			this.appSize = FileUtil.FormatFileSize(Long.parseLong(Tools
					.StringFilterNum(this.appSize)));
			holder.txtappSize.setText("大小：" + this.appSize);
		}
		// The placeholder goes in first so a recycled row does not keep the previous app's icon
		// while the loader works.
		holder.icon.setImageResource(R.drawable.img_default);
		if (!mBusy) {
			mImageLoader.DisplayImage(bean.getImgUrl(), holder.icon, false,
						false);
		} else {
			mImageLoader.DisplayImage(bean.getImgUrl(), holder.icon, false,
					false);
		}
		// Looks in the download folder for a file named after the URL's last path segment, so a
		// URL ending in /hehe.apk matches hehe.apk.
		List<File> apklist = ToolsUtil.getAllFiles(new File(
				Tools.APKdownPath));
		String apkName;
		apkName = bean.getDown_url().substring(
				bean.getDown_url().lastIndexOf("/")+1);//eg:hehe.apk
		int apksize = apklist.size();
		for (int i = 0; i < apksize; i++) {
			if (apklist.get(i).getName().equals(apkName)) {
				//这里开始判断数据库里面有没有该应用的下载记录，如果没有并且文件还存在，那么可以直接打开，否则如果有数据说明下载一部分无法打开，所以未安装
				long localLength = 0;
				String path = Tools.APKdownPath + apkName;
                File downed = new File(path);
                if (downed.exists())
                	localLength = downed.length();
                infos = DaoBreakPoint.getInstance(context).getInfos(bean.getDown_url());
                // The item is marked done only when the store returns an empty, non-null list and
                // the local file is non-empty; a null list or remaining records leave the flags
                // unchanged.
                if (infos != null && infos.size() <= 0) {
	            	if (localLength > 0) {
						/* 已下载到本地 */
						ULog.i(TAG,"apk = " + bean.getName() + "在本地");
						bean.setDoneDownLoading(true);
					}
                }
				break;
			}
		}
		// Three checks run in order, with each later one overriding: downloading picks start or
		// pause, pausing forces start back, and done forces install and delete. A downloading and
		// pausing item shows start, and done wins over both.
		if (!bean.isDownloading()) {
			ULog.d(TAG, "start is init visible");
			holder.startDownload.setVisibility(View.VISIBLE);
			holder.pauseDownload.setVisibility(View.GONE);
			holder.installDownload.setVisibility(View.GONE);
			holder.delete.setVisibility(View.GONE);
		} else {
			holder.startDownload.setVisibility(View.GONE);
			holder.pauseDownload.setVisibility(View.VISIBLE);
			holder.installDownload.setVisibility(View.GONE);
			holder.delete.setVisibility(View.GONE);
		}
		if (bean.isPausing()) {
			holder.startDownload.setVisibility(View.VISIBLE);
			holder.pauseDownload.setVisibility(View.GONE);
			holder.installDownload.setVisibility(View.GONE);
			holder.delete.setVisibility(View.GONE);
		}
		if (bean.isDoneDownLoading()) {
			holder.startDownload.setVisibility(View.GONE);
			holder.pauseDownload.setVisibility(View.GONE);
			holder.installDownload.setVisibility(View.VISIBLE);
			holder.delete.setVisibility(View.VISIBLE);
		}
		// Repeats the pause for each bound row while pauseData is set.
		if(pauseData)
			mServiceBreakPoint.pauseDownload(holder.startDownload, bean.getDown_url());
		// Delete removes the file and the percent entry, so neither getView nor updateView marks
		// the item done again, then clears all three flags and refreshes the list. The download
		// counter is not changed here.
		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ApkUpdater.deleteFileFromUrl(bean.getDown_url(),
						Tools.APKdownPath);
				mServiceBreakPoint.getPercents().remove(bean.getDown_url());
				bean.setDownloading(false);
				bean.setPausing(false);
				bean.setDoneDownLoading(false);
				notifyDataSetChanged();
			}
		});
		// When external storage is not mounted, free memory is compared with GlobalVar.mymemInfo,
		// and below it a toast is shown and nothing is installed. Otherwise the shared install
		// fields and apply id are set before setupApk opens the file named by the URL's last
		// segment.
		holder.installDownload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String SDCardStatus = Environment.getExternalStorageState();
				if (!SDCardStatus.equals(Environment.MEDIA_MOUNTED)) {

					long mCount = memInfo.getmem_UNUSED(context);
					ULog.d(TAG, "mCount====" + mCount);
					if (mCount < GlobalVar.mymemInfo) {
						ToolsUtil.ShowToast_short(context, "内存不足.请清理内存后重试！");
						return;
					}
				}

				IntallableAppInfo beanTemp = data.get(positionTemp);
				ULog.d(TAG, "安装apk路径:"
						+ bean.getDown_url().substring(
								beanTemp.getDown_url().lastIndexOf("/")+1));
				MyAppInstallInfo.imgUrl = bean.getImgUrl();
				MyAppInstallInfo.appName = bean.getName();
				((MyApp) context.getApplicationContext()).setApplyid(bean
						.getApply_id());
				MyAppInstallInfo.appIsUpdate = false;
				ApkUpdater.setupApk(
						context,
						bean.getDown_url().substring(
								beanTemp.getDown_url().lastIndexOf("/")+1),
						Tools.APKdownPath);
			}
		});
		// With two downloads already counted the click only shows a toast. Otherwise it records
		// install info, raises the counter, marks the item downloading and not pausing, starts the
		// download, and redraws only this row.
		holder.startDownload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(downloadCount>=2){
					ToolsUtil.ShowToast_short(context,"同时只能开始2个下载任务，请完成已开始的任务之后再点选其他应用进行下载。");
				}else{
					MyAppInstallInfo.imgUrl = bean.getImgUrl();
					MyAppInstallInfo.appName = bean.getName();
					((MyApp) context.getApplicationContext()).setApplyid(bean
							.getApply_id());
					MyAppInstallInfo.appIsUpdate = false;
					downloadCount++;
					IntallableAppInfo beanTemp = data.get(positionTemp);
					ULog.d(TAG, "onStartClick " + positionTemp);
					ULog.d(TAG, "download url" + beanTemp.getDown_url());
					beanTemp.setDownloading(true);
					beanTemp.setPausing(false);
					mServiceBreakPoint.startDownload(v, beanTemp.getDown_url(), true);
					updateView(position);
				}
			}
		});
		// Pausing leaves the downloading flag true and sets pausing, which the visibility checks
		// turn back into the start button; the counter is lowered first.
		holder.pauseDownload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				decreaseDownloadCount();
				IntallableAppInfo beanTemp = data.get(positionTemp);
				ULog.d(TAG, "onPauseClick " + positionTemp);
				beanTemp.setPausing(true);
				mServiceBreakPoint.pauseDownload(v, beanTemp
						.getDown_url());
				updateView(position);
			}
		});
		 holder.resouceName.setText(bean.getName());
		 // Only logs which state the start button ended in.
		 switch(holder.startDownload.getVisibility()){
			case View.VISIBLE:
				ULog.d(TAG, "start is visible"+position);
				break;
			case View.GONE:
				ULog.d(TAG, "start is gone"+position);
				break;
			 default:
				 break;
		 }
		return convertView;
	}
	/**
	 *  局部刷新adapter
	 */
	public void updateView(final Integer itemIndex) {
		// A null index is ignored before it is unboxed.
		if(itemIndex==null)
			return;
		// Any exception during the in-place redraw, such as an index outside data, is swallowed.
		try {
			final int index=itemIndex;
			int visiblePostion = mListView.getFirstVisiblePosition();
			final IntallableAppInfo bean = data.get(itemIndex);
			// The child index is the item index minus the first visible position, so item 7 with
			// item 5 at the top is child 2. A negative value means the row is scrolled above the
			// screen; past the last visible row getChildAt returns null; both skip the redraw.
			if (itemIndex - visiblePostion >= 0) {
				// 得到要更新的item的view
				View view = mListView.getChildAt(itemIndex - visiblePostion);
				if (view != null) {
					ViewHolder holder;
					holder = (ViewHolder)view.getTag();
					// Every view is looked up again from the row and written back into its holder.
					holder.resouceName = (TextView) view
							.findViewById(R.id.app_name);
					holder.txtappSize = (TextView) view
							.findViewById(R.id.app_size);
					holder._RatingBar = (RatingBar) view
							.findViewById(R.id.app_ratingbar);
					holder.icon = (ImageView) view.findViewById(R.id.app_icon);
					holder.startDownload = (ImageView) view
							.findViewById(R.id.img_download);
					holder.pauseDownload = (ImageView) view
							.findViewById(R.id.img_pause);
					holder.installDownload = (ImageView) view
							.findViewById(R.id.img_install);
					holder.progressText = (TextView) view
							.findViewById(R.id.progressText);
					holder.delete = (ImageView) view
							.findViewById(R.id.img_delete);

					// Listeners are rebound capturing this bean and index, with the same start,
					// delete, pause and install steps as getView.
					holder.startDownload.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ULog.d(TAG, "onStartClick " + index);
							if(downloadCount>=2){
									ToolsUtil.ShowToast_short(context,"同时只能开始2个下载任务，请完成已开始的任务之后再点选其他应用进行下载。");
							}else{
								MyAppInstallInfo.imgUrl = bean.getImgUrl();
								MyAppInstallInfo.appName = bean.getName();
								((MyApp) context.getApplicationContext()).setApplyid(bean
										.getApply_id());
								MyAppInstallInfo.appIsUpdate = false;
								downloadCount++;
								bean.setDownloading(true);
								bean.setPausing(false);
								mServiceBreakPoint.startDownload(v, bean.getDown_url(), true);
								updateView(index);
							}
						}
					});
					holder.delete.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ApkUpdater.deleteFileFromUrl(bean.getDown_url(),
									Tools.APKdownPath);
							mServiceBreakPoint.getPercents().remove(bean.getDown_url());
							bean.setDownloading(false);
							bean.setPausing(false);
							bean.setDoneDownLoading(false);
							notifyDataSetChanged();
						}
					});
					holder.pauseDownload
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									ULog.d(TAG, "onPauseClick " + index);
									decreaseDownloadCount();
									bean.setPausing(true);
									mServiceBreakPoint.pauseDownload(v,
											bean.getDown_url());
									updateView(index);
								}
							});
					// Same ordered visibility rules as getView: downloading, then pausing, then
					// done.
					if (!bean.isDownloading()) {
						holder.startDownload.setVisibility(View.VISIBLE);
						holder.pauseDownload.setVisibility(View.GONE);
						holder.installDownload.setVisibility(View.GONE);
						holder.delete.setVisibility(View.GONE);
					} else {
						holder.startDownload.setVisibility(View.GONE);
						holder.pauseDownload.setVisibility(View.VISIBLE);
						holder.installDownload.setVisibility(View.GONE);
						holder.delete.setVisibility(View.GONE);
					}
					if (bean.isPausing()) {
						holder.startDownload.setVisibility(View.VISIBLE);
						holder.pauseDownload.setVisibility(View.GONE);
						holder.installDownload.setVisibility(View.GONE);
						holder.delete.setVisibility(View.GONE);
					}
					if (bean.isDoneDownLoading()) {
						holder.startDownload.setVisibility(View.GONE);
						holder.pauseDownload.setVisibility(View.GONE);
						holder.installDownload.setVisibility(View.VISIBLE);
						holder.delete.setVisibility(View.VISIBLE);
					}

					holder.installDownload.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// 未挂载SD卡时判断手机内存是否不足
									String SDCardStatus = Environment
											.getExternalStorageState();
									if (!SDCardStatus
											.equals(Environment.MEDIA_MOUNTED)) {

										long mCount = memInfo
												.getmem_UNUSED(context);
										ULog.d(TAG, "mCount====" + mCount);
										if (mCount < GlobalVar.mymemInfo) {
											ToolsUtil
													.ShowToast_short(context,
															"内存不足.请清理内存后重试！");
											return;
										}
									}
									MyAppInstallInfo.imgUrl = bean.getImgUrl();
									MyAppInstallInfo.appName = bean.getName();
									((MyApp) context
											.getApplicationContext())
											.setApplyid(bean.getApply_id());
									MyAppInstallInfo.appIsUpdate = false;
									ApkUpdater.setupApk(
											context,
											bean.getDown_url().substring(
													bean.getDown_url()
															.lastIndexOf("/")+1),
											Tools.APKdownPath);
								}
							});
					// Same progress handling as getView; reaching 100 marks the item done, lowers
					// the counter and refreshes the whole list.
					if (bean.isDownloading() && !bean.isDoneDownLoading()) {
						holder.progressText.setVisibility(View.GONE);
						if (mServiceBreakPoint.getPercents().get(bean.getDown_url()) != null
								&& mServiceBreakPoint.getPercents().get(bean.getDown_url())!=100) {
							holder.progressText.setVisibility(View.VISIBLE);
							holder.progressText.setText(mServiceBreakPoint.getPercents().get(bean.getDown_url()) + "%");
						} else if(mServiceBreakPoint.getPercents().get(bean.getDown_url()) != null
									&& mServiceBreakPoint.getPercents().get(bean.getDown_url()) == 100){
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
			// 局部刷新失败时忽略
		}
	}

}

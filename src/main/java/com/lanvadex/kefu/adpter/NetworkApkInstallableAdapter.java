/*
 * Binds DownloadTask entries to app rows and drives each download from the row's buttons. getView
 * fills the fixed fields, hides the shared buttons and the progress text, then calls showActions.
 * Subclasses override showActions and layout to get their own row and actions. Every state change
 * ends in notifyDataSetChanged, so each row is redrawn from its task's status.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.async.MyImageLoader;
import com.lanvadex.kefu.bean.DownloadTask;
import com.lanvadex.kefu.bean.NetworkAPKDetail;
import com.lanvadex.kefu.network.download.APKManager;
import com.lanvadex.kefu.network.download.DownloadTaskManager;
import com.lanvadex.kefu.network.download.Downloader;
import com.lanvadex.kefu.network.download.PathUtil;
import com.lanvadex.kefu.util.FileUtil;
import com.lanvadex.kefu.util.ULog;

import java.io.File;
import java.util.List;

/**
 * 应用管理“可安装”列表：图标、名称、大小、评分；按任务状态显示操作
 * （0 未下载、3 已暂停：下载；4 等待下载；1 下载中：进度和暂停；2 已下载：安装和删除安装包）。
 * 下载进度由 Downloader 以任务ID为消息号发给页面的 handler。“已安装”列表继承它，换行布局和各状态的操作。
 */
public class NetworkApkInstallableAdapter extends BaseAdapter {

	private static final String TAG = "NetworkApkInstallableAdapter";

	protected Context mContext;
	private LayoutInflater mInflater;
	private List<DownloadTask> apkList;
	private Handler mHandler;
	private MyImageLoader mImageLoader;

	public NetworkApkInstallableAdapter(Context context, List<DownloadTask> apkList, Handler handler) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.apkList = apkList;
		this.mHandler = handler;
		mImageLoader = new MyImageLoader(context);
	}

	/**
	 * This swaps the list reference only; call notifyDataSetChanged afterwards to redraw.
	 */
	public void setApkList(List<DownloadTask> apkList) {
		this.apkList = apkList;
	}

	@Override
	public int getCount() {
		return apkList == null ? 0 : apkList.size();
	}

	@Override
	public Object getItem(int position) {
		return apkList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(layout(), null);
			holder = new ViewHolder();
			holder.app_icon = (ImageView) convertView.findViewById(R.id.app_icon);
			holder.app_name = (TextView) convertView.findViewById(R.id.app_name);
			holder.app_size = (TextView) convertView.findViewById(R.id.app_size);
			holder.app_ratingbar = (RatingBar) convertView.findViewById(R.id.app_ratingbar);
			holder.progressText = (TextView) convertView.findViewById(R.id.progressText);
			holder.img_download = (ImageView) convertView.findViewById(R.id.img_download);
			holder.img_pause = (ImageView) convertView.findViewById(R.id.img_pause);
			holder.img_install = (ImageView) convertView.findViewById(R.id.img_install);
			holder.img_delete = (ImageView) convertView.findViewById(R.id.img_delete);
			holder.img_uninstall = (ImageView) convertView.findViewById(R.id.img_uninstall);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final DownloadTask task = apkList.get(position);
		final NetworkAPKDetail detail = task.getAPKDetail();
		// The package path is built from the save directory and the APK name; install and delete
		// both use this same path.
		final String apkPath = new File(PathUtil.saveDirectory(mContext), detail.getApkName()).getAbsolutePath();
		holder.app_name.setText(detail.getName());
		holder.app_size.setText(sizeText(detail.getSize()));
		// A rating that does not parse falls back to zero. An empty value leaves the bar
		// untouched.
		if (!TextUtils.isEmpty(detail.getPoint())) {
			try {
				holder.app_ratingbar.setRating(Float.parseFloat(detail.getPoint()));
			} catch (NumberFormatException e) {
				holder.app_ratingbar.setRating(0);
			}
		}
		holder.app_icon.setImageResource(R.drawable.img_default);
		if (!TextUtils.isEmpty(detail.getImgUrl())) {
			mImageLoader.DisplayImage(detail.getImgUrl(), holder.app_icon, false, false);
		}

		// These three views are hidden before every bind so a reused row starts clean. showActions
		// then turns the right ones back on, and it hides pause and delete itself.
		holder.progressText.setVisibility(View.GONE);
		holder.img_download.setVisibility(View.GONE);
		holder.img_install.setVisibility(View.GONE);
		if (task.getStatus() == 1 || task.getStatus() == 4) {
			holder.progressText.setVisibility(View.VISIBLE);
			// For example, status 1 shows the task's percent text and status 4 shows "等待中"; any
			// other status keeps the text hidden.
			holder.progressText.setText(task.getStatus() == 1 ? task.getPercent() : "等待中");
		}
		showActions(holder, task, apkPath);

		// The download and install listeners are set on every bind so they act on the task and
		// path now at this position.
		holder.img_download.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ULog.d(TAG, "下载：" + detail.getName() + " " + detail.getDown_url());
				Downloader loader = new Downloader(mContext, mHandler, detail.getDown_url(),
						PathUtil.saveDirectory(mContext), task.getId(), task);
				DownloadTaskManager.getTaskPool().add(loader);
				// Setting status 4 and refreshing hides this row's download button at once and
				// shows "等待中", so the row cannot queue the same task a second time.
				task.setRunning(true);
				task.setStatus(4);
				notifyDataSetChanged();
			}
		});
		holder.img_install.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This installs from the computed path whatever the status; the button is only
				// made visible for status 2.
				APKManager.apkInstall(mContext, apkPath);
			}
		});
		return convertView;
	}

	/**
	 * Row layout hook. An overriding layout needs the same view ids that getView looks up for the
	 * holder.
	 */
	protected int layout() {
		return R.layout.list_item_installableapp;
	}

	/** 按任务状态显示这一列表自己的操作（进度和等待中已显示）。 */
	protected void showActions(ViewHolder holder, final DownloadTask task, final String apkPath) {
		holder.img_pause.setVisibility(View.GONE);
		holder.img_delete.setVisibility(View.GONE);
		// For example: status 1 shows pause; 2 shows install and delete; 4 adds nothing; 0, 3 or
		// any other value shows download.
		switch (task.getStatus()) {
		case 1:
			holder.img_pause.setVisibility(View.VISIBLE);
			break;
		case 2:
			holder.img_install.setVisibility(View.VISIBLE);
			holder.img_delete.setVisibility(View.VISIBLE);
			break;
		case 4:
			break;
		default:
			holder.img_download.setVisibility(View.VISIBLE);
			break;
		}

		holder.img_pause.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Pausing stops the transfer by its URL, lowers the task manager's running count,
				// and marks the task paused, so the next bind shows download again.
				Downloader.puase(task.getAPKDetail().getDown_url());
				DownloadTaskManager.subTaskNum();
				task.setRunning(false);
				task.setStatus(3);
				notifyDataSetChanged();
			}
		});
		holder.img_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The task is reset to not downloaded only when the delete reports success;
				// otherwise the row keeps showing install and delete.
				if (APKManager.apkDelete(mContext, apkPath)) {
					task.setStatus(0);
					task.setPercent("");
					notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Any parse failure, including a null or non-numeric size, gives an empty label instead of
	 * "大小：" with no value. For example, "1048576" reaches FileUtil.FormatFileSize as a long.
	 */
	private String sizeText(String size) {
		try {
			return "大小：" + FileUtil.FormatFileSize(Long.parseLong(size));
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The holder is protected so a subclass's showActions can reach the buttons. img_uninstall is
	 * looked up here but never shown or hidden by this class.
	 */
	protected static class ViewHolder {
		ImageView app_icon;
		TextView app_name;
		TextView app_size;
		RatingBar app_ratingbar;
		TextView progressText;
		ImageView img_download;
		ImageView img_pause;
		ImageView img_install;
		ImageView img_delete;
		ImageView img_uninstall;
	}
}

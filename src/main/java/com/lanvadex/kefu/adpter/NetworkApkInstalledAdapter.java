/*
 * Swaps in the installed-app row layout and replaces only the per-status action icons of
 * NetworkApkInstallableAdapter. The rest of the row binding comes from that parent.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.DownloadTask;
import com.lanvadex.kefu.network.download.APKManager;

import java.util.List;

/**
 * 应用管理“已安装”列表：图标、名称、大小、评分；按任务状态显示操作
 * （5 已是最新：卸载；6 可更新：更新；4 等待下载；1 下载中：进度；7 更新包已下载：安装）。
 */
public class NetworkApkInstalledAdapter extends NetworkApkInstallableAdapter {

	public NetworkApkInstalledAdapter(Context context, List<DownloadTask> apkList, Handler handler) {
		super(context, apkList, handler);
	}

	@Override
	protected int layout() {
		return R.layout.list_item_installedapp;
	}

	@Override
	protected void showActions(ViewHolder holder, final DownloadTask task, String apkPath) {
		// Uninstall is hidden first so a recycled row never keeps it. Only the default branch
		// makes it visible again.
		holder.img_uninstall.setVisibility(View.GONE);
		switch (task.getStatus()) {
		// Statuses 1 and 4 add no action icon here.
		case 1:
		case 4:
			break;
		case 6:
			holder.img_download.setVisibility(View.VISIBLE);
			holder.img_download.setImageResource(R.drawable.appupdate);
			break;
		case 7:
			holder.img_install.setVisibility(View.VISIBLE);
			holder.img_install.setImageResource(R.drawable.appinstall);
			break;
		// Any status other than 1, 4, 6 and 7, for example 5, shows the uninstall icon.
		default:
			holder.img_uninstall.setVisibility(View.VISIBLE);
			holder.img_uninstall.setImageResource(R.drawable.appuninstall);
			break;
		}
		// The listener is attached for every status, but it can only be tapped while the icon is
		// visible. It uninstalls using the entry from the task's APK detail.
		holder.img_uninstall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				APKManager.uninstallAPK(task.getAPKDetail().getEntry(), mContext);
			}
		});
	}
}

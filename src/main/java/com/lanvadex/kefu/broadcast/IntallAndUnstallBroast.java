/*
 * Keeps the app-manager download lists in step with packages installed on or removed from the
 * device. On an install, the matching task moves from the installable list into the installed list
 * and finished map, and leaves the unfinished map; on a removal the move runs the other way. A
 * match compares the package name from the intent with each task's entry field, and only the first
 * match moves. Both branches then refresh whichever list adapters are cached and, when a task
 * matched, report the event with its apply id.
 */
package com.lanvadex.kefu.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvadex.kefu.bean.DownloadTask;
import com.lanvadex.kefu.network.download.APKManager;
import com.lanvadex.kefu.network.download.AppManagerCacheData;
import com.lanvadex.kefu.thread.AppVisitorLogs;
import com.lanvadex.kefu.util.ULog;

public class IntallAndUnstallBroast extends BroadcastReceiver{
	
	/**
	 * The data string has the form package:name, so substring(8) drops the eight-character scheme
	 * prefix; for example, package:com.foo gives com.foo.
	 */
	public void onReceive(Context mContext, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) { // 安装了一个程序
			String packageName = intent.getDataString().substring(8); // 得到安装应用的包名
			String applyId = null;

			for (int i = 0; i < APKManager.getCanInstallList().size(); i++) {
				if (packageName.equals(((DownloadTask) APKManager.getCanInstallList().get(i)).getAPKDetail().getEntry())) {
					// Removing by index inside the loop works only because break follows at once,
					// before the shifted indices are read again.
					DownloadTask task = (DownloadTask) APKManager.getCanInstallList().remove(i);
					// 更新状态
					task.setStatus(5);
					// 移出未完成任务
					APKManager.getUnfinishedTasks().remove(Integer.valueOf(task.getId()));
					
					
					APKManager.getInstalledList().add(task); 
					// 已安装中添加对应的已安装的应用
					APKManager.getFinishedTasks().put(task.getId(), task);
					//获取applyId
					applyId = task.getAPKDetail().getApply_id();
					break;
				}
			}

			// Each cached adapter is reset to the current list and redrawn only if it is set.
			if (AppManagerCacheData.installableAdapter != null) {
				AppManagerCacheData.installableAdapter.setApkList(APKManager.getCanInstallList());
				AppManagerCacheData.installableAdapter.notifyDataSetChanged();
			}

			if (AppManagerCacheData.installedAdapter != null) {
				AppManagerCacheData.installedAdapter.setApkList(APKManager.getInstalledList());
				AppManagerCacheData.installedAdapter.notifyDataSetChanged();
			}
			
			ULog.i("applyId", "安装"+applyId);
			// applyId stays null when no task matched, so installs of packages that are not in the
			// list are logged but not reported.
			if(applyId!=null){
				try {
					// Any exception from starting the report is printed and swallowed, so the list
					// updates above still stand.
					new AppVisitorLogs(mContext,"AppInstall", applyId, "http://app.kefu.example:8004/clientuni/services/AppManage/PostAppInstall");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}
		
		else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) { // 卸载了一个程序
			String packageName = intent.getDataString().substring(8); // 得到卸载应用的包名
			String applyId = null;

			for (int i = 0; i < APKManager.getInstalledList().size(); i++) {
				if (packageName.equals(((DownloadTask) APKManager.getInstalledList().get(i)).getAPKDetail().getEntry())) {
					DownloadTask task = (DownloadTask) APKManager.getInstalledList().remove(i);
					
					APKManager.getFinishedTasks().remove(Integer.valueOf(task.getId()));
					// The answer from canInstall picks which of the two status values the task
					// carries back into the installable list.
					boolean isCanInstall = APKManager.canInstall(mContext, task);
					// 更新状态
					if (isCanInstall) {
						task.setStatus(2);
					} else {
						task.setStatus(0);
					}
					
					APKManager.getCanInstallList().add(task); 
					APKManager.getUnfinishedTasks().put(task.getId(), task);
					applyId = task.getAPKDetail().getApply_id();
					break;
				}
			}

			if (AppManagerCacheData.installedAdapter != null) {
				AppManagerCacheData.installedAdapter.setApkList(APKManager.getInstalledList());
				AppManagerCacheData.installedAdapter.notifyDataSetChanged();
			}
			if (AppManagerCacheData.installableAdapter != null) {
				AppManagerCacheData.installableAdapter.setApkList(APKManager.getCanInstallList());
				AppManagerCacheData.installableAdapter.notifyDataSetChanged();
			}
			
			ULog.i("applyId", "卸载"+applyId);
			if(applyId!=null){
				try {
					new AppVisitorLogs(mContext,"AppUninstall", applyId, "http://app.kefu.example:8004/clientuni/services/AppManage/PostAppUninstall");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}
	}
	
	
}

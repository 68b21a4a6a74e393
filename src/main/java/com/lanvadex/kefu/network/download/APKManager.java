/*
 * Sorts a server-supplied list of download tasks into installed and installable groups by matching
 * package names against the apps on the device. These groups live in lazily created static
 * collections shared across the app. apkSort must run first because it clears all four
 * collections; statusInit then walks the installable list, comparing files in the save directory
 * with the lengths FileService recorded. Install, uninstall and delete hand off to system
 * activities or the file system. Statuses are plain numbers: 2 means fully downloaded, 3 paused, 5
 * installed and 6 installed with an update.
 */
package com.lanvadex.kefu.network.download;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.lanvadex.kefu.bean.DownloadTask;
import com.lanvadex.kefu.util.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * APK应用管理
 * 
 */
public class APKManager {
	/**
	 * 已安装列表
	 */
	private static List<DownloadTask> installed;

	/**
	 * 未安装,可安装列表
	 */
	private static List<DownloadTask> canInstalle;

	/**
	 * 已完成下载列表
	 */
	private static Map<Integer, DownloadTask> finishedTasksMap;

	/**
	 * 全部状态列表
	 */
	private static Map<Integer, DownloadTask> unfinishedTasksMap;

	/**
	 * 已经安装列表
	 * 
	 * @return
	 */
	public static List<DownloadTask> getInstalledList() {
		// Every getter creates its collection on first use, so callers never get null even before
		// apkSort runs.
		if (installed == null) {
			installed = new ArrayList<DownloadTask>();
		}
		return installed;
	}

	/**
	 * 可安装列表
	 * 
	 * @return
	 */
	public static List<DownloadTask> getCanInstallList() {
		// The list is re-sorted on every call, so callers see ascending ids even though apkSort
		// appends in server order; a newly created list is empty and needs no sort.
		if (canInstalle == null) {
			canInstalle = new ArrayList<DownloadTask>();
		} else {
			// 安装列表按广告apk id升序排序
			Collections.sort(canInstalle, new Comparator<DownloadTask>() {
				@Override
				public int compare(DownloadTask arg0, DownloadTask arg1) {
					// Example: ids 7 and 3 give 4, a positive result, so the task with id 3 comes
					// first.
					return arg0.getId() - arg1.getId();
				}
			});
		}
		return canInstalle;
	}

	/**
	 * 已下载完成状态列表，包含安装和可安装
	 * 
	 * @return
	 */
	public static Map<Integer, DownloadTask> getFinishedTasks() {
		if (finishedTasksMap == null) {
			finishedTasksMap = new HashMap<Integer, DownloadTask>();
		}
		return finishedTasksMap;
	}

	/**
	 * 全部列表
	 * 
	 * @return
	 */
	public static Map<Integer, DownloadTask> getUnfinishedTasks() {
		if (unfinishedTasksMap == null) {
			unfinishedTasksMap = new HashMap<Integer, DownloadTask>();
		}
		return unfinishedTasksMap;
	}

	/**
	 * 根据本地安装包列表对全部列表进行分类
	 * @param mContext
	 * @param tasksList	从服务器获取到的全部列表
	 */
	public static void apkSort(Context mContext, List<DownloadTask> tasksList) {
		// Clearing first means each call rebuilds all four collections from scratch instead of
		// merging with an earlier run.
		clearn();
		PackageManager pckMan = mContext.getPackageManager();
		List<PackageInfo> packageInfo = pckMan.getInstalledPackages(0);
		for (PackageInfo info : packageInfo) {
			// System apps and updated system apps are skipped, so a task whose package matches one
			// of them stays in the installable group.
			if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
					|| (info.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
				continue;
			}
			// tasksList is the caller's own list and is changed: each matched task is removed, so
			// what remains after the outer loop is exactly the tasks not found installed. Breaking
			// right after a removal keeps the index valid.
			for (int j = 0; j < tasksList.size(); j++) {
				/**
				 * 包名相同即认为是同一个应用程序
				 */
				if (info.applicationInfo.packageName.equals(tasksList.get(j).getAPKDetail().getEntry())) {
					// The app's own package is dropped from both groups instead of being classed
					// as installed.
					if (info.applicationInfo.packageName.equals("com.lanvadex.kefu")) {
						/**
						 * 排除自身
						 */
						tasksList.remove(j);
						break;
					}
					String oldVersion = info.versionName;
					DownloadTask task = tasksList.remove(j);
					String newVersion = task.getAPKDetail().getVersion();
					// 已安装状态的下载包版本号大于本机安装包版本号，则状态为可更新
					if (Tools.HasUpdate(newVersion, oldVersion)) {
						task.setStatus(6);
					} else {
						task.setStatus(5);
					}
					getInstalledList().add(task);
					// Keyed by task id, so two tasks sharing an id leave only the last one in the
					// map, while the list keeps both.
					getFinishedTasks().put(task.getId(), task);
					break;
				}
			}
		}

		// Tasks that matched no installed non-system package become installable and are also
		// indexed by id in the unfinished map.
		getCanInstallList().addAll(tasksList);
		for (int i = 0; i < tasksList.size(); i++) {
			getUnfinishedTasks().put(tasksList.get(i).getId(), tasksList.get(i));
		}
	}

	/**
	 * 卸载应用程序,不会删除安装包文件
	 * 
	 * @param packgeName
	 * @param mContext
	 */
	public static void uninstallAPK(String packgeName, Context mContext) {
		// ACTION_DELETE opens the system uninstall prompt, so this returns before the user
		// confirms or the app is removed.
		Uri uri = Uri.parse("package:" + packgeName);
		Intent uninstall = new Intent(Intent.ACTION_DELETE, uri);
		mContext.startActivity(uninstall);
	}

	/**
	 * apk文件安装
	 * 
	 * @param mContext
	 * @param apkPath
	 */
	public static void apkInstall(Context mContext, String apkPath) {
		//改变文件的操作权限
		PathUtil.authorization(apkPath);
		
		File file = new File(apkPath);
		// Opens the system installer on the file URI with the APK MIME type; installing happens in
		// that activity, after this method returns.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		mContext.startActivity(intent);
	}

	/**
	 * apk文件删除
	 * 
	 * @param mContext
	 * @param apKPath
	 */
	public static boolean apkDelete( Context mContext, String apKPath) {
		// Returns true and shows the success toast whenever the file existed before delete() was
		// called. The toasts need a thread with a Looper, normally the main thread.
		boolean isOK = false;
		//改变文件的操作权限
		PathUtil.authorization(apKPath);
		
		File file = new File(apKPath);
		if (file.exists()) {
			file.delete();
			isOK = true;
			Toast.makeText(mContext, "删除成功", Toast.LENGTH_LONG).show();
		}else {
			Toast.makeText(mContext, "删除失败", Toast.LENGTH_LONG).show();
		}
		return isOK;
	}

	/**
	 * 校验目标APK在本地中是否存在以及对其下载状态的初始化(根据本地是否存在安装包或下载了一部分修改其状态)
	 * @param mContext
	 */
	public static void statusInit(Context mContext) {
		// Null when the save directory is missing or cannot be listed, in which case no status or
		// record is touched.
		File[] files = PathUtil.saveDirectory(mContext).listFiles();
		int downloadSize = 0;
		/**
		 * 根据安装包大小与下载列表中的大小对比，来判断下载状态
		 */
		if (files!=null) {
			for (int i = 0; i < APKManager.getCanInstallList().size(); i++) {
				File apkFile = null;
				boolean exist = false;
				// The length FileService recorded for this download URL, compared below with the
				// bytes on disk.
				downloadSize = FileService.getInstance(mContext).getComplex(APKManager.getCanInstallList().get(i).getAPKDetail().getDown_url());//获取文件的长度
				for (File file : files) {
					// Matched by exact file name in the save directory; with no match the task is
					// treated as not downloaded.
					if (file.getName().equals(APKManager.getCanInstallList().get(i).getAPKDetail().getApkName())) {
						apkFile = file;
						exist = true;
					}
				}
				if (exist) {
					// Example: a recorded length of 2000000 with a 2000000-byte file gives status
					// 2; a 1500000-byte file takes the partial branch.
					if (downloadSize == apkFile.length()) {// 文件下载完成,等待安装
						APKManager.getCanInstallList().get(i).setStatus(2);
					} else {// 暂停状态并清除下载进度
						// A partial file is marked paused with its progress cleared only when the
						// task is neither in status 1 nor running, so an active download keeps its
						// state.
						if (APKManager.getCanInstallList().get(i).getStatus() != 1
								&& !APKManager.getCanInstallList().get(i).isRunning()) {
							APKManager.getCanInstallList().get(i).setPercent("");
							APKManager.getCanInstallList().get(i).setStatus(3);
						}
					}
				}else {
					// With no file on disk the task resets to 0, unless its status is 4, which is
					// kept.
					if (APKManager.getCanInstallList().get(i).getStatus() != 4) {
						APKManager.getCanInstallList().get(i).setStatus(0);
					}
				}
			}
			// When the file count differs from FileService's record count, the records are
			// reconciled: all are dropped if the directory is empty, otherwise each record whose
			// name after the last slash has no file on disk is deleted.
			if (files!=null && files.length != FileService.getInstance(mContext).count()) {
				if (files.length == 0) {
					FileService.getInstance(mContext).delete();
				}else {//清理下载列表中多余文件名和文件大小
					List<String> paths = FileService.getInstance(mContext).downpaths();
					for (String path : paths) {
						boolean exist =false;
						String fileName = path.substring(path.lastIndexOf("/")+1);
						for (File file : files) {
							if (file.getName().equals(fileName)) {
								exist=true;
								break;
							}
						}
						if (!exist) {
							FileService.getInstance(mContext).delete(path);
						}
					}
				}
			}
		}
	}

	/**
	 * 判断任务的安装包是否已完整下载，并清理本地已不存在文件的下载记录
	 * @param mContext
	 */
	public static boolean canInstall(Context mContext,  DownloadTask task) {
		// Returns true only through the early return, when the task's file exists and its length
		// equals the recorded length; every other path runs the same record cleanup as statusInit
		// and returns false.
		File[] files = PathUtil.saveDirectory(mContext).listFiles();
		boolean isOK = false;
		/**
		 * 根据安装包大小与下载列表中的大小对比，来判断下载状态
		 */
		if (files!=null) {
			File apkFile = null;
			boolean exist = false;
			for (File file : files) {
				if (file.getName().equals(task.getAPKDetail().getApkName())) {
					apkFile = file;
					exist = true;
				}
			}
			if (exist) {
				int downloadSize = FileService.getInstance(mContext).getComplex(task.getAPKDetail().getDown_url());//获取文件的长度
					if (downloadSize == apkFile.length()) {// 文件下载完成,等待安装
						return true;
					}
			}
			// A completed download returns before this point, so the cleanup runs only when the
			// file is missing or partial.
			if (files!=null && files.length != FileService.getInstance(mContext).count()) {
				if (files.length == 0) {
					FileService.getInstance(mContext).delete();
				}else {//清理下载列表中多余文件名和文件大小
					List<String> paths = FileService.getInstance(mContext).downpaths();
					for (String path : paths) {
						boolean exist1 =false;
						String fileName = path.substring(path.lastIndexOf("/")+1);
						for (File file : files) {
							if (file.getName().equals(fileName)) {
								exist1=true;
								break;
							}
						}
						if (!exist1) {
							FileService.getInstance(mContext).delete(path);
						}
					}
				}
			}
		}else {
			// A directory that cannot be listed drops all FileService records.
			FileService.getInstance(mContext).delete();
		}
		return isOK;
	}

	/**
	 * 清理数据
	 */
	public static void clearn() {
		// Uses the getters, so collections not yet created are created and then cleared; the same
		// objects are kept, so references callers already hold see the empty state.
		getInstalledList().clear();
		getFinishedTasks().clear();
		getCanInstallList().clear();
		getUnfinishedTasks().clear();
	}
}

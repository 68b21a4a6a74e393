/*
 * Per-app traffic record with formatted download, upload and total strings plus the total in
 * bytes. compareTo orders by that byte count, so sorting puts the heaviest app first.
 */
package com.lanvadex.kefu.bean;

import android.graphics.drawable.Drawable;
import java.io.Serializable;

/**
 * 应用流量统计信息（按总流量从大到小排序）
 */
public class AppInfo implements Serializable, Comparable<AppInfo> {

	private static final long serialVersionUID = 1L;

	private String mAppName;// 应用名称
	private String mAppPackage;// 包名
	/**
	 * Transient because a Drawable can't be serialized, so after deserialization the icon is null.
	 */
	private transient Drawable mAppIcon;// 图标
	private String download;// 下行流量
	private String upload;// 上行流量
	private String totalload;// 总流量
	/**
	 * Only this byte count takes part in ordering. The formatted strings are display text.
	 */
	private long total;// 总流量（字节）

	public String getmAppName() {
		return mAppName;
	}

	public void setmAppName(String mAppName) {
		this.mAppName = mAppName;
	}

	public String getmAppPackage() {
		return mAppPackage;
	}

	public void setmAppPackage(String mAppPackage) {
		this.mAppPackage = mAppPackage;
	}

	public String getDownload() {
		return download;
	}

	public void setDownload(String download) {
		this.download = download;
	}

	public String getUpload() {
		return upload;
	}

	public void setUpload(String upload) {
		this.upload = upload;
	}

	public String getTotalload() {
		return totalload;
	}

	public void setTotalload(String totalload) {
		this.totalload = totalload;
	}

	public long getTotal() {
		return total;
	}

	public void setTotal(long total) {
		this.total = total;
	}

	public Drawable getmAppIcon() {
		return mAppIcon;
	}

	public void setmAppIcon(Drawable mAppIcon) {
		this.mAppIcon = mAppIcon;
	}

	@Override
	public int compareTo(AppInfo another) {
		// 流量大的排在前面
		if (total > another.total) {
			return -1;
		} else if (total < another.total) {
			return 1;
		}
		return 0;
	}
}

package com.lanvadex.kefu.breakpoint;

import com.lanvadex.kefu.bean.NetworkAPKDetail;

/**
 * 已安装应用：应用详情加上下载状态
 */
public class IntalledAppInfo extends NetworkAPKDetail {

	private static final long serialVersionUID = 1L;
	private boolean downloading;// 正在下载
	private boolean pausing;// 已暂停
	private boolean doneDownLoading;// 已下载完成

	public boolean isDownloading() {
		return downloading;
	}

	public void setDownloading(boolean downloading) {
		this.downloading = downloading;
	}

	public boolean isPausing() {
		return pausing;
	}

	public void setPausing(boolean pausing) {
		this.pausing = pausing;
	}

	public boolean isDoneDownLoading() {
		return doneDownLoading;
	}

	public void setDoneDownLoading(boolean doneDownLoading) {
		this.doneDownLoading = doneDownLoading;
	}
}

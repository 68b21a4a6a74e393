/*
 * Subclass of IntallableAppInfo that adds only its own serialization id.
 */
package com.lanvadex.kefu.breakpoint;

/**
 * 已安装应用：应用详情加上下载状态（同可安装应用）
 */
public class IntalledAppInfo extends IntallableAppInfo {

	private static final long serialVersionUID = 1L;
}

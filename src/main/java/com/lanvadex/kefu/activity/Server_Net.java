/*
 * Opens the service-outlet screen on the tab chosen by the serverNet_type extra. It does this by
 * simulating a click on that tab after the base class has built the page.
 */
package com.lanvadex.kefu.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.frame.FrameLayoutServiceNet;

/**
 * 附近网点：即服务网点页（营业厅 / 贵宾厅 / 维修点 / WIFI），serverNet_type 指定打开的选项卡（"3" 为 WIFI）
 */
public class Server_Net extends FrameLayoutServiceNet {

	/** 网点图标网格：首项是否显示底标、上次显示的底标、图标样式（1 圆形，2 方形） */
	public static boolean isDefaultBottom = true;
	public static ImageView img_last;
	public static int imgType = 1;

	private static final int[] TABS = { R.id.rllayout1, R.id.rllayout2, R.id.rllayout3, R.id.rllayout4 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String type = getIntent().getStringExtra("serverNet_type");
		// Only "1" to "3" match, selecting TABS[1] to TABS[3]. A missing value, "0" or anything
		// else leaves the default tab, and TABS[0] is never clicked here.
		if (type != null && type.matches("[1-3]")) {
			findViewById(TABS[Integer.parseInt(type)]).performClick();
		}
	}
}

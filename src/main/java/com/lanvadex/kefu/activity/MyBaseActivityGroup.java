package com.lanvadex.kefu.activity;

import android.app.ActivityGroup;

/**
 * 多标签界面基类
 */
@SuppressWarnings("deprecation")
public class MyBaseActivityGroup extends ActivityGroup {
}

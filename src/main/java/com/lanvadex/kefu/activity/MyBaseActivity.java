package com.lanvadex.kefu.activity;

import android.app.Activity;

/**
 * 界面基类
 */
public class MyBaseActivity extends Activity {
}

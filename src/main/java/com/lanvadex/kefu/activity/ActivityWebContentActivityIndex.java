/*
 * Like the plain web content screen, it shows only a short toast on create saying the feature is
 * suspended.
 */
package com.lanvadex.kefu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

/**
 * 活动内容
 */
public class ActivityWebContentActivityIndex extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, "功能暂停使用，请使用最新的欢Go客户端", Toast.LENGTH_SHORT).show();
    }

}

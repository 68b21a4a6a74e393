/*
 * An AsyncTask taking String arguments and returning a Boolean from its background step.
 */
package com.lanvadex.kefu.thread;

import android.os.AsyncTask;

/**
 * 页面初始的后台线程
 */
public class OnlineServiceInitDataAsyncTask extends
		AsyncTask<String, Integer, Boolean> {

	public OnlineServiceInitDataAsyncTask() {

	}

	@Override
	protected Boolean doInBackground(String... params) {



		return null;
	}

}

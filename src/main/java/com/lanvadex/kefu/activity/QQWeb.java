/*
 * Activity acting as a click listener; its onClick body is empty.
 */
package com.lanvadex.kefu.activity;

import android.app.Activity;
import android.view.View;

public class QQWeb extends Activity implements View.OnClickListener{

	@Override
	public void onClick(View v) {
	}

}

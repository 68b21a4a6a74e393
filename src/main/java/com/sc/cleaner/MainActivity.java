/*
 * Sets up the main screen, passes a new WebView to CoolPlayUtils, calls setAirMode(true), then
 * logs getBrandModel().
 */
package com.sc.cleaner;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		WebView w = new WebView(this);
		CoolPlayUtils pu = new CoolPlayUtils(this, w);
		pu.setAirMode(true);
		Log.e("yz", pu.getBrandModel());
	}
}

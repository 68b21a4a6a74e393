/*
 * Empty Activity subclass with no behavior of its own.
 */
package com.lanvadex.kefu.sinaclient;

import android.app.Activity;

public class WeiboApplication extends Activity {
	
	
}

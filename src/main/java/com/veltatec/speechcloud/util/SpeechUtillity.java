/*
 * Reports whether the device's SDK level is 14 or higher.
 */
package com.veltatec.speechcloud.util;

import android.os.Build;

public class SpeechUtillity {
	private SpeechUtillity(){};
	
	public static boolean isApiGreater4(){
		if(Build.VERSION.SDK_INT>13)
			return true;
		else
			return false;
	}
}

/*
 * Builds storage paths from the device state: the external storage root when it is mounted,
 * otherwise the data directory plus "data/". The save path then appends a package-named files
 * folder to that root.
 */
package com.lanvadex.kefu.async;

import android.os.Environment;

public class MyFileManager {
	public static boolean hasSDCard(){
		// Only the MEDIA_MOUNTED state counts, so a read-only mount returns false.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	public static String getRootFilePath(){
		if(hasSDCard()){
			return Environment.getExternalStorageDirectory().getAbsolutePath()+"/";
		}else {
			return Environment.getDataDirectory().getAbsolutePath()+"/data/";
		}
	}
	
	public static String getSaveFilePath(){
		if(hasSDCard()){
			return getRootFilePath()+"com.lanvadex.kefu/files/";
		}else {
			return getRootFilePath()+"com.lanvadex.kefu/files";
		}
	}

}

/*
 * Stand-in for iFlytek MSC's DataUploader (uploads a grammar or lexicon to the speech cloud).
 * There is no cloud here: the id of an uploaded grammar is computed from its name and bytes
 * (a CRC32), handed back through onData, then onEnd(null); empty data ends with an error.
 */
package com.iflytek.cloudspeech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.zip.CRC32;

public class DataUploader {

	private final Handler handler = new Handler(Looper.getMainLooper());

	public void uploadData(Context context, final SpeechListener listener, final String name,
			String params, final byte[] data) {
		handler.post(new Runnable() {
			public void run() {
				if (data == null || data.length == 0) {
					listener.onEnd(new SpeechError(SpeechError.NO_DATA, "没有要上传的数据"));
					return;
				}
				CRC32 crc = new CRC32();
				crc.update(data);
				listener.onData((name + "_" + Long.toHexString(crc.getValue())).getBytes());
				listener.onEnd(null);
			}
		});
	}
}

/*
 * Reads a client's request options from the string extras of an Intent and turns them into engine
 * parameters. getHashParam copies a fixed set of keys into a HashParam and adds grammar or audio
 * keys depending on the binder type. The typed getters fall back to their defaults when an extra
 * is absent or empty.
 */
package com.veltatec.speechcloud.binder;

import android.content.Intent;
import android.text.TextUtils;

import com.iflytek.cloudspeech.SpeechConfig;
import com.iflytek.param.HashParam;

public class CallerInfo {

	private Intent mIntent = null;
	private BINDER_TYPE mBindtype = BINDER_TYPE.ASR;

	/**
	 * 引擎的类型
	 */
	public static final String ENGTYPE_CLOUD = "cloud";
	public static final String ENGTYPE_AUTO = "auto";

	public CallerInfo(Intent intent, BINDER_TYPE bindtype) {
		mIntent = intent;
		mBindtype = bindtype;
	}

	/**
	 * Only an explicit engine_type of "cloud", in any letter case, gives true; a missing value
	 * defaults to auto and gives false.
	 */
	public boolean isQueryCloud() {
		return ENGTYPE_CLOUD.equalsIgnoreCase(getString("engine_type",
				ENGTYPE_AUTO));
	}

	public HashParam getHashParam() {
		HashParam params = new HashParam();
		appendToHash(params, "language", false);
		appendToHash(params, "accent", false);
		appendToHash(params, "engine_type", false);
		appendToHash(params, "domain", false);
		appendToHash(params, "vad_bos", false);
		appendToHash(params, "vad_eos", false);
		appendToHash(params, "caller.appid", false);
		appendToHash(params, "caller.name", false);
		appendToHash(params, "caller.pkg", false);
		appendToHash(params, "caller.ver.code", false);
		appendToHash(params, "caller.ver.name", false);
		// The params extra holds several parameters in one string, so it is handed to a new
		// HashParam and merged with putHash instead of being stored under a single key.
		appendToHash(params, "params", true);

		// The UNDERSTANDER type takes neither branch, so it gets only the common keys.
		if (mBindtype == BINDER_TYPE.ASR) {
			appendToHash(params, "grammar_type", false);
		} else if (mBindtype == BINDER_TYPE.TTS) {
			appendToHash(params, "audio_format", false);
			appendToHash(params, "stream_type", false);
		}
		return params;
	}

	private void appendToHash(HashParam param, String srckey, boolean ismultipe) {
		appendToHash(param, srckey, srckey, ismultipe);
	}

	private void appendToHash(HashParam param, String destkey, String srckey,
			boolean ismultipe) {
		String value = getString(srckey, null);
		// Missing or empty extras are skipped, so the result holds only keys the caller actually
		// set.
		if (!TextUtils.isEmpty(value)) {
			if (ismultipe) {
				HashParam partil = new HashParam(value, null);
				param.putHash(partil);
			} else {
				param.putParam(destkey, value);
			}
		}
	}

	/**
	 * Only String extras are read; an empty string is treated like a missing one and replaced by
	 * defvalue.
	 */
	public String getString(String key, String defvalue) {
		String ret = null;
		if (mIntent != null) {
			ret = mIntent.getStringExtra(key);
		}
		if (TextUtils.isEmpty(ret)) {
			ret = defvalue;
		}
		return ret;
	}

	/**
	 * The number must arrive as a string extra. Text that fails to parse keeps defValue, so "abc"
	 * returns defValue while "8000" returns 8000.
	 */
	public int getInt(String key, int defValue) {
		String ret = null;
		if (mIntent != null) {
			ret = mIntent.getStringExtra(key);
		}
		if (!TextUtils.isEmpty(ret)) {
			int val = defValue;
			try {
				val = Integer.parseInt(ret);
			} catch (Exception e) {
			}
			defValue = val;
		}
		return defValue;
	}

	public SpeechConfig.RATE getSampleRate() {
		// Only an exact 8000 selects 8 kHz; a missing, unparseable or other value such as 11025
		// falls back to 16 kHz.
		return getInt("sample_rate", BinderUtil.RATE_16K) == BinderUtil.RATE_8K ? SpeechConfig.RATE.rate8k
				: SpeechConfig.RATE.rate16k;
	}

	public enum BINDER_TYPE {
		ASR,
		TTS,
		UNDERSTANDER
	}
}

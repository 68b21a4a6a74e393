/*
 * Stand-in for iFlytek MSC's SpeechError: an error code with its description.
 */
package com.iflytek.cloudspeech;

public class SpeechError extends Exception {

	private static final long serialVersionUID = 1L;

	/** 本机没有语音引擎（无云端服务） */
	static final int NO_ENGINE = 21001;
	/** 没有要处理的数据 */
	static final int NO_DATA = 20009;

	private final int errorCode;

	SpeechError(int errorCode, String description) {
		super(description);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	/** withCode：描述后附上错误码 */
	public String getErrorDescription(boolean withCode) {
		return withCode ? getMessage() + "(错误码:" + errorCode + ")" : getMessage();
	}
}

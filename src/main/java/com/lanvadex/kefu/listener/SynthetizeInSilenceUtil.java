/*
 * Speaks text through the platform TextToSpeech engine and opens a voice input dialog. One shared
 * instance holds the engine, and text requested before onInit reports is kept in pendingText.
 * StartVoice switches the icon to the speaking image and clears startSpeak. finishVoice runs after
 * a finished utterance, an error, a failed speak call, an unavailable engine, a failed init with
 * pending text, or CancelVoice. It sets startSpeak back to true and restores the icon on the main
 * thread. Only the most recent icon is tracked, so a new StartVoice replaces the previous one.
 */
package com.lanvadex.kefu.listener;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.widget.EditText;
import android.widget.ImageView;

import com.lanvadex.kefu.util.ULog;
import com.lanvadex.kefu.view.VoiceDialog;

import java.util.Locale;

/**
 * 语音播报：首页小喇叭播报欢迎语/用户信息（系统语音合成），短信客服语音输入
 */
public class SynthetizeInSilenceUtil {

	private static final String TAG = "SynthetizeInSilenceUtil";
	/** true：点击小喇叭开始播报；播报中为false，再点击则停止 */
	public static boolean startSpeak = true;
	/** 播报内容：index 首页欢迎语，其他为用户信息 */
	public static String Speak_type = "index";

	private static SynthetizeInSilenceUtil instance;
	private TextToSpeech mTts;
	private boolean isReady = false;
	private boolean initDone = false;
	/** 引擎未初始化完成时待播报的内容 */
	private String pendingText;
	private ImageView speakView;
	private int idleRes;
	/**
	 * The handler is bound to the main looper because utterance callbacks can arrive off the main
	 * thread, and icon changes are posted through it.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public static synchronized SynthetizeInSilenceUtil getInstance(Context context) {
		if (instance == null) {
			instance = new SynthetizeInSilenceUtil(context);
		}
		return instance;
	}

	/**
	 * The engine is built on the application context, so it does not hold on to the calling
	 * activity.
	 */
	public SynthetizeInSilenceUtil(Context context) {
		mTts = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				// initDone is set whether or not init succeeded, which lets StartVoice tell "still
				// starting" apart from "failed".
				isReady = status == TextToSpeech.SUCCESS;
				initDone = true;
				ULog.d(TAG, "语音合成初始化：" + status);
				if (isReady) {
					mTts.setLanguage(Locale.CHINESE);
				}
				if (pendingText != null) {
					String text = pendingText;
					pendingText = null;
					if (isReady) {
						speak(text);
					} else {
						finishVoice();
					}
				}
			}
		});
		mTts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
			@Override
			public void onStart(String utteranceId) {
			}

			@Override
			public void onDone(String utteranceId) {
				finishVoice();
			}

			@Override
			public void onError(String utteranceId) {
				ULog.e(TAG, "语音播报出错");
				finishVoice();
			}
		});
	}

	/**
	 * 开始播报：图标换成播报中，播完恢复
	 */
	public void StartVoice(ImageView imageView, Context context, String text, int speakingRes, int normalRes) {
		// Any current utterance is stopped before the icon and resource are replaced, so the icon
		// being tracked always belongs to the new request.
		if (isReady) {
			mTts.stop();
		}
		speakView = imageView;
		idleRes = normalRes;
		startSpeak = false;
		if (imageView != null) {
			imageView.setBackgroundResource(speakingRes);
		}
		if (isReady) {
			speak(text);
		} else if (initDone) {
			ULog.e(TAG, "语音合成不可用");
			finishVoice();
		} else {
			pendingText = text;
		}
	}

	/**
	 * 停止播报
	 */
	public void CancelVoice() {
		pendingText = null;
		if (isReady) {
			mTts.stop();
		}
		finishVoice();
	}

	/**
	 * 语音输入：识别结果填入输入框
	 */
	public void VoiceEventMethod(Context context, EditText editText) {
		new VoiceDialog(context, android.R.style.Theme_Dialog, editText).show();
	}

	private void speak(String text) {
		ULog.d(TAG, "播报：" + text);
		// QUEUE_FLUSH drops anything already queued. If speak does not return SUCCESS, the icon is
		// restored at once.
		if (mTts.speak(text, TextToSpeech.QUEUE_FLUSH, null, TAG) != TextToSpeech.SUCCESS) {
			finishVoice();
		}
	}

	/** 播报结束：恢复小喇叭图标，可再次播报 */
	private void finishVoice() {
		startSpeak = true;
		// The icon and resource are copied before speakView is cleared, so the posted restore uses
		// the values current at finish time, and a second finish call finds no view to change.
		final ImageView view = speakView;
		final int res = idleRes;
		speakView = null;
		if (view != null) {
			mHandler.post(new Runnable() {
				public void run() {
					view.setBackgroundResource(res);
				}
			});
		}
	}
}

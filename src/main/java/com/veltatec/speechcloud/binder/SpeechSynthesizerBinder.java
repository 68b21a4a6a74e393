/*
 * Serves a remote speech-synthesis interface by routing each client's requests to one shared
 * SynthesizerPlayer. Each client callback is wrapped in a MixTtsListener, cached by the callback's
 * binder, which both drives the player and forwards player events back to that client. Only one
 * wrapper is current at a time: starting a new request interrupts a running one, and pause, resume
 * and stop from any other client return 20012. startSpeaking is synchronized, but the other entry
 * points are not.
 */
package com.veltatec.speechcloud.binder;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.iflytek.cloudspeech.SpeechError;
import com.iflytek.cloudspeech.SynthesizerPlayer;
import com.iflytek.cloudspeech.SynthesizerPlayerListener;
import com.iflytek.msc.util.DebugLog;
import com.iflytek.param.HashParam;
import com.iflytek.record.PcmPlayer;
import com.iflytek.speech.SynthesizeToUrlListener;
import com.iflytek.speech.SynthesizerListener;
import com.iflytek.speech.aidl.ISpeechSynthesizer;

import java.util.HashMap;

public class SpeechSynthesizerBinder extends ISpeechSynthesizer.Stub {

	private static final String TAG = "SpeechSynthesizerBinder";

	/**
	 * Wrapper of the latest startSpeaking call; pause, resume and stop act only when the caller's
	 * wrapper is this same object.
	 */
	private MixTtsListener mCurTts;
	/**
	 * Keyed by the callback's binder, so repeated calls from one client find the same wrapper;
	 * entries are added here and never removed.
	 */
	private HashMap<IBinder, MixTtsListener> mTtsListenerMap;

	/**
	 * Shared by every client; each start reconfigures voice, speed, pitch, volume and sample rate
	 * on it.
	 */
	private SynthesizerPlayer mClouder;

	/**
	 * Caller of the latest start; stopSpeaking and onEnd write an errorcode into its HashParam.
	 */
	private CallerInfo mCaller;
	private Context mContext;

	public SpeechSynthesizerBinder(Context context, Intent intent,
			SynthesizerPlayer tts) {
		this.mCurTts = null;
		this.mCaller = null;
		this.mContext = null;
		this.mContext = context;
		this.mClouder = tts;
		this.mTtsListenerMap = new HashMap<IBinder, MixTtsListener>();
		Log.d("DMS", "----------------------------init SpeechSynthesizerBinder");
	}

	@Override
	public boolean isSpeaking() throws RemoteException {
		// Reports false until something has been started.
		return (this.mCurTts == null) ? false : this.mCurTts.isSpeaking();
	}

	@Override
	public synchronized int startSpeaking(Intent intent,
			SynthesizerListener listener) throws RemoteException {
		Log.d("DMS", "----------------------------startSpeak");
		// Null only when the callback itself is null; otherwise returns the cached or newly
		// created wrapper.
		MixTtsListener _listener = this.getITtsListener(listener);
		int error;
		if (_listener == null) {
			DebugLog.LogD("SpeechSynthesizerBinder",
					"startSpeaking error, listener is null,return error");
			error = 20012;
		} else {
			// A session still playing or paused is taken over: its client first gets
			// onCompleted(20017), then the shared player is cancelled before the new text starts.
			if ((this.mCurTts != null)
					&& (this.mCurTts.getState() != PcmPlayer.PLAY_STATE.STOPED)) {
				this.mCurTts.notifyError(20017);
				this.mCurTts.stop();
			}
			this.mCurTts = _listener;
			this.mCaller = new CallerInfo(intent, CallerInfo.BINDER_TYPE.TTS);
			this.mCurTts.startSpeak(this.mCaller, this.mClouder);
			error = 0;
		}
		return error;
	}

	@Override
	public int pauseSpeaking(SynthesizerListener listener) throws RemoteException {
		MixTtsListener _listener = this.getITtsListener(listener);
		// Example: client A started speaking and client B calls pause; B's wrapper differs from
		// mCurTts, so 20012 comes back and A keeps playing.
		return (_listener != this.mCurTts) || (this.mCurTts == null) ? 20012
				: this.mCurTts.pause();
	}

	@Override
	public int resumeSpeaking(SynthesizerListener listener) throws RemoteException {
		MixTtsListener _listener = this.getITtsListener(listener);
		return (_listener != this.mCurTts) || (this.mCurTts == null) ? 20012
				: this.mCurTts.resume();
	}

	@Override
	public int stopSpeaking(SynthesizerListener listener) throws RemoteException {
		MixTtsListener _listener = this.getITtsListener(listener);
		int error = 20012;
		if ((_listener == this.mCurTts) && (this.mCurTts != null)) {
			// Marks the caller params with errorcode -1 before cancelling, so the stop is recorded
			// in the parameters onEnd may later see.
			this.mCaller.getHashParam().putParam("errorcode", "-1");
			error = this.mCurTts.stop();
		}
		return error;
	}

	@Override
	public int synthesizeToUrl(Intent intent, SynthesizeToUrlListener listener)
			throws RemoteException {
		// Always returns 21002 without touching the listener.
		return 21002;
	}

	private MixTtsListener getITtsListener(SynthesizerListener extLisener) {
		MixTtsListener ret;
		if (extLisener == null) {
			ret = null;
		} else {
			ret = (MixTtsListener) this.mTtsListenerMap.get(extLisener
					.asBinder());
			if (ret == null) {
				ret = new MixTtsListener(extLisener);
				this.mTtsListenerMap.put(extLisener.asBinder(), ret);
			}
		}
		return ret;
	}

	/**
	 * Bridges player callbacks to one remote SynthesizerListener; remote failures in callbacks are
	 * printed and swallowed.
	 */
	public class MixTtsListener implements SynthesizerPlayerListener {
		private SynthesizerPlayer mPlayer;
		private final SynthesizerListener mExtTtsListener;

		public MixTtsListener(SynthesizerListener ext) {
			this.mPlayer = null;
			this.mExtTtsListener = ext;
		}

		/**
		 * Unset values fall back to 50 for speed, pitch and volume and "xiaoyan" for the voice;
		 * the full caller HashParam string goes with the text, and this wrapper receives the
		 * events. Returns 0 whatever happens.
		 */
		private int startSpeak(CallerInfo callerInfo,
				SynthesizerPlayer clouder) {
			this.mPlayer = clouder;
			HashParam hashParam = callerInfo.getHashParam();
			String content = callerInfo.getString("text", null);
			int speed = callerInfo.getInt("speed", 50);
			int pitch = callerInfo.getInt("pitch", 50);
			int volume = callerInfo.getInt("volume", 50);
			String vname = callerInfo.getString("voice_name", "xiaoyan");

			this.mPlayer.setVolume(volume);
			this.mPlayer.setPitch(pitch);
			this.mPlayer.setSpeed(speed);
			this.mPlayer.setVoiceName(vname);
			this.mPlayer.setSampleRate(callerInfo.getSampleRate());
			this.mPlayer.playText(content, hashParam.toString(), this);
			return 0;
		}

		private int pause() {
			int ret;
			// Only a playing session can pause, so pausing twice returns 20012 the second time.
			if (this.getState() != PcmPlayer.PLAY_STATE.PLAYING)
				ret = 20012;
			else {
				if (this.mPlayer != null) {
					this.mPlayer.pause();
				}
				ret = 0;
			}
			return ret;

		}

		private int resume() {
			int ret;
			// Only a paused session can resume; any other state returns 20012.
			if (this.getState() != PcmPlayer.PLAY_STATE.PAUSED)
				ret = 20012;
			else {
				if (this.mPlayer != null) {
					this.mPlayer.resume();
				}
				ret = 0;
			}
			return ret;
		}

		private int stop() {
			if (this.mPlayer != null) {
				this.mPlayer.cancel();
			}
			return 0;
		}

		private boolean isSpeaking() {
			// Counts as speaking while the player reports itself not available.
			return (this.mPlayer == null) ? false : !this.mPlayer.isAvaible();
		}

		private PcmPlayer.PLAY_STATE getState() {
			// A wrapper that never started reports STOPED, so startSpeaking does not interrupt it.
			return (this.mPlayer == null) ? PcmPlayer.PLAY_STATE.STOPED
					: this.mPlayer.getState();
		}

		public void notifyError(int error) {
			try {
				this.mExtTtsListener.onCompleted(error);
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onEnd(SpeechError error) {
			try {
				// The player's error code is translated once by BinderUtil and the same value is
				// stored in the caller params and sent to the client; a null error is reported as
				// 0.
				if (error != null) {
					HashParam e = SpeechSynthesizerBinder.this.mCaller
							.getHashParam();
					e.putParam("errorcode", String.valueOf(BinderUtil
							.getErrorCode(error.getErrorCode())));
					this.mExtTtsListener.onCompleted(BinderUtil
							.getErrorCode(error.getErrorCode()));
				} else {
					this.mExtTtsListener.onCompleted(0);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onPlayBegin() {
			try {
				this.mExtTtsListener.onSpeakBegin();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onPlayPaused() {
			try {
				this.mExtTtsListener.onSpeakPaused();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onPlayPercent(int audiosum, int startPos, int endPos) {
			try {
				// Only the total progress is forwarded; the start and end positions are dropped.
				this.mExtTtsListener.onSpeakProgress(audiosum);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onPlayResumed() {
			try {
				this.mExtTtsListener.onSpeakResumed();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onBufferPercent(int percent, int startPos, int endPos,
				String textinfo) {
			try {
				// Buffer progress is forwarded the same way, without positions or text info.
				this.mExtTtsListener.onBufferProgress(percent);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
}

/*
 * Stand-in for iFlytek MSC's SynthesizerPlayer. There is no synthesis or audio here: the text
 * given is "buffered" at once (onBufferPercent 100 with the text) and "played" a few
 * characters every 100 ms (more at a higher speed), reporting onPlayPercent, until
 * onEnd(null); pause/resume stop and go on. Empty text ends with an error.
 * All callbacks come on the main thread.
 */
package com.iflytek.cloudspeech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.record.PcmPlayer;

public class SynthesizerPlayer {

	private static final long TICK_MILLIS = 100;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final String initParams;
	private int volume = 50, pitch = 50, speed = 50;
	private String voiceName = "xiaoyan";
	private SpeechConfig.RATE sampleRate = SpeechConfig.RATE.rate16k;

	private PcmPlayer.PLAY_STATE state = PcmPlayer.PLAY_STATE.STOPED;
	private SynthesizerPlayerListener listener;
	private int length, position;

	private final Runnable tick = new Runnable() {
		public void run() {
			if (state != PcmPlayer.PLAY_STATE.PLAYING) {
				return;
			}
			position = Math.min(length, position + 1 + speed / 25);
			listener.onPlayPercent(position * 100 / length, 0, position);
			if (position < length) {
				handler.postDelayed(tick, TICK_MILLIS);
			} else {
				state = PcmPlayer.PLAY_STATE.STOPED;
				listener.onEnd(null);
			}
		}
	};

	private SynthesizerPlayer(String initParams) {
		this.initParams = initParams;
	}

	public static SynthesizerPlayer createSynthesizerPlayer(Context context, String initParams) {
		return new SynthesizerPlayer(initParams);
	}

	public void setVolume(int volume) {
		this.volume = volume;
	}

	public void setPitch(int pitch) {
		this.pitch = pitch;
	}

	/** 语速0-100：越快每次播出的字越多 */
	public void setSpeed(int speed) {
		this.speed = Math.max(0, Math.min(100, speed));
	}

	public void setVoiceName(String voiceName) {
		this.voiceName = voiceName;
	}

	public void setSampleRate(SpeechConfig.RATE rate) {
		this.sampleRate = rate;
	}

	public void playText(final String text, String params, final SynthesizerPlayerListener l) {
		cancel();
		if (l == null) {
			return;
		}
		if (text == null || text.length() == 0) {
			handler.post(new Runnable() {
				public void run() {
					l.onEnd(new SpeechError(SpeechError.NO_DATA, "没有要合成的文本"));
				}
			});
			return;
		}
		listener = l;
		length = text.length();
		position = 0;
		state = PcmPlayer.PLAY_STATE.PLAYING;
		handler.post(new Runnable() {
			public void run() {
				if (listener != l || state == PcmPlayer.PLAY_STATE.STOPED) {
					return;
				}
				l.onBufferPercent(100, 0, length, text);
				l.onPlayBegin();
				handler.removeCallbacks(tick);
				handler.postDelayed(tick, TICK_MILLIS);
			}
		});
	}

	public void pause() {
		if (state == PcmPlayer.PLAY_STATE.PLAYING) {
			state = PcmPlayer.PLAY_STATE.PAUSED;
			handler.removeCallbacks(tick);
			listener.onPlayPaused();
		}
	}

	public void resume() {
		if (state == PcmPlayer.PLAY_STATE.PAUSED) {
			state = PcmPlayer.PLAY_STATE.PLAYING;
			listener.onPlayResumed();
			handler.removeCallbacks(tick);
			handler.postDelayed(tick, TICK_MILLIS);
		}
	}

	/** 停止播放，不再回调 */
	public void cancel() {
		state = PcmPlayer.PLAY_STATE.STOPED;
		handler.removeCallbacks(tick);
		listener = null;
	}

	/** 空闲(未在播放或暂停)时为true */
	public boolean isAvaible() {
		return state == PcmPlayer.PLAY_STATE.STOPED;
	}

	public PcmPlayer.PLAY_STATE getState() {
		return state;
	}
}

/*
 * Stand-in for iFlytek MSC's SynthesizerPlayer (cloud text-to-speech and its player). There is
 * no speech cloud here: playText synthesises the text into 16-bit mono PCM audio bytes at the
 * sample rate set (one tone per character: its pitch from the character and setPitch, its
 * loudness from setVolume, its length from setSpeed, 200 ms at speed 50), reports
 * onBufferPercent(100) and onPlayBegin, then plays the bytes through an AudioTrack 100 ms at a
 * time, reporting onPlayPercent (the share of the bytes played and the characters they hold)
 * until onEnd(null). pause/resume stop and go on; cancel stops without a callback. Empty text
 * ends with an error. All callbacks come on the main thread.
 */
package com.iflytek.cloudspeech;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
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
	private AudioTrack track;
	private byte[] audio;
	private int played, length;

	private final Runnable tick = new Runnable() {
		public void run() {
			if (state != PcmPlayer.PLAY_STATE.PLAYING) {
				return;
			}
			int n = Math.min(bytesPerTick(), audio.length - played);
			track.write(audio, played, n);
			played += n;
			listener.onPlayPercent((int) (played * 100L / audio.length), 0,
					(int) (played * (long) length / audio.length));
			if (played < audio.length) {
				handler.postDelayed(tick, TICK_MILLIS);
			} else {
				SynthesizerPlayerListener l = listener;
				cancel();
				l.onEnd(null);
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
		this.volume = Math.max(0, Math.min(100, volume));
	}

	public void setPitch(int pitch) {
		this.pitch = Math.max(0, Math.min(100, pitch));
	}

	/** 语速0-100：越快每个字的声音越短 */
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
		audio = synthesize(text);
		played = 0;
		track = new AudioTrack(AudioManager.STREAM_MUSIC, rate(), AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
				Math.max(2 * bytesPerTick(), AudioTrack.getMinBufferSize(rate(), AudioFormat.CHANNEL_OUT_MONO,
						AudioFormat.ENCODING_PCM_16BIT)), AudioTrack.MODE_STREAM);
		state = PcmPlayer.PLAY_STATE.PLAYING;
		handler.post(new Runnable() {
			public void run() {
				if (listener != l || state == PcmPlayer.PLAY_STATE.STOPED) {
					return;
				}
				l.onBufferPercent(100, 0, length, text);
				l.onPlayBegin();
				track.play();
				handler.removeCallbacks(tick);
				handler.postDelayed(tick, TICK_MILLIS);
			}
		});
	}

	private int rate() {
		return sampleRate == SpeechConfig.RATE.rate8k ? 8000 : 16000;
	}

	private int bytesPerTick() {
		return (int) (rate() * 2 * TICK_MILLIS / 1000);
	}

	/** 每个字一段正弦音：16位单声道PCM，低字节在前 */
	private byte[] synthesize(String text) {
		int samplesPerChar = rate() * (300 - 2 * speed) / 1000;
		byte[] pcm = new byte[text.length() * samplesPerChar * 2];
		double amplitude = 32767 * 0.8 * volume / 100;
		for (int c = 0; c < text.length(); c++) {
			double hz = 150 + pitch * 3 + text.charAt(c) % 64 * 8;
			for (int i = 0; i < samplesPerChar; i++) {
				int v = (int) (amplitude * Math.sin(2 * Math.PI * hz * i / rate()));
				int at = (c * samplesPerChar + i) * 2;
				pcm[at] = (byte) v;
				pcm[at + 1] = (byte) (v >> 8);
			}
		}
		return pcm;
	}

	public void pause() {
		if (state == PcmPlayer.PLAY_STATE.PLAYING) {
			state = PcmPlayer.PLAY_STATE.PAUSED;
			handler.removeCallbacks(tick);
			track.pause();
			listener.onPlayPaused();
		}
	}

	public void resume() {
		if (state == PcmPlayer.PLAY_STATE.PAUSED) {
			state = PcmPlayer.PLAY_STATE.PLAYING;
			track.play();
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
		if (track != null) {
			track.release();
			track = null;
		}
	}

	/** 空闲(未在播放或暂停)时为true */
	public boolean isAvaible() {
		return state == PcmPlayer.PLAY_STATE.STOPED;
	}

	public PcmPlayer.PLAY_STATE getState() {
		return state;
	}
}

/*
 * Stand-in for iFlytek MSC's PcmPlayer, of which the app uses only the play states.
 */
package com.iflytek.record;

public class PcmPlayer {

	public enum PLAY_STATE {
		STOPED, PLAYING, PAUSED
	}
}

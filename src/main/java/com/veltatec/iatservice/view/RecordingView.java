/*
 * Holds the dialog's central panel and shows one of four layouts: help, recording (sound wave and
 * microphone), waiting (animated) and error. initView inflates all four unattached and fills the
 * static drawable id arrays. Each EnterState method removes all children and adds one layout, so
 * at most one panel shows at a time. setVolume drives the recording drawers, while a Handler loop
 * advances the waiting animation. If entering a state throws, the method rebuilds through initView
 * and returns false.
 */
package com.veltatec.iatservice.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veltatec.iatservice.view.anim.DrawerRecordingFrame;
import com.veltatec.iatservice.view.anim.DrawerRecordingMic;
import com.veltatec.iatservice.view.anim.DrawerRecordingWait;

public class RecordingView extends FrameLayout {

	private final static int MSG_INVALIDATE = 1;

	/**
	 * Static, so shared by all instances; each initView overwrites them with ids from the current
	 * context's package. The lengths match the six wave frames, two microphone images and three
	 * wait frames named below.
	 */
	private static int[] KEY_FRAME_DRAWABLES = new int[6];

	private static int[] KEY_MICS_DRAWABLES = new int[2];

	private static int[] KEY_WAIT_DRAWABLES = new int[3];

	private FrameLayout mRecordLayout;
	private DrawerRecordingFrame mFrameDrawer;
	private DrawerRecordingMic mMicDrawer;
	private FrameLayout mWaitLayout;
	private DrawerRecordingFrame mWaitImage;
	private DrawerRecordingWait mWaitDrawer;
	private FrameLayout mErrorLayout;
	private TextView mErrorText;
	private FrameLayout mHelpLayout;

	/**
	 * The (Context, AttributeSet) constructor is the one layout inflation uses when this view
	 * appears in XML.
	 */
	public RecordingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public void initView() {

		// Layouts are inflated with attachToRoot false so they appear only when a state method
		// adds them.
		mHelpLayout = (FrameLayout) LayoutInflater.from(getContext()).inflate(ResourceUtils.getResId(getContext(), "iflytek_help" ,"layout", getContext().getPackageName()), this, false);
		
		KEY_FRAME_DRAWABLES[0] = ResourceUtils.getResId(getContext(), "iflytek_sound_wave01", "drawable", getContext().getPackageName());

		KEY_FRAME_DRAWABLES[1] = ResourceUtils.getResId(getContext(), "iflytek_sound_wave02", "drawable", getContext().getPackageName());

		KEY_FRAME_DRAWABLES[2] = ResourceUtils.getResId(getContext(), "iflytek_sound_wave03", "drawable", getContext().getPackageName());

		KEY_FRAME_DRAWABLES[3] = ResourceUtils.getResId(getContext(), "iflytek_sound_wave04", "drawable", getContext().getPackageName());

		KEY_FRAME_DRAWABLES[4] = ResourceUtils.getResId(getContext(), "iflytek_sound_wave05", "drawable", getContext().getPackageName());

		KEY_FRAME_DRAWABLES[5] = ResourceUtils.getResId(getContext(), "iflytek_sound_wave06", "drawable", getContext().getPackageName());
		
		KEY_MICS_DRAWABLES[0] = ResourceUtils.getResId(getContext(), "iflytek_microphone_bg", "drawable", getContext().getPackageName());
		
		KEY_MICS_DRAWABLES[1] = ResourceUtils.getResId(getContext(), "iflytek_microphone_full", "drawable", getContext().getPackageName());
		
		KEY_WAIT_DRAWABLES[0] = ResourceUtils.getResId(getContext(), "iflytek_sound01", "drawable", getContext().getPackageName());
		
		KEY_WAIT_DRAWABLES[1] = ResourceUtils.getResId(getContext(), "iflytek_sound02", "drawable", getContext().getPackageName());
		
		KEY_WAIT_DRAWABLES[2] = ResourceUtils.getResId(getContext(), "iflytek_sound03", "drawable", getContext().getPackageName());

		mRecordLayout = (FrameLayout) LayoutInflater.from(getContext()).inflate(ResourceUtils.getResId(getContext(), "iflytek_recording_mic", "layout", getContext().getPackageName()), this, false);

		mFrameDrawer = (DrawerRecordingFrame) mRecordLayout.findViewById(ResourceUtils.getResId(getContext(), "iflytek_recording_wav" ,"id", getContext().getPackageName()));

		mFrameDrawer.setDrawables(ResourceUtils.getDrawablesArray(getContext(), KEY_FRAME_DRAWABLES));

		mMicDrawer = (DrawerRecordingMic) mRecordLayout.findViewById(ResourceUtils.getResId(getContext(), "iflytek_recording_mic" ,"id", getContext().getPackageName()));

		mMicDrawer.setDrawables(ResourceUtils.getDrawablesArray(getContext(), KEY_MICS_DRAWABLES));

		mWaitLayout = (FrameLayout) LayoutInflater.from(getContext()).inflate(ResourceUtils.getResId(getContext(), "iflytek_recording_wait", "layout", getContext().getPackageName()), this, false);

		mWaitImage = (DrawerRecordingFrame) mWaitLayout.findViewById(ResourceUtils.getResId(getContext(), "iflytek_frame_wait" ,"id", getContext().getPackageName()));

		// The waiting panel's frame reuses the six wave drawables; EnterStateWaiting pins it at
		// level 5.
		mWaitImage.setDrawables(ResourceUtils.getDrawablesArray(getContext(), KEY_FRAME_DRAWABLES));

		mWaitDrawer = (DrawerRecordingWait) mWaitLayout.findViewById(ResourceUtils.getResId(getContext(), "iflytek_recording_wait" ,"id", getContext().getPackageName()));

		mWaitDrawer.setDrawables(ResourceUtils.getDrawablesArray(getContext(), KEY_WAIT_DRAWABLES));

		mErrorLayout = (FrameLayout) LayoutInflater.from(getContext()).inflate(ResourceUtils.getResId(getContext(), "iflytek_error", "layout", getContext().getPackageName()), this, false);

		mErrorText = (TextView) mErrorLayout.findViewById(ResourceUtils.getResId(getContext(), "iflytek_txtview_err" ,"id", getContext().getPackageName()));
	}

	public boolean EnterStateRecording() {
		try {
			this.removeAllViews();
			// Levels are reset to 0 so the previous session's meter does not linger.
			mFrameDrawer.setVolume(0);
			mMicDrawer.setVolume(0);
			this.addView(mRecordLayout);
			return true;
		} catch (Exception e) {
			// On this path the recording panel is not added, and the caller sees false.
			initView();
			return false;
		}
	}

	/**
	 * Static and shared across instances; count++ % 3 cycles the wait level through 0, 1 and 2,
	 * for example count 7 gives 1.
	 */
	private static int count = 0;
	/**
	 * A no-argument Handler binds to the looper of the thread that constructs the view.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_INVALIDATE:
				// The loop stops on its own once the wait drawer is no longer shown, for example
				// after another panel replaces it, because nothing is re-posted.
				if (mWaitDrawer == null || !mWaitDrawer.isShown())
					break;
				int interval = 320;
				if (interval > 0) {
					// Pending ticks are removed before re-posting so only one message is queued,
					// even if EnterStateWaiting posted another.
					this.removeMessages(MSG_INVALIDATE);
					this.sendEmptyMessageDelayed(MSG_INVALIDATE, interval);
					mWaitDrawer.setVolume(count++ % 3);
					mWaitDrawer.invalidate();
				}
				break;
			}
		}
	};

	public boolean EnterStateWaiting() {
		try {
			this.removeAllViews();
			mWaitImage.setVolume(5);
			this.addView(mWaitLayout);
			// The first animation tick comes after 1000 ms, then every 320 ms.
			mHandler.sendEmptyMessageDelayed(MSG_INVALIDATE, 1000);
			return true;
		} catch (Exception e) {
			initView();
			return false;
		}
	}
	
	public boolean EnterStateHelp() {
		try {
			this.removeAllViews();
			this.addView(mHelpLayout);
			return true;
		} catch (Exception e) {
			initView();
			return false;
		}
	}

	/**
	 * Updates the recording drawers whether or not their panel is currently attached.
	 */
	public void setVolume(int volume) {
		mFrameDrawer.setVolume(volume);
		mMicDrawer.setVolume(volume);
		mFrameDrawer.invalidate();
		mMicDrawer.invalidate();
	}

	public boolean EnterStateError(String error) {
		try {
			this.removeAllViews();
			this.addView(mErrorLayout);
			// The error panel stops the waiting animation loop explicitly.
			mHandler.removeMessages(MSG_INVALIDATE);
			mErrorText.setText(error);
			return true;
		} catch (Exception e) {
			initView();
			return false;
		}
	}

	/**
	 * Only stops the waiting loop; the current panel stays in place.
	 */
	public boolean EnterStateIdle() {
		mHandler.removeMessages(MSG_INVALIDATE);
		return true;
	}
}

/*
 * Runs one speech recognition session and the dialog UI around it. The constructor creates a
 * SpeechRecognizer, inflates the layout by resource name, then calls startRecognizing, which shows
 * a help panel for the first view in the process and otherwise starts listening. recListener
 * callbacks and the two buttons move mState among idle, recording, waiting and done, and switch
 * the RecordingView panel to match. Text collected in mResult is handed to the listener when the
 * last result batch arrives; clean ends and cancels are reported as onCancel(null). Any session is
 * cancelled when the view leaves its window.
 */
package com.veltatec.iatservice.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.cloudspeech.RecognizerListener;
import com.iflytek.cloudspeech.RecognizerResult;
import com.iflytek.cloudspeech.SpeechError;
import com.iflytek.cloudspeech.SpeechRecognizer;
import com.iflytek.msc.util.DataUtil;
import com.veltatec.speechcloud.SpeechApp;

import java.util.ArrayList;

public class RecognizeView extends FrameLayout implements View.OnClickListener {

	public interface RecognizerViewListener {
		void onResult(String result);

		void onCancel(SpeechError error);
	}

	private RecognizerViewListener mListener;
	private SpeechRecognizer mRecognizer;

	public enum State {
		idle, recording, waiting, done
	}

	/**
	 * volatile so a state written in a recognizer callback is seen by the next read in onClick,
	 * whichever thread wrote it.
	 */
	private volatile State mState = State.idle;

	private LinearLayout mLinearLayout;

	private ImageView mBackGround;

	private TextView mTitleText;

	private ImageView mTitleImage;

	private Button mButtonLeft;

	private Button mButtonRight;

	/**
	 * Accumulates text across onResults calls; it is cleared only when the right button restarts
	 * recognition.
	 */
	private StringBuilder mResult = null;

	/**
	 * Static, so it is shared by every instance in the process: only the first view built after
	 * process start shows help, and later views start listening at once.
	 */
	private static boolean mFirst = true ;
	
	private String mParams = "";
	
	private RecordingView mStateView;

	public RecognizeView(Context context, RecognizerViewListener listener,
			ArrayList<String> tips, String params) {
		super(context);
		mListener = listener;
		mParams = params;
		mRecognizer = SpeechRecognizer.createRecognizer(context,
				SpeechApp.getMscInitParam(context));

		initView(tips);

		mResult = new StringBuilder();
	}

	private RecognizerListener recListener = new RecognizerListener() {

		@Override
		public void onBeginOfSpeech() {
			mState = State.recording;
		}

		@Override
		public void onEndOfSpeech() {
			mState = State.waiting;
			mTitleText.setText(ResourceUtils.KEY_WAITING);
			mBackGround.setVisibility(View.GONE);
			mLinearLayout.setBackgroundResource(ResourceUtils.getResId(
					getContext(), "iflytek_voice_bg", "drawable", getContext()
							.getPackageName()));
			mStateView.EnterStateWaiting();
		}

		@Override
		public void onVolumeChanged(int volume) {
			// The reported level is divided by three before display, for example 20 becomes 6.
			volume = volume / 3;
			int vol = volume;
			// At silence, occasionally show a minimal level so the meter still moves
			if (vol == 0) {
				// Only noise values below 2 lift a silent level to 1; all others leave it at 0.
				int noise = DataUtil.RandomInt(0, 7);
				vol = noise < 2 ? 1 : vol;
			}
			mStateView.setVolume(vol);
		}

		@Override
		public void onResults(ArrayList<RecognizerResult> results,
				boolean islast) {
			// Texts are appended in arrival order; null or empty pieces are skipped.
			for (RecognizerResult recognizerResult : results) {
				String text = recognizerResult.text;
				if (!TextUtils.isEmpty(text))
					mResult.append(text);
			}
			// Partial batches only accumulate; on the last batch the listener is called only if
			// some text was collected, so an empty transcript produces no onResult.
			if (!islast)
				return;
			if (!TextUtils.isEmpty(mResult.toString()))
				mListener.onResult(mResult.toString());
		}

		@Override
		public void onEnd(SpeechError error) {
			mState = State.done;
			// An error keeps the dialog open on the error panel with the right button enabled, and
			// state done lets that button restart. A clean end instead closes via onCancel(null),
			// whether or not onResult ran before.
			if (error != null) {
				mTitleImage.setBackgroundResource(ResourceUtils.getResId(
						getContext(), "iflytek_error", "drawable",
						getContext().getPackageName()));
				mTitleImage.setVisibility(View.VISIBLE);
				mTitleText.setText(ResourceUtils.KEY_ERROR);
				mBackGround.setVisibility(View.GONE);
				mLinearLayout.setBackgroundResource(ResourceUtils.getResId(
						getContext(), "iflytek_voice_bg", "drawable",
						getContext().getPackageName()));
				mStateView.EnterStateError(error.getErrorDescription(false));
				mButtonRight.setEnabled(true);
			} else {
				mState = State.idle;
				mRecognizer.cancel();
				mListener.onCancel(null);
			}
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, String msg) {
		}

		@Override
		public void onCancel() {
			mState = State.idle;
			mRecognizer.cancel();
			mListener.onCancel(null);
		}
	};

	/**
	 * On the help path the state is idle, so a right-button click starts real listening. On the
	 * listening path the state is set to recording at once rather than in onBeginOfSpeech, so the
	 * right button can stop a session even before speech is detected.
	 */
	public void startRecognizing() {
		if (mFirst) {
			mButtonLeft.setText(ResourceUtils.KEY_CANCEL);
			mButtonRight.setText(ResourceUtils.KEY_KNOWN);
			mTitleImage.setVisibility(View.VISIBLE);
			mTitleImage.setBackgroundResource(ResourceUtils.getResId(getContext(), "iflytek_help", "drawable", getContext().getPackageName()));
			mTitleText.setText(ResourceUtils.KEY_HELP);
			mState = State.idle;
			mStateView.EnterStateHelp();
			mFirst = false;
		} else {
			mButtonLeft.setText(ResourceUtils.KEY_CANCEL);
			mButtonRight.setText(ResourceUtils.KEY_DONE);
			mTitleImage.setVisibility(View.GONE);
			mTitleText.setText(ResourceUtils.KEY_RECORDING);
			// Starts the session with the "sms" argument and the caller's parameter string;
			// results arrive through recListener.
			mRecognizer.startListening(recListener, "sms", mParams,null);
			mLinearLayout.setBackgroundResource(ResourceUtils.getResId(
					getContext(), "iflytek_voice_bg2", "drawable", getContext()
							.getPackageName()));
			mBackGround.setVisibility(View.VISIBLE);
			mState = State.recording;
			mStateView.EnterStateRecording();
		}
	}

	/**
	 * Must run before startRecognizing, which uses the buttons, title parts and mStateView found
	 * here; it calls startRecognizing last.
	 */
	public void initView(ArrayList<String> tips) {
		Context context = getContext();
		// With attachToRoot true, inflate returns this view itself, so me and this are the same
		// object.
		final FrameLayout me = (FrameLayout) LayoutInflater.from(context)
				.inflate(
						ResourceUtils.getResId(getContext(),
								"iflytek_recognizer", "layout", getContext()
										.getPackageName()), this, true);
		mLinearLayout = (LinearLayout) me.findViewById(ResourceUtils.getResId(
				getContext(), "iflytek_layout_recognizer", "id", getContext()
						.getPackageName()));

		mBackGround = (ImageView) me.findViewById(ResourceUtils.getResId(
				getContext(), "image_background", "id", getContext()
						.getPackageName()));
		mBackGround.setVisibility(View.GONE);

		// Title and tips parts are looked up under the inner layout, the buttons and state view
		// from this view's whole tree.
		final TitleView titleView = (TitleView) mLinearLayout
				.findViewById(ResourceUtils.getResId(getContext(),
						"iflytek_title", "id", getContext().getPackageName()));

		mTitleImage = (ImageView) titleView.findViewById(ResourceUtils
				.getResId(getContext(), "iflytek_image_title", "id",
						getContext().getPackageName()));

		mTitleText = (TextView) titleView.findViewById(ResourceUtils.getResId(
				getContext(), "iflytek_txtview_title", "id", getContext()
						.getPackageName()));

		final TipsView tipsView = (TipsView) mLinearLayout
				.findViewById(ResourceUtils.getResId(getContext(),
						"iflytek_tipsview", "id", getContext().getPackageName()));

		tipsView.setTipsContent(tips);

		mButtonLeft = (Button) findViewById(ResourceUtils.getResId(getContext(),
				"iflytek_leftbutton", "id", getContext().getPackageName()));
		mButtonLeft.setOnClickListener(this);

		mButtonRight = (Button) findViewById(ResourceUtils.getResId(getContext(),
				"iflytek_righttbutton", "id", getContext().getPackageName()));
		mButtonRight.setOnClickListener(this);

		mStateView = (RecordingView) findViewById(ResourceUtils.getResId(
				getContext(), "iflytek_stateview", "id", getContext()
						.getPackageName()));

		mLinearLayout.setBackgroundResource(ResourceUtils.getResId(getContext(),
				"iflytek_voice_bg", "drawable", getContext().getPackageName()));
		
		startRecognizing();
	}

	public void setTips(final String tips) {

	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancelling here ends any session still running when the host activity tears the view
		// down.
		mRecognizer.cancel();
		super.onDetachedFromWindow();
	}

	@Override
	public void onClick(View v) {
		// Button ids are resolved by name on each click rather than cached.
		final int iflytek_leftbutton = ResourceUtils.getResId(getContext(),
				"iflytek_leftbutton", "id", getContext().getPackageName());
		final int iflytek_righttbutton = ResourceUtils.getResId(getContext(),
				"iflytek_righttbutton", "id", getContext().getPackageName());
		
		if (v.getId() == iflytek_leftbutton) {
			mRecognizer.cancel();
			mListener.onCancel(null);
			return ;
		} else if (v.getId() == iflytek_righttbutton) {
			// In idle or done a click clears the old text and starts again. In recording it stops
			// listening and disables the button until results or an error arrive. In waiting,
			// clicks do nothing.
			if ((mState == State.done) || (mState == State.idle)) {
				mButtonRight.setEnabled(true);
				mResult.setLength(0);
				startRecognizing();
			} else if (mState == State.recording) {
				mButtonRight.setEnabled(false);
				mRecognizer.stopListening();

				mTitleText.setText(ResourceUtils.KEY_WAITING);
				mState = State.waiting;
				mStateView.EnterStateWaiting();
			}
			return ;
		}
	}
}

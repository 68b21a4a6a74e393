/*
 * Runs one voice-recognition session inside a dialog and delivers the recognized text to an
 * optional EditText and an optional Handler. onCreate builds the views, gets the recognition
 * client and installs an event listener, which the start button calls to start or stop listening
 * depending on mStatus. The client reports progress to MyVoiceRecogListener, which drives
 * statusChange, starts a 100 ms volume-polling loop and passes results to updateRecognitionResult.
 * A finish status or an error returns the state to idle and dismisses the dialog, and onStop
 * cancels recognition and the polling loop.
 */
package com.lanvadex.kefu.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.voicerecognition.android.Candidate;
import com.baidu.voicerecognition.android.VoiceRecognitionClient;
import com.baidu.voicerecognition.android.VoiceRecognitionConfig;
import com.lanvadex.kefu.R;
import com.lanvadex.kefu.activity.ChannelsActivity;
import com.lanvadex.kefu.bean.Config;
import com.lanvadex.kefu.util.ULog;

import java.util.List;

/** 
  * @Description: 语音听写界面自定义dialog  
  */

public class VoiceDialog extends Dialog {
	/**
	 * The status values are distinct bit flags. mStatus holds one of them or STATUS_IDLE, and the
	 * start button's action depends on which one it holds.
	 */
	public static final int STATUS_FINISH = 0X00000010; // 识别结束
	public static final int STATUS_RECORDING_START = 0X00000002; // 已经开始录音
	public static final int STATUS_SPEECH_END = 0X00000008; // 检测到语音尾点
	public static final int STATUS_SPEECH_START = 0X00000004; // 检测到语音起点
	private static final int STATUS_IDLE = 1; // 引擎空闲状态
	private Context mContext;
	private View view;
	private int mStatus = STATUS_IDLE;
	private static final int POWER_UPDATE_INTERVAL = 100; // 用于音量变化显示
	// ASR Client
	private VoiceRecognitionClient mASREngine;
	private ChannelsActivity.OnEventListener mEventListener;

	// View
	private Button mCancelButton = null;
	private Button mFinishButton = null;
	private ProgressBar iflytek_progressbar; // 音量进度条
	private ImageView iv_iflytek;
	private TextView mStatusView; // 请您说话,识别中,语音识别结束
	private TextView title1, title2, title3, title4, title5;

	/**
	 * Set on the client's recording-start report and cleared on finish, error or onStop; the
	 * volume loop reschedules itself only while this is true.
	 */
	private boolean isRecognition = false;
	private MyVoiceRecogListener mListener = new MyVoiceRecogListener();

	// 通过这个handle来调用runnable对象
	private Handler mHandler;
	/**
	 * Optional receiver. It gets message 200 with the recognized text in obj, or message 1001 when
	 * starting fails or the client reports an error. When it is null, no messages are sent.
	 */
	private Handler HandlerVoice; 																									// 接收识别结果及错误消息
	private AnimationDrawable frameAnim;
	private EditText et;
	// 定时刷新音量显示
	private Runnable mUpdateVolume = new Runnable() {
		@Override
		public void run() {
			// The loop stops by not rescheduling once isRecognition turns false.
			if (isRecognition) {
				long vol = mASREngine.getCurrentDBLevelMeter();// 获得当前音量
				volumeChange((int) vol); // 根据音量改变不同级别的图片
				mHandler.removeCallbacks(mUpdateVolume); // 移除尚未执行的mUpdateVolume
				mHandler.postDelayed(mUpdateVolume, POWER_UPDATE_INTERVAL); // 每过100毫秒调用一次mUpdateVolume
			}
		}
	};

	private View.OnClickListener mClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// mEventListener is installed only in onCreate, so taps before that do nothing.
			if (mEventListener == null) {
				return;
			}
			ULog.d("yyf", "mEventListener != null");
			switch (v.getId()) {
			case R.id.cancelButton:
				dismiss();
				break;
			case R.id.start:
				ULog.d("yyf", "start");
				// After speech end, no case matches, so a tap does nothing while the audio is
				// being recognized.
				switch (mStatus) {
				case STATUS_IDLE:
					if (mEventListener.onStartListening()) {
						// The button stays disabled until statusChange re-enables it on the
						// recording-start report, which blocks a second start in the meantime.
						mFinishButton.setEnabled(false);
					}
					break;
				case STATUS_RECORDING_START:
				case STATUS_SPEECH_START:
					if (mEventListener.onStopListening()) {
						mFinishButton.setEnabled(false);
					}
					break;
				}
				break;
			}
		}

	};

	public VoiceDialog(Context context, int theme, EditText et , Handler HandlerVoice) {
		super(context, theme);
		this.mContext = context;
		this.et = et;
		this.HandlerVoice = HandlerVoice;
	}
	
	public VoiceDialog(Context context, int theme, EditText et) {
		// Without a Handler, results go only to the EditText.
		this(context,theme,et,null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = LayoutInflater.from(mContext).inflate(
				R.layout.control_panel_fragment, null);
		setContentView(view);
		mHandler = new Handler();
		initViews();
		setOnEventListener();
	}

	private void initViews() {
		ULog.d("yyf", "initViews");
		mASREngine = VoiceRecognitionClient.getInstance(mContext);
		mASREngine.setTokenApis("YOUR_API_KEY", "YOUR_SECRET_KEY");
		mCancelButton = (Button) view.findViewById(R.id.cancelButton);
		mCancelButton.setOnClickListener(mClickListener);
		mFinishButton = (Button) view.findViewById(R.id.start);
		mFinishButton.setOnClickListener(mClickListener);
		iv_iflytek = (ImageView) view.findViewById(R.id.iv_iflytek);
		// The layout must give this ImageView an AnimationDrawable, or this cast fails.
		frameAnim = (AnimationDrawable) iv_iflytek.getDrawable();
		frameAnim.start();
		iflytek_progressbar = (ProgressBar) view
				.findViewById(R.id.iflytek_progressbar);
		mStatusView = (TextView) view.findViewById(R.id.statusTextView);
		// 语音标识符
		title5= (TextView)view.findViewById(R.id.title5);
		title4= (TextView)view.findViewById(R.id.title4);
		title3= (TextView)view.findViewById(R.id.title3);
		title2= (TextView)view.findViewById(R.id.title2);
		title1= (TextView)view.findViewById(R.id.title1);

	}

	/**
	 * A null or empty argument leaves that title unchanged. Before onCreate the views are null and
	 * nothing is set.
	 */
	public void changeTitleInfo(String t1,String t2,String t3,String t4,String t5){
		if(title1!=null && !TextUtils.isEmpty(t1))
			title1.setText(t1);
		if(title2!=null && !TextUtils.isEmpty(t2))
			title2.setText(t2);
		if(title3!=null && !TextUtils.isEmpty(t3))
			title3.setText(t3);
		if(title4!=null && !TextUtils.isEmpty(t4))
			title4.setText(t4);
		if(title5!=null && !TextUtils.isEmpty(t5))
			title5.setText(t5);

	}

	public void setOnEventListener() {
		mEventListener = new ChannelsActivity.OnEventListener() {
			@Override
			public boolean onStopListening() {
				Log.d("yyf", "onStopListening");
				mASREngine.speakFinish();
				return true;
			}

			@Override
			public boolean onStartListening() {
				VoiceRecognitionConfig config = new VoiceRecognitionConfig();
				config.setProp(Config.CURRENT_PROP);
				config.setLanguage(Config.getCurrentLanguage());
				config.enableContacts();
				config.enableVoicePower(Config.SHOW_VOL); // 音量反馈。
				final boolean startSound = Config.PLAY_START_SOUND;
				final boolean endSound = Config.PLAY_END_SOUND;
				config.setSampleRate(8000);
				int code = mASREngine.startVoiceRecognition(mListener, config);
				// A non-zero code means the session did not start. The Handler gets 1001, and
				// returning false leaves the start button enabled for another try.
				if(code != 0){//启动识别失败，通知调用方
					if(HandlerVoice!=null) {
						Message msg = Message.obtain(HandlerVoice, 1001);
						HandlerVoice.sendMessage(msg);
					}
					if(et == null){
						ULog.d("VoiceDialog","et控件为null");
					}
				}
				return code == 0;
			}

			@Override
			public boolean onCancel() {
				mASREngine.stopVoiceRecognition();
				return true;
			}
		};
	}

	@Override
	protected void onStop() {
		// dismiss, including the one in statusChange on finish, leads here, so closing the dialog
		// stops the client and the volume loop.
		mEventListener.onCancel();
		isRecognition = false;
		mHandler.removeCallbacks(mUpdateVolume);
		super.onStop();
	}

	// 根据音量值不同显示音量大小
	public void volumeChange(int power) {
		iflytek_progressbar.setProgress(power);
		// Power at or below 0, or at 100 and above, only moves the progress bar and keeps the
		// previous wave image. For example, 37 passes the 15 and 30 checks, fails 45 and shows
		// wave03.
		if (power > 0) {
			if (power < 15) {
				iv_iflytek.setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.iflytek_sound_wave01));
			} else if (power < 30) {
				iv_iflytek.setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.iflytek_sound_wave02));
			} else if (power < 45) {
				iv_iflytek.setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.iflytek_sound_wave03));
			} else if (power < 60) {
				iv_iflytek.setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.iflytek_sound_wave04));
			} else if (power < 80) {
				iv_iflytek.setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.iflytek_sound_wave05));
			} else if (power < 100) {
				iv_iflytek.setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.iflytek_sound_wave06));
			}
		}
	}

	// 状态改变
	public void statusChange(int status) {
		switch (status) {
		case STATUS_RECORDING_START:
			mFinishButton.setEnabled(true);
			mFinishButton.setText(R.string.tofinish);
			mCancelButton.setEnabled(true);
			mStatusView.setText(R.string.please_speak);
			mStatus = STATUS_RECORDING_START;
			break;
		case STATUS_SPEECH_START:
			mStatusView.setText(R.string.speaking);
			mStatus = STATUS_SPEECH_START;
			break;
		// Disabling the button here matches the click handler, which has no case for this status.
		case STATUS_SPEECH_END:
			mStatusView.setText(R.string.in_recog);
			mFinishButton.setEnabled(false);
			mStatus = STATUS_SPEECH_END;
			break;
		// Returning to idle lets the next tap on the start button begin a new session before the
		// dialog closes.
		case STATUS_FINISH:
			mStatusView.setText(null);
			mCancelButton.setEnabled(false);
			mFinishButton.setEnabled(true);
			mFinishButton.setText(R.string.start);
			mStatus = STATUS_IDLE;
			dismiss();
			break;

		}
	}

	private void updateRecognitionResult(Object result) {
		// Two result shapes are handled. A list of per-sentence candidate lists joins the first
		// candidate's word from each sentence. Any other list uses the text of its first element.
		// An empty list or a non-list does nothing.
		if (result != null && result instanceof List) {
			List results = (List) result;
			if (results.size() > 0) {
				if (results.get(0) instanceof List) {
					List<List<Candidate>> sentences = (List<List<Candidate>>) result;
					StringBuffer sb = new StringBuffer();
					for (List<Candidate> candidates : sentences) {
						if (candidates != null && candidates.size() > 0) {
							sb.append(candidates.get(0).getWord());
						}
					}
					String temp = sb.toString();
					if(HandlerVoice!=null) {
						Message msg = Message.obtain(HandlerVoice, 200);
						msg.obj = temp;
						HandlerVoice.sendMessage(msg);
					}
					// The Handler receives the full text, while the EditText gets it with its last
					// character removed, so "abc" becomes "ab".
					if(et != null){
						if(temp.length() > 0)
							temp = temp.substring(0,temp.length()-1);
						et.setText(temp);
					}else{
						ULog.d("VoiceDialog","et控件为null");
					}
					ULog.d("yyf", "results.size() > 0--->" + sb.toString());
					mASREngine.speakFinish();
				} else {
					String temp = results.get(0).toString();
					if(HandlerVoice!=null) {
						Message msg = Message.obtain(HandlerVoice, 200);
						msg.obj = temp;
						HandlerVoice.sendMessage(msg);
					}
					if(et != null){
						if(temp.length() > 0)
							temp = temp.substring(0,temp.length()-1);
						et.setText(temp);
					}else{
						ULog.d("VoiceDialog","et控件为null");
					}
					ULog.d("yyf",
							"results.size() < 0--->" + results.get(0).toString());
					mASREngine.speakFinish();
				}
			}
		}
	}

	class MyVoiceRecogListener implements
			VoiceRecognitionClient.VoiceClientStatusChangeListener {

		@Override
		public void onClientStatusChange(int status, Object obj) {
			// Status 0 starts recording and the volume loop, 2 marks speech start and 4 speech
			// end. Status 5 finishes and then delivers the result, 61440 finishes without a
			// result, and 10 delivers a result without finishing.
			switch (status) {
			case 0: // 开始录音
				isRecognition = true;
				mHandler.removeCallbacks(mUpdateVolume);
				mHandler.postDelayed(mUpdateVolume, POWER_UPDATE_INTERVAL);
				statusChange(STATUS_RECORDING_START);
				break;
			case 2:
				statusChange(STATUS_SPEECH_START);
				break;
			case 4:
				statusChange(STATUS_SPEECH_END);
				break;
			case 5: // 识别结束
				statusChange(STATUS_FINISH);
				isRecognition = false;
				// statusChange has already dismissed the dialog, so the text arrives after it
				// closes.
				updateRecognitionResult(obj);
				break;
			case 61440:
				statusChange(STATUS_FINISH);
				isRecognition = false;
				break;
			case 10:
				updateRecognitionResult(obj);
				break;
			default:
				break;
			}

		}

		@Override
		public void onError(int errorType, int errorCode) {
			// An error reports 1001 to the Handler, ends the speech input and finishes like a
			// normal end, which dismisses the dialog.
			isRecognition = false;
			if(HandlerVoice!=null) {
				Message msg = Message.obtain(HandlerVoice,  1001);
				HandlerVoice.sendMessage(msg);
			}
			if(et == null){
				ULog.d("VoiceDialog","et控件为null");
			}
			ULog.d("yyf", "onError--->" + mContext.getString(R.string.error_occur, Integer.toHexString(errorCode)
					));
			mASREngine.speakFinish();
			statusChange(STATUS_FINISH);
		}

		@Override
		public void onNetworkStatusChange(int status, Object obj) {

		}
	};

	/**
	 * Declares the same three callbacks that the listener built in setOnEventListener implements.
	 */
	public interface OnClickListener {
		boolean onCancel();

		boolean onStartListening();

		boolean onStopListening();
	}

}

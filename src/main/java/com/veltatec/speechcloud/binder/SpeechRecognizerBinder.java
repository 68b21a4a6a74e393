/*
 * Exposes one shared cloud recognizer to remote clients through the ISpeechRecognizer AIDL
 * interface. Each remote RecognizerListener is wrapped once, keyed by its binder, in a local
 * listener that forwards engine callbacks back to the client and remaps error codes.
 * startListening records that wrapper as the current session, and stopListening and cancel act
 * only for that same listener. Grammar building logs in first when needed, then uploads the
 * grammar text and reports the returned id or an error code to the client's GrammarListener.
 */
package com.veltatec.speechcloud.binder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.iflytek.cloudspeech.DataUploader;
import com.iflytek.cloudspeech.RecognizerResult;
import com.iflytek.cloudspeech.SpeechError;
import com.iflytek.cloudspeech.SpeechListener;
import com.iflytek.cloudspeech.SpeechRecognizer;
import com.iflytek.cloudspeech.SpeechUser;
import com.iflytek.msc.util.DebugLog;
import com.iflytek.param.HashParam;
import com.iflytek.speech.GrammarListener;
import com.iflytek.speech.LexiconListener;
import com.iflytek.speech.RecognizerListener;
import com.iflytek.speech.aidl.ISpeechRecognizer;
import com.veltatec.speechcloud.SpeechApp;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

public class SpeechRecognizerBinder extends ISpeechRecognizer.Stub {

	private final static String TAG = "SpeechRecognizerBinder";
	private SpeechRecognizer mAsr = null;
	/**
	 * Keyed by the listener's binder rather than the proxy object, so repeated calls with the same
	 * remote listener find the same wrapper.
	 */
	private HashMap<IBinder, SelfRecognitionListener> mAsrListenerMap = null; // 用于存放外部传递进来的RecognizerListener对象的map
	/**
	 * Wrapper of the session started most recently; stopListening and cancel compare against it by
	 * identity.
	 */
	private SelfRecognitionListener mCurListener = null;
	private Context mContext = null;
	/**
	 * Parameters of the latest startListening call; the wrapper's onEnd and onCancel write an
	 * errorcode entry into this same object.
	 */
	private HashParam mParams = null;

	public SpeechRecognizerBinder(Context context, Intent intent,
			SpeechRecognizer asr) {
		this.mAsr = asr;
		mAsrListenerMap = new HashMap<IBinder, SelfRecognitionListener>();
		mContext = context;
	}

	public SpeechRecognizerBinder(Intent intent, Context context) {
		this.mAsrListenerMap = new HashMap<IBinder, SelfRecognitionListener>();
		this.mContext = context;
	}

	@Override
	public boolean isListening() throws RemoteException {
		return !mAsr.isAvaible();
	}

	@Override
	public void startListening(Intent intent, RecognizerListener listener)
			throws RemoteException {
		// A null listener yields null, and the request is dropped without any callback to the
		// client.
		SelfRecognitionListener curListener = getRecognitionListener(listener);
		if (curListener == null) {
			DebugLog.LogD(TAG,
					"startListening error, listener is null,return error");
			return;
		}

		CallerInfo caller = new CallerInfo(intent,
				CallerInfo.BINDER_TYPE.ASR);
		mCurListener = curListener;

		String ent = caller.getString("domain",
				BinderUtil.DEFAULT_ENT);
		// A grammar_id forces ent to "asr". Otherwise domain is mapped through MAPPED_ENT_VALUES,
		// so "iat" becomes "sms" and "search" becomes "vsearch", and a missing domain stays the
		// default "sms".
		String grammarid = caller.getString("grammar_id", null);
		if (!TextUtils.isEmpty(grammarid)) {
			ent = "asr";
		} else {
			ent = BinderUtil.convertKey(ent, BinderUtil.MAPPED_ENT_VALUES);
		}
		if (TextUtils.isEmpty(ent)) {
			ent = BinderUtil.DEFAULT_ENT;
		}

		mParams = caller.getHashParam();
		// Every session asks for plain_result=1, on top of whatever the caller's extras supplied.
		mParams.putParam(BinderUtil.KEY_PLAIN_RESULT, "1");

		// 设置音频：源采样率
		mAsr.setSampleRate(caller.getSampleRate());
		// grammarid is null when the intent carried no grammar_id extra.
		mAsr.startListening(curListener, ent, mParams.toString(), grammarid);

	}

	@Override
	public void stopListening(RecognizerListener listener)
			throws RemoteException {
		// An unknown listener gets a fresh wrapper that cannot equal mCurListener, so calls from
		// another client are ignored. A null listener passes this check only while no session has
		// been started.
		if (getRecognitionListener(listener) != mCurListener) {
			DebugLog.LogD(TAG, "stopListening error,invalid listener");
			return;
		}
		mAsr.stopListening();
	}

	@Override
	public void cancel(RecognizerListener listener) throws RemoteException {
		if (getRecognitionListener(listener) != mCurListener) {
			DebugLog.LogD(TAG, "cancel error, invalid listener");
			return;
		}
		mAsr.cancel();
	}

	@Override
	public void updateLexicon(Intent intent, LexiconListener listener)
			throws RemoteException {
		if (listener != null) {
			// Nothing is uploaded; a non-null listener is answered at once with error 21002 and a
			// null id.
			listener.onLexiconUpdated(null, 21002);
		}

	}

	@Override
	public void buildGrammar(Intent intent, GrammarListener listener)
			throws RemoteException {
		if (listener == null) {
			DebugLog.LogD(TAG,
					"buildGrammar error, listener is null,return error");
			return;
		}
		SpeechUser user = SpeechUser.getUser();
		// When not logged in, the grammar build starts from the login's onEnd callback, whether or
		// not that callback carries an error.
		if (user.getLoginState() != SpeechUser.Login_State.Logined) {
			SpeechListener loginlistener = new SpeechListener() {
				@Override
				public void onEvent(int eventId, Bundle params) {
				}

				@Override
				public void onEnd(SpeechError error) {
					SelfGrammarListener gammar = new SelfGrammarListener(
							listener);
					gammar.buildGrammar(intent, mContext);
				}

				@Override
				public void onData(byte[] arg0) {
				}
			};
			user.login(mContext, null, null, SpeechApp.getMscInitParam(mContext),
					loginlistener);
		} else {
			SelfGrammarListener gammar = new SelfGrammarListener(listener);
			gammar.buildGrammar(intent, mContext);
		}
	}

	/**
	 * 获取用于内部使用的RecognizerListener引用
	 */
	private SelfRecognitionListener getRecognitionListener(
			RecognizerListener extLisener) {
		// Returns the stored wrapper for this listener's binder, or creates and stores a new one;
		// a null listener gives null.
		SelfRecognitionListener ret = null;
		if (extLisener == null) {
			ret = null;
		} else {
			ret = mAsrListenerMap.get(extLisener.asBinder());
			if (ret == null) {
				ret = new SelfRecognitionListener(extLisener);
				mAsrListenerMap.put(extLisener.asBinder(), ret);
			}
		}
		return ret;
	}

	// 云->地的ASR监听器
	private class SelfRecognitionListener implements com.iflytek.cloudspeech.RecognizerListener {
		private final RecognizerListener mExtAsrListener;

		public SelfRecognitionListener(RecognizerListener mExtAsrListener) {
			this.mExtAsrListener = mExtAsrListener;
		}

		/**
		 * Sends the code exactly as given, without the BinderUtil mapping that onEnd applies.
		 */
		public void notifyError(int errorCode) {
			try {
				mExtAsrListener.onError(errorCode);
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onBeginOfSpeech() {
			try {
				mExtAsrListener.onBeginOfSpeech();
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onEndOfSpeech() {
			try {
				mExtAsrListener.onEndOfSpeech();
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onVolumeChanged(int volume) {
			try {
				mExtAsrListener.onVolumeChanged(volume);
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onEnd(SpeechError error) {
			// A null error sends nothing. Otherwise the mapped code is stored in mParams and sent
			// to onError, so engine code 20010 reaches the client as 20005.
			if (error != null) {
				try {
					mParams.putParam("errorcode",
							String.valueOf(BinderUtil.getErrorCode(error
									.getErrorCode())));
					mExtAsrListener.onError(BinderUtil.getErrorCode(error
							.getErrorCode()));
				} catch (RemoteException e) {
					e.printStackTrace();
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}

		}

		@Override
		public void onResults(ArrayList<RecognizerResult> results, boolean end) {
			com.iflytek.speech.RecognizerResult ret = null;
			// Only the first result's text is forwarded. A null or empty list still calls onResult
			// with a null result, so the client still receives the end flag.
			if (results != null && results.size() > 0) {
				RecognizerResult res = results.get(0);
				ret = new com.iflytek.speech.RecognizerResult(res.text);
			}
			try {
				mExtAsrListener.onResult(ret, end);
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onCancel() {
			// Cancel only records errorcode -1 in the session parameters; the client gets no
			// callback.
			mParams.putParam("errorcode", "-1");

		}

		@Override
		public void onEvent(int arg0, int arg1, int arg2, String arg3) {
		}
	};

	// 地->云的GrammarListener监听器
	private class SelfGrammarListener implements SpeechListener {
		private final GrammarListener mListener;
		private DataUploader mUploader = null;

		public SelfGrammarListener(GrammarListener listener) {
			this.mListener = listener;
		}

		/**
		 * getHashParam adds no grammar_type for the UNDERSTANDER type, so the grammar type reaches
		 * the upload only as data_type, which defaults to abnf.
		 */
		public void buildGrammar(Intent intent, Context context) {
			try {
				CallerInfo caller = new CallerInfo(intent,
						CallerInfo.BINDER_TYPE.UNDERSTANDER);

				String grammar = caller.getString(
						"grammar_content", null);
				HashParam param = caller.getHashParam();
				param.putParam("subject",
						"asr");
				String grammarType = caller.getString(
						"grammar_type", "abnf");
				param.putParam("data_type", grammarType);
				String encoding = caller.getString(
						"grammar_encoding", "utf-8");

				mUploader = new DataUploader();
				// A missing grammar_content makes getBytes throw, and so does an unknown encoding;
				// both land in the catch below.
				mUploader.uploadData(context, this, "grammar",
						param.toString(), grammar.getBytes(encoding));
			} catch (Exception e) {
				try {
					// Any failure while preparing or starting the upload is reported as 20999 with
					// an empty grammar id.
					mListener.onBuildFinish("",
							20999);
				} catch (android.os.RemoteException e1) {
					e1.printStackTrace();
				}
			}
		}

		@Override
		public void onData(byte[] data) {
			// The data bytes are decoded as UTF-8 and reported as the grammar id with code 0; null
			// data sends nothing.
			if (data == null) {
				return;
			}
			try {
				String grammarId = new String(data, "utf-8");
				mListener.onBuildFinish(grammarId, 0);
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onEnd(SpeechError error) {
			// A null error sends nothing; otherwise the engine code is mapped through BinderUtil
			// and reported with an empty grammar id.
			if (error == null) {
				return;
			}
			try {
				mListener.onBuildFinish("",
						BinderUtil.getErrorCode(error.getErrorCode()));

			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onEvent(int arg0, Bundle arg1) {
		}
	};
}

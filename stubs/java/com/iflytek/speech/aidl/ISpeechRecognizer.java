/*
 * Stand-in for iFlytek's AIDL ISpeechRecognizer, the recogniser interface the speech service
 * exposes to other apps; Stub is the Binder the service's recogniser binder extends.
 */
package com.iflytek.speech.aidl;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.iflytek.speech.GrammarListener;
import com.iflytek.speech.LexiconListener;
import com.iflytek.speech.RecognizerListener;

public interface ISpeechRecognizer extends IInterface {

	boolean isListening() throws RemoteException;

	void startListening(Intent intent, RecognizerListener listener) throws RemoteException;

	void stopListening(RecognizerListener listener) throws RemoteException;

	void cancel(RecognizerListener listener) throws RemoteException;

	void updateLexicon(Intent intent, LexiconListener listener) throws RemoteException;

	void buildGrammar(Intent intent, GrammarListener listener) throws RemoteException;

	public static abstract class Stub extends Binder implements ISpeechRecognizer {

		public Stub() {
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}

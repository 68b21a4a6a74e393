/*
 * Stand-in for iFlytek's AIDL ISpeechSynthesizer, the synthesizer interface the speech service
 * exposes to other apps; Stub is the Binder the service's synthesizer binder extends.
 */
package com.iflytek.speech.aidl;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.iflytek.speech.SynthesizeToUrlListener;
import com.iflytek.speech.SynthesizerListener;

public interface ISpeechSynthesizer extends IInterface {

	boolean isSpeaking() throws RemoteException;

	int startSpeaking(Intent intent, SynthesizerListener listener) throws RemoteException;

	int pauseSpeaking(SynthesizerListener listener) throws RemoteException;

	int resumeSpeaking(SynthesizerListener listener) throws RemoteException;

	int stopSpeaking(SynthesizerListener listener) throws RemoteException;

	int synthesizeToUrl(Intent intent, SynthesizeToUrlListener listener) throws RemoteException;

	public static abstract class Stub extends Binder implements ISpeechSynthesizer {

		public Stub() {
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}

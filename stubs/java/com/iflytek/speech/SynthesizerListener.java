/*
 * Stand-in for iFlytek's AIDL SynthesizerListener, the callback a client of the speech
 * service hands to the synthesizer binder.
 */
package com.iflytek.speech;

import android.os.IInterface;
import android.os.RemoteException;

public interface SynthesizerListener extends IInterface {

	void onCompleted(int errorCode) throws RemoteException;

	void onSpeakBegin() throws RemoteException;

	void onSpeakPaused() throws RemoteException;

	void onSpeakProgress(int progress) throws RemoteException;

	void onSpeakResumed() throws RemoteException;

	void onBufferProgress(int progress) throws RemoteException;
}

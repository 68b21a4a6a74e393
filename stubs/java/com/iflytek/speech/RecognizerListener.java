/*
 * Stand-in for iFlytek's AIDL RecognizerListener, the callback a client of the speech
 * service hands to the recogniser binder.
 */
package com.iflytek.speech;

import android.os.IInterface;
import android.os.RemoteException;

public interface RecognizerListener extends IInterface {

	void onBeginOfSpeech() throws RemoteException;

	void onEndOfSpeech() throws RemoteException;

	void onVolumeChanged(int volume) throws RemoteException;

	void onError(int errorCode) throws RemoteException;

	void onResult(RecognizerResult result, boolean isLast) throws RemoteException;
}

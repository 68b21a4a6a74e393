/*
 * Stand-in for iFlytek's AIDL LexiconListener: told the result of a lexicon update.
 */
package com.iflytek.speech;

import android.os.IInterface;
import android.os.RemoteException;

public interface LexiconListener extends IInterface {

	void onLexiconUpdated(String lexiconId, int errorCode) throws RemoteException;
}

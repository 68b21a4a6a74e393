/*
 * Stand-in for iFlytek's AIDL GrammarListener: told the id of a built grammar, or the error.
 */
package com.iflytek.speech;

import android.os.IInterface;
import android.os.RemoteException;

public interface GrammarListener extends IInterface {

	void onBuildFinish(String grammarId, int errorCode) throws RemoteException;
}

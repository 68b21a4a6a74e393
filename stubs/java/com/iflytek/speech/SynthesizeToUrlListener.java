/*
 * Stand-in for iFlytek's AIDL SynthesizeToUrlListener. The service refuses synthesis to a
 * URL (21002), so the app calls nothing on it.
 */
package com.iflytek.speech;

import android.os.IInterface;

public interface SynthesizeToUrlListener extends IInterface {
}

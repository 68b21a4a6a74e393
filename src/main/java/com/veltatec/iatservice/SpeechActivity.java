/*
 * Hosts a RecognizeView and turns its outcome into an activity result that follows
 * RecognizerIntent conventions. onCreate passes the launching intent's tips and recognizer
 * parameters to the view, which starts its session on its own. A final transcript goes through
 * sendBackResult, which either fires the caller's pending intent or sets RESULT_OK with a
 * one-element results list. A cancel maps to RESULT_CANCELED when no error is given, else to
 * RESULT_NETWORK_ERROR, and both paths finish the activity.
 */
package com.veltatec.iatservice;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.PendingIntent.CanceledException;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.Log;

import com.iflytek.cloudspeech.SpeechError;
import com.veltatec.iatservice.view.RecognizeView;

import java.util.ArrayList;

public class SpeechActivity extends Activity implements RecognizeView.RecognizerViewListener {

	private RecognizeView mView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		ArrayList<String> tips = intent.getStringArrayListExtra("tips_text");
		String params = intent.getStringExtra("speech_params");
		// The view's constructor already shows help or starts listening, so no separate start call
		// follows.
		mView = new RecognizeView(this, this, tips,params );
		setContentView(mView);
	}

	@Override
	public void onResult(String result) {
		sendBackResult(result);
		// The result is set before finish() so the caller receives it.
		finish();
	}

	@Override
	public void onCancel(SpeechError speechError) {
		Intent intent = new Intent();
		// The error object, null on a plain cancel, travels under the EXTRA_PROMPT key.
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, speechError);
		setResult(speechError == null ? RESULT_CANCELED : RecognizerIntent.RESULT_NETWORK_ERROR, intent);
		finish();
	}

	private void sendBackResult(String text) {
		Log.d("DMS", "---------------------" + text);
		// The list always holds exactly one entry, the whole accumulated transcript.
		final ArrayList<String> results = new ArrayList<String>();
		results.add(text);
		PendingIntent pendingIntent = getIntent().getParcelableExtra(
				RecognizerIntent.EXTRA_RESULTS_PENDINGINTENT);
		// When the caller supplied a results pending intent, results go only through it and
		// setResult is never called, so the activity returns the default RESULT_CANCELED.
		if (pendingIntent != null) {
			Bundle bundle = getIntent().getBundleExtra(
					RecognizerIntent.EXTRA_RESULTS_PENDINGINTENT_BUNDLE);
			forwardRecognitionResults(results, pendingIntent, bundle);

		} else {
			Intent intent = new Intent();
			intent.putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
					results);
			setResult(RESULT_OK, intent);
		}
	}
	
	private void forwardRecognitionResults(ArrayList<String> results,
			PendingIntent pendingIntent, Bundle bundle) {
		String query;
		// The caller's extra bundle is reused when present; SearchManager.QUERY gets the first
		// result, which is the same text as the single EXTRA_RESULTS entry.
		final Bundle mBundle = bundle == null ? new Bundle() : bundle;
		query = results.get(0);
		mBundle.putString(SearchManager.QUERY, query);
		
		mBundle.putStringArrayList(RecognizerIntent.EXTRA_RESULTS, results);
		Intent intent = new Intent().putExtras(mBundle);
		try {
			// The extras of this intent are merged into the pending intent's own intent when it is
			// sent, with result code 0.
			pendingIntent.send(this, 0, intent);
		} catch (CanceledException e) {
			
		}
	}
}

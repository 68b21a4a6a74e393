/*
 * Tests the speech service and the voice-input screen under Robolectric. bind() builds
 * BinderService and registers the binder its onBind returns with the shadow application, so
 * bindService hands it back as ISpeechRecognizer or ISpeechSynthesizer. Client records every
 * callback as a string, so whole callback sequences can be compared. The system property
 * "stub.speech.text" is the text recognition yields: setUp sets it, tearDown clears it, and a test
 * that clears it gets the no-speech error. The screen tests resolve the activity by its action,
 * tap its buttons, and read its title, tips and result intent, with AppDriver.run and until
 * driving the app between steps.
 */
package com.lanvadex.kefu.speech;

import static com.lanvadex.kefu.AppDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.speech.RecognizerIntent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.util.ReflectionHelpers;

import com.iflytek.speech.GrammarListener;
import com.iflytek.speech.LexiconListener;
import com.iflytek.speech.RecognizerListener;
import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SynthesizerListener;
import com.iflytek.speech.aidl.ISpeechRecognizer;
import com.iflytek.speech.aidl.ISpeechSynthesizer;
import com.lanvadex.kefu.AppDriver;
import com.lanvadex.kefu.R;
import com.veltatec.iatservice.view.RecognizeView;
import com.veltatec.speechcloud.binder.BinderService;

/** The speech service (com.veltatec): a client binds BinderService to recognise and to synthesise; SpeechActivity returns the recognised text. */
@RunWith(RobolectricTestRunner.class)
public class SpeechTest {

	/**
	 * bind() uses this both as the package set on the intent and as the package of the component
	 * registered for it.
	 */
	private static final String PKG = "com.lanvadex.kefu";
	private Application app;

	/** A client app's listener: notes each callback as "name:value". */
	private static final class Client extends Binder implements RecognizerListener, SynthesizerListener,
			GrammarListener, LexiconListener {
		/**
		 * Filled in callback order. Tests compare this whole list, so an extra or missing callback
		 * fails them.
		 */
		final List<String> events = new ArrayList<String>();

		/**
		 * The listener interfaces need a binder, and the client is already one, so it returns
		 * itself.
		 */
		public IBinder asBinder() {
			return this;
		}

		public void onBeginOfSpeech() {
			events.add("begin");
		}

		public void onEndOfSpeech() {
			events.add("end");
		}

		public void onVolumeChanged(int volume) {
			events.add("volume");
		}

		public void onError(int errorCode) {
			events.add("error:" + errorCode);
		}

		public void onResult(RecognizerResult result, boolean isLast) {
			// A null result is recorded as "result:null:<isLast>", not skipped.
			events.add("result:" + (result == null ? null : result.text) + ":" + isLast);
		}

		public void onCompleted(int errorCode) {
			events.add("completed:" + errorCode);
		}

		public void onSpeakBegin() {
			events.add("speakBegin");
		}

		public void onSpeakPaused() {
			events.add("paused");
		}

		public void onSpeakProgress(int progress) {
			events.add("progress:" + progress);
		}

		public void onSpeakResumed() {
			events.add("resumed");
		}

		public void onBufferProgress(int progress) {
			events.add("buffer:" + progress);
		}

		public void onBuildFinish(String grammarId, int errorCode) {
			events.add("grammar:" + grammarId + ":" + errorCode);
		}

		public void onLexiconUpdated(String lexiconId, int errorCode) {
			// Only the error code is kept, so tests match "lexicon:<code>" whatever the id.
			events.add("lexicon:" + errorCode);
		}

		/**
		 * Gives null, not an exception, when no callback has arrived yet.
		 */
		String last() {
			return events.isEmpty() ? null : events.get(events.size() - 1);
		}
	}

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Every test recognises this text unless it clears or replaces the property. The expected
		// results below repeat it.
		System.setProperty("stub.speech.text", "查询本月话费");
		// mFirst is static, so it would carry over from an earlier test. Setting it to true makes
		// the first voice-input screen of each test open on its help page, which
		// theVoiceInputScreenReturnsTheRecognisedText and cancellingAndErrors rely on.
		ReflectionHelpers.setStaticField(RecognizeView.class, "mFirst", true);
	}

	@After
	public void tearDown() {
		// Keeps the text from leaking into other test classes run in the same JVM.
		System.clearProperty("stub.speech.text");
	}

	/** Binds the service as a client app does (its package and the action), and returns the binder it hands back. */
	private IBinder bind(String action) {
		Intent intent = new Intent(action).setPackage(PKG);
		// A separate instance is created for each bind, so no listening or speaking state is
		// shared between calls.
		BinderService service = Robolectric.buildService(BinderService.class, intent).create().get();
		// Without this mapping, Robolectric's bindService would not hand the service's own binder
		// to the connection.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName(PKG, BinderService.class.getName()), service.onBind(intent));
		// A one-element array lets the anonymous connection store the binder it receives.
		final IBinder[] bound = new IBinder[1];
		app.bindService(intent, new ServiceConnection() {
			public void onServiceConnected(ComponentName name, IBinder binder) {
				bound[0] = binder;
			}

			public void onServiceDisconnected(ComponentName name) {
			}
		}, Context.BIND_AUTO_CREATE);
		// onServiceConnected is delivered asynchronously, so bound[0] is still null until the app
		// has run.
		AppDriver.run(50);
		return bound[0];
	}

	/** Lets the app run until done (at most 3 s: the stand-in's speech ends by itself after 1 s). */

	private static Intent speak(String text) {
		return new Intent().putExtra("text", text).putExtra("speed", "100");
	}

	// ------------------------------------------------------------------ the service

	@Test
	public void aBoundClientGetsTheRecognisedText() throws Exception {
		// The action chooses which binder comes back; onlyTheKnownActionsBind shows that an
		// unknown action yields null.
		ISpeechRecognizer asr = (ISpeechRecognizer) bind("com.veltatec.speechrecognizer");
		Client client = new Client();
		asr.startListening(new Intent().putExtra("domain", "iat"), client);
		AppDriver.run(100);
		assertTrue(asr.isListening());
		// The result only arrives after stopListening, and isListening is false once it has.
		asr.stopListening(client); // the user has spoken
		until(() -> client.events.contains("result:查询本月话费:true"));
		// Exactly one volume callback is expected between begin and end.
		assertEquals(Arrays.asList("begin", "volume", "end", "result:查询本月话费:true"), client.events);
		assertFalse(asr.isListening());
	}

	@Test
	public void aBoundClientHearsTheTextSynthesisedAndPlayed() throws Exception {
		// An array so the anonymous listener can add to it.
		final int[] played = new int[1];
		ShadowAudioTrack.OnAudioDataWrittenListener audio = new ShadowAudioTrack.OnAudioDataWrittenListener() {
			public void onAudioDataWritten(android.media.AudioTrack track, byte[] bytes, android.media.AudioFormat format) {
				played[0] += bytes.length;
			}
		};
		// The listener list is static, so the finally block removes it again to keep later tests'
		// audio out of the count.
		ShadowAudioTrack.addAudioDataListener(audio);
		try {
			ISpeechSynthesizer tts = (ISpeechSynthesizer) bind("com.veltatec.speechsynthesizer");
			Client client = new Client();
			// 0 means the request was accepted. The failures below return codes such as 20012.
			assertEquals(0, tts.startSpeaking(speak("您好"), client));
			AppDriver.run(50);
			assertTrue(tts.isSpeaking());
			until(() -> client.events.contains("completed:0"));
			// Buffering reports 100 before speaking begins.
			assertEquals(Arrays.asList("buffer:100", "speakBegin"), client.events.subList(0, 2));
			// The event just before completed:0 is progress:100.
			assertEquals("progress:100", client.events.get(client.events.size() - 2));
			assertEquals("completed:0", client.last());
			assertFalse(tts.isSpeaking());
			// 2 characters × 16000 samples/s × 2 bytes × 0.1 s = 6400 bytes written to the
			// AudioTrack.
			assertEquals(2 * 16000 * 2 / 10, played[0]); // 2 characters of 100 ms at 16 kHz, 16 bits
		} finally {
			ShadowAudioTrack.removeAudioDataListener(audio);
		}
	}

	@Test
	public void onlyTheKnownActionsBind() {
		// Built without an intent, so onBind can be called directly with each action.
		BinderService service = Robolectric.buildService(BinderService.class).create().get();
		assertNull(service.onBind(new Intent("com.veltatec.speechunderstander")));
		assertTrue(service.onBind(new Intent("com.veltatec.speechrecognizer")) instanceof ISpeechRecognizer);
	}

	@Test
	public void noSpeechHeardIsReportedAsTheEnginesErrorCode() throws Exception {
		// With no text set, the recognition yields nothing and the client gets error 21001 as its
		// last event.
		System.clearProperty("stub.speech.text");
		ISpeechRecognizer asr = (ISpeechRecognizer) bind("com.veltatec.speechrecognizer");
		Client client = new Client();
		asr.startListening(new Intent(), client);
		until(() -> client.events.contains("error:21001"));
		assertEquals("error:21001", client.last());
	}

	@Test
	public void onlyTheListeningClientCanStopOrCancel() throws Exception {
		ISpeechRecognizer asr = (ISpeechRecognizer) bind("com.veltatec.speechrecognizer");
		Client client = new Client(), other = new Client();
		asr.startListening(new Intent(), client);
		AppDriver.run(100);
		// Stop and cancel from a client that did not start listening are ignored, and the first
		// client keeps listening.
		asr.stopListening(other);
		asr.cancel(other);
		assertTrue(asr.isListening());
		asr.cancel(client);
		// The run goes well past the time a result would come. The list still ends at volume, so
		// cancel stopped all further callbacks, and the other client received none.
		AppDriver.run(1500);
		assertEquals(Arrays.asList("begin", "volume"), client.events);
		assertTrue(other.events.isEmpty());
	}

	@Test
	public void grammarsAreBuiltAndLexiconsAreNotSupported() throws Exception {
		ISpeechRecognizer asr = (ISpeechRecognizer) bind("com.veltatec.speechrecognizer");
		Client client = new Client();
		asr.buildGrammar(new Intent().putExtra("grammar_content", "#ABNF 1.0;root $a;$a=话费|流量;"), client);
		// Without grammar_content, the build is reported with an empty id and code 20999.
		asr.buildGrammar(new Intent(), client); // no grammar
		asr.updateLexicon(new Intent(), client);
		AppDriver.run(100);
		assertTrue(client.events.contains("grammar::20999"));
		assertTrue(client.events.contains("lexicon:21002"));
		// The successful build's callback, with an id of "grammar_" plus word characters, comes
		// after the failed build and the lexicon reply. The event list is the failure message.
		assertTrue(client.events.toString(), client.events.get(client.events.size() - 1).matches("grammar:grammar_\\w+:0"));
	}

	@Test
	public void aNewSpeechInterruptsTheOneSpeakingAndPausingIsTheSpeakersOnly() throws Exception {
		ISpeechSynthesizer tts = (ISpeechSynthesizer) bind("com.veltatec.speechsynthesizer");
		Client first = new Client(), second = new Client();
		tts.startSpeaking(speak("第一段话很长很长"), first);
		AppDriver.run(50);
		// 20012 is returned to a client that is not the one speaking.
		assertEquals(20012, tts.pauseSpeaking(second));
		assertEquals(0, tts.pauseSpeaking(first));
		// A second pause is refused with the same code.
		assertEquals(20012, tts.pauseSpeaking(first)); // already paused
		assertEquals(0, tts.resumeSpeaking(first));
		// A start from another client interrupts the first, which then receives completed:20017
		// after its paused and resumed events.
		assertEquals(0, tts.startSpeaking(speak("第二段"), second));
		assertEquals(Arrays.asList("paused", "resumed", "completed:20017"),
				first.events.subList(first.events.size() - 3, first.events.size()));
		until(() -> second.events.contains("completed:0"));
		// Once the first speech has been interrupted, its client is no longer the speaker, so stop
		// is refused.
		assertEquals(20012, tts.stopSpeaking(first));
		// A start without a listener is refused with 20012, and synthesizeToUrl with 21002.
		assertEquals(20012, tts.startSpeaking(speak("无人接收"), null));
		assertEquals(21002, tts.synthesizeToUrl(speak("网址"), null));
	}

	@Test
	public void emptyTextIsReportedWithTheMappedErrorCode() throws Exception {
		ISpeechSynthesizer tts = (ISpeechSynthesizer) bind("com.veltatec.speechsynthesizer");
		Client client = new Client();
		tts.startSpeaking(new Intent(), client);
		AppDriver.run(100);
		assertEquals(Arrays.asList("completed:20006"), client.events); // engine 20009 -> 20006
	}

	// ------------------------------------------------------------------ the voice-input screen

	/** Another app's voice-input request, resolved through the manifest as Android does. */
	private Activity voiceInput(Intent extras) {
		// The same action another app would send. Its extras carry tips or a PendingIntent.
		Intent intent = new Intent("tianyi.speech.action.RECOGNIZE_SPEECH").putExtras(extras);
		// Robolectric's package manager matches the action against the manifest's intent filters,
		// so the screen must declare it.
		ComponentName screen = intent.resolveActivity(app.getPackageManager());
		return AppDriver.start(intent.setComponent(screen));
	}

	private static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.iflytek_txtview_title)).getText().toString();
	}

	private static Button right(Activity a) {
		return (Button) a.findViewById(R.id.iflytek_righttbutton);
	}

	/** The tips the screen lists, in order. */
	private static List<String> tips(Activity a) {
		ListView list = (ListView) a.findViewById(R.id.iflytek_tipsview);
		List<String> shown = new ArrayList<String>();
		// Counts only the rows the ListView has laid out, so a tip scrolled off screen would not
		// be listed.
		for (int i = 0; i < list.getChildCount(); i++) {
			shown.add(((TextView) list.getChildAt(i).findViewById(R.id.iflytek_txtview_tips)).getText().toString());
		}
		return shown;
	}

	/** Taps the button, as a user can only when it is enabled. */
	private static void tap(Button b) {
		// The failure message names the button's text.
		assertTrue(b.getText() + " is disabled", b.isEnabled());
		b.performClick();
	}

	@Test
	public void theVoiceInputScreenReturnsTheRecognisedText() {
		ArrayList<String> tips = new ArrayList<String>(Arrays.asList("查话费", "查流量", "查积分", "找营业厅", "办业务"));
		Activity a = voiceInput(new Intent().putStringArrayListExtra("tips_text", tips));
		assertEquals("使用帮助", title(a)); // the first time: help only
		assertEquals(tips, tips(a));
		assertEquals("知道了", right(a).getText().toString());
		// Tapping "知道了" leaves the help page and starts listening.
		tap(right(a));
		assertEquals("说出内容", title(a));
		assertEquals("说完了", right(a).getText().toString());
		AppDriver.run(100);
		tap(right(a)); // done speaking
		assertEquals("获取结果中", title(a));
		// Time for the result to arrive; the screen then finishes with RESULT_OK.
		AppDriver.run(300);
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(Arrays.asList("查询本月话费"),
				shadowOf(a).getResultIntent().getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS));
	}

	@Test
	public void theTextGoesToTheCallersPendingIntentWhenItGivesOne() {
		Intent search = new Intent(app, Activity.class);
		// FLAG_MUTABLE lets the screen add the query and results extras when it sends the
		// PendingIntent.
		PendingIntent target = PendingIntent.getActivity(app, 0, search, PendingIntent.FLAG_MUTABLE);
		Activity a = voiceInput(new Intent().putExtra(RecognizerIntent.EXTRA_RESULTS_PENDINGINTENT, target));
		// Only the help page is dismissed; "说完了" is never tapped, so the screen finishes without
		// it.
		tap(right(a));
		until(a::isFinishing);
		// The screen sends the text through the PendingIntent, which starts the activity in place
		// of a result intent.
		Intent sent = shadowOf(app).getNextStartedActivity();
		assertEquals("查询本月话费", sent.getStringExtra(SearchManager.QUERY));
		assertEquals(Arrays.asList("查询本月话费"), sent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS));
		assertTrue(a.isFinishing());
	}

	@Test
	public void cancellingAndErrors() {
		Activity a = voiceInput(new Intent());
		assertEquals("我要查询话费。", tips(a).get(0)); // no tips given: the screen's own
		tap(right(a));
		// The left button cancels, and the screen finishes with RESULT_CANCELED.
		tap((Button) a.findViewById(R.id.iflytek_leftbutton)); // 取消
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());

		System.clearProperty("stub.speech.text"); // nothing recognised: the error shows, and the user may try again
		a = voiceInput(new Intent());
		assertEquals("说出内容", title(a)); // help only the first time
		final Activity shown = a;
		// The error shows asynchronously once listening yields nothing.
		until(() -> "出错".equals(title(shown)));
		assertEquals("出错", title(a));
		assertEquals("没有可用的语音识别引擎", ((TextView) a.findViewById(R.id.iflytek_txtview_err)).getText().toString());
		// Set before the retry so the second attempt recognises "流量" and returns it as the result.
		System.setProperty("stub.speech.text", "流量");
		tap(right(a));
		assertEquals("说出内容", title(a));
		until(a::isFinishing);
		assertEquals(Arrays.asList("流量"),
				shadowOf(a).getResultIntent().getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS));
	}
}

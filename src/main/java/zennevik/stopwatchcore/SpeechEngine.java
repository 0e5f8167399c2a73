/*
 * Creates a TextToSpeech engine and, when the engine reports back, sets it to US English at rate
 * 1.1. The ready flag records whether the language can be used, and the initialized flag records
 * that setup ran.
 */
package zennevik.stopwatchcore;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import java.util.Locale;

import zennevik.talkingstopwatch.UcApplication;
import zennevik.talkingstopwatch.Ultrachron;

public final class SpeechEngine implements TextToSpeech.OnInitListener {

	public TextToSpeech tts = null;
	public boolean ready = false;
	public boolean initialized = false;
	private final Context context;

	public SpeechEngine(Context context) {
		this.context = context;
		tts = new TextToSpeech(context, this);
	}

	@Override
	public void onInit(int status) {

		// if initialization was successful, set language to en-US
		if (status == TextToSpeech.SUCCESS) {

			try {
				// setLanguage returns a negative code when the language is missing or unsupported,
				// so ready stays false in that case.
				int result = tts.setLanguage(Locale.US);
				if (result >= 0)
					ready = true;
			} catch (Exception e) {
				Toast.makeText(UcApplication.getInstance(),
						"Please load the English text to speech language in the phone settings.", Toast.LENGTH_LONG)
						.show();
			}
			// The rate and the initialized flag are set whenever the engine started, even if the
			// language failed.
			tts.setSpeechRate((float) 1.1);
			this.initialized = true;
		}
		// The engine reports after the activity that made it has resumed; only its current engine
		// may prompt.
		if (context instanceof Ultrachron && ((Ultrachron) context).speechManager == this) {
			((Ultrachron) context).promptForEnglishSpeech();
		}
	}

	/**
	 * Removes only one leading '0': "07" becomes "7" and "007" becomes "07". The text must not be
	 * empty.
	 */
	public static String stripLeadingZero(String text) {
		if (text.charAt(0) == '0') {
			return text.substring(1);
		} else {
			return text;
		}
	}
}

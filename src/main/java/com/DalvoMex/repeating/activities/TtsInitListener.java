package com.DalvoMex.repeating.activities;

import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Sets the speech engine's language to US English once initialisation has finished with any status
 * other than ERROR.
 */
class TtsInitListener implements TextToSpeech.OnInitListener {
	final MainActivity activity;

	TtsInitListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onInit(int status) {
		if(status != TextToSpeech.ERROR) {
			activity.textToSpeech.setLanguage(Locale.US);
		}
	}
}

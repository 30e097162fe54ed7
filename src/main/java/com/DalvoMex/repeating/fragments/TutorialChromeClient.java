/*
 * Copies each WebView loading-progress update, from 0 to 100, into the host TutorialFragment's
 * progress bar.
 */
package com.DalvoMex.repeating.fragments;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class TutorialChromeClient extends WebChromeClient { 
	 final TutorialFragment tutorialFragment;

     TutorialChromeClient(TutorialFragment fragment) {
		this.tutorialFragment = fragment;
	}

	@Override
     public void onProgressChanged(WebView view, int newProgress) {
         tutorialFragment.progressBar.setProgress(newProgress);
     } 
}

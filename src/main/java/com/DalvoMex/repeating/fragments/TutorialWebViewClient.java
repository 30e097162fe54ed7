/*
 * Keeps every navigation inside the tutorial WebView and toggles the host's progress bar around
 * each page load.
 */
package com.DalvoMex.repeating.fragments;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class TutorialWebViewClient extends WebViewClient {
 final TutorialFragment tutorialFragment;

    TutorialWebViewClient(TutorialFragment tutorialFragment) {
    	this.tutorialFragment = tutorialFragment;
	}

	/**
	 * Loads each requested URL in this same view and returns true, so the system does not hand the
	 * link to another app.
	 */
	@Override  
     public boolean shouldOverrideUrlLoading(WebView view, String url) {  
		view.loadUrl(url);
        return true;  
     } 

	@Override  
     public void onPageStarted(WebView view, String url, Bitmap favicon) {
         super.onPageStarted(view, url, favicon);
         // The bar is visible from page start until onPageFinished hides it again, with INVISIBLE
         // keeping its space.
         tutorialFragment.progressBar.setVisibility(View.VISIBLE);
     } 	 
     @Override  
     public void onPageFinished(WebView view, String url) {
         super.onPageFinished(view, url);
         tutorialFragment.progressBar.setVisibility(View.INVISIBLE);
     } 
}

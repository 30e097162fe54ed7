/*
 * Shows the bundled tutorial HTML in a WebView and picks a Korean or a default page from the
 * device locale. Its two client classes update progressBar, which is package-visible for that
 * reason. The chrome client sets the progress value, and the view client shows the bar while a
 * page loads and hides it when loading ends.
 */
package com.DalvoMex.repeating.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.DalvoMex.repeating.R;
import com.DalvoMex.repeating.Util.Analytics;
import com.DalvoMex.repeating.activities.MainActivity;

public class TutorialFragment extends Fragment {

	/**
	 * Lazily created by getInstance and shared by every caller.
	 */
	private static TutorialFragment instance = null;

	private WebView webView;
	ProgressBar progressBar;

	/**
	 * @return TutorialFragment 가 single instance 인지 체크하여 retrun
	 */
	public static TutorialFragment getInstance() {
		if(instance==null){
			instance = new TutorialFragment();
		}
		return instance;
	}
	/**
	 * default 생성자
	 */
	public TutorialFragment() {
	}
	/**
	 * @param 프레그먼트 레이아웃, 컨테이너, 번들 정보 param
	 * @return 작업한 프레그먼트 View return
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i("QuareFit", "onCreateView TutorialFragment");
		Analytics.getInstance().trackScreen("sc_HowTo");

		View rootView = inflater.inflate(R.layout.fragment_tutorial, container, false);
		webView = (WebView)rootView.findViewById(R.id.web_view);
		// JavaScript and the built-in zoom controls are turned on before any page loads.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		// Both clients must be set before loadPage, so the first load already drives the progress
		// bar.
		webView.setWebViewClient(new TutorialWebViewClient(this));
		webView.setWebChromeClient(new TutorialChromeClient(this));
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
		
		// A locale whose ISO 639-2 code is "kor" gets the Korean page. Every other locale gets
		// tutorial.html.
		String isoLang = getResources().getConfiguration().locale.getISO3Language();

		if (isoLang.equalsIgnoreCase("kor")) {
			loadPage("file:///android_asset/tutorial/html/tutorial_ko.html");
		}
		else {
			loadPage("file:///android_asset/tutorial/html/tutorial.html");
		}
		
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	/**
	 * @param 상위 프레그먼트 Activity param
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		((MainActivity) activity).setTitleText(getResources().getString(R.string.section_tutorial));
	}

	private void loadPage(String pageUrl) {
		webView.loadUrl(pageUrl);
	}
}

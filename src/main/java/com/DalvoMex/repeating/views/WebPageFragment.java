/*
 * Stores the last requested address in url and keeps the WebView once it exists, so loadUrl and
 * onCreateView can come in either order, and whichever runs second does the load. resetPage clears
 * both the stored address and the shown page.
 */
package com.DalvoMex.repeating.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.DalvoMex.repeating.R;

/**
 * The settings' web page (pager page 2): a link or a bundled page. SettingFragment loads the address
 * right after moving to this page, which may be before the page has its view, so the address is kept.
 */
public class WebPageFragment extends Fragment {

    private WebView webView;
    private String url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_web_page, container, false);
        webView = (WebView) v.findViewById(R.id.web_view);
        // Loads an address that was given before this view existed.
        if (url != null) {
            webView.loadUrl(url);
        }
        return v;
    }

    public void loadUrl(String url) {
        this.url = url;
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * Leaves an empty page, so the next opening does not show the last one first.
     */
    public void resetPage() {
        // Cleared first, so a view created later does not reload the old address.
        url = null;
        if (webView != null) {
            webView.loadUrl("about:blank");
        }
    }
}

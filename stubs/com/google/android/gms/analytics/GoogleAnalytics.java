/*
 * Stand-in for Google Analytics' GoogleAnalytics (Google Play services), an analytics service that is not
 * rebuilt here. It hands out trackers that keep the hits they are sent.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    public Tracker newTracker(int configResId) {
        // configResId is ignored; the real call configures the tracker from it.
        return new Tracker();
    }
}

/*
 * Application subclass that creates its Google Analytics tracker from the global_tracker XML on
 * the first request. Being synchronized, concurrent first calls still create only one.
 */
package com.DalvoMex.repeating;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class AnalyticsApplication extends Application {
    private Tracker tracker;

    public synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
        }
        return tracker;
    }
}

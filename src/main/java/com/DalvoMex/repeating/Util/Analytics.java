/*
 * Wraps one analytics Tracker in a lazily made singleton. init stores the tracker, and each send
 * method builds a hit map with measurement-protocol keys and passes it to Tracker.send. The track
 * and log methods only forward to the send methods.
 */
package com.DalvoMex.repeating.Util;

import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends screen views and events to the app's analytics tracker as measurement-protocol hits.
 * Until init hands it the tracker, every call is ignored.
 */
public class Analytics {
    private static Analytics instance;
    private Tracker tracker;

    /**
     * Synchronized so that two threads asking at once still get one instance.
     */
    public static synchronized Analytics getInstance() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    public void init(Tracker tracker) {
        this.tracker = tracker;
    }

    public void sendEvent(String category, String action, String label) {
        if (tracker == null) {
            return;
        }
        // The keys are "&t" for the hit type, and "&ec", "&ea" and "&el" for the event's category,
        // action and label.
        Map<String, String> hit = new HashMap<String, String>();
        hit.put("&t", "event");
        hit.put("&ec", category);
        hit.put("&ea", action);
        hit.put("&el", label);
        tracker.send(hit);
    }

    public void trackEvent(String category, String action, String label) {
        sendEvent(category, action, label);
    }

    public void logEvent(String category, String action, String label) {
        sendEvent(category, action, label);
    }

    public void sendScreen(String screenName) {
        if (tracker == null) {
            return;
        }
        // The screen name stays set on the tracker, so the screenview hit and the hits after it
        // carry it.
        tracker.setScreenName(screenName);
        Map<String, String> hit = new HashMap<String, String>();
        hit.put("&t", "screenview");
        tracker.send(hit);
    }

    public void trackScreen(String screenName) {
        sendScreen(screenName);
    }

    /**
     * Every later hit carries this user id.
     */
    public void setUserId(String userId) {
        if (tracker != null) {
            tracker.set("&uid", userId);
        }
    }
}

/*
 * Stand-in for Google Analytics' Tracker (Google Play services): keeps, in order, the hits it is sent, each
 * with the screen name and the values set on the tracker at the time.
 */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final Map<String, String> values = new HashMap<String, String>();
    private final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

    public synchronized void set(String key, String value) {
        values.put(key, value);
    }

    public synchronized void setScreenName(String screenName) {
        values.put("&cd", screenName);
    }

    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<String, String>(values);
        hit.putAll(params);
        // Hits are only kept in memory and never dispatched to Analytics, as the real send does.
        hits.add(hit);
    }

    public synchronized List<Map<String, String>> getHits() {
        return new ArrayList<Map<String, String>>(hits);
    }
}

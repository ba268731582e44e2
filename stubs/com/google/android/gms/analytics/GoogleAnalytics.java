package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Map;

/**
 * Stand-in for Google Analytics (com.google.android.gms.analytics), which is not served here.
 * It reaches no server: hits sent by a {@link Tracker} wait here until {@link #dispatchLocalHits()},
 * which writes each one to the log under the tag "GAv4".
 */
public class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private final ArrayList<Map<String, String>> localHits = new ArrayList<Map<String, String>>();

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(this, trackingId);
    }

    /**
     * Hits wait here until dispatched by hand, while the real library also dispatches them on its
     * own schedule.
     */
    synchronized void queue(Map<String, String> hit) {
        localHits.add(hit);
    }

    public synchronized void dispatchLocalHits() {
        for (Map<String, String> hit : localHits) {
            Log.i("GAv4", "Dispatching hit: " + hit);
        }
        localHits.clear();
    }
}

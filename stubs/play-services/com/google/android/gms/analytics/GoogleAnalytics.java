// Stand-in for Google Play services analytics, not the real library: hands out trackers that keep their hits.
package com.google.android.gms.analytics;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private final List<Tracker> trackers = new ArrayList<>();

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    /**
     * The real newTracker loads tracker settings from this XML resource. Here the id is only kept
     * for logging.
     */
    public synchronized Tracker newTracker(int xmlRes) {
        Tracker t = new Tracker(xmlRes);
        trackers.add(t);
        return t;
    }

    /** Every tracker made so far, oldest first. */
    public synchronized List<Tracker> getTrackers() {
        return new ArrayList<>(trackers);
    }
}

// Stand-in for Google Play services analytics, not the real library: keeps and logs the hits sent.
package com.google.android.gms.analytics;

import android.util.Log;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final int xmlRes;
    private final List<Map<String, String>> hits = new ArrayList<>();

    Tracker(int xmlRes) {
        this.xmlRes = xmlRes;
    }

    /**
     * The real Tracker dispatches hits to Google Analytics servers.
     */
    public synchronized void send(Map<String, String> params) {
        hits.add(params);
        Log.i("Tracker", xmlRes + " " + params);
    }

    public synchronized List<Map<String, String>> getHits() {
        return new ArrayList<>(hits);
    }
}

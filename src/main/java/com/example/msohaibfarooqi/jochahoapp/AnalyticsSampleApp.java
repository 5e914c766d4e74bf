package com.example.msohaibfarooqi.jochahoapp;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * The application: keeps one analytics tracker for each TrackerName, made on first use.
 */
public class AnalyticsSampleApp extends Application {

    public enum TrackerName {
        APP_TRACKER,
        ECOMMERCE_TRACKER,
    }

    private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker));
        }
        return mTrackers.get(trackerId);
    }
}

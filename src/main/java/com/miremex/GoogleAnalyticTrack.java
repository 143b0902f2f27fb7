/*
 * An Application subclass that creates analytics trackers lazily, one for each TrackerName, and
 * caches them in a map so later lookups get the same instance.
 */
package com.miremex;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class GoogleAnalyticTrack extends Application {
	private static final String PROPERTY_ID = "YOUR_GA_PROPERTY_ID";
	public static int GENERAL_TRACKER = 0;

	public enum TrackerName {
		APP_TRACKER, GLOBAL_TRACKER, ECOMMERCE_TRACKER,
	}

	public HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	/**
	 * Synchronized so two threads asking for an uncached name cannot both create and store a
	 * tracker. APP_TRACKER is built from the property id, GLOBAL_TRACKER from its XML config, and
	 * ECOMMERCE_TRACKER, the only other name, from the ecommerce XML config.
	 */
	public synchronized Tracker getTracker(TrackerName trackerName) {
		if (!mTrackers.containsKey(trackerName)) {

			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			Tracker t;
			if (trackerName == TrackerName.APP_TRACKER) {
				t = analytics.newTracker(PROPERTY_ID);
			} else if (trackerName == TrackerName.GLOBAL_TRACKER) {
				t = analytics.newTracker(R.xml.global_tracker);
			} else {
				t = analytics.newTracker(R.xml.ecommerce_tracker);
			}

			mTrackers.put(trackerName, t);

		}
		return mTrackers.get(trackerName);
	}
}

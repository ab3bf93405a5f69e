package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Replacement for Google Analytics v3's EasyTracker, the app's one tracker. With no analytics
 * server to reach, dispatching hands each stored hit to the log under the tag "GAV3", one line a
 * hit with its fields.
 */
public class EasyTracker extends Tracker {

	private static EasyTracker s_instance;

	public static synchronized EasyTracker getInstance(Context context) {
		if (s_instance == null) {
			s_instance = new EasyTracker();
		}
		return s_instance;
	}

	/**
	 * Starts a session: the first hit after it carries the session start.
	 */
	public void activityStart(Activity activity) {
		setForNextHit("&sc", "start");
	}

	/**
	 * The session stays open: the hits it sent wait for dispatch.
	 */
	public void activityStop(Activity activity) {
	}

	public synchronized void dispatchLocalHits() {
		for (Map<String, String> hit : m_storedHits) {
			Log.i("GAV3", "hit " + hit);
		}
		m_storedHits.clear();
	}
}

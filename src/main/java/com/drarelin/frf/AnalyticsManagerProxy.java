/*
 * Forwards activity start and stop, screen views, exceptions, events, social interactions and
 * timings to Google Analytics through the EasyTracker singleton for the main activity. Each method
 * fetches the tracker again instead of caching it. start and stop are meant to bracket the
 * activity's visible period, and stop also dispatches queued hits immediately.
 */
package com.drarelin.frf;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.StandardExceptionParser;
import com.google.analytics.tracking.android.Tracker;

public class AnalyticsManagerProxy {

	MainActivity m_mainActivity;
	
	public AnalyticsManagerProxy(MainActivity mainActivity) {
		m_mainActivity = mainActivity;
	}
	
	public void start() {
		EasyTracker.getInstance(m_mainActivity).activityStart(m_mainActivity);
	}
	
	public void stop() {
		EasyTracker.getInstance(m_mainActivity).activityStop(m_mainActivity);
		EasyTracker.getInstance(m_mainActivity).dispatchLocalHits();
	}
	

	/**
	 * The screen name is set on the tracker itself, so it also stays attached to hits sent after
	 * this one.
	 */
	public void trackScreen(String screenName) {
	    Tracker tracker = EasyTracker.getInstance(m_mainActivity);
	    
    	// Sets the screen to GA	    
	    tracker.set(Fields.SCREEN_NAME, screenName);
	    
	    // Send a screen view.
	    tracker.send(MapBuilder.createAppView().build());
	}
	
	/**
	 * The description comes from the library's StandardExceptionParser, passing null as the thread
	 * name.
	 */
	public void trackException(Exception ex, boolean isFatal) {
		EasyTracker tracker = EasyTracker.getInstance(m_mainActivity);
		
		MapBuilder builder = MapBuilder.createException(
				new StandardExceptionParser(m_mainActivity, null)
					.getDescription(null, ex), isFatal);
		tracker.send(builder.build());		
	}
	
	 public void trackEvent(String category, String action, String label, Long value) {
		     EasyTracker tracker = EasyTracker.getInstance(m_mainActivity);
		     tracker.send(MapBuilder.createEvent(category, action, label, value).build());
	}
	 
	 public void trackSocialInteraction(String network, String action, String target) {
		 Tracker tracker = EasyTracker.getInstance(m_mainActivity);
		 tracker.send(MapBuilder.createSocial(network, action, target).build());
	 }
	 
	 public void trackTime(String category, long timeValue, String eventName, String label) {
		 Tracker tracker = EasyTracker.getInstance(m_mainActivity);
		 tracker.send(MapBuilder.createTiming(category, timeValue, eventName, label).build());
	 }
}

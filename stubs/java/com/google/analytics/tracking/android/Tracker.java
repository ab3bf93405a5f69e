package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Replacement for Google Analytics v3's tracker. A field set on it goes into every hit sent after
 * it; a field set for the next hit (the session start, a campaign) goes into that hit alone. Sent
 * hits are stored on the device until they are dispatched.
 */
public class Tracker {

	private Map<String, String> m_fields = new HashMap<String, String>();
	private Map<String, String> m_nextHitFields = new HashMap<String, String>();
	List<Map<String, String>> m_storedHits = new ArrayList<Map<String, String>>();

	public synchronized void set(String field, String value) {
		m_fields.put(field, value);
	}

	synchronized void setForNextHit(String field, String value) {
		m_nextHitFields.put(field, value);
	}

	/**
	 * Only stored here; the real tracker queues hits for sending to Google Analytics.
	 */
	public synchronized void send(Map<String, String> hit) {
		Map<String, String> stored = new TreeMap<String, String>(m_fields);
		stored.putAll(m_nextHitFields);
		stored.putAll(hit);
		m_nextHitFields.clear();
		m_storedHits.add(stored);
	}
}

package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

/**
 * Replacement for Google Analytics v3's hit builder: a hit is the parameter map of its hit type
 * (&t) and that type's fields. A null argument leaves its field out.
 */
public class MapBuilder {

	private Map<String, String> m_map = new HashMap<String, String>();

	private MapBuilder(String hitType) {
		m_map.put("&t", hitType);
	}

	private MapBuilder set(String field, Object value) {
		if (value != null) {
			m_map.put(field, value.toString());
		}
		return this;
	}

	public static MapBuilder createAppView() {
		return new MapBuilder("appview");
	}

	public static MapBuilder createEvent(String category, String action, String label, Long value) {
		return new MapBuilder("event").set("&ec", category).set("&ea", action).set("&el", label).set("&ev", value);
	}

	public static MapBuilder createException(String description, Boolean fatal) {
		return new MapBuilder("exception").set("&exd", description).set("&exf", (fatal == null) ? null : (fatal ? "1" : "0"));
	}

	public static MapBuilder createSocial(String network, String action, String target) {
		return new MapBuilder("social").set("&sn", network).set("&sa", action).set("&st", target);
	}

	public static MapBuilder createTiming(String category, Long intervalMillis, String name, String label) {
		return new MapBuilder("timing").set("&utc", category).set("&utt", intervalMillis).set("&utv", name).set("&utl", label);
	}

	public Map<String, String> build() {
		return new HashMap<String, String>(m_map);
	}
}

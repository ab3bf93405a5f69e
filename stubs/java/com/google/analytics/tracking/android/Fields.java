package com.google.analytics.tracking.android;

/**
 * Replacement for Google Analytics v3's field names: the keys of a hit's parameter map.
 */
public class Fields {

	public static final String SCREEN_NAME = "&cd";
}

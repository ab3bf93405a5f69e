package com.scoreloop.client.android.core.model;

/**
 * Stand-in for the Scoreloop SDK (a game community service, not rebuilt here): 
 * the answer of a call that completes later.
 */
public interface Continuation<T> {

	void withValue(T value, Exception error);
}

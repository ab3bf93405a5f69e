package com.scoreloop.client.android.ui;

/**
 * Stand-in for the Scoreloop SDK (a game community service, not rebuilt here): 
 * told how a score submission ended (status 1 for success).
 */
public interface OnScoreSubmitObserver {

	void onScoreSubmit(int status, Exception error);
}

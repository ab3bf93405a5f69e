package com.scoreloop.client.android.ui;

import android.content.Context;

/**
 * Stand-in for the Scoreloop SDK (a game community service, not rebuilt here): 
 * holds the app's one manager.
 */
public class ScoreloopManagerSingleton {

	private static ScoreloopManager s_manager;

	/**
	 * The game's secret identifies it to the service, which is not reached here.
	 */
	public static void init(Context context, String secret) {
		s_manager = new ScoreloopManager(context);
	}

	public static ScoreloopManager get() {
		return s_manager;
	}
}

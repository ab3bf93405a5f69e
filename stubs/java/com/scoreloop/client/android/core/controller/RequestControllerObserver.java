package com.scoreloop.client.android.core.controller;

/**
 * Stand-in for the Scoreloop SDK (a game community service, not rebuilt here): 
 * told when a request controller's request answers.
 */
public interface RequestControllerObserver {

	void requestControllerDidReceiveResponse(RequestController requestController);

	void requestControllerDidFail(RequestController requestController, Exception exception);
}

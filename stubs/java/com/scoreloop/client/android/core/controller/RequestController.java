package com.scoreloop.client.android.core.controller;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Scoreloop SDK (a game community service, not rebuilt here): 
 * a request to the service, answered later on the main thread through its observer.
 */
public abstract class RequestController {

	private RequestControllerObserver m_observer;

	protected RequestController(RequestControllerObserver observer) {
		m_observer = observer;
	}

	protected void answerLater() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				m_observer.requestControllerDidReceiveResponse(RequestController.this);
			}
		});
	}
}

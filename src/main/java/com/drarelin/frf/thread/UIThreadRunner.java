/*
 * Runs an Operation on the Android UI thread through runOnUiThread, either waiting for it or just
 * posting it. The runnable releases a one-count latch after perform().
 */
package com.drarelin.frf.thread;

import android.app.Activity;

import java.util.concurrent.CountDownLatch;

public class UIThreadRunner {

	private Runnable m_runnable;
	private CountDownLatch m_completedSignal;
	private Activity m_activity;
	
	public static interface Operation {
		public void perform();
	}
	
	public UIThreadRunner(Activity activity, final Operation operation) {		
		m_activity = activity;
		
		m_runnable = new Runnable() {
			@Override
			public void run() {
				operation.perform();
				m_completedSignal.countDown();
			}
		};
		
		m_completedSignal = new CountDownLatch(1);
	}
	
	public void startAndWaitUntillComplete() {
		// When called on the UI thread itself, runOnUiThread runs the runnable inline, so await
		// returns at once.
		m_activity.runOnUiThread(m_runnable);
		
		try {
			m_completedSignal.await();
		}
		catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	public void queue() {
		m_activity.runOnUiThread(m_runnable);
	}
	
}

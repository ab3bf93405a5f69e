/*
 * Wraps an Operation in a Runnable and, on each queue(), hands it to queueEvent on the activity's
 * getApplicationThread() result without waiting for it to run.
 */
package com.drarelin.frf.thread;

import com.drarelin.frf.MainActivity;

public class AppThreadRunner {

	private Runnable m_runnable;
	private MainActivity m_activity;
	
	public static interface Operation {
		public void perform();
	}
	
	public AppThreadRunner(MainActivity activity, final Operation operation) {		
		m_activity = activity;
		
		m_runnable = new Runnable() {
			@Override
			public void run() {
				operation.perform();
			}
		};
	}
	
	public void queue() {
		m_activity.getApplicationThread().queueEvent(m_runnable);
	}
	
}

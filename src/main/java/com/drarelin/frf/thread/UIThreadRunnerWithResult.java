/*
 * Runs an Operation on the Android UI thread and blocks until it returns, then hands back its
 * value. The runnable stores the result before releasing the one-count latch that the caller
 * awaits.
 */
package com.drarelin.frf.thread;

import android.app.Activity;

import java.util.concurrent.CountDownLatch;

public class UIThreadRunnerWithResult<ReturnType> {

	private Runnable m_runnable;
	private CountDownLatch m_completedSignal;
	private Activity m_activity;
	
	private ReturnType m_returned;
	
	public static interface Operation<ReturnType> {
		public ReturnType perform();
	}
	
	public UIThreadRunnerWithResult(Activity activity, final Operation<ReturnType> operation) {		
		m_activity = activity;
		
		m_runnable = new Runnable() {
			@Override
			public void run() {
				m_returned = operation.perform();
				m_completedSignal.countDown();
			}
		};
		
		m_completedSignal = new CountDownLatch(1);
	}
	
	public ReturnType startAndWaitUntillComplete() {
		m_activity.runOnUiThread(m_runnable);
		
		try {
			// If interrupted, the stack trace is printed and the result, still null if perform()
			// had not finished, is returned.
			m_completedSignal.await();
		}
		catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		return m_returned;
	}
	
}

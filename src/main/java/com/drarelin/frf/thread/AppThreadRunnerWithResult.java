/*
 * Queues an Operation through the activity's getApplicationThread() and blocks the caller until it
 * has run, then returns its value. The runnable stores the result, then releases a one-count latch
 * that the caller awaits.
 */
package com.drarelin.frf.thread;

import com.drarelin.frf.MainActivity;

import java.util.concurrent.CountDownLatch;

public class AppThreadRunnerWithResult<ReturnType> {

	private Runnable m_runnable;
	private CountDownLatch m_completedSignal;
	private MainActivity m_activity;
	
	private ReturnType m_returned;
	
	public static interface Operation<ReturnType> {
		public ReturnType perform();
	}
	
	public AppThreadRunnerWithResult(MainActivity activity, final Operation<ReturnType> operation) {		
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
		m_activity.getApplicationThread().queueEvent(m_runnable);
		
		try {
			// If interrupted, the stack trace is printed and m_returned is returned as is, null if
			// perform() had not yet finished.
			m_completedSignal.await();
		}
		catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		return m_returned;
	}
	
}

package com.drarelin.frf;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * The game's own thread. It runs the queued events one at a time, in order, and hands the
 * surface and input events to the native game.
 */
public class ApplicationThread extends Thread {

	/**
	 * Unbounded queue, so add never waits for room and the view's callbacks return at once.
	 */
	private LinkedBlockingQueue<Runnable> m_events = new LinkedBlockingQueue<Runnable>();

	public ApplicationThread() {
		super("ApplicationThread");
	}

	public void queueEvent(Runnable event) {
		m_events.add(event);
	}

	@Override
	public void run() {
		try {
			while (true) {
				// take blocks while the queue is empty. Events run one at a time in the order
				// queued. A RuntimeException thrown by an event is not caught here and ends the
				// thread.
				m_events.take().run();
			}
		}
		catch (InterruptedException e) {
			// The thread ends.
		}
	}

	public void surfaceCreated() {
		queueEvent(new Runnable() {
			@Override
			public void run() {
				nativeSurfaceCreated();
			}
		});
	}

	public void surfaceDestroyed() {
		queueEvent(new Runnable() {
			@Override
			public void run() {
				nativeSurfaceDestroyed();
			}
		});
	}

	public void onWindowResize(final int w, final int h) {
		queueEvent(new Runnable() {
			@Override
			public void run() {
				nativeWindowResize(w, h);
			}
		});
	}

	/**
	 * The event is recycled by the view once this returns, so its values are taken here.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		// Only the first pointer's position is passed: x and y are those of pointer index 0.
		final int action = event.getActionMasked();
		final float x = event.getX();
		final float y = event.getY();
		queueEvent(new Runnable() {
			@Override
			public void run() {
				nativeTouch(action, x, y);
			}
		});
		// Returning true consumes every touch, so the view's own touch handling gets none.
		return true;
	}

	public boolean onKey(View v, final int keyCode, KeyEvent event) {
		final int action = event.getAction();
		queueEvent(new Runnable() {
			@Override
			public void run() {
				nativeKey(keyCode, action);
			}
		});
		// Every key, Back included, is consumed and given only to the native game.
		return true;
	}

	private native int nativeSurfaceCreated();
	private native int nativeSurfaceDestroyed();
	private native int nativeWindowResize(int w, int h);
	private native int nativeTouch(int action, float x, float y);
	private native int nativeKey(int keyCode, int action);
}

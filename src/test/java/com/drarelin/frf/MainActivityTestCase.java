package com.drarelin.frf;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.drarelin.frf.thread.AppThreadRunnerWithResult;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSurfaceView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Launches MainActivity as the host does, so that each test goes through the parts it joins.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MainActivityTestCase {

	ActivityController<MainActivity> m_controller;
	MainActivity m_activity;

	@Before
	public void launch() {
		// setup takes the activity through create, start and resume and makes it visible.
		m_controller = Robolectric.buildActivity(MainActivity.class).setup();
		m_activity = m_controller.get();
	}

	/**
	 * Runs the main looper's due tasks, then waits until the app thread has run its events.
	 */
	void idle() {
		// The main looper runs first because its tasks may queue app thread events. The marker
		// queued after them runs last, so its return means they have all run.
		shadowOf(Looper.getMainLooper()).idle();
		new AppThreadRunnerWithResult<Boolean>(m_activity, new AppThreadRunnerWithResult.Operation<Boolean>() {
			@Override
			public Boolean perform() {
				return true;
			}
		}).startAndWaitUntillComplete();
	}

	/**
	 * The host's part that Robolectric's SurfaceView leaves out: the game's surface is created,
	 * then changed to the given size.
	 */
	ShadowSurfaceView.FakeSurfaceHolder createSurface(int width, int height) {
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(m_activity.m_glSurfaceView).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		// The surface is changed after it is created, the order in which a real surface reports.
		holder.emitSurfaceChanged(PixelFormat.RGBA_8888, width, height);
		return holder;
	}

	/**
	 * Moves the main looper's clock on by millis and runs the tasks due in that time.
	 */
	static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/**
	 * The calls that reached the native game's stand-in, among the "FRF" log lines.
	 */
	static List<String> nativeCalls() {
		List<String> calls = logs("FRF");
		// Keeps only whole lines shaped like name(args), such as "onKey(4, 1)", and drops lines
		// like "Error: ...".
		calls.removeIf(message -> ! message.matches("\\w+\\(.*\\)"));
		return calls;
	}
}

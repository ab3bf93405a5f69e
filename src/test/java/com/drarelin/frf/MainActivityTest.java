/*
 * Tests MainActivity end to end in Robolectric. It covers the layout and app thread that onCreate
 * sets up, and the lifecycle passed on to the ad and analytics parts. It also checks that surface
 * and input reach the native game in order, the system bar timer, the queued app-thread runners,
 * and BrowserActivity as openBrowser starts it. Native calls and renderer calls are read back from
 * their log tags after idle has drained the app thread.
 */
package com.drarelin.frf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.drarelin.frf.thread.AppThreadRunner;
import com.drarelin.frf.thread.AppThreadRunnerWithResult;
import com.drarelin.kickupandhiccup.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivityTest extends MainActivityTestCase {

	@Test
	public void startShowsTheGameAndPassesTheLifecycleThrough() {
		ViewGroup content = (ViewGroup)m_activity.findViewById(android.R.id.content);
		// The window's content is the RelativeLayout, and the GLSurfaceView sits inside that
		// layout.
		assertSame(m_activity.m_layout, content.getChildAt(0));
		assertSame(m_activity.m_layout, m_activity.m_glSurfaceView.getParent());
		// onCreate starts the app thread, so it is already alive when setup returns.
		assertTrue(m_activity.getApplicationThread().isAlive());

		m_controller.pause().resume().pause().stop().destroy();
		// Only destroy releases the ad SDK: the pauses and resume before it log nothing under that
		// tag.
		assertEquals(Arrays.asList("destroy(): SDK released"), logs("AppFlood"));
	}

	@Test
	public void surfaceAndInputReachQcarAndTheNativeGame() {
		ShadowSurfaceView.FakeSurfaceHolder holder = createSurface(640, 480);
		// ACTION_DOWN is 0, so this touch at (10, 20) reaches the game as onTouch(0, 10.0, 20.0).
		m_activity.m_glSurfaceView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 20f, 0));
		// KEYCODE_BACK is 4 and ACTION_UP is 1, hence onKey(4, 1).
		m_activity.m_glSurfaceView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Destruction is fired through each registered callback, the same way createSurface fires
		// creation.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceDestroyed(holder);
		}
		// idle waits for the app thread, so all five queued native calls have run before the logs
		// are read.
		idle();

		assertEquals(Arrays.asList("onSurfaceCreated()", "onSurfaceChanged(640, 480)"), logs("QCAR"));
		// The native calls keep queue order: creation, resize, touch, key, then destruction.
		assertEquals(Arrays.asList("surfaceCreated()", "onWindowResize(640, 480)", "onTouch(0, 10.0, 20.0)",
								   "onKey(4, 1)", "surfaceDestroyed()"), logs("FRF"));
	}

	@Test
	public void systemBarReturnsToLowProfile1500msAfterTheLastChange() {
		View decorView = m_activity.getWindow().getDecorView();
		// The flags are cleared at time 0; the change reported at 1000 ms restarts the wait.
		decorView.setSystemUiVisibility(0);
		idleFor(1000);
		m_activity.m_glSurfaceView.dispatchSystemUiVisibilityChanged(0);
		// That restart moves the deadline to 1000 + 1500 = 2500 ms, so at 2499 ms the flags are
		// still 0, and one more millisecond sets low profile.
		idleFor(1499);
		assertEquals(0, decorView.getSystemUiVisibility());
		idleFor(1);
		assertEquals(View.SYSTEM_UI_FLAG_LOW_PROFILE, decorView.getSystemUiVisibility());
	}

	@Test
	public void appThreadRunsQueuedEventsInOrderOffTheCallersThread() {
		final List<Object> ran = new ArrayList<Object>();
		for (int i = 0; i < 3; i++) {
			final int event = i;
			// Each runner queues its operation on the app thread without waiting for it.
			new AppThreadRunner(m_activity, new AppThreadRunner.Operation() {
				@Override
				public void perform() {
					ran.add(event);
				}
			}).queue();
		}
		// startAndWaitUntillComplete blocks until its operation has run and returns the result;
		// since it is queued after the three runners, they have run by then too.
		Thread appThread = new AppThreadRunnerWithResult<Thread>(m_activity, new AppThreadRunnerWithResult.Operation<Thread>() {
			@Override
			public Thread perform() {
				return Thread.currentThread();
			}
		}).startAndWaitUntillComplete();

		assertEquals(Arrays.asList(0, 1, 2), ran);
		// The operations run on the activity's ApplicationThread, not on the test's own thread.
		assertSame(m_activity.getApplicationThread(), appThread);
		assertNotSame(Thread.currentThread(), appThread);
	}

	private BrowserActivity openBrowser(String url, boolean local) {
		m_activity.openBrowser(url, local);
		Intent intent = shadowOf(m_activity).getNextStartedActivity();
		// The browser is built from the intent that openBrowser started, so it receives the url
		// and local extras.
		return Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
	}

	@Test
	public void browserLoadsRemoteAndLocalPages() {
		BrowserActivity remote = openBrowser("https://example.com/news", false);
		assertEquals("https://example.com/news", shadowOf((WebView)remote.findViewById(R.id.webView)).getLastLoadedUrl());

		BrowserActivity local = openBrowser("help/index.html", true);
		assertEquals("file:///android_asset/help/index.html",
					 shadowOf((WebView)local.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void browserFinishesOnlyOnTheCloseUrl() {
		BrowserActivity browser = openBrowser("https://example.com/news", false);
		WebView webView = browser.findViewById(R.id.webView);
		ShadowWebView shadow = shadowOf(webView);

		// Other URLs return false and load in the web view; only the close URL returns true and
		// finishes the activity.
		assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.com/more"));
		assertFalse(browser.isFinishing());
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "http://frf/window.close"));
		assertTrue(browser.isFinishing());
	}
}

/*
 * Tests the banner and full-screen ads of the activity's AdManager through the launched activity.
 * Each test starts from initialize with location off, calls show, hide or the full-screen methods,
 * then runs the main looper and the app thread with idle or idleFor. It then checks the banner
 * view's parent, visibility and layout rules, and the logged lines. A load only completes when the
 * queued work runs, so the asserts before and after idle tell the pending state from the loaded
 * one.
 */
package com.drarelin.frf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

public class AdManagerTest extends MainActivityTestCase {

	AdManager m_ads;

	@Before
	public void initialize() {
		// Each test reuses the AdManager that MainActivity.onCreate built over its own layout, so
		// the banner is checked where the game shows it.
		m_ads = m_activity.m_adManager;
		// Location is off and every number is zero here; the first test calls initialize again
		// with location on to see the coordinates kept.
		m_ads.initialize(false, 0, 0, 0, 0);
	}

	@Test
	public void bannerSlidesInOnLoadAndOutOnHide() {
		m_ads.initialize(true, 48.1, 11.5, 520, 10f);
		// The latitude passed to initialize comes back unchanged from the ad's location, with zero
		// tolerance.
		assertEquals(48.1, m_ads.m_location.getLatitude(), 0);
		m_ads.show(m_ads.VERTICAL_BOTTOM, m_ads.HORIZONTAL_CENTER);
		View banner = m_ads.m_adView;
		assertSame(m_activity.m_layout, banner.getParent());
		// Until the looper runs the load, the banner is already in the layout but GONE, and
		// isShowing is false.
		assertEquals(View.GONE, banner.getVisibility());
		assertFalse(m_ads.isShowing());

		idle();
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertTrue(m_ads.isShowing());
		// show(VERTICAL_BOTTOM, HORIZONTAL_CENTER) becomes the rules ALIGN_PARENT_BOTTOM and
		// CENTER_HORIZONTAL on the banner's params.
		int[] rules = ((RelativeLayout.LayoutParams)banner.getLayoutParams()).getRules();
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_HORIZONTAL]);

		m_ads.hide();
		// hide clears isShowing at once but leaves the view VISIBLE while it slides out; after 300
		// ms it is GONE.
		assertFalse(m_ads.isShowing());
		assertEquals(View.VISIBLE, banner.getVisibility());
		idleFor(300);
		assertEquals(View.GONE, banner.getVisibility());

		// Shown again at once: the banner is loaded already.
		m_ads.show(m_ads.VERTICAL_BOTTOM, m_ads.HORIZONTAL_CENTER);
		assertTrue(m_ads.isShowing());
		assertEquals(View.VISIBLE, banner.getVisibility());
	}

	@Test
	public void hideBeforeTheLoadCancelsTheSlideIn() {
		m_ads.show(m_ads.VERTICAL_TOP, m_ads.HORIZONTAL_LEFT);
		// hide comes before idle, so the load still completes (m_isAdLoaded is true) but the
		// banner is never shown.
		m_ads.hide();
		idle();
		assertTrue(m_ads.m_isAdLoaded);
		assertFalse(m_ads.isShowing());
		assertEquals(View.GONE, m_ads.m_adView.getVisibility());
	}

	@Test
	public void failedLoadLogsItsErrorAndShowsNothing() {
		// With no active network the load fails, its error is logged under the "FRF" tag, and the
		// banner stays GONE.
		shadowOf((ConnectivityManager)m_activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		m_ads.show(m_ads.VERTICAL_BOTTOM, m_ads.HORIZONTAL_RIGHT);
		idle();
		assertEquals(Arrays.asList("Error: AdManager:: Network request!"), logs("FRF"));
		assertFalse(m_ads.isShowing());
		assertEquals(View.GONE, m_ads.m_adView.getVisibility());
	}

	@Test
	public void fullScreenOpensOnlyWhenLoaded() {
		m_ads.prepareFullScreen();
		// prepareFullScreen only queues the load; isFullScreenLoaded turns true once idle has run
		// it.
		assertFalse(m_ads.isFullScreenLoaded());
		idle();
		assertTrue(m_ads.isFullScreenLoaded());

		m_ads.showFullScreen();
		// Showing uses up the loaded ad, so a second showFullScreen without a new prepare logs the
		// warning instead.
		assertFalse(m_ads.isFullScreenLoaded());
		assertTrue(logs("FRF").isEmpty());
		m_ads.showFullScreen();
		assertEquals(Arrays.asList("Warning: AdManager:: showFullScreenAd called but full screen ad is not loaded yet!"), logs("FRF"));
	}

	@Test
	public void activityLifecyclePausesResumesAndDestroysTheBanner() {
		m_ads.show(m_ads.VERTICAL_BOTTOM, m_ads.HORIZONTAL_CENTER);
		// Pausing before the load has run leaves m_isAdLoaded false; resume followed by idle loads
		// and shows the banner, whose text is then read.
		m_controller.pause();
		idle();
		assertFalse(m_ads.m_isAdLoaded);

		m_controller.resume();
		idle();
		assertTrue(m_ads.isShowing());
		assertEquals("Ad", m_ads.m_adView.getText().toString());

		// Destroy clears the banner text and releases the ad SDK, which logs exactly one line
		// under its own tag.
		m_controller.pause().stop().destroy();
		assertEquals("", m_ads.m_adView.getText().toString());
		assertEquals(Arrays.asList("destroy(): SDK released"), logs("AppFlood"));
	}
}

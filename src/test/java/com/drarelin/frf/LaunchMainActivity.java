package com.drarelin.frf;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: MainActivity launched in Robolectric, the host here, and taken through its
 * lifecycle, printing its log. Robolectric's SurfaceView fires no surface callbacks by itself, so
 * this also does that part of the host: the surface is created, then changed to a size.
 * Run it with: mvn -q test -Dtest=LaunchMainActivity
 */
public class LaunchMainActivity extends MainActivityTestCase {

	@Before
	@Override
	public void launch() {
		// Robolectric's log goes to stdout as it is written.
		ShadowLog.stream = System.out;
		super.launch();
	}

	@Test
	public void run() {
		createSurface(1280, 720);
		// Lets the game's thread hand the surface to the native game before the app goes.
		idle();

		// Pausing, stopping and destroying the activity here prints the log lines of those steps
		// too.
		m_controller.pause().stop().destroy();
	}
}

package com.drarelin.frf;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.view.SurfaceHolder;

import com.drarelin.frf.thread.AppThreadRunnerWithResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The start: MainActivity launched in Robolectric, the host here, and taken through its
 * lifecycle, printing its log. Robolectric's SurfaceView fires no surface callbacks by itself, so
 * this also does that part of the host: the surface is created, then changed to a size.
 * Run it with: mvn -q test -Dtest=LaunchMainActivity
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchMainActivity {

	@Test
	public void launch() {
		ShadowLog.stream = System.out;
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();

		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(activity.m_glSurfaceView).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		holder.emitSurfaceChanged(PixelFormat.RGBA_8888, 1280, 720);
		// Lets the game's thread hand the surface to the native game before the app goes.
		new AppThreadRunnerWithResult<Boolean>(activity, new AppThreadRunnerWithResult.Operation<Boolean>() {
			@Override
			public Boolean perform() {
				return true;
			}
		}).startAndWaitUntillComplete();

		controller.pause().stop().destroy();
	}
}

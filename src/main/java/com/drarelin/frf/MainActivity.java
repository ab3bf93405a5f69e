package com.drarelin.frf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

/**
 * The activity that the host starts. It runs the native game on its ApplicationThread, draws it
 * in a GLSurfaceView, and holds the proxies that the native game reaches.
 */
public class MainActivity extends Activity {

	static {
		// Loaded when the class is first used, before onCreate, so the native methods of
		// ApplicationThread can be bound.
		System.loadLibrary("frf");
	}

	ApplicationThread m_applicationThread;
	RelativeLayout m_layout;
	GLSurfaceView m_glSurfaceView;
	AdManager m_adManager;
	LocationProxy m_locationProxy;
	CommunityProxy m_communityProxy;
	AnalyticsManagerProxy m_analyticsManagerProxy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		m_applicationThread = new ApplicationThread();
		m_applicationThread.start();

		// The banner of AdManager is added to this same layout, over the game.
		m_layout = new RelativeLayout(this);
		m_glSurfaceView = new GLSurfaceView(this, m_applicationThread);
		m_layout.addView(m_glSurfaceView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
																		   RelativeLayout.LayoutParams.MATCH_PARENT));
		setContentView(m_layout);

		// The layout already holds the surface view, so the banner added to it later is drawn on
		// top.
		m_adManager = new AdManager(this, m_layout);
		m_locationProxy = new LocationProxy(this);
		m_communityProxy = new CommunityProxy(this);
		m_analyticsManagerProxy = new AnalyticsManagerProxy(this);
	}

	public ApplicationThread getApplicationThread() {
		return m_applicationThread;
	}

	/**
	 * [Game]
	 * Opens BrowserActivity on a remote URL, or with local true on a page bundled in assets/.
	 */
	public void openBrowser(String url, boolean local) {
		// BrowserActivity reads the extras "url" and "local". A local url is a path under assets/,
		// such as "help/index.html".
		Intent intent = new Intent(this, BrowserActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("local", local);
		startActivity(intent);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with stop in onStop, which dispatches the hits stored in between, as the tests
		// show.
		m_analyticsManagerProxy.start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		m_analyticsManagerProxy.stop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		m_adManager.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		m_adManager.onResume();
	}

	@Override
	protected void onDestroy() {
		// The ads are released ahead of the activity's own teardown. This also releases AppFlood.
		m_adManager.onDestroy();
		super.onDestroy();
	}
}

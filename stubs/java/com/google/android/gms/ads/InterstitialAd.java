package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Google Mobile Ads SDK's full-screen ad. A load answers later on the main
 * thread; show() opens a loaded ad and uses it up.
 */
public class InterstitialAd {

	private Context m_context;
	private String m_adUnitId;
	private AdListener m_listener = new AdListener() {};
	private boolean m_isLoaded;

	public InterstitialAd(Context context) {
		m_context = context;
	}

	public void setAdUnitId(String adUnitId) {
		m_adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		m_listener = listener;
	}

	public void loadAd(final AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				int errorCode = request.answer(m_context);
				m_isLoaded = errorCode < 0;
				if (m_isLoaded) {
					m_listener.onAdLoaded();
				}
				else {
					m_listener.onAdFailedToLoad(errorCode);
				}
			}
		});
	}

	public boolean isLoaded() {
		return m_isLoaded;
	}

	/**
	 * Only calls onAdOpened: nothing is shown and onAdClosed never follows, unlike the SDK.
	 */
	public void show() {
		if (m_isLoaded) {
			m_isLoaded = false;
			m_listener.onAdOpened();
		}
	}
}

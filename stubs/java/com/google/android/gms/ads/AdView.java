package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the Google Mobile Ads SDK's banner view. A load answers later on the main thread;
 * a fill shows a plain placeholder, the word "Ad" on a solid colour. A paused view holds its
 * answer until it resumes, and a destroyed one shows nothing.
 */
public class AdView extends TextView {

	private String m_adUnitId;
	private AdSize m_adSize;
	private AdListener m_listener = new AdListener() {};
	private AdRequest m_request;
	private boolean m_isPaused;
	private Handler m_handler = new Handler(Looper.getMainLooper());

	private Runnable m_answer = new Runnable() {
		@Override
		public void run() {
			int errorCode = m_request.answer(getContext());
			m_request = null;
			if (errorCode < 0) {
				setBackgroundColor(0xFF1565C0);
				setTextColor(Color.WHITE);
				setGravity(Gravity.CENTER);
				setText("Ad");
				m_listener.onAdLoaded();
			}
			else {
				m_listener.onAdFailedToLoad(errorCode);
			}
		}
	};

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		m_adUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		m_adSize = adSize;
	}

	public void setAdListener(AdListener listener) {
		m_listener = listener;
	}

	/**
	 * Loads without an ad unit ID or size, unlike the SDK, which throws IllegalStateException when
	 * either is unset.
	 */
	public void loadAd(AdRequest request) {
		m_request = request;
		m_handler.removeCallbacks(m_answer);
		if (! m_isPaused) {
			m_handler.post(m_answer);
		}
	}

	public void pause() {
		m_isPaused = true;
		m_handler.removeCallbacks(m_answer);
	}

	public void resume() {
		m_isPaused = false;
		if (m_request != null) {
			m_handler.post(m_answer);
		}
	}

	public void destroy() {
		pause();
		m_request = null;
		setBackgroundColor(Color.TRANSPARENT);
		setText(null);
	}
}

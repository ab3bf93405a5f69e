/*
 * Shows a banner ad that slides in and out at a chosen edge of a parent layout, and loads and
 * shows a full-screen interstitial ad. The public methods may be called from any thread: each
 * hands its work to the UI thread through UIThreadRunner and blocks until it finishes, locking the
 * manager so the shared flags and ad objects change under one monitor. initialize must run first
 * because it builds the ad request that show and prepareFullScreen load. The loaded flag and a
 * pending slide-in flag link show to the onAdLoaded callback, so a show issued before the banner
 * arrives is completed once it loads. The lifecycle hooks forward pause, resume and destroy to the
 * banner.
 */
package com.drarelin.frf;

import android.location.Location;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.appflood.AppFlood;
import com.drarelin.frf.thread.UIThreadRunner;
import com.drarelin.frf.thread.UIThreadRunnerWithResult;
import com.drarelin.kickupandhiccup.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdManager extends AdListener {
	
	/**
	 * Position codes accepted by show. Vertical and horizontal values share one int range, so 0
	 * and 1 are vertical and 2 to 4 are horizontal.
	 */
	final int VERTICAL_TOP = 0;
	final int VERTICAL_BOTTOM = 1;
	final int HORIZONTAL_LEFT = 2;
	final int HORIZONTAL_CENTER = 3;
	final int HORIZONTAL_RIGHT = 4;
	
	MainActivity m_mainActivity;
	Location m_location;
	AdView m_adView;
	InterstitialAd m_interstitialAd;
	RelativeLayout m_parentView;
	boolean m_isAddedToLayout;
	/**
	 * True from slideIn until the start of slideOut, so it is already false while the banner is
	 * still sliding away.
	 */
	boolean m_isShowing;
	/**
	 * Written by onPause with whether the banner was visible at that moment.
	 */
	boolean m_showOnResume;
	int m_verticalPosition;
	int m_horizontalPosition;
	AdRequest m_adRequest;
	/**
	 * Only onAdLoaded sets this, and nothing in this class resets it, so after the first banner
	 * load every later show slides in at once.
	 */
	boolean m_isAdLoaded;
	/**
	 * Set by show when the banner is not loaded yet; onAdLoaded performs the slide-in and clears
	 * it, and hide cancels it.
	 */
	boolean m_slideInOnLoad;
	
	public AdManager(MainActivity mainActivity, RelativeLayout parentView) {
		m_mainActivity = mainActivity;
		m_location = null;
		m_parentView = parentView;
		m_showOnResume = false;
		m_isAdLoaded = false;
		m_slideInOnLoad = false;
	}
	
	/**
	 * Builds the shared ad request, attaching a location only when isLocationSet is true;
	 * otherwise the request is built with a null location. It also stores top/left as the current
	 * position, so a later show with exactly those values skips rebuilding the layout params.
	 */
	public void initialize(final boolean isLocationSet, final double latitude, final double longitude, 
							  final double altitude, final float accuracy) {
		
		// Inside the anonymous operation 'this' is the operation, so the outer instance is
		// captured to lock on.
		final AdManager manager = this;
		
		new UIThreadRunner(m_mainActivity, new UIThreadRunner.Operation() {
			@Override
			public void perform() {
				synchronized(manager) {
					if (isLocationSet) {
						m_location = new Location("FRF");
						m_location.setLatitude(latitude);
						m_location.setLongitude(longitude);
						m_location.setAltitude(altitude);
						m_location.setAccuracy(accuracy);					
					}
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
																							   RelativeLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					m_verticalPosition = VERTICAL_TOP;
					m_horizontalPosition = HORIZONTAL_LEFT;
					// The same request is reused for every banner and interstitial load. The
					// emulator and one device are registered to receive test ads.
					m_adRequest = new AdRequest.Builder().setLocation(m_location).addTestDevice(AdRequest.DEVICE_ID_EMULATOR).
															addTestDevice("B32643286BCE874493A0C19BC2C829C8").build();
					// Clearing both ads makes the next show and prepareFullScreen create fresh ad
					// objects.
					m_adView = null;
					m_interstitialAd = null;					
				}
			}
		}).startAndWaitUntillComplete();

	}
	
	/**
	 * On the first call it creates the banner hidden in the parent and starts loading it; later
	 * calls resume the existing banner. The layout params are rebuilt only when the position
	 * changes. If the banner is not visible, it slides in now when loaded, or is flagged to slide
	 * in from onAdLoaded.
	 */
	public void show(final int vPos, final int hPos) {
		final AdManager manager = this;
				
		new UIThreadRunner(m_mainActivity, new UIThreadRunner.Operation() {
			@Override
			public void perform() {
				synchronized(manager) {
					if (m_adView == null) {
						m_adView = new AdView(m_mainActivity);
						m_adView.setAdUnitId(m_mainActivity.getString(R.string.admob_banner_ad_id));
						m_adView.setAdSize(AdSize.BANNER);
						// The manager itself listens so onAdLoaded can finish a deferred slide-in.
						m_adView.setAdListener(manager);
						// Kept GONE until slideIn makes it visible.
						m_adView.setVisibility(View.GONE);
						m_parentView.addView(m_adView);
						m_adView.setFocusable(true);
						m_adView.setFocusableInTouchMode(true);
						m_adView.loadAd(m_adRequest);
					}
					else {
						// Balances the pause done by slideOut or onPause.
						m_adView.resume();
					}
					if (vPos != m_verticalPosition || hPos != m_horizontalPosition) {
						m_verticalPosition = vPos; 
						m_horizontalPosition = hPos;				
						DisplayMetrics metrics = m_mainActivity.getResources().getDisplayMetrics();
						RelativeLayout.LayoutParams layoutParams = 
								new RelativeLayout.LayoutParams((int)(320 * metrics.density), (int)(50 * metrics.density));
						// A value outside the constants adds no rule on that axis, leaving
						// RelativeLayout's default placement there.
						switch (m_verticalPosition) {
						case VERTICAL_TOP:
							layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
							break;
							
						case VERTICAL_BOTTOM:
							layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
							break;
						}
						
						switch (m_horizontalPosition) {
						case HORIZONTAL_LEFT:
							layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
							break;
							
						case HORIZONTAL_CENTER:
							layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
							break;
							
						case HORIZONTAL_RIGHT:
							layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
							break;
						}
						m_adView.setLayoutParams(layoutParams);						
					}
					if (! m_isShowing) {
						if (m_isAdLoaded) {
							slideIn();
						}
						else {
							m_slideInOnLoad = true;
						}
					}					
				}
			}
		}).startAndWaitUntillComplete();
	}
		
	/**
	 * Clears any deferred slide-in first, so a banner that finishes loading later stays hidden,
	 * then slides out only if it is visible.
	 */
	public void hide() {
		final AdManager manager = this;

		new UIThreadRunner(m_mainActivity, new UIThreadRunner.Operation() {
			@Override
			public void perform() {
				synchronized(manager) {
					m_slideInOnLoad = false;
					if (m_isShowing) {
						slideOut();
					}					
				}
			}
		}).startAndWaitUntillComplete();
	}
	
	/**
	 * Reads the flag under the lock on the calling thread, without switching to the UI thread.
	 */
	public boolean isShowing() {
		synchronized (this) {
			return m_isShowing;
		}
	}
	
	/**
	 * Creates the interstitial once, with a listener that only logs load failures, then starts a
	 * new load on every call using the request from initialize.
	 */
	public void prepareFullScreen() {
		final AdManager manager = this;
		
		new UIThreadRunner(m_mainActivity, new UIThreadRunner.Operation() {
			@Override
			public void perform() {
				synchronized(manager) {
					if (m_interstitialAd == null) {
						m_interstitialAd = new InterstitialAd(m_mainActivity);
						m_interstitialAd.setAdUnitId(m_mainActivity.getString(R.string.admob_full_screen_ad_id));
						m_interstitialAd.setAdListener(new AdListener() {
							@Override
							public void onAdLoaded() {
							}
							
							@Override
							public void onAdFailedToLoad(int errorCode) {
								switch (errorCode) {
								case AdRequest.ERROR_CODE_INTERNAL_ERROR:
									Log.e("FRF", "Error: AdManager:: Internal error!");
									break;
								case AdRequest.ERROR_CODE_INVALID_REQUEST:
									Log.e("FRF", "Error: AdManager:: Invalid request!");
									break;
								case AdRequest.ERROR_CODE_NETWORK_ERROR:
									Log.e("FRF", "Error: AdManager:: Network request!");
									break;
								case AdRequest.ERROR_CODE_NO_FILL:
									Log.e("FRF", "Error: AdManager:: No fill!");
									break;
								}
							}
							
							@Override
							public void onAdOpened() {
								
							}
							
							@Override
							public void onAdClosed() {
								
							}
						});
					}
					m_interstitialAd.loadAd(m_adRequest);				
				}
			}			
		}).startAndWaitUntillComplete();
	}
	
	/**
	 * Runs the check on the UI thread and returns its Boolean to the caller. The interstitial
	 * exists only after prepareFullScreen, so that must be called first.
	 */
	public boolean isFullScreenLoaded() {
		final AdManager manager = this;
		
		return new UIThreadRunnerWithResult<Boolean>(m_mainActivity, new UIThreadRunnerWithResult.Operation<Boolean>() {
			@Override
			public Boolean perform() {
				synchronized(manager) {
					return m_interstitialAd.isLoaded();
				}
			}
		}).startAndWaitUntillComplete();
	}
	
	/**
	 * Shows the interstitial only if it has finished loading; otherwise it logs a warning and
	 * returns.
	 */
	public void showFullScreen() {
		final AdManager manager = this;
		
		new UIThreadRunner(m_mainActivity, new UIThreadRunner.Operation() {
			@Override
			public void perform() {
				synchronized(manager) {
					if (m_interstitialAd.isLoaded()) {
						m_interstitialAd.show();
					}
					else {
						Log.i("FRF", "Warning: AdManager:: showFullScreenAd called but full screen ad is not loaded yet!");
					}
				}
			}
		}).startAndWaitUntillComplete();
	}
	
	/**
	 * Offsets are fractions of the banner's own height. The banner starts one height above for top
	 * or one height below for bottom, with 0 for any other value, meaning no motion, and it moves
	 * linearly to its place over 250 ms. Called from show and onAdLoaded.
	 */
	private void slideIn() {
		LinearInterpolator linearInterpolator = new LinearInterpolator();
		float yFrom = 0.0f;
		
		switch(m_verticalPosition) {
		case VERTICAL_TOP:
			yFrom = -1.0f;
			break;
			
		case VERTICAL_BOTTOM:
			yFrom = 1.0f;
			break;
		}
		
		TranslateAnimation slideInAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
																Animation.RELATIVE_TO_SELF, 0.0f,
																Animation.RELATIVE_TO_SELF, yFrom,
																Animation.RELATIVE_TO_SELF, 0.0f);
		slideInAnim.setInterpolator(linearInterpolator);
		slideInAnim.setDuration(250);
		// Drops any animation still running before starting this one.
		m_adView.clearAnimation();
		m_adView.startAnimation(slideInAnim);
		m_adView.setVisibility(View.VISIBLE);
		m_isShowing = true;
	}
	
	/**
	 * Mirror of slideIn: moves the banner one height up or down over 250 ms. The banner stays
	 * visible during the motion and is set GONE only in onAnimationEnd, while m_isShowing is
	 * cleared and the banner paused at once.
	 */
	private void slideOut() {
		LinearInterpolator linearInterpolator = new LinearInterpolator();
		float yTo = 0.0f;
		
		switch(m_verticalPosition) {
		case VERTICAL_TOP:
			yTo = -1.0f;
			break;
			
		case VERTICAL_BOTTOM:
			yTo = 1.0f;
			break;
		}

		TranslateAnimation slideOutAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
																Animation.RELATIVE_TO_SELF, 0.0f,
																Animation.RELATIVE_TO_SELF, 0.0f,
																Animation.RELATIVE_TO_SELF, yTo);
		slideOutAnim.setInterpolator(linearInterpolator);
		slideOutAnim.setDuration(250);
		slideOutAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				synchronized(this) {
					
				}
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				m_adView.setVisibility(View.GONE);
			}
		});
		m_adView.clearAnimation();
		m_adView.startAnimation(slideOutAnim);
		m_isShowing = false;
		m_adView.pause();
	}
	
	/**
	 * Finishes a show that came before the ad loaded; the flag is cleared so later reloads do not
	 * slide in again.
	 */
	@Override
	public void onAdLoaded() {
		m_isAdLoaded = true;
		if (m_slideInOnLoad) {
			slideIn();
			m_slideInOnLoad = false;
		}
	}
	
	/**
	 * Logs the four known error codes; any other code is ignored.
	 */
	@Override
	public void onAdFailedToLoad(int errorCode) {
		switch (errorCode) {
		case AdRequest.ERROR_CODE_INTERNAL_ERROR:
			Log.e("FRF", "Error: AdManager:: Internal error!");
			break;
		case AdRequest.ERROR_CODE_INVALID_REQUEST:
			Log.e("FRF", "Error: AdManager:: Invalid request!");
			break;
		case AdRequest.ERROR_CODE_NETWORK_ERROR:
			Log.e("FRF", "Error: AdManager:: Network request!");
			break;
		case AdRequest.ERROR_CODE_NO_FILL:
			Log.e("FRF", "Error: AdManager:: No fill!");
			break;
		}
	}

	@Override
	public void onAdOpened() {
		
	}

	@Override
	public void onAdClosed() {
	}
	
	@Override
	public void onAdLeftApplication() {
		
	}
	
	/**
	 * Remembers whether the banner was visible and pauses it if it has been created.
	 */
	public void onPause() {
		if (m_isShowing) {			
			m_showOnResume = true;
		}
		else {
			m_showOnResume = false;
		}
		
		if (m_adView != null) {
			m_adView.pause();
		}
	}
	
	public void onResume() {
		if (m_adView != null) {
			m_adView.resume();
		}
	}
	
	/**
	 * Destroys the banner if it was created and also tears down the AppFlood SDK.
	 */
	public void onDestroy() {
		if (m_adView != null) {
			m_adView.destroy();
		}
		AppFlood.destroy();
	}
}

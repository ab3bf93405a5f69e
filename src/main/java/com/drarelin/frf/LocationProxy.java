package com.drarelin.frf;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.drarelin.frf.thread.UIThreadRunner;
import com.drarelin.frf.thread.UIThreadRunnerWithResult;

/**
 * Proxy to access the location sensors.
 */
public class LocationProxy implements LocationListener
{
	// Constants
	final int NATIVE_ACCURACY_COARSE = 0;
	/**
	 * The native side passes accuracy as these ints; any value other than COARSE is treated as
	 * fine.
	 */
	final int NATIVE_ACCURACY_FINE = 1;
	
	/**
	 * These status codes are defined but not used below.
	 */
	final int STATUS_NO_ERROR = 0;						// No error f the location service is active.
	final int STATUS_SERVICE_NOT_ENABLED = 1;			// The location service has been disabled in the service settings.
	final int STATUS_AUTHORIZATION_FAILED = 2;
	
	// Members
	MainActivity m_mainActivity;						// Activity that hold the location service.
	LocationManager m_androidLocationManager;			// Android location manager helper
	Location m_location;								// Holds the last received location events
	String m_locationProvider;							// Location provider that performs the location measurements
	
	public LocationProxy(MainActivity mainActivity) {
		m_mainActivity = mainActivity;
		m_androidLocationManager = (LocationManager)m_mainActivity.getSystemService(Context.LOCATION_SERVICE);
	}
	
	/**
	 * [C][S]
	 * Start the location service.
	 */
	public void start(final int nativeAccuracy, final int updateRate) {
		// WHY: To avoid race condition with UI thread
		new UIThreadRunner(m_mainActivity, new UIThreadRunner.Operation() {
			public void perform() {
				Criteria criteria = new Criteria();
				criteria.setPowerRequirement(Criteria.POWER_LOW);
				criteria.setBearingRequired(false);
				criteria.setAltitudeRequired(false);
				// COARSE maps to Criteria.ACCURACY_COARSE, anything else to ACCURACY_FINE.
				criteria.setAccuracy( (nativeAccuracy == NATIVE_ACCURACY_COARSE)  ? Criteria.ACCURACY_COARSE : Criteria.ACCURACY_FINE);
				criteria.setCostAllowed(false);
				criteria.setSpeedRequired(false);
		
				// With false, a disabled provider may be picked; a null result would make the
				// request below fail.
				m_locationProvider = m_androidLocationManager.getBestProvider(criteria, false);
				
				long updateTime = 0;
				float updateDistance = 0.0f;
				// Rate 0 means no time or distance limit; 1 means 1 s / 100 m; 2 means 5 s / 500
				// m. Other values fall back to 0/0.
				switch (updateRate) {
				case 0:
					updateTime = 0;
					updateDistance = 0.0f;
					break;
				case 1:
					updateTime = 1000;
					updateDistance = 100;
					break;
				case 2:
					updateTime = 5000;
					updateDistance = 500;
					break;
				}
				m_androidLocationManager.requestLocationUpdates(m_locationProvider, updateTime, updateDistance, LocationProxy.this);
				
				// The last known fix can be null, in which case the getters return 0 until a location
				// update arrives.
				m_location = m_androidLocationManager.getLastKnownLocation(m_locationProvider);	// Update once to be sure to have actual values.
			}
		}).startAndWaitUntillComplete();
	}
	
	/**
	 * [C][S]
	 * Stop the location service.
	 */
	public void stop() {
		// WHY: To avoid race condition with UI thread
		new UIThreadRunner(m_mainActivity, new UIThreadRunner.Operation() {
			public void perform() {
				m_androidLocationManager.removeUpdates(LocationProxy.this);
			}
		}).startAndWaitUntillComplete();
	}
	
	/**
	 * [C][S]
	 * Tells if the location service is enabled, or not.
	 */
	public boolean isServiceEnabled() {
		// WHY: To avoid race condition with UI thread
		return new UIThreadRunnerWithResult<Boolean>(m_mainActivity, new UIThreadRunnerWithResult.Operation<Boolean>() {
			public Boolean perform() {
				// m_locationProvider is null until start() has run.
				return m_androidLocationManager.isProviderEnabled(m_locationProvider);
			}
		}).startAndWaitUntillComplete();
	}
	
	/**
	 * [C][S]
	 * Gets the current location coordinates.
	 * @return The latitude, North-South position
	 */
	public double getLatitude() {
		// WHY: To avoid race condition with UI thread
		return new UIThreadRunnerWithResult<Double>(m_mainActivity, new UIThreadRunnerWithResult.Operation<Double>() {
			// Reads m_location on the UI thread, where the listener writes it, so the read matches
			// the latest update.
			public Double perform() {
				return (m_location != null) ? m_location.getLatitude() : 0.0;
			}
		}).startAndWaitUntillComplete();
	}
	
	/**
	 * [C][S]
	 * Gets the current location coordinates.
	 * @return The longitude, East-West position
	 */
	public double getLongitude() {
		// WHY: To avoid race condition with UI thread
		return new UIThreadRunnerWithResult<Double>(m_mainActivity, new UIThreadRunnerWithResult.Operation<Double>() {
			public Double perform() {
				return (m_location != null) ? m_location.getLongitude() : 0.0;
			}
		}).startAndWaitUntillComplete();
	}
	
	/**
	 * [C][S]
	 * Gets the current location coordinates.
	 * @return The altitude
	 */
	public double getAltitude() {
		// WHY: To avoid race condition with UI thread
		return new UIThreadRunnerWithResult<Double>(m_mainActivity, new UIThreadRunnerWithResult.Operation<Double>() {
			public Double perform() {
				return (m_location != null) ? m_location.getAltitude() : 0.0;
			}
		}).startAndWaitUntillComplete();
	}

	
	/**
	 * [C][S]
	 * The accuracy of the location depending on the used hardware.
	 * @return The accuracy in meters
	 */
	public float getAccuracy() {
		// WHY: To avoid race condition with UI thread
		return new UIThreadRunnerWithResult<Float>(m_mainActivity, new UIThreadRunnerWithResult.Operation<Float>() {
			public Float perform() {
				return (m_location != null) ? m_location.getAccuracy() : 0.0f;
			}
		}).startAndWaitUntillComplete();
	}
	
	
// =================================
// Interface with the location service
// =================================

	@Override
	public void onLocationChanged(Location location) {
		m_location = location;
	}
	@Override
	public void onProviderDisabled(String provider) {}
	@Override
	public void onProviderEnabled(String provider) {
		
		// Uses the chosen provider rather than the one just enabled, refreshing the cached fix.
		m_location = m_androidLocationManager.getLastKnownLocation(m_locationProvider);
	}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {}

}

/*
 * Tests LocationProxy against Robolectric's location manager, with both GPS and network providers
 * enabled. start takes an accuracy and a rate code. assertRequest then checks the chosen provider,
 * that the proxy is the provider's only listener, and the interval and distance of its request.
 * The getters read the latest fix delivered to the proxy, and isServiceEnabled follows the chosen
 * provider's enabled state.
 */
package com.drarelin.frf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationRequest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.Collections;

public class LocationProxyTest extends MainActivityTestCase {

	ShadowLocationManager m_device;
	LocationProxy m_proxy;

	@Before
	public void enableProviders() {
		m_device = shadowOf((LocationManager)m_activity.getSystemService(Context.LOCATION_SERVICE));
		m_device.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		m_device.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		m_proxy = m_activity.m_locationProxy;
	}

	private void assertRequest(String provider, long intervalMillis, float distance) {
		assertEquals(provider, m_proxy.m_locationProvider);
		// Exactly one listener is expected on the provider, and it must be the proxy itself.
		assertEquals(Collections.singletonList(m_proxy), m_device.getLocationUpdateListeners(provider));
		LocationRequest request = m_device.getLocationRequests(provider).get(0);
		assertEquals(intervalMillis, request.getIntervalMillis());
		assertEquals(distance, request.getMinUpdateDistanceMeters(), 0f);
	}

	@Test
	public void startPicksAProviderForTheAccuracyAndStopRemovesTheUpdates() {
		// Accuracy 0 picks the network provider and 1 picks GPS; rate 1 maps to 1000 ms and 100 m,
		// rate 2 to 5000 ms and 500 m.
		m_proxy.start(0, 1);
		assertRequest(LocationManager.NETWORK_PROVIDER, 1000, 100f);
		m_proxy.stop();
		// stop removes the proxy's updates from every provider, not just the chosen one.
		assertTrue(m_device.getLocationUpdateListeners().isEmpty());

		m_proxy.start(1, 2);
		assertRequest(LocationManager.GPS_PROVIDER, 5000, 500f);
		m_proxy.stop();

		// An unknown rate falls back to no limits.
		m_proxy.start(1, 7);
		assertRequest(LocationManager.GPS_PROVIDER, 0, 0f);
	}

	@Test
	public void gettersReturnTheLatestFixAndServiceStateFollowsTheProvider() {
		m_proxy.start(1, 0);
		// No fix yet: the game reads zeros.
		assertEquals(0, m_proxy.getLatitude() + m_proxy.getLongitude() + m_proxy.getAltitude() + m_proxy.getAccuracy(), 0);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(48.1);
		fix.setLongitude(11.5);
		fix.setAltitude(520);
		fix.setAccuracy(12f);
		m_device.simulateLocation(fix);
		// idle lets the simulated fix reach the proxy before the getters are read.
		idle();

		assertEquals(48.1, m_proxy.getLatitude(), 0);
		assertEquals(11.5, m_proxy.getLongitude(), 0);
		assertEquals(520, m_proxy.getAltitude(), 0);
		assertEquals(12f, m_proxy.getAccuracy(), 0);

		assertTrue(m_proxy.isServiceEnabled());
		m_device.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		// isServiceEnabled checks the provider on each call: disabling GPS after start turns it
		// false without a restart.
		assertFalse(m_proxy.isServiceEnabled());
	}
}

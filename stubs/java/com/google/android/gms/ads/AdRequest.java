package com.google.android.gms.ads;

import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Mobile Ads SDK's ad request. No ad service is reached: a request is
 * filled with a placeholder while the device has a network, and fails with a network error while
 * it has none.
 */
public class AdRequest {

	public static final String DEVICE_ID_EMULATOR = "EMULATOR";

	public static final int ERROR_CODE_INTERNAL_ERROR = 0;
	public static final int ERROR_CODE_INVALID_REQUEST = 1;
	public static final int ERROR_CODE_NETWORK_ERROR = 2;
	public static final int ERROR_CODE_NO_FILL = 3;

	/**
	 * Never read here, unlike the SDK, which sends the location and gives test devices test ads.
	 */
	private Location m_location;
	private List<String> m_testDevices;

	private AdRequest(Location location, List<String> testDevices) {
		m_location = location;
		m_testDevices = testDevices;
	}

	/**
	 * The service's answer to this request: -1 for a fill, else the error code.
	 */
	int answer(Context context) {
		NetworkInfo network = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return (network != null && network.isConnected()) ? -1 : ERROR_CODE_NETWORK_ERROR;
	}

	public static class Builder {
		private Location m_location;
		private List<String> m_testDevices = new ArrayList<String>();

		public Builder setLocation(Location location) {
			m_location = location;
			return this;
		}

		public Builder addTestDevice(String deviceId) {
			m_testDevices.add(deviceId);
			return this;
		}

		public AdRequest build() {
			return new AdRequest(m_location, m_testDevices);
		}
	}
}

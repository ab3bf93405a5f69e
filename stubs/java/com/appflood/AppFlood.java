package com.appflood;

import android.util.Log;

/**
 * Stand-in for the AppFlood ad SDK: it keeps the install referrer that AFReferralReceiver hands
 * it until destroy() releases the SDK.
 */
public class AppFlood {

	static String s_referrer;

	public static void destroy() {
		s_referrer = null;
		Log.i("AppFlood", "destroy(): SDK released");
	}
}

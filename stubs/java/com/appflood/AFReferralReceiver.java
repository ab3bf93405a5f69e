package com.appflood;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for AppFlood's install referral receiver: it keeps the broadcast's "referrer" extra
 * in the SDK and logs it.
 */
public class AFReferralReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		AppFlood.s_referrer = intent.getStringExtra("referrer");
		Log.i("AppFlood", "referrer: " + AppFlood.s_referrer);
	}
}

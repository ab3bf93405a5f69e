package com.drarelin.frf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.appflood.AFReferralReceiver;
import com.google.analytics.tracking.android.CampaignTrackingReceiver;

/**
 * This custom broadcast receiver enables both analytics and AppFlood. Just add this to the manifest.xml and it will work.
 * It forwards the received broadcast to the analytics receiver and to the AppFlood receiver.
 */
public class InstallBroadcastReceiver extends BroadcastReceiver {

	/**
	 * Forwards one install referral broadcast to both receivers; each is built fresh for every
	 * broadcast.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// First call analytics receiver's onRecieve:
		(new CampaignTrackingReceiver()).onReceive(context, intent);
		
		// Next call AppFlood receiver's onRecieve:
		(new AFReferralReceiver()).onReceive(context, intent);
	}

}

package com.google.analytics.tracking.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Replacement for Google Analytics v3's install referral receiver: the campaign of the broadcast's
 * "referrer" extra (its utm_ parameters) goes into the next hit.
 */
public class CampaignTrackingReceiver extends BroadcastReceiver {

	private static final String[][] CAMPAIGN_FIELDS = {
		{ "utm_source", "&cs" }, { "utm_medium", "&cm" }, { "utm_campaign", "&cn" },
		{ "utm_term", "&ck" }, { "utm_content", "&cc" } };

	@Override
	public void onReceive(Context context, Intent intent) {
		String referrer = intent.getStringExtra("referrer");
		if (referrer == null) {
			return;
		}
		Uri campaign = Uri.parse("?" + referrer);
		EasyTracker tracker = EasyTracker.getInstance(context);
		for (String[] field : CAMPAIGN_FIELDS) {
			String value = campaign.getQueryParameter(field[0]);
			if (value != null) {
				tracker.setForNextHit(field[1], value);
			}
		}
	}
}

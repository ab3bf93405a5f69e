package com.scoreloop.client.android.ui.framework;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the Scoreloop SDK (a game community service, not rebuilt here): 
 * the base of its screens.
 */
public class BaseActivity extends Activity {

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}

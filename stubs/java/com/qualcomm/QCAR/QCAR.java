package com.qualcomm.QCAR;

import android.util.Log;

/**
 * Stand-in for the QCAR (Vuforia) AR device SDK, which is not rebuilt here: it logs the calls
 * that GLSurfaceView makes under the tag "QCAR".
 */
public class QCAR {

	public static void onSurfaceCreated() {
		Log.i("QCAR", "onSurfaceCreated()");
	}

	public static void onSurfaceChanged(int width, int height) {
		Log.i("QCAR", "onSurfaceChanged(" + width + ", " + height + ")");
	}
}

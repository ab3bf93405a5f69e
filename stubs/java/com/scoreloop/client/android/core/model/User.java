package com.scoreloop.client.android.core.model;

/**
 * Stand-in for the Scoreloop SDK (a game community service, not rebuilt here): 
 * the one local user of the device; it compares by identity.
 */
public class User {
}

package com.scoreloop.client.android.core.model;

import android.content.SharedPreferences;

/**
 * Stand-in for the Scoreloop SDK (a game community service, not rebuilt here): 
 * the local user's session. The user's data (the terms' status, the best scores, the submitted
 * achievements) is kept in the store on the device.
 */
public class Session {

	private static Session s_currentSession;

	private User m_user = new User();
	private SharedPreferences m_store;

	public Session(SharedPreferences store) {
		m_store = store;
		s_currentSession = this;
	}

	public static Session getCurrentSession() {
		return s_currentSession;
	}

	public User getUser() {
		return m_user;
	}

	public SharedPreferences getStore() {
		return m_store;
	}

	public TermsOfService getUsersTermsOfService() {
		return new TermsOfService(TermsOfService.Status.valueOf(m_store.getString("terms", "PENDING")));
	}
}

package com.scoreloop.client.android.core.model;

/**
 * Stand-in for the Scoreloop SDK (a game community service, not rebuilt here): 
 * a user's score in a mode.
 */
public class Score {

	private User m_user;
	private Double m_result;

	public Score(User user, Double result) {
		m_user = user;
		m_result = result;
	}

	public User getUser() {
		return m_user;
	}

	public Double getResult() {
		return m_result;
	}
}

package com.scoreloop.client.android.core.model;

/**
 * Stand-in for the Scoreloop SDK (a game community service, not rebuilt here): 
 * the user's progress on an award. It needs a submit once it is achieved and not yet submitted.
 */
public class Achievement {

	private Award m_award;
	private int m_value;
	private boolean m_isSubmitted;

	public Achievement(Award award, int value) {
		m_award = award;
		m_value = value;
		m_isSubmitted = isAchieved();
	}

	public Award getAward() {
		return m_award;
	}

	public int getValue() {
		return m_value;
	}

	public void setValue(int value) {
		m_value = value;
	}

	public boolean isAchieved() {
		return m_value >= m_award.getAchievingValue();
	}

	public boolean needsSubmit() {
		return isAchieved() && ! m_isSubmitted;
	}

	public void setSubmitted() {
		m_isSubmitted = true;
	}
}

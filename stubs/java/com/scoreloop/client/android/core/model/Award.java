package com.scoreloop.client.android.core.model;

/**
 * Stand-in for the Scoreloop SDK (a game community service, not rebuilt here): 
 * an award of the game, as the service holds it: achieved when an achievement's value reaches
 * the achieving value.
 */
public class Award {

	private String m_identifier;
	private int m_achievingValue;
	private String m_localizedTitle;

	public Award(String identifier, int achievingValue, String localizedTitle) {
		m_identifier = identifier;
		m_achievingValue = achievingValue;
		m_localizedTitle = localizedTitle;
	}

	public String getIdentifier() {
		return m_identifier;
	}

	public int getAchievingValue() {
		return m_achievingValue;
	}

	public String getLocalizedTitle() {
		return m_localizedTitle;
	}
}

package com.scoreloop.client.android.core.model;

/**
 * Stand-in for the Scoreloop SDK (a game community service, not rebuilt here): 
 * the user's answer to the community's terms of service.
 */
public class TermsOfService {

	public enum Status { PENDING, ACCEPTED, REJECTED, OUTDATED }

	private Status m_status;

	public TermsOfService(Status status) {
		m_status = status;
	}

	public Status getStatus() {
		return m_status;
	}
}

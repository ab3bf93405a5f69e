package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Scoreloop SDK (a game community service, not rebuilt here): 
 * loads a mode's scores, best first.
 */
public class ScoresController extends RequestController {

	private Session m_session;
	private Integer m_mode;
	private int m_rangeLength = 1;
	private List<Score> m_scores;

	/**
	 * A null session is the current one.
	 */
	public ScoresController(Session session, RequestControllerObserver observer) {
		super(observer);
		m_session = (session != null) ? session : Session.getCurrentSession();
	}

	public void setMode(Integer mode) {
		m_mode = mode;
	}

	public void setRangeLength(int rangeLength) {
		m_rangeLength = rangeLength;
	}

	/**
	 * The device holds the scores of its one local user, so the range around the user's entry
	 * is that entry, or none when the user has no score in the mode.
	 */
	public void loadRangeForUser(User user) {
		m_scores = new ArrayList<Score>();
		String best = m_session.getStore().getString("score." + m_mode, null);
		if (best != null && m_rangeLength > 0 && user == m_session.getUser()) {
			m_scores.add(new Score(user, Double.valueOf(best)));
		}
		answerLater();
	}

	public List<Score> getScores() {
		return m_scores;
	}
}

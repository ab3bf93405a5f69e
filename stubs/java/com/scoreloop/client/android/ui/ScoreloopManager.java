/*
 * Keeps the local user's data in the app's private SharedPreferences file "scoreloop": the terms'
 * status under "terms", each mode's best score under "score." plus the mode, and submitted award
 * values under "award." plus the award's identifier. Achievements are read from the awards.csv
 * resource next to this class. loadAchievements must finish before isAwardAchieved,
 * getAchievement, achieveAward or submitAchievements are called, because they all read the map it
 * fills. The delayed toast and the achievement load are posted to the main thread.
 */
package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.scoreloop.client.android.core.model.Achievement;
import com.scoreloop.client.android.core.model.Award;
import com.scoreloop.client.android.core.model.Continuation;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.TermsOfService;
import com.scoreloop.client.android.ui.framework.BaseActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Scoreloop SDK (a game community service, not rebuilt here): the manager of
 * the local user's session, scores and achievements, kept on the device with no server.
 */
public class ScoreloopManager {

	private Context m_context;
	private Session m_session;
	private SharedPreferences m_store;
	private OnScoreSubmitObserver m_scoreSubmitObserver;
	private Map<String, Achievement> m_achievements;
	private Handler m_handler = new Handler(Looper.getMainLooper());

	ScoreloopManager(Context context) {
		m_context = context;
		m_store = context.getSharedPreferences("scoreloop", Context.MODE_PRIVATE);
		m_session = new Session(m_store);
	}

	public void setOnScoreSubmitObserver(OnScoreSubmitObserver observer) {
		m_scoreSubmitObserver = observer;
	}

	public Session getSession() {
		return m_session;
	}

	public void showWelcomeBackToast(long delay) {
		m_handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				BaseActivity.showToast(m_context, "Welcome back!");
			}
		}, delay);
	}

	/**
	 * Accept or Decline sets the terms' status and answers true or false; cancelling answers null.
	 */
	public void askUserToAcceptTermsOfService(Activity activity, final Continuation<Boolean> continuation) {
		DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				boolean accepted = (which == DialogInterface.BUTTON_POSITIVE);
				TermsOfService.Status status = accepted ? TermsOfService.Status.ACCEPTED : TermsOfService.Status.REJECTED;
				m_store.edit().putString("terms", status.name()).commit();
				continuation.withValue(accepted, null);
			}
		};
		new AlertDialog.Builder(activity)
			.setTitle("Terms of service")
			.setMessage("Accept the community's terms of service to share your scores and achievements.")
			.setPositiveButton("Accept", answer)
			.setNegativeButton("Decline", answer)
			.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					continuation.withValue(null, null);
				}
			})
			.show();
	}

	/**
	 * Keeps the user's best score in the mode.
	 */
	public void onGamePlayEnded(Double score, Integer mode) {
		String key = "score." + mode;
		String best = m_store.getString(key, null);
		if (best == null || Double.valueOf(best) < score) {
			m_store.edit().putString(key, score.toString()).commit();
		}
		if (m_scoreSubmitObserver != null) {
			m_scoreSubmitObserver.onScoreSubmit(1, null);
		}
	}

	public boolean hasLoadedAchievements() {
		return m_achievements != null;
	}

	public void loadAchievements(final Continuation<Boolean> continuation) {
		m_handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					m_achievements = readAchievements();
					continuation.withValue(true, null);
				}
				catch (IOException e) {
					continuation.withValue(false, e);
				}
			}
		});
	}

	/**
	 * The game's awards, from the data file, with the values that the user submitted.
	 */
	Map<String, Achievement> readAchievements() throws IOException {
		Map<String, Achievement> achievements = new LinkedHashMap<String, Achievement>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(ScoreloopManager.class.getResourceAsStream("awards.csv"), "UTF-8"));
		try {
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				if (! line.startsWith("#")) {
					String[] fields = line.split(",", 3);
					Award award = new Award(fields[0], Integer.parseInt(fields[1]), fields[2]);
					achievements.put(fields[0], new Achievement(award, m_store.getInt("award." + fields[0], 0)));
				}
			}
		}
		finally {
			reader.close();
		}
		return achievements;
	}

	public boolean isAwardAchieved(String awardId) {
		return getAchievement(awardId).isAchieved();
	}

	public Achievement getAchievement(String awardId) {
		return m_achievements.get(awardId);
	}

	public void achieveAward(String awardId, boolean showToast, boolean submitNow) {
		Achievement achievement = getAchievement(awardId);
		achievement.setValue(achievement.getAward().getAchievingValue());
		if (showToast) {
			int format = m_context.getResources().getIdentifier("sl_format_unlocked", "string", m_context.getPackageName());
			BaseActivity.showToast(m_context, m_context.getString(format, achievement.getAward().getLocalizedTitle()));
		}
		if (submitNow) {
			submitAchievements(null);
		}
	}

	/**
	 * Submits the achievements that need it, keeping their values in the store.
	 */
	public void submitAchievements(Continuation<Boolean> continuation) {
		SharedPreferences.Editor editor = m_store.edit();
		for (Achievement achievement : m_achievements.values()) {
			if (achievement.needsSubmit()) {
				editor.putInt("award." + achievement.getAward().getIdentifier(), achievement.getValue());
				achievement.setSubmitted();
			}
		}
		editor.commit();
		if (continuation != null) {
			continuation.withValue(true, null);
		}
	}
}

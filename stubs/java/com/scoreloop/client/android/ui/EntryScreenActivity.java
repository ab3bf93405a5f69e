package com.scoreloop.client.android.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.scoreloop.client.android.core.model.Achievement;
import com.scoreloop.client.android.ui.framework.BaseActivity;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the Scoreloop SDK (a game community service, not rebuilt here): the dashboard, a
 * plain screen with the user's best scores and achieved awards as text.
 */
public class EntryScreenActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScoreloopManager manager = ScoreloopManagerSingleton.get();
		StringBuilder text = new StringBuilder("Scores\n");
		for (Map.Entry<String, ?> entry : new TreeMap<String, Object>(manager.getSession().getStore().getAll()).entrySet()) {
			if (entry.getKey().startsWith("score.")) {
				text.append("Mode ").append(entry.getKey().substring(6)).append(": ").append(entry.getValue()).append('\n');
			}
		}
		text.append("\nAwards\n");
		try {
			for (Achievement achievement : manager.readAchievements().values()) {
				if (achievement.isAchieved()) {
					text.append(achievement.getAward().getLocalizedTitle()).append('\n');
				}
			}
		}
		catch (IOException e) {
			text.append(e.getMessage());
		}
		TextView view = new TextView(this);
		view.setText(text);
		setContentView(view);
	}
}

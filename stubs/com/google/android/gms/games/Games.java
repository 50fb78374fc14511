/*
 * Stand-in for Google Play Games' leaderboards and achievements, kept in memory. Each call needs a
 * connected client and throws IllegalStateException otherwise. The screens' intents carry what
 * they would show: the leaderboard's id and best score, the unlocked achievements and the steps.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class Games {

	public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
	public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

	private static void checkConnected(GoogleApiClient client) {
		if (!client.isConnected())
			throw new IllegalStateException("GoogleApiClient is not connected yet.");
	}

	public static final class Leaderboards {
		private static final Map<String, Long> bestScores = new HashMap<String, Long>();

		public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			checkConnected(client);
			Long best = bestScores.get(leaderboardId);
			if (best == null || score > best)
				bestScores.put(leaderboardId, score);
		}

		public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
			checkConnected(client);
			return new Intent(ACTION_SHOW_LEADERBOARD).putExtra("leaderboardId", leaderboardId)
					.putExtra("bestScore", bestScores.get(leaderboardId));
		}
	}

	public static final class Achievements {
		private static final ArrayList<String> unlocked = new ArrayList<String>();
		private static final HashMap<String, Integer> steps = new HashMap<String, Integer>();

		public static void unlock(GoogleApiClient client, String id) {
			checkConnected(client);
			if (!unlocked.contains(id))
				unlocked.add(id);
		}

		/**
		 * Steps here add up with no cap and never unlock the achievement, unlike Play Games, which
		 * stops at the achievement's total steps and unlocks it there.
		 */
		public static void increment(GoogleApiClient client, String id, int numSteps) {
			checkConnected(client);
			Integer done = steps.get(id);
			steps.put(id, (done == null ? 0 : done) + numSteps);
		}

		public static Intent getAchievementsIntent(GoogleApiClient client) {
			checkConnected(client);
			return new Intent(ACTION_SHOW_ACHIEVEMENTS).putStringArrayListExtra("unlocked", new ArrayList<String>(unlocked))
					.putExtra("steps", new HashMap<String, Integer>(steps));
		}
	}
}

/*
 * Tests CommunityProxy's login, dashboard, high scores and achievements as the native game drives
 * them. initialize shows a terms dialog. The helpers answer it by clicking a button and running
 * idle, and logIn accepts it. Results handed back to the game are read from nativeCalls, which are
 * the call-shaped lines among the "FRF" logs. Messages to the player are read from toasts. Dialogs
 * are reset before each test, so getLatestAlertDialog only sees this test's dialogs.
 */
package com.drarelin.frf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.scoreloop.client.android.core.controller.ScoresController;
import com.scoreloop.client.android.core.model.Achievement;
import com.scoreloop.client.android.ui.EntryScreenActivity;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class CommunityProxyTest extends MainActivityTestCase {

	CommunityProxy m_community;

	@Before
	public void forgetEarlierDialogs() {
		m_community = m_activity.m_communityProxy;
		ShadowAlertDialog.reset();
	}

	private void initialize() {
		m_community.initialize("product", "secret", "Player", 0, 0);
	}

	/**
	 * Answers the terms dialog that is showing with its Accept or Decline button.
	 */
	private void answerTerms(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Fails at once if the latest dialog was already dismissed, for example when initialize
		// showed no new one.
		assertTrue(dialog.isShowing());
		dialog.getButton(button).performClick();
		// The idle lets the login started by the answer finish on the main looper and the app
		// thread before the caller checks it.
		idle();
	}

	private void logIn() {
		initialize();
		answerTerms(DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void acceptingTheTermsLogsTheUserInAndWelcomesThemBack() {
		logIn();
		// Accepting logs the user in and reports loginActivityEvent(true) to the game exactly
		// once.
		assertTrue(m_community.hasUserLoggedIn());
		assertEquals(Arrays.asList("loginActivityEvent(true)"), nativeCalls());

		AlertDialog termsDialog = ShadowAlertDialog.getLatestAlertDialog();
		initialize();
		// With the terms accepted, a second initialize shows no new dialog: the latest is still
		// the first one.
		assertSame(termsDialog, ShadowAlertDialog.getLatestAlertDialog());
		// The welcome-back toast appears within 1500 ms of that second initialize.
		idleFor(1500);
		assertEquals("Welcome back!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cancellingOrDecliningTheTermsLeavesTheUserOut() {
		initialize();
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		idle();
		assertFalse(m_community.hasUserLoggedIn());

		// Cancelling left the terms pending: the dialog opens again.
		initialize();
		answerTerms(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(m_community.hasUserLoggedIn());
		// One loginActivityEvent(false) comes from the cancel and the other from the decline.
		assertEquals(Arrays.asList("loginActivityEvent(false)", "loginActivityEvent(false)"), nativeCalls());

		// Declined terms stay silent.
		ShadowAlertDialog.reset();
		initialize();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void dashboardOpensOnceTheTermsAreAccepted() {
		initialize();
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		idle();

		// After the cancel the terms are still pending, so activateDashboard starts no activity
		// and shows the terms again; answerTerms needs a showing dialog, and accepting it then
		// opens the entry screen.
		m_community.activateDashboard();
		assertNull(shadowOf(m_activity).getNextStartedActivity());
		answerTerms(DialogInterface.BUTTON_POSITIVE);
		assertEquals(EntryScreenActivity.class.getName(), shadowOf(m_activity).getNextStartedActivity().getComponent().getClassName());

		// Once the terms are accepted, the dashboard opens at once with no dialog.
		m_community.activateDashboard();
		assertEquals(EntryScreenActivity.class.getName(), shadowOf(m_activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void highScoreIsKeptOnlyWhenLoggedInAndReturnedToTheGame() {
		m_community.setHighScore("3", 900);
		// While logged out, the set is dropped and the request with pointer 7 is answered with -1;
		// the logged-in request below returns 0, not 900.
		m_community.getHighScore("3", 7);
		idle();
		assertEquals(Arrays.asList("getHighScoreCallback(7, -1)"), nativeCalls());

		logIn();
		// Logged in with no score yet, the answer is 0; after submitting 1200 then 1100, the
		// request with pointer 9 gets 1200, the higher of the two.
		m_community.getHighScore("3", 8);
		idle();
		m_community.setHighScore("3", 1200);
		m_community.setHighScore("3", 1100);
		m_community.getHighScore("3", 9);
		idle();
		assertEquals(Arrays.asList("getHighScoreCallback(7, -1)", "loginActivityEvent(true)", "getHighScoreCallback(8, 0)", "getHighScoreCallback(9, 1200)"),
					 nativeCalls());
		// Each successful submit logs this info line under "FRF".
		assertTrue(logs("FRF").contains("Info: CommunityProxy:: Score submitted successfully."));
	}

	@Test
	public void failedScoreRequestAndSubmitAreReported() {
		logIn();
		// The stand-in's scores cannot fail to load, so the pending request is set as getHighScore
		// sets it and the failure is the SDK's call.
		m_community.m_nativePointer = 5;
		// The controller failure answers the pending request, pointer 5, with -1 and logs the
		// exception's message.
		m_community.requestControllerDidFail(new ScoresController(null, m_community), new Exception("offline"));
		// A failed submit only logs the exception's message and adds no native call.
		m_community.onScoreSubmit(2, new Exception("rejected"));
		idle();
		assertEquals(Arrays.asList("loginActivityEvent(true)", "getHighScoreCallback(5, -1)"), nativeCalls());
		assertTrue(logs("FRF").containsAll(Arrays.asList("Error: CommunityManger: Failed to get highscore: offline",
														 "Error: CommunityProxy:: rejected")));
	}

	private Achievement achievement(String awardId) {
		// Achievements are read back from the SDK singleton that the proxy updates.
		return ScoreloopManagerSingleton.get().getAchievement(awardId);
	}

	@Test
	public void achievementProgressUnlocksAndSubmitsAtItsAchievingValue() {
		logIn();
		// Progress is a percentage of the award's achieving value: 40 percent gives 20 here, so
		// this award's achieving value is 50.
		m_community.setAchievementProgress("kick.fifty", 40f);
		idle();
		assertEquals(20, achievement("kick.fifty").getValue());
		// Partial progress shows no toast.
		assertNull(ShadowToast.getLatestToast());

		m_community.setAchievementProgress("kick.fifty", 100f);
		// At 100 percent the award unlocks with a toast and is submitted at once, with no idle, so
		// needsSubmit is already false.
		assertEquals("Achievement unlocked: Fifty kicks", ShadowToast.getTextOfLatestToast());
		assertFalse(achievement("kick.fifty").needsSubmit());

		// Increments add to the current percentage: 30 gives a value of 3, so the achieving value
		// is 10, and adding 90 passes 100 but stops the value at 10.
		m_community.incrementAchievementProgress("hiccup.master", 30f);
		assertEquals(3, achievement("hiccup.master").getValue());
		m_community.incrementAchievementProgress("hiccup.master", 90f);
		assertEquals(10, achievement("hiccup.master").getValue());
		assertEquals("Achievement unlocked: Hiccup master", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unlockAchievesTheAwardOnce() {
		logIn();
		// The first unlock achieves the award and shows one toast; unlocking the achieved award
		// again shows none, so the count stays 1.
		m_community.unlockAchievement("kick.first");
		idle();
		assertTrue(ScoreloopManagerSingleton.get().isAwardAchieved("kick.first"));
		assertEquals("Achievement unlocked: First kick", ShadowToast.getTextOfLatestToast());

		m_community.unlockAchievement("kick.first");
		assertEquals(1, ShadowToast.shownToastCount());
	}
}

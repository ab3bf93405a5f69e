/*
 * Tests AnalyticsManagerProxy against a tracker that stores hits and writes them to the "GAV3" log
 * only when they are dispatched. Each test sends hits through the proxy. dispatchedHits then stops
 * the activity, whose onStop dispatches, and keeps the logged lines of one hit type. Checks
 * therefore read hits only after that stop, and setup first clears the hits left over from the
 * launch.
 */
package com.drarelin.frf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AnalyticsManagerProxyTest extends MainActivityTestCase {

	AnalyticsManagerProxy m_analytics;

	@Before
	public void dispatchEarlierHits() {
		m_analytics = m_activity.m_analyticsManagerProxy;
		// This stop dispatches the hits sent during launch, so each test sees only its own; the
		// start then opens a new session whose marker goes into the next hit.
		m_analytics.stop();
		m_analytics.start();
	}

	/**
	 * MainActivity's onStop dispatches the stored hits: the ones of the given type, in order.
	 */
	private List<String> dispatchedHits(String hitType) {
		// Pausing then stopping the activity reaches the proxy's stop, which writes every stored
		// hit to the log.
		m_controller.pause().stop();
		List<String> hits = new ArrayList<String>();
		for (String hit : logs("GAV3")) {
			// The filter relies on &t being printed last, just before the closing brace, as the
			// expected hits show.
			if (hit.contains("&t=" + hitType + "}")) {
				hits.add(hit);
			}
		}
		return hits;
	}

	@Test
	public void sessionStartsOnStartAndItsHitsAreDispatchedOnStop() {
		m_analytics.trackScreen("Title");
		// trackScreen only stores the hit; nothing is logged until dispatchedHits stops the
		// activity.
		assertTrue(logs("GAV3").isEmpty());
		// The session start from setup's start lands in this first hit as &sc=start.
		assertEquals(Arrays.asList("hit {&cd=Title, &sc=start, &t=appview}"), dispatchedHits("appview"));
	}

	@Test
	public void screenNameGoesIntoEveryLaterHit() {
		m_analytics.trackScreen("Menu");
		m_analytics.trackEvent("menu", "open", null, null);
		// The screen name set by trackScreen is carried as &cd into the event that follows it.
		assertEquals(Arrays.asList("hit {&cd=Menu, &ea=open, &ec=menu, &t=event}"), dispatchedHits("event"));
	}

	@Test
	public void eventCarriesItsValueOnlyWhenGiven() {
		m_analytics.trackEvent("game", "kick", "left", 3L);
		// A null value leaves &ev out, so in the second hit &t follows the label directly.
		m_analytics.trackEvent("game", "kick", "right", null);
		List<String> hits = dispatchedHits("event");
		assertTrue(hits.get(0).contains("&ea=kick, &ec=game, &el=left, &ev=3, "));
		assertTrue(hits.get(1).contains("&ea=kick, &ec=game, &el=right, &t=event}"));
	}

	@Test
	public void exceptionCarriesTheParsersDescriptionAndTheFatalFlag() {
		// inGame's top frame is Integer.parseInt, yet the description names the Game.play frame
		// below it; inLibrary has only the library frame, so that one is described.
		Exception inGame = new IllegalStateException();
		inGame.setStackTrace(new StackTraceElement[] {
			new StackTraceElement("java.lang.Integer", "parseInt", "Integer.java", 614),
			new StackTraceElement("com.drarelin.kickupandhiccup.Game", "play", "Game.java", 42) });
		Exception inLibrary = new NumberFormatException();
		inLibrary.setStackTrace(new StackTraceElement[] { inGame.getStackTrace()[0] });

		m_analytics.trackException(inGame, true);
		// The fatal flag is sent as &exf=1 for true and &exf=0 for false.
		m_analytics.trackException(inLibrary, false);
		List<String> hits = dispatchedHits("exception");
		assertTrue(hits.get(0).contains("&exd=IllegalStateException (@Game:play:42), &exf=1, "));
		assertTrue(hits.get(1).contains("&exd=NumberFormatException (@Integer:parseInt:614), &exf=0, "));
	}

	@Test
	public void socialAndTimingHitsCarryTheirFields() {
		// The social hit is the first one after the session start, so it carries &sc=start as
		// well.
		m_analytics.trackSocialInteraction("facebook", "like", "level-3");
		m_analytics.trackTime("level", 1500, "load", "three");
		assertTrue(dispatchedHits("social").get(0).contains("&sa=like, &sc=start, &sn=facebook, &st=level-3, &t=social}"));
		// The timing hit is read from the whole log, unfiltered, because the social check above
		// has already dispatched it.
		assertTrue(logs("GAV3").toString().contains("&t=timing, &utc=level, &utl=three, &utt=1500, &utv=load}"));
	}

	@Test
	public void installReferralReachesAnalyticsAndAppFlood() {
		// The one broadcast reaches both receivers: the ad SDK logs the referrer, and the
		// analytics receiver sets its utm_ values as fields for the next hit.
		m_activity.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
				.putExtra("referrer", "utm_source=play&utm_medium=banner&utm_campaign=launch"));
		idle();
		assertEquals(Arrays.asList("referrer: utm_source=play&utm_medium=banner&utm_campaign=launch"), logs("AppFlood"));

		m_analytics.trackEvent("menu", "open", null, null);
		m_analytics.trackEvent("menu", "close", null, null);
		List<String> hits = dispatchedHits("event");
		// The campaign fields go only into the next hit: the first event carries &cs, &cm and &cn,
		// and the second carries none.
		assertTrue(hits.get(0).contains("&cm=banner, &cn=launch, &cs=play, "));
		assertFalse(hits.get(1).contains("&cs="));
	}
}

package com.drarelin.frf;

import android.content.Intent;
import android.util.Log;

import com.drarelin.frf.thread.AppThreadRunner;
import com.drarelin.frf.thread.UIThreadRunner;
import com.drarelin.kickupandhiccup.R;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.ScoresController;
import com.scoreloop.client.android.core.model.Achievement;
import com.scoreloop.client.android.core.model.Continuation;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.TermsOfService;
import com.scoreloop.client.android.ui.EntryScreenActivity;
import com.scoreloop.client.android.ui.OnScoreSubmitObserver;
import com.scoreloop.client.android.ui.ScoreloopManager;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;
import com.scoreloop.client.android.ui.framework.BaseActivity;

import java.util.List;

/**
 * Bridges the game's native side to the Scoreloop SDK; m_status caches the terms-of-service state
 * that gates every score and achievement call.
 */
public class CommunityProxy implements OnScoreSubmitObserver, RequestControllerObserver {
	final int ORIENTATION_PORTRAIT = 0;
	final int ORIENTATION_PORTRAIT_UPSIDE_DOWN = 1;
	final int ORIENTATION_LANDSCAPE_LEFT = 2;
	final int ORIENTATION_LANDSCAPE_RIGHT = 3;
	
	final int NOTIFICATION_LOCATION_TOP = 0;
	final int NOTIFICATION_LOCATION_BOTTOM = 1;
	
	/**
	 * m_nativePointer holds one pending getHighScore callback target at a time; a second request
	 * before the response arrives overwrites the first.
	 */
	MainActivity m_mainActivity;
	long m_nativePointer;
	TermsOfService.Status m_status;
	
	/** Constructor */
	public CommunityProxy(MainActivity mainActivity) {
		m_mainActivity = mainActivity;
		m_nativePointer = 0;
		// Starts as PENDING so hasUserLoggedIn() returns false until initialize() reads the real
		// status from the session.
		m_status = TermsOfService.Status.PENDING;
	}
	
	/** 
	 * Displays the terms of service view.
	 * 
	 * @param continuation : (optional) called when the terms of service is accepted/denied
	 */
	private void login(final Continuation<Boolean> continuation) {
		ScoreloopManagerSingleton.get().askUserToAcceptTermsOfService(m_mainActivity, new Continuation<Boolean>() {
			@Override
			public void withValue(Boolean value, Exception e) {
				// A null result counts as rejection, so a cancelled or failed dialog never leaves
				// the status ACCEPTED.
				m_status = (value != null && value) ? TermsOfService.Status.ACCEPTED : TermsOfService.Status.REJECTED;
		
				if(continuation != null) {
					continuation.withValue(value, e);
				}
				
				// Client should be notified then the user performs sign-in/sign-up from the UI.
				// Client can also decide to enable/disable various parts of the game by checking the user status. 
				new AppThreadRunner(m_mainActivity, new AppThreadRunner.Operation() {
					@Override
					public void perform() {
						// Runs on the app thread rather than the UI thread so the native callback
						// is invoked from the thread the game expects.
						loginActivityEvent(m_status == TermsOfService.Status.ACCEPTED);
					}
				}).queue();
			}
		});
	}

	//----------------------------------------------------------------------------------------------------------------------- Interfaces: Client(C)/ Game(S)	
	/**
	 * [Client][Game]
	 * 
	 * Initializes the community with current game information like productKey, passphrase.
	 */
	public void initialize(final String productKey, final String secretKey, final String displayName, int orientation, int notificationLocation) {
		// WHY: To avoid race condition with UI thread
		new UIThreadRunner(m_mainActivity, new UIThreadRunner.Operation() {
			public void perform() { 
				synchronized (CommunityProxy.this) {
					// The SDK must be initialized before the observer is set and the session read
					// below, since both go through ScoreloopManagerSingleton.get().
					ScoreloopManagerSingleton.init(m_mainActivity, secretKey);
									
					// Set the score submission observer as the current class instance.
					ScoreloopManagerSingleton.get().setOnScoreSubmitObserver(CommunityProxy.this);

					TermsOfService terms = ScoreloopManagerSingleton.get().getSession().getUsersTermsOfService();
					// ACCEPTED shows a toast, REJECTED stays silent, and any other status
					// (PENDING, OUTDATED) opens the terms dialog.
					m_status = terms.getStatus();
					
					if (m_status == TermsOfService.Status.ACCEPTED) {
						// The user has already accepted the terms of service.
						ScoreloopManagerSingleton.get().showWelcomeBackToast(1500);
					} else if (m_status != TermsOfService.Status.REJECTED) {
						login(null);
					}
				}
			}
		}).startAndWaitUntillComplete();		
		
        // The orientation and notificationLocation arguments are not applied here; orientation
        // comes from the manifest.
        Log.w("FRF", "Warning: CommunityManager:: Orientation are not supported via code! Adjust acitivity settings in Android Manifest.");
	}
	
	/**
	 * [Game]
	 * 
	 * Activate the dashboard (opens dashboard in scoreloop application)
	 */
	void activateDashboard() {
		// WHY: To avoid race condition with UI thread
		new UIThreadRunner(m_mainActivity, new UIThreadRunner.Operation() {
			public void perform() {
				synchronized (CommunityProxy.this) {
					if (hasUserLoggedIn()) {
						m_mainActivity.startActivity(new Intent(m_mainActivity, EntryScreenActivity.class));
					} else {
						// user is not logged-in
						login(new Continuation<Boolean>() {
							public void withValue(Boolean value, Exception e) {
								// The dashboard opens only if the user accepts; rejection or a
								// null result does nothing.
								if ((value != null) && value) {
									m_mainActivity.startActivity(new Intent(m_mainActivity,
											EntryScreenActivity.class));
								}
							}
						});
					}
				}
			}
		}).queue();
	}
	
	/** 
	 * [Client][Game] 
	 * 
	 * Returns true if the user has an active session and clicked the Accept Terms of Service button 
	 * @return : true if the user has logged in (ie accepted Terms of Service)
	 */
	boolean hasUserLoggedIn() {
		// Only logs; the result depends on ACCEPTED alone, so OUTDATED and PENDING both return
		// false.
		if (    (m_status == TermsOfService.Status.OUTDATED)
			 || (m_status == TermsOfService.Status.PENDING)) {
        	Log.w("FRF", "Warning: CommunityProxy:: User status is either pending or outdated! The user must be asked to accept the scoreloop terms");
		}
		return m_status == TermsOfService.Status.ACCEPTED;
	}
	
	/**
	 * [Game][Client]
	 * Submit the high score to the community
	 * @param leaderboardId
	 * @param score : the score that has to be reported
	 */
	void setHighScore(final String leaderboardId, final long score) {
		// WHY: To avoid race condition with UI thread
		new UIThreadRunner(m_mainActivity, new UIThreadRunner.Operation() {
			public void perform() {
				synchronized (CommunityProxy.this) {
					if (CommunityProxy.this.hasUserLoggedIn()) {
						// leaderboardId must hold a decimal integer, since it is parsed as the
						// Scoreloop mode; otherwise parseInt throws on the UI thread.
						ScoreloopManagerSingleton.get().onGamePlayEnded((double)score, Integer.parseInt(leaderboardId));
					}
				}
			}
		}).queue();
	}
	
	/**
	 * [Game]
	 * Get the calling users highscore for a leaderboard
	 * @param leaderboardId
	 * @param nativePointer : Pointer to the c++ function to callback to (see getHighScoreCallback)
	 */
	void getHighScore(final String leaderboardId, final long nativePointer) {
		// WHY: To avoid race condition with UI thread
		new UIThreadRunner(m_mainActivity, new UIThreadRunner.Operation() {
			public void perform() {
				synchronized (CommunityProxy.this) {
					if (CommunityProxy.this.hasUserLoggedIn()) {
						// This object is the observer, so the result arrives in
						// requestControllerDidReceiveResponse or requestControllerDidFail.
						ScoresController scoresController = new ScoresController(null, CommunityProxy.this);
						scoresController.setMode(Integer.parseInt(leaderboardId));
				        // A range of length 1 around the user asks for just the user's own entry.
				        scoresController.setRangeLength(1);
				        scoresController.loadRangeForUser(Session.getCurrentSession().getUser());
				        
				        // Save the game pointer that will be called when the scoretroller has finished.
				        CommunityProxy.this.m_nativePointer = nativePointer;
					} else {
				        // User not logged, so not high score has been set yet (ie. -1)
				        getHighScoreCallback(nativePointer, -1);
					}
				}
			}
		}).queue();
		// See also: requestControllerDidReceiveResponse for native call
	}
	
    /**
     * [Game][Client]
     * Sets the current global achievement progress
     *
     * @param achievmentId - scoreloop ID for the achievement.
     * @param progress - progress in % (0% - 100%)
     */
    void setAchievementProgress(final String achievmentId, final float progress) {
		// WHY: To avoid race condition with UI thread
		new UIThreadRunner(m_mainActivity, new UIThreadRunner.Operation() {
			private void setProgress(float progress) {
		        ScoreloopManager manager = ScoreloopManagerSingleton.get();
				if (! manager.isAwardAchieved(achievmentId)) {
					Achievement achievement = manager.getAchievement(achievmentId);
					// Converts a percentage to award units, e.g. achieving value 50 at 40% gives
					// 20; the int cast truncates, so 33.3% of 10 gives 3.
					int increment = (int)(achievement.getAward().getAchievingValue() * progress * 0.01f);
					// Caps the value at the achieving value, so inputs above 100% cannot overshoot
					// it.
					increment = Math.min(increment, achievement.getAward().getAchievingValue());
							achievement.setValue(increment);
		
	                // Shows the unlock toast and submits only when the SDK flags the new value as
	                // needing submission.
	                if (achievement.needsSubmit()) {
	                	String text = String.format(CommunityProxy.this.m_mainActivity.getString(R.string.sl_format_unlocked), achievement.getAward().getLocalizedTitle());
	                    BaseActivity.showToast(CommunityProxy.this.m_mainActivity, text);
	                    
	                    // Submitted without an observer.
	                    manager.submitAchievements(null);
	                }
				}
			}
			public void perform() {
				synchronized (CommunityProxy.this) {
					if (CommunityProxy.this.hasUserLoggedIn()) {
				        ScoreloopManager manager = ScoreloopManagerSingleton.get();
				        if (!manager.hasLoadedAchievements()) {
				               // Achievements must be loaded before getAchievement; the update
				               // happens in the callback once loading succeeds.
				               manager.loadAchievements(new Continuation<Boolean>() {
				               @Override
								public void withValue(Boolean value, Exception exception) {
									if ((value == null) || !value) {
					                    // exception may be null if value is null without an error,
					                    // which would throw here.
					                    Log.e("FRF", "Error: CommunityManager:: Unable to increment achievements progress! " + exception.getMessage());
					                } else {
					                	setProgress(progress);	// If the achivement was successfully loaded, update its progress
					                }
				                }
				            });
				        } else {
		                	setProgress(progress);	// if the achivement is already loaded, update its progress
				        }
					}
				}
			}
		}).queue();
    }
	
    /**
     * [Game][Client]
     * Increments the current global achievement progress 
     *
     * @param achievmentId - scoreloop ID for the achievement.
     * @param progress - progress in % (0% - 100%)
     */
    void incrementAchievementProgress(final String achievmentId, final float progress) {
		// WHY: To avoid race condition with UI thread
		new UIThreadRunner(m_mainActivity, new UIThreadRunner.Operation() {
			private void increment(float progress) {
		        ScoreloopManager manager = ScoreloopManagerSingleton.get();
				if (! manager.isAwardAchieved(achievmentId)) {
					Achievement achievement = manager.getAchievement(achievmentId);
					// Adds a share of the total rather than setting it, e.g. value 10 of 50 plus
					// 10% gives 15; fractions under one unit are lost each call.
					float increment = achievement.getAward().getAchievingValue() * progress * 0.01f;
					int newValue = achievement.getValue() + (int)increment;
					// Caps the value at the achieving value, so repeated increments stop at it.
					newValue = Math.min(newValue, achievement.getAward().getAchievingValue());
		            achievement.setValue(newValue);
		
	                if (achievement.needsSubmit()) {
	                	String text = String.format(CommunityProxy.this.m_mainActivity.getString(R.string.sl_format_unlocked), achievement.getAward().getLocalizedTitle());
	                    BaseActivity.showToast(CommunityProxy.this.m_mainActivity, text);
	                    
	                    // Submitted without an observer.
	                    manager.submitAchievements(null);
	                }	
				}
			}

			public void perform() {
				synchronized (CommunityProxy.this) {
					if (CommunityProxy.this.hasUserLoggedIn()) {
				        ScoreloopManager manager = ScoreloopManagerSingleton.get();
				        if (!manager.hasLoadedAchievements()) {
				               manager.loadAchievements(new Continuation<Boolean>() {
				               @Override
								public void withValue(Boolean value, Exception exception) {
									if ((value == null) || !value) {
					                    Log.e("FRF", "Error: CommunityManager:: Unable to increment achievements progress! " + exception.getMessage());
					                } else {
					                	increment(progress);	// If the achivement was successfully loaded, incrmeent its progress
					                }
				                }
				            });
				        } else {
		                	increment(progress);	// if the achivement is already loaded, incrmeent its progress
				        }
					}
				}
			}
		}).queue();
    }
    
    /**
     * [Game][Client]
     * Unlock a scoreloop achievement
     * Does nothing if the achievement has already been unlocked
     *
     * @param achievmentId - scoreloop ID for the achievement.
     */
    void unlockAchievement(final String achievmentId) {
		// WHY: To avoid race condition with UI thread
		new UIThreadRunner(m_mainActivity, new UIThreadRunner.Operation() {
			private void unlock() {
		        ScoreloopManager manager = ScoreloopManagerSingleton.get();
				// The check makes repeated unlock calls no-ops once the award is achieved.
				if (!manager.isAwardAchieved(achievmentId)) {
		            manager.achieveAward(achievmentId, true, true);
				}
			}

			public void perform() {
				synchronized (CommunityProxy.this) {
					if (CommunityProxy.this.hasUserLoggedIn()) {
				        ScoreloopManager manager = ScoreloopManagerSingleton.get();
				        if (!manager.hasLoadedAchievements()) {
				               manager.loadAchievements(new Continuation<Boolean>() {
				               @Override
								public void withValue(Boolean value, Exception exception) {
									if ((value == null) || !value) {
					                    Log.e("FRF", "Error: CommunityManager:: Unable to load achievements! " + exception.getMessage());
					                } else {
					                	unlock();	// Unlock the achievement once it is loaded.
					                }
				                }
				            });
				        } else {
		                	unlock();	// Unlock the achievement if it is already loaded.
				        }
					}
				}
			}
		}).queue();
    }
	
	//----------------------------------------------------------------------------------------------------------------------- Interfaces: OnScoreSubmitObserver
	
	/**
	 * [Client][Game]
	 * Callback method used for score submission.
	 */
	@Override
	public void onScoreSubmit(int status, Exception error) {
		// 1 is the only status treated as success; on any other status, error is dereferenced, so
		// a null error would throw.
		if (status != 1) {
			Log.e("FRF", "Error: CommunityProxy:: " + error.getMessage());
		} else {
			Log.i("FRF", "Info: CommunityProxy:: Score submitted successfully.");
		}
	}
	
	/**
	 * [Game][Client]
	 * This is the callback method for the getHighScore() function
	 * @param nativePointer
	 * @param highscore
	 */
	public native int getHighScoreCallback(long nativePointer, long highscore);
	
	/**
	 * Answers the pending getHighScore request with getHighScoreCallback on the app thread.
	 */
	private void queueHighScoreCallback(final long highscore) {
		new AppThreadRunner(m_mainActivity, new AppThreadRunner.Operation() {
			public void perform() {
				getHighScoreCallback(m_nativePointer, highscore);
				// Cleared after use, so a later response without a new request passes 0 as the
				// pointer.
				m_nativePointer = 0;
			}
		}).queue();
	}
	
	/**
	 * [Game][Client]
	 * This is the callback method for the login() function
	 * See login()
	 * @param accepted : true if the terms where accepted
	 */
	public native int loginActivityEvent(boolean accepted);
	
	//----------------------------------------------------------------------------------------------------------------------- Interfaces: RequestControllerObserver	

	/**
	 * [Game][Client]
	 * Called when the RequestController (in this case ScoresController) request failed.
	 */
	@Override
	public void requestControllerDidFail(RequestController requestController, Exception exception) {
		// Reports -1 to the pointer saved by getHighScore, the same value used for the logged-out
		// case.
		Log.e("FRF", "Error: CommunityManger: Failed to get highscore: " + exception.getMessage());
		
        // inform the game of an error (-1)
        queueHighScoreCallback(-1);
	}

	/**
	 * [Game][Client]
	 * Called when the RequestController (in this case ScoresController) request succeeded.
	 */
	@Override
	public void requestControllerDidReceiveResponse(RequestController requestController) {

		// Scores loaded for the current user by getHighScore().
        ScoresController scoresController = (ScoresController)requestController;
		// Only responses from the ScoresController created in getHighScore are expected; any other
		// controller would fail the cast above.
		List<Score> scores = scoresController.getScores();
			
		// With a null list no native callback is made, so the game waits with nothing.
		if (scores != null) {
			// Get the result range
			for (Score score : scores) {
				// We should have only one element with the current user.
				if (score.getUser().equals(Session.getCurrentSession().getUser())) {
					// We have the score of the current user
					final long lScore = (long)score.getResult().doubleValue();
						
		        	/* Notify the native game immediately. */
		        	queueHighScoreCallback(lScore);
				} else {
		        	// An entry belonging to another user yields 0, not -1, so 0 means "no score
		        	// yet".
		        	Log.w("FRF", "Warning: CommunityProxy:: User has not submitted any score yet!");
		        	/* Notify the native game immediately. */
		        	queueHighScoreCallback(0);
				}
			}				
			// An empty list means the user has no score yet, reported as 0 like another user's entry.
			if (scores.isEmpty()) {
	        	queueHighScoreCallback(0);
			}
		}
	}
}
